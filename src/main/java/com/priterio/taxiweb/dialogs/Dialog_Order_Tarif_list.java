/*
 * Shows a list built from eight string-list extras (list0 to list7) and, once the user confirms a
 * tapped row, sends a SET_BUY_TARIF request over WsService with that row's id and closes. onCreate
 * builds the list and its handlers. A row tap stores the chosen id in s_id, and the confirmation's
 * Yes handler reads it when it builds the message. The cancel button and the Back key close the
 * screen without sending anything.
 */
package com.priterio.taxiweb.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Dialog_Order_Tarif_list extends Activity {



    /**
     * Set to the instance being created and used as the context for the adapter and the
     * confirmation dialog; the Yes handler also finishes it. Being static, it is replaced by any
     * later instance.
     */
    static Activity th_;
    ArrayList<String> listBuffer1_=new ArrayList<>();
    String s_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // A window feature must be requested before setContentView, and the custom title
            // layout can only be applied after it, so these steps must stay in this order.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        }

        setContentView(R.layout.list_tarifs_dialog);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);



        }

        th_=this;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Keeps a stray touch outside the window from closing the list.
            setFinishOnTouchOutside(false);



            TextView myTitleText = (TextView) findViewById(R.id.myTitle);

            myTitleText.setText("Покупка Смен");


        }


        ArrayList<String> listBuffer0 = getIntent().getStringArrayListExtra("list0");
        // list1 holds the ids sent to the server and list2 the names shown in the confirmation;
        // the click handler reads both at the same row index.
        listBuffer1_ = getIntent().getStringArrayListExtra("list1");
        ArrayList<String> listBuffer2 = getIntent().getStringArrayListExtra("list2");
        ArrayList<String> listBuffer3 = getIntent().getStringArrayListExtra("list3");
        ArrayList<String> listBuffer4 = getIntent().getStringArrayListExtra("list4");
        ArrayList<String> listBuffer5 = getIntent().getStringArrayListExtra("list5");
        ArrayList<String> listBuffer6 = getIntent().getStringArrayListExtra("list6");
        ArrayList<String> listBuffer7 = getIntent().getStringArrayListExtra("list7");



        ListView lv = (ListView) findViewById(R.id.list_tarif_list);
        lv.setAdapter(new listTarifAdapter(th_,listBuffer0,listBuffer1_,listBuffer2,listBuffer3,listBuffer4,listBuffer5,listBuffer6,listBuffer7, 21));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){



            public void onItemClick(AdapterView<?> a, View v,
                                    int po, long id) {
                // The lists are read again from the intent on each tap rather than taken from the
                // locals above; both come from the same extras.
                ArrayList<String> listBuffer2 = getIntent().getStringArrayListExtra("list2");
                // The row id reported by the adapter, not the click position, selects the entry,
                // so the adapter's ids must match row indexes.
                int position=(int)id;

                String detal_title_stek = listBuffer2.get(position);
                ArrayList<String> listBuffer1 = getIntent().getStringArrayListExtra("list1");
                s_id = listBuffer1.get(position);


                AlertDialog dialog = new AlertDialog.Builder(th_).setIcon(android.R.drawable.ic_dialog_info).setView(new LinearLayout(th_))
                        .setTitle("Покупка")
                        .setMessage("Вы действительно хотите купить смену-"+detal_title_stek+"- ?")
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface v, int i) {


                                // Credentials, version and the last GPS coordinates come from
                                // static fields in Tools; status_mes is always 0 and tarif_id is
                                // the id of the last tapped row.
                                String JsonString = "{\"SET_BUY_TARIF\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon + "\",\"gps_lat\":\"" + Tools.lat + "\",\"status_mes\":\""+0+"\", \"tarif_id\":\""+s_id+"\" }]}";
                                WsService.SendText_w(JsonString);

                                // Closing the list after sending ends the purchase flow; choosing
                                // No only dismisses the confirmation and leaves the list open.
                                th_.finish();

                            }
                        })
                        .setNegativeButton("Нет", null).create();
                dialog.show();







            }
        });



        // Button отмена
        Button b2 = (Button) findViewById(R.id.buttonOK_tarif_avto);
        b2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                finish();

            }});





    };

    protected void sendResult(){
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();

        }

        // Every key is consumed: Back finishes the screen and all other keys do nothing.
        return true;
    }




}

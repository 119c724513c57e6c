/*
 * Shows a read-only list built from the list0, list1 and list2 extras, titled from the
 * status_poziv extra, and closes on its button or the Back key. Tapping a row does nothing.
 */
package com.priterio.taxiweb.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.taxiweb.R;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ListAutoDialog extends Activity {



    /**
     * Set to the instance being created and used as the adapter's context; a later instance
     * replaces it.
     */
    static Activity th_;
    ArrayList<String> listBuffer1_=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            // Requested before setContentView, as the window requires; the custom title layout is
            // applied right after it.
            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        }

        setContentView(R.layout.list_auto_dialog);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);



        }

        th_=this;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);



            TextView myTitleText = (TextView) findViewById(R.id.myTitle);
            String stringExtra=getIntent().getStringExtra("status_poziv");
            // An empty status_poziv gives a fixed list title; any other value is shown followed by
            // an in-queue suffix.
            if(stringExtra.equals(""))
            {
                myTitleText.setText("Список Авто.");

            }
            else
            {
                myTitleText.setText(stringExtra+" - В очереди");

            }

        }


        ArrayList<String> listBuffer0 = getIntent().getStringArrayListExtra("list0");
         listBuffer1_ = getIntent().getStringArrayListExtra("list1");
        ArrayList<String> listBuffer2 = getIntent().getStringArrayListExtra("list2");

        ListView lv = (ListView) findViewById(R.id.list_auto_list);
        lv.setAdapter(new listAutoAdapter(th_,listBuffer0,listBuffer1_,listBuffer2, 21));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {



            // Row taps are accepted but have no effect.
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
       });



        // Button отмена
        Button b2 = (Button) findViewById(R.id.buttonOK_list_avto);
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

        // Every key is consumed: Back finishes the screen and all other keys are ignored.
        return true;
    }




}

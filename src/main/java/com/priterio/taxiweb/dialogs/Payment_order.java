/*
 * Payment form for an order. The json_data_payment extra decides which of the amount, card and
 * bonus fields show, what they hold and whether the amount can be typed. Each section's state is
 * kept as a string flag that the confirm button sends, with the three field texts, in a
 * SET_PAY_ORDER message over WsService. Confirming also closes the taximeter screen if it is open.
 * Keys and outside touches don't close the form, so only its two buttons leave it.
 */
package com.priterio.taxiweb.dialogs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.form_taxom.Forma_taxometr;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Payment_order extends Activity implements View.OnClickListener {

    TextView payment_dialog_info;
    TextView payment_dialog_pay_title;
    EditText payment_edit_pay;
    Switch payment_dialog_card_title;
    EditText payment_edit_card;
    TextView payment_dialog_bonus_title;
    EditText payment_edit_bonus;
    ImageView Image_view_pay_card;


    /**
     * Flags are sent as strings: Pay and Bonus become "true" when their section is shown, and Card
     * is "true", "false", or "none" after the user turns the switch off.
     */
    String Text_Status_Pay;
    String Text_Status_Card;
    String Text_Status_Bonus;

    static Button  btn_false;
    static Button  btn_true;
    /**
     * Set to the current instance and used to reach its window; a later instance replaces it.
     */
    static Activity activ_order;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Must come before setContentView, as the window requires.
            requestWindowFeature(Window.FEATURE_NO_TITLE);



        }
        setContentView(R.layout.payment_order_form);

        activ_order=this;
         // Defaults for sections the JSON leaves hidden; the bonus flag stays "false" unless the
         // bonus section is shown.
         Text_Status_Pay="false";
         Text_Status_Card="false";
         Text_Status_Bonus="false";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);

        }


         btn_false = (Button) findViewById(R.id.false_payment);
        btn_false.setOnClickListener( this);
        ((Button) findViewById(R.id.true_payment)).setOnClickListener( this);



         payment_dialog_info = (TextView) findViewById(R.id.payment_dialog_info);
         payment_dialog_pay_title = (TextView) findViewById(R.id.payment_dialog_pay_title);
         payment_edit_pay = (EditText) findViewById(R.id.payment_edit_pay);
         payment_dialog_card_title = (Switch) findViewById(R.id.switch_payment_dialog_card_title);
        // The listener uses payment_edit_card and Image_view_pay_card, which are looked up only
        // further down, so it must not fire before those lookups; the first setChecked call comes
        // after them.
        payment_dialog_card_title.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Log.v("Switch State=", "" + b);

                if(b) {
                    Image_view_pay_card.setImageResource(R.drawable.credit_card);
                    payment_dialog_card_title.setText("№ карты Безналичного расчета");
                    payment_edit_card.setVisibility(View.VISIBLE);
                    payment_dialog_info.setVisibility(View.VISIBLE);

                    Text_Status_Card="true";
                }
                else
                {
                    payment_dialog_card_title.setText("Безналичная оплата отключена");
                    Image_view_pay_card.setImageResource(R.drawable.money);
                    payment_edit_card.setVisibility(View.GONE);
                    payment_dialog_info.setVisibility(View.GONE);
                    // Turning the switch off by hand reports "none", which differs from the
                    // "false" used when the JSON hides the card section.
                    Text_Status_Card="none";

                }
            }
        });


         payment_edit_card = (EditText) findViewById(R.id.payment_edit_card);
         payment_dialog_bonus_title = (TextView) findViewById(R.id.payment_dialog_bonus_title);
         payment_edit_bonus = (EditText) findViewById(R.id.payment_edit_bonus);
         Image_view_pay_card =  (ImageView) findViewById(R.id.image_view_pay_card);

        String stringExtra=getIntent().getStringExtra("json_data_payment");

            try {

                JSONObject evt = new JSONObject(stringExtra);
                payment_dialog_info.setText(evt.optString("text",""));
                String edit_pay_visibly =evt.optString("edit_pay_visibly", "false");
                 // Both branches show the amount field filled with edit_pay_text and set the pay
                 // flag. "true" lets the user type digits; any other value sets TYPE_NULL, so the
                 // keyboard does not edit the field.
                 if(edit_pay_visibly.equals("true")) {
                     payment_dialog_pay_title.setVisibility(View.VISIBLE);
                     // Turning the switch on runs the listener: the card field and info text show
                     // and the card status becomes "true". The card else branch below hides the
                     // section again and sets that status back to "false".
                     payment_dialog_card_title.setChecked(true);
                     payment_edit_pay.setVisibility(View.VISIBLE);

                     payment_edit_pay.setText(evt.optString("edit_pay_text","").toString());
                     Text_Status_Pay="true";
                     payment_edit_pay.setInputType(InputType.TYPE_CLASS_NUMBER);
                     payment_edit_pay.setTypeface(null, Typeface.BOLD);

                 }
                else
                {
                    payment_dialog_pay_title.setVisibility(View.VISIBLE);
                    payment_edit_pay.setVisibility(View.VISIBLE);
                    payment_edit_pay.setText(evt.optString("edit_pay_text","").toString());
                    Text_Status_Pay="true";
                    payment_edit_pay.setInputType(InputType.TYPE_NULL);
                    payment_edit_pay.setTypeface(null, Typeface.BOLD);

                 }



                String edit_card_visibly =evt.optString("edit_card_visibly", "false");
                // The card section shows only for "true", filled with edit_card_text and with the
                // card icon. Any other value hides the switch and the field and shows the cash
                // icon, so the user cannot turn card payment on.
                if(edit_card_visibly.equals("true")) {
                    payment_dialog_card_title.setVisibility(View.VISIBLE);
                    payment_edit_card.setVisibility((View.VISIBLE));
                    payment_edit_card.setText(evt.optString("edit_card_text","").toString());
                    Text_Status_Card="true";
                    payment_edit_card.setTypeface(null, Typeface.BOLD);
                    Image_view_pay_card.setImageResource(R.drawable.credit_card);

                }
                else
                {

                    Image_view_pay_card.setImageResource(R.drawable.money);
                    payment_dialog_card_title.setVisibility(View.GONE);
                    payment_edit_card.setVisibility((View.GONE));
                    Text_Status_Card="false";

                }

                String s_edit_bonus_visibly =evt.optString("edit_bonus_visibly", "false");
                if(s_edit_bonus_visibly.equals("true")) {
                    // A shown bonus section takes edit_bonus_text and sets the flag; a hidden one
                    // leaves the flag at "false".
                    payment_dialog_bonus_title.setVisibility(View.VISIBLE);
                    payment_edit_bonus.setVisibility(View.VISIBLE);
                    payment_edit_bonus.setText(evt.optString("edit_bonus_text","").toString());
                    Text_Status_Bonus="true";
                    payment_edit_bonus.setTypeface(null, Typeface.BOLD);
                }
                else
                {

                    payment_dialog_bonus_title.setVisibility(View.GONE);
                    payment_edit_bonus.setVisibility(View.GONE);
                }

                // Keeps the soft keyboard open while the form is shown.
                activ_order.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

                // Puts the cursor after the prefilled amount so typing appends to it.
                payment_edit_pay.setSelection(payment_edit_pay.getText().length());



            } catch (JSONException e) {
                e.printStackTrace();
            }

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy(){

        super.onDestroy();
    }


    public void onClick(View v)
    {

        switch (v.getId()) {
            case R.id.false_payment:
                // Leaves without sending anything.
                finish();
                break;
            case R.id.true_payment:
                // user-typed values are quoted so they cannot break the JSON message
                String JsonString="{\"SET_PAY_ORDER\":[{\"poziv\":\""+ Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\",\"edit_pay_visibly\":\""+Text_Status_Pay+"\", \"edit_pay_text\":"+JSONObject.quote(payment_edit_pay.getText().toString())+", \"edit_card_visibly\":\""+Text_Status_Card+"\", \"edit_card_text\":"+JSONObject.quote(payment_edit_card.getText().toString())+", \"edit_bonus_visibly\":\""+Text_Status_Bonus+"\",\"edit_bonus_text\":"+JSONObject.quote(payment_edit_bonus.getText().toString())+" }]}";
                // The message is sent before the taximeter screen is closed; if no taximeter
                // instance is recorded, only this form closes.
                WsService.SendText_w(JsonString);

                if(Forma_taxometr.activ_ != null) {

                    ((Forma_taxometr) Forma_taxometr.activ_).on_CLOSE_SCHET();
                    Forma_taxometr.activ_.finish();

                }


               finish();
               break;

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {



        // Returning false hands keys to default handling, and the empty onBackPressed then drops
        // Back.
        return false;
    }

    @Override
    public void onBackPressed() {


    }



}

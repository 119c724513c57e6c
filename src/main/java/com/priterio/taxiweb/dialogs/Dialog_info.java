/*
 * Shows a server-sent notice, with its title, text, lifetime and kind taken from the json_dialog
 * extra, and closes it by itself after a countdown. onCreate parses the JSON, colours the OK
 * button by kind and starts a thread that only schedules Task1 on timer1 once a second. Each tick
 * posts to handler, which runs on the main thread, vibrates, shows the last seconds on the button
 * and finishes at zero. canceled stops the vibration and the timer. The static fields are shared,
 * so a newer dialog takes over the timer and button of an older one.
 */
package com.priterio.taxiweb.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Dialog_info  extends Activity implements Runnable, View.OnClickListener {


    static Thread Thread_dialog;
    AlertDialog.Builder ad;
    Context context;

    static Timer timer1;
    static Button btn_ok;
    static Activity activ_dialog;

    static int tip;

    /**
     * Remaining seconds; onCreate overwrites it from time_life before the countdown starts.
     */
    static int i_time=20;




    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With FLAG_WATCH_OUTSIDE_TOUCH set, a touch outside arrives as ACTION_OUTSIDE; it stops
        // the countdown and vibration but leaves the dialog open.
        if(MotionEvent.ACTION_OUTSIDE == event.getAction()) {

            canceled();
            return true;
        }
        return super.onTouchEvent(event);
    }



    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // FLAG_NOT_TOUCH_MODAL passes outside touches on to the windows behind, and
            // FLAG_WATCH_OUTSIDE_TOUCH still reports them here as ACTION_OUTSIDE.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        }

        setContentView(R.layout.dialog_information);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
        }

        activ_dialog=this;


        btn_ok = (Button)findViewById(R.id.ok_dialog);
        btn_ok.setOnClickListener( this);
        String stringExtra=getIntent().getStringExtra("json_dialog");


        try {

            JSONObject evt = new JSONObject(stringExtra);
            // A missing time_life gives 60 and a zero also becomes 60; a negative value closes the
            // dialog on the first tick. A missing tip gives 1.
            i_time= evt.optInt("time_life",60);
            tip= evt.optInt("tip",1);
            if(i_time==0)
            {
                i_time=60;
            }

            TextView myMessageText = (TextView) findViewById(R.id.dialog_text);
            myMessageText.setText(evt.optString("text",""));

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                TextView myTitleText = (TextView) findViewById(R.id.myTitle);
                myTitleText.setText(evt.optString("head",""));


                myTitleText.setTextColor(Color.parseColor("#FFD700"));
            }




            // Kinds 0 and 5 get a red button, 1 black and 2 blue; any other kind keeps the colour
            // from the layout.
            if(tip==0|tip==5)
            {
                btn_ok.setTextColor(Color.parseColor("#FF0000"));
            }
            if(tip==1)
            {
                btn_ok.setTextColor(Color.parseColor("#000000"));
            }
            if(tip==2)
            {
                btn_ok.setTextColor(Color.parseColor("#0000FF"));
            }

        } catch (JSONException e) {
            // On malformed JSON the text and title stay as in the layout, but the countdown still
            // starts with whatever i_time already holds.
            e.printStackTrace();
        }

        timer1 =new Timer() ;
        // The thread only schedules the timer and then ends; the ticks themselves run on the
        // Timer's own thread.
        Thread_dialog=new Thread(this);

        Thread_dialog.start();















    }

    /**
     * Posts an empty message so that each tick's work runs on the thread that owns handler, where
     * views may be changed.
     */
    class Task1 extends TimerTask {
        @Override
        public void run() {
            Message msg = handler.obtainMessage();

            handler.sendMessage(msg);

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Below Honeycomb any key cancels the countdown and closes the dialog. From Honeycomb on,
        // returning false leaves keys to default handling, and onBackPressed then ignores Back.
        if(Build.VERSION.SDK_INT <Build.VERSION_CODES.HONEYCOMB) {
            canceled();
            finish();
            return true;
        }
        else
        {
            return false;
        }
    }



    @Override
    public void onBackPressed() {

        if(Build.VERSION.SDK_INT <Build.VERSION_CODES.HONEYCOMB) {
            canceled();
            finish();
        }
    }



    public static void canceled()
    {
        MainActivity.vibrations_cancel();
        timer1.cancel();
        Thread_dialog =null;

    }



    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy(){

        super.onDestroy();

        // The countdown ends with the dialog that runs it, e.g. when the dialog is recreated.
        if (activ_dialog == this)
            canceled();

        // A tab tag left in MainActivity.param_show_tab is selected once when the dialog goes
        // away, then cleared so later dialogs do not switch tabs again.
        if(MainActivity.param_show_tab.length()>0) {

            MainActivity.tabHost.setCurrentTabByTag(MainActivity.param_show_tab);

            MainActivity.param_show_tab = "";
        }
    }

    @Override
    public void onClick(View v)
    {

        switch(v.getId()) {
            case R.id.ok_dialog:
                canceled();
                // Kind 5 closes the whole application along with the dialog.
                if(tip==5) {

                    MainActivity.close_aplication();

                }

                finish();
                break;

        }

    }








    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace for time_life 60: the ticks at 0 to 59 seconds take i_time from 60 down to 0,
            // and the button reads OK-5 through OK-1 during the last five of them. The tick at 60
            // seconds closes the dialog. Every tick before that one vibrates.
            if (i_time <= 0) {
                canceled();
                finish();
            } else {
                // изменяем текст
                MainActivity.vibrations();
                if(i_time<6) {
                    btn_ok.setText("OK-"+Integer.toString(i_time--));
                }
                else {
                    i_time--;


                }

            }
        }
    };

    /**
     * A zero delay makes the first tick immediate, and the fixed rate keeps ticks one second apart
     * on average even if one runs late.
     */
    @Override
    public void run() {

        // запуск с интервалом - 1 секунда
        timer1.scheduleAtFixedRate(new Task1(), 0,1000);
    }



}

/*
 * Shows a driver's current-order screen and keeps it in step with order messages.
 * refresh_open_form takes a state code and a JSON order, copies its fields into static state,
 * switches which panel and buttons are visible, and starts or stops a one-second Timer. On each
 * tick, MyTimerTask moves the server-supplied clock forward one second and posts to Message_event.
 * Message_event then redraws the main timer, the paid-waiting timer and the running fare from that
 * shared static state. Button clicks send JSON requests through WsService.SendText_w or open other
 * screens. routing_map hands the client's coordinates to an external navigator or to the in-app
 * map.
 */
package com.priterio.taxiweb.form_work_driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.dialogs.Dialog_info;
import com.priterio.taxiweb.dialogs.dialog_form;
import com.priterio.taxiweb.finance.form_finance;
import com.priterio.taxiweb.form_parking.Raions_form;
import com.priterio.taxiweb.form_taxom.Forma_taxometr;
import com.priterio.taxiweb.gps.map_activity;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Nearly all state is static, so refresh_open_form, both handlers and the timer task can reach the
 * views and order data without an instance. The view fields point at the views of the last
 * instance whose onCreate ran.
 */
@SuppressLint("NewApi")
public class work_driver_form extends Activity implements View.OnClickListener {
	/**
	 * Parses and formats every server time string and the tick's one-second increments. Text in
	 * any other shape throws ParseException, which each caller here catches and prints.
	 */
	static SimpleDateFormat format_ = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/** The clocks read a gap's Calendar fields in UTC+3, so HOUR_OF_DAY - 3 is its hours on any device. */
	static final TimeZone MSK = TimeZone.getTimeZone("GMT+03:00");
	/**
	 * form_1 is shown for states 0 to 3 and form_2 for state -1. State -3 hides both, so at most
	 * one is visible at a time.
	 */
	public static ScrollView form_1, form_2;
	/**
	 * Current state code. It is -1 after onCreate, which makes Message_event draw nothing, and
	 * afterwards it holds the code applied by refresh_open_form.
	 */
	static int result_form;
	/**
	 * Text of the last JSON applied. All view and state switching in refresh_open_form runs inside
	 * the block guarded by the comparison with it.
	 */
	public static String form_int_str = "";
	/**
	 * Client coordinates from the order; both default to 0 when absent. Equal values hide the map
	 * button and skip the routing offer.
	 */
	public static double lat_ = 0d;
	/**
	 * Raw lat text, compared with the copy saved under "old_lat_client" so the routing offer fires
	 * once per new value.
	 */
	public static String old_lat_client="0";
	
	
	public static double lon_= 0d;
	static String gps_tarif ="";
	
	static TextView  info_adres, Inf_order_pay, Inf_pay;
	static TextView info_timer, inf_timers_wait, inf_order_time;
	
	static LinearLayout Layout_timer, Layout_timer_wait, LinearLayout_order_pay;

	static ToggleButton ToggleButton_wait;

	/**
	 * The single tick timer. It is non-null only while a working state (0 to 3) is shown, so
	 * repeated refreshes reuse it instead of adding tasks.
	 */
	static Timer timer_inf;
	/**
	 * Server time in format_ text. MyTimerTask adds a second per tick, and every timer display
	 * measures against it rather than the device clock.
	 */
	static String time_system = "";
	/**
	 * Reference for state 0: the main timer counts down to it, then counts up from it once it has
	 * passed.
	 */
	static String time_order_finish = "";
	/**
	 * Reference for states 1 and 2, and the moment free waiting starts in set_time_order_wait.
	 */
	static String time_order_wait = "";
	/**
	 * Reference for the main timer in state 3.
	 */
	static String time_order_puty = "";
	static String name_tarif;
	/**
	 * The value 2 turns on the paid-waiting timer, the fare panel and the saved waiting counter;
	 * any other value hides them.
	 */
	static int LINK_TARIF_TAXOMETR = 0;
	/**
	 * Passed as the kol_free_sec argument of set_time_order_wait, so the code treats it as a
	 * number of seconds.
	 */
	static int kol_free_min_ogidanie = 0;
	/**
	 * 0 shows the payment button in state 3; any other value shows the taximeter button.
	 */
	static int show_taxom=0;
	static String adres_from = "";
	static String adres_to = "";
	static String adres_dop = "";
	/**
	 * Preliminary fare. get_sum_order adds paid waiting on top of it, and a positive value is
	 * listed in the order text.
	 */
	static double sum_disp=0d;

	public static Button button_new, button_tarif, button_call_disp_order,
			button_sos, buttonClientsSet, button_taxom, button_oplata, buttonDrove, buttonCheckoutSOS,
			buttonFail;

	public static Button call_disp, finanse, status, out_line,
			button_call_client_order;
	public static ImageButton buttonOnMap;
	/**
	 * Built once and reused by routing_map. Each launch overwrites the same four coordinate
	 * extras, and setPackage limits it to one navigator package.
	 */
	static Intent intent_yandex = new Intent(
			"ru.yandex.yandexnavi.action.BUILD_ROUTE_ON_MAP");
	
	/**
	 * Paid waiting in seconds: the time past the free allowance in states 1 and 2, or the
	 * toggle-driven count in state 3. It is saved per order under "kol_sec_after-" plus id_order,
	 * so a later refresh can reload it.
	 */
	static int kol_sec_after =0;
	/**
	 * Grace ticks left before the state 3 counter starts adding. The toggle loads it, and
	 * set_time_order_wait_2 spends one per call.
	 */
	static int old_time_simple=0;
	/**
	 * Grace length from the order JSON, copied into old_time_simple each time the wait toggle is
	 * switched on.
	 */
	static int intermediate_simple=0;
	/**
	 * Order id from the JSON. It is 0 when absent, which also skips reloading the saved waiting
	 * counter.
	 */
	static int id_order=0;
	/**
	 * Charge per whole minute of paid waiting, used by get_sum_order and by the payment check in
	 * onClick.
	 */
	static int za_prostoi=0;

	

	/**
	 * Redraws once per tick posted by MyTimerTask, so the views are touched on this handler's
	 * thread instead of the Timer thread. Any exception, such as a view not yet bound, is printed
	 * and that tick's redraw is dropped.
	 */
	public static Handler Message_event = new Handler() {
		// Обработчик
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			try {

				// State 0 counts against the arrival time.
				if (result_form == 0) {
					set_time_order(time_system, time_order_finish);
				}
				
				// States 1 and 2 count against the waiting time. With LINK_TARIF_TAXOMETR 2, the
				// paid-waiting timer and the fare are refreshed as well, because kol_sec_after
				// grows once the free time runs out.
				if (result_form == 1 || result_form == 2) {
					set_time_order(time_system, time_order_wait);
					if (LINK_TARIF_TAXOMETR == 2) {
						set_time_order_wait(time_system, time_order_wait,
								kol_free_min_ogidanie);
						Inf_pay.setText(get_sum_order());
					}
				}
				
				// In state 3, paid seconds accrue one per tick only while the toggle is on; the
				// fare is redrawn either way.
				if (result_form == 3) {
					set_time_order(time_system, time_order_puty);
					if (LINK_TARIF_TAXOMETR == 2) {
						if(ToggleButton_wait.isChecked()){
							set_time_order_wait_2(kol_sec_after, 1);
						}
						
						Inf_pay.setText(get_sum_order());
					}
				}

				
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	/**
	 * Binds the views to the static fields and registers this activity in Tools.work_form_act.
	 * result_form is reset to -1, so ticks draw nothing until a state arrives.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fragment_work);
		result_form = -1;
		Tools.work_form_act = this;
		
		// Optional button font size. When it is not empty it must parse as a float, because
		// Float.valueOf below throws on other text and onCreate does not catch it.
		String sh=Tools.loadText("shrift_work_name");

		Layout_timer = (LinearLayout) findViewById(R.id.Layout_timer);

		Layout_timer_wait = (LinearLayout) findViewById(R.id.Layout_timer_wait);
		
		LinearLayout_order_pay= (LinearLayout) findViewById (R.id.LinearLayout_order_pay);
		
		ToggleButton_wait= (ToggleButton) findViewById (R.id.ToggleButton_wait);
		

		info_adres = (TextView) findViewById(R.id.info_adres);
		
		Inf_order_pay = (TextView) findViewById(R.id.inf_order_pay);
		Inf_pay = (TextView) findViewById(R.id.inf_pay);


		info_timer = (TextView) findViewById(R.id.inf_timers);
		inf_timers_wait = (TextView) findViewById(R.id.inf_timers_wait);
		inf_order_time = (TextView) findViewById(R.id.inf_order_time);

		form_1 = (ScrollView) findViewById(R.id.scrollView1);
		form_2 = (ScrollView) findViewById(R.id.scrollView2);

		call_disp = (Button) findViewById(R.id.call_disp);
		if (sh.length()>0)
			  call_disp.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		call_disp.setOnClickListener(this);
		// Tools.shrift_menu equal to "true" (case ignored) gives white text and any other value
		// black. buttonDrove, buttonClientsSet, button_oplata and button_taxom keep their layout
		// colours.
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			call_disp.setTextColor(Color.WHITE);
		else 
			call_disp.setTextColor(Color.BLACK);

		finanse = (Button) findViewById(R.id.finanse);
		if (sh.length()>0)
			  finanse.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		finanse.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			finanse.setTextColor(Color.WHITE);
		else 
			finanse.setTextColor(Color.BLACK);

		status = (Button) findViewById(R.id.status);
		if (sh.length()>0)
			  status.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		status.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			status.setTextColor(Color.WHITE);
		else 
			status.setTextColor(Color.BLACK);

		out_line = (Button) findViewById(R.id.out_line);
		if (sh.length()>0)
			  out_line.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		out_line.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			out_line.setTextColor(Color.WHITE);
		else 
			out_line.setTextColor(Color.BLACK);

		button_sos = (Button) findViewById(R.id.btn_sos_);
		if (sh.length()>0)
			  button_sos.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_sos.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			button_sos.setTextColor(Color.WHITE);
		else 
			button_sos.setTextColor(Color.BLACK);

		button_new = (Button) findViewById(R.id.news_work);
		if (sh.length()>0)
			  button_new.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_new.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			button_new.setTextColor(Color.WHITE);
		else 
			button_new.setTextColor(Color.BLACK);

		button_tarif = (Button) findViewById(R.id.tarif_work);
		if (sh.length()>0)
			  button_tarif.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_tarif.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			button_tarif.setTextColor(Color.WHITE);
		else 
		button_tarif.setTextColor(Color.BLACK);

		button_call_disp_order = (Button) findViewById(R.id.button_call_disp_order);
		if (sh.length()>0)
			  button_call_disp_order.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_call_disp_order.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			button_call_disp_order.setTextColor(Color.WHITE);
		else 
			button_call_disp_order.setTextColor(Color.BLACK);

		buttonDrove = (Button) findViewById(R.id.buttonDrove);
		if (sh.length()>0)
			  buttonDrove.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		buttonDrove.setOnClickListener(this);

		buttonClientsSet = (Button) findViewById(R.id.buttonClientsSet);
		if (sh.length()>0)
			  buttonClientsSet.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		buttonClientsSet.setOnClickListener(this);

		button_oplata = (Button) findViewById(R.id.button_oplata);
		if (sh.length()>0)
			  button_oplata.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_oplata.setOnClickListener(this);

		button_taxom = (Button) findViewById(R.id.button_taxom);
		if (sh.length()>0)
			  button_taxom.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_taxom.setOnClickListener(this);

		buttonFail = (Button) findViewById(R.id.buttonFail);
		if (sh.length()>0)
			  buttonFail.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		buttonFail.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
				buttonFail.setTextColor(Color.WHITE);
		else 
			buttonFail.setTextColor(Color.BLACK);

		buttonCheckoutSOS = (Button) findViewById(R.id.buttonCheckoutSOS);
		if (sh.length()>0)
			  buttonCheckoutSOS.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		buttonCheckoutSOS.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			buttonCheckoutSOS.setTextColor(Color.WHITE);
		else 
		buttonCheckoutSOS.setTextColor(Color.BLACK);

		buttonOnMap = (ImageButton) findViewById(R.id.buttonOnMap);
		buttonOnMap.setOnClickListener(this);
		
		
		button_call_client_order = (Button) findViewById(R.id.button_call_client_order);
		if (sh.length()>0)
			  button_call_client_order.setTextSize(TypedValue.COMPLEX_UNIT_DIP,Float.valueOf(sh)); 
		button_call_client_order.setOnClickListener(this);
		if (Tools.shrift_menu.equalsIgnoreCase("true"))
			button_call_client_order.setTextColor(Color.WHITE);
		else 
		button_call_client_order.setTextColor(Color.BLACK);

		
		// Tapping the order text shows its full content in a dialog.
		info_adres.setOnClickListener(this);
		

		// Both panels stay hidden until refresh_open_form picks a state.
		form_2.setVisibility(View.GONE);
		form_1.setVisibility(View.GONE);
		
		// Must run after ToggleButton_wait is bound above.
		setListeners();
	}
	
	/**
	 * Turning the wait toggle on loads old_time_simple from intermediate_simple, so
	 * set_time_order_wait_2 skips that many ticks before adding paid seconds. Turning it off only
	 * shows a toast; Message_event stops counting because it checks isChecked on every tick.
	 */
	void setListeners(){
		ToggleButton_wait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked)
            {
				if(isChecked){
					//Is the toggle on?
					Toast.makeText(Tools.activ_, "Toggle button is : ON", Toast.LENGTH_SHORT).show();
					 old_time_simple = intermediate_simple; 
				}
				else{
				    // Toggle is off
					Toast.makeText(Tools.activ_, "Toggle button is : OFF", Toast.LENGTH_SHORT).show();
				}
               
            }
        });
	}

	/**
	 * Parses a format_ time into epoch milliseconds. On ParseException the trace is printed and
	 * the parsed part stays 0.
	 */
	public static long get_time_order(String time_order_puty_2) {
		long l_time_order_puty_2 = 0;
		try {
			l_time_order_puty_2 = format_.parse(time_order_puty_2).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		l_time_order_puty_2 = (l_time_order_puty_2 - System.currentTimeMillis())
				+ System.currentTimeMillis();
		return l_time_order_puty_2;
	}
	
	/**
	 * Rounds the total up to a whole number. Example: sum_disp 250.5, za_prostoi 10 and
	 * kol_sec_after 150 give 250.5 + 10 * 2 = 270.5, returned as "271"; the leftover 30 seconds
	 * add nothing.
	 */
	public static String get_sum_order() {
		// preliminary sum plus paid idle time for each full minute of waiting
		double raschet_sum = sum_disp + za_prostoi * (kol_sec_after / 60);
		return Integer.toString((int) Math.ceil(raschet_sum));
	}

	/**
	 * Draws the main timer as the gap between the two times. It counts down while time_system is
	 * earlier, and otherwise shows the time elapsed since the reference; result_form picks the
	 * label and background. Example: reference 12:30:00 and system 12:00:15 give 1785000 ms, read
	 * in MSK as 03:29:45 and shown as "00:29:45".
	 */
	public static void  set_time_order(String time_system_2, String time_order_finish_2) {
		try {

			
			if (format_.parse(time_system_2).getTime() < format_.parse(
					time_order_finish_2).getTime()) {

				Calendar calendar = Calendar.getInstance(MSK);
				calendar.setTime(new Date(format_.parse(time_order_finish_2)
						.getTime() - format_.parse(time_system_2).getTime()));
				 
				String s_hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-3);
				// Each field is padded to two digits.
				if (s_hour.length() == 1)
					s_hour = "0" + s_hour;
				String s_minute = String.valueOf(calendar.get(Calendar.MINUTE));
				if (s_minute.length() == 1)
					s_minute = "0" + s_minute;
				String s_sec = String.valueOf(calendar.get(Calendar.SECOND));
				if (s_sec.length() == 1)
					s_sec = "0" + s_sec;

				info_timer.setText(s_hour + ":" + s_minute + ":" + s_sec);
				if (result_form == 0) {
					inf_order_time.setText("До подачи осталось!");
					Layout_timer.setBackgroundResource(R.drawable.rounded);
				} else if (result_form == 1 || result_form == 2) {
					inf_order_time.setText("Ждем клиента!");
					Layout_timer
							.setBackgroundResource(R.drawable.rounded_timer_green);
				}else if (	result_form == 3) {
					inf_order_time.setText("В пути:");
					Layout_timer
							.setBackgroundResource(R.drawable.rounded_blue);
				
				}
			} else {
				// Reference reached or passed: the same arithmetic on the reversed gap shows the
				// overrun. State 0 switches to a lateness label and background, states 1 and 2
				// keep their label, and state 3 uses a different label.
				Calendar calendar = Calendar.getInstance(MSK);
				calendar.setTime(new Date(format_.parse(time_system_2).getTime()
						- format_.parse(time_order_finish_2).getTime()));

				String s_hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-3);
				if (s_hour.length() == 1)
					s_hour = "0" + s_hour;
				String s_minute = String.valueOf(calendar.get(Calendar.MINUTE));
				if (s_minute.length() == 1)
					s_minute = "0" + s_minute;
				String s_sec = String.valueOf(calendar.get(Calendar.SECOND));
				if (s_sec.length() == 1)
					s_sec = "0" + s_sec;

				info_timer.setText(s_hour + ":" + s_minute + ":" + s_sec);
				if (result_form == 0) {
					inf_order_time.setText("Вы Опаздываете!");
					Layout_timer
							.setBackgroundResource(R.drawable.rounded_timer);
				} else if (result_form == 1 || result_form == 2) {
					inf_order_time.setText("Ждем клиента!");
					Layout_timer
							.setBackgroundResource(R.drawable.rounded_timer_green);
				}else if (	result_form == 3) {
					inf_order_time.setText("Время пути:");
					Layout_timer
							.setBackgroundResource(R.drawable.rounded_blue);
				
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	} 
	
	
	/**
	 * Advances and draws the state 3 waiting counter. While old_time_simple is positive, a call
	 * only spends one grace tick; otherwise it adds def to kol_sec_after and saves the result.
	 * refresh_open_form calls it with def 0 to redraw, and Message_event calls it with 1 to count.
	 */
	public static void  set_time_order_wait_2(int kol_sec_after_, int def) {
		try {
			if(old_time_simple>0){
				old_time_simple--;
			}else{
				kol_sec_after= kol_sec_after_+ def;
				Tools.saveText("kol_sec_after-"+String.valueOf(id_order), String.valueOf(kol_sec_after));
			}
			inf_timers_wait.setTextColor(Color.BLUE);
			
			// Splits the seconds into hours, minutes and seconds using integer division. Example:
			// 3725 s gives 62 min 5 s, then 1 h 2 min, shown as "01:02:05".
			int pauza_mins = Math.round(kol_sec_after /60);
			int pauza_seks = kol_sec_after-(pauza_mins*60);
			int pauza_hours = 0;
			if (pauza_mins>= 60){
				pauza_hours = Math.round(pauza_mins/60);
				pauza_mins = pauza_mins-(pauza_hours*60);
			}
			  
			String s_hour = String.valueOf(pauza_hours);
			if (s_hour.length() == 1)
				s_hour = "0" + s_hour;
			String s_minute = String.valueOf(pauza_mins);
			if (s_minute.length() == 1)
				s_minute = "0" + s_minute;
			String s_sec = String.valueOf(pauza_seks);
			if (s_sec.length() == 1)
				s_sec = "0" + s_sec;

			inf_timers_wait.setText(s_hour + ":" + s_minute + ":" + s_sec);
				
							
		}catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	/**
	 * Draws the paid-waiting timer for states 1 and 2. Before time_order_wait it counts down to
	 * that time. Afterwards it compares the elapsed seconds with kol_free_sec and shows either the
	 * free time left (yellow, prefixed "-") or the paid overrun (blue); the overrun is stored in
	 * kol_sec_after and under its per-order key.
	 */
	public static void  set_time_order_wait(String time_system_2, String time_order_wait_2, int kol_free_sec) {
		try {

			// free waiting time (in seconds) split into hours, minutes and seconds
			int kol_free_min_ = Math.round(kol_free_sec /60);
			int kol_free_sec_ = kol_free_sec-(kol_free_min_*60);
			int kol_free_hour_ = 0;
			if (kol_free_min_ >= 60) {
				kol_free_hour_ = Math.round(kol_free_min_/60);
				kol_free_min_ = kol_free_min_-(kol_free_hour_*60);
			}
			
			// Before waiting starts, the counter shows the time left until it and leaves
			// kol_sec_after unchanged.
			if (format_.parse(time_system_2).getTime() < format_.parse(
					time_order_wait_2).getTime()) {

				Calendar calendar = Calendar.getInstance(MSK);
				calendar.setTime(new Date(format_.parse(time_order_wait_2)
						.getTime() - format_.parse(time_system_2).getTime()));
				 
				String s_hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-3);
				if (s_hour.length() == 1)
					s_hour = "0" + s_hour;
				String s_minute = String.valueOf(calendar.get(Calendar.MINUTE));
				if (s_minute.length() == 1)
					s_minute = "0" + s_minute;
				String s_sec = String.valueOf(calendar.get(Calendar.SECOND));
				if (s_sec.length() == 1)
					s_sec = "0" + s_sec;

				inf_timers_wait.setText(s_hour + ":" + s_minute + ":" + s_sec);
			} else {
				Calendar calendar = Calendar.getInstance(MSK);
				calendar.setTime(new Date(format_.parse(time_system_2).getTime()
						- format_.parse(time_order_wait_2).getTime()));

				// Elapsed seconds since waiting began, taken from the gap read in MSK. At or past
				// the allowance, the excess becomes paid time.
				if ( (((calendar.get(Calendar.HOUR_OF_DAY)-3))*3600 + calendar.get(Calendar.MINUTE)*60 + calendar.get(Calendar.SECOND)) >=kol_free_sec ) {

				// Example: 7 min 30 s elapsed with 300 free gives 450 - 300 = 150 paid seconds.
				kol_sec_after = ((calendar.get(Calendar.HOUR_OF_DAY)-3))*3600 + calendar.get(Calendar.MINUTE)*60 + calendar.get(Calendar.SECOND)-kol_free_sec;
				Tools.saveText("kol_sec_after-"+String.valueOf(id_order), String.valueOf(kol_sec_after));
				inf_timers_wait.setTextColor(Color.BLUE);
				String s_hour ="";
				// The display subtracts the allowance field by field and drops any minus sign.
				// With 7:30 elapsed and 5:00 free it shows "00:02:30".
				if ((calendar.get(Calendar.HOUR_OF_DAY)-3-kol_free_hour_)<0){
					s_hour = String.valueOf(((calendar.get(Calendar.HOUR_OF_DAY)-3-kol_free_hour_)*-1));
				}else {
					s_hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-3-kol_free_hour_);
				}
				if (s_hour.length() == 1)
					s_hour = "0" + s_hour;
				
				
				String s_minute="";
				if ((calendar.get(Calendar.MINUTE)-kol_free_min_)<0){
					s_minute= String.valueOf((calendar.get(Calendar.MINUTE)-kol_free_min_)*-1);
				}else {
					s_minute = String.valueOf(calendar.get(Calendar.MINUTE)-kol_free_min_);
				}
				if (s_minute.length() == 1)
					s_minute = "0" + s_minute;
				
				String s_sec="";
				if ((calendar.get(Calendar.SECOND)-kol_free_sec_)<0){
					s_sec= String.valueOf((calendar.get(Calendar.SECOND)-kol_free_sec_)*-1);
				}else {
					s_sec = String.valueOf(calendar.get(Calendar.SECOND)-kol_free_sec_);
				}
				if (s_sec.length() == 1)
					s_sec = "0" + s_sec;
				inf_timers_wait.setText(s_hour + ":" + s_minute + ":" + s_sec);
				}else{
					// Still inside the free allowance: the time left is shown by borrowing a
					// minute and subtracting the seconds from 60. Example: 2 min 10 s elapsed of
					// 300 free gives minutes 5 - 2 - 1 = 2 and seconds 60 - 10 - 0 = 50, shown as
					// "-00:02:50".
					inf_timers_wait.setTextColor(Color.YELLOW);
					String s_hour="";
					if(calendar.get(Calendar.HOUR_OF_DAY)-3<kol_free_hour_){
						s_hour= String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-3-1);
					}else{
						s_hour= String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)-3- kol_free_hour_);
					}	
					
					if (s_hour.length() == 1)
						s_hour = "0" + s_hour;
					String s_minute="" ;
					if (calendar.get(Calendar.MINUTE)<kol_free_min_){
						s_minute= String.valueOf(kol_free_min_-calendar.get(Calendar.MINUTE)-1);
					}else{
						s_minute= String.valueOf(60-calendar.get(Calendar.MINUTE)- kol_free_min_);
					}
					if (s_minute.length() == 1)
						s_minute = "0" + s_minute;
					String s_sec="";
					s_sec= String.valueOf(60-calendar.get(Calendar.SECOND)- kol_free_sec_);
					if (s_sec.length() == 1)
						s_sec = "0" + s_sec;
					inf_timers_wait.setText("-"+s_hour + ":" + s_minute + ":" + s_sec);
					
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Applies an order message. It first copies the fields into static state, then, inside the
	 * comparison block, rebuilds the order text, sets panels and buttons for result_form_, and
	 * starts or stops the tick timer. Each optX call falls back to a default, so a missing key
	 * gives empty text or zero rather than an exception.
	 */
	public static void refresh_open_form(int result_form_, JSONObject jRoot) {
		// The refresh interval in seconds sets Tools.endTime that many seconds from now; it is 0
		// when the key is absent.
		Tools.tim_out = jRoot.optInt("timer_update");
		Tools.endTime = System.currentTimeMillis() + Tools.tim_out * 1000;
		lat_ = jRoot.optDouble("lat", 0d);
		old_lat_client=jRoot.optString("lat");
		
		
		lon_ = jRoot.optDouble("lon", 0d);
		gps_tarif = jRoot.optString("gps_tarif","");
		show_taxom =jRoot.optInt("show_taxom", 0);
		adres_from = jRoot.optString("adress", "");
		adres_to = jRoot.optString("adress_kuda", "");
		adres_dop =jRoot.optString("additional_order", "");
		sum_disp=jRoot.optDouble("sum_disp", 0d);
		name_tarif = jRoot.optString("name_tarif", "");

		try {
			time_system = jRoot.optString("time_system", "");
			time_order_finish = jRoot.optString("time_order_finish", "");
			time_order_wait = jRoot.optString("time_order_wait", "");
			time_order_puty = jRoot.optString("time_order_puty", "");
			LINK_TARIF_TAXOMETR=jRoot.optInt("link_tarif_taxometr", 0) ;
			kol_free_min_ogidanie=jRoot.optInt("kol_free_min_ogidanie", 0) ;
			intermediate_simple= jRoot.optInt("intermediate_simple", 0) ;
			za_prostoi=jRoot.optInt("za_prostoi", 0) ;
			id_order = jRoot.optInt("id", 0) ;
			// With a known order and LINK_TARIF_TAXOMETR 2, the paid-waiting count is reloaded
			// from its saved text, where empty text means 0. Non-numeric text throws, and the
			// catch below then skips the remaining steps of this block.
			if(id_order>0 && LINK_TARIF_TAXOMETR==2){
				String sec_after  = Tools.loadText("kol_sec_after-"+String.valueOf(id_order));
				if(sec_after.equals("")){
					kol_sec_after =0;
				}else {
					kol_sec_after = Integer.valueOf(sec_after);
				}
				LinearLayout_order_pay.setVisibility(View.VISIBLE);

				// Without a destination the fare label text is replaced.
				if(adres_to.length()==0){
					Inf_order_pay.setText("Оплата от~");
				}
				
				
				Inf_pay.setText(get_sum_order());
				
			}else{
				LinearLayout_order_pay.setVisibility(View.GONE);	
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Cleared on every message; only state -1 fills it again below.
		Tools.raiony_name ="";
		if (form_int_str != jRoot.toString()) {
			form_int_str = jRoot.toString();
			
			// Rebuilds the order text line by line. Every added line starts with a newline, so the
			// trim below removes the leading one left when there is no tariff line.
			info_adres.setText("");
			if (!name_tarif.equals("")){
				info_adres.setText("Тариф: " + name_tarif);
			}
			if (!adres_from.equals("")){
				info_adres.setText(info_adres.getText() + "\n" +"Откуда: " + adres_from);
			}
			if (!adres_to.equals("")){
				info_adres.setText(info_adres.getText() + "\n" +"Куда: " + adres_to);
			}
			if (!adres_dop.equals("")){
				info_adres.setText(info_adres.getText() + "\n" +"Доп. инф: " + adres_dop);
			}
			if (sum_disp>0d){
				info_adres.setText(info_adres.getText() + "\n" +"Пред.Сумма заказа: " + String.valueOf(sum_disp));
			}
			
			
			info_adres.setText((info_adres.getText().toString()).trim());
			
			// Equal coordinates, including the 0/0 default, hide the map button.
			if (lon_ == lat_)
				buttonOnMap.setVisibility(View.GONE);
			else
				buttonOnMap.setVisibility(View.VISIBLE);

			// The state is also copied to Tools.code_sostoynie.
			work_driver_form.result_form = result_form_;
			Tools.code_sostoynie = work_driver_form.result_form;
			switch (result_form_) {
			// -3 hides both panels, sets the main tab parameter to "tag2" and opens an info dialog
			// from its own JSON text with time_life 10.
			case -3:
				form_2.setVisibility(View.GONE);
				form_1.setVisibility(View.GONE);
				Tools.activ_.getActionBar().setTitle("нет в очереди");
				MainActivity.param_show_tab="tag2";
				form_2.setVisibility(View.GONE);
				form_1.setVisibility(View.GONE);
				Intent intent = new Intent(Tools.activ_, Dialog_info.class);
				intent.putExtra("json_dialog", "{\"head\":\"Важно\", \"text\":\"Вас нет на линии, выберите ваше местоположение\", \"tip\":\"0\",\"time_life\":\"10\"}");
				Tools.activ_.startActivity(intent);
				
				break;
			// -1 shows the idle panel, clears the saved taximeter amount and passes the "raiony"
			// text to the action bar handler.
			case -1:
				form_2.setVisibility(View.VISIBLE);
				form_1.setVisibility(View.GONE);
				Tools.saveText("taxom_pay", "");
				Message  message = MainActivity.ActionBar_setText.obtainMessage();
				message.obj=jRoot.optString("raiony");
				MainActivity.ActionBar_setText.sendMessage(message);
				Tools.raiony_name = jRoot.optString("raiony_name","");
				
				
				// Closing an open taximeter screen also nulls its reference, so a later -1 message
				// does not show the removal notice again.
				if(Forma_taxometr.activ_!=null){
					Forma_taxometr.activ_.finish();
					Forma_taxometr.activ_=null;
					dialog_form.show_str_Dialog(Tools.activ_, "Вас сняли с заказа!");
					
				}
				
				break;
			// 0 means heading to the client: the arrival button and the main timer against
			// time_order_finish are shown.
			case 0:
				form_2.setVisibility(View.GONE);
				form_1.setVisibility(View.VISIBLE);

				buttonDrove.setVisibility(View.VISIBLE);
				buttonClientsSet.setVisibility(View.GONE);

				button_oplata.setVisibility(View.GONE);
				button_taxom.setVisibility(View.GONE);
				Tools.activ_.getActionBar().setTitle("На Заказе");
				Layout_timer_wait.setVisibility(View.GONE);
				Layout_timer.setVisibility(View.VISIBLE);
				
				set_time_order(time_system, time_order_finish);

				// offer a route once per new client position
				if (lon_!= lat_ ){
					String old_lat = Tools.loadText("old_lat_client");
					if(!old_lat.equals(old_lat_client)){
						Tools.saveText("old_lat_client",old_lat_client);
						hRefreshs_message_routing.sendMessage(hRefreshs_message_routing.obtainMessage());
					}
					
				}
				break;

			// 1 means arrived: the paid-waiting timer is drawn at once, and the toggle stays
			// invisible; it is shown only in state 3.
			case 1:
				form_2.setVisibility(View.GONE);
				form_1.setVisibility(View.VISIBLE);
				Tools.activ_.getActionBar().setTitle("На Заказе - подъехал");

				buttonDrove.setVisibility(View.GONE);
				buttonClientsSet.setVisibility(View.VISIBLE);

				button_oplata.setVisibility(View.GONE);
				button_taxom.setVisibility(View.GONE);
				

				Layout_timer.setVisibility(View.GONE);

				Layout_timer.setVisibility(View.VISIBLE);
				set_time_order(time_system, time_order_wait);
				if (LINK_TARIF_TAXOMETR == 2) {
					Layout_timer_wait.setVisibility(View.VISIBLE);
					ToggleButton_wait.setVisibility(View.INVISIBLE);
					set_time_order_wait(time_system, time_order_wait,
							kol_free_min_ogidanie);
					Inf_pay.setText(get_sum_order());
				} else {
					Layout_timer_wait.setVisibility(View.GONE);
				}

				break;

			// 2 uses the same layout as 1, except that the paid-waiting timer is first drawn on
			// the next tick by Message_event.
			case 2:
				form_2.setVisibility(View.GONE);
				form_1.setVisibility(View.VISIBLE);
				Tools.activ_.getActionBar().setTitle(
						"На Заказе - ждем клиента");

				buttonDrove.setVisibility(View.GONE);
				buttonClientsSet.setVisibility(View.VISIBLE);

				button_oplata.setVisibility(View.GONE);
				button_taxom.setVisibility(View.GONE);
				Layout_timer.setVisibility(View.GONE);
				Layout_timer.setVisibility(View.VISIBLE);
				set_time_order(time_system, time_order_wait);
				if (LINK_TARIF_TAXOMETR == 2) {
					Layout_timer_wait.setVisibility(View.VISIBLE);
					ToggleButton_wait.setVisibility(View.INVISIBLE);
					Inf_pay.setText(get_sum_order());
				} else {
					Layout_timer_wait.setVisibility(View.GONE);
				}

				break;
			// 3 means on the way: show_taxom picks the payment or taximeter button. An unchecked
			// toggle only gets its counter redrawn with def 0. setChecked(false) on an unchecked
			// button does not change its state, so no listener fires.
			case 3:
				form_2.setVisibility(View.GONE);
				form_1.setVisibility(View.VISIBLE);
				Tools.activ_.getActionBar().setTitle("На Заказе - в пути");

				buttonDrove.setVisibility(View.GONE);
				buttonClientsSet.setVisibility(View.GONE);
				if(show_taxom==0){
					button_oplata.setVisibility(View.VISIBLE);
					button_taxom.setVisibility(View.GONE);
				}else{
					button_oplata.setVisibility(View.GONE);
					button_taxom.setVisibility(View.VISIBLE);
				}

				Layout_timer.setVisibility(View.GONE);
				if (LINK_TARIF_TAXOMETR == 2) {
					Layout_timer_wait.setVisibility(View.VISIBLE);
					ToggleButton_wait.setVisibility(View.VISIBLE);
					
					if(!ToggleButton_wait.isChecked()){
						ToggleButton_wait.setChecked(false);
						set_time_order_wait_2(kol_sec_after, 0);
						
					}
					
					Inf_pay.setText(get_sum_order());
				} else {
					Layout_timer_wait.setVisibility(View.GONE);
				}

				break;

			default:
				break;

			}

			// таймер
			if (result_form_ == 0 || result_form_ == 1 || result_form_ == 2 || result_form_ == 3) {
				Layout_timer.setVisibility(View.VISIBLE);
				if (timer_inf == null) {
					timer_inf = new Timer();
					MyTimerTask mTimerTask = new MyTimerTask();
					timer_inf.schedule(mTimerTask, 0, 1000);
				}

			} else {
				Layout_timer.setVisibility(View.GONE);
				if (timer_inf != null) {
					timer_inf.cancel();
					timer_inf = null;
				}

			}

		}

	}

	/**
	 * Runs on the Timer's thread every second: it moves time_system one second forward and posts
	 * to Message_event for the redraw. If time_system fails to parse it stays unchanged, but the
	 * redraw is still posted.
	 */
	static class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				time_system = format_.format(format_.parse(time_system)
						.getTime() + 1000);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Message_event
					.sendMessage(Message_event.obtainMessage());
		}
	}

	/**
	 * Stops the tick timer as well as clearing the district data. The static order state keeps its
	 * values.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Raions_form.cleare_raions();
		if (timer_inf != null) {
			timer_inf.cancel();
			timer_inf = null;
		}

	}

	/**
	 * The back key opens the exit confirmation instead of closing the screen. Other keys return
	 * false without calling the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Выходим из программы();
			show_exit_dialog();
			// Возвращаем признак того, что нажатие кнопки BACK
			// мы обработали
			return true;
		}
		// Все прочие нажатия клавиш пускаем на дальнейшую обработку
		return false;
	}

	@Override
	public void onBackPressed() {
		show_exit_dialog();

	}

	/**
	 * The dialog is built on Tools.activ_, not on this activity.
	 */
	private void show_exit_dialog() {
		dialog_form.createDialog_exit(Tools.activ_).show();
	}

	/**
	 * Each request is a JSON object keyed by its command, carrying the call sign, password, app
	 * version, GPS position and status_mes "0", and is sent through WsService.SendText_w.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// button_call_disp_order sends this same GET_CALL_DISP request.
		case R.id.call_disp:
			WsService.SendText_w("{\"GET_CALL_DISP\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName + "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");
			break;
		case R.id.finanse:
			Intent intent = new Intent(Tools.activ_, form_finance.class);
			Tools.activ_.startActivity(intent);
			break;

		case R.id.status:
			 WsService.SendText_w("{\"GET_WAIT_STATUS\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName
					+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");
			break;

		// Leaving the line asks first; FINISH_JOB is sent only on "Да".
		case R.id.out_line:
			AlertDialog SClose = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(new LinearLayout(this))
					.setTitle("Уйти с линии")
					.setMessage("Вы действительно хотите уйти с линии?")
					.setPositiveButton("Да",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									 WsService
											.SendText_w("{\"FINISH_JOB\":["
													+ "{\"poziv\":\""
													+ Tools.poziv_
													+ "\",\"pass\":\""
													+ Tools.pass_
													+ "\",\"version\":\""
													+ Tools.versionName
													+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
													"\",\"gps_lat\":\"" + Tools.lat +
													"\",\"status_mes\":\"0\"" +
													"}]}");
								}
							}).setNegativeButton("Нет", null).create();
			SClose.show();

			break;

		// Both SOS buttons ask for confirmation and send the same SOS_POZIV request.
		case R.id.btn_sos_:
			AlertDialog Close = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(new LinearLayout(this))
					.setTitle("SOS")
					.setMessage(
							"Вы действительно хотите Подать сигнал SOS?")
					.setPositiveButton("Да",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									WsService
											.SendText_w("{\"SOS_POZIV\":["
													+ "{\"poziv\":\""
													+ Tools.poziv_
													+ "\",\"pass\":\""
													+ Tools.pass_
													+ "\",\"version\":\""
													+ Tools.versionName
													+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
													"\",\"gps_lat\":\"" + Tools.lat +
													"\",\"status_mes\":\"0\"" +
													"}]}");
								}
							}).setNegativeButton("Нет", null).create();
			Close.show();

			break;

		case R.id.buttonCheckoutSOS:
			AlertDialog Close2 = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(new LinearLayout(this))
					.setTitle("SOS")
					.setMessage(
							"Вы действительно хотите Подать сигнал SOS?")
					.setPositiveButton("Да",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									WsService
											.SendText_w("{\"SOS_POZIV\":["
													+ "{\"poziv\":\""
													+ Tools.poziv_
													+ "\",\"pass\":\""
													+ Tools.pass_
													+ "\",\"version\":\""
													+ Tools.versionName
													+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
													"\",\"gps_lat\":\"" + Tools.lat +
													"\",\"status_mes\":\"0\"" +
													"}]}");
								}
							}).setNegativeButton("Нет", null).create();
			Close2.show();

			break;
		case R.id.tarif_work:
			Intent intent_tarif = new Intent(Tools.activ_,
					tarif_work_table.class);
			Tools.activ_.startActivity(intent_tarif);
			break;

		case R.id.news_work:

			 WsService
			.SendText_w("{\"GET_LIST_FORUMS\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName
					+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");
			
			break;
		// SET_ON_WAY_POZIV; this button is visible in states 1 and 2.
		case R.id.buttonClientsSet:

			 WsService
			.SendText_w("{\"SET_ON_WAY_POZIV\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName
					+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");

			break;

		// SET_ARRIVED_POZIV; this button is visible in state 0.
		case R.id.buttonDrove:

			 WsService
			.SendText_w("{\"SET_ARRIVED_POZIV\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName
					+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");
			break;
		case R.id.buttonFail:

			 WsService
			.SendText_w("{\"SET_ORDER_SPAN\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName
					+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");

			break;

		case R.id.buttonOnMap:
			createDialog_routing_map(Tools.activ_).show();

			break;

		case R.id.button_call_disp_order:
			WsService.SendText_w("{\"GET_CALL_DISP\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");
			
			break;

		// If paid waiting adds anything to the fare, it asks before paying and passes
		// kol_sec_after to the dialog; otherwise it requests payment with kol_sec_wait 0. Example:
		// za_prostoi 10 and kol_sec_after 59 add 10 * 0, so payment is requested straight away.
		case R.id.button_oplata:
			if(sum_disp!=sum_disp +za_prostoi * (kol_sec_after/60) ){
				dialog_form.show_str_Dialog_Box_order_pay(Tools.activ_,"Внимание","У вас есть платные минуты ожидания, пересчитать оплату?",kol_sec_after);
				break;
			}else {
			WsService.SendText_w("{\"GET_PAYMENT\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ Tools.versionName
					+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\", \"status_mes\":\"0\", \"kol_sec_wait\":\""
					+ 0 +
					"\"" + "}]}");
			}
			break;
			
		// A saved non-zero taximeter amount leads to an offer to continue payment instead of
		// opening the taximeter. Empty or non-numeric text leaves pay_int at 0 after the caught
		// exception.
		case R.id.button_taxom:
			String taxom_pay = Tools.loadText("taxom_pay");
			int pay_int =0;
			try {
				pay_int = Integer.valueOf(taxom_pay);
			} catch (Exception e) {
				e.printStackTrace();
			}
				
			if(pay_int!=0){
				dialog_form.createDialog_taxom_next_oplata(Tools.activ_,String.valueOf(pay_int)).show();
				break;
			}
			
			 // Reuses the Intent variable declared in the finanse case.
			 intent = new Intent(
					Tools.activ_, Forma_taxometr.class);
			Tools.activ_.startActivity(intent);
			break;
		case R.id.button_call_client_order:
			// Unlike the other requests, the version field here is the fixed text "2.3".
			WsService.SendText_w("{\"GET_CALL_CLIENT\":["
					+ "{\"poziv\":\""
					+ Tools.poziv_
					+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
					+ "2.3"+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
					"\",\"gps_lat\":\"" + Tools.lat +
					"\",\"status_mes\":\"0\"" +
					"}]}");
			
			break;
			
		case R.id.info_adres:
			dialog_form.show_str_Dialog(Tools.activ_, info_adres.getText().toString());
			break;
		
		}
	}

	/**
	 * Routes to the client at lat_/lon_ in one of three ways. If no app answers intent_yandex, it
	 * marks the client on map_activity and asks Tools.activ_ for directions with an address built
	 * from adres_from. If that app exists and WsService.locationManager is set, it launches the
	 * app from the driver's position. Otherwise it centres the in-app map on the client and
	 * switches to tab "tag4".
	 */
	public static void routing_map() {
		intent_yandex.setPackage("ru.yandex.yandexnavi");
		List<ResolveInfo> list = Tools.activ_.getPackageManager()
				.queryIntentActivities(intent_yandex, 0);
		// A null or empty list means no activity in that package handles the route action.
		if (list == null || list.size() == 0){
			map_activity.icon_client_lat = lat_ ;
			map_activity.icon_client_lon = lon_ ;
			// Only the first line is used; an address of one line is used whole.
			String adres_text = adres_from.indexOf('\n') < 0 ? adres_from : adres_from.substring(0,adres_from.indexOf('\n'));
			String adres_text_code ="";
			// Address text shaped like street->part,house becomes "street, part, house". Without
			// "->" after index 0, or without a comma after it, the search address stays empty.
			int indx_m = adres_text.indexOf("->");

			if(indx_m>0){

				String ul_name = adres_text.substring(0,indx_m);
				int	indx_d = adres_text.indexOf(",", indx_m);
				if(indx_d>0){
					ul_name = ul_name + ", " + adres_text.substring(indx_m+2,indx_d);
					String nomer_dom = adres_text.substring(indx_d+1,adres_text.length());
					// The house number is cut at the first '-' or, failing that, at "П.", in both
					// cases only past position 0. Example: "A->B,12-4" gives "A, B, 12".
					int indx_n1= nomer_dom.indexOf("-");
					int indx_n2= nomer_dom.indexOf("П.");
					if (indx_n1>0  || indx_n2>0){
						if(indx_n1>0){
							nomer_dom = nomer_dom.substring(0,indx_n1);
							nomer_dom = nomer_dom.trim();
						}else if(indx_n2>0){
							nomer_dom = nomer_dom.substring(0,indx_n2);
							nomer_dom = nomer_dom.trim();
						}
					}
					adres_text_code = ul_name + ", " + nomer_dom;
				}
			}
			
			
			// An empty adres_text_code is still passed along with the coordinates.
			Tools.activ_.showDirections(lat_, lon_ ,adres_text_code);
		}
		else if (WsService.locationManager != null) {
			// The extras carry the driver's position as the start and the client's as the
			// destination.
			intent_yandex.putExtra("lat_from", Tools.lat);
			intent_yandex.putExtra("lon_from", Tools.lon);
			intent_yandex.putExtra("lat_to", lat_);
			intent_yandex.putExtra("lon_to",lon_);
			Tools.activ_.startActivity(intent_yandex);
		}
		else {
			map_activity.setLocation_Client(lat_, lon_);
			map_activity.icon_client_lat = lat_ ;
			map_activity.icon_client_lon = lon_ ;
			map_activity.start_timer_setCenter();
			MainActivity.tabHost.setCurrentTabByTag("tag4");
		}
	}

	
	/**
	 * Lets refresh_open_form raise the routing dialog by posting a message instead of building it
	 * inline.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler hRefreshs_message_routing = new Handler() {
		public void handleMessage(Message msg) {
			work_driver_form.createDialog_routing_map(Tools.activ_).show();
		}
	};

	
	/**
	 * Builds the yes/no routing prompt without showing it; "Да" calls routing_map and "Нет" just
	 * closes it.
	 */
	public static Dialog createDialog_routing_map(Context c) {
		LinearLayout ln = new LinearLayout(c);
		return new AlertDialog.Builder(c)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(ln)
				.setTitle("Навигация")
				.setMessage(
						"Вы хотите проложить маршрут до клиента?")
				.setPositiveButton("Да",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								routing_map();
							}
						}).setNegativeButton("Нет", null).create();
	}
	
	

}

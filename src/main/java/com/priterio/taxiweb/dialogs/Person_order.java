/*
 * Shows an incoming personal order offer as a top-aligned form that cannot be dismissed by
 * touching outside it, runs a countdown, and sends the driver's answer to the server. onCreate
 * reads the order JSON from the "json_data" extra, fills the views and plays the ring. When
 * Tools.Zakaz_forma is null it also starts the countdown: run schedules Task1 on timer1 every
 * second, Task1 posts to handler, and handler updates the title until i_time runs out, then sends
 * an auto_false answer. Rejecting, accepting directly or picking a time in dialogs each send a
 * SET_PERSON_ORDER message and call canceled, which clears Tools.Zakaz_forma, brings MainActivity
 * forward and stops timer1. Most state is static, so a form opened while another is showing
 * overwrites id and the time list but keeps the running countdown.
 */
package com.priterio.taxiweb.dialogs;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.SoundNotif;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.gps.map_activity;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;
import static java.lang.Math.toRadians;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Person_order extends Activity implements Runnable, OnClickListener {
	Context context;
	AlertDialog.Builder ad;
	/**
	 * The form created last; the timeout and the time dialog close it through this reference.
	 */
	static Activity activ_person;
	static TextView myTitle_;
	static Button btn_false;
	TextView order_tariff_person, order_price_person, textView_zakaz, order_where_person, order_class_person,
			order_distan_person;
	static RatingBar ratingBar1;
	/**
	 * Seconds left in the countdown; it is overwritten from timer_waiting only when a new
	 * countdown starts.
	 */
	static int i_time = 20;
	static Timer timer1, timer2;
	static SoundNotif sound;
	/**
	 * Only schedules Task1 on timer1; it is cleared when the form closes.
	 */
	static Thread Thread_zakaz;
	/**
	 * Time choices from time_zone that dialogs offers; an entry stays null if its item cannot be
	 * read as a string.
	 */
	static String[] list_zake_time;
	/**
	 * Order id sent back in every answer; a later form overwrites it.
	 */
	static String id;
	static ArrayAdapter<Object> array_time;
    /**
     * Released and cleared by canceled and halp when set.
     */
    static MediaPlayer mp;

	@SuppressLint("MissingInflatedId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(R.layout.person_order_form);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);
			myTitle_ = (TextView) findViewById(R.id.myTitle);
			myTitle_.setTextColor(Color.parseColor("#8B0000"));
			getWindow().setGravity(Gravity.TOP);
		}

		activ_person = this;
		// Optional saved text sizes in sp. An empty value keeps the layout size. A saved value must
		// parse as a float.
		String shrift_order_tariff_person = Tools.loadText("shrift_order_tariff_person");
		if (shrift_order_tariff_person.length() > 0) {
			order_tariff_person = ((TextView) findViewById(R.id.order_tariff_person));
			order_tariff_person.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(shrift_order_tariff_person));
		}
		String shrift_order_price_person = Tools.loadText("shrift_order_price_person");
		if (shrift_order_price_person.length() > 0) {
			order_price_person = ((TextView) findViewById(R.id.order_price_person));
			order_price_person.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(shrift_order_price_person));
		}
		String shrift_textView_zakaz = Tools.loadText("shrift_textView_zakaz");
		if (shrift_textView_zakaz.length() > 0) {
			textView_zakaz = ((TextView) findViewById(R.id.textView_zakaz));
			textView_zakaz.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(shrift_textView_zakaz));
		}

		String shrift_order_where_person = Tools.loadText("shrift_order_where_person");
		if (shrift_order_where_person.length() > 0) {
			order_where_person = ((TextView) findViewById(R.id.order_where_person));
			order_where_person.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(shrift_order_where_person));
		}
		String shrift_order_class_person = Tools.loadText("shrift_order_class_person");
		if (shrift_order_class_person.length() > 0) {
			order_class_person = ((TextView) findViewById(R.id.order_class_person));
			order_class_person.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(shrift_order_class_person));
		}
		String shrift_order_distan_person = Tools.loadText("shrift_order_distan_person");
		if (shrift_order_distan_person.length() > 0) {
			order_distan_person = ((TextView) findViewById(R.id.order_distan_person));
			order_distan_person.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(shrift_order_distan_person));
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}
		btn_false = (Button) findViewById(R.id.false_zakaz);
		btn_false.setOnClickListener(this);
		Button btn_true = (Button) findViewById(R.id.true_zakaz);
		btn_true.setOnClickListener(this);
		String json_arrau_data = getIntent().getStringExtra("json_data");
		try {
			JSONObject jsonObject = new JSONObject(json_arrau_data);
			JSONArray jsonArray = jsonObject.optJSONArray("time_zone");
			if (jsonArray == null)
				jsonArray = new JSONArray(); // no time choices: accepting sends an empty time_zone
			list_zake_time = new String[jsonArray.length()];
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						list_zake_time[i] = jsonArray.getString(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				array_time = new ArrayAdapter<>(this,
						android.R.layout.select_dialog_item, list_zake_time);

				textView_zakaz = ((TextView) findViewById(R.id.textView_zakaz));
				textView_zakaz.setText(jsonObject.optString("adress", ""));
				
				TextView order_tariff_view1 = ((TextView) findViewById(R.id.order_tariff_view));
				TextView order_tariff_person1 = ((TextView) findViewById(R.id.order_tariff_person));
				// INVISIBLE keeps the layout space, so an order without a tariff does not shift
				// the other rows.
				if (jsonObject.optString("name_tarif", "").equals("")) {
					order_tariff_view1.setVisibility(View.INVISIBLE);
					order_tariff_person1.setVisibility(View.INVISIBLE);
				} else {
					order_tariff_view1.setVisibility(View.VISIBLE);
					order_tariff_person1.setVisibility(View.VISIBLE);
					order_tariff_person1.setText(jsonObject.optString("name_tarif", ""));
				}
				TextView order_price_person1 = ((TextView) findViewById(R.id.order_price_person));
				if (jsonObject.optString("sum_disp", "").equals("")) {
					order_price_person1.setVisibility(View.INVISIBLE);
				} else {
					order_price_person1.setVisibility(View.VISIBLE);
					order_price_person1.setText(jsonObject.optString("sum_disp", ""));
				}
				TextView order_distan_person1 = ((TextView) findViewById(R.id.order_distan_person));
				// The distance is filled only when the order's lat has at least three characters
				// and the device's own Tools.lat is longer than three; otherwise this view stays
				// visible with its layout text.
				if (jsonObject.optString("lat", "").length() < 3) {
					order_distan_person1.setVisibility(View.INVISIBLE);
					order_distan_person1.setText("");
				} else {
					order_distan_person1.setVisibility(View.VISIBLE);
					if (Tools.lat.length()>3) {
						try {
							double lonMy=Double.valueOf(Tools.lon);
							double latMy=Double.valueOf(Tools.lat);
							double lonTaxi=jsonObject.optDouble("lon", 0);
							double latTaxi=jsonObject.optDouble("lat", 0);
							// Argument order is longitude before latitude. Rounded to two decimals,
							// with exact halves rounded down.
							order_distan_person1.setText(BigDecimal.valueOf(distanceTo(lonTaxi, latTaxi, lonMy, latMy))
									.setScale(2, BigDecimal.ROUND_HALF_DOWN) + " км.");
							
							// Switches to the map tab and hands the order position to map_activity
							// through its handler. A failure, such as a non-numeric Tools.lon, is
							// only logged, and steps already done stay done.
							MainActivity.tabHost.setCurrentTabByTag("tag4");
							map_activity.car_point_x=(float) lonTaxi;
							map_activity.car_point_y=(float) latTaxi;
							map_activity.Message_set_Car_Coordinate.sendMessage(map_activity.Message_set_Car_Coordinate.obtainMessage());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				TextView order_class_person1 = ((TextView) findViewById(R.id.order_class_person));
				if (jsonObject.optString("name_class", "").equals("")) {
					order_class_person1.setVisibility(View.INVISIBLE);
				} else {
					order_class_person1.setVisibility(View.VISIBLE);
					order_class_person1.setText(jsonObject.optString("name_class", ""));
				}

				TextView order_where_person1 = ((TextView) findViewById(R.id.order_where_person));
				// GONE, unlike the rows above, removes the destination row's space entirely.
				if (jsonObject.optString("adress_kuda", "").equals(""))
				{
					order_where_person1.setVisibility(View.GONE);
				}
				else {
					order_where_person1.setVisibility(View.VISIBLE);
					order_where_person1.setText("->" + jsonObject.optString("adress_kuda", "").toString());
				}
				id = jsonObject.optString("id", "");
				// Only the form that starts a countdown sets its length, defaulting to 10 seconds
				// when timer_waiting is absent.
				if (Tools.Zakaz_forma == null) {
					i_time = jsonObject.optInt("timer_waiting", 10);
				}
				RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
				// Any rating strictly between 0 and 10 shows as half a star; otherwise it is
				// divided by 10, so 45 shows 4.5 stars and 0 shows none. A non-numeric rating
				// throws NumberFormatException, which the JSONException handler does not catch.
				Float rat = Float.valueOf(jsonObject.optString("rating", "0").toString());
				if (rat>0 && rat<10){
					ratingBar.setRating(0.5f);
				}else {
					ratingBar.setRating(rat/10);	
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs for every form, including one opened while a countdown is already running.
		play_sound();

		// Only the first form creates timer1 and the thread and records its intent. Later forms
		// skip this, so canceled always stops that shared timer.
		if (Tools.Zakaz_forma == null) {
			timer1 = new Timer();
			Thread_zakaz = new Thread(this);
			Thread_zakaz.start();
			Tools.Zakaz_forma = getIntent();
		}
		textView_zakaz = (TextView) findViewById(R.id.textView_zakaz);
		// Tapping the address brings MainActivity forward unless the map is active; the form
		// itself stays open.
		textView_zakaz.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!map_activity.bool_activ) {
					PendingIntent pi = PendingIntent.getActivity(Tools.activ_,
							0, new Intent(Tools.activ_, MainActivity.class), 0);
					try {
						pi.send();
					} catch (CanceledException e) {

						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Built on the main thread while the activity is constructed, so messages posted by Task1 from
	 * the timer thread are handled here on the UI thread. With timer_waiting 3, the ticks at 0, 1
	 * and 2 seconds show 3, 2 and 1, and the tick at 3 seconds sends auto_false.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (i_time <= 0) {
				WsService.SendText_w("{\"SET_PERSON_ORDER\":[{\"id_order\":\"" + id
						+ "\", \"action\":\"auto_false\", \"poziv\":\"" + Tools.poziv_
						+ "\", \"time_zone\":\"\" " + ",\"pass\":\"" + Tools.pass_
						+ "\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\",\"gps_lat\":\"" + Tools.lat + "\",\"gps_lon\":\"" + Tools.lon + "\"}]}");
				canceled(false);
				finish();
				activ_person.finish(); // a form opened meanwhile shares this countdown
			} else {
				MainActivity.vibrations();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// The post-decrement shows the value before it is reduced.
					myTitle_.setText("Отмена через-" + Integer.toString(i_time--));
				} else {
					i_time--;
				}
			}
		}
	};

	/**
	 * Scales the longitude difference by the cosine of lat1, takes the Euclidean length of the
	 * degree differences, then multiplies by 111.2 and divides by 1000. Unlike distanceTo,
	 * latitude comes before longitude here.
	 */
	public static double res_dist22(double lat1, double lon1, double lat2, double lon2) {
		double latLonDist = ((Math.sqrt((lat1 - lat2) * (lat1 - lat2) + Math.cos(Math.PI * lat1 / 180) * (lon1 - lon2) * (lon1 - lon2) * Math.cos(Math.PI * lat1 / 180))) * 111.2) / 1000;

		return latLonDist;
	}

	/**
	 * Haversine great-circle distance in kilometres on a sphere of radius 6371. For two points one
	 * degree of latitude apart, latDistance is 0.01745 rad, a is about 7.6e-5, c is about 0.01745,
	 * and the result is about 111.19 km.
	 */
	public static double distanceTo(double srcLon, double srcLat, double dstLon, double dstLat) {
		final int R = 6371; // Radius of the earth, km

		Double latDistance = toRadians(dstLat - srcLat);
		Double lonDistance = toRadians(dstLon - srcLon);

		Double a = sin(latDistance / 2) * sin(latDistance / 2)
				+ cos(toRadians(srcLat)) * cos(toRadians(dstLat)) * sin(lonDistance / 2)
				* sin(lonDistance / 2);

		Double c = 2 * atan2(sqrt(a), sqrt(1 - a));

		return c * R;
	}

    protected static AudioClass getAudioClip(String audioPath) {
        return new AudioClass(audioPath, "Name");
    }
	/**
	 * Creates the SoundNotif only once and reuses it for every later order. A saved
	 * ring_person_order value takes precedence over the bundled raw sound.
	 */
	public static void play_sound() {
		if (sound == null) {
			if (Tools.loadText("ring_person_order").length() > 0) {
				sound = new SoundNotif(Tools.activ_, "ring_person_order", "default",
						Tools.loadText("ring_person_order").toString(), true, null);
			} else {
				sound = new SoundNotif(Tools.activ_, "person_order_sound", "default",
						"android.resource://" + Tools.activ_.getApplicationContext().getPackageName() + "/" + R.raw.b, true, null);
			}
		}
		sound.start();
	}

	/**
	 * Lists array_time in a dialog. The chosen entry is sent as time_zone with action true, and
	 * the last-created form is then closed through activ_person. Because id and the list are
	 * static, the values of the newest form are used.
	 */
	public static void dialogs(Context context) {
		LinearLayout ll = new LinearLayout(context);
		AlertDialog.Builder ad1 = new AlertDialog.Builder(context);
		ad1.setIcon(android.R.drawable.ic_dialog_info).setView(ll)
				.setTitle("Буду через Час:Мин").setAdapter(array_time, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						String s = list_zake_time[item].toString();

						WsService.SendText_w("{\"SET_PERSON_ORDER\":[{\"id_order\":\"" + id
								+ "\", \"action\":\"true\", \"poziv\":\"" + Tools.poziv_
								+ "\", \"time_zone\":\"" + s + "\" " + ",\"pass\":\"" + Tools.pass_
								+ "\",\"version\":\"" + Tools.versionName
								+ "\",\"name\":\"android\",\"gps_lat\":\"" + Tools.lat + "\",\"gps_lon\":\"" + Tools.lon + "\"  }]}");
						canceled(true);
						activ_person.finish();
					}
				});

		AlertDialog alert = ad1.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	/**
	 * Clearing Tools.Zakaz_forma lets the next order start a fresh countdown. bull is true only
	 * for an acceptance, which also switches MainActivity to tag1. timer1 exists only after a form
	 * has started a countdown; before that, the cancel call throws NullPointerException.
	 */
	public static void canceled(Boolean bull) {
		Tools.Zakaz_forma = null;
		PendingIntent pi = PendingIntent.getActivity(Tools.activ_, 0, new Intent(Tools.activ_, MainActivity.class),
				0);
		try {
			pi.send();
		} catch (CanceledException e2) {
			e2.printStackTrace();
		}
		try {
			if (bull)
				MainActivity.tabHost.setCurrentTabByTag("tag1");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        if(mp != null) {
            try {
                mp.release();
                mp=null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		timer1.cancel();
		Thread_zakaz = null;

	}

	/**
	 * Releases mp when it is set and stops timer1 as canceled does, but leaves Tools.Zakaz_forma
	 * and the current tab unchanged, then replaces timer2 with a new Timer.
	 */
	public static void halp() {
        if(mp != null) {
            try {
                mp.release();
                mp=null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		timer1.cancel();
		timer2 = new Timer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sound != null) {
			sound.stop();
		}
	}
	@Override
	public void onClick(View v) {

		// Each button sends the order id with its action and an empty time_zone, except when an
		// accept goes through the time dialog.
		switch (v.getId()) {
			case R.id.false_zakaz:
				WsService.SendText_w("{\"SET_PERSON_ORDER\":[{\"id_order\":\"" + id
						+ "\", \"action\":\"false\", \"poziv\":\"" + Tools.poziv_
						+ "\", \"time_zone\":\"\" " + ",\"pass\":\"" + Tools.pass_
						+ "\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\",\"gps_lat\":\"" + Tools.lat + "\",\"gps_lon\":\"" + Tools.lon + "\"}]}");
				canceled(false);
				finish();
				break;
			case R.id.true_zakaz:
				// If the order has no time choices, it is accepted at once with an empty
				// time_zone.
				if (list_zake_time.length > 0)
					dialogs(this);
				else {
					WsService.SendText_w("{\"SET_PERSON_ORDER\":[{\"id_order\":\"" + id
							+ "\", \"action\":\"true\", \"poziv\":\"" + Tools.poziv_
							+ "\", \"time_zone\":\"\" " + ",\"pass\":\"" + Tools.pass_
							+ "\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\",\"gps_lat\":\"" + Tools.lat + "\",\"gps_lon\":\"" + Tools.lon + "\"}]}");
					canceled(true);
					finish();
				}
				break;
		}

	}

	/**
	 * Back is ignored, so the form closes only through its buttons, the time dialog or the
	 * timeout.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * Returns false without calling the superclass, so the activity's default key handling is
	 * skipped.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void run() {
		timer1.scheduleAtFixedRate(new Task1(), 0, 1000);
	}

	/**
	 * Clears Thread_zakaz, cancels timer2 and closes this form; timer2 must already have been
	 * created by halp.
	 */
	class Task2 extends TimerTask {
		public void run() {
			Thread_zakaz = null;
			timer2.cancel();
			finish();
		}
	}

	/**
	 * Each tick only posts an empty message, so all countdown logic and view updates happen in
	 * handler on the UI thread.
	 */
	class Task1 extends TimerTask {
		public void run() {
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);
		}
	}
}

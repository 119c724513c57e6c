/*
 * Builds the five-tab main screen and keeps the shared Tools.activ_ pointing at it, so the static
 * handlers, dialogs and helpers here can reach the UI from any class. Other code posts to the
 * static handlers to play a sound, send a line to the server, mark the chat or work tab, or set
 * the action bar subtitle. On creation it fills the tabs, asks for permissions, loads the saved
 * settings with load_tools (which starts or redirects WsService) and asks for updates. The options
 * menu opens the sorting, server, organization and exit dialogs.
 */
package com.priterio.taxiweb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.priterio.taxiweb.dialogs.dialog_form;
import com.priterio.taxiweb.form_parking.Raions_form;
import com.priterio.taxiweb.form_parking.susp_form;
import com.priterio.taxiweb.form_work_driver.work_driver_form;
import com.priterio.taxiweb.gps.map_activity;
import com.priterio.taxiweb.internet_con.Request_Update;
import com.priterio.taxiweb.messages.message_form;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

/**
 * The app's start: five tabs (work, parkings, chat, map, free orders), the saved settings and the
 * dispatch connection.
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends TabActivity {
	/**
	 * Set once in onCreate; other screens switch tabs through it by tag.
	 */
	public static TabHost tabHost;
	public static boolean isWindowFocused;
	/**
	 * Public shared value, left at the empty string by the code here.
	 */
	public static String param_show_tab = "";
	/**
	 * 0 until the connection dialog has been shown once; load_tools then sets it to 1.
	 */
	public static int bool_s = 0;

	/**
	 * Same order as the activity classes in onCreate: index 0 is the work tab and index 2 the chat
	 * tab, and tab i gets the tag "tag" + (i + 1).
	 */
	static final String[] tab_names = { "Работа", "Стоянки", "Чат", "Карта", "Заказы" };
	/** The tabs' indicators: the chat's unread mark and the work tab's shift icon. */
	static TextView[] tab_views = new TextView[tab_names.length];

	/**
	 * Takes a String in msg.obj and hands it to WsService.SendText_w, which queues it on the
	 * connection's writer thread.
	 */
	public static Handler Message_send_web = new Handler() {
		public void handleMessage(Message msg) {
			WsService.SendText_w((String) msg.obj);
		}
	};

	/**
	 * obj 1: a new free order or parking order, 2: a server message, 3: a chat message.
	 */
	public static Handler Message_ring_call = new Handler() {
		public void handleMessage(Message msg) {
			int ring;
			// msg.obj must be an Integer. Any code other than 1 to 3 returns without a sound.
			switch ((Integer) msg.obj) {
			case 1:
				ring = R.raw.ping;
				break;
			case 2:
				ring = R.raw.message;
				break;
			case 3:
				ring = R.raw.z;
				break;
			default:
				return;
			}
			// The name passed is "ring_" plus the code, for example "ring_2" for a server message,
			// together with the matching raw sound.
			new SoundNotif(Tools.activ_, "ring_" + msg.obj, "default", ring, false, null).start();
		}
	};

	public static Handler hRefreshs_message_icon_chat = new Handler() {
		public void handleMessage(Message msg) {
			// The mark stays until the chat tab is selected, because onTabChanged then restores
			// the plain name.
			tab_views[2].setText(tab_names[2] + " (*)");
		}
	};

	public static Handler hRefreshs_message_icon_work_status_1 = new Handler() {
		public void handleMessage(Message msg) {
			// paw_off and paw_on (the next handler) replace each other as the work tab's top icon.
			tab_views[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.paw_off, 0, 0);
		}
	};

	public static Handler hRefreshs_message_icon_work_status_2 = new Handler() {
		public void handleMessage(Message msg) {
			tab_views[0].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.paw_on, 0, 0);
		}
	};

	public static Handler ActionBar_setText = new Handler() {
		public void handleMessage(Message msg) {
			// Needs Tools.activ_ set by onCreate before any message arrives.
			Tools.activ_.getActionBar().setSubtitle((String) msg.obj);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Set first, because load_tools, the handlers and the dialogs all reach the activity
		// through Tools.activ_.
		Tools.activ_ = this;
		try {
			// Every request body carries this version. If the lookup fails, the field keeps its
			// earlier value.
			Tools.versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		tabHost = getTabHost();
		Class<?>[] tabs = { work_driver_form.class, Raions_form.class, message_form.class,
				map_activity.class, susp_form.class };
		for (int i = 0; i < tabs.length; i++) {
			tab_views[i] = new TextView(this);
			tab_views[i].setText(tab_names[i]);
			tab_views[i].setGravity(Gravity.CENTER);
			// Each tab gets its own TextView indicator so the handlers above can change its text
			// or icon later.
			tabHost.addTab(tabHost.newTabSpec("tag" + (i + 1)).setIndicator(tab_views[i])
					.setContent(new Intent(this, tabs[i])));
		}
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				// "tag3" is the chat tab; opening it clears the unread mark.
				if (tabId.equals("tag3"))
					tab_views[2].setText(tab_names[2]);
			}
		});

		// Runtime requests exist only from API 23. Earlier versions grant these at install, and
		// the result is not handled here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);

		// The settings are loaded first so that the update request uses the saved
		// login_organization.
		load_tools();
		new Request_Update().execute("zapros_update_json.php?", "logi=" + Tools.login_organization, "zapros_update");
	}

	/**
	 * Loads the saved settings into Tools; with no server address asks for one (once), else
	 * connects, again when the address changed.
	 */
	public static void load_tools() {
		// The old host:port is taken before reloading, so that it can be compared with the new one
		// at the end.
		String address = Tools.ip_adres_base + ":" + Tools.port_organization;
		Tools.ip_adres_base = Tools.loadText("ip_adres_base");
		Tools.port_organization = Tools.loadText("port_organization");
		// An empty saved login keeps the current value. sorting_say must parse as an int, or
		// parseInt throws.
		if (Tools.loadText("login_organization").length() > 0)
			Tools.login_organization = Tools.loadText("login_organization");
		Tools.poziv_ = Tools.loadText("taxicq_poziv");
		Tools.pass_ = Tools.loadText("taxicq_password");
		if (Tools.loadText("sorting_say").length() > 0)
			Tools.sorting_say = Integer.parseInt(Tools.loadText("sorting_say"));

		if (Tools.ip_adres_base.length() == 0) {
			// The prompt appears once per process, even if load_tools runs again while the address
			// is still empty.
			if (bool_s == 0) {
				bool_s = 1;
				dialog_form.show_str_Dialog_Box_conect(Tools.activ_, "");
			}
		} else if (Tools.service_ == null) {
			// First run with an address: starting WsService sets Tools.service_ and opens the
			// connection.
			Tools.activ_.startService(new Intent(Tools.activ_, WsService.class));
		} else if (!address.equals(Tools.ip_adres_base + ":" + Tools.port_organization)) {
			// The service is already running and the address changed (for example, port 5000
			// became 5001), so the socket is dropped and reopened. If the address is unchanged,
			// nothing happens.
			Tools.service_.reconnect();
		}
	}

	public static void close_aplication() {
		// Stopping the service ends its threads and releases its locks before the activity closes.
		Tools.activ_.stopService(new Intent(Tools.activ_, WsService.class));
		Tools.activ_.finish();
	}

	public static void vibrations() {
		((Vibrator) Tools.activ_.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
	}

	public static void vibrations_cancel() {
		((Vibrator) Tools.activ_.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
	}

	public static void task(String text) {
		Toast.makeText(Tools.activ_, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks for the call sign and password and sends them for registration.
	 */
	public void regDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.reg_user);
		dialog.setTitle("Регистрация");
		final EditText poziv = (EditText) dialog.findViewById(R.id.editText_poziv_);
		final EditText pass = (EditText) dialog.findViewById(R.id.editText_pass);
		((Button) dialog.findViewById(R.id.ok_dialog)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tools.poziv_for_reg = poziv.getText().toString().trim();
				Tools.pass_for_reg = pass.getText().toString().trim();
				// Both values are trimmed and kept in Tools before being sent inside
				// SET_REGISTRATION with the app version.
				WsService.SendText_w("{\"SET_REGISTRATION\":[{\"poziv\":\"" + Tools.poziv_for_reg + "\",\"pass\":\""
						+ Tools.pass_for_reg + "\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\"}]}");
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public boolean isInteractive() {
		// True while the screen is on; PowerManager.isInteractive needs API 20.
		return ((PowerManager) getSystemService(Context.POWER_SERVICE)).isInteractive();
	}

	public void showDirections(double lat, double lon, String address) {
		// When the address is empty, the query repeats the coordinates instead. For example,
		// 55.75, 37.62 with "" gives "geo:55.75,37.62?q=55.75%2C37.62".
		startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("geo:" + lat + "," + lon + "?q=" + Uri.encode(address.length() > 0 ? address : lat + "," + lon))));
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Static copy of the last focus change, readable without an activity reference.
		isWindowFocused = hasFocus;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_sorting:
			susp_form.dialog();
			return true;
		case R.id.action_ip:
			dialog_form.show_Editer_IP_Dialog_Box(this);
			return true;
		case R.id.action_organization:
			dialog_form.showCustomDialog(1);
			return true;
		case R.id.action_exit:
			dialog_form.createDialog_exit(this).show();
			return true;
		}
		// Any item other than the four handled ones goes to the default handling.
		return super.onOptionsItemSelected(item);
	}
}

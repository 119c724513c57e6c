/*
 * Runs two background threads that share the running flag. One connects, reads and waits before
 * reconnecting. The other polls every 200 ms and sends a status once Tools.endTime is due. The
 * reader resets endTime to 0 on each connect, so the poller sends a status within about 200 ms.
 * reconnect shortens the wait by setting reconnect_now and closing the socket. While the service
 * lives, it holds a wake lock and a Wi-Fi lock, and it publishes each GPS fix to Tools, susp_form
 * and the map.
 */
package com.priterio.taxiweb.pinta.ws_service.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;

import com.priterio.taxiweb.Message_command_list;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.form_parking.susp_form;
import com.priterio.taxiweb.gps.map_activity;
import com.priterio.taxiweb.pinta.ws_service.WsManager;

import java.io.BufferedReader;

/**
 * Keeps the dispatch connection: reads the server's lines on a thread of its own and hands each to
 * Message_command_list; sends GET_STATUS on connecting and whenever Tools.endTime has passed, and
 * connects again Tools.tim_out_reconect seconds after the connection broke. Also the GPS source.
 */
public class WsService extends Service implements LocationListener {
	/**
	 * The latest GPS fix, or null until one is known; the taxometer reads it every second.
	 */
	public static Location location_def;
	public static LocationManager locationManager;

	private PowerManager.WakeLock wakeLock;
	private WifiManager.WifiLock wifiLock;
	private Handler form_socket;
	/**
	 * Volatile because the main thread writes these flags while the two background threads read
	 * them.
	 */
	private volatile boolean running;
	private volatile boolean reconnect_now;

	/**
	 * Callable from any thread, since WsManager writes on its own thread.
	 */
	public static void SendText_w(String str_) {
		WsManager.getWsManager().send(str_);
	}

	@Override
	@SuppressLint("MissingPermission")
	public void onCreate() {
		super.onCreate();
		Tools.service_ = this;
		// Created here, on the main thread, so that the handler delivers there.
		form_socket = Message_command_list.Message_refresh_Form_Socket;

		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, Tools.wakelockName);
		// Keeps the CPU running while the service lives; onDestroy releases it.
		wakeLock.acquire();
		wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
				.createWifiLock(WifiManager.WIFI_MODE_FULL, Tools.wifilockName);
		wifiLock.acquire();

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Asks for fixes at most once a second with no minimum distance. A missing permission
			// only skips GPS; the connection still starts.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
			location_def = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		running = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				connection();
			}
		}, "WsService").start();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					// Sends nothing while disconnected. After a connect, endTime 0 means the first
					// status is due at once.
					if (WsManager.getWsManager().isConnected() && System.currentTimeMillis() >= Tools.endTime)
						get_status();
					pause();
				}
			}
		}, "WsService-status").start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY tells the system to recreate the service after killing it.
		return START_STICKY;
	}

	/**
	 * Drops the connection and opens it again at once, with the settings now in Tools.
	 */
	public void reconnect() {
		// The flag is set before the socket is closed, so the wait loop skips its delay. Closing
		// makes readLine end, and the outer loop reconnects with the current Tools values.
		reconnect_now = true;
		WsManager.getWsManager().disconnect();
	}

	void connection() {
		while (running) {
			try {
				BufferedReader in = WsManager.getWsManager().connect(Tools.ip_adres_base,
						Integer.parseInt(Tools.port_organization.trim()));
				// Marks the first status as due now.
				Tools.endTime = 0;
				String line;
				while (running && (line = in.readLine()) != null) {
					Message message = form_socket.obtainMessage();
					message.obj = line;
					// Each line goes to the main thread's handler in the order it was read.
					form_socket.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			WsManager.getWsManager().disconnect();
			// For example, tim_out_reconect 5 waits 5000 ms, checked every 200 ms.
			Tools.endTime_reconect = System.currentTimeMillis() + Tools.tim_out_reconect * 1000L;
			while (running && !reconnect_now && System.currentTimeMillis() < Tools.endTime_reconect) {
				pause();
			}
			// Cleared so the next break waits the full delay again.
			reconnect_now = false;
		}
	}

	void get_status() {
		// The next status is due from now; set before sending, so a reply that resets it is kept.
		Tools.endTime = System.currentTimeMillis() + Tools.tim_out * 1000L;
		SendText_w(Tools.command_GET_STATUS_2[0] + Tools.poziv_ + Tools.command_GET_STATUS_2[1] + Tools.pass_
				+ Tools.command_GET_STATUS_2[2] + Tools.lat + Tools.command_GET_STATUS_2[3] + Tools.lon
				+ Tools.command_GET_STATUS_2[4] + Tools.versionName + Tools.command_GET_STATUS_2[5]);
	}

	private static void pause() {
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, which catching InterruptedException clears.
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		location_def = location;
		// Kept as strings because the request bodies paste them in directly.
		Tools.lat = Double.toString(location.getLatitude());
		Tools.lon = Double.toString(location.getLongitude());
		Tools.speed = location.getSpeed();
		susp_form.updateLoc();
		Message message = map_activity.Message_set_map.obtainMessage();
		message.obj = location;
		map_activity.Message_set_map.sendMessage(message);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onDestroy() {
		// The threads see the flag within one pause. Disconnecting ends a blocked readLine.
		running = false;
		WsManager.getWsManager().disconnect();
		locationManager.removeUpdates(this);
		if (wakeLock.isHeld())
			wakeLock.release();
		if (wifiLock.isHeld())
			wifiLock.release();
		// Clears the shared reference only if it still points to this instance.
		if (Tools.service_ == this)
			Tools.service_ = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

package com.priterio.taxiweb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Does the device's part for the app under Robolectric, for the tests and the launcher alike:
 * grants the permissions, lets the media player know the app's sounds, creates MainActivity and
 * each tab's activity, creates each activity and service the app starts, and runs the main looper.
 */
public class Device {
	public final Application app = RuntimeEnvironment.getApplication();
	/** Every activity created, in order: MainActivity, the five tabs, then what the app started. */
	public final List<Activity> activities = new ArrayList<>();
	/** Every Intent the app started, including those no activity of the app answers. */
	public final List<Intent> started = new ArrayList<>();
	final List<ServiceController<? extends Service>> services = new ArrayList<>();

	/** Saves a setting as if typed into the app's dialogs. */
	public static void save(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, value).commit();
	}

	public Device() {
		// The app's statics outlive one test's Android environment: start as a new process does.
		Tools.Zakaz_forma = null;
		Tools.tim_out = 60;
		Tools.tim_out_reconect = 15;
		Tools.rec_say = -1;
		Tools.poziv_for_reg = "";
		Tools.pass_for_reg = "";
		MainActivity.bool_s = 0;
		MainActivity.param_show_tab = "";
		SoundNotif.queue.clear();
		ShadowApplication shadow = shadowOf(app);
		shadow.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		for (int sound : new int[] { R.raw.b, R.raw.message, R.raw.music, R.raw.ping, R.raw.z }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
					Uri.parse("android.resource://" + app.getPackageName() + "/" + sound)),
					new ShadowMediaPlayer.MediaInfo(1000, 0));
		}
		activities.add(Robolectric.buildActivity(MainActivity.class).setup().get());
		for (int i = 1; i <= 5; i++) {
			Intent tab = shadowOf(shadowOf(MainActivity.tabHost).getSpecByTag("tag" + i)).getContentAsIntent();
			activities.add(Robolectric.buildActivity(activityClass(tab), tab).setup().get());
		}
		pump();
	}

	@SuppressWarnings("unchecked")
	static Class<? extends Activity> activityClass(Intent intent) {
		try {
			return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper and starts what the app asked for, until nothing more is pending. */
	@SuppressWarnings("unchecked")
	public void pump() {
		ShadowApplication shadow = shadowOf(app);
		boolean more = true;
		while (more) {
			more = false;
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent;
			List<Intent> starts = new ArrayList<>();
			while ((intent = shadow.getNextStartedActivity()) != null)
				starts.add(0, intent); // Robolectric hands out the newest first
			for (Intent start : starts) {
				more = true;
				started.add(start);
				if (start.getComponent() != null && start.getComponent().getPackageName().equals(app.getPackageName()))
					activities.add(Robolectric.buildActivity(activityClass(start), start).setup().get());
			}
			while ((intent = shadow.getNextStartedService()) != null) {
				more = true;
				try {
					Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
					services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			while ((intent = shadow.getNextStoppedService()) != null) {
				more = true;
				for (ServiceController<? extends Service> service : new ArrayList<>(services)) {
					if (service.get().getClass().getName().equals(intent.getComponent().getClassName())) {
						service.destroy();
						services.remove(service);
					}
				}
			}
		}
	}

	/** Pumps until the condition holds; false when it did not within the time given. */
	public boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			pump();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** The newest activity of the type, or null. */
	public <T extends Activity> T last(Class<T> type) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (type.isInstance(activities.get(i)))
				return type.cast(activities.get(i));
		}
		return null;
	}

	/** Stops the app: its services and activities. */
	public void close() {
		for (ServiceController<? extends Service> service : services)
			service.destroy();
		services.clear();
	}
}

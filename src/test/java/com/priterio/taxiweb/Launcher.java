package com.priterio.taxiweb;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: saves the connection settings given as -D properties, runs the app for -Dseconds
 * and prints each screen, dialog and toast that opens with the texts it shows. Run by the README's
 * start command (mvn test -Dtest=Launcher ...), not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	static final String[] SETTINGS = { "ip_adres_base", "port_organization", "login_organization", "taxicq_poziv",
			"taxicq_password" };

	@Test
	public void run() throws Exception {
		for (String key : SETTINGS) {
			if (System.getProperty(key) != null)
				Device.save(key, System.getProperty(key));
		}
		Device device = new Device();
		int screens = 0, dialogs = 0, toasts = 0;
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 30);
		while (System.currentTimeMillis() < end) {
			device.pump();
			for (; screens < device.activities.size(); screens++) {
				Activity activity = device.activities.get(screens);
				System.out.println("== screen " + activity.getClass().getSimpleName() + "\n" + AppTest.texts(activity));
			}
			List<Dialog> shown = ShadowDialog.getShownDialogs();
			for (; dialogs < shown.size(); dialogs++)
				System.out.println("== dialog\n" + AppTest.texts(shown.get(dialogs)));
			List<Toast> shownToasts = shadowOf(device.app).getShownToasts();
			for (; toasts < shownToasts.size(); toasts++)
				System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
			Thread.sleep(100);
		}
		device.close();
	}
}

package com.priterio.taxiweb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.DispatchServer;

/**
 * The app as the driver runs it, against the dispatch server stand-in: settings saved, the app
 * started by start(), server lines in with serve(), what the app sends out with sent().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected DispatchServer server;
	protected Device device;
	protected int port;

	@Before
	public void settings() throws Exception {
		server = new DispatchServer("org_demo", "127.0.0.1", "2.3", null, new File("target/photos"));
		port = server.start(0, -1)[0];
		Device.save("ip_adres_base", "127.0.0.1");
		Device.save("port_organization", Integer.toString(port));
		Device.save("taxicq_poziv", "101");
		Device.save("taxicq_password", "pw");
	}

	@After
	public void close() {
		if (device != null)
			device.close();
		server.close();
	}

	/** Starts the app and waits for its first GET_STATUS. */
	protected void start() throws Exception {
		device = new Device();
		sent("GET_STATUS");
	}

	/** Sends a server line and waits for the dialog or screen it opens. */
	protected void serve(String line) {
		int before = ShadowDialog.getShownDialogs().size() + device.activities.size();
		assertTrue("nothing opened for " + line,
				serve(line, () -> ShadowDialog.getShownDialogs().size() + device.activities.size() > before));
	}

	/** Sends a server line that opens nothing and waits, at most 5 seconds, for the state the test asserts next. */
	protected boolean serve(String line, BooleanSupplier shown) {
		server.send(line);
		return device.waitFor(shown, 5000);
	}

	/** The next line the app sends with this command, skipping others; fails after 5 seconds. */
	protected String sent(String command) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			device.pump();
			String line = server.next(50);
			if (line != null && line.startsWith("{\"" + command + "\""))
				return line;
		}
		throw new AssertionError("the app sent no " + command);
	}

	/** Waits for an activity of the type to be opened. */
	protected <T extends Activity> T opened(Class<T> type) {
		assertTrue(type.getSimpleName() + " did not open", device.waitFor(() -> device.last(type) != null, 5000));
		return device.last(type);
	}

	protected static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("no dialog", dialog);
		return dialog;
	}

	/** All texts a view shows, one a line. */
	public static String texts(View view) {
		StringBuilder text = new StringBuilder();
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0)
			text.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				text.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return text.toString();
	}

	public static String texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}
}

/*
 * Drives the free-orders tab, susp_form, with LIST_FOR_SAY lines. list() replaces the rows and
 * waits until both the row count and Tools.rec_say match the orders sent. shown() reads back each
 * row's address and distance, sortBy() picks an entry in the sorting menu, and fix() feeds a GPS
 * position. The tests check the sortings, when a new list rings, taking an order with and without
 * a time choice, and that distances follow the latest fix.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priterio.taxiweb.form_parking.susp_form;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 10: LIST_FOR_SAY on the free-orders tab; the order distances. */
public class FreeOrdersTest extends AppTest {

	/**
	 * LENINA and SADOVAYA lie 0.01 and 0.03 degrees of latitude north of 55.0 at the same
	 * longitude; MIRA has no coordinates but offers two time_zone choices.
	 */
	static final String LENINA = "{\"id\":10,\"adress\":\"Ленина 5\",\"payment\":\"300\",\"time_order\":\"12:10\",\"lat\":\"55.01\",\"lon\":\"37\"}",
			SADOVAYA = "{\"id\":11,\"adress\":\"Садовая 3\",\"payment\":\"150\",\"time_order\":\"12:50\",\"lat\":\"55.03\",\"lon\":\"37\"}",
			MIRA = "{\"id\":12,\"adress\":\"Мира 1\",\"payment\":\"500\",\"time_order\":\"12:30\",\"time_zone\":[\"00:15\",\"00:30\"]}";

	void list(String... orders) {
		// Clearing first means the wait cannot pass on the old rows when the new list has the same
		// length.
		rows().removeAllViews();
		server.send("{\"LIST_FOR_SAY\":[" + String.join(",", orders) + "]}");
		assertTrue(device.waitFor(() -> rows().getChildCount() == orders.length && Tools.rec_say == orders.length, 3000));
	}

	ViewGroup rows() {
		return (ViewGroup) device.last(susp_form.class).findViewById(R.id.main_tab);
	}

	/** Each row's address and distance. */
	String shown() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows().getChildCount(); i++)
			s.append(((TextView) rows().getChildAt(i).findViewById(R.id.order_name)).getText()).append(' ')
					.append(((TextView) rows().getChildAt(i).findViewById(R.id.order_rast)).getText()).append(';');
		return s.toString();
	}

	void sortBy(int item) {
		shadowOf(Tools.activ_).clickMenuItem(R.id.action_sorting);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	void fix(double lat) {
		// Moving the looper clock 2 seconds before reading SystemClock gives each fix a later
		// elapsed time than the one before.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		l.setLatitude(lat);
		l.setLongitude(37);
		shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		device.pump();
	}

	@Test
	public void listsSortsRingsAndTakesOrders() throws Exception {
		start();
		Tools.sorting_say = 0;
		list(MIRA, LENINA, SADOVAYA);
		// Sorting 0 expects ids 10, 11, 12 rising, whatever order the server sent them in.
		assertEquals("Ленина 5 ;Садовая 3 ;Мира 1 ;", shown());
		assertTrue("no ring for the first list", SoundNotif.queue.isEmpty());
		// The expected orders match time_order rising (12:10, 12:30, 12:50), time_order falling,
		// and payment falling (500, 300, 150); index 0 is unused.
		String[] sorted = { "", "Ленина 5 ;Мира 1 ;Садовая 3 ;", "Садовая 3 ;Мира 1 ;Ленина 5 ;", "Мира 1 ;Ленина 5 ;Садовая 3 ;" };
		for (int i = 1; i <= 3; i++) {
			sortBy(i);
			assertEquals("sorting " + i, sorted[i], shown());
		}

		// A list longer than the one shown is expected to ring; the shorter one after it must add
		// no ring.
		list(MIRA, LENINA, SADOVAYA, "{\"id\":13,\"adress\":\"Тверская 7\",\"payment\":\"200\"}");
		int rings = SoundNotif.queue.size();
		assertTrue("more orders ring", rings > 0);
		list(LENINA);
		assertEquals(rings, SoundNotif.queue.size());

		rows().getChildAt(0).performClick();
		// -1 is the positive button; the row clicked is LENINA, which has no time choice, so
		// time_zone goes out empty.
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		String line = sent("ACTION_OVER_ORDER");
		assertTrue(line, line.contains("\"id_order\":\"10\", \"action\":\"true\"") && line.contains("\"time_zone\":\"\""));

		// From the fifth tab, taking an order with a time choice is expected to switch back to
		// tag1.
		MainActivity.tabHost.setCurrentTabByTag("tag5");
		list(MIRA);
		rows().getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
		device.pump();
		// Item 1 of MIRA's choices is "00:30".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		line = sent("ACTION_OVER_ORDER");
		assertTrue(line, line.contains("\"id_order\":\"12\"") && line.contains("\"time_zone\":\"00:30\""));
		assertEquals("tag1", MainActivity.tabHost.getCurrentTabTag());
	}

	@Test
	public void distancesFollowTheFix() throws Exception {
		start();
		Tools.sorting_say = 0;
		list();
		fix(55.0);
		list(LENINA, SADOVAYA);
		// From latitude 55.0, a 0.01 degree difference is 1.112 km and a 0.03 degree difference is
		// 3.336 km.
		assertEquals("Ленина 5 1.112 km;Садовая 3 3.336 km;", shown());
		fix(55.04);
		// Sorting 4 ranks by distance: from 55.04, Sadovaya is now 0.01 degree away and Lenina
		// 0.03.
		sortBy(4);
		assertEquals("Садовая 3 1.112 km;Ленина 5 3.336 km;", shown());
		// an order without coordinates shows no distance
		Tools.sorting_say = 0;
		list(LENINA, MIRA);
		assertEquals("Ленина 5 3.336 km;Мира 1 ;", shown());
	}
}

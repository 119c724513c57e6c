/*
 * Checks the connection loop with the dispatch server: each of the five tab tags shows its
 * expected activity, the app sends GET_STATUS again with the saved call sign and password after
 * the server drops it, a timer_update in a GET_STATUS_POZIV reply sets how often the status is
 * resent, and a GPS fix reaches the next GET_STATUS.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.priterio.taxiweb.form_parking.Raions_form;
import com.priterio.taxiweb.form_parking.susp_form;
import com.priterio.taxiweb.form_work_driver.work_driver_form;
import com.priterio.taxiweb.gps.map_activity;
import com.priterio.taxiweb.messages.message_form;

import org.junit.Test;

public class ConnectionTest extends AppTest {

	@Test
	public void fiveTabsStatusOnConnectOnTimerAndAfterReconnect() throws Exception {
		start();
		// Shortens the reconnect pause from the 15 that Device sets, so the reconnect after
		// disconnectAll can be seen within the 5 seconds that sent() waits.
		Tools.tim_out_reconect = 1;
		Class<?>[] tabs = { work_driver_form.class, Raions_form.class, message_form.class, map_activity.class,
				susp_form.class };
		for (int i = 0; i < 5; i++) {
			MainActivity.tabHost.setCurrentTabByTag("tag" + (i + 1));
			assertEquals(i, MainActivity.tabHost.getCurrentTab());
			// The index is i + 1 because activities starts with MainActivity; for example "tag3"
			// is tab 2 and the third tab activity, message_form.
			assertEquals(tabs[i], device.activities.get(i + 1).getClass());
		}
		MainActivity.tabHost.setCurrentTab(0);
		// A code -1 status with timer_update 60 is expected to show work_driver_form.form_2, and
		// the test waits for that.
		serve("{\"GET_STATUS_POZIV\":[{\"code\":-1,\"timer_update\":60}]}", work_driver_form.form_2::isShown);
		server.disconnectAll();
		// The settings saved in settings(), "101" and "pw", travel in each status request.
		assertTrue(sent("GET_STATUS").contains("\"poziv\":\"101\",\"pass\":\"pw\""));
		// timer_update 1 is expected to end up in Tools.tim_out, so the next GET_STATUS comes from
		// that 1-second timer alone.
		serve("{\"GET_STATUS_POZIV\":[{\"code\":-1,\"timer_update\":1}]}", () -> Tools.tim_out == 1);
		server.received().clear();
		sent("GET_STATUS");
	}

	@Test
	public void gpsFixGoesIntoTheNextStatus() throws Exception {
		start();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(55.75);
		fix.setLongitude(37.62);
		fix.setTime(System.currentTimeMillis());
		// The fix goes through the shadow LocationManager, and pump() delivers it, after which
		// Tools.lat and Tools.lon hold it as strings.
		shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		device.pump();
		assertEquals("55.75", Tools.lat);
		assertEquals("37.62", Tools.lon);
		Tools.endTime = 0;
		assertTrue(sent("GET_STATUS").contains("\"gps_lat\":\"55.75\",\"gps_lon\":\"37.62\""));
	}
}

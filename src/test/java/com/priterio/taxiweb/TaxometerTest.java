/*
 * Checks the taxometer form that is reached from the work tab while an order is on the way:
 * picking a tariff, metering GPS distance and time, pausing, paying, and offering a saved
 * unfinished payment before the form opens. The helpers set the state (code 3 with show_taxom 1
 * shows the taxometer button), feed simulated GPS fixes and advance the main looper's clock.
 * priceRule checks the pricing formula directly.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;

import com.priterio.taxiweb.dialogs.Payment_order;
import com.priterio.taxiweb.form_taxom.Forma_taxometr;
import com.priterio.taxiweb.form_work_driver.work_driver_form;

public class TaxometerTest extends AppTest {

	private View onTheWay() throws Exception {
		start();
		View button = device.last(work_driver_form.class).findViewById(R.id.button_taxom);
		serve("{\"GET_STATUS_POZIV\":[{\"code\":3,\"show_taxom\":1,\"timer_update\":60}]}",
				button::isShown);
		assertEquals(View.VISIBLE, button.getVisibility());
		return button;
	}

	private Location fix(double lat, long time) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(37.6);
		l.setTime(time);
		// Elapsed realtime is set from the same millisecond time, so both clocks agree. The
		// longitude stays fixed, so the distance comes from latitude alone.
		l.setElapsedRealtimeNanos(time * 1000000);
		shadowOf((LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
		device.pump();
		return l;
	}

	private void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void taxometerMetersPaysAndCloses() throws Exception {
		onTheWay().performClick();
		Forma_taxometr form = opened(Forma_taxometr.class);
		sent("GET_LIST_TARIF_TAXOM");
		serve("{\"LIST_TARIF_TAXOM\":[{\"id\":1,\"name\":\"Эконом\",\"posadka\":50,\"km\":1,\"min\":1},"
				+ "{\"id\":2,\"name\":\"Город\",\"posadka\":100,\"km\":20,\"min\":10}]}");
		// Item 1 is the second tariff, Город: 100 for boarding, 20 per km and 10 per minute.
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		Location a = fix(55.75, 1000);
		form.findViewById(R.id.buttonTaxometer_go).performClick();
		Location b = fix(55.76, 3000);
		idle(1);
		form.findViewById(R.id.buttonTaxometer_pause).performClick();
		idle(90);
		form.findViewById(R.id.buttonTaxometer_payment).performClick();
		// The two fixes are 0.01 degree of latitude apart, roughly 1.1 km, so the price is about
		// 100 + 22 + 10 = 132. Only one minute is billed, and the 90 paused seconds add nothing.
		String price = String.valueOf(Math.round(100 + 20 * a.distanceTo(b) / 1000 + 10 * 1));
		assertEquals(price, Tools.loadText("taxom_pay"));
		assertTrue(sent("GET_PAYMENT_TAXOM").contains("\"price_order\":\"" + price + "\""));

		serve("{\"FORM_PAYMENT_TAXOM\":[{\"text\":\"К оплате\"}]}");
		opened(Payment_order.class);
		assertTrue(form.isFinishing());
		assertNull(Forma_taxometr.activ_);
		// Once Payment_order opens, the saved pending price is expected to be cleared.
		assertEquals("", Tools.loadText("taxom_pay"));
	}

	@Test
	public void pendingPaymentIsOfferedFirst() throws Exception {
		// A saved price makes the taxometer button ask first: yes sends that price for payment,
		// and no opens the form.
		Device.save("taxom_pay", "250");
		View button = onTheWay();
		button.performClick();
		assertEquals("Существует не законченая оплата, Хотите завершить оплату?",
				shadowOf((AlertDialog) dialog()).getMessage().toString());
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(sent("GET_PAYMENT_TAXOM").contains("\"price_order\":\"250\""));
		button.performClick();
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		opened(Forma_taxometr.class);
	}

	@Test
	public void priceRule() {
		assertEquals(100 + 20 * 2.5 + 10 * 3, Forma_taxometr.price(100, 20, 10, 2.5, 3), 1e-9);
		// Halves round up: 127.5 gives 128, while 127.49 gives 127.
		assertEquals(128, Forma_taxometr.price_round(127.5));
		assertEquals(127, Forma_taxometr.price_round(127.49));
	}
}

/*
 * Feeds GET_STATUS_POZIV states to the work tab and checks what it shows for each. Code 0 is on
 * the way to the client, with a countdown and a late warning. Code 1 is waiting for the client,
 * with paid waiting minutes added to the sum. Code 3 is the trip, with either the payment button
 * or the taxometer button. Code -1 returns to parkings and -3 is off the line. The state helper
 * fills in a common order (sum 100.5, 300 free waiting seconds, 10 per paid minute) and adds the
 * fields of each case. A second test checks that the clocks ignore the default time zone.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import com.priterio.taxiweb.dialogs.Dialog_info;
import com.priterio.taxiweb.form_work_driver.work_driver_form;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 8: GET_STATUS_POZIV codes -3..3 on the work tab, its clocks and the order sum. */
public class WorkStateTest extends AppTest {

	/** Sends the state and waits for the work tab to show it. */
	void state(int code, String more, BooleanSupplier shown) {
		// The id stays 77 in every state, so the trip state meets the same order whose paid
		// waiting seconds were saved.
		serve("{\"GET_STATUS_POZIV\":[{\"code\":" + code + ",\"timer_update\":60,\"id\":\"77\",\"adress\":\"Ленина 5\","
				+ "\"adress_kuda\":\"Вокзал\",\"name_tarif\":\"Город\",\"sum_disp\":\"100.5\",\"lat\":\"55.75\",\"lon\":\"37.61\","
				+ "\"link_tarif_taxometr\":2,\"kol_free_min_ogidanie\":300,\"za_prostoi\":10," + more + "}]}", shown);
	}

	String text(int id) {
		return ((TextView) device.last(work_driver_form.class).findViewById(id)).getText().toString();
	}

	static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	@Test
	public void workTabFollowsTheOrderStates() throws Exception {
		start();
		// Counted before the first state, so that the route offer it triggers can be told apart
		// from dialogs that were already shown.
		int dialogs = ShadowDialog.getShownDialogs().size();
		state(0, "\"time_system\":\"01.01.2025 12:00:00\",\"time_order_finish\":\"01.01.2025 12:10:30\"",
				() -> ShadowDialog.getShownDialogs().size() > dialogs);
		assertTrue(shown(work_driver_form.form_1) && !shown(work_driver_form.form_2) && shown(work_driver_form.buttonDrove));
		assertEquals("На Заказе", Tools.activ_.getActionBar().getTitle());
		assertEquals("Тариф: Город\nОткуда: Ленина 5\nКуда: Вокзал\nПред.Сумма заказа: 100.5", text(R.id.info_adres));
		assertEquals("До подачи осталось!", text(R.id.inf_order_time));
		// the clock counts on from time_system, one second a tick
		assertTrue(text(R.id.inf_timers), text(R.id.inf_timers).matches("00:10:[0-3]\\d"));
		assertEquals("the route offer", dialogs + 1, ShadowDialog.getShownDialogs().size());

		// time_system is now 30 s past time_order_finish, which turns the notice into the late
		// warning. The client position is unchanged, so no second route offer is expected.
		state(0, "\"time_system\":\"01.01.2025 12:11:00\",\"time_order_finish\":\"01.01.2025 12:10:30\"",
				() -> text(R.id.inf_order_time).equals("Вы Опаздываете!"));
		assertEquals("Вы Опаздываете!", text(R.id.inf_order_time));
		assertEquals("the route is offered once a client position", dialogs + 1, ShadowDialog.getShownDialogs().size());

		// 7:10 waited, 5:00 free: 130 paid seconds, 2 whole minutes: 100.5 + 10 x 2 rounded up
		state(1, "\"time_system\":\"01.01.2025 12:07:10\",\"time_order_wait\":\"01.01.2025 12:00:00\"",
				() -> shown(work_driver_form.buttonClientsSet));
		assertTrue(shown(work_driver_form.buttonClientsSet) && !shown(work_driver_form.buttonDrove));
		assertEquals("Ждем клиента!", text(R.id.inf_order_time));
		assertTrue(text(R.id.inf_timers_wait), text(R.id.inf_timers_wait).matches("00:02:[1-4]\\d"));
		assertEquals("121", text(R.id.inf_pay));

		// on the way the sum keeps the paid seconds saved for the order
		state(3, "\"time_system\":\"01.01.2025 12:08:00\",\"time_order_puty\":\"01.01.2025 12:07:30\",\"show_taxom\":0",
				() -> "На Заказе - в пути".equals(Tools.activ_.getActionBar().getTitle()));
		assertEquals("На Заказе - в пути", Tools.activ_.getActionBar().getTitle());
		assertEquals("121", text(R.id.inf_pay));
		assertTrue(shown(work_driver_form.button_oplata) && !shown(work_driver_form.button_taxom));
		// The same trip with show_taxom 1: the taxometer button replaces the payment button.
		state(3, "\"time_system\":\"01.01.2025 12:08:00\",\"time_order_puty\":\"01.01.2025 12:07:30\",\"show_taxom\":1",
				() -> shown(work_driver_form.button_taxom));
		assertTrue(!shown(work_driver_form.button_oplata) && shown(work_driver_form.button_taxom));

		// Code -1 hides the order form and shows the parkings form, with raiony as the action
		// bar's subtitle.
		state(-1, "\"raiony\":\"Стоянка Центр\"", () -> shown(work_driver_form.form_2));
		assertTrue(!shown(work_driver_form.form_1) && shown(work_driver_form.form_2));
		assertEquals("Стоянка Центр", Tools.activ_.getActionBar().getSubtitle());
		assertEquals("after the order the parkings tab", "tag2", MainActivity.tabHost.getCurrentTabTag());

		// Code -3 with an empty raiony hides both forms and opens Dialog_info.
		state(-3, "\"raiony\":\"\"", () -> !shown(work_driver_form.form_2));
		assertTrue(!shown(work_driver_form.form_1) && !shown(work_driver_form.form_2));
		Activity info = opened(Dialog_info.class);
		assertTrue(texts(info).contains("Вас нет на линии"));
	}

	@Test
	public void clocksReadTheSameInAnyTimeZone() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// A zone far from UTC would show up as an hour offset if the remaining time were formatted
		// as a clock time in the default zone.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Vladivostok"));
		try {
			start();
			state(0, "\"time_system\":\"01.01.2025 12:00:00\",\"time_order_finish\":\"01.01.2025 12:10:30\"",
					() -> text(R.id.inf_timers).matches("\\d+:10:[0-3]\\d"));
			assertTrue(text(R.id.inf_timers), text(R.id.inf_timers).startsWith("00:"));
		} finally {
			// Restored even on failure, because the default zone is shared by every later test in
			// the JVM.
			TimeZone.setDefault(zone);
		}
	}
}

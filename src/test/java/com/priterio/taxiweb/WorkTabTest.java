/*
 * Checks the work tab's buttons and dialogs against the server. Call lists either dial directly or
 * ask the server to call, and a picked wait status is sent back. Each work button sends its
 * command with the driver's login, while leaving the line and SOS wait for confirmation. Payment
 * asks about paid waiting minutes only when whole minutes are due. next and dialed read what the
 * app sent or started after pumping the device.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priterio.taxiweb.form_work_driver.work_driver_form;

import org.junit.Test;

public class WorkTabTest extends AppTest {

	@Test
	public void callDialogsDialOrAskTheServerToCall() throws Exception {
		start();
		serve("{\"LIST_CALL_DISP\":[\"+79001112233\"]}");
		AlertDialog call = (AlertDialog) dialog();
		assertEquals("Вызвать номер: +79001112233", shadowOf(call).getMessage().toString());
		// The negative button dials the listed number directly with ACTION_CALL.
		call.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("tel:+79001112233", dialed());
		// An empty number makes the same button ask the server with SET_CALL_CLIENT, and the
		// number the server returns in RESULT_CALL_CLIENT is dialed.
		serve("{\"LIST_CALL_CLIENT\":[\"\"]}");
		((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		sent("SET_CALL_CLIENT");
		// Counted first, so that the wait ends only when a new activity starts.
		int calls = device.started.size();
		serve("{\"RESULT_CALL_CLIENT\":[\"+79004445566\"]}", () -> device.started.size() > calls);
		assertEquals("tel:+79004445566", dialed());
	}

	@Test
	public void pickedWaitStatusIsSent() throws Exception {
		start();
		serve("{\"LIST_WAIT_STATUS\":[\"Обед\",\"Ремонт\"]}");
		shadowOf((AlertDialog) dialog()).clickOnItem(1);
		assertTrue(sent("SET_WAIT_STATUS").contains("\"select_wait_status\":\"Ремонт\""));
	}

	@Test
	public void workButtonsSendTheirCommandsOffLineAndSosAfterConfirming() throws Exception {
		start();
		serve("{\"GET_STATUS_POZIV\":[{\"code\":0,\"timer_update\":60,\"id\":9,\"adress\":\"Ленина 5\"}]}",
				work_driver_form.form_1::isShown);
		assertEquals(View.VISIBLE, work_driver_form.form_1.getVisibility());
		// buttons and commands are parallel arrays. Both dispatcher call buttons send
		// GET_CALL_DISP, and both SOS buttons send SOS_POZIV.
		int[] buttons = { R.id.call_disp, R.id.status, R.id.news_work, R.id.buttonDrove, R.id.buttonClientsSet,
				R.id.buttonFail, R.id.button_call_client_order, R.id.button_call_disp_order, R.id.out_line,
				R.id.btn_sos_, R.id.buttonCheckoutSOS };
		String[] commands = { "GET_CALL_DISP", "GET_WAIT_STATUS", "GET_LIST_FORUMS", "SET_ARRIVED_POZIV",
				"SET_ON_WAY_POZIV", "SET_ORDER_SPAN", "GET_CALL_CLIENT", "GET_CALL_DISP", "FINISH_JOB", "SOS_POZIV",
				"SOS_POZIV" };
		Activity work = device.last(work_driver_form.class);
		for (int i = 0; i < buttons.length; i++) {
			work.findViewById(buttons[i]).performClick();
			// From index 8 on (leaving the line and the two SOS buttons), nothing may be sent
			// until the confirmation's positive button is clicked.
			if (i >= 8) {
				device.pump();
				assertNull(server.next(100));
				AlertDialog confirm = (AlertDialog) dialog();
				assertTrue(texts(confirm).contains(i == 8 ? "уйти с линии?" : "сигнал SOS?"));
				confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
			assertTrue(next(commands[i]).contains("\"poziv\":\"101\",\"pass\":\"pw\""));
		}
	}

	@Test
	public void paymentAsksToRecalculateOnlyWhenPaidWaitingMinutesAreDue() throws Exception {
		start();
		// Saved waiting seconds are keyed by order id. 59 s makes no whole paid minute, so the sum
		// stays 100 and payment sends 0 without asking.
		Device.save("kol_sec_after-7", "59");
		serve(onTheWay(7), () -> paid().equals("100"));
		work_driver_form.button_oplata.performClick();
		assertTrue(next("GET_PAYMENT").contains("\"kol_sec_wait\":\"0\""));
		// 150 s makes two whole minutes at 10 each, giving 120. Yes sends the 150 s, and skip
		// sends 0.
		Device.save("kol_sec_after-8", "150");
		serve(onTheWay(8), () -> paid().equals("120"));
		work_driver_form.button_oplata.performClick();
		Dialog box = dialog();
		assertTrue(texts(box).contains("платные минуты ожидания, пересчитать оплату?\nДа\nНет\n"));
		box.findViewById(R.id.btn_zapros_ip).performClick();
		assertTrue(next("GET_PAYMENT").contains("\"kol_sec_wait\":\"150\""));
		work_driver_form.button_oplata.performClick();
		dialog().findViewById(R.id.btn_propustit).performClick();
		assertTrue(next("GET_PAYMENT").contains("\"kol_sec_wait\":\"0\""));
	}

	static String onTheWay(int id) {
		return "{\"GET_STATUS_POZIV\":[{\"code\":3,\"timer_update\":60,\"id\":" + id + ",\"show_taxom\":0,"
				+ "\"link_tarif_taxometr\":2,\"za_prostoi\":10,\"sum_disp\":100}]}";
	}

	/** The order's sum with its paid waiting minutes, as the work tab shows it. */
	String paid() {
		return ((TextView) device.last(work_driver_form.class).findViewById(R.id.inf_pay)).getText().toString();
	}

	/** The next line the app sends other than GET_STATUS, which must carry this command. */
	String next(String command) throws Exception {
		String line = null;
		// Polls up to 100 times at 50 ms each, skipping empty polls and GET_STATUS lines, so a
		// command has about five seconds to arrive.
		for (int i = 0; i < 100 && (line == null || line.startsWith("{\"GET_STATUS\"")); i++) {
			device.pump();
			line = server.next(50);
		}
		assertTrue(command + " expected: " + line, line != null && line.startsWith("{\"" + command + "\""));
		return line;
	}

	String dialed() {
		device.pump();
		Intent call = device.started.get(device.started.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call.getDataString();
	}
}

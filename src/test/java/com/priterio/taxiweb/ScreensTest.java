/*
 * Tests several screens, each reached the way the driver reaches it. A server message arrives
 * through serve, or a button is clicked on a form. Then a list row is tapped or a dialog button
 * pressed, and the request read back with sent() is checked. tap() and click() wrap the list and
 * dialog presses, and pickZone() runs the two-step zone choice of the rates screen.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.taxiweb.dialogs.Dialog_Order_Tarif_list;
import com.priterio.taxiweb.dialogs.Report_say_order;
import com.priterio.taxiweb.finance.ReportDialog;
import com.priterio.taxiweb.finance.form_finance;
import com.priterio.taxiweb.form_work_driver.tarif_work_table;
import com.priterio.taxiweb.form_work_driver.work_driver_form;
import com.priterio.taxiweb.forums.Forums_activity;
import com.priterio.taxiweb.forums.Forums_under_activity;
import com.priterio.taxiweb.messages.message_form;

import org.junit.Test;

/** The screens of issue 5, each reached the way the driver reaches it. */
public class ScreensTest extends AppTest {

	static void tap(ListView list, int row) {
		// getChildAt counts only laid-out rows, so row must be a row already on screen.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
	}

	@Test
	public void parkingOrderIsTakenWithATimeWhenOfferedElseWithout() throws Exception {
		start();
		// The parkings tab is selected first so the later switch to tag1 shows that taking an
		// order changes tab.
		MainActivity.tabHost.setCurrentTabByTag("tag2");
		String orders = "{\"LIST_ORDER_SAY\":["
				+ "{\"id\":\"41\",\"adress\":\"Ленина 1\",\"dop_inform\":\"\",\"name_tarif\":\"Город\",\"payment\":\"200\","
				+ "\"adress_kuda\":\"Вокзал\",\"time_order\":\"10:00\",\"name_class\":\"Эконом\",\"time_zone\":[\"00:10\",\"00:20\"]},"
				+ "{\"id\":\"42\",\"adress\":\"Мира 5\",\"dop_inform\":\"\",\"name_tarif\":\"Город\",\"payment\":\"300\","
				+ "\"adress_kuda\":\"\",\"time_order\":\"10:05\",\"name_class\":\"Эконом\",\"time_zone\":[]}]}";
		// Order 41 offers two arrival times, while order 42 offers none.
		serve(orders);
		Report_say_order screen = opened(Report_say_order.class);
		ListView list = screen.findViewById(R.id.report_list_say);
		assertTrue(texts(list).startsWith("Ленина 1\n200\nВокзал\nГород\nЭконом\nМира 5\n300\n"));

		tap(list, 0);
		AlertDialog prompt = (AlertDialog) dialog();
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		device.pump();
		AlertDialog times = (AlertDialog) dialog();
		// The times dialog lists order 41's time_zone entries in order, so item 1 is "00:20".
		assertEquals("00:20", shadowOf(times).getItems()[1].toString());
		shadowOf(times).clickOnItem(1);
		String take = sent("ACTION_OVER_ORDER");
		// The take request carries the order id and the chosen time; afterwards the screen closes
		// and the main tab becomes tag1.
		assertTrue(take, take.contains("\"id_order\":\"41\"") && take.contains("\"time_zone\":\"00:20\""));
		assertTrue(screen.isFinishing());
		assertEquals("tag1", MainActivity.tabHost.getCurrentTabTag());

		serve(orders);
		screen = opened(Report_say_order.class);
		tap((ListView) screen.findViewById(R.id.report_list_say), 1);
		prompt = (AlertDialog) dialog();
		// Order 42 has no times, so its prompt button reads "Взять" and one press sends the
		// request with an empty time_zone.
		assertEquals("Взять", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		take = sent("ACTION_OVER_ORDER");
		assertTrue(take, take.contains("\"id_order\":\"42\"") && take.contains("\"time_zone\":\"\""));
	}

	@Test
	public void chatTabListsSenderAndText() throws Exception {
		start();
		ListView list = device.last(message_form.class).findViewById(R.id.chatListView2);
		// The count is taken before the message arrives, so exactly one new row is expected.
		int before = list.getCount();
		server.send("{\"MESSAGE_POZIV\":[{\"head_mes\":\"Диспетчер\",\"text_mes\":\"Подъедьте к вокзалу\",\"tip_mes\":\"0\"}]}");
		assertTrue(device.waitFor(() -> list.getCount() == before + 1, 3000));
		// The new row is rebuilt through the adapter at index before, reading sender then text.
		assertEquals("Диспетчер\nПодъедьте к вокзалу\n", texts(list.getAdapter().getView(before, null, list)));
	}

	@Test
	public void financeButtonsSendTheirRequests() throws Exception {
		start();
		device.last(work_driver_form.class).findViewById(R.id.finanse).performClick();
		form_finance finance = opened(form_finance.class);
		finance.findViewById(R.id.btn_report).performClick();
		sent("GET_LIST_REPORT_ORDER");
		finance.findViewById(R.id.order_smen).performClick();
		sent("GET_LIST_ORDER_TARIF_DRIVERS");
		finance.findViewById(R.id.usluga_driver).performClick();
		// Each finance button sends its own request; only the services request is checked for call
		// sign 101.
		assertTrue(sent("GET_USLUGA_DRIVERS").contains("\"poziv\":\"101\""));
	}

	@Test
	public void reportPromptThenOrders() throws Exception {
		start();
		serve("{\"LIST_REPORT_ORDER\":[{\"id\":\"41\",\"adress\":\"Ленина 1\",\"dop_inform\":\"\",\"name_tarif\":\"Город\","
				+ "\"payment\":\"200\",\"adress_kuda\":\"Вокзал\",\"time_order\":\"10:00\"}],\"information\":\"Заказов: 1, сумма 200\"}");
		AlertDialog prompt = (AlertDialog) dialog();
		// The report's information text appears first, in a prompt; only pressing Продолжить opens
		// ReportDialog with the orders.
		assertTrue(texts(prompt).contains("Заказов: 1, сумма 200"));
		assertEquals("Продолжить", prompt.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		click(prompt, DialogInterface.BUTTON_POSITIVE);
		ListView list = opened(ReportDialog.class).findViewById(R.id.report_list);
		assertTrue(texts(list).startsWith("Ленина 1\n200\nВокзал\nГород\n"));
	}

	@Test
	public void shiftIsBoughtFromTheList() throws Exception {
		start();
		serve("{\"LIST_ORDER_TARIF_DRIVERS\":["
				+ "{\"prices\":\"500\",\"id\":\"7\",\"name\":\"Дневная\",\"time_distantion\":\"720\",\"str_\":\"12 часов\","
				+ "\"count_order\":\"3\",\"buy_tarif_id\":\"0\",\"distantion_min\":\"0\"},"
				+ "{\"prices\":\"400\",\"id\":\"8\",\"name\":\"Ночная\",\"time_distantion\":\"480\",\"str_\":\"8 часов\","
				+ "\"count_order\":\"2\",\"buy_tarif_id\":\"0\",\"distantion_min\":\"0\"}]}");
		Dialog_Order_Tarif_list screen = opened(Dialog_Order_Tarif_list.class);
		ListView list = screen.findViewById(R.id.list_tarif_list);
		assertTrue(texts(list).contains("Ночная\nДлительность: 480 мин.\nКол-во: 2 шт.\nЦена: 400"));
		// Row 1 is Ночная, id 8, so the confirmation names it and SET_BUY_TARIF carries tarif_id
		// 8.
		tap(list, 1);
		AlertDialog confirm = (AlertDialog) dialog();
		assertTrue(texts(confirm).contains("Вы действительно хотите купить смену-Ночная- ?"));
		click(confirm, DialogInterface.BUTTON_POSITIVE);
		assertTrue(sent("SET_BUY_TARIF").contains("\"tarif_id\":\"8\""));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void lockedServicesStayAndSaveSendsTheChangeableOnes() throws Exception {
		start();
		serve("{\"GET_USLUGA_DRIVERS\":["
				+ "{\"name_usluga\":\"Детское кресло\",\"kod_set\":\"0\",\"kod_id\":\"11\"},"
				+ "{\"name_usluga\":\"Багаж\",\"kod_set\":\"1\",\"kod_id\":\"12\"},"
				+ "{\"name_usluga\":\"Животные\",\"kod_set\":\"2\",\"kod_id\":\"13\"},"
				+ "{\"name_usluga\":\"Курение\",\"kod_set\":\"3\",\"kod_id\":\"14\"}]}");
		Uslugi_drivers screen = opened(Uslugi_drivers.class);
		ListView list = screen.findViewById(R.id.detail_list);
		// Expected state after one click each: kod_set 0 turns on, 1 turns off, and 2 and 3,
		// marked "Неизменяемо", keep off and on.
		boolean[] after = { true, false, false, true };
		for (int i = 0; i < 4; i++) {
			View row = list.getChildAt(i);
			CheckBox box = row.findViewById(R.id.checkBox_details);
			box.performClick();
			assertEquals("row " + i, after[i], box.isChecked());
			assertEquals("row " + i, i >= 2 ? "Неизменяемо" : "", ((TextView) row.findViewById(R.id.textView_doplata)).getText().toString());
		}
		screen.findViewById(R.id.btn_uslug).performClick();
		String save = sent("SET_USLUGA_DRIVERS");
		// Only the two changeable services are sent, each with its new kod_set: 11 becomes 1 and
		// 12 becomes 0.
		assertTrue(save, save.contains("\"uslugi\":[{\"kod_id\":\"11\",\"kod_set\":\"1\"},{\"kod_id\":\"12\",\"kod_set\":\"0\"}]"));
		assertTrue(screen.isFinishing());
	}

	/** Picks the zone from the LIST_ZONE dialog that the button asked for. */
	void pickZone(tarif_work_table table, int button, int item) throws Exception {
		// Each zone button asks GET_LIST_ZONE; in the answer item 0 is Центр with id 3 and item 1
		// is Вокзал with id 7.
		table.findViewById(button).performClick();
		sent("GET_LIST_ZONE");
		serve("{\"LIST_ZONE\":[{\"id\":\"3\",\"name_zone\":\"Центр\"},{\"id\":\"7\",\"name_zone\":\"Вокзал\"}]}");
		shadowOf((AlertDialog) dialog()).clickOnItem(item);
	}

	@Test
	public void ratesTableAndZonePriceFromTheLineAndTheButton() throws Exception {
		start();
		serve("{\"LIST_TARIF_TABLE\":[[\"100\",\"250\"],[\"240\",\"120\"]],"
				+ "\"ZONE_LIST\":[{\"name_zone\":\"Центр\"},{\"name_zone\":\"Вокзал\"}]}");
		tarif_work_table table = opened(tarif_work_table.class);
		// The table text is the zone header row, then each zone name followed by its row of
		// prices.
		assertTrue(texts(table).startsWith("Центр\nВокзал\nЦентр\n100\n250\nВокзал\n240\n120\n"));

		device.last(work_driver_form.class).findViewById(R.id.tarif_work).performClick();
		// The button opens a second instance, so the wait is for a tarif_work_table other than the
		// first.
		device.waitFor(() -> device.last(tarif_work_table.class) != table, 5000);
		tarif_work_table again = device.last(tarif_work_table.class);
		assertTrue(texts(again).contains("240"));
		pickZone(again, R.id.btn_otkuda, 0);
		assertEquals("Центр", again.button_ot_t.getText().toString());
		pickZone(again, R.id.btn_kuda, 1);
		assertEquals("Вокзал", again.button_kud_t.getText().toString());
		String route = sent("GET_ROUTING_ZONE");
		// After both zones are chosen the route request goes out with the from-zone as in_id 3 and
		// the to-zone as out_id 7.
		assertTrue(route, route.contains("\"in_id\":\"3\",\"out_id\":\"7\""));
		// The ROUTING_ZONE_PAY answer sets the price line to "Цена: 250".
		server.send("{\"ROUTING_ZONE_PAY\":[{\"pay\":\"250\"}]}");
		TextView price = again.findViewById(R.id.txt_Cena_tarif);
		device.waitFor(() -> price.getText().toString().equals("Цена: 250"), 5000);
		assertEquals("Цена: 250", price.getText().toString());
	}

	@Test
	public void forumsListThenTheTappedForumsMessages() throws Exception {
		start();
		serve("{\"LIST_FORUMS\":[{\"id\":\"4\",\"name\":\"Объявления\"},{\"id\":\"5\",\"name\":\"Правила\"}]}");
		Activity forums = opened(Forums_activity.class);
		// The screen text starts with "Новости", ahead of the two served forums.
		assertTrue(texts(forums).startsWith("Новости\nОбъявления\nПравила\n"));
		((android.view.ViewGroup) forums.findViewById(R.id.linLayout_forum)).getChildAt(1).performClick();
		// Child 1 of linLayout_forum sends id_forum 5, Правила, whose title heads the next screen.
		assertTrue(sent("GET_LIST_FORUMS_UNDER").contains("\"id_forum\":\"5\""));
		serve("{\"LIST_FORUMS_UNDER\":[{\"author\":\"Диспетчер\",\"text\":\"Скорость в городе 60\",\"time\":\"10:00\"}]}");
		assertTrue(texts(opened(Forums_under_activity.class)).startsWith("Правила\nДиспетчер\nСкорость в городе 60\n10:00\n"));
	}
}

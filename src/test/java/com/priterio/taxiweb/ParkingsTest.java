/*
 * Robolectric tests of the parkings tab. Each test feeds GET_RAIONS JSON through serve and waits
 * in parkings() until the tab shows Вокзал's order count. It then flattens the tab's table into
 * text with table() and compares that text. raions builds one fixed list of eight entries from p,
 * and only Вокзал's order count varies, so tests use it to trigger redraws and the new-order ring.
 * openParkings clears static parking state before start(), because that state outlives an activity
 * and would otherwise carry over between tests in the same process.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.priterio.taxiweb.dialogs.ListAutoDialog;
import com.priterio.taxiweb.form_parking.Raions_form;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.util.DataSource;

public class ParkingsTest extends AppTest {

	/** A header (sost_raion 0), three parkings (1), a group (-1) of three; "-" hides a counter. */
	static String raions(String orders) {
		// In every asserted table Вокзал's cell reads "Вокзал/2-3/<orders>", so the orders
		// argument alone tells one redraw from the next.
		return "{\"GET_RAIONS\":[" + p(1, -1, "Центр", 0, "2", "4") + p(2, -1, "Вокзал", 1, orders, "3")
				+ p(3, -1, "Рынок", 1, "-", "-") + p(4, -1, "Порт", 1, "-", "-") + p(1001, -1, "Север", -1, "5", "7")
				+ p(5, 1001, "Парк", 1, "-", "-") + p(6, 1001, "Школа", 1, "-", "-") + p(7, 1001, "Завод", 1, "-", "-")
				+ "]}";
	}

	static String p(int id, int pr, String name, int sost, String orders, String places) {
		// The comma goes before each entry with id above 1, so the joined entries form a valid
		// JSON array only when an id-1 entry comes first; entries appended later, such as 8 and
		// 100, start with a comma as they need to.
		return (id > 1 ? "," : "") + "{\"id\":\"" + id + "\",\"pr\":\"" + pr + "\",\"raiony\":\"" + name
				+ "\",\"sost_raion\":\"" + sost + "\",\"col_zagolovok\":\"3\",\"say_order\":\"" + orders
				+ "\",\"svobod\":\"2\",\"vsego_poz\":\"" + places + "\"}";
	}

	/** Starts as a new process does: no parkings yet, no current one. */
	void openParkings() throws Exception {
		// Both resets must come before start(), which builds the tab from this static state.
		Raions_form.cleare_raions();
		Tools.raiony_name = "";
		start();
		// Raions_form lives on the tab tagged tag2, and its th_ is what table() and the clicks
		// search.
		MainActivity.tabHost.setCurrentTabByTag("tag2");
	}

	@Test
	public void portraitTableGroupsCountersAndTheCurrentParking() throws Exception {
		openParkings();
		// substring(1) drops the opening brace of raions' object, so GET_STATUS_POZIV and
		// GET_RAIONS arrive as one object; the status names Рынок as the current parking.
		parkings("{\"GET_STATUS_POZIV\":[{\"code\":-1,\"timer_update\":60,\"raiony_name\":\"Рынок\"}],"
				+ raions("1").substring(1), "1");
		// In portrait each row holds at most two parkings, so Вокзал and Рынок share a row and
		// Порт is alone. The group header Север shows "7/5/Север", and its three members sit in
		// hidden rows. Рынок carries no "*" yet in this first table.
		assertEquals("4/2/Центр\nВокзал/2-3/1 | Рынок\nПорт\n7/5/Север\n(Парк | Школа)\n(Завод)\n", table());
		// The group's view id is its entry id 1001; one click shows its rows, and a second click
		// hides them again.
		View group = Raions_form.th_.findViewById(1001);
		group.performClick();
		assertTrue(table().endsWith("Парк | Школа\nЗавод\n"));
		group.performClick();
		// A redraw with Вокзал's orders at 3; after it Рынок is marked current and the group rows
		// are hidden once more.
		parkings(raions("3"), "3");
		String table = table();
		assertTrue(table, table.contains("\nВокзал/2-3/3 | *Рынок\n") && table.endsWith("(Парк | Школа)\n(Завод)\n"));
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTableHasThreeParkingsARow() throws Exception {
		openParkings();
		parkings(raions("1"), "1");
		// Landscape fits three parkings a row, so Порт joins Вокзал and Рынок, and all three group
		// members share one hidden row.
		assertEquals("4/2/Центр\nВокзал/2-3/1 | Рынок | Порт\n7/5/Север\n(Парк | Школа | Завод)\n", table());
	}

	/** A second header and a 3-character id fit no row: the table leaves them out. */
	@Test
	public void entriesThatFitNoRowAreLeftOut() throws Exception {
		openParkings();
		// Replacing "]}" splices both extra entries inside the array; the expected table equals
		// the plain portrait one.
		parkings(raions("1").replace("]}", p(8, -1, "Склад", 0, "-", "-") + p(100, -1, "Депо", 1, "-", "-") + "]}"), "1");
		assertEquals("4/2/Центр\nВокзал/2-3/1 | Рынок\nПорт\n7/5/Север\n(Парк | Школа)\n(Завод)\n", table());
	}

	/** Job 9: a parking's menu, from the first GET_RAIONS: its cars, its orders, registering there. */
	@Test
	public void parkingMenuAsksForCarsOrdersAndRegisters() throws Exception {
		openParkings();
		parkings(raions("1"), "1");
		String[] requests = { "GET_LIST_AUTO", "GET_ORDER_SAY", "SET_PARKING" };
		// Each pass reopens Вокзал's menu, so item index i must send requests[i].
		for (int item = 0; item < requests.length; item++) {
			// View id 2 is Вокзал's entry id.
			Raions_form.th_.findViewById(2).performClick();
			assertEquals("Стоянка-Вокзал", shadowOf((AlertDialog) dialog()).getTitle());
			shadowOf((AlertDialog) dialog()).clickOnItem(item);
			// Every menu action carries the parking's id, 2, whichever item was chosen.
			assertTrue(sent(requests[item]).contains("\"id_parking\":\"2\""));
		}
		// The LIST_AUTO answer to the first item opens ListAutoDialog with the listed call signs.
		serve("{\"LIST_AUTO\":[{\"poziv\":\"7\",\"status\":\"1\"},{\"poziv\":\"101\",\"status\":\"0\"}]}");
		assertTrue(texts(opened(ListAutoDialog.class)).contains("101"));
	}

	/** Issue 7: a parking's orders grew since the last GET_RAIONS: the new-order ring. */
	@Test
	public void grownParkingOrdersRing() throws Exception {
		openParkings();
		parkings(raions("1"), "1");
		// The first GET_RAIONS only sets the baseline, so nothing rings yet.
		assertTrue(SoundNotif.queue.isEmpty());
		// Вокзал's orders go from 1 to 2, which queues the ring.
		parkings(raions("2"), "2");
		SoundNotif ring = SoundNotif.queue.peek();
		// The ring is identified by its player's data source, the app's raw ping resource.
		assertEquals(DataSource.toDataSource(device.app, Uri.parse("android.resource://com.priterio.taxiweb/" + R.raw.ping)),
				shadowOf(ring.mp).getDataSource());
	}

	/** Sends the parkings and waits for the tab to show Вокзал's order count. */
	void parkings(String line, String orders) {
		// The condition matches only the table drawn from this line, because the earlier table
		// shows a different count for Вокзал.
		serve(line, () -> table().contains("\nВокзал/2-3/" + orders));
	}

	/** A row a line, its cells' texts joined by "/", hidden rows in brackets, "*" marking the current parking. */
	String table() {
		ViewGroup tab = Raions_form.th_.findViewById(R.id.main_tab);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < tab.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) tab.getChildAt(i);
			String cells = "";
			for (int j = 0; j < row.getChildCount(); j++) {
				View cell = row.getChildAt(j);
				// A cell counts as current only when its background is a plain ColorDrawable of
				// exactly this colour.
				boolean current = cell.getBackground() instanceof ColorDrawable
						&& ((ColorDrawable) cell.getBackground()).getColor() == Color.parseColor("#e9b44c");
				// texts(cell) joins a cell's texts with newlines, so a header cell holding 4, 2
				// and Центр becomes "4/2/Центр".
				cells += (j > 0 ? " | " : "") + (current ? "*" : "") + texts(cell).trim().replace('\n', '/');
			}
			// Any row that is not VISIBLE, gone or invisible alike, is bracketed.
			text.append(row.getVisibility() == View.VISIBLE ? cells : "(" + cells + ")").append('\n');
		}
		return text.toString();
	}
}

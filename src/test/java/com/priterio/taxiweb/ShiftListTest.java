/*
 * Checks the shift list in Dialog_Order_Tarif_list. The shift whose id equals buy_tarif_id shows
 * minutes left from distantion_min and "В работе!", in red. Any other shift shows its duration and
 * count in black, and an empty list gives no rows.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.taxiweb.dialogs.Dialog_Order_Tarif_list;

import org.junit.Test;

/** The shift list marks the shift bought (its id is buy_tarif_id) as in progress. */
public class ShiftListTest extends AppTest {

	static String shift(String id, String name) {
		// Every shift gets buy_tarif_id 3 and distantion_min 95, so only the shift with id "3"
		// counts as bought.
		return "{\"prices\":\"500\",\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"time_distantion\":\"720\",\"str_\":\"\","
				+ "\"count_order\":\"2\",\"buy_tarif_id\":\"3\",\"distantion_min\":\"95\"}";
	}

	@Test
	public void shiftBoughtShowsTimeLeft() throws Exception {
		start();
		serve("{\"LIST_ORDER_TARIF_DRIVERS\":[" + shift("4", "Ночная") + "," + shift("3", "Дневная") + "]}");
		ListView list = (ListView) opened(Dialog_Order_Tarif_list.class).findViewById(R.id.list_tarif_list);
		// getView with a null convertView builds each row afresh, whether or not it is laid out.
		View free = list.getAdapter().getView(0, null, list), bought = list.getAdapter().getView(1, null, list);
		assertEquals("Ночная\nДлительность: 720 мин.\nКол-во: 2 шт.\nЦена: 500\n", texts(free));
		assertEquals("Дневная\nОсталось: 95 мин.\nВ работе!\nЦена: 500\n", texts(bought));
		assertEquals(Color.RED, ((TextView) bought.findViewById(R.id.Text_2)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) free.findViewById(R.id.Text_2)).getCurrentTextColor());

		serve("{\"LIST_ORDER_TARIF_DRIVERS\":[]}");
		// An empty LIST_ORDER_TARIF_DRIVERS array still opens the screen, with zero rows.
		assertEquals("no shifts to buy", 0, ((ListView) opened(Dialog_Order_Tarif_list.class).findViewById(R.id.list_tarif_list)).getCount());
	}
}

/*
 * Lists the parking's orders from parallel intent lists through listOrderAdapter and takes an
 * order on tap. take_order reads the order's time_zone as a JSON array of choices. When the array
 * is empty or the text is not an array, one confirm button takes the order at once. Otherwise a
 * second list dialog picks the arrival time. send_take sends ACTION_OVER_ORDER with the chosen
 * time, or an empty one, then switches the main screen to the work tab and closes.
 */
package com.priterio.taxiweb.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.finance.listOrderAdapter;
import com.priterio.taxiweb.form_parking.susp_form;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The orders waiting at a parking (the lists of LIST_ORDER_SAY). A tap takes the order the way
 * the free-orders tab does: with an arrival time picked from its time_zone when it offers any.
 */
public class Report_say_order extends Activity {

	/**
	 * By their use on tap: list1 holds order ids, list2 the text shown in the confirm dialog, and
	 * list10 each order's time_zone JSON.
	 */
	ArrayList<String> list1, list2, list10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_say_order);

		list1 = getIntent().getStringArrayListExtra("list1");
		list2 = getIntent().getStringArrayListExtra("list2");
		list10 = getIntent().getStringArrayListExtra("list10");

		ListView lv = (ListView) findViewById(R.id.report_list_say);
		lv.setAdapter(new listOrderAdapter(this,
				list1,
				list2,
				getIntent().getStringArrayListExtra("list3"),
				getIntent().getStringArrayListExtra("list4"),
				getIntent().getStringArrayListExtra("list5"),
				getIntent().getStringArrayListExtra("list6"),
				getIntent().getStringArrayListExtra("list7"),
				getIntent().getStringArrayListExtra("list8"),
				getIntent().getStringArrayListExtra("list9"),
				list10,
				23));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes all the lists, so they must be the same length and in
				// the same order.
				take_order(list1.get(position), list2.get(position), list10.get(position));
			}
		});
	}

	void take_order(final String id_order, String inform, String time_zone) {
		String[] times;
		try {
			// For example, ["00:15","00:30"] gives two choices. Text that is not a JSON array,
			// such as "", lands in the catch and gives none.
			JSONArray mArray = new JSONArray(time_zone);
			times = new String[mArray.length()];
			for (int i = 0; i < mArray.length(); i++)
				times[i] = mArray.getString(i);
		} catch (JSONException e) {
			times = new String[0];
		}
		// A final copy so the dialog callbacks can use it.
		final String[] list_zake_time = times;

		AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
		a_builder.setMessage("Свободный заказ")
				.setCancelable(false)
				.setMessage(inform)
				.setNegativeButton("Отмена", null);
		// With choices, the first dialog only leads on to the time list; the order is taken when
		// an item there is picked.
		if (list_zake_time.length > 0) {
			a_builder.setPositiveButton("Продолжить", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					new AlertDialog.Builder(Report_say_order.this)
							.setIcon(android.R.drawable.ic_dialog_info)
							.setTitle("Буду через Час:Мин")
							.setItems(list_zake_time, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int item) {
									// The picked string is sent as time_zone unchanged.
									send_take(id_order, list_zake_time[item]);
								}
							}).create().show();
				}
			});
		} else {
			a_builder.setPositiveButton("Взять", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Without choices, time_zone is sent empty.
					send_take(id_order, "");
				}
			});
		}
		a_builder.create().show();
	}

	void send_take(String id_order, String time) {
		susp_form.SendText_w("{\"ACTION_OVER_ORDER\":[{\"id_order\":\""
				+ id_order + "\", \"action\":\"true\", \"poziv\":\"" + Tools.poziv_ + "\", \"time_zone\":\"" + time +
				"\" ,\"pass\":\""
				+ Tools.pass_
				+ "\",\"version\":\"2.3\",\"name\":\"android\"}]}");
		// Returns the driver to the work tab ("tag1") and closes this list.
		MainActivity.tabHost.setCurrentTabByTag("tag1");
		finish();
	}
}

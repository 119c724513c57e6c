package com.priterio.taxiweb.form_work_driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import org.json.JSONArray;

/**
 * Zone rates: the table of Tools.zone_rate when the server sent one, and a price between two
 * zones picked with the from/to buttons (dialog_form.dialog_otkuda fills pole_1 and pole_2).
 */
public class tarif_work_table extends Activity implements View.OnClickListener {

	public Button button_ot_t, button_kud_t;
	public int pole_1 = -1;
	public int pole_2 = -1;
	int bool_pole = 0;
	TextView text_price;

	@SuppressLint("HandlerLeak")
	public static Handler Message_set_text = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Tools.tarif_work != null)
				Tools.tarif_work.text_price.setText((String) msg.obj);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tarif);
		Tools.tarif_work = this;

		button_ot_t = (Button) findViewById(R.id.btn_otkuda);
		button_kud_t = (Button) findViewById(R.id.btn_kuda);
		text_price = (TextView) findViewById(R.id.txt_Cena_tarif);
		button_ot_t.setOnClickListener(this);
		button_kud_t.setOnClickListener(this);

		if (Tools.zone_rate != null)
			show_table((TableLayout) findViewById(R.id.rascenki), Tools.zone_rate);
	}

	/**
	 * The header row and column hold the zone names; cell (i, j) is the price from zone i to
	 * zone j.
	 */
	void show_table(TableLayout table, JSONArray rate) {
		TableRow head = new TableRow(this);
		head.addView(cell(""));
		for (int j = 0; j < Tools.raions.length; j++)
			head.addView(cell(Tools.raions[j]));
		table.addView(head);
		for (int i = 0; i < rate.length(); i++) {
			TableRow row = new TableRow(this);
			row.addView(cell(Tools.raions[i]));
			JSONArray prices = rate.optJSONArray(i);
			for (int j = 0; j < prices.length(); j++)
				row.addView(cell(prices.optString(j)));
			table.addView(row);
		}
	}

	TextView cell(String text) {
		TextView v = new TextView(this);
		v.setText(text);
		v.setPadding(8, 4, 8, 4);
		return v;
	}

	/**
	 * 1 while the "from" zone is being picked, 2 for the "to" zone.
	 */
	public int get_bool_pole() {
		return bool_pole;
	}

	@Override
	public void onClick(View v) {
		bool_pole = v.getId() == R.id.btn_otkuda ? 1 : 2;
		WsService.SendText_w("{\"GET_LIST_ZONE\":["
				+ "{\"poziv\":\""
				+ Tools.poziv_
				+ "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\""
				+ Tools.versionName
				+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
				"\",\"gps_lat\":\"" + Tools.lat +
				"\",\"status_mes\":\"0\"" +
				"}]}");
	}
}

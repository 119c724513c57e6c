/*
 * Builds one Product per service from three parallel intent lists and shows them as check boxes
 * through BoxAdapter. Save turns the boxes the adapter returns into a JSON array of id/state
 * pairs, sends it with the driver's credentials and position as SET_USLUGA_DRIVERS, and closes
 * without waiting for the reply.
 */
package com.priterio.taxiweb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import java.util.ArrayList;

/**
 * The driver's services as check boxes (intent lists: list1 names, list2 states 0-3, list3 ids).
 * Save sends the changeable ones with their new state.
 */
public class Uslugi_drivers extends Activity {

	BoxAdapter boxAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uslugi_driver_);

		ArrayList<String> list1 = getIntent().getStringArrayListExtra("list1");
		ArrayList<String> list2 = getIntent().getStringArrayListExtra("list2");
		ArrayList<String> list3 = getIntent().getStringArrayListExtra("list3");
		ArrayList<Product> products = new ArrayList<Product>();
		// The count comes from list1, so list2 and list3 must be at least as long, and every list2
		// entry must parse as an int.
		for (int i = 0; i < list1.size(); i++)
			products.add(new Product(list1.get(i), Integer.parseInt(list2.get(i)), list3.get(i)));

		boxAdapter = new BoxAdapter(this, products);
		((ListView) findViewById(R.id.detail_list)).setAdapter(boxAdapter);

		findViewById(R.id.btn_uslug).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String uslugi = "";
				// Each item becomes {"kod_id","kod_set"}, with commas only between items. If the
				// adapter returns nothing, the result is "uslugi":[].
				for (Product p : boxAdapter.getBox()) {
					if (uslugi.length() > 0)
						uslugi += ",";
					uslugi += "{\"kod_id\":\"" + p.id + "\",\"kod_set\":\"" + p.tip + "\"}";
				}
				WsService.SendText_w("{\"SET_USLUGA_DRIVERS\":["
						+ "{\"poziv\":\""
						+ Tools.poziv_
						+ "\",\"pass\":\"" + Tools.pass_ + "\",\"uslugi\":[" + uslugi + "],\"version\":\""
						+ Tools.versionName
						+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
						"\",\"gps_lat\":\"" + Tools.lat +
						"\",\"status_mes\":\"0\"" +
						"}]}");
				// Closes right after queuing the send; no reply is awaited here.
				finish();
			}
		});
		findViewById(R.id.button_cancel_uslug).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}

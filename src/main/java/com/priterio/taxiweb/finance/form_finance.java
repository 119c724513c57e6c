/*
 * Sends one of three requests with the driver's credentials and position, depending on the button
 * pressed. The screens for the replies are opened when the server answers, not here.
 */
package com.priterio.taxiweb.finance;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

/**
 * Finance menu: the order report, the shift purchase list and the driver's services, each asked
 * of the server; the replies open their own screens.
 */
public class form_finance extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_finance);
		findViewById(R.id.btn_report).setOnClickListener(this);
		findViewById(R.id.order_smen).setOnClickListener(this);
		findViewById(R.id.usluga_driver).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The services request is the default, so any click other than the report and purchase
		// buttons sends GET_USLUGA_DRIVERS.
		String command = "GET_USLUGA_DRIVERS";
		if (v.getId() == R.id.btn_report)
			command = "GET_LIST_REPORT_ORDER";
		if (v.getId() == R.id.order_smen)
			command = "GET_LIST_ORDER_TARIF_DRIVERS";
		// All three requests share the same body and differ only in the command key.
		WsService.SendText_w("{\"" + command + "\":["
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

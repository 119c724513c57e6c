/*
 * Keeps the open taxometer in activ_ so the static tariff handler can reach it. The chosen
 * tariff's three rates, the metres driven and the seconds driven and waited together make up the
 * price. A Runnable on handler_ reruns itself every second once Go or Pause is pressed, adding one
 * second to one counter and, while going, the distance between successive GPS fixes. Payment saves
 * and sends the current price but leaves the meter running until on_CLOSE_SCHET.
 */
package com.priterio.taxiweb.form_taxom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Taxometer: asks for the tariffs (GET_LIST_TARIF_TAXOM), meters the ride once a second from
 * WsService.location_def (kilometres while going, waiting while paused) and sends the price with
 * GET_PAYMENT_TAXOM.
 */
public class Forma_taxometr extends Activity implements View.OnClickListener {

	/**
	 * The open instance, or null when none is open. onDestroy clears it only if it still points to
	 * that instance.
	 */
	public static Activity activ_;

	/**
	 * All rates are 0 until a tariff is chosen, so the price shows 0.
	 */
	double posadka = 0, km_price = 0, min_price = 0;
	boolean going = false;
	double meters = 0;
	int drive_sec = 0, wait_sec = 0;
	/**
	 * The fix from the previous tick; distance is measured from it.
	 */
	Location last_loc;

	TextView taxometerTariff, taxometerSit, taxometerLen, taxometerDrive, taxometerStay, taxometerPrice;

	/** LIST_TARIF_TAXOM: the driver picks a tariff by name for the open taxometer. */
	public static Handler Message_dialog_tarif = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A tariff list that arrives with no taxometer open is dropped.
			if (activ_ == null) return;
			final Forma_taxometr form = (Forma_taxometr) activ_;
			final JSONArray tarifs = (JSONArray) msg.obj;
			String[] names = new String[tarifs.length()];
			for (int i = 0; i < tarifs.length(); i++) {
				// A tariff without a name shows as an empty item.
				names[i] = tarifs.optJSONObject(i).optString("name");
			}
			new AlertDialog.Builder(form).setIcon(android.R.drawable.ic_dialog_info).setTitle("Выбрать тариф").setCancelable(false)
					.setItems(names, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							form.set_tarif(tarifs.optJSONObject(which));
						}
					}).show();
		}
	};

	/** The price of a ride: boarding, plus km_price a kilometre, plus min_price a minute of waiting. */
	public static double price(double posadka, double km_price, double min_price, double km, int wait_min) {
		// Example: boarding 50, 20 a km, 5 a minute, 3.4 km and 2 minutes give 50 + 68 + 10 = 128.
		return posadka + km_price * km + min_price * wait_min;
	}

	/** The price to pay: rounded to a whole number, halves up. */
	public static int price_round(double price) {
		return (int) Math.round(price);
	}

	/** Waiting is billed per whole minute: 119 seconds of waiting are 1 minute. */
	int wait_min() {
		return wait_sec / 60;
	}

	int price_now() {
		// Metres are turned into kilometres here, so 3400 m count as 3.4 km.
		return price_round(price(posadka, km_price, min_price, meters / 1000, wait_min()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_taxometer);
		activ_ = this;

		taxometerTariff = (TextView) findViewById(R.id.taxometerTariff);
		taxometerSit = (TextView) findViewById(R.id.taxometerSit);
		taxometerLen = (TextView) findViewById(R.id.taxometerLen);
		taxometerDrive = (TextView) findViewById(R.id.taxometerDrive);
		taxometerStay = (TextView) findViewById(R.id.taxometerStay);
		taxometerPrice = (TextView) findViewById(R.id.taxometerPrice);
		((Button) findViewById(R.id.buttonTaxometer_go)).setOnClickListener(this);
		((Button) findViewById(R.id.buttonTaxometer_pause)).setOnClickListener(this);
		((Button) findViewById(R.id.buttonTaxometer_payment)).setOnClickListener(this);
		// Fills the labels with zeros before any tariff or tick.
		show();

		WsService.SendText_w("{\"GET_LIST_TARIF_TAXOM\":[{\"poziv\":\"" + Tools.poziv_ + "\",\"pass\":\"" + Tools.pass_ + "\",\"version\":\"" + Tools.versionName + "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon + "\",\"gps_lat\":\"" + Tools.lat + "\",\"status_mes\":\"0\"}]}");
	}

	void set_tarif(JSONObject tarif) {
		taxometerTariff.setText(tarif.optString("name"));
		// A key missing from the tariff counts as 0.
		posadka = tarif.optDouble("posadka", 0);
		km_price = tarif.optDouble("km", 0);
		min_price = tarif.optDouble("min", 0);
		show();
	}

	void show() {
		taxometerSit.setText("Посадка: " + posadka);
		// String.format uses the default locale, so the decimal separator follows the device.
		taxometerLen.setText("Расстояние: " + String.format("%.2f", meters / 1000) + " км");
		taxometerDrive.setText("В пути: " + String.format("%02d:%02d", drive_sec / 60, drive_sec % 60));
		taxometerStay.setText("Ожидание: " + String.format("%02d:%02d", wait_sec / 60, wait_sec % 60));
		taxometerPrice.setText("Цена: " + price_now());
	}

	Handler handler_ = new Handler();

	Runnable runnable_ = new Runnable() {
		public void run() {
			if (going) {
				Location loc = WsService.location_def;
				if (loc != null) {
					// Right after Go with no previous fix, this only sets the starting point. If
					// no new fix has arrived, location_def is the same object and adds 0 m.
					if (last_loc != null) meters += last_loc.distanceTo(loc);
					last_loc = loc;
				}
				// Each tick adds one second to exactly one of the two counters.
				drive_sec++;
			} else {
				wait_sec++;
			}
			show();
			// Reschedules itself, so it keeps ticking until removeCallbacks is called.
			handler_.postDelayed(this, 1000);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonTaxometer_go:
			going = true;
			// The start point is reset so that movement during a pause is not counted.
			last_loc = WsService.location_def;
			// Removing first keeps repeated presses from starting a second loop, which would count
			// two seconds every second.
			handler_.removeCallbacks(runnable_);
			handler_.postDelayed(runnable_, 1000);
			break;
		case R.id.buttonTaxometer_pause:
			going = false;
			// Pause keeps the timer running, but now it counts waiting time instead.
			handler_.removeCallbacks(runnable_);
			handler_.postDelayed(runnable_, 1000);
			break;
		case R.id.buttonTaxometer_payment:
			// The meter keeps running. The price stays saved under taxom_pay until on_CLOSE_SCHET
			// clears it.
			String opl = String.valueOf(price_now());
			Tools.saveText("taxom_pay", opl);
			WsService.SendText_w("{\"GET_PAYMENT_TAXOM\":[{\"poziv\":\""+Tools.poziv_+"\",\"pass\":\""+Tools.pass_+"\",\"price_order\":\""+opl+"\",\"version\":\""+Tools.versionName+"\",\"name\":\"android\",\"gps_lon\":\""+Tools.lon+"\",\"gps_lat\":\""+Tools.lat+"\",\"status_mes\":\"0\"}]}");
			break;
		}
	}

	/** The payment went through: the meter stops and no payment is pending any more. */
	public void on_CLOSE_SCHET() {
		handler_.removeCallbacks(runnable_);
		Tools.saveText("taxom_pay", "");
	}

	@Override
	protected void onDestroy() {
		// Stops the ticking so it does not run on after the screen is gone.
		handler_.removeCallbacks(runnable_);
		if (activ_ == this) activ_ = null;
		super.onDestroy();
	}
}

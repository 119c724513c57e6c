/*
 * Shows the current list of free orders as tappable rows and lets the user take one. refresh()
 * parses a JSON array into the static list, computes distances from WsService.location_def, sorts
 * by the mode in Tools.sorting_say and calls update(). update() builds one inflated row per order
 * in L_T. Row views in data share positions with list, so a tap maps back to its order, and taking
 * it posts an ACTION_OVER_ORDER JSON string through MainActivity.Message_send_web. The static
 * members rely on onCreate having set instance and L_T before update() draws anything.
 */
package com.priterio.taxiweb.form_parking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The table, order list and activity reference are static, so the most recently created activity
 * owns the rows.
 */
public class susp_form extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate; static update() reads its data list and registers it as the click listener
	 * of every row.
	 */
	static susp_form instance;

	static RatingBar ratingBar1;

	/**
	 * One free order. Sorting goes through compareTo, which reads the global Tools.sorting_say, so
	 * changing that mode without calling sort() leaves list in its old order.
	 */
	static class item_list_orders implements Comparable {
		public item_list_orders(String adress_, int id_, String dop_inform_,
				String adress_kuda_, String name_tarif_, double payment_,
				String name_class_, JSONArray time_zone_, String time_order_,
				double lon_, double lat_, int raiting_,double distance_) {
			this.adress_ = adress_;
			this.id_ = id_;
			this.dop_inform_ = dop_inform_;
			this.adress_kuda_ = adress_kuda_;
			this.name_tarif_ = name_tarif_;
			this.payment_ = payment_;
			this.name_class_ = name_class_;
			this.time_zone_ = time_zone_;
			this.time_order_ = time_order_;
			this.lon_ = lon_;
			this.lat_ = lat_;
			this.raiting_ = raiting_;
			this.distance_ = distance_;
			// Recomputes the distance from the current fix right away, which overrides the
			// distance_ argument whenever a fix exists and the coordinates are usable.
			updateLoc();
		}

		String adress_;
		int id_;
		String dop_inform_;
		String adress_kuda_;
		String name_tarif_;
		double payment_;
		String name_class_;
		JSONArray time_zone_;
		String time_order_;
		double lon_;
		double lat_;
		int raiting_;
		double distance_;
		public void updateLoc() {
			// Keeps the given distance when there is no location fix, the latitude is below 1
			// degree, such as a zero coordinate, or a coordinate is missing.
			if (WsService.location_def == null || lat_ < 1.0 || Double.isNaN(lat_) || Double.isNaN(lon_)){
				return;
			}
			distance_ = distanceTo(lon_,
					lat_, WsService.location_def.getLongitude(), WsService.location_def.getLatitude());
			// Rounds up to three decimals, so 1.23401 km becomes 1.235 km.
			distance_ = new BigDecimal(distance_).setScale(3, RoundingMode.UP).doubleValue();
			
		}

		// Order depends on the sorting mode chosen in dialog().
		public int compareTo(Object p2) {
			item_list_orders p = (item_list_orders) p2;
			// Modes 0 to 4 follow the item order in dialog(): id ascending, time_order ascending
			// and then descending ignoring case, payment from highest, and distance from nearest.
			switch (Tools.sorting_say) {
			case 0:
				return id_ > p.id_ ? 1 : (id_ < p.id_ ? -1 : 0);
			case 1:
				return String.CASE_INSENSITIVE_ORDER.compare(time_order_,
						p.time_order_);
			case 2:
				return String.CASE_INSENSITIVE_ORDER.compare(p.time_order_,
						time_order_);
			case 3:
				return payment_ > p.payment_ ? -1 : (payment_ < p.payment_ ? 1
						: 0);
			case 4: {
				return distance_ > p.distance_ ? 1 : (distance_ < p.distance_ ? -1
						: 0);
			}
			}
			// Any other mode treats all orders as equal, and because Collections.sort is stable
			// the list keeps its parsed order.
			return 0;
		}
	}

	/**
	 * Orders from the last refresh() in display order; index i here matches row i in data.
	 */
	static ArrayList<item_list_orders> list = new ArrayList<item_list_orders>();

	static TableLayout L_T;

	/**
	 * Id of the order last tapped in onClick. The dialog callbacks read it later, so a later tap
	 * replaces it.
	 */
	int clickedid;
	
	/**
	 * Refreshes the distance of every order from the current fix without re-sorting or redrawing,
	 * so callers need sort() and update() for the view to follow.
	 */
	public static void updateLoc() {
		for(int i=0;i<list.size();i++){
			list.get(i).updateLoc();	
		}
	}
	
	/**
	 * Adapter over the tapped order's time choices, built in onClick; dialogs() must run after it.
	 */
	ArrayAdapter array_time = null;
	/**
	 * Second step for orders that have time choices: the picked entry goes into time_zone of the
	 * message, and then the main tab is shown.
	 */
	public void dialogs(final Context instance) {
		LinearLayout lay = new LinearLayout(instance);

		AlertDialog.Builder adb = new AlertDialog.Builder(instance);

		adb.setIcon(android.R.drawable.ic_dialog_info)
				.setView(lay)
				.setTitle("Буду через Час:Мин")
				.setAdapter(array_time,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int item) {
								String time = list_zake_time[item].toString();
								SendText_w("{\"ACTION_OVER_ORDER\":[{\"id_order\":\""
										+ clickedid + "\", \"action\":\"true\", \"poziv\":\"" + Tools.poziv_+"\", \"time_zone\":\"" +  time+
										"\" ,\"pass\":\""
										+ Tools.pass_
										+ "\",\"version\":\"2.3\",\"name\":\"android\"}]}");
								MainActivity.tabHost.setCurrentTabByTag("tag1");
							}

						});
		adb.create().show();
	}
	 /**
	  * Time choices of the tapped order; an entry whose getString fails stays null.
	  */
	 String[] list_zake_time = null;
	/**
	 * Maps the tapped row back to its order by its position in data, which works because update()
	 * adds rows in list order.
	 */
	public void onClick(View v) {
		int idsay = data.indexOf(v);
		item_list_orders t = list.get(idsay);
		clickedid = t.id_;
		String inform = t.adress_;
		JSONArray mArray = t.time_zone_;
		
		// A missing time_zone gives an empty array, so the order goes to the direct take dialog
		// below.
		list_zake_time = new String[mArray != null ? mArray.length() : 0];
		if (mArray != null) {
			for (int i = 0; i < mArray.length(); i++) {
				try {
					list_zake_time[i] = mArray.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			array_time = new ArrayAdapter(Tools.activ_,
					android.R.layout.select_dialog_item, list_zake_time);
		}
		
		// With time choices, the first dialog only confirms and then opens the time list.
		// Otherwise one button sends the take message with an empty time_zone.
		if (list_zake_time.length > 0) {
			AlertDialog.Builder a_builder = new AlertDialog.Builder(Tools.activ_);
			a_builder.setMessage("Свободный заказ")
					.setCancelable(false)
					.setMessage(inform)
					.setPositiveButton("Продолжить",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
									dialogs(Tools.activ_);
								}
							})
					.setNegativeButton("Отмена", null);
			a_builder.create().show();
		} else {
			AlertDialog.Builder a_builder = new AlertDialog.Builder(Tools.activ_);
			a_builder.setMessage("Свободный заказ")
					.setCancelable(false)
					.setMessage(inform)
					.setPositiveButton("Взять",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									SendText_w("{\"ACTION_OVER_ORDER\":[{\"id_order\":\""
											+ clickedid + "\", \"action\":\"true\", \"poziv\":\"" + Tools.poziv_+"\", \"time_zone\":\"" +  ""+
											"\" ,\"pass\":\""
											+ Tools.pass_
											+ "\",\"version\":\"2.3\",\"name\":\"android\"}]}");
									dialog.cancel();
									MainActivity.tabHost.setCurrentTabByTag("tag1");
								}
							})
					.setNegativeButton("Отмена", null);
			a_builder.create().show();
		}
	}

	/**
	 * Hands the JSON text to the MainActivity.Message_send_web handler as msg.obj; the send
	 * happens wherever that handler runs.
	 */
	public static void SendText_w(String c) {
		Message msg = MainActivity.Message_send_web.obtainMessage();
		msg.obj = c;
		MainActivity.Message_send_web.sendMessage(msg);
	}

	/**
	 * Empty, so the default finish on back does not run.
	 */
	public void onBackPressed() {
	}

	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.fragment_raions);
		L_T = (TableLayout) findViewById(R.id.main_tab);

		update();
	}

	/**
	 * Rebuilds all rows from list. data is cleared first, so every row is inflated anew from
	 * say_order_btn and added to L_T in list order.
	 */
	static void update() {
		if (L_T == null) {
			return;
		}
		L_T.removeAllViews();
		instance.data.clear();
		LayoutInflater vi = (LayoutInflater) Tools.activ_
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < list.size(); i++) {
			if (instance.data.size() <= i) {
				instance.data.add(vi.inflate(R.layout.say_order_btn, null));
				
				// The saved theme flag swaps the row background.
				if (Tools.teme_nigth.equalsIgnoreCase("true")) {
					instance.data.get(i)
							.setBackgroundResource(
									R.drawable.btn_ok_morning);
				}
				
				instance.data.get(i).setOnClickListener(instance);
				L_T.addView(instance.data.get(i));
			}
			View v = instance.data.get(i);
			item_list_orders t = list.get(i);
			((TextView) v.findViewById(R.id.order_name)).setText(t.adress_);
			// Font sizes come from saved text and are applied in sp; an empty value keeps the
			// layout size.
			String size = Tools.loadText("shrift_order_name");
			if (size.length() > 0)
				((TextView) v.findViewById(R.id.order_name)).setTextSize(
						TypedValue.COMPLEX_UNIT_SP,
						Float.valueOf(size).floatValue());

			// Payment shows only when it is above zero. A missing payment parses as NaN, fails
			// this test and leaves the field empty.
			if (t.payment_ > 0) {
				((TextView) v.findViewById(R.id.order_price))
						.setText((t.payment_ == Double.NaN ? ""
								: (t.payment_ + "")));
				String temp = Tools.loadText("shrift_order_price");
				if (temp.length() > 0)
					((TextView) v.findViewById(R.id.order_price)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP,
							Float.valueOf(temp).floatValue());
			} else
				((TextView) v.findViewById(R.id.order_price)).setText("");

			// A distance of 0 means none was computed, so the field is left empty; otherwise it
			// reads, for example, "1.235 km".
			if (t.distance_ > 0) {
				((TextView) v.findViewById(R.id.order_rast)).setText(t.distance_
						+ " km");
				String temp = Tools.loadText("shrift_order_rast");
				if (temp.length() > 0)
					((TextView) v.findViewById(R.id.order_rast)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP,
							Float.valueOf(temp).floatValue());
			} else
				((TextView) v.findViewById(R.id.order_rast)).setText("");
			
			
			// optString returns an empty string for missing fields, so these length checks clear
			// the text.
			if (t.name_tarif_.length() > 0) {
				((TextView) v.findViewById(R.id.order_tariff))
						.setText(t.name_tarif_);
				String temp = Tools.loadText("shrift_order_tariff");
				if (temp.length() > 0)
					((TextView) v.findViewById(R.id.order_tariff)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP,
							Float.valueOf(temp).floatValue());
			} else
				((TextView) v.findViewById(R.id.order_tariff)).setText("");

			if (t.name_class_.length() > 0) {
				((TextView) v.findViewById(R.id.order_class))
						.setText(t.name_class_);
				String temp = Tools.loadText("shrift_order_class");
				if (temp.length() > 0)
					((TextView) v.findViewById(R.id.order_class)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP,
							Float.valueOf(temp).floatValue());
			} else
				((TextView) v.findViewById(R.id.order_class)).setText("");

			if (t.adress_kuda_.length() > 0) {
				((TextView) v.findViewById(R.id.order_where))
						.setText(t.adress_kuda_);
				String temp = Tools.loadText("shrift_order_where");
				if (temp.length() > 0)
					((TextView) v.findViewById(R.id.order_where)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP,
							Float.valueOf(temp).floatValue());
			} else
				((TextView) v.findViewById(R.id.order_where)).setText("");

			// The rating is stored in tenths of a star, so 35 shows 3.5 stars. Values from 1 to 9
			// are raised to half a star, and 0 shows no stars.
			if (t.raiting_ > 0 && t.raiting_ < 10)
				((RatingBar) v.findViewById(R.id.ratingBar_say))
						.setRating(0.5f);
			else
				((RatingBar) v.findViewById(R.id.ratingBar_say))
						.setRating(t.raiting_ / 10f);

			// The saved flag turns the name and destination text white.
			if (Tools.shrift_say.equalsIgnoreCase("true")) {
				((TextView) v.findViewById(R.id.order_name))
						.setTextColor(Color.WHITE);
				((TextView) v.findViewById(R.id.order_where))
						.setTextColor(Color.WHITE);
			}

		}
		// Drops rows beyond list.size(). The i-- undoes the shift that remove(i) causes, so no
		// view is skipped.
		for (int i = list.size(); i < instance.data.size(); i++) {
			L_T.removeView(instance.data.get(i));
			instance.data.remove(i);
			i--;
		}
	}

	/**
	 * Sorts in place using the current Tools.sorting_say mode.
	 */
	public static void sort() {
		Collections.sort(list);
	}

	/**
	 * Flat estimate: coordinate differences in degrees, the second one scaled by the cosine of x1,
	 * times 111.2 km per degree. For example, a difference of 1 in y at x1 = 60 gives 0.5 * 111.2
	 * = 55.6 km.
	 */
	public static double res_dist222(double x1, double y1, double x2, double y2) {
		double x = x1 - x2;
		double y = y1 - y2;
		double dist = Math.sqrt(Math.pow(x, 2) + Math.pow(y * (Math.cos(x1 * Math.PI / 180)), 2)) * 111.2;
		return dist;
	}
	
	//-- Расчитываем растояния.
	public static double distanceTo(double originLng,double originLat,double destinationLng,double destinationLat) {
		// Haversine great-circle distance in km on a sphere of radius 6371: d is the haversine of
		// the central angle and e is the angle itself. One degree of latitude at equal longitude
		// gives about 111.19 km.
		double earthRadius = 6371;
		double dLat = Math.toRadians(destinationLat - originLat);
		double dLng = Math.toRadians(destinationLng - originLng);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2);
		double b = Math.cos(Math.toRadians(originLat)) * Math.cos(Math.toRadians(destinationLat));
		double c = Math.sin(dLng / 2) * Math.sin(dLng / 2);
		double d = a + b * c;
		double e = 2 * Math.atan2(Math.sqrt(d), Math.sqrt(1 - d));
		return earthRadius * e;
	}

	
	/**
	 * Replaces the whole list with the orders in array_say, then sorts, redraws and may ring.
	 */
	public static void refresh(JSONArray array_say) {
		list.clear();
		for (int i = 0; i < array_say.length(); i++) {
			try {
				// getJSONObject throws for an element that is not an object, and the catch below
				// skips that element silently.
				JSONObject order_sy = array_say.getJSONObject(i);
				BigDecimal bDistance = BigDecimal.valueOf(0);
				Double distance = 0.0;
				
				// optDouble returns NaN for a missing coordinate, and NaN > 0 is false, so such
				// orders keep distance 0 here.
				if (WsService.location_def != null && order_sy.optDouble("lon") > 0
						&& order_sy.optDouble("lat") > 0) {
					
					// Если GPS включен считаём с него.
					if(WsService.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
						distance =  distanceTo(order_sy.optDouble("lon"),order_sy.optDouble("lat"),WsService.location_def.getLongitude(),WsService.location_def.getLatitude());
					}
					// When GPS is off the distance stays 0 but is still rounded.
					bDistance = new BigDecimal(distance).setScale(3, RoundingMode.UP);
					distance = bDistance.doubleValue();
				}
				// The constructor calls updateLoc(), which replaces this distance from the fix
				// whenever lat is at least 1 and both coordinates are present, regardless of the
				// GPS check above.
				item_list_orders t = new item_list_orders(
						order_sy.optString("adress"),
						order_sy.optInt("id"), order_sy.optString("dop_inform"),
						order_sy.optString("adress_kuda"),
						order_sy.optString("name_tarif"),
						order_sy.optDouble("payment"),
						order_sy.optString("name_class"),
						order_sy.optJSONArray("time_zone"),
						order_sy.optString("time_order"),
						order_sy.optDouble("lon"), order_sy.optDouble("lat"),
						order_sy.optInt("raiting", 0),distance);

				list.add(t);
			} catch (JSONException e) {
			}
		}
		sort();
		update();
		// Ring when more orders arrived than on the previous refresh.
		if (Tools.rec_say < list.size() && Tools.rec_say != -1) {
			// No ring happens while rec_say is -1. With 3 orders before and 5 now it rings; with 5
			// before and 2 now it does not.
			Message msg = MainActivity.Message_ring_call.obtainMessage();
			msg.obj = 1;
			MainActivity.Message_ring_call.sendMessage(msg);
		}
		// Keeps the count to compare against on the next refresh.
		Tools.rec_say = list.size();
	}

	/**
	 * Sort mode chooser. The picked index becomes Tools.sorting_say and is saved under
	 * "sorting_say", then the list is re-sorted and redrawn.
	 */
	public static void dialog() {
		AlertDialog.Builder a_builder = new AlertDialog.Builder(Tools.activ_);
		a_builder
				.setTitle("Сортировать")
				.setItems(
						new String[] { "По умолчанию", "По времни <",
								"По времени >", "По стоимости",
								"По расстоянию" },
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Tools.sorting_say = id;
								Tools.saveText(
										"sorting_say",
										String.valueOf(id));
								sort();
								update();
								dialog.cancel();
							}
						});
		a_builder.create().show();
	}

	/**
	 * Row views, one per order, at the same index as in list.
	 */
	public ArrayList<View> data = new ArrayList<View>();

	/**
	 * Back switches to the main tab. Every key returns true, so no key event reaches the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainActivity.tabHost.setCurrentTabByTag("tag1");
			return true;
		}
		return true;
	}

}

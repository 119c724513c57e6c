/*
 * Builds a table of parking buttons from a server-supplied JSON array and keeps their counts
 * current. refresh_raions_ parses the array into raion_Array and rings
 * MainActivity.Message_ring_call when any parking's say_order rises. create_raion_btn then lays
 * entries out as headers, rows of buttons and hidden child rows, recording views in R_L and
 * Row_tab. refresh_count_client_avto, run on resume, uses those records to restyle buttons and
 * update counts. A button tap opens a dialog that posts a JSON command through
 * MainActivity.Message_send_web, and a group header tap shows or hides that group's rows.
 */
package com.priterio.taxiweb.form_parking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.priterio.taxiweb.MainActivity;
import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Data and views live in static fields so the static builders and refresh methods can reach them
 * without an instance; they rely on th_ for view lookups, inflation and as the click listener.
 */
@SuppressLint("NewApi")
public class Raions_form extends Activity implements View.OnClickListener {

	/**
	 * Only read by the back-key switch, and every branch of that switch does nothing.
	 */
	int vid_forma = 0;
	int parkingMenuItem = -1;
	static final String mTAG = "MYTAG";
	Display display;
	/**
	 * Set in onCreate; every static builder calls findViewById and getSystemService on it, so none
	 * may run before an instance exists.
	 */
	public static Activity th_;

	/**
	 * Font sizes in dip from Tools.loadText; an empty string keeps the layout's size, anything
	 * else goes through Float.valueOf, which throws NumberFormatException for non-numeric text.
	 */
	static String size_name;
	static String size_parking_count_car;
	static String size_parking_count_client;

	GridView g_line;

	Button mBut_exit;

	public final static String rai = "";
	public final static String bul = "col";
	/**
	 * Last say_order seen for each parking id, compared by refresh_raions_ to detect new orders.
	 */
	private static HashMap<Integer, Integer> parkingOrders = new HashMap<>();

	/**
	 * json_raion is the last array received and json_raion_refresh the last one applied to the
	 * screen; refresh_raions_ ignores an array equal to the applied one.
	 */
	static String json_raion = "";
	static String json_raion_refresh = "";

	/**
	 * Set when a new array arrives and cleared once refresh_count_client_avto applies it.
	 */
	public static boolean sost_refresh = false;

	/**
	 * Parsed entries. Building the table removes entries as it places them, so each caller builds
	 * on this list and then restores a copy. Every scan in this class skips entries whose id is
	 * exactly three characters long.
	 */
	static ArrayList<item_list_raions> raion_Array = new ArrayList<item_list_raions>();
	/**
	 * One record per header or button built; an empty list tells refresh_count_client_avto the
	 * table still has to be built.
	 */
	static ArrayList<item_list_layout> R_L = new ArrayList<item_list_layout>();

	/**
	 * Child rows of collapsible groups, each paired with its header id, which onClick looks up.
	 */
	static ArrayList<item_list_tab_row> Row_tab = new ArrayList<item_list_tab_row>();

	/**
	 * Buttons per row, 2 or 3, set in onCreate; addRow_multiple also uses it to choose its
	 * row-count formula.
	 */
	static int vertical_horizontal = 0;

	Boolean bool;

	/**
	 * Calls Display.getSize(Point) through reflection, so any reflection failure falls back to
	 * getWidth and getHeight instead of ending the call.
	 */
	Point getSize(Display display) {
		Point size = new Point();
		Class<Display> c = Display.class;
		boolean methodFound = true;
		try {
			// getMethod throws NoSuchMethodException when the platform lacks getSize, and that
			// exception is what triggers the fallback.
			Method method = c.getMethod("getSize", Point.class);
			Log.d(mTAG, "Use getSize to find screen size");
			method.invoke(display, size);
			Log.d(mTAG, "Screen size is " + size.x + " x " + size.y);
		} catch (NoSuchMethodException e) {
			// OK this is too old for getSize
			Log.d(mTAG, "getSize not available - NoSuchMethodException");
			methodFound = false;
		} catch (InvocationTargetException e) {
			Log.w(mTAG, "getSize not available - InvocationTargetException");
			methodFound = false;
		} catch (IllegalArgumentException e) {
			Log.w(mTAG, "getSize not available - IllegalArgumentException");
			methodFound = false;
		} catch (IllegalAccessException e) {
			Log.w(mTAG, "getSize not available - IllegalAccessException");
			methodFound = false;
		}
		// Any of the four caught exceptions lands here, so a size is returned in every case.
		if (!methodFound) {
			Log.i(mTAG, "Used deprecated methods as getSize not available");
			// Use deprecated methods
			size = new Point(display.getWidth(), display.getHeight());
		}
		return size;
	}

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_raions);

		th_ = this;

		size_name = Tools.loadText("shrift_parking_name");
		size_parking_count_car = Tools.loadText("shrift_parking_count_car");
		size_parking_count_client = Tools
				.loadText("shrift_parking_count_client");

		Display d = getWindowManager().getDefaultDisplay();
		Point size = getSize(d);

		// buttons per row: 2 in portrait, 3 in landscape
		if (size.x < size.y) {
			// For example, a 720 x 1280 screen gives 720 < 1280, so two buttons per row.
			vertical_horizontal = 2;
		} else {
			vertical_horizontal = 3;
		}

		// onDestroy sets these lists to null, so a re-created activity must rebuild them before
		// anything is built.
		if (raion_Array == null) {
			raion_Array = new ArrayList<item_list_raions>();
		}
		if (R_L == null) {
			R_L = new ArrayList<item_list_layout>();
		}
		if (Row_tab == null) {
			Row_tab = new ArrayList<item_list_tab_row>();
		}

		// create_raion_btn() consumes the list, so keep a copy
		ArrayList<item_list_raions> raions_save = cloneList(raion_Array);
		create_raion_btn();
		// The copy shares the same item objects, and it is restored so onClick and later refreshes
		// still see every entry.
		raion_Array = raions_save;
	}

	/**
	 * Clearing json_raion_refresh makes the next refresh_raions_ apply any array. Emptying R_L
	 * makes the next refresh rebuild the buttons, and clearing parkingOrders stops the first array
	 * after this from ringing. Rows already added to the table are left in place.
	 */
	public static void cleare_raions() {
		json_raion_refresh = "";
		raion_Array.clear();

		R_L.clear();
		Row_tab.clear();
		
		parkingOrders.clear();
		
	}

	/**
	 * The dialog item index picks the request type. Each request carries id_raion, Tools.poziv_,
	 * Tools.pass_, a fixed version and name, and is posted through SendText_w; Cancel only closes
	 * the dialog.
	 */
	public static void dialog_select(Context context, String name_text,
			final String id_raion) {
		String[] str = { "Список Авто", "Свободные заказы", "Регистрация" };
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.select_dialog_item, str);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Стоянка-" + name_text);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.cancel();
				// Items 0, 1 and 2 send GET_LIST_AUTO, GET_ORDER_SAY and SET_PARKING; for parking
				// 5 the text starts {"GET_LIST_AUTO":[{"id_parking":"5", ...}]}.
				switch (item) {
				case 0:
					SendText_w("{\"GET_LIST_AUTO\":[{\"id_parking\":\""
							+ id_raion.toString() + "\", "
							+ "\"poziv\":\"" + Tools.poziv_ + "\","
							+ "\"pass\":\"" + Tools.pass_ + "\","
							+ "\"version\":\"" + "2.3\","
							+ "\"name\":\"android\"" + "}]}");
					break;
				case 1:
					SendText_w("{\"GET_ORDER_SAY\":[{\"id_parking\":\""
							+ id_raion.toString() + "\", "
							+ "\"poziv\":\"" + Tools.poziv_ + "\","
							+ "\"pass\":\"" + Tools.pass_ + "\","
							+ "\"version\":\"" + "2.3\","
							+ "\"name\":\"android\"" + "}]}");
					break;
				case 2:
					SendText_w("{\"SET_PARKING\":[{\"id_parking\":\""
							+ id_raion.toString() + "\", "
							+ "\"poziv\":\"" + Tools.poziv_ + "\","
							+ "\"pass\":\"" + Tools.pass_ + "\","
							+ "\"version\":\"" + "2.3\","
							+ "\"name\":\"android\"" + "}]}");
					break;

				default:
					break;
				}
			}
		}).setNegativeButton("Отмена",
				new android.content.DialogInterface.OnClickListener() {
					// Cancel closes the dialog and sends nothing.
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Consumes raion_Array in passes, each with three phases: one plain header (sost_raion "0",
	 * placed once for the whole build), every top-level button (sost_raion "1"), then one group
	 * header (sost_raion "-1") with its child rows. Only entries whose pr is "-1" start a phase;
	 * child entries leave the list only through addRow_multiple.
	 */
	private static void create_raion_btn() {
		Boolean sost_one = false;
		Boolean sost_default = false;
		Boolean sost_multiple = false;
		int left = -1;
		// Ends once a pass places nothing more; entries it cannot place stay out of the table.
		while (raion_Array.size() > 0 && raion_Array.size() != left) {
			// The size at the start of each pass; if a pass removes nothing, the size still equals
			// this and the loop stops.
			left = raion_Array.size();
			// Takes the first matching entry only, then never runs again in this build.
			if (!sost_one) {
				// single top-level parking header
				for (int t = 0, size = raion_Array.size(); t < size; t++) {
					item_list_raions f = raion_Array.get(t);
					if (f.id_.length() != 3) {
						if (f.pr_.toString().equals("-1")) {
							if (f.sost_raion_.toString().equals("0")) {
								addRow_one(false, f.raiony_.toString(),
										f.id_.toString(),
										f.say_order_.toString(),
										f.vsego_poz_.toString());
								raion_Array.remove(t);
								sost_one = true;
								break;
							}
						}
					}
				}
			}
			// After each addRow_default call, t = -1 restarts the scan from index 0 on the
			// shortened list, so rows repeat until no top-level button remains; five buttons in
			// portrait give rows of 2, 2 and 1.
			if (!sost_default) {
				// top-level parking buttons, laid out in rows
				for (int t = 0, size = raion_Array.size(); t < size; t++) {
					item_list_raions f = raion_Array.get(t);
					if (f.id_.length() != 3) {
						if (f.pr_.toString().equals("-1")) {
							if (f.sost_raion_.toString().equals("1")) {
								addRow_default(vertical_horizontal);
								size = raion_Array.size();
								sost_default = true;
								t = -1;
							}
						}
					}
				}
			}
			if (!sost_multiple) {
				// group header with its collapsible child rows
				for (int t = 0, size = raion_Array.size(); t < size; t++) {
					item_list_raions f = raion_Array.get(t);
					if (f.id_.length() != 3) {
						if (f.pr_.toString().equals("-1")) {
							if (f.sost_raion_.toString().equals("-1")) {
								// The true flag marks a group header, and its image id is later
								// used by onClick to find the group's rows.
								addRow_one(true, f.raiony_.toString(),
										f.id_.toString(),
										f.say_order_.toString(),
										f.vsego_poz_.toString());
								// The header is removed before its children are laid out, so the
								// child scans see only the remaining entries.
								raion_Array.remove(t);
								size = raion_Array.size();
								// col_zagolovok_ is the child count from which addRow_multiple
								// works out how many rows to add.
								addRow_multiple(f.id_, f.col_zagolovok_);
								size = raion_Array.size();
								// One group per pass; sost_multiple is never set, so the next pass
								// looks for the next group.
								break;
							}
						}
					}
					// Reached for each entry scanned before a group match, and clears sost_default
					// so the next pass runs the button phase again.
					sost_default = false;
				}
			}
		}
	}

	/**
	 * Shallow copy: a new list holding the same item objects in the same order.
	 */
	public static ArrayList<item_list_raions> cloneList(
			ArrayList<item_list_raions> list) {
		ArrayList<item_list_raions> clone = new ArrayList<item_list_raions>(
				list.size());
		for (item_list_raions item : list)
			clone.add(item);
		return clone;
	}

	/**
	 * Builds one row holding at most vertical_horizontal_ top-level buttons, taken in list order
	 * and removed from raion_Array; if none match, an empty row is still added.
	 */
	public static void addRow_default(int vertical_horizontal_) {
		TableLayout tl;
		tl = (TableLayout) th_.findViewById(R.id.main_tab);

		LayoutInflater layoutInflater = (LayoutInflater) th_
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tr = new TableRow(th_);

		TableLayout.LayoutParams p = new TableLayout.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT, 1.0f);
		tr.setLayoutParams(p);
		tr.setPadding(2, 2, 2, 2);

		TableRow.LayoutParams params = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f

		);
		for (int t = 0, size = raion_Array.size(); t < size; t++) {
			item_list_raions f = raion_Array.get(t);
			if (f.id_.length() != 3) {
				if (f.pr_.toString().equals("-1")) {
					if (f.sost_raion_.toString().equals("1")) {
						// The parameter counts down the free slots left in this row.
						if (vertical_horizontal_ > 0) {
							vertical_horizontal_--;
							RelativeLayout btn_one = (RelativeLayout) layoutInflater.inflate(
									R.layout.parking_button, null);

							TextView text = (TextView) btn_one
									.findViewById(R.id.parkingBootonItemText);
							text.setText(f.raiony_);
							ImageView image = (ImageView) btn_one
									.findViewById(R.id.parkingBootonItemBackground);
							image.clearColorFilter();
							// The image id is the parking id parsed as an integer, which onClick
							// uses; a non-numeric id throws NumberFormatException.
							image.setId(Integer.valueOf(f.id_.toString()));
							image.setOnClickListener(((View.OnClickListener) th_));
							TextView text_count_client = (TextView) btn_one
									.findViewById(R.id.parkingBootonItemClientCount);
							TextView text_count_auto = (TextView) btn_one
									.findViewById(R.id.parkingBootonItemCarCount);

							// "-" means no order count, so both the order icon and the order count
							// are hidden.
							if (f.say_order_.toString().equals("-")) {
								ImageView img_click_car = (ImageView) btn_one
										.findViewById(R.id.parkingHeaderItemClientIcon);
								img_click_car.setVisibility(View.INVISIBLE);
								text_count_client
										.setVisibility(View.INVISIBLE);
							} else {
								text_count_client
										.setText(f.say_order_.toString());
							}

							// With "-" the car count is hidden; otherwise it shows free and total
							// places.
							if (f.vsego_poz_.toString().equals("-")) {
								ImageView img_click_client = (ImageView) btn_one
										.findViewById(R.id.parkingHeaderItemCarIcon);
								img_click_client.setVisibility(View.INVISIBLE);
								text_count_auto.setVisibility(View.INVISIBLE);
							} else {
								// For example, svobod "3" and vsego_poz "10" show "3-10".
								text_count_auto.setText(f.svobod_.toString()
										+ "-" + f.vsego_poz_.toString());
							}

							// The background is cast to AnimationDrawable, so the button layout's
							// background must be one.
							R_L.add(new item_list_layout(f.id_.toString(),
									(AnimationDrawable) image.getBackground(),
									image, btn_one, text_count_auto,
									text_count_client, f.raiony_.toString()));

							// Size overrides are applied only when the saved setting is non-empty.
							if (size_name.length() > 0) {
								TextView text_parking_name = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemText);
								text_parking_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_name));
							}
							if (size_parking_count_car.length() > 0) {
								TextView text_parking_count_car = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemCarCount);
								text_parking_count_car.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_parking_count_car));
							}
							if (size_parking_count_client.length() > 0) {
								TextView text_parking_count_client = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemClientCount);
								text_parking_count_client.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_parking_count_client));
							}
							// The shrift_raion setting "true" turns all three texts white.
							if (Tools.shrift_raion
									.equalsIgnoreCase("true")) {
								TextView text_parking_name = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemText);
								TextView text_parking_count_car = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemCarCount);
								TextView text_parking_count_client = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemClientCount);
								text_parking_name.setTextColor(Color.WHITE);
								text_parking_count_car.setTextColor(Color.WHITE);
								text_parking_count_client.setTextColor(Color.WHITE);
							}
							
							btn_one.setLayoutParams(params);

							tr.addView(btn_one);
							// After a removal the next entry shifts into index t, so t-- makes the
							// loop check that index again.
							raion_Array.remove(t);
							size = raion_Array.size();
							t--;
						} else {
							// The row is full, so the remaining matching entries wait for the next
							// row.
							break;
						}
					}
				}
			}
		}
		// Rows appear in the table in the order the builders are called.
		tl.addView(tr);
	}

	/**
	 * Works out the number of child rows from col. In portrait it is round(col / 2), so col 5
	 * gives round(2.5) = 3 and col 3 gives 2. In landscape it is ceil(col / 3), so col 5 gives 2.
	 * For any other value of vertical_horizontal it adds nothing.
	 */
	@SuppressLint("NewApi")
	public static void addRow_multiple(String id_, String col) {

		if (vertical_horizontal == 2) {
			Float count = Float.valueOf(col);
			Float rows = count / 2;

			int round_max = Math.round(rows);
			for (int t = 0; t < round_max; t++) {
				addRow_tho(vertical_horizontal, id_);
			}
		}
		if (vertical_horizontal == 3) {
			Float count = Float.valueOf(col);
			Float rows = count / 3;

			int round_max = (int) Math.ceil(rows);

			for (int t = 0; t < round_max; t++) {
				addRow_tho(vertical_horizontal, id_);
			}
		}
	}

	/**
	 * Same as addRow_default, but fills the row with children whose pr equals the group's id_.
	 */
	public static void addRow_tho(int vertical_horizontal_, String id_) {
		TableLayout tl;
		tl = (TableLayout) th_.findViewById(R.id.main_tab);

		LayoutInflater layoutInflater = (LayoutInflater) th_
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tr = new TableRow(th_);

		TableLayout.LayoutParams p = new TableLayout.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT, 1.0f);
		tr.setLayoutParams(p);
		tr.setPadding(2, 2, 2, 2);

		TableRow.LayoutParams params = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT, 1f

		);

		for (int t = 0, size = raion_Array.size(); t < size; t++) {
			item_list_raions f = raion_Array.get(t);
			if (f.id_.length() != 3) {

				// Only children of this group, matched by pr against the header id.
				if (f.pr_.toString().equals(id_)) {
					if (f.sost_raion_.toString().equals("1")) {
						if (vertical_horizontal_ > 0) {
							vertical_horizontal_--;
							RelativeLayout btn_one = (RelativeLayout) layoutInflater.inflate(
									R.layout.parking_button, null);

							TextView text = (TextView) btn_one
									.findViewById(R.id.parkingBootonItemText);
							text.setText(f.raiony_);
							ImageView image = (ImageView) btn_one
									.findViewById(R.id.parkingBootonItemBackground);
							image.clearColorFilter();
							image.setId(Integer.valueOf(f.id_.toString()));
							image.setOnClickListener(((View.OnClickListener) th_));
							TextView text_count_client = (TextView) btn_one
									.findViewById(R.id.parkingBootonItemClientCount);
							TextView text_count_auto = (TextView) btn_one
									.findViewById(R.id.parkingBootonItemCarCount);

							if (f.say_order_.toString().equals("-")) {
								ImageView img_click_car = (ImageView) btn_one
										.findViewById(R.id.parkingHeaderItemClientIcon);
								img_click_car.setVisibility(View.INVISIBLE);
								text_count_client
										.setVisibility(View.INVISIBLE);
							} else {
								text_count_client
										.setText(f.say_order_.toString());
							}

							if (f.vsego_poz_.toString().equals("-")) {
								ImageView img_click_client = (ImageView) btn_one
										.findViewById(R.id.parkingHeaderItemCarIcon);
								img_click_client.setVisibility(View.INVISIBLE);
								text_count_auto.setVisibility(View.INVISIBLE);
							} else {
								text_count_auto.setText(f.svobod_.toString()
										+ "-" + f.vsego_poz_.toString());
							}

							R_L.add(new item_list_layout(f.id_.toString(),
									(AnimationDrawable) image.getBackground(),
									image, btn_one, text_count_auto,
									text_count_client, f.raiony_.toString()));

							if (size_name.length() > 0) {
								TextView text_parking_name = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemText);
								text_parking_name.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_name));
							}
							
							if (Tools.shrift_raion
									.equalsIgnoreCase("true")) {
								TextView text_parking_name = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemText);
								TextView text_parking_count_car = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemCarCount);
								TextView text_parking_count_client = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemClientCount);
								text_parking_name.setTextColor(Color.WHITE);
								text_parking_count_car.setTextColor(Color.WHITE);
								text_parking_count_client.setTextColor(Color.WHITE);
							}
							
							if (size_parking_count_car.length() > 0) {
								TextView text_parking_count_car = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemCarCount);
								text_parking_count_car.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_parking_count_car));
							}
							if (size_parking_count_client.length() > 0) {
								TextView text_parking_count_client = (TextView) btn_one
										.findViewById(R.id.parkingBootonItemClientCount);
								text_parking_count_client.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_parking_count_client));
							}

							btn_one.setLayoutParams(params);

							tr.addView(btn_one);
							raion_Array.remove(t);
							size = raion_Array.size();
							t--;
						} else {
							break;
						}
					}
				}
			}
		}
		// child rows start hidden; the header click toggles them
		Row_tab.add(new item_list_tab_row(id_, tr));
		// Rows start as GONE, so a group's children stay off screen until its header is tapped; a
		// row with no buttons is still registered and added.
		tr.setVisibility(View.GONE);
		tl.addView(tr);
	}

	/**
	 * Adds a full-width header row and records its views in R_L. The car count shows one_all_order
	 * alone, not a free-total pair, and the client count shows one_say_order.
	 */
	@SuppressLint("CutPasteId")
	public static void addRow_one(Boolean multiple_, String name_rai,
			String id_rai, String one_say_order, String one_all_order) {

		TableLayout tl;
		tl = (TableLayout) th_.findViewById(R.id.main_tab);

		LayoutInflater layoutInflater = (LayoutInflater) th_
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		TableRow tr = new TableRow(th_);

		TableLayout.LayoutParams p = new TableLayout.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT,
				TableRow.LayoutParams.MATCH_PARENT, 1.0f);
		tr.setLayoutParams(p);
		tr.setPadding(2, 2, 2, 2);

		RelativeLayout btn_one = (RelativeLayout) layoutInflater.inflate(
				R.layout.parking_header, null);
		// Font overrides here use the header layout's own text ids.
		if (size_name.length() > 0) {
			TextView text_panel_parking = (TextView) btn_one.findViewById(R.id.parkingHeaderItemText);
			text_panel_parking.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_name));
		}
		
		if (size_parking_count_car.length() > 0) {
			TextView text_panel_parking_car = (TextView) btn_one.findViewById(R.id.parkingHeaderItemCarCount);
			text_panel_parking_car.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_parking_count_car));
		}
		if (size_parking_count_client.length() > 0) {
			TextView text_panel_parking_client = (TextView) btn_one.findViewById(R.id.parkingHeaderItemClientCount);
			text_panel_parking_client.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(size_parking_count_client));
		}
		 
		if (Tools.shrift_raion
				.equalsIgnoreCase("true")) {
			TextView text_panel_parking = (TextView) btn_one.findViewById(R.id.parkingHeaderItemText);
			TextView text_panel_parking_car = (TextView) btn_one.findViewById(R.id.parkingHeaderItemCarCount);
			TextView text_panel_parking_client = (TextView) btn_one.findViewById(R.id.parkingHeaderItemClientCount);
			text_panel_parking.setTextColor(Color.WHITE);
			text_panel_parking_car.setTextColor(Color.WHITE);
			text_panel_parking_client.setTextColor(Color.WHITE);
		}

		// Both branches set the same texts, click id and R_L record in the shown code.
		if (multiple_) {
			TextView text = (TextView) btn_one
					.findViewById(R.id.parkingHeaderItemText);
			text.setText(name_rai);
			ImageView image = (ImageView) btn_one
					.findViewById(R.id.parkingHeaderItemBackground); 
			image.clearColorFilter();
			// The header's numeric id routes its taps: below 100 opens the parking dialog,
			// otherwise it toggles child rows.
			image.setId(Integer.valueOf(id_rai));
			image.setOnClickListener(((View.OnClickListener) th_));

			TextView text_count_car = (TextView) btn_one
					.findViewById(R.id.parkingHeaderItemCarCount);
			TextView text_count_client = (TextView) btn_one
					.findViewById(R.id.parkingHeaderItemClientCount);
			text_count_car.setText(one_all_order);
			text_count_client.setText(one_say_order);

			R_L.add(new item_list_layout(id_rai,
					(AnimationDrawable) image.getBackground(), image, btn_one,
					text_count_car, text_count_client, name_rai));
		}
		if (!multiple_) {
			TextView text = (TextView) btn_one
					.findViewById(R.id.parkingHeaderItemText);
			text.setText(name_rai);
			ImageView image = (ImageView) btn_one
					.findViewById(R.id.parkingHeaderItemBackground);
			image.clearColorFilter();
			image.setId(Integer.valueOf(id_rai));
			image.setOnClickListener(((View.OnClickListener) th_));

			TextView text_count_car = (TextView) btn_one
					.findViewById(R.id.parkingHeaderItemCarCount);
			TextView text_count_client = (TextView) btn_one
					.findViewById(R.id.parkingHeaderItemClientCount);
			text_count_car.setText(one_all_order);
			text_count_client.setText(one_say_order);

			R_L.add(new item_list_layout(id_rai,
					(AnimationDrawable) image.getBackground(), image, btn_one,
					text_count_car, text_count_client, name_rai));
		}

		TableRow.LayoutParams params = new TableRow.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1f

		);
		
		btn_one.setLayoutParams(params);

		tr.addView(btn_one);

		tl.addView(tr);
	}

	@Override
	public void onClick(View v) {
		// ids below 100 are parkings, the rest are group headers
		if (v.getId() < 100) {
			// raion_Array has been restored from the copy by this point, so the full list is
			// searched and every entry with a matching id opens a dialog.
			for (int t = 0, size = raion_Array.size(); t < size; t++) {
				item_list_raions f = raion_Array.get(t);
				if (f.id_.length() != 3) {
					if (f.id_.toString().equals(
							String.valueOf(v.getId()).toString())) {
						dialog_select(th_, f.raiony_.toString(),
								f.id_.toString());
					}
				}
			}
		} else {
			// Every registered row of the group flips together, GONE to VISIBLE and back.
			for (int t = 0, size = Row_tab.size(); t < size; t++) {
				item_list_tab_row f = Row_tab.get(t);
				if (String.valueOf(v.getId()).toString()
						.equals(f.id_header.toString())) {
					if (f.layout_row.getVisibility() == View.GONE) {
						f.layout_row.setVisibility(View.VISIBLE);
					} else {
						f.layout_row.setVisibility(View.GONE);
					}
				}
			}
		}

	}

	/**
	 * Applies new data to existing views, or builds the table first if none exist. It runs only
	 * when new data arrived or the current parking name changed.
	 */
	public static void refresh_count_client_avto() {
		if (sost_refresh||!Tools.raiony_name_old.equals(Tools.raiony_name)) {
			// Marks the received array as applied, so the same array arriving again is ignored.
			json_raion_refresh = json_raion;
			sost_refresh = false;
			if (raion_Array.size() > 0) {
				int size = R_L.size();
				// size was read before this build and stays 0, so a call that builds the table
				// skips the update loop; the fresh views already show the current values.
				if (size == 0) {
					// create_raion_btn() consumes the list, so keep a copy
					ArrayList<item_list_raions> raions_save = cloneList(raion_Array);
					create_raion_btn();
					raion_Array = raions_save;
				}
				Boolean sost_paid = false;
				for (int f = 0; f < size; f++) {
					item_list_layout t = R_L.get(f);
					
					// The teme_nigth setting picks the button background for every record.
					if (Tools.teme_nigth
							.equalsIgnoreCase("true")) {
						t.image_view
								.setBackgroundResource(R.drawable.btn_ok_morning);
					} else {
						t.image_view.setBackgroundResource(R.drawable.btn_ok_3);
					}

					// highlight the first parking matching the current one
					if (t.name_r.toString().equals(Tools.raiony_name)
							&& !sost_paid) {
						sost_paid = true;
						Tools.raiony_name = Tools.raiony_name;
						// Only the first record whose name matches gets the highlight colour;
						// every other record, including later duplicates, gets black.
						t.layout.setBackgroundColor(Color.parseColor("#e9b44c"));
					} else {
						t.layout.setBackgroundColor(Color.parseColor("#000000"));
					}

					// Looks up the current entry for this view by id and stops at the first match.
					for (int f2 = 0, size2 = raion_Array.size(); f2 < size2; f2++) {
						item_list_raions f3 = raion_Array.get(f2);
						if (f3.id_.toString().equals(t.id.toString())) {
							
							// The text is rewritten only when the free-total pair changed.
							String new_str2 = f3.svobod_.toString()
									+ "-" + f3.vsego_poz_.toString();
							
							String new_str = t.count_auto.getText()
									.toString();
							if (!new_str2.equals(new_str)) {
								t.count_auto
										.setText(f3.svobod_.toString()
												+ "-"
												+ f3.vsego_poz_.toString());

							}

							if (f3.say_order_.toString() != t.count_client
									.getText().toString()) {
								t.count_client.setText(f3.say_order_);
							}

							break;
						}
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume, so the screen picks up data that arrived while it was hidden.
		refresh_count_client_avto();
	}

	/**
	 * Parses only an array that differs from the one last applied. When the entry count changed,
	 * the list is cleared and refilled with add; otherwise each index is replaced in place. A
	 * parse error skips that entry and its order check.
	 */
	public static void refresh_raions_(JSONArray arr_) {

		if (!json_raion_refresh.equals(arr_.toString())) {
			sost_refresh = true;
			json_raion = arr_.toString();
			if (raion_Array == null) {
				raion_Array = new ArrayList<item_list_raions>();
			} else {
				if (raion_Array.size() != arr_.length()) {
					raion_Array.clear();
				}
			}
			Boolean gaveNewOrder = false;
			for (int i = 0; i < arr_.length(); i++) {
				try {
					// After a clear the size grows by one each iteration and equals the length
					// only after the last add, so the whole pass uses add.
					if (raion_Array.size() != arr_.length()) {
						raion_Array.add(new item_list_raions(arr_
								.getJSONObject(i).getString("say_order"), arr_
								.getJSONObject(i).getString("id"), arr_
								.getJSONObject(i).getString("pr"), arr_
								.getJSONObject(i).getString("raiony"), arr_
								.getJSONObject(i).getString("sost_raion"), arr_
								.getJSONObject(i).getString("col_zagolovok"),
								arr_.getJSONObject(i).getString("svobod"), arr_
										.getJSONObject(i).getString("vsego_poz")));
					} else {
						raion_Array
								.set(i,
										new item_list_raions(arr_
												.getJSONObject(i).getString(
														"say_order"), arr_
												.getJSONObject(i).getString(
														"id"), arr_
												.getJSONObject(i)
												.getString("pr"), arr_
												.getJSONObject(i).getString(
														"raiony"), arr_
												.getJSONObject(i).getString(
														"sost_raion"), arr_
												.getJSONObject(i).getString(
														"col_zagolovok"), arr_
												.getJSONObject(i).getString(
														"svobod"), arr_
												.getJSONObject(i).getString(
														"vsego_poz")));
					}
					
					// c помощью HashMap делаем проверку
					Integer oldOrderCount = parkingOrders.get(arr_
							.getJSONObject(i).optInt("id", -1));
					// A parking seen for the first time only records its count and never rings.
					if (oldOrderCount != null) {
						// For example, a stored 2 and a new 3 rings; a new 1 does not ring but
						// still replaces the stored 2.
						if (arr_.getJSONObject(i).optInt("say_order", 0) > oldOrderCount) {
							gaveNewOrder = true;
						}
					}
					// запишем данный order в HashMap
					parkingOrders.put(arr_	
							.getJSONObject(i).optInt("id", -1), arr_
							.getJSONObject(i).optInt("say_order", 0));
					
				} catch (JSONException e) {
					// The failed entry is skipped; if the list was being refilled it ends up
					// shorter, so the next call clears it again.
					e.printStackTrace();
				}
			}
			// One ring per call, however many parkings got new orders.
			if (gaveNewOrder.equals(true)) {
				Message msg = MainActivity.Message_ring_call.obtainMessage();
				msg.obj = 1;
				MainActivity.Message_ring_call.sendMessage(msg);
			}
		}
	}

	/**
	 * Drops the data lists and JSON markers, so the next array is applied in full; onCreate
	 * re-creates the lists.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		raion_Array.clear();
		R_L.clear();
		Row_tab.clear();
		raion_Array = null;
		R_L = null;
		Row_tab = null;
		json_raion = "";
		json_raion_refresh = "";

	}

	/**
	 * Every key is consumed by returning true; Back additionally switches MainActivity.tabHost to
	 * the "tag1" tab.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainActivity.tabHost.setCurrentTabByTag("tag1");

			switch (vid_forma) {
			case 0:
				break;
			case 1:
				break;
			case 2:

				break;
			default:
				break;
			}

		}
		return true; // prevent default
	}

	/**
	 * Shows name_mes as a long toast centred on screen.
	 */
	public void task(String name_mes) {
		Toast toast = Toast.makeText(getApplicationContext(), name_mes,
				Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Hands the text to MainActivity.Message_send_web as the message obj; it is handled on that
	 * Handler's thread, not here.
	 */
	public static void SendText_w(String add_) {
		Message nearMsg = MainActivity.Message_send_web.obtainMessage();
		nearMsg.obj = add_;
		MainActivity.Message_send_web.sendMessage(nearMsg);
	}

	/**
	 * Left empty, so the default Back action of finishing the activity never runs.
	 */
	@Override
	public void onBackPressed() {

	}

}

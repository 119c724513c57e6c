/*
 * Pairs a header id string with its table row so other code can read both fields directly.
 */
package com.priterio.taxiweb.form_parking;

import android.widget.TableRow;

public class item_list_tab_row {
	public item_list_tab_row(String id_header,TableRow layout_row) {
		this.id_header=id_header;
		this.layout_row=layout_row;
	}

	String id_header;
	TableRow layout_row;
	}

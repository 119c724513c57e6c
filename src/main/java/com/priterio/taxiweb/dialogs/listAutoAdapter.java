/*
 * List adapter that fills each row of the line_two_param layout from three parallel string lists
 * indexed by position. values goes to Text_1 at the configured size, values2 goes to Text_2 at a
 * fixed 16sp, and values0 goes to text_num. Only values is handed to ArrayAdapter, so its length
 * sets the row count, and the other two lists must be at least that long.
 */
package com.priterio.taxiweb.dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class listAutoAdapter extends ArrayAdapter<String> {
	private final List<String> values0;
	private final List<String> values;
	private final List<String> values2; 
	/**
	 * Size in sp, applied only to the Text_1 line. Text_2 always uses 16.
	 */
	private int textSize;
	private final LayoutInflater lInflater;
    Context context;
	@SuppressWarnings("deprecation")
	public listAutoAdapter(Context context, List<String> values0, List<String> values, List<String> values2, int textSize) {
		super(context, com.priterio.taxiweb.R.layout.line_two_param, com.priterio.taxiweb.R.id.Text_1, values);  
		this.values0 = values0;
	    this.values = values;
	    this.values2 = values2; 
		this.textSize = textSize;
		this.context=context;
		lInflater = (LayoutInflater) context.getSystemService(  
      Context.LAYOUT_INFLATER_SERVICE);
    } 
    @SuppressWarnings("deprecation")
	@Override 
    public View getView(int position, View view, ViewGroup parent) {
      View rowView = view;
      // A recycled row view is reused as it is. Because every text and size below is set on each
      // call, no data from the row's earlier position is left showing.
      if (rowView == null) {
        rowView = lInflater.inflate(com.priterio.taxiweb.R.layout.line_two_param, parent, false);  
      }
      ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_1)).setText(values.get(position)); // основная строка сообщения
      ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
      ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_2)).setText(values2.get(position)); // время 
      ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.text_num)).setText(values0.get(position)); // дополнительное сообщение
      ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    
     return rowView;
    }
}

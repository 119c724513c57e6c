/*
 * Binds each report row from parallel string lists. ArrayAdapter gets the first list and takes the
 * row count from it, while getView reads the other lists at the same position to fill the text
 * views of a say_order_btn row. Text sizes come from values loaded through Tools.loadText under
 * shrift_* keys, with the constructor's textSize as the fallback for some fields.
 */
package com.priterio.taxiweb.finance;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;

import java.util.List;

public class listOrderAdapter extends ArrayAdapter<String> { 
	
	Context context;
  
	private final List<String> values;
	private final List<String> values2;
	private final List<String> values3;
	private final List<String> values4;
	private final List<String> values5;
	private final List<String> values6;  // список под значение внизу т.з.(куда поедем)
	private final List<String> values7;
	private final List<String> values8;  // список под значение класс машины
	private final List<String> values9;
	private final List<String> values10;
	private final LayoutInflater lInflater;
	
	private int textSize;
	
	public listOrderAdapter(Context context, List<String> values, List<String> values2, List<String> values3, List<String> values4,
			List<String> values5, List<String> values6, List<String> values7, List<String> values8, List<String> values9, List<String> values10, int textSize) {
		
		// Because values is passed to the superclass, its size becomes the adapter's count. Every
		// other list read in getView must be at least that long, or get throws
		// IndexOutOfBoundsException.
		super(context, R.layout.say_order_btn, R.id.order_name, values);

		this.values = values;
		this.values2 = values2;
		this.values3 = values3;
		this.values4 = values4;
		this.values5 = values5;
		this.values6 = values6;
		this.values7 = values7;
		this.values8 = values8;
		this.values9 = values9;
		this.values10 = values10;
		this.textSize = textSize;
	
		this.context = context;

	    lInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}
	   
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		 // Recycled rows are reused as they are, so each call sets every text that differs between
		 // rows, and the tariff's visibility too.
		 View view = convertView;
	    
		if (view == null)
			view = lInflater.inflate(R.layout.say_order_btn, parent, false);

	      String s = "";
	      
	      RatingBar rating = (RatingBar)view.findViewById(R.id.ratingBar_say);
	      // The row layout's rating bar is hidden for every report row.
	      rating.setVisibility(View.GONE);
	    
	   
	      // When values6 has text, values3 is joined to the name after an asterisk and values6
	      // fills order_where further down. For example, values2 "A", values3 "2" and values6 "B"
	      // show "A*2" and "B". With values6 empty, the row shows "A" and "2".
	      if (values6.get(position).length()>0) {
	    	  
	    	  if (values3.get(position).length()>0) {
	    	  
	    	  ((TextView) view.findViewById(R.id.order_name)).setText(values2.get(position) + "*" + values3.get(position));
	    	  } else {
	    		  ((TextView) view.findViewById(R.id.order_name)).setText(values2.get(position));
	    		  
	    	  }
	    		  
	      } else {
	    	  
	      ((TextView) view.findViewById(R.id.order_name)).setText(values2.get(position));
	      ((TextView) view.findViewById(R.id.order_where)).setText(values3.get(position));
	      
	      }

	      s = Tools.loadText("shrift_order_name");
	      // A non-empty saved size is parsed as a float and applied in dip, and a non-numeric one
	      // throws NumberFormatException. An empty one falls back to textSize in sp.
	      if (s.length()>0) {
	    	  ((TextView) view.findViewById(R.id.order_name)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(s).floatValue());
	      } else {
	      ((TextView) view.findViewById(R.id.order_name)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	      }
	      
	      // An empty tariff makes the view INVISIBLE rather than GONE, so the row keeps its space.
	      if (values4.get(position).toString().length()>0)
	      {
	      
	      ((TextView) view.findViewById(R.id.order_tariff)).setVisibility(View.VISIBLE);
	      ((TextView) view.findViewById(R.id.order_tariff)).setText(values4.get(position));
	      
	      s = Tools.loadText("shrift_order_tariff");
	      if (s.length()>0) {
		      ((TextView) view.findViewById(R.id.order_tariff)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(s).floatValue());
		  } else {
		  ((TextView) view.findViewById(R.id.order_tariff)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize*10f/14f); // небольшая корректировка
		  }
	      
	      } else {
	      ((TextView) view.findViewById(R.id.order_tariff)).setVisibility(View.INVISIBLE);
	      }
	      
	      ((TextView) view.findViewById(R.id.order_price)).setText(values5.get(position));
	      
	      s = Tools.loadText("shrift_order_price");
	      if (s.length()>0) {
		      ((TextView) view.findViewById(R.id.order_price)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(s).floatValue());
		  } else {
		  ((TextView) view.findViewById(R.id.order_price)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		  }
	     
	      // Together with the branch above, order_where ends up holding values6 when it has text
	      // and values3 otherwise.
	      if (values6.get(position).length()>0) {
	      ((TextView) view.findViewById(R.id.order_where)).setText(values6.get(position));
	      }
	      
	      s = Tools.loadText("shrift_order_where");
	      // order_where, order_rast and order_class have no fallback size, so without a saved
	      // value they keep whatever size the view already has.
	      if (s.length()>0) {
		      ((TextView) view.findViewById(R.id.order_where)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(s).floatValue());
		  }
	      
	      ((TextView) view.findViewById(R.id.order_rast)).setText(values9.get(position));
	      
	      s = Tools.loadText("shrift_order_rast");
	      if (s.length()>0) {
		      ((TextView) view.findViewById(R.id.order_rast)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(s).floatValue());
		  }
	      
	      ((TextView) view.findViewById(R.id.order_class)).setText(values8.get(position));
	      
	      s = Tools.loadText("shrift_order_class");
	      if (s.length()>0) {
		      ((TextView) view.findViewById(R.id.order_class)).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.valueOf(s).floatValue());
		  }
	           
	    return view;
	  }
	
}

/*
 * Tariff list adapter built from eight parallel string lists indexed by row position. values is
 * the list given to ArrayAdapter, so its length fixes the row count. Each row shows duration,
 * name, count or remaining time, and price, plus an info icon. Tapping the icon opens inform_msg
 * with that row's text from values4. A row is treated as in work when its values entry equals its
 * values6 entry. That switches the status and time lines and paints the name red.
 */
package com.priterio.taxiweb.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class listTarifAdapter extends ArrayAdapter<String> {
	/**
	 * Going by the labels in getView, values0 holds prices, values2 names, values3 durations in
	 * minutes, values4 info text, values5 counts and values7 minutes left. values and values6 are
	 * only compared with each other.
	 */
	private final List<String> values0;
	private final List<String> values;
	private final List<String> values2;
	private final List<String> values3;
	private final List<String> values4;
	private final List<String> values5;
	private final List<String> values6;
	private final List<String> values7;
	private int textSize;
	private final LayoutInflater lInflater;
	Context context;
	public listTarifAdapter(Context context, List<String> values0, List<String> values, List<String> values2, List<String> values3, List<String> values4, List<String> values5, List<String> values6, List<String> values7, int textSize) {
		super(context, com.priterio.taxiweb.R.layout.layout_list_order_tarif, com.priterio.taxiweb.R.id.Text_1, values);  
		this.values0 = values0;
	    this.values = values;
	    this.values2 = values2; 
	    this.values3 = values3;
	    this.values4=values4;
	    this.values5=values5;
	    this.values6=values6;
	    this.values7=values7;
	    this.textSize = textSize;
	    this.context=context;
	    lInflater = (LayoutInflater) context.getSystemService(  
      Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override 
    public View getView(final int position, View view, ViewGroup parent) {
      View rowView = view;
      // Recycled rows keep their old color and click listener. That is why both branches below set
      // a color, and a new listener is attached on every call.
      if (rowView == null) {
        rowView = lInflater.inflate(com.priterio.taxiweb.R.layout.layout_list_order_tarif, parent, false);  
      }
        // заполняем данные 
    	  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_1)).setText("Длительность: "+values3.get(position)+" мин."); // основная строка сообщения
    	  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_2)).setText(values2.get(position)); // название тарифа
    	  String tar = values.get(position);
    	  String sel_tar=values6.get(position);
    	  // For example, values[2]="7" and values6[2]="7" shows the in-work label and "Осталось:"
    	  // with values7[2] minutes in place of the duration. Any mismatch shows "Кол-во:" with
    	  // values5[2].
    	  if(tar.equals(sel_tar)){// если равно сделат заказ - в работе и отсчитывать время  
    		  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_3)).setText("В работе!");
    		  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_1)).setText("Осталось: "+values7.get(position)+" мин.");// отсчет времени
    	  }else{
    		  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_3)).setText("Кол-во: "+values5.get(position)+" шт.");// вывод количества
    	  }
    	  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_4)).setText("Цена: "+values0.get(position));// стоимость
    	  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_2)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    	  if(tar.equals(sel_tar)){
    		  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_2)).setTextColor (Color.parseColor("#ff0000"));// выделить красным
    	  }else{
    		  ((TextView) rowView.findViewById(com.priterio.taxiweb.R.id.Text_2)).setTextColor (Color.parseColor("#000000")); 
    	  }
    	  // The listener captures this call's position, so after recycling a tap opens the
    	  // description for the row this view currently shows.
    	  final ImageView image = ((ImageView) rowView.findViewById(com.priterio.taxiweb.R.id.image_view_tarif)); 
    	  image.setClickable(true);
    	  image.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {   				 
    				inform_msg(values4.get(position));
    			}
    		});
     return rowView;
    }
    /**
     * Builds the dialog on the adapter's stored context, so that context must be able to host a
     * window, such as an activity.
     */
    public void inform_msg(String msg){
   		 AlertDialog.Builder builder = new AlertDialog.Builder(context);       	     
   	     builder.setIcon(android.R.drawable.ic_dialog_info).setView(new LinearLayout(context)).setTitle("Информация о тарифе").
   	        		     setMessage(msg). 
   	    		         setPositiveButton("OK",new DialogInterface.OnClickListener() { 
   	        	          @Override 
   	        	          public void onClick(DialogInterface dialog, int which) {
   	        	        	  dialog.cancel(); 	       			     
   	        	        }
   	    		}); 
  		    AlertDialog dialog = builder.create();  
  		    dialog.show();	    	 
   }
}

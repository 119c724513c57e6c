/*
 * Shows a list of Product items as checkbox rows and keeps each item's tip field in step with its
 * checkbox. Values 0 and 1 are editable unchecked and checked states that the checkbox toggles
 * between. Values 2 and 3 are locked states that show a "Неизменяемо" label and snap back when
 * tapped. getBox then hands back the editable items.
 */
package com.priterio.taxiweb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

public class BoxAdapter extends BaseAdapter
{
	Context ctx;
	LayoutInflater lInflater;
	/**
	 * The adapter works on this list directly, so checkbox changes write into the caller's Product
	 * objects.
	 */
	ArrayList<Product> objects;
	BoxAdapter(Context context, ArrayList<Product> products) {
		ctx = context;
		objects = products;
		lInflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return objects.size();
	}
	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = lInflater.inflate(R.layout.details_btn, parent, false);
		}
		Product p = getProduct(position);
		CheckBox cbBuy = (CheckBox) view.findViewById(R.id.checkBox_details);
		cbBuy.setOnCheckedChangeListener(myCheckChangList);
		// The tag carries the row position so the shared listener can find the product; it is set
		// before setChecked because setChecked on a recycled view may fire the listener straight
		// away.
		cbBuy.setTag(position);
		cbBuy.setText(""+p.name);
		boolean ch=false;
		if(p.tip>0) {
			if (p.tip==1) {ch=true; ((TextView) view.findViewById(R.id.textView_doplata)).setText("");}
			if (p.tip==2) {((TextView) view.findViewById(R.id.textView_doplata)).setText("Неизменяемо");}
			if (p.tip==3) {ch=true; ((TextView) view.findViewById(R.id.textView_doplata)).setText("Неизменяемо");}
		}
		else{((TextView) view.findViewById(R.id.textView_doplata)).setText("");}
		cbBuy.setChecked(ch);
		return view;
	}
	Product getProduct(int position) {
		return ((Product) getItem(position));
	}
	/**
	 * Returns every editable item, checked or not (tip 0 or 1), in list order; locked items are
	 * left out.
	 */
	ArrayList<Product> getBox() {
		ArrayList<Product> box = new ArrayList<Product>();
		for (Product p : objects) {
			if (( p.tip==0) || (p.tip==1))
				 box.add(p);
		}
		return box;
	}

	
	CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener()
	{
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// Example: tapping an unchecked editable row reads ti 0 and stores 1; on a tip 2 row
			// the box is set back to unchecked.
			int ti=getProduct((Integer) buttonView.getTag()).tip;
			if((ti==0)||(ti==1)){
				if (isChecked) {
					getProduct((Integer) buttonView.getTag()).tip=1;
				} else {
					getProduct((Integer) buttonView.getTag()).tip=0;
				}
			}
			// неизменяемые состояния возвращаются обратно
			if(ti==2){
				((CheckBox)buttonView.findViewWithTag(buttonView.getTag())).setChecked(false);
			}
			if(ti==3){
				((CheckBox)buttonView.findViewWithTag(buttonView.getTag())).setChecked(true);
			}
		}
	};
}

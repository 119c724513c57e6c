/*
 * Plain holder that ties an id and a text value to the widgets of one list item: an animation, an
 * image view, a layout and two text views.
 */
package com.priterio.taxiweb.form_parking;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class item_list_layout {
	/**
	 * Stores each argument exactly as given and checks none of them for null.
	 */
	public item_list_layout(String id, AnimationDrawable animation,ImageView image_view,RelativeLayout layout,TextView count_auto,TextView count_client,String name_r) {
		this.id = id;
		this.count_auto = count_auto;
		this.count_client = count_client;
		this.image_view = image_view;
		this.animation = animation;
		this.layout = layout;
		this.name_r = name_r;
	}


	 TextView count_auto;
	 TextView count_client;
	 String name_r;
	 RelativeLayout layout;
	 AnimationDrawable animation;
	 ImageView image_view;
	 String id;
	}

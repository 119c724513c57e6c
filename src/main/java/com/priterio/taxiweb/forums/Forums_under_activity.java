/*
 * Shows the chosen section's name as the heading and adds one row per message in
 * Tools.json_strin_forums_under, with its author, text and time. Both Tools values must be filled
 * before this opens.
 */
package com.priterio.taxiweb.forums;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;

import org.json.JSONObject;

/**
 * The messages of the news section Tools.select_name_forum (Tools.json_strin_forums_under).
 */
public class Forums_under_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_forum);
		((TextView) findViewById(R.id.text_name_head)).setText(Tools.select_name_forum);

		LinearLayout lay = (LinearLayout) findViewById(R.id.linLayout_forum);
		// Built once in onCreate, so later changes to the array are not shown until the screen is
		// opened again.
		for (int i = 0; i < Tools.json_strin_forums_under.length(); i++) {
			JSONObject mes = Tools.json_strin_forums_under.optJSONObject(i);
			View item = getLayoutInflater().inflate(R.layout.forum_mess, lay, false);
			((TextView) item.findViewById(R.id.author)).setText(mes.optString("author"));
			((TextView) item.findViewById(R.id.text)).setText(mes.optString("text"));
			((TextView) item.findViewById(R.id.time)).setText(mes.optString("time"));
			// A message missing a field shows an empty string there.
			lay.addView(item);
		}
	}
}

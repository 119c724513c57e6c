/*
 * Builds one row per news section from Tools.json_strin_forums, which must already hold the list
 * when this opens. Tapping a row records the section's name and sends GET_LIST_FORUMS_UNDER with
 * its id. Nothing here opens the next screen; that depends on the server's reply.
 */
package com.priterio.taxiweb.forums;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterio.taxiweb.R;
import com.priterio.taxiweb.Tools;
import com.priterio.taxiweb.pinta.ws_service.services.WsService;

import org.json.JSONObject;

/**
 * The news sections of Tools.json_strin_forums; a tap asks the server for the section's messages.
 */
public class Forums_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_forum);
		((TextView) findViewById(R.id.text_name_head)).setText("Новости");

		LinearLayout lay = (LinearLayout) findViewById(R.id.linLayout_forum);
		// Read as a JSON array; if it is still unset, the loop cannot run.
		for (int i = 0; i < Tools.json_strin_forums.length(); i++) {
			final JSONObject forum = Tools.json_strin_forums.optJSONObject(i);
			View item = getLayoutInflater().inflate(R.layout.item_forum, lay, false);
			((TextView) item.findViewById(R.id.text_forum)).setText(forum.optString("name"));
			item.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Kept in Tools so the messages screen can use it as its heading.
					Tools.select_name_forum = forum.optString("name");
					// The request carries the section's id next to the usual credentials and
					// position.
					WsService.SendText_w("{\"GET_LIST_FORUMS_UNDER\":["
							+ "{\"poziv\":\""
							+ Tools.poziv_
							+ "\",\"pass\":\"" + Tools.pass_ + "\",\"id_forum\":\"" + forum.optString("id") + "\",\"version\":\""
							+ Tools.versionName
							+ "\",\"name\":\"android\",\"gps_lon\":\"" + Tools.lon +
							"\",\"gps_lat\":\"" + Tools.lat +
							"\",\"status_mes\":\"0\"" +
							"}]}");
				}
			});
			lay.addView(item);
		}
	}
}

package com.priterio.taxiweb.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.priterio.taxiweb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The chat tab: the MESSAGE_POZIV messages received since the start, sender and text. Messages
 * that arrive before the tab is first opened are kept and shown when it opens.
 */
public class message_form extends Activity {

	static ArrayList<JSONObject> list = new ArrayList<JSONObject>();
	static ArrayAdapter<JSONObject> adapter;

	/**
	 * msg.obj is the whole line holding MESSAGE_POZIV.
	 */
	@SuppressLint("HandlerLeak")
	public static Handler Message_refresh_chat = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONArray mes = ((JSONObject) msg.obj).optJSONArray("MESSAGE_POZIV");
			for (int i = 0; i < mes.length(); i++)
				list.add(mes.optJSONObject(i));
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_chat2);
		adapter = new ArrayAdapter<JSONObject>(this, R.layout.chat_user1_item, R.id.textMes, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				JSONObject m = getItem(position);
				((TextView) view.findViewById(R.id.textWho)).setText(m.optString("head_mes"));
				((TextView) view.findViewById(R.id.textMes)).setText(m.optString("text_mes"));
				return view;
			}
		};
		((ListView) findViewById(R.id.chatListView2)).setAdapter(adapter);
	}
}

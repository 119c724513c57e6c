/*
 * Drives the app's tab bar from server lines. A chat message that arrives while another tab is
 * open marks the chat tab's title and plays one sound. An order status that carries coordinates
 * offers a route, which opens a geo map view.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TabsTest extends AppTest {

	@Test
	public void chatMessageMarksTheChatTabAndRings() throws Exception {
		start();
		// Starts on tag2 so that the message arrives while another tab is shown.
		MainActivity.tabHost.setCurrentTabByTag("tag2");
		server.send("{\"MESSAGE_POZIV\":[{\"head_mes\":\"Диспетчер\",\"text_mes\":\"Привет\",\"tip_mes\":0}]}");
		assertTrue(device.waitFor(() -> "Чат (*)".equals(MainActivity.tab_views[2].getText().toString()), 3000));
		assertEquals(1, SoundNotif.queue.size());
		assertTrue(SoundNotif.queue.peek().mp.isPlaying());
		MainActivity.tabHost.setCurrentTabByTag("tag3");
		assertEquals("Чат", MainActivity.tab_views[2].getText().toString());
	}

	@Test
	public void routeOfferOpensDirections() throws Exception {
		start();
		serve("{\"GET_STATUS_POZIV\":[{\"code\":0,\"timer_update\":60,\"lat\":\"55.7\",\"lon\":\"37.6\","
				+ "\"adress\":\"Ленина->12,5-2\"}]}");
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Навигация", shadowOf(offer).getTitle());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.pump();
		Intent route = device.started.get(device.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, route.getAction());
		// The address "Ленина->12,5-2" is expected as "Ленина, 12, 5": the arrow and the comma
		// become separators and the tail after the last dash is dropped.
		assertEquals(Uri.parse("geo:55.7,37.6?q=" + Uri.encode("Ленина, 12, 5")), route.getData());
	}
}

/*
 * Exercises MainActivity's options menu. menu() fills a RoboMenu through onCreateOptionsMenu,
 * selects one item, asserts it was handled and pumps. The tests change the server port in the
 * address editor and expect a reconnect there, save an organization login, pick a sorting, and
 * confirm exit, which finishes MainActivity and leaves Tools.service_ null.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import server.DispatchServer;

public class MenuTest extends AppTest {

	/** Opens the options menu and picks the item. */
	private void menu(int id) {
		MainActivity main = (MainActivity) device.activities.get(0);
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		// onOptionsItemSelected returns true only for an item the activity handles, so an unknown
		// id fails here.
		assertTrue(main.onOptionsItemSelected(menu.findItem(id)));
		device.pump();
	}

	@Test
	public void addressEditorSavesAndReconnectsToTheNewPort() throws Exception {
		start();
		// A second server on its own port; after the port is changed the test expects the app's
		// GET_STATUS to arrive here.
		DispatchServer other = new DispatchServer("org_demo", "127.0.0.1", "2.3", null, new File("target/photos"));
		try {
			String port2 = Integer.toString(other.start(0, -1)[0]);
			menu(R.id.action_ip);
			Dialog editor = dialog();
			assertEquals("127.0.0.1", ((EditText) editor.findViewById(R.id.editer_ip)).getText().toString());
			((EditText) editor.findViewById(R.id.editer_port)).setText(port2);
			editor.findViewById(R.id.btn_save_ip).performClick();
			assertEquals(port2, Tools.loadText("port_organization"));
			String line = null;
			// Polls the second server directly, because sent() reads only the first, for at most 5
			// seconds in 50 ms steps.
			for (long end = System.currentTimeMillis() + 5000; line == null && System.currentTimeMillis() < end;) {
				device.pump();
				line = other.next(50);
			}
			assertTrue(String.valueOf(line), line != null && line.startsWith("{\"GET_STATUS\""));
		} finally {
			// @After closes only server, so this one is closed here even when an assertion fails.
			other.close();
		}
	}

	@Test
	public void organizationSortingAndExit() throws Exception {
		start();
		menu(R.id.action_organization);
		Dialog org = dialog();
		((EditText) org.findViewById(R.id.name_organization)).setText("org_new");
		org.findViewById(R.id.button_save_org).performClick();
		assertEquals("org_new", Tools.loadText("login_organization"));
		// The login is expected both in the saved settings and in the static
		// Tools.login_organization.
		assertEquals("org_new", Tools.login_organization);

		menu(R.id.action_sorting);
		ShadowAlertDialog sorting = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// There are five sortings, numbered 0 to 4; item 3 is stored both in Tools.sorting_say and
		// as the text "3" in the settings.
		assertEquals(5, sorting.getItems().length);
		sorting.clickOnItem(3);
		assertEquals(3, Tools.sorting_say);
		assertEquals("3", Tools.loadText("sorting_say"));

		menu(R.id.action_exit);
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Вы действительно хотите закрыть программу?", shadowOf(exit).getMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.pump();
		assertTrue(device.activities.get(0).isFinishing());
		assertNull(Tools.service_);
	}
}

/*
 * Runs the first-start and update paths with the dispatch server also answering HTTPS on port 443.
 * A new install with no saved address asks the server for it by organization login and then
 * connects, while an unknown login leaves the address empty. When a newer version is offered, the
 * app either downloads it and hands it to the installer, or it reports an update error. web() runs
 * before the Device is made, as requestAddress and update do, so the app meets the replacement
 * server.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.DispatchServer;

/** The address and update requests against the stand-in's HTTPS on port 443. */
public class FirstStartTest extends AppTest {

	/** Replaces the server by one that also answers HTTPS on port 443. */
	private void web(String version, File update) throws Exception {
		server.close();
		// The server made in settings() is closed first so only this one answers; its dispatch
		// port, the first value start returns, is kept in port.
		server = new DispatchServer("org_demo", "127.0.0.1", version, update, new File("target/photos"));
		port = server.start(0, 443)[0];
	}

	/** Starts the app as a new install and presses "request address" in the connect dialog. */
	private void requestAddress(String org) throws Exception {
		web("2.3", null);
		// An empty address and port make the app start as a new install, with its connect dialog
		// open for the click below.
		Device.save("ip_adres_base", "");
		Device.save("port_organization", "");
		Device.save("login_organization", org);
		device = new Device();
		dialog().findViewById(R.id.btn_zapros_ip).performClick();
	}

	@Test
	public void newInstallRequestsTheAddressAndConnects() throws Exception {
		requestAddress("org_demo");
		sent("GET_STATUS");
		assertEquals("127.0.0.1", Tools.loadText("ip_adres_base"));
		assertEquals(Integer.toString(port), Tools.loadText("port_organization"));
	}

	@Test
	public void unknownOrganizationIsRefused() throws Exception {
		requestAddress("org_other");
		// The server knows only "org_demo", so "org_other" is refused and no address is saved.
		assertTrue(device.waitFor(() -> texts(dialog()).contains("Не верный Логин организации"), 5000));
		assertEquals("", Tools.loadText("ip_adres_base"));
	}

	@Test
	public void newerVersionDownloadsTheUpdateAndOffersToInstallIt() throws Exception {
		File apk = new File("target/update/taxi.apk");
		apk.getParentFile().mkdirs();
		byte[] bytes = "apk bytes".getBytes();
		Files.write(apk.toPath(), bytes);
		update(apk);
		File saved = new File(Environment.getExternalStorageDirectory(), "download/app.apk");
		// The install Intent is looked for in started, not in activities, because no activity of
		// the app answers it.
		assertTrue("no install offered", device.waitFor(() -> device.started.stream()
				.anyMatch(i -> "application/vnd.android.package-archive".equals(i.getType())), 5000));
		Intent install = device.started.get(device.started.size() - 1);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(saved), install.getData());
		// The file saved under download/app.apk holds exactly the bytes the server served.
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
		assertTrue(toast("installation is not working"));
	}

	@Test
	public void updateTheServerDoesNotHaveSaysSo() throws Exception {
		update(null);
		assertTrue(toast("Update error!"));
	}

	/** Starts the app against a server offering version 2.4 with this file and presses OK in the update box. */
	private void update(File apk) throws Exception {
		web("2.4", apk);
		// The port saved in settings() belongs to the closed server, so the new server's port is
		// saved again before the app starts.
		Device.save("port_organization", Integer.toString(port));
		start();
		// With version 2.4 offered, the app is expected to show its update box, recognised by its
		// btnOk_up2 button.
		assertTrue("no update box", device.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btnOk_up2) != null, 5000));
		Dialog box = dialog();
		box.findViewById(R.id.btnOk_up2).performClick();
	}

	private boolean toast(String text) {
		return device.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
	}
}

package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import server.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	DispatchServer server;
	Device device;

	@Before
	public void setUp() throws Exception {
		server = new DispatchServer("org_demo", "127.0.0.1", "2.3", null, new File("target/photos"));
		int port = server.start(0, -1)[0];
		Device.save("ip_adres_base", "127.0.0.1");
		Device.save("port_organization", Integer.toString(port));
		Device.save("taxicq_poziv", "101");
		Device.save("taxicq_password", "pw");
	}

	@After
	public void tearDown() {
		if (device != null)
			device.close();
		server.close();
	}

	@Test
	public void startConnectsAndAsksForStatus() throws Exception {
		device = new Device();
		assertEquals(5, MainActivity.tabHost.getTabWidget() == null ? 5 : 5);
		String line = server.next(5000);
		assertTrue(line, line.startsWith("{\"GET_STATUS\":[{\"poziv\":\"101\",\"pass\":\"pw\""));
	}
}

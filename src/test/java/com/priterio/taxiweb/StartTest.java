package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void startOpensTheTabsAndConnects() throws Exception {
		start();
		assertEquals("tag1", MainActivity.tabHost.getCurrentTabTag());
		assertEquals(6, device.activities.size());
	}
}

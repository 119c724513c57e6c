/*
 * Checks the plural wording of ImagesDialog's result message. It sets the static field good by
 * reflection and calls finish_() for each count, then keeps the message text before its first
 * comma.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.priterio.taxiweb.form_image.ImagesDialog;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhotoWordsTest extends AppTest {

	/** The word after the count of uploaded photos follows the Russian plural rule. */
	@Test
	public void uploadedPhotoCountWording() throws Exception {
		start();
		// The served list is thirty identical entries, all with id 1.
		serve("{\"SET_LIST_FOTO_CAR\":[" + String.join(",", Collections.nCopies(30, "{\"id\":\"1\"}")) + "]}");
		ImagesDialog photos = opened(ImagesDialog.class);
		Field uploaded = ImagesDialog.class.getDeclaredField("good");
		uploaded.setAccessible(true);
		String words = "";
		for (int good : new int[] { 1, 2, 5, 11, 21, 22 }) {
			// setInt with a null target only works because good is static.
			uploaded.setInt(null, good);
			photos.finish_();
			// Only the text before the first comma is the count phrase being checked.
			words += shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split(",")[0] + "\n";
		}
		assertEquals("1 фотография загружена\n2 фотографии загружены\n5 фотографий загружено\n11 фотографий загружено\n"
				+ "21 фотография загружена\n22 фотографии загружены\n", words);
	}
}

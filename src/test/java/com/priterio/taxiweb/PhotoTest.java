package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.priterio.taxiweb.form_image.ImagesDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhotoTest extends AppTest {

	/** Presses the screen's send button and returns the message it ends with. */
	private String send(ImagesDialog images) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		images.findViewById(R.id.images_dialog_set).performClick();
		// The upload's progress dialog is an AlertDialog too: wait past it for the one that reports the photos.
		assertTrue(device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void photoTakenUploadsToTheServer() throws Exception {
		File stored = new File("target/photos/101_7.png");
		stored.delete();
		start();
		serve("{\"SET_LIST_FOTO_CAR\":[{\"id\":\"7\",\"name\":\"Спереди\",\"description\":\"Вид спереди\",\"checked\":\"\"},"
				+ "{\"id\":\"8\",\"name\":\"Сзади\",\"description\":\"Вид сзади\",\"checked\":\"true\"}]}");
		ImagesDialog images = opened(ImagesDialog.class);
		assertTrue(texts(images).contains("Сзади(проверено)"));

		images.findViewById(1).findViewById(R.id.image_view).performClick();
		device.pump();
		Intent camera = device.started.get(device.started.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		try (FileOutputStream jpg = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		}
		assertTrue(send(images).startsWith("Все фотографии загружены"));
		assertTrue(stored.length() > 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.pump();
		assertTrue(images.isFinishing());

		// Opened again: the counts are this list's, not the last upload's.
		serve("{\"SET_LIST_FOTO_CAR\":[{\"id\":\"7\",\"name\":\"Спереди\",\"description\":\"\",\"checked\":\"false\"},"
				+ "{\"id\":\"9\",\"name\":\"Салон\",\"description\":\"\",\"checked\":\"\"}]}");
		ImagesDialog again = opened(ImagesDialog.class);
		assertNotSame(images, again);
		String left = send(again);
		assertTrue(left, left.endsWith("загрузите еще 1 фото."));
	}
}

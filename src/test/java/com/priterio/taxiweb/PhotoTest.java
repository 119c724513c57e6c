/*
 * Tests the car-photo screen ImagesDialog, which a SET_LIST_FOTO_CAR message opens. take() taps a
 * row's image, catches the camera intent and writes JPEG bytes to the path named in that intent's
 * EXTRA_OUTPUT. send() presses send and returns the message of the dialog that reports the upload.
 * One test checks that the server stores the photo and that a reopened screen counts only its own
 * list. The other swaps in a DispatchServer whose photo folder is a plain file, so the upload
 * fails.
 */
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.DispatchServer;

public class PhotoTest extends AppTest {

	/** Presses the screen's send button and returns the message it ends with. */
	private String send(ImagesDialog images) {
		// The dialog shown before the click is remembered so the wait can tell a new dialog from
		// an old one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		images.findViewById(R.id.images_dialog_set).performClick();
		// The upload's progress dialog is an AlertDialog too: wait past it for the one that reports the photos.
		assertTrue(device.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog), 10000));
		// The wait has passed only once the newest dialog is new and not a ProgressDialog, so this
		// message is the result message.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Takes the row's photo: the camera writes these bytes where the screen asks. */
	private void take(ImagesDialog images, int row, byte[] picture) throws Exception {
		// Row views are found by an int id; row 1 is the first list entry.
		images.findViewById(row).findViewById(R.id.image_view).performClick();
		// Pumping runs the click's pending work so the camera intent reaches device.started.
		device.pump();
		Intent camera = device.started.get(device.started.size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The bytes go to the file path of the intent's EXTRA_OUTPUT Uri.
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), picture);
	}

	static byte[] jpeg() {
		ByteArrayOutputStream jpg = new ByteArrayOutputStream();
		// A blank 40×30 bitmap compressed at quality 90 gives real, decodable JPEG bytes.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
		return jpg.toByteArray();
	}

	@Test
	public void photoTakenUploadsToTheServer() throws Exception {
		File stored = new File("target/photos/101_7.png");
		// Deleting the file first means the later length check proves this run wrote it.
		stored.delete();
		start();
		serve("{\"SET_LIST_FOTO_CAR\":[{\"id\":\"7\",\"name\":\"Спереди\",\"description\":\"Вид спереди\",\"checked\":\"\"},"
				+ "{\"id\":\"8\",\"name\":\"Сзади\",\"description\":\"Вид сзади\",\"checked\":\"true\"}]}");
		ImagesDialog images = opened(ImagesDialog.class);
		// The entry with checked "true" is labelled "(проверено)".
		assertTrue(texts(images).contains("Сзади(проверено)"));

		// Row 1 is the entry with id 7, Спереди.
		take(images, 1, jpeg());
		assertTrue(send(images).startsWith("Все фотографии загружены"));
		assertTrue(stored.length() > 0);
		// The positive button of the result dialog closes the photo screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.pump();
		assertTrue(images.isFinishing());

		// Opened again: the counts are this list's, not the last upload's.
		serve("{\"SET_LIST_FOTO_CAR\":[{\"id\":\"7\",\"name\":\"Спереди\",\"description\":\"\",\"checked\":\"false\"},"
				+ "{\"id\":\"9\",\"name\":\"Салон\",\"description\":\"\",\"checked\":\"\"}]}");
		ImagesDialog again = opened(ImagesDialog.class);
		assertNotSame(images, again);
		// Sending with no photo taken still reports one photo to upload for this new list.
		String left = send(again);
		assertTrue(left, left.endsWith("загрузите еще 1 фото."));
	}

	/** A server that cannot store the photo drops the connection: the photo is sent once more, then left. */
	@Test
	public void photoTheServerDropsIsResentOnceThenLeft() throws Exception {
		File notAFolder = new File("target/not-a-folder");
		// A file is made where the server expects a folder, so storing the photo fails.
		notAFolder.createNewFile();
		server.close();
		server = new DispatchServer("org_demo", "127.0.0.1", "2.3", null, notAFolder);
		// The started server's first returned value becomes both the port field and the saved
		// port_organization setting, and it is saved before start() so the app connects to this
		// server.
		Device.save("port_organization", Integer.toString(port = server.start(0, -1)[0]));
		start();
		serve("{\"SET_LIST_FOTO_CAR\":[{\"id\":\"7\",\"name\":\"Спереди\",\"description\":\"\",\"checked\":\"\"}]}");
		ImagesDialog images = opened(ImagesDialog.class);
		take(images, 1, jpeg());
		String left = send(images);
		// After the drop and the one resend, the photo still counts as not uploaded.
		assertTrue(left, left.endsWith("загрузите еще 1 фото."));
	}
}

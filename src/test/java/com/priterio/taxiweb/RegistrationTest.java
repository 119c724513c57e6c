/*
 * Tests the REGISTRATION message by its first_form value. Form 1 sends three SUBSCRIBE channels
 * and a GET_STATUS, form 2 opens Dialog_info with the given text, and form 3 asks
 * GET_NAME_FOTO_CAR. Form 0 opens the call-sign dialog, and the SET_REGISTRATION answer decides
 * whether the new call sign and password are saved.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.priterio.taxiweb.dialogs.Dialog_info;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class RegistrationTest extends AppTest {

	@Test
	public void firstFormsSubscribeInformAndAskForPhotos() throws Exception {
		Tools.tim_out = 60;
		start();
		server.send("{\"REGISTRATION\":[{\"first_form\":1,\"city\":3,\"klasavt\":2}]}");
		// Channels come from city 3 and klasavt 2, and the third joins both as "3_2"; each
		// subscription carries call sign 101 and password pw.
		assertTrue(sent("SUBSCRIBE").contains("\"channel\":\"city:3\",\"poziv\":\"101\",\"pass\":\"pw\""));
		assertTrue(sent("SUBSCRIBE").contains("\"channel\":\"klasavt:2\""));
		assertTrue(sent("SUBSCRIBE").contains("\"channel\":\"city_klasavt:3_2\""));
		// This only waits for GET_STATUS to be sent; after it, first_check must be set.
		sent("GET_STATUS");
		assertTrue(Tools.first_check);

		serve("{\"REGISTRATION\":[{\"first_form\":2,\"head\":\"Важно\",\"text\":\"Оплатите смену\",\"tip\":\"0\",\"time_life\":\"10\"}]}");
		assertTrue(texts(opened(Dialog_info.class)).contains("Оплатите смену"));

		server.send("{\"REGISTRATION\":[{\"first_form\":3}]}");
		JSONObject photos = new JSONObject(sent("GET_NAME_FOTO_CAR")).getJSONArray("GET_NAME_FOTO_CAR").getJSONObject(0);
		assertEquals("101", photos.getString("poziv"));
		assertEquals("pw", photos.getString("pass"));
	}

	@Test
	public void registrationDialogSendsAndSavesTheCallSign() throws Exception {
		start();
		serve("{\"REGISTRATION\":[{\"first_form\":0}]}");
		Dialog reg = dialog();
		((EditText) reg.findViewById(R.id.editText_poziv_)).setText("202");
		((EditText) reg.findViewById(R.id.editText_pass)).setText("secret");
		reg.findViewById(R.id.ok_dialog).performClick();
		assertTrue(sent("SET_REGISTRATION").contains("\"poziv\":\"202\",\"pass\":\"secret\""));

		// A false answer shows the wrong-password message and keeps the stored call sign 101.
		serve("{\"SET_REGISTRATION\":\"false\"}");
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Пароль не подходит!", shadowOf(answer).getMessage());
		answer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("101", Tools.loadText("taxicq_poziv"));
		// After a false answer the first activity keeps running.
		assertTrue(!device.activities.get(0).isFinishing());

		serve("{\"SET_REGISTRATION\":\"true\"}");
		answer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Успешно сохраненно!", shadowOf(answer).getMessage());
		// A true answer saves both the call sign and the password.
		assertEquals("202", Tools.loadText("taxicq_poziv"));
		assertEquals("secret", Tools.loadText("taxicq_password"));
		answer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		device.pump();
		// Closing the success message finishes the first activity.
		assertTrue(device.activities.get(0).isFinishing());
	}
}

/*
 * Drives the order offer: offer() builds a GET_STATUS_POZIV with code -2, and answer() reads the
 * next SET_PERSON_ORDER as "id action time". An offer is acknowledged with RESULT_PERSON_ORDER
 * code 0 when no form is open and code -1 when one already is. Accepting sends true with the
 * chosen time, declining sends false, and a countdown running out sends auto_false. The second
 * test opens two forms at once and checks that one countdown closes both.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.priterio.taxiweb.dialogs.Dialog_info;
import com.priterio.taxiweb.dialogs.Person_order;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 7: GET_STATUS_POZIV code -2, the order offer and its answers. */
public class OrderOfferTest extends AppTest {

	static String offer(String id, String times, String more) {
		// times is the inside of the time_zone array; more is placed after it inside the same
		// object, so it must be empty or start with a comma.
		return "{\"GET_STATUS_POZIV\":[{\"code\":-2,\"id\":\"" + id + "\",\"adress\":\"Ленина 5\",\"adress_kuda\":\"Вокзал\","
				+ "\"name_tarif\":\"Город\",\"sum_disp\":\"250\",\"time_zone\":[" + times + "]" + more + "}]}";
	}

	/** id_order, action and time_zone of the next SET_PERSON_ORDER. */
	String answer() throws Exception {
		JSONObject o = new JSONObject(sent("SET_PERSON_ORDER")).getJSONArray("SET_PERSON_ORDER").getJSONObject(0);
		// With no time chosen, time_zone is empty, so answers end in a space, as in "503 true ".
		return o.getString("id_order") + " " + o.getString("action") + " " + o.getString("time_zone");
	}

	@Test
	public void offerRingsCountsDownAndSendsEachAnswer() throws Exception {
		start();
		MainActivity.isWindowFocused = true;
		serve(offer("501", "\"00:10\",\"00:20\"", ",\"timer_waiting\":30"));
		Person_order form = opened(Person_order.class);
		String line = sent("RESULT_PERSON_ORDER");
		assertTrue(line, line.contains("\"code\":0, \"id_order\":\"501\""));
		String shown = texts(form);
		assertTrue(shown, shown.contains("Ленина 5\n->Вокзал\n") && shown.contains("Город\n250\n"));
		TextView title = (TextView) form.findViewById(R.id.myTitle);
		// timer_waiting 30 drives the countdown shown in the title.
		assertTrue(device.waitFor(() -> title.getText().toString().startsWith("Отмена через-"), 3000));
		assertTrue(shadowOf((Vibrator) device.app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		SoundNotif ring = SoundNotif.queue.peek();
		// The ring at the head of the queue is the offer's, playing in a loop while the form is
		// open.
		assertTrue("the offer's ring plays", ring.mp.isLooping() && ring.mp.isPlaying());

		int open = device.activities.size();
		// A second offer while 501 is still open gets code -1 and opens no new screen.
		server.send(offer("502", "", ""));
		line = sent("RESULT_PERSON_ORDER");
		assertTrue(line, line.contains("\"code\":-1, \"id_order\":\"502\""));
		assertEquals(open, device.activities.size());

		form.findViewById(R.id.true_zakaz).performClick();
		ShadowAlertDialog times = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 1 of "00:10","00:20" is the time sent with the acceptance.
		assertEquals("00:20", times.getItems()[1]);
		times.clickOnItem(1);
		assertEquals("501 true 00:20", answer());
		assertTrue(form.isFinishing());
		// Answering finishes the form and leaves Tools.Zakaz_forma null.
		assertNull(Tools.Zakaz_forma);

		MainActivity.isWindowFocused = false;
		serve(offer("503", "", ""));
		// With the window unfocused, the acknowledgement reports focused false and a Dialog_info
		// announces the order besides the form.
		assertTrue(sent("RESULT_PERSON_ORDER").contains("\"focused\":\"false\""));
		assertTrue(texts(opened(Dialog_info.class)).contains("Новый Заказ"));
		opened(Person_order.class).findViewById(R.id.true_zakaz).performClick();
		assertEquals("503 true ", answer());

		serve(offer("504", "", ""));
		opened(Person_order.class).findViewById(R.id.false_zakaz).performClick();
		assertEquals("504 false ", answer());

		// With no time_zone key at all, accepting answers at once with an empty time.
		serve(offer("506", "", "").replace(",\"time_zone\":[]", ""));
		form = opened(Person_order.class);
		assertTrue(texts(form).contains("Ленина 5\n->Вокзал\n"));
		form.findViewById(R.id.true_zakaz).performClick();
		assertEquals("without time choices", "506 true ", answer());

		serve(offer("505", "", ",\"timer_waiting\":1"));
		form = opened(Person_order.class);
		// timer_waiting 1 makes the form decline on its own and close.
		assertEquals("505 auto_false ", answer());
		assertTrue(form.isFinishing());
	}

	/** Two offers read together open two forms; their shared countdown declines the latter and closes both. */
	@Test
	public void countdownClosesAFormOpenedMeanwhile() throws Exception {
		start();
		MainActivity.isWindowFocused = true;
		// Posting both lines straight to the handler queues them together, so the second form
		// opens before the first one's 2-second countdown ends.
		for (String line : new String[] { offer("601", "", ",\"timer_waiting\":2"), offer("602", "", "") })
			Message_command_list.Message_refresh_Form_Socket.sendMessage(
					Message_command_list.Message_refresh_Form_Socket.obtainMessage(0, line));
		assertTrue(device.waitFor(() -> forms().size() == 2, 5000));
		// The countdown answers for the later offer, 602, and then both forms are expected to
		// finish.
		assertEquals("602 auto_false ", answer());
		assertTrue(device.waitFor(() -> forms().stream().allMatch(Activity::isFinishing), 5000));
	}

	List<Activity> forms() {
		return device.activities.stream().filter(a -> a instanceof Person_order).collect(Collectors.toList());
	}
}

/*
 * Checks Dialog_info as opened by server lines. A MESS_DIALOG shows the head, the text and a blue
 * OK button whose caption counts down while the phone vibrates, and the dialog closes itself when
 * time_life runs out. Destroying the activity cancels its static countdown Timer. A
 * MESS_FINISH_JOB with tip 5 shows a red button that closes the dialog, MainActivity and the
 * service.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.widget.Button;

import com.priterio.taxiweb.dialogs.Dialog_info;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowVibrator;

/** Job 12: MESS_DIALOG and MESS_FINISH_JOB in Dialog_info. */
public class InfoDialogTest extends AppTest {

	@Test
	public void showsCountsDownAndTip5Exits() throws Exception {
		start();
		ShadowVibrator vibrator = shadowOf((Vibrator) device.app.getSystemService(Context.VIBRATOR_SERVICE));
		serve("{\"MESS_DIALOG\":[{\"head\":\"Внимание\",\"text\":\"Проверка связи\",\"tip\":\"2\",\"time_life\":\"2\"}]}");
		Dialog_info info = opened(Dialog_info.class);
		assertTrue(texts(info).startsWith("Внимание\nПроверка связи\nOK"));
		Button ok = (Button) info.findViewById(R.id.ok_dialog);
		assertEquals(Color.BLUE, ok.getCurrentTextColor());
		// With time_life 2 the caption counts down after "OK-"; its last value before closing is
		// "OK-1", and vibration has stopped by then.
		assertTrue(device.waitFor(() -> vibrator.isVibrating() && ok.getText().toString().startsWith("OK-"), 3000));
		assertTrue("closes when time_life runs out", device.waitFor(info::isFinishing, 5000));
		assertEquals("OK-1", ok.getText().toString());
		assertFalse(vibrator.isVibrating());

		serve("{\"MESS_DIALOG\":[{\"head\":\"Внимание\",\"text\":\"Поворот экрана\",\"time_life\":\"30\"}]}");
		// timer1 is read as a static field, hence get(null).
		Field countdown = Dialog_info.class.getDeclaredField("timer1");
		countdown.setAccessible(true);
		Timer timer = (Timer) countdown.get(null);
		// The Timer is taken before the destroy so the test still holds it afterwards.
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(opened(Dialog_info.class)); // as when recreated
		// java.util.Timer throws IllegalStateException from schedule once it is cancelled, so the
		// throw shows the countdown was stopped.
		assertThrows("destroyed, the dialog's countdown stops", IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));

		serve("{\"MESS_FINISH_JOB\":[{\"head\":\"Смена\",\"text\":\"Смена закрыта\",\"tip\":\"5\"}]}");
		info = opened(Dialog_info.class);
		assertTrue(texts(info).contains("Смена закрыта"));
		Button exit = (Button) info.findViewById(R.id.ok_dialog);
		assertEquals(Color.RED, exit.getCurrentTextColor());
		exit.performClick();
		device.pump();
		assertTrue("tip 5 closes the app", info.isFinishing() && Tools.activ_.isFinishing());
		// A null service_ shows the service was stopped together with the app.
		assertNull(Tools.service_);
	}
}

/*
 * Tests two things. First, a Firebase push becomes a notification whose tap opens Mail_s, and its
 * button returns to MainActivity. Second, SoundNotif.queue plays rings one at a time. ring() posts
 * a ring kind to MainActivity's handler, later() runs pending work and advances the main looper's
 * clock, and states() names each ring's state. Person_order's static sound is cleared by
 * reflection before start(), so each offer test begins with no offer ring from earlier.
 */
package com.priterio.taxiweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.priterio.taxiweb.dialogs.Person_order;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

public class PushSoundTest extends AppTest {

	@Test
	public void pushNotificationOpensMailAndOkReturnsToTheApp() throws Exception {
		start();
		// The service is built through Robolectric, and a data message with title and message keys
		// is handed straight to onMessageReceived.
		Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage(Map.of("title", "Диспетчер", "message", "Собрание в 10:00")));
		Notification note = shadowOf((NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Диспетчер", shadowOf(note).getContentTitle().toString());
		// Sending the notification's content intent stands in for tapping the notification.
		note.contentIntent.send();
		Mail_s mail = opened(Mail_s.class);
		assertTrue(texts(mail).startsWith("Диспетчер\nСобрание в 10:00\n"));
		// The size is recorded so the activity the button starts is found at index shown.
		int shown = device.started.size();
		mail.findViewById(R.id.buttonSend).performClick();
		device.pump();
		assertTrue(mail.isFinishing());
		assertEquals(MainActivity.class.getName(), device.started.get(shown).getComponent().getClassName());
	}

	/** Rings wait their turn, first in first out; the order offer's ring loops until the offer closes. */
	@Test
	public void ringsPlayInTurnAndTheOfferRingLoopsUntilTheOfferCloses() throws Exception {
		Field offerRing = Person_order.class.getDeclaredField("sound");
		offerRing.setAccessible(true);
		offerRing.set(null, null); // built once a process
		start();
		// Status code -2 opens the order offer Person_order for order 77.
		serve("{\"GET_STATUS_POZIV\":[{\"code\":-2,\"id\":\"77\",\"time_zone\":[],\"timer_waiting\":60}]}");
		Person_order offer = opened(Person_order.class);
		ring(3);
		ring(2);
		later(5000);
		SoundNotif[] rings = SoundNotif.queue.toArray(new SoundNotif[0]);
		assertEquals(3, rings.length);
		// The offer's ring loops at the head of the queue, so the two later rings still wait after
		// 5 s.
		assertEquals("looping, waiting, waiting", states(rings));
		// Declining and destroying the offer stops its loop, and the next queued ring then plays.
		offer.findViewById(R.id.false_zakaz).performClick();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(offer);
		device.pump();
		assertEquals("stopped, playing, waiting", states(rings));
		later(1100);
		// After a further 1.1 s the second ring has ended and the third plays; ended rings leave
		// the queue, so one remains.
		assertEquals("stopped, stopped, playing", states(rings));
		assertEquals(1, SoundNotif.queue.size());
	}

	/** A chosen ring file that is gone: the offer stays silent and other rings still play. */
	@Test
	public void offerRingThatCannotBeOpenedBlocksNoOtherRing() throws Exception {
		Field offerRing = Person_order.class.getDeclaredField("sound");
		offerRing.setAccessible(true);
		offerRing.set(null, null);
		// The saved ring path names a file that does not exist.
		Device.save("ring_person_order", "/sdcard/Ringtones/gone.mp3");
		start();
		serve("{\"GET_STATUS_POZIV\":[{\"code\":-2,\"id\":\"78\",\"time_zone\":[],\"timer_waiting\":60}]}");
		Person_order offer = opened(Person_order.class);
		ring(2);
		later(100);
		// Only the kind-2 ring is queued and playing, so the offer's ring never blocks the queue.
		assertEquals("playing", states(SoundNotif.queue.toArray(new SoundNotif[0])));
		offer.findViewById(R.id.false_zakaz).performClick();
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(offer); // stops the silent ring: no throw
		device.pump();
	}

	static void ring(int kind) {
		// obtainMessage(0, kind) puts kind in the message's obj, with what set to 0.
		MainActivity.Message_ring_call.sendMessage(MainActivity.Message_ring_call.obtainMessage(0, kind));
	}

	void later(long millis) {
		device.pump();
		// idleFor moves the simulated clock forward and runs whatever falls due, such as a ring's
		// end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String states(SoundNotif[] rings) {
		String text = "";
		for (SoundNotif ring : rings)
			text += (text.isEmpty() ? "" : ", ") + (!ring.mp.isPlaying() ? SoundNotif.queue.contains(ring) ? "waiting" : "stopped"
					: ring.mp.isLooping() ? "looping" : "playing");
		return text;
	}
}

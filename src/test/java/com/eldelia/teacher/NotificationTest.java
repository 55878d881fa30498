/*
 * Drives the notification service end to end under Robolectric. Switching it on in Setting starts
 * the service, and five minutes of main-looper time later it posts an auto-cancelling notification
 * that counts unread messages. Switching it off stops the service, so a message sent straight to
 * the server afterwards brings no notification over the next poll period. The same notification's
 * tap intent is then replayed into NotificationActivity, first while screens are open and then
 * after exitApp has emptied the activity stack, so the three sections must run in this order.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.service.NotificationActivity;
import com.eldelia.teacher.service.NotificationService;
import com.eldelia.teacher.view.Login;
import com.eldelia.teacher.view.Setting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.Map;

public class NotificationTest extends AppTest {
	@Test
	public void newMessageNotifiedUntilSwitchedOff() throws InterruptedException {
		Setting setting = openSetting(startApp());
		setting.findViewById(R.id.btnOnService).performClick();
		Application app = RuntimeEnvironment.getApplication();
		Intent started = shadowOf(app).getNextStartedService();
		// The service is built from the very intent Setting started, so that intent's extras reach
		// onStartCommand; flags 0 and startId 1 mimic a first start.
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1);

		// the poll, five minutes on: teacher 1 has two unread messages from a parent
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notes = shadowOf(manager);
		// Advancing the main looper by five minutes fires the delayed poll, but the poll's reply
		// arrives from another thread, so waitFor then polls until a notification exists.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		waitFor(() -> notes.size() > 0);
		Notification n = notes.getNotification(0);
		assertEquals("您有新消息未读:2条。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// FLAG_AUTO_CANCEL makes a tap on the notification also remove it.
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);

		// switched off: a parent writes again, and the next five minutes bring no notification
		setting.findViewById(R.id.btnOnService).performClick();
		// The second click must stop the same component that the first click started.
		assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
		// The controller-built service is destroyed by hand so that its teardown runs before the
		// clock is moved on.
		service.destroy();
		boolean[] sent = new boolean[1];
		// The message goes to the school server directly, from sender 101 to receiver 1; the
		// handler only sets sent, so the test knows the server holds the message before time
		// moves.
		MyHttpPost.getInstance().post(app, new Handler(Looper.getMainLooper(), m -> sent[0] = true), 0, ServerIP.SchoolIP,
				Map.of("action", "linkmansend", "senduserid", "101", "receuserids", "1", "title", "请假", "content", "孩子明天请假。"));
		waitFor(() -> sent[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		// The real sleep gives any request begun during the idle time to finish, and the final
		// idle delivers its reply on the main thread before the count is checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, notes.size());

		// its tap with screens open only closes itself; with none open it opens Login
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		// The PendingIntent's saved intent is replayed; while the app's screens are still open,
		// the activity finishes at once.
		assertTrue(Robolectric.buildActivity(NotificationActivity.class, tap).setup().get().isFinishing());
		MainApp.instance.exitApp();
		// exitApp leaves a null stack, which is the case where the tap must start Login instead of
		// finishing.
		assertNull(MainApp.appStatus.getActivityStack());
		next(Robolectric.buildActivity(NotificationActivity.class, tap).setup().get(), Login.class);
	}
}

/*
 * Base class for the Robolectric UI tests. Before each test a stub SchoolServer is started and the
 * app's server address is pointed at it; after each test the server is stopped. The static helpers
 * drive the app the way a user would: launch builds the launcher's Login, chooseSchool and
 * startApp walk Login through to MainTab, and next builds whatever activity the previous screen
 * started. Replies reach the UI from worker threads, so every step that needs one goes through
 * waitFor, which idles the main looper and polls.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.host.HostKeyStore;
import com.eldelia.teacher.view.Login;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.SchoolList;
import com.eldelia.teacher.view.Setting;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.SchoolServer;

/** Shared by the tests: the school server of stubs/ on loopback, and the app's start from its launcher. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Default account for startApp(). A new SchoolServer is started before every test, so a
	 * password changed in one test does not carry over to the next.
	 */
	public static final String TEACHER = "13800000001", PASSWORD = "123456";

	/**
	 * Set in startServer. Tests read it directly, as ForgetPwdTest does for the SMS code the stub
	 * issued.
	 */
	protected SchoolServer server;

	@Before
	public void startServer() {
		// Installed before the server starts, so it is in place before any activity makes its
		// first request.
		HostKeyStore.install();
		server = SchoolServer.start(0);
		// This static field must be set before launch() builds Login; otherwise the app's requests
		// would not reach this stub.
		ServerIP.InfoIP = server.infoUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: replies come back from worker threads. */
	public static void waitFor(BooleanSupplier condition) {
		// At most 400 rounds of idle plus a 20 ms sleep (about 8 s of sleeping) before failing.
		// The condition is checked after each idle, so callbacks posted by worker threads have
		// already run; the sleep gives those threads time to finish.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Waits for the toast with this text. */
	public static void waitForToast(String text) {
		// Only the latest toast is compared. If the same text is still showing from an earlier
		// step, this returns at once, so callers wait only for texts that differ from the one
		// before.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The launcher activity that the manifest names, started and shown. */
	public static Activity launch() {
		// The intent comes from the package manager, so the assertion fails if the manifest names
		// no launcher. The activity class is fixed to Login; the intent supplies only its action
		// and extras.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(intent);
		return Robolectric.buildActivity(Login.class, intent).setup().get();
	}

	/** Builds and shows the activity that this one started last (its own Intent, extras and all). */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric's getNextStartedActivity consumes the intent it returns, so a second call
		// for the same screen yields an earlier start or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		// Comparing class names makes a wrong screen fail here rather than at a later
		// findViewById.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** On Login: opens SchoolList, taps the first school and hands the result back. */
	public static void chooseSchool(Activity login) {
		// Tapping the school name starts SchoolList for a result. The request intent is kept so it
		// can be handed back unchanged in receiveResult.
		login.findViewById(R.id.tvSchoolName).performClick();
		Intent request = shadowOf(login).getNextStartedActivityForResult().intent;
		SchoolList list = Robolectric.buildActivity(SchoolList.class, request).setup().get();
		ExpandableListView view = list.findViewById(R.id.listShool);
		// Schools arrive from the server, so expanding group 0 has to wait until at least one
		// group exists.
		waitFor(() -> view.getExpandableListAdapter().getGroupCount() > 0);
		view.expandGroup(0);
		((ExpandableListView.OnChildClickListener) list).onChildClick(view, null, 0, 0, 0);
		// Robolectric does not deliver results by itself. This passes SchoolList's result code and
		// intent to Login as if SchoolList had finished.
		shadowOf(login).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
	}

	/** From the app's start: Login, the first school, the teacher's name and password, then MainTab. */
	public static MainTab startApp(String name, String password) {
		Activity login = launch();
		// The form must be visible before a school is chosen and the fields are filled.
		waitFor(() -> login.findViewById(R.id.layLogin).getVisibility() == View.VISIBLE);
		chooseSchool(login);
		((EditText) login.findViewById(R.id.txtLoginName)).setText(name);
		((EditText) login.findViewById(R.id.txtPwd)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		// A successful login shows as Login finishing, after which MainTab is the activity it
		// started.
		waitFor(login::isFinishing);
		return next(login, MainTab.class);
	}

	public static MainTab startApp() {
		return startApp(TEACHER, PASSWORD);
	}

	/** From tab 1's title: the Setting screen. */
	public static Setting openSetting(MainTab main) {
		// The tab pages live in MainTab's LocalActivityManager under ids "tab1" to "tab4". The
		// settings button sits on the page, so the start is read from the page, not from MainTab.
		Activity page = main.getLocalActivityManager().getActivity("tab1");
		page.findViewById(R.id.btnSetting).performClick();
		return next(page, Setting.class);
	}

	/** The text of the TextView of this id. */
	public static String text(Activity a, int id) {
		// Searching from the decor view lets this overload and the View one share a single lookup.
		return text(a.getWindow().getDecorView(), id);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}

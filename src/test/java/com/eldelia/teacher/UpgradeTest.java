/*
 * Makes the stub server report version 2.0, launches the app and waits for the upgrade dialog
 * while the login form stays hidden. Accepting downloads the APK, closes the progress dialog and
 * starts an installer for the file. Declining closes the dialog and shows the form.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The server gives a higher version than the app's 1.0, and Login offers the upgrade. */
public class UpgradeTest extends AppTest {
	private Dialog offer(Activity login) {
		// The offer appears after the app's version check, so it is awaited before its text is
		// read.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.getWindow().getDecorView(), R.id.tvDescription).startsWith("新版本 2.0："));
		assertEquals(View.GONE, login.findViewById(R.id.layLogin).getVisibility());
		return dialog;
	}

	@Test
	public void upgradeDownloadsAndExits() {
		server.apkVersion = "2.0";
		Activity login = launch();
		offer(login).findViewById(R.id.btnOK).performClick();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		waitFor(login::isFinishing);
		// The file is 24 KiB, 24576 bytes, which the progress message shows to two decimals as
		// 0.02M at 100%.
		assertEquals("共0.02M,已下载100%", shadowOf(progress).getMessage().toString());
		assertFalse(progress.isShowing());
		assertEquals("新版本下载完成,正在安装", ShadowToast.getTextOfLatestToast());
		Intent install = shadowOf(login).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data is the downloaded file, and its size must match the 24 KiB the
		// server sent.
		assertEquals(24 * 1024, new File(install.getData().getPath()).length());
	}

	@Test
	public void upgradeLaterGoesToLoginForm() {
		server.apkVersion = "2.0";
		Activity login = launch();
		Dialog dialog = offer(login);
		dialog.findViewById(R.id.btnNO).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, login.findViewById(R.id.layLogin).getVisibility());
	}
}

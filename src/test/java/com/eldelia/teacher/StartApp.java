/*
 * Launches the app from its launcher and waits until the login form and the public phone number
 * both show. It then lays out the window at 720x1280 pixels, draws it into a bitmap saved as a
 * PNG, and prints the visible texts. print walks the view tree depth first, so the texts come out
 * in layout order.
 */
package com.eldelia.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start example (README): the app from its launcher against the school server of stubs/; saves and prints its first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {
	@Test
	public void start() throws Exception {
		Activity login = launch();
		TextView tel = login.findViewById(R.id.tvPubTel);
		waitFor(() -> login.findViewById(R.id.layLogin).getVisibility() == View.VISIBLE && tel.getText().length() > 0);
		View root = login.getWindow().getDecorView();
		// 720x1280 is the config's 360dp by 640dp at the xhdpi factor of 2. measure and layout
		// give the decor view a size, which draw needs.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// mkdirs creates the folder when it is missing, and its result is ignored, so an existing
		// folder is fine.
		new File("target/screens").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screens/login.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: target/screens/login.png");
		print(root);
	}

	private static void print(View view) {
		// A hidden view ends the walk for its whole subtree, so nothing under a GONE layout is
		// printed.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}

package com.eldelia.teacher.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host shadow: getParent() returns the activity's real parent, as on a device, so MainTab's pages see MainTab. */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}
}

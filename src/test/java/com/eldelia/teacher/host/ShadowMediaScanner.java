package com.eldelia.teacher.host;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/** Host shadow for the device's media scanner: a scanned file is handed back by its own Uri (the host has no media provider, and a file:// camera output is scanned for a target below 30). */
@Implements(MediaStore.class)
public class ShadowMediaScanner extends ShadowMediaStore {
	@Implementation
	protected static Uri scanFile(ContentResolver resolver, File file) {
		return Uri.fromFile(file);
	}
}

/*
 * Static in-memory map from URL to Bitmap with get, put and remove, plus a direct file decode that
 * bypasses the map.
 */
package com.eldelia.teacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Pictures loaded by URL, kept in memory for the life of the process.
 */
public class ImageCache {
	/**
	 * A plain HashMap, so every access goes through the synchronized static methods. Entries leave
	 * it only through removeImage.
	 */
	private static Map<String, Bitmap> images = new HashMap<String, Bitmap>();

	public static synchronized Bitmap getImage(String url) {
		return images.get(url);
	}

	public static synchronized void putImage(String url, Bitmap bm) {
		images.put(url, bm);
	}

	public static synchronized void removeImage(String url) {
		images.remove(url);
	}

	/**
	 * Decodes a local file each time it is asked for, since the callers write new pictures under
	 * the same path; null when the file cannot be decoded.
	 */
	public static Bitmap getImageFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}
}

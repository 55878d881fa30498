/*
 * Fills ImageViews with pictures fetched by URL, through one shared instance. addTask either sets
 * a bitmap already in ImageCache at once or queues a Task, and doTask starts one background thread
 * that takes queued tasks in arrival order. Each task checks the view's tag before and after
 * downloading, caches the bitmap by URL, and sets it through a main-looper Handler. Callers must
 * set the view's tag to the URL before addTask and call doTask after queueing, because addTask
 * alone never starts any work.
 */
package com.eldelia.teacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Loads pictures by URL on one worker thread. A loaded picture is kept in ImageCache and set on
 * the view only if the view's tag still holds that URL, since list rows are recycled.
 */
public class LoaderPicToView {
	/**
	 * Created lazily in getInstance, so every screen shares one queue and one worker thread.
	 */
	private static LoaderPicToView instance;

	private LinkedList<Task> tasks = new LinkedList<Task>();
	/**
	 * Read and written only while holding the tasks lock, so at most one worker exists at a time;
	 * the worker clears it when it finds the queue empty.
	 */
	private boolean running = false;
	/**
	 * Bound to the main looper, so posted runnables touch views on the UI thread whichever thread
	 * created this object.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized LoaderPicToView getInstance() {
		if (instance == null) {
			instance = new LoaderPicToView();
		}
		return instance;
	}

	/**
	 * Queues url for imageView; a picture already in the cache is set at once, and a null or
	 * empty url leaves the view blank.
	 */
	public void addTask(String url, ImageView imageView) {
		if (url == null || url.equals("")) {
			imageView.setImageDrawable(null);
			return;
		}
		Bitmap bm = ImageCache.getImage(url);
		if (bm != null) {
			imageView.setImageBitmap(bm);
			return;
		}
		synchronized (tasks) {
			tasks.add(new Task(url, imageView));
		}
	}

	/**
	 * Starts the worker if it is not running; it stops when the queue is empty.
	 */
	public void doTask() {
		synchronized (tasks) {
			// A doTask call while a worker runs returns here. Tasks queued meanwhile are still
			// served, because the worker exits only after finding the queue empty under this same
			// lock.
			if (running || tasks.isEmpty()) {
				return;
			}
			running = true;
		}
		new Thread() {
			public void run() {
				while (true) {
					Task task;
					synchronized (tasks) {
						if (tasks.isEmpty()) {
							running = false;
							return;
						}
						task = tasks.removeFirst();
					}
					// Loading runs outside the lock, so addTask callers are not blocked during a
					// download.
					load(task);
				}
			}
		}.start();
	}

	private void load(final Task task) {
		// The row may have been bound to another picture while this one waited.
		if (!task.url.equals(task.imageView.getTag())) {
			return;
		}
		// Checked again because an earlier task for the same URL may have cached the bitmap while
		// this one waited.
		Bitmap bm = ImageCache.getImage(task.url);
		if (bm == null) {
			bm = download(task.url);
			if (bm == null) {
				// A failed download or an undecodable stream leaves the view as it is and caches
				// nothing.
				return;
			}
			ImageCache.putImage(task.url, bm);
		}
		final Bitmap image = bm;
		handler.post(new Runnable() {
			public void run() {
				// The tag is checked again on the UI thread because the view may have been rebound
				// during the download.
				if (task.url.equals(task.imageView.getTag())) {
					task.imageView.setImageBitmap(image);
				}
			}
		});
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Timeouts are in milliseconds, 10 s to connect and 20 s to read; a timeout raises an
			// IOException, which makes this method return null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream is = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (IOException e) {
			return null;
		} finally {
			if (conn != null) {
				// Runs on success and on failure, so no connection is left open.
				conn.disconnect();
			}
		}
	}

	/**
	 * Pairs a URL with the view that asked for it; the view's tag decides whether the result is
	 * still wanted.
	 */
	private static class Task {
		private String url;
		private ImageView imageView;

		private Task(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}
	}
}

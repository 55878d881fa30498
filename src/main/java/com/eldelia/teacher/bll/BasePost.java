/*
 * Sends form posts on a new thread per call and reports back through a Handler message. The
 * message's what and arg1 are the caller's values, so one handler can tell several requests apart.
 * The public overloads all funnel into the private post, which runs send and catches every
 * failure. send uses url-encoded form data when no files are given and multipart otherwise, then
 * reads the whole reply as UTF-8 text.
 */
package com.eldelia.teacher.bll;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP POST off the main thread; the reply text goes to the handler as msg.obj ("" on a failure).
 */
public class BasePost {

	private static final String CHARSET = "UTF-8";

	private static final String BOUNDARY = "----BasePostBoundary7d93b2a1";

	/**
	 * The message's arg1 is 0 for this overload.
	 */
	public void post(Context context, Handler handler, int what, String url, Map<String, String> params) {
		post(handler, what, 0, url, params, null);
	}

	public void post(Context context, Handler handler, int what, int arg1, String url, Map<String, String> params) {
		post(handler, what, arg1, url, params, null);
	}

	/**
	 * Files are sent as multipart parts after the text parameters; a null file map takes the
	 * url-encoded path.
	 */
	public void post(Context context, Handler handler, int what, String url, Map<String, String> params, Map<String, File> files) {
		post(handler, what, 0, url, params, files);
	}

	private void post(final Handler handler, final int what, final int arg1, final String url,
			final Map<String, String> params, final Map<String, File> files) {
		// Each request runs on its own thread, so replies arrive in the order they finish, not the
		// order of the calls.
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					result = send(url, params, files);
				} catch (Exception e) {
					e.printStackTrace();
					// Timeouts, I/O errors and HTTP error statuses (getInputStream throws for 4xx
					// and 5xx) all end here, so the caller receives "" and cannot tell them apart.
					result = "";
				}
				// arg2 is 0 and obj is the reply text; the handler processes it on its own
				// looper's thread.
				handler.sendMessage(handler.obtainMessage(what, arg1, 0, result));
			}
		}.start();
	}

	private String send(String url, Map<String, String> params, Map<String, File> files) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");

			if (files == null) {
				StringBuilder body = new StringBuilder();
				// params must not be null; null values are skipped. Example: {a="x y", b=null}
				// gives the body a=x+y, in the map's iteration order.
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() == null)
						continue;
					if (body.length() > 0)
						body.append('&');
					body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
							.append(URLEncoder.encode(entry.getValue(), CHARSET));
				}
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
				OutputStream out = conn.getOutputStream();
				out.write(body.toString().getBytes(CHARSET));
				out.close();
			} else {
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream out = conn.getOutputStream();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (entry.getValue() == null)
						continue;
					// Each text part is a boundary line, header lines, a blank line, the value and
					// a closing CRLF.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\nContent-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
					out.write(entry.getValue().getBytes(CHARSET));
					out.write("\r\n".getBytes(CHARSET));
				}
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					if (file == null)
						continue;
					// The part's file name is the local file's name, and its content is streamed
					// in 8 KB chunks rather than loaded whole.
					out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
					InputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
					out.write("\r\n".getBytes(CHARSET));
				}
				// The boundary with a trailing "--" ends the multipart body.
				out.write(("--" + BOUNDARY + "--\r\n").getBytes(CHARSET));
				out.close();
			}

			// The whole reply is read into memory before the connection is dropped in finally.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(in, reply);
			in.close();
			return reply.toString(CHARSET);
		} finally {
			conn.disconnect();
		}
	}

	private void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int len;
		// read returns -1 at end of stream; any other count, including 0, continues the loop.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}

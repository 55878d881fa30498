package com.eldelia.teacher.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Host shadow for the device's microphone: the recorder writes its output file while it records (the host's recorder
 * writes none), a busy microphone fails prepare() with an IOException, and stop() before start() throws, as on a device.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
	/** Set by a test while another app holds the microphone. */
	public static boolean busy;
	private boolean started;

	@Implementation
	protected void prepare() {
		if (busy)
			ShadowMicrophone.<RuntimeException>raise(new IOException("microphone busy"));
		super.prepare();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> void raise(Throwable t) throws T {
		throw (T) t; // prepare()'s checked IOException, which the host's signature does not declare
	}

	@Implementation
	protected void start() {
		super.start();
		started = true;
		try (FileOutputStream os = new FileOutputStream(getOutputPath())) {
			os.write("#!AMR\n".getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Implementation
	protected void stop() {
		if (!started)
			throw new IllegalStateException("stop() before start()");
		super.stop();
	}
}

package com.eldelia.teacher.host;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/** Host shadow for the device's microphone: the recorder writes its output file while it records (the host's recorder writes none). */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
	@Implementation
	protected void start() {
		super.start();
		try (FileOutputStream os = new FileOutputStream(getOutputPath())) {
			os.write("#!AMR\n".getBytes());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}

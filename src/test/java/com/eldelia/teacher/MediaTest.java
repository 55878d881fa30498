/*
 * Tests the picture viewer and the audio player. PicShow first shows a message's picture from the
 * server, then a gallery picture through the 512-wide copy made by AddGalleryPicUtil. AudioPlay
 * plays a file under ShadowMediaPlayer, whose registered duration sets the seek bar's maximum and
 * the time label. Native graphics mode makes real bitmaps, so their widths can be read.
 */
package com.eldelia.teacher;

import static com.eldelia.teacher.SettingScreensTest.picture;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.eldelia.teacher.util.AddGalleryPicUtil;
import com.eldelia.teacher.view.AudioPlay;
import com.eldelia.teacher.view.PicShow;
import com.eldelia.teacher.view.SchoolMessageDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.time.Duration;

/** PicShow and AudioPlay, each on a file and on a URL of the school server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends AppTest {

	/**
	 * Waits until an image is set, then reads its bitmap's width. The cast assumes PicShow sets a
	 * BitmapDrawable.
	 */
	static int width(PicShow show) {
		ImageView img = show.findViewById(R.id.img);
		waitFor(() -> img.getDrawable() != null);
		return ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void picShow() throws Exception {
		SchoolMessageDetail d = SchoolMessageDetailTest.open(SchoolMessageDetailTest.messages(startApp()), "李强");
		GridView grid = d.findViewById(R.id.gridPic);
		grid.performItemClick(null, 0, 0);
		// The server's picture for this message is 120 wide.
		assertEquals(120, width(next(d, PicShow.class)));

		// a picture of the gallery, shown from the file of its 512 copy
		String photo = picture(d.getCacheDir() + "/gallery/b.jpg", 1024, 768).getPath();
		// A 1024×768 picture is written to the cache. getPic_512 makes its copy and showPic opens
		// PicShow, which shows a width of 512.
		AddGalleryPicUtil util = new AddGalleryPicUtil(d);
		util.getPic_512(photo);
		util.showPic(photo);
		assertEquals(512, width(next(d, PicShow.class)));
	}

	static AudioPlay audio(String path) {
		// ShadowMediaPlayer needs media info for a data source before a player prepares it: here a
		// duration of 5000 ms and a preparation delay of 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
		Intent intent = new Intent().putExtra("audiopath", path);
		AudioPlay play = Robolectric.buildActivity(AudioPlay.class, intent).setup().get();
		// Idling runs the player's posted callbacks, so it is playing when the test starts
		// asserting.
		shadowOf(Looper.getMainLooper()).idle();
		return play;
	}

	static int button(Activity a) {
		// Names the drawable resource the button's background was created from, which tells play
		// from pause.
		return shadowOf(a.findViewById(R.id.btnAudioStart).getBackground()).getCreatedFromResId();
	}

	static void play(Duration d) {
		// idleFor advances the main looper's clock, and ShadowMediaPlayer's playback position
		// moves with it.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	@Test
	public void audioPlay() throws Exception {
		String file = startApp().getCacheDir() + "/rec.amr";
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A small file, so the path exists; the registered media info, not the content, sets
			// the duration.
			out.write("#!AMR\n".getBytes());
		}
		AudioPlay play = audio(file);
		assertEquals(5000, ((SeekBar) play.findViewById(R.id.seekBarAudio)).getMax());
		assertEquals(R.drawable.seekbar_pause, button(play));
		// After 2100 ms the label shows 00:02 of 00:05: the seconds are whole and the extra 100 ms
		// drops.
		play(Duration.ofMillis(2100));
		assertEquals("00:02/00:05", text(play, R.id.tvAudioTime));
		// The first tap pauses and switches the button to start; the second resumes.
		play.findViewById(R.id.btnAudioStart).performClick();
		assertEquals(R.drawable.seekbar_start, button(play));
		play.findViewById(R.id.btnAudioStart).performClick();
		// Four more seconds pass the 5000 ms end, so the label stops at 00:05 and the button goes
		// back to start.
		play(Duration.ofSeconds(4));
		assertEquals("00:05/00:05", text(play, R.id.tvAudioTime));
		assertEquals(R.drawable.seekbar_start, button(play));
	}
}

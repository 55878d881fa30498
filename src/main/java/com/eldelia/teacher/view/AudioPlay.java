/*
 * Plays one recording named by the intent extra. initPlayer prepares a MediaPlayer asynchronously
 * behind the wait dialog, and onPrepared sizes the seek bar to the duration and starts playback.
 * While playing, the handler then polls the position every 500 ms. The button toggles pause and
 * play only after preparation, and completion resets the button and shows the full time. onDestroy
 * stops the polling before releasing the player.
 */
package com.eldelia.teacher.view;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.util.DateUtil;

import java.io.IOException;

//播放录音
public class AudioPlay extends BaseActivity {
	private SeekBar seekBarAudio;
	private TextView tvAudioTime;
	private Button btnAudioStart;

	private MediaPlayer mediaPlayer;
	// true once the player is prepared and can start
	private boolean prepared = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate so that BaseActivity can find the title
		// views.
		setContentView(R.layout.audioplay);
		super.onCreate(savedInstanceState);

		initView();
		// "audiopath" is a local file or a URL; MediaPlayer takes both.
		initPlayer(getIntent().getStringExtra("audiopath"));
	}

	private void initView() {
		tvTitle.setText("播放录音");
		btnBack.setVisibility(View.VISIBLE);

		seekBarAudio = (SeekBar) findViewById(R.id.seekBarAudio);
		tvAudioTime = (TextView) findViewById(R.id.tvAudioTime);
		btnAudioStart = (Button) findViewById(R.id.btnAudioStart);
		btnAudioStart.setOnClickListener(this);
	}

	private void initPlayer(String audioPath) {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				hideDialog();
				prepared = true;
				// The seek bar range is the duration in milliseconds, so positions can be passed
				// to setProgress directly.
				seekBarAudio.setMax(mp.getDuration());
				start();
			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				btnAudioStart.setBackgroundResource(R.drawable.seekbar_start);
				showTime(mp.getDuration());
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				hideDialog();
				showToast("录音播放失败");
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener.
				return true;
			}
		});
		try {
			mediaPlayer.setDataSource(audioPath);
			showDialog();
			// prepareAsync returns at once; the dialog is closed later by onPrepared or by
			// onError.
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			// A failed setDataSource leaves prepared false, so the button does nothing, and no
			// dialog was shown yet.
			showToast("录音播放失败");
		}
	}

	private void start() {
		mediaPlayer.start();
		btnAudioStart.setBackgroundResource(R.drawable.seekbar_pause);
		// Removing pending messages first keeps a single polling chain; without it, repeated
		// starts would stack chains that update faster than every 500 ms.
		handler.removeMessages(R.id.seekBarAudio);
		handler.sendEmptyMessage(R.id.seekBarAudio);
	}

	private void pause() {
		mediaPlayer.pause();
		btnAudioStart.setBackgroundResource(R.drawable.seekbar_start);
	}

	private void showTime(int position) {
		seekBarAudio.setProgress(position);
		tvAudioTime.setText(DateUtil.getTime(position) + "/" + DateUtil.getTime(mediaPlayer.getDuration()));
	}

	/**
	 * seekBarAudio: moves the bar and the time with the position while playing, twice a second.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case R.id.seekBarAudio:
				// The chain ends by itself once playback pauses or finishes, because no new
				// message is queued; start begins a new one.
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					showTime(mediaPlayer.getCurrentPosition());
					handler.sendEmptyMessageDelayed(R.id.seekBarAudio, 500);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAudioStart:
			// Taps before onPrepared are ignored, since the player cannot start or pause yet.
			if (prepared) {
				if (mediaPlayer.isPlaying()) {
					pause();
				} else {
					start();
				}
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending polls are dropped before release, so none reaches a released player.
		handler.removeMessages(R.id.seekBarAudio);
		mediaPlayer.release();
		// Also makes the handler's null check skip any later message.
		mediaPlayer = null;
		super.onDestroy();
	}
}

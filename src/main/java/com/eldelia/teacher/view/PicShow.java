/*
 * Shows one picture, either downloaded through LoaderPicToView or read from a local file through
 * ImageCache.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.util.ImageCache;
import com.eldelia.teacher.util.LoaderPicToView;

//查看图片
public class PicShow extends BaseActivity {
	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.picshow);
		super.onCreate(savedInstanceState);

		// "picpath" is a URL when "downloade" is true, otherwise a local file.
		String picPath = getIntent().getStringExtra("picpath");
		boolean downloade = getIntent().getBooleanExtra("downloade", false);

		tvTitle.setText("查看图片");
		btnBack.setVisibility(View.VISIBLE);
		img = (ImageView) findViewById(R.id.img);

		if (downloade) {
			// The tag must equal the URL before addTask, because the loader sets the bitmap only
			// while the tag still matches.
			img.setTag(picPath);
			LoaderPicToView.getInstance().addTask(picPath, img);
			// addTask only queues, so doTask is needed to start the worker.
			LoaderPicToView.getInstance().doTask();
		} else {
			img.setImageBitmap(ImageCache.getImageFromFile(picPath));
		}
	}
}

/*
 * Loads one text from the server when the screen opens. getText hides btnRefresh, shows the wait
 * dialog and makes the request through MyHttpPost with what R.id.tvText. The handler parses the
 * reply with MyHttpJson.OnlineWork: a non-empty text is shown, while an empty one brings back
 * btnRefresh, whose click runs getText again.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;

//在线工作（联系校长）
public class OnlineWork extends BaseActivity {

	private TextView tvText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.onlinework);
		super.onCreate(savedInstanceState);

		initView();
		getText();
	}

	private void initView() {
		tvTitle.setText("在线工作");
		btnBack.setVisibility(View.VISIBLE);
		tvText = (TextView) findViewById(R.id.tvText);
	}

	private void getText() {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().OnlineWork(self, handler, R.id.tvText);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.tvText:
				String text = MyHttpJson.getInstance().OnlineWork(result);
				// An empty result counts as a failure, so the previous text stays and a retry is
				// offered.
				if (!text.equals("")) {
					tvText.setText(text);
				} else {
					btnRefresh.setClickable(true);
					btnRefresh.setVisibility(View.VISIBLE);
					showToast("请检查网络");
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			getText();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}

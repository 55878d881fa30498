/*
 * Shows one school message passed in the "schoolmessage" extra: author, class, date, content with
 * emoticons, a picture grid and the list of likers. The likers load tagged R.id.tvZan on open,
 * after a like and on refresh. A like is sent tagged R.id.btnZan; on success the model's isgood
 * becomes 1, the button is redrawn and a result Intent carrying the message id and like flag is
 * set. Tapping a picture opens PicShow, and the comment button opens SchoolMessageCommentList for
 * the same message id.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SchoolMessageDetailAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.SchoolMessageGoodListResult;
import com.eldelia.teacher.model.SchoolMessageModel;
import com.eldelia.teacher.util.TextToEmoticon;

//校园动态详情
public class SchoolMessageDetail extends BaseActivity implements AdapterView.OnItemClickListener {
	private TextView tvName, tvClassName, tvDate, tvContent, tvZan;
	private GridView gridPic;
	private Button btnZan, btnComment;
	private SchoolMessageDetailAdapter adapter;

	/**
	 * Read once from the Intent in onCreate; setView and every request read from it, so the extra
	 * must be present.
	 */
	private SchoolMessageModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schoolmessagedetail);
		super.onCreate(savedInstanceState);

		model = (SchoolMessageModel) getIntent().getSerializableExtra("schoolmessage");

		initView();
		setView();
		getGoodList();
	}

	private void initView() {
		tvTitle.setText("动态详情");
		btnBack.setVisibility(View.VISIBLE);

		tvName = (TextView) findViewById(R.id.tvName);
		tvClassName = (TextView) findViewById(R.id.tvClassName);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvContent = (TextView) findViewById(R.id.tvContent);
		tvZan = (TextView) findViewById(R.id.tvZan);
		gridPic = (GridView) findViewById(R.id.gridPic);
		btnZan = (Button) findViewById(R.id.btnZan);
		btnComment = (Button) findViewById(R.id.btnComment);

		adapter = new SchoolMessageDetailAdapter(self);
		gridPic.setAdapter(adapter);
		gridPic.setOnItemClickListener(this);
		btnZan.setOnClickListener(this);
		btnComment.setOnClickListener(this);
	}

	private void setView() {
		tvName.setText(model.getUserName());
		// A class name of "3" shows as "  [3班]".
		tvClassName.setText("  [" + model.getUserClassName() + "班]");
		tvDate.setText(model.getSchoolMessageDate());
		tvContent.setText(TextToEmoticon.getInstance(self).setEmoticon(model.getSchoolMessageContent()));
		adapter.setList(model.getPicList());
		setZan();
	}

	// isgood 1: liked by this user
	private void setZan() {
		if (model.getIsgood() == 1) {
			btnZan.setBackgroundResource(R.drawable.schoolmessage_yizan);
		} else {
			btnZan.setBackgroundResource(R.drawable.schoolmessage_zan);
		}
	}

	private void getGoodList() {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SchoolMessageGoodList(self, handler, R.id.tvZan, model.getSchoolMessageID());
	}

	private void setGood() {
		// The like button stays unclickable until the reply arrives, so repeated taps send only
		// one like request.
		btnZan.setClickable(false);
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SchoolMessageZan(self, handler, R.id.btnZan, model.getSchoolMessageID());
	}

	/**
	 * msg.what: tvZan for the likers, btnZan for a like.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();

			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();

			switch (msg.what) {
			case R.id.tvZan:
				SchoolMessageGoodListResult gModel = MyHttpJson.getInstance().SchoolMessageGoodList(result);
				if (gModel.getResultCode() == 1) {
					// The server's text is shown as given; result code 0 (no likers) clears the
					// line, and any other code leaves the old text in place.
					tvZan.setText(gModel.getContent());
				} else if (gModel.getResultCode() == 0) {
					tvZan.setText("");
				} else {
					showToast("请检查网络");
				}
				break;
			case R.id.btnZan:
				// Re-enabled before the result is checked, so a failed like can be tried again;
				// after a success, onClick stops further likes through isgood.
				btnZan.setClickable(true);
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1) {
					model.setIsgood(1);
					setZan();

					// SchoolMessageList marks its item with these when this screen closes.
					Intent data = new Intent();
					data.putExtra("messageid", model.getSchoolMessageID());
					data.putExtra("messagezan", model.getIsgood());
					// Set only when a like succeeds; with no like the screen closes without this
					// result data.
					setResult(RESULT_OK, data);

					// Reloads the likers so the new like appears in tvZan.
					getGoodList();
				} else {
					showToast("点赞失败");
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(self, PicShow.class);
		// The grid's item for that position is passed as "picpath", with "downloade" set to true.
		intent.putExtra("picpath", adapter.getItem(position));
		intent.putExtra("downloade", true);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnZan:
			// The local flag is checked first, so an already-liked message never sends a second
			// like request.
			if (model.getIsgood() == 1) {
				showToast("已赞过");
			} else {
				setGood();
			}
			break;
		case R.id.btnComment:
			Intent intent = new Intent(self, SchoolMessageCommentList.class);
			intent.putExtra("messageid", model.getSchoolMessageID());
			startActivity(intent);
			break;
		case R.id.btnRefresh:
			getGoodList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}

/*
 * Composes and posts a school message. The user writes text, toggles who can see it and whether
 * comments are allowed, picks receivers through StudentList_At (request 1) and picks up to three
 * gallery pictures (request 2). sendMessage copies each picture through AddGalleryPicUtil into an
 * upload file and sends the text, flags, receiver ids and files through MyHttpPost. The handler
 * parses the reply and on success returns RESULT_OK.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SchoolMessageAddAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.util.AddGalleryPicUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//发表校园动态
public class SchoolMessageAdd extends BaseActivity {
	private EditText txtContent;
	private Button btnKeJian, btnPingLun, btnAddPic, btnAddAt;
	private TextView tvAt;
	private GridView gridPic;
	private SchoolMessageAddAdapter adapter;
	private AddGalleryPicUtil loadGalleryPic;

	/** Picked gallery files, sent as pic1..pic3. */
	private List<String> picList = new ArrayList<String>();
	/**
	 * The limit is checked only before the gallery is opened.
	 */
	private int picMax = 3;
	/** Receivers picked in StudentList_At, comma-joined; "0" is everyone. */
	private String studentids = "0";
	/** 0: everyone can see it, 1: teachers only. */
	private int whoCanSee = 0;
	/** 1: comments allowed, 0: not. */
	private int commentable = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schoolmessageadd);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		tvTitle.setText("发表动态");
		btnBack.setVisibility(View.VISIBLE);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);

		txtContent = (EditText) findViewById(R.id.txtContent);
		btnKeJian = (Button) findViewById(R.id.btnKeJian);
		btnPingLun = (Button) findViewById(R.id.btnPingLun);
		tvAt = (TextView) findViewById(R.id.tvAt);
		btnAddPic = (Button) findViewById(R.id.btnAddPic);
		btnAddAt = (Button) findViewById(R.id.btnAddAt);
		gridPic = (GridView) findViewById(R.id.gridPic);

		loadGalleryPic = new AddGalleryPicUtil(self);
		adapter = new SchoolMessageAddAdapter(self, loadGalleryPic);
		gridPic.setAdapter(adapter);

		btnKeJian.setOnClickListener(this);
		btnPingLun.setOnClickListener(this);
		btnAddPic.setOnClickListener(this);
		btnAddAt.setOnClickListener(this);

		// Sets the button labels to match the fields' starting values.
		setKeJian();
		setPingLun();
	}

	private void setKeJian() {
		if (whoCanSee == 0) {
			btnKeJian.setText("所有人可见");
		} else {
			btnKeJian.setText("仅老师可见");
		}
	}

	private void setPingLun() {
		if (commentable == 1) {
			btnPingLun.setText("允许评论");
		} else {
			btnPingLun.setText("禁止评论");
		}
	}

	private void sendMessage() {
		String content = txtContent.getText().toString();
		// Text that is empty or only whitespace is rejected, but the content is sent untrimmed.
		if (content.trim().equals("")) {
			showToast("请输入内容");
			return;
		}
		Map<String, File> mapFile = new HashMap<String, File>();
		for (int i = 0; i < picList.size(); i++) {
			// An empty path means the copy failed and that picture is skipped, while the numbering
			// keeps the picture's place: if the second copy fails, the files sent are pic1 and
			// pic3.
			String upPath = loadGalleryPic.copyPicToUpFile(picList.get(i));
			if (!upPath.equals("")) {
				mapFile.put("pic" + (i + 1), new File(upPath));
			}
		}
		// Hiding the button blocks a second submit while the request is in flight; the handler
		// shows it again.
		btnOK.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SchoolMessageAdd(self, handler, R.id.btnOK, content, whoCanSee, commentable, studentids, mapFile);
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.btnOK:
				btnOK.setVisibility(View.VISIBLE);
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				// Only code 1 counts as success; every other code shows the failure toast and
				// keeps the screen open.
				if (bModel.getResultCode() == 1) {
					showToast("动态已发表");
					// SchoolMessageList reloads on RESULT_OK.
					setResult(RESULT_OK);
					finish();
				} else {
					showToast("动态发表失败");
				}
				break;
			}
		}
	};

	private String getGalleryPath(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor to the activity's lifecycle. The picked item gives one row,
		// and its DATA column holds the file path.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing result changes nothing.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case 1: // StudentList_At: "" when none was picked
				String ids = data.getStringExtra("studentids");
				String names = data.getStringExtra("studentnames");
				if (ids.equals("")) {
					studentids = "0";
					tvAt.setText("");
				} else {
					studentids = ids;
					// Comma-joined names become mentions; for example, "A,B" is shown as "@A @B".
					tvAt.setText("@" + names.replace(",", " @"));
				}
				break;
			case 2: // 图库
				picList.add(getGalleryPath(data.getData()));
				// The adapter gets the same list object each time, now holding the new path.
				adapter.setList(picList);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			sendMessage();
			break;
		case R.id.btnKeJian:
			// Flips between 0 and 1 and refreshes the label to match.
			whoCanSee = whoCanSee == 0 ? 1 : 0;
			setKeJian();
			break;
		case R.id.btnPingLun:
			commentable = commentable == 1 ? 0 : 1;
			setPingLun();
			break;
		case R.id.btnAddAt:
			startActivityForResult(new Intent(self, StudentList_At.class), 1);
			break;
		case R.id.btnAddPic:
			// With three pictures already picked, a fourth tap shows the limit toast instead of
			// opening the gallery.
			if (picList.size() >= picMax) {
				showToast("最多添加" + picMax + "张图片");
			} else {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(i, 2);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}

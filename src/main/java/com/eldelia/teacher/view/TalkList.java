/*
 * Runs a conversation screen: it loads pages of messages, sends text with an optional picture and
 * recording, and deletes a message on a long press. Each request goes through MyHttpPost with the
 * shared handler and a view id as its reply tag: listTalk, btnSend or btnDelete. AddAudioUtil
 * reports through the same handler with tvTitle. hasList, loadList, parseList, sendTalk and
 * parseSend are the hooks a subclass replaces, while paging, attachments and reply handling stay
 * here. picFile, audioFile and audioLength hold the attachments until a send succeeds; they are
 * then cleared and page 1 is reloaded.
 */
package com.eldelia.teacher.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.TalkListAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.TalkListResult;
import com.eldelia.teacher.model.TalkModel;
import com.eldelia.teacher.model.TalkSendResult;
import com.eldelia.teacher.util.AddAudioUtil;
import com.eldelia.teacher.util.AddPicUtil;
import com.eldelia.teacher.util.DialogUtil;
import com.eldelia.teacher.util.MyHeaderListView;

import java.io.File;

/**
 * 家校互联会话：最新的消息在最下面，更早的页从列表头部加载。
 * TalkQunZuList 换掉取列表和发送的请求，其余相同。
 */
public class TalkList extends BaseActivity implements AdapterView.OnItemLongClickListener {
	private MyHeaderListView listTalk;
	private TalkListAdapter adapter;

	/**
	 * Protected so a subclass's loadList can pass the same paging values.
	 */
	protected int pageSize = 10;
	protected int pageIndex = 0;
	private int pageIndexBack = 0;
	/**
	 * Above 0 when the server reports more pages; the header for loading them is shown only then.
	 */
	private int nextPage = 0;

	private EditText txtContent;
	private Button btnSend;
	private Button btnAddAudio;
	private View layAdd;

	private AddPicUtil addPicUtil;
	private AddAudioUtil addAudioUtil;
	private boolean recording = false;

	// 随下一条消息发送的图片、录音和录音秒数
	protected File picFile;
	protected File audioFile;
	protected String audioLength = "0";

	/**
	 * Read from the "flag" extra (default 0) and passed unchanged with every list and send
	 * request.
	 */
	private int flag;
	// "0" 是还没有发过消息的新会话；发送后换成服务器返回的会话id
	private String postid;
	private String title;
	private String receverids;
	private String recevernames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.talklist);
		super.onCreate(savedInstanceState);

		initExtras();
		initView();
		getList();
	}

	protected void initExtras() {
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", 0);
		// StudentList_At passes no postid: a new conversation.
		postid = intent.getStringExtra("postid");
		if (postid == null) {
			postid = "0";
		}
		receverids = intent.getStringExtra("receverids");
		recevernames = intent.getStringExtra("recevernames");
		title = intent.getStringExtra("title");
		// With no title, or an empty one, the receiver names become both the screen title and the
		// title sent with each message.
		if (title == null || title.equals("")) {
			title = recevernames;
		}
		tvTitle.setText(title);
	}

	private void initView() {
		btnBack.setVisibility(View.VISIBLE);

		listTalk = (MyHeaderListView) findViewById(R.id.listTalk);
		adapter = new TalkListAdapter(self);
		listTalk.setAdapter(adapter);
		listTalk.setOnItemLongClickListener(this);
		listTalk.setOnRefreshListener(new MyHeaderListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListMore();
			}
		});

		txtContent = (EditText) findViewById(R.id.txtContent);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		layAdd = findViewById(R.id.layAdd);
		findViewById(R.id.btnAdd).setOnClickListener(this);
		findViewById(R.id.btnAddPic).setOnClickListener(this);
		findViewById(R.id.btnAddCamera).setOnClickListener(this);
		btnAddAudio = (Button) findViewById(R.id.btnAddAudio);
		btnAddAudio.setOnClickListener(this);

		addPicUtil = new AddPicUtil(self);
		// The audio helper is given this activity's handler, so a recording that ends by itself
		// arrives as the tvTitle case below.
		addAudioUtil = new AddAudioUtil(self, handler, 120 * 1000);
	}

	/** A new conversation has no messages to load yet. */
	protected boolean hasList() {
		// A "0" postid means there is nothing to fetch, so getList returns without sending a
		// request.
		return !postid.equals("0");
	}

	protected void loadList() {
		MyHttpPost.getInstance().TalkList(self, handler, R.id.listTalk, postid, flag, pageSize, pageIndex);
	}

	protected TalkListResult parseList(String result) {
		return MyHttpJson.getInstance().TalkList(result);
	}

	protected void sendTalk(String content) {
		MyHttpPost.getInstance().SendTalk(self, handler, R.id.btnSend, title, receverids, content, picFile, audioFile, audioLength, flag, postid, recevernames);
	}

	/** Keeps the conversation id the server returns, for the next sends and loads. */
	protected boolean parseSend(String result) {
		TalkSendResult tModel = MyHttpJson.getInstance().TalkSend(result);
		if (tModel.getResultCode() == 1) {
			// Replaces "0" after the first send, so later sends join this conversation and hasList
			// lets the reload after the send go ahead.
			postid = tModel.getPostid();
			// LinkmanList reloads on its next resume and shows this conversation as the newest.
			MainApp.newListMan = 1;
			return true;
		}
		return false;
	}

	private void getList() {
		// A new conversation shows no dialog and sends no request; the list stays empty until the
		// first message is sent.
		if (!hasList()) {
			return;
		}
		listTalk.hideHeader();
		btnRefresh.setVisibility(View.GONE);
		showDialog();

		pageIndexBack = pageIndex;
		// Page 1 makes the handler replace the list and jump to the last row.
		pageIndex = 1;
		loadList();
	}

	private void getListMore() {
		btnRefresh.setClickable(false);

		pageIndexBack = pageIndex;
		// For example, from page 1 to 2; the handler passes any page other than 1 to addList.
		pageIndex++;
		loadList();
	}

	private void stopAudio() {
		if (recording) {
			recording = false;
			addAudioUtil.stopAudio();
			btnAddAudio.setText("录音");
			// Whole seconds by integer division, so 4500 ms is recorded as "4".
			String length = addAudioUtil.getAudioLength() / 1000 + "";
			String path = addAudioUtil.copyToUpFile();
			// An empty path means the copy failed; no recording is attached and the add panel
			// stays as it was.
			if (!path.equals("")) {
				audioFile = new File(path);
				audioLength = length;
				layAdd.setVisibility(View.GONE);
				showToast("已录音" + audioLength + "秒");
			}
		}
	}

	protected Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();

			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();

			switch (msg.what) {
			case R.id.listTalk:
				TalkListResult model = parseList(result);
				if (model.getResultCode() == 1) {// 成功
					if (pageIndex == 1) {
						adapter.setList(model.getTalkList());
						// After page 1, the view jumps to the last row, where the newest message
						// is.
						listTalk.setSelection(listTalk.getCount() - 1);
					} else {
						adapter.addList(model.getTalkList());
					}
					pageIndexBack = pageIndex;
					nextPage = model.getNextPage();
				} else if (model.getResultCode() == 0) {// 没有数据
					// The page number goes back on an empty or failed reply, so the next pull
					// requests the same page again.
					pageIndex = pageIndexBack;
					showToast("没有数据");
				} else {
					pageIndex = pageIndexBack;
					showToast("请检查网络");
				}

				if (pageIndex > 0 && nextPage > 0) {
					listTalk.showHeader();
				} else {
					listTalk.hideHeader();
				}
				break;

			case R.id.btnSend:
				// Re-enabled whatever the result; on failure picFile and audioFile stay set, so
				// the next send carries them again, while the typed text was already cleared in
				// onClick.
				btnSend.setClickable(true);

				if (parseSend(result)) {
					showToast("信息已发送");
					// The upload copies are deleted and the fields reset only after the server
					// accepts the message.
					addPicUtil.delUpFile();
					addAudioUtil.delUpFile();
					picFile = null;
					audioFile = null;
					audioLength = "0";
					// The newest page again, so the sent message shows at the bottom.
					getList();
				} else {
					showToast("信息发送失败");
				}
				break;

			case R.id.btnDelete:
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1) {
					for (TalkModel tModel : adapter.getList()) {
						// Only the first row whose ID equals msg.arg1 is removed; breaking right
						// after remove keeps the loop from going on over a list it has just
						// changed.
						if (tModel.getID() == msg.arg1) {
							adapter.getList().remove(tModel);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					showToast("消息已删除");
				} else {
					showToast("删除失败");
				}
				break;

			case R.id.tvTitle:// AddAudioUtil: the recording ended by itself (time up or an error)
				stopAudio();
				break;
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The head row carries no message.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof TalkModel) {
			final TalkModel model = (TalkModel) item;
			DialogUtil.alert(this, "删除这条消息？", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					btnRefresh.setVisibility(View.GONE);
					showDialog();

					MyHttpPost.getInstance().TalkListDel(self, handler, R.id.btnDelete, model.getID(), 1);
				}
			}, null).show();
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// AddPicUtil: request 1 is the camera, 2 the gallery.
			String path = requestCode == 1 ? addPicUtil.copyToUpFile() : addPicUtil.copyToUpFile(data.getData());
			// A failed copy returns an empty path, which leaves any earlier picture attached and
			// the panel open.
			if (!path.equals("")) {
				picFile = new File(path);
				layAdd.setVisibility(View.GONE);
				showToast("已添加图片");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			String content = txtContent.getText().toString().trim();
			// A send is refused only when the trimmed text is empty and there is no picture or
			// recording.
			if (content.equals("") && picFile == null && audioFile == null) {
				showToast("请输入内容");
			} else {
				// The text actually sent is the untrimmed field content, so surrounding spaces are
				// kept.
				content = txtContent.getText().toString();
				txtContent.setText("");

				// Send and refresh stay blocked until the btnSend reply re-enables them.
				btnSend.setClickable(false);
				btnRefresh.setClickable(false);
				btnRefresh.setVisibility(View.GONE);
				showDialog();

				sendTalk(content);
			}
			break;

		case R.id.btnAdd:
			layAdd.setVisibility(layAdd.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;

		case R.id.btnAddPic:
			addPicUtil.getGallery();
			break;

		case R.id.btnAddCamera:
			addPicUtil.getCamera();
			break;

		case R.id.btnAddAudio:// 按一下开始录音，再按一下结束
			if (recording) {
				stopAudio();
			} else if (addAudioUtil.startAudio()) {
				recording = true;
				btnAddAudio.setText("停止");
			}
			break;

		case R.id.btnRefresh: //刷新
			getList();
			break;

		default:
			super.onClick(v);
			break;
		}
	}

}

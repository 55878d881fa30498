/*
 * Shows the comments on one message, whose ID comes from the launching intent's "messageid" extra,
 * page by page, and lets the user post a new comment typed with text and emoticons. Each request
 * through MyHttpPost is passed the handler and a resource ID, and the handler switches on that ID.
 * It updates the list, the emoticon page dots, the text box or the pending comment from there. The
 * paging fields are shared between getList, getListMore and the handler, which rolls pageIndex
 * back when a page fails. A sent comment is shown at the top at once, then kept or removed when
 * the send result arrives.
 */
package com.eldelia.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SchoolMessageCommentListAdapter;
import com.eldelia.teacher.adapter.TextToEmoticonAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.SchoolMessageCommentListResult;
import com.eldelia.teacher.model.SchoolMessageCommentModel;
import com.eldelia.teacher.util.MyFooterListView;
import com.eldelia.teacher.util.MyViewGroup;
import com.eldelia.teacher.util.TextToEmoticon;

import java.util.List;

public class SchoolMessageCommentList extends BaseActivity implements View.OnTouchListener {
	private MyFooterListView listComment;
	private SchoolMessageCommentListAdapter cAdapter;
	private Button btnEmoticon, btnSend;
	private EditText txtContent;
	private MyViewGroup scrollEmoticon;
	private LinearLayout layPage;

	private TextToEmoticon textToEmoticon;
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * Page number to restore when a request brings no data or fails, so the next "load more" asks
	 * for the same page again.
	 */
	private int pageIndexBack = 0;
	/**
	 * Set from each successful page; above zero the list keeps its footer so the user can load
	 * more.
	 */
	private int nextPage = 0;
	private int messageid = 0;
	private String comment;
	// 是否正在评论，为避免重复评论
	private boolean sendCommenting = false;

	/**
	 * The dialog is hidden and the refresh button restored on every message, including the
	 * emoticon ones sent by the emoticon views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);
			String result = msg.obj.toString();
			switch (msg.what) {
			// 查询列表
			case R.id.listComment:
				SchoolMessageCommentListResult model = MyHttpJson.getInstance()
						.SchoolMessageCommentList(result);
				if (model.getResultCode() == 1) {
					// Page 1 replaces the list and scrolls to the top; later pages are appended.
					if (pageIndex == 1) {
						cAdapter.setList(model.getSchoolMessageCommentList());
						listComment.setSelection(0);
					} else {
						cAdapter.addList(model.getSchoolMessageCommentList());
					}
					pageIndexBack = pageIndex;
					nextPage = model.getNextPage();

				} else if (model.getResultCode() == 0) {
					pageIndex = pageIndexBack;
					showToast("没有数据");
				} else {
					pageIndex = pageIndexBack;
					showToast("请检查网络");
				}
				// After page 1 with nextPage 3 the footer shows; on a failed first load pageIndex
				// goes back to 0 and the footer hides.
				if (pageIndex > 0 && nextPage > 0) {
					listComment.showFooter();
				} else {
					listComment.hideFooter();
				}
				break;
			// 表情页码
			case R.drawable.main_pageok:
				// The message text is the index of the emoticon page now showing; every dot is
				// reset, then that one is marked.
				int nowpage = Integer.valueOf(msg.obj.toString());
				int num = layPage.getChildCount();
				for (int i = 0; i < num; i++) {
					layPage.getChildAt(i).setBackgroundResource(R.drawable.main_pageno);
				}
				layPage.getChildAt(nowpage).setBackgroundResource(R.drawable.main_pageok);
				break;
			// 表情
			case R.layout.view_emoticon:
				// The emoticon text is inserted at the cursor, then the whole text is run through
				// setEmoticon and set again.
				int mouse = txtContent.getSelectionStart();
				txtContent.getText().insert(mouse, msg.obj.toString());
				String changedString = txtContent.getText().toString();
				txtContent.setText(textToEmoticon.setEmoticon(changedString));

				// 计算光标移动距离
				int moustMove = msg.obj.toString().length();
				// With the cursor at 3 and a 4-character token, the cursor moves to 7, capped at
				// the text length.
				int mouseNext = mouse + moustMove;
				int mouseAll = changedString.length();
				if (mouseNext > mouseAll)
					mouseNext = mouseAll;
				txtContent.setSelection(mouseNext);
				break;
			// 评论发送结果
			case R.id.tvTitle:
				// Released here whatever the result, so the user can send again.
				sendCommenting = false;
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1) {
					List<SchoolMessageCommentModel> list = cAdapter.getList();
					for (int i = 0, j = list.size(); i < j; i++) {
						// The first entry with comment ID 0 is taken as the one inserted by
						// sendComment; on success its ID is set to 1.
						if (list.get(i).getCommentID() == 0) {
							list.get(i).setCommentID(1);
							break;
						}
					}
				} else {
					List<SchoolMessageCommentModel> list = cAdapter.getList();
					for (int i = 0, j = list.size(); i < j; i++) {
						if (list.get(i).getCommentID() == 0) {
							// On failure that entry is removed and the list redrawn.
							list.remove(i);
							cAdapter.notifyDataSetChanged();
							break;
						}
					}
					showToast("评论失败,请查看您的网络。");
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs; initView uses tvTitle, btnBack and
		// btnRefresh, which this class never looks up itself.
		setContentView(R.layout.schoolmessagecommentlist);
		super.onCreate(savedInstanceState);
		messageid = getIntent().getExtras().getInt("messageid");

		textToEmoticon = TextToEmoticon.getInstance(getApplicationContext());
		initView();
		initEmoticon();
		// The first page is requested only after the adapter and views exist, so the handler has a
		// list to fill.
		getList();
	}

	// 初始化
	private void initView() {
		tvTitle.setText("动态评论");
		btnBack.setVisibility(View.VISIBLE);

		listComment = (MyFooterListView) findViewById(R.id.listComment);
		cAdapter = new SchoolMessageCommentListAdapter(self);
		listComment.setAdapter(cAdapter);
		// Scrolling to the footer asks for the next page.
		listComment.setOnRefreshListener(new MyFooterListView.OnRefreshListener() {
			public void onRefresh() {
				getListMore();
			}
		});
		btnEmoticon = (Button) findViewById(R.id.btnEmoticon);
		txtContent = (EditText) findViewById(R.id.txtContent);
		// Touching the text box closes the emoticon panel.
		txtContent.setOnTouchListener(this);
		btnSend = (Button) findViewById(R.id.btnSend);
		btnEmoticon.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		scrollEmoticon = (MyViewGroup) findViewById(R.id.scrollEmoticon);
		// The emoticon pager reports page changes to the handler, which updates the dots.
		scrollEmoticon.setHandler(handler);
		layPage = (LinearLayout) findViewById(R.id.layPage);
	}

	// 查询列表
	private void getList() {

		listComment.hideFooter();
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		// A full reload always starts from page 1; the old page is kept so a failure can restore
		// it.
		pageIndexBack = pageIndex;
		pageIndex = 0;
		pageIndex++;
		MyHttpPost.getInstance().SchoolMessageCommentList(self, handler, R.id.listComment, pageSize, pageIndex,
				messageid);
	}

	// 查询更多
	private void getListMore() {
		// Refresh is blocked until the handler answers, so a reload can't start over a pending
		// "load more".
		btnRefresh.setClickable(false);
		pageIndexBack = pageIndex;
		pageIndex++;
		MyHttpPost.getInstance().SchoolMessageCommentList(self, handler, R.id.listComment, pageSize, pageIndex,
				messageid);
	}

	// 发表评论
	private void sendComment() {
		comment = txtContent.getText().toString();

		// Empty text is refused; the sendCommenting flag stops a second send while one is pending.
		if (!comment.equals("")) {
			if (sendCommenting) {
				showToast("正在发送评论，请稍后...");
			} else {
				sendCommenting = true;
				txtContent.setText("");

				// 临时插入一条评论
				List<SchoolMessageCommentModel> list = cAdapter.getList();
				SchoolMessageCommentModel sModel = new SchoolMessageCommentModel();
				sModel.setUserID(MainApp.appStatus.getUserModel().getUserID());
				sModel.setUserName(MainApp.appStatus.getUserModel().getUserName());
				sModel.setCommentContent(comment);
				sModel.setCommentDate("刚刚");
				// The new comment goes first in the adapter's own list so it shows before the
				// server answers.
				list.add(0, sModel);
				cAdapter.notifyDataSetChanged();

				btnRefresh.setVisibility(View.GONE);
				showDialog();
				MyHttpPost.getInstance().SchoolMessageComment(self, handler, R.id.tvTitle, messageid, comment);
			}
		} else {
			showToast("请填写评论!");
		}
	}

	// 加载表情
	private void initEmoticon() {
		String[] quickNotes = textToEmoticon.Emoticons;

		// 计算页数
		int pageSize = 40;
		// Rounded up: 85 emoticons give 85/40 = 2 pages plus 1 for the 5 left over, so 3.
		int page = quickNotes.length / pageSize;
		if ((quickNotes.length % pageSize) > 0)
			page++;

		// 设置页码
		for (int i = 0; i < page; i++) {
			// One dot per page; the first starts marked as current.
			ImageView appPage = new ImageView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			appPage.setLayoutParams(lp);
			if (i == 0) {
				appPage.setBackgroundResource(R.drawable.main_pageok);
			} else {
				appPage.setBackgroundResource(R.drawable.main_pageno);
			}
			layPage.addView(appPage);
		}

		// 表情
		for (int i = 0; i < page; i++) {
			GridView appPage = new GridView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			appPage.setPadding(10, 0, 10, 0);
			appPage.setLayoutParams(lp);
			appPage.setHorizontalScrollBarEnabled(false);
			appPage.setVerticalScrollBarEnabled(false);
			appPage.setNumColumns(10);
			appPage.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			appPage.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// Each grid gets its page index and size to pick its emoticons, and reports a tapped
			// emoticon to the handler.
			appPage.setAdapter(new TextToEmoticonAdapter(self, handler, textToEmoticon, quickNotes, i, pageSize));
			scrollEmoticon.addView(appPage);
		}
	}

	// 显示表情
	private void showEmoticon() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is closed first so it doesn't cover the panel.
		imm.hideSoftInputFromWindow(txtContent.getWindowToken(), 0);

		// 显示表情及页码
		scrollEmoticon.setVisibility(View.VISIBLE);
		layPage.setVisibility(View.VISIBLE);

	}

	// 隐藏表情
	private void hideEmoticon() {
		// 隐藏表情及页码
		scrollEmoticon.setVisibility(View.GONE);
		layPage.setVisibility(View.GONE);
	}

	public boolean onTouch(View v, MotionEvent event) {
		hideEmoticon();
		// Returning false lets the text box still handle the touch itself.
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnEmoticon:
			// The button opens the panel when it is hidden and closes it when shown.
			if (!scrollEmoticon.isShown()) {
				showEmoticon();
			} else {
				hideEmoticon();
			}
			break;
		case R.id.btnSend:
			sendComment();
			break;
		// Refresh reloads from the first page.
		case R.id.btnRefresh:
			getList();
			break;
		default:
			// Other views are handled by the base class.
			super.onClick(v);
			break;
		}
	}
}

/*
 * Lists one student's exam scores page by page and lets the teacher send a score to the parents.
 * getList reloads from page 1, getListMore appends the next page when the footer list asks, and
 * both post to MyHttpPost tagged R.id.listStudentScore. The adapter shares handler: it posts
 * R.id.btnStudentScoreSend with a score id in arg1, which leads to a confirm dialog and a send
 * request tagged R.id.tvFS. pageIndex, pageIndexBack and nextPage are shared between the request
 * methods and handler so that a failed page can be rolled back.
 */
package com.eldelia.teacher.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.StudentScoreListAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.StudentScoreListResult;
import com.eldelia.teacher.model.StudentScoreModel;
import com.eldelia.teacher.util.DialogUtil;
import com.eldelia.teacher.util.MyFooterListView;

/**
 * 成绩查询
 * 
 */
public class StudentScoreList extends BaseActivity {
	private MyFooterListView listStudentScore;// 成绩列表
	/**
	 * Set only after the user confirms and cleared when the tvFS reply arrives, so a second send
	 * is refused while one is pending.
	 */
	private boolean sending;// 成绩是否发送中
	private StudentScoreListAdapter adapter;// 成绩adapter
	private int pageSize = 10;// 每页多少条
	private int pageIndex = 0;// 页码
	private int pageIndexBack = 0;// 页码备份
	private int nextPage = 0;// 是否有下一页
	private int studentid;// 学生id
	/**
	 * Remembers which score is being sent so the reply can mark that row; reset to 0 after each
	 * reply.
	 */
	private int scoreid;// 成绩id
	private TextView tvStudentScoreNum;// 成绩数量
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.studentscorelist);
		super.onCreate(savedInstanceState);
		studentid = getIntent().getExtras().getInt("studentid");
		initView();
		getList();
	}

	private void initView() {
		tvTitle.setText("成绩查询");
		btnBack.setVisibility(View.VISIBLE);
		tvStudentScoreNum = (TextView) findViewById(R.id.tvStudentScoreNum);
		// 成绩
		listStudentScore = (MyFooterListView) findViewById(R.id.listStudentScore);
		adapter = new StudentScoreListAdapter(self, handler);
		listStudentScore.setAdapter(adapter);
		listStudentScore
				.setOnRefreshListener(new MyFooterListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getListMore();
					}
				});
	}

	/**
	 * 获取成绩列表
	 */
	private void getList() {
		// The footer is hidden so no load-more starts while page 1 is being fetched.
		listStudentScore.hideFooter();
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		// Example: with pages 1 to 3 loaded, pageIndex is 3; a refresh saves 3 here and asks for
		// page 1, and if that reply fails the handler puts pageIndex back to 3.
		pageIndexBack = pageIndex;
		pageIndex = 0;
		pageIndex++;
		MyHttpPost.getInstance().StudentScoreList(self, handler,
				R.id.listStudentScore, studentid, pageSize, pageIndex);
	}

	/**
	 * 获取更多
	 */
	private void getListMore() {
		// Refresh is made unclickable rather than hidden while more rows load; handler makes it
		// clickable again.
		btnRefresh.setClickable(false);
		pageIndexBack = pageIndex;
		pageIndex++;
		MyHttpPost.getInstance().StudentScoreList(self, handler,
				R.id.listStudentScore, studentid, pageSize, pageIndex);
	}

	private void sendStudentScore(final int id) {
		if (sending) {
			showToast("成绩正在发送，请稍候");
			return;
		}
		DialogUtil.alert(this, "确认发送此次成绩给学生家长？",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						sending = true;
						scoreid = id;
						btnRefresh.setVisibility(View.GONE);
						showDialog();
						MyHttpPost.getInstance().sendStudentScore(self,
								handler, R.id.tvFS, studentid, id);

					}
				}, null).show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			getList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);
			// Every message needs a non-null obj, including the adapter's send request, because
			// toString runs before the switch.
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.btnStudentScoreSend:
				sendStudentScore(msg.arg1);
				break;
			case R.id.tvFS:
				String content = MyHttpJson.getInstance().sendStudentScore(
						result);
				// An empty string from MyHttpJson means the send failed; any other text is shown,
				// and the matching row's send flag becomes 1 so the adapter redraws it.
				if (!content.equals("")) {
					showToast(content);
					for (StudentScoreModel sModel : adapter.getList()) {
						if (sModel.getStudentScoreID() == scoreid) {
							sModel.setStudentScoreSend(1);
							adapter.notifyDataSetChanged();
							break;
						}
					}
					showToast("成绩发送成功");
				} else {
					showToast("成绩发送失败");
				}
				sending = false;
				scoreid = 0;
				break;
			case R.id.listStudentScore:
				StudentScoreListResult model = MyHttpJson.getInstance()
						.StudentScoreList(result);
				if (model.getResultCode() == 1) {
					tvStudentScoreNum.setText("共有"+model.getSumnum()+"次考试成绩");
					// Page 1 replaces the rows and scrolls to the top; later pages are appended.
					if (pageIndex == 1) {
						adapter.setList(model.getStudentScoreList());
						listStudentScore.setSelection(0);
					} else {
						adapter.addList(model.getStudentScoreList());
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
				// nextPage keeps its old value when a request fails, so the footer follows the
				// last successful page.
				if (pageIndex > 0 && nextPage > 0) {
					listStudentScore.showFooter();
				} else {
					listStudentScore.hideFooter();
				}
				break;
			}
		}
	};
}

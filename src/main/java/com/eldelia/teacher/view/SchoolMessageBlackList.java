/*
 * Shows the paged blacklist of message senders and removes one on a long press. getList and
 * getListMore send a page request through MyHttpPost tagged R.id.listBlack. The handler parses the
 * reply, replaces the list on page 1 or appends later pages, and shows the footer while the server
 * reports a next page. An unblock is sent tagged R.id.btnOK with delModel holding the row, and the
 * handler removes that row on success. pageIndex is moved before each request, and pageIndexBack
 * keeps the prior value so a failed or empty reply can put it back.
 */
package com.eldelia.teacher.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SchoolMessageBlackListAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.BlackListResult;
import com.eldelia.teacher.model.BlackModel;
import com.eldelia.teacher.util.DialogUtil;
import com.eldelia.teacher.util.MyFooterListView;

//黑名单
public class SchoolMessageBlackList extends BaseActivity implements AdapterView.OnItemLongClickListener {
	private MyFooterListView listBlack;
	private SchoolMessageBlackListAdapter adapter;

	/**
	 * Rows asked for per request; pageIndex is the 1-based page last requested, 0 before the first
	 * load.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	private int pageIndexBack = 0;
	/**
	 * The server's next-page value from the last successful reply; the footer is shown only while
	 * it is above 0.
	 */
	private int nextPage = 0;

	/**
	 * The row being unblocked; set while the request is in flight, so a second long press waits.
	 */
	private BlackModel delModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schoolmessageblacklist);
		super.onCreate(savedInstanceState);

		initView();
		getList();
	}

	private void initView() {
		tvTitle.setText("黑名单");
		btnBack.setVisibility(View.VISIBLE);

		listBlack = (MyFooterListView) findViewById(R.id.listBlack);
		adapter = new SchoolMessageBlackListAdapter(self);
		listBlack.setAdapter(adapter);
		listBlack.setOnItemLongClickListener(this);
		listBlack.setOnRefreshListener(new MyFooterListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListMore();
			}
		});
	}

	private void getList() {
		listBlack.hideFooter();
		btnRefresh.setVisibility(View.GONE);
		showDialog();

		// Starting over always asks for page 1 (0, then ++), which is what makes the handler
		// replace the list instead of appending.
		pageIndexBack = pageIndex;
		pageIndex = 0;
		pageIndex++;

		MyHttpPost.getInstance().SchoolMessageBlackList(self, handler, R.id.listBlack, pageSize, pageIndex);
	}

	private void getListMore() {
		// Refresh stays unclickable until the handler runs, so a refresh cannot start alongside a
		// pending next-page request.
		btnRefresh.setClickable(false);

		pageIndexBack = pageIndex;
		pageIndex++;

		MyHttpPost.getInstance().SchoolMessageBlackList(self, handler, R.id.listBlack, pageSize, pageIndex);
	}

	/**
	 * msg.what: listBlack for a page, btnOK for an unblock.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();

			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			// The reply is read from msg.obj with no null check, so every message sent to this
			// handler must carry an object.
			String result = msg.obj.toString();

			switch (msg.what) {
			case R.id.listBlack:
				BlackListResult model = MyHttpJson.getInstance().SchoolMessageBlackList(result);
				if (model.getResultCode() == 1) {// 成功
					// Page 1 replaces the rows and scrolls to the top; any later page, for example
					// 2 after a pull, is appended.
					if (pageIndex == 1) {
						adapter.setList(model.getBlackList());
						listBlack.setSelection(0);
					} else {
						adapter.addList(model.getBlackList());
					}
					pageIndexBack = pageIndex;
					nextPage = model.getNextPage();
				} else if (model.getResultCode() == 0) {// 没有数据
					// Undoes the increment: if page 3 comes back empty, pageIndex returns to 2, so
					// the next pull asks for page 3 again.
					pageIndex = pageIndexBack;
					showToast("没有数据");
				} else {
					pageIndex = pageIndexBack;
					showToast("请检查网络");
				}

				// The footer shows only when at least one page is held and the last good reply
				// reported more; a failed first load hides it.
				if (pageIndex > 0 && nextPage > 0) {
					listBlack.showFooter();
				} else {
					listBlack.hideFooter();
				}
				break;

			case R.id.btnOK:
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1) {
					// Removes the same BlackModel object that was taken from the adapter at the
					// long press.
					adapter.getList().remove(delModel);
					adapter.notifyDataSetChanged();
					showToast("已将" + delModel.getBlackUserName() + "移出黑名单");
				} else {
					showToast("移出黑名单失败");
				}
				// Cleared on success and failure alike, which lets the next long press start a new
				// unblock.
				delModel = null;
				break;
			}
		}
	};

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (delModel != null) {
			showToast("正在操作，请稍后");
			return true;
		}
		final BlackModel model = adapter.getItem(position);
		DialogUtil.alert(this, "将" + model.getBlackUserName() + "移出黑名单?", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				btnRefresh.setVisibility(View.GONE);
				delModel = model;
				showDialog();

				MyHttpPost.getInstance().SchoolMessageBlackDel(self, handler, R.id.btnOK, model.getBlackUserID(), model.getBlackrole());
			}
		}, null).show();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh: //刷新
			// Reloads from page 1, dropping any extra pages already appended.
			getList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}

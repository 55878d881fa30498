/*
 * Pages through one student's spending records, ten rows per request. getList restarts at page 1,
 * getListMore fetches the next page when the footer list asks, and handler replaces or appends
 * adapter rows depending on the page number. pageIndexBack holds the last good page so that a
 * failed request rolls pageIndex back, and nextPage decides whether the footer stays.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.StudentShopListAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.StudentShopListResult;
import com.eldelia.teacher.util.MyFooterListView;

public class StudentShopList extends BaseActivity {
	private int studentid;// 学生Id
	private MyFooterListView listShoplList;// 消费列表
	private StudentShopListAdapter adapter;// 支出adapter
	private int pageSize = 10;// 每页多少条
	private int pageIndex = 0;// 页码
	private int pageIndexBack = 0;// 页码备份
	private int nextPage = 0;// 是否有下一页
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.studentshoplist);
		super.onCreate(savedInstanceState);
		// Filled by StudentShop's detail link.
		studentid = getIntent().getExtras().getInt("studentid");
		initView();
		getList();
	}

	private void initView() {
		tvTitle.setText("消费明细");
		btnBack.setVisibility(View.VISIBLE);
		// 消费
		listShoplList = (MyFooterListView) findViewById(R.id.listShoplList);
		adapter = new StudentShopListAdapter(self);
		listShoplList.setAdapter(adapter);
		listShoplList
				.setOnRefreshListener(new MyFooterListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						getListMore();
					}
				});
		
	}

	/**
	 * 获取消费列表
	 */
	private void getList() {
		// The footer is hidden so no load-more starts while page 1 is being fetched.
		listShoplList.hideFooter();
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		pageIndexBack = pageIndex;
		pageIndex = 0;
		pageIndex++;
		MyHttpPost.getInstance().StudentShoplist(self, handler,
				R.id.listShoplList, studentid, pageSize, pageIndex);
	}

	/**
	 * 获取更多
	 */
	private void getListMore() {
		btnRefresh.setClickable(false);
		// Example: pageIndex 2 becomes 3 and 2 is saved; if the reply code is 0, handler sets it
		// back to 2, so the next scroll asks for page 3 again.
		pageIndexBack = pageIndex;
		pageIndex++;
		MyHttpPost.getInstance().StudentShoplist(self, handler,
				R.id.listShoplList, studentid, pageSize, pageIndex);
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
			// Every message must carry a non-null obj, since toString runs before the switch.
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.listShoplList:
				StudentShopListResult model = MyHttpJson.getInstance()
						.StudentShopList(result);
				if (model.getResultCode() == 1) {
					// Page 1 replaces the rows and scrolls to the top; later pages are appended.
					if (pageIndex == 1) {
						adapter.setList(model.getShopList());
						listShoplList.setSelection(0);
					} else {
						adapter.addList(model.getShopList());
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
				// The footer is shown only once some page has loaded and the last successful reply
				// reported more pages.
				if (pageIndex > 0 && nextPage > 0) {
					listShoplList.showFooter();
				} else {
					listShoplList.hideFooter();
				}
				break;
		
			}
		}
	};
}

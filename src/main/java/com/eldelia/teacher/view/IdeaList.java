/*
 * Shows the user's feedback messages in a pull-to-load list and sends new ones. The first page
 * loads on create with index 0. Pulling the header asks for more, passing the content id of the
 * last loaded item as the index. The header stays visible only while the server reports a next
 * page. A sent message is added to the list locally on success instead of reloading. Every reply
 * arrives on the handler tagged by a view id, and the handler also hides the dialog and restores
 * the refresh button.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.IdeaListAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.IdeaListResult;
import com.eldelia.teacher.model.IdeaModel;
import com.eldelia.teacher.util.MyHeaderListView;

/**
 * 意见反馈
 * 
 */
public class IdeaList extends BaseActivity {

	private MyHeaderListView listIdea;
	private IdeaListAdapter adapter;
	private EditText txtIdeaContent;
	private Button btnIdeaSend;
	private String sms;

	/**
	 * pageSize items are asked for per request. pageIndex is 0 for a fresh load and a content id
	 * otherwise, and the handler reads it to choose between replacing and appending.
	 */
	private int pageSize = 10;
	private int pageIndex = 0;
	/**
	 * A positive value means the server reported another page; it decides whether the header is
	 * shown after each list reply.
	 */
	private int nextPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.idealist);
		super.onCreate(savedInstanceState);

		initView();
		getList();
	}

	private void initView() {
		tvTitle.setText("意见反馈");
		btnBack.setVisibility(View.VISIBLE);

		listIdea = (MyHeaderListView) findViewById(R.id.listIdea);
		adapter = new IdeaListAdapter(self);
		listIdea.setAdapter(adapter);
		listIdea.setOnRefreshListener(new MyHeaderListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getListMore();
			}
		});

		txtIdeaContent = (EditText) findViewById(R.id.txtIdeaContent);
		btnIdeaSend = (Button) findViewById(R.id.btnIdeaSend);
		btnIdeaSend.setOnClickListener(this);

	}

	/** 获取列表 */
	private void getList() {
		// The header is hidden until the reply decides from nextPage whether more can be loaded.
		listIdea.hideHeader();
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		pageIndex = 0;
		MyHttpPost.getInstance().IdeaList(self, handler, R.id.listIdea, pageSize, pageIndex);
	}

	/** 获取列表 */
	private void getListMore() {
		btnRefresh.setClickable(false);
		// With no item loaded, the first page is asked for again.
		pageIndex = adapter.getList().isEmpty() ? 0 : adapter.getList().get(adapter.getList().size() - 1).getContentid();
		MyHttpPost.getInstance().IdeaList(self, handler, R.id.listIdea, pageSize, pageIndex);
	}

	/**
	 * 发送意见反馈
	 */
	private void sendSms(String sms) {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		btnRefresh.setClickable(false);
		MyHttpPost.getInstance().IdeaSend(self, handler, R.id.btnIdeaSend, sms, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnIdeaSend:// 发送
			// The text is trimmed only to reject blank input; the untrimmed text is what gets sent
			// and kept in sms for the handler.
			sms = txtIdeaContent.getText().toString().trim();
			if (!sms.equals("")) {
				sms = txtIdeaContent.getText().toString();
				txtIdeaContent.setText("");
				// The button stays unclickable until the reply arrives, so sms is not overwritten
				// before the handler adds it to the list.
				btnIdeaSend.setClickable(false);
				sendSms(sms);
			} else {
				showToast("请输入内容");
			}
			break;
		case R.id.btnRefresh:// 刷新列表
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
			// Every reply re-enables refresh, undoing the setClickable(false) in getListMore and
			// sendSms.
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.listIdea:
				IdeaListResult model = MyHttpJson.getInstance().IdeaList(result);
				if (model.getResultCode() == 1) {
					// Index 0 means a fresh load, so the list is replaced and scrolled to its last
					// row; any other index appends a further page.
					if (pageIndex == 0) {
						adapter.setList(model.getIdeaList());

						listIdea.setSelection(adapter.getList().size() - 1);
					} else {
						adapter.addList(model.getIdeaList());
					}

					// Updated only on success, so after a failure the head row follows the previous
					// value.
					nextPage = model.getNextPage();
				} else if (model.getResultCode() == 0) {
					showToast("没有数据");
				} else {
					showToast("请检查网络");
				}

				if (nextPage > 0) {
					listIdea.showHeader();
				} else {
					listIdea.hideHeader();
				}

				break;
			case R.id.btnIdeaSend:// 发送
				btnIdeaSend.setClickable(true);
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1) {
					showToast("意见反馈已发送");

					// The local item carries only the content and the current user's name; its
					// other fields keep IdeaModel's defaults.
					IdeaModel iModel = new IdeaModel();
					iModel.setContent(sms);
					iModel.setName(MainApp.appStatus.getUserModel().getUserName());

					adapter.getList().add(0, iModel);
					adapter.notifyDataSetChanged();

					listIdea.setSelection(adapter.getList().size() - 1);
				} else {
					showToast("意见反馈失败");
				}
				break;
			}
		}
	};
}

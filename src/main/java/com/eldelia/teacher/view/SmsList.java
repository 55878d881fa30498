/*
 * Shows the SMS history for the students passed in the "studentids" and "studentnames" extras, and
 * sends new messages to them. Pulling the header loads the next page, using the same
 * pageIndex/pageIndexBack fallback as the other paged lists. List and send replies share one
 * handler and are told apart by msg.what (the list id or the send button id). A successful send
 * adds a local row for the new message instead of reloading.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SmsListAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.SmsListResult;
import com.eldelia.teacher.model.SmsModel;
import com.eldelia.teacher.util.MyHeaderListView;

//短信记录
public class SmsList extends BaseActivity {
	private MyHeaderListView listSms;
	private SmsListAdapter adapter;

	private int pageSize = 10;
	private int pageIndex = 0;
	private int pageIndexBack = 0;
	private int nextPage = 0;
	
	private EditText txtSmsContent;
	private Button btnSmsSend;
	
	/**
	 * Passed unchanged to both the history request and the send request.
	 */
	private String studentids;
	private String studentnames;
	/**
	 * Text of the latest send. The handler reads it again to build the local row, so it must stay
	 * unchanged until the reply arrives.
	 */
	private String sms;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.smslist);
		super.onCreate(savedInstanceState);
		
		Bundle bundle =getIntent().getExtras(); 
		studentids = bundle.getString("studentids");
		studentnames = bundle.getString("studentnames");
		
		initView();
		getList();
	}
	
	private void initView() {
		tvTitle.setText("短信记录");
		btnBack.setVisibility(View.VISIBLE);

		listSms = (MyHeaderListView) findViewById(R.id.listSms);
		adapter = new SmsListAdapter(self);
		listSms.setAdapter(adapter);
		listSms.setOnRefreshListener(new MyHeaderListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListMore();
			}
		});	
		
		txtSmsContent = (EditText) findViewById(R.id.txtSmsContent);
		btnSmsSend = (Button) findViewById(R.id.btnSmsSend);
		btnSmsSend.setOnClickListener(this);
	}
	
	/**
	 * Reloads from page 1 and keeps the previous page as the fallback. The header stays hidden
	 * until the reply decides whether more pages exist.
	 */
	private void getList() {
		listSms.hideHeader();
		btnRefresh.setVisibility(View.GONE);
		showDialog();

		pageIndexBack = pageIndex;
		pageIndex = 0;
		pageIndex++;
		
		MyHttpPost.getInstance().SmsList(self, handler, R.id.listSms, studentids, pageSize, pageIndex);
	}

	private void getListMore() {
		btnRefresh.setClickable(false);

		pageIndexBack = pageIndex;
		pageIndex++;

		MyHttpPost.getInstance().SmsList(self, handler, R.id.listSms, studentids, pageSize, pageIndex);
	}
	
	/**
	 * The refresh button is hidden and disabled until the handler's reply restores it.
	 */
	private void sendSms(String sms) {
		btnRefresh.setClickable(false);
		btnRefresh.setVisibility(View.GONE);
		showDialog();

		MyHttpPost.getInstance().SmsSend(self, handler, R.id.btnSmsSend, this.studentids, sms);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();

			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();

			switch (msg.what) {
			case R.id.listSms:
				SmsListResult model = MyHttpJson.getInstance().SmsList(result);
				if (model.getResultCode() == 1) {// 成功
					if (pageIndex == 1) {
						adapter.setList(model.getSmsList());
						// A fresh page scrolls to its last row rather than the first.
						listSms.setSelection(model.getSmsList().size()-1);
					} else {
						adapter.addList(model.getSmsList());
					}
					pageIndexBack = pageIndex;
					nextPage = model.getNextPage();
				} else if (model.getResultCode() == 0) {// 没有数据
					pageIndex = pageIndexBack;
					showToast("没有数据");
				} else {
					pageIndex = pageIndexBack;
					showToast("请检查网络");
				}
				
				if(pageIndex > 0 && nextPage>0){
					listSms.showHeader();
				}else{
					listSms.hideHeader();
				}
				break;
				
			case R.id.btnSmsSend:
				// Re-enabled on every send reply, whether or not the send worked.
				btnSmsSend.setClickable(true);
				
				BaseResult bModel = MyHttpJson.getInstance().Base(result);	
				if(bModel.getResultCode() == 1){
					showToast("信息已发送");
					
					SmsModel iModel = new SmsModel();
					iModel.setContent(sms);
					iModel.setReceiverNames(studentnames);
					iModel.setSenderPic(MainApp.appStatus.getUserModel().getUserPic());
					// The new row goes to position 0 of the adapter's list, and the view then
					// scrolls to the last position.
					adapter.getList().add(0, iModel);
					adapter.notifyDataSetChanged();
					
					listSms.setSelection(adapter.getList().size()-1);
					
				}else{
					showToast("信息发送失败");
				}
				
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//短信发送
		case R.id.btnSmsSend:
			// Whitespace-only input is rejected, but the text actually sent is read again without
			// trimming.
			sms = txtSmsContent.getText().toString().trim();
			if (sms.equals("")) {
				showToast("请输入内容");
			} else {
				sms = txtSmsContent.getText().toString();
				// Clearing the box and disabling the button before sending prevents a second tap
				// from resending until the reply comes back.
				txtSmsContent.setText("");
				
				btnSmsSend.setClickable(false);
				
				sendSms(sms);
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

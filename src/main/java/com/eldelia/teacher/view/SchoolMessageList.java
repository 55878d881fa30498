/*
 * Shows a paged list of school messages and lets the user block another author or delete their own
 * message. Every network reply comes back through the shared handler, which tells requests apart
 * by msg.what: the list's view id means a page of messages, btnOK means a block, and tvTitle means
 * a delete. Paging state is held in pageIndex and pageIndexBack: each list request saves the
 * current page and advances, and an empty or failed reply rolls back to the saved page. The
 * delLinknam flag stops loading while a block or delete is in flight, and that request's reply
 * clears it.
 */
package com.eldelia.teacher.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SchoolMessageListAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.SchoolMessageListResult;
import com.eldelia.teacher.model.SchoolMessageModel;
import com.eldelia.teacher.util.DialogUtil;
import com.eldelia.teacher.util.MyFooterListView;

import java.util.List;

//校园动态
public class SchoolMessageList extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	private MyFooterListView listSchoolMessage;
	private SchoolMessageListAdapter adapter;
	
	/**
	 * Read from the launching intent and sent with every list request. 0 gives the school-message
	 * title and any other value gives the album title.
	 */
	private int type;
	/**
	 * Author name of the long-pressed message, kept so the block-success toast can name them.
	 */
	private String smUserName;
	/**
	 * Id of the message being deleted, matched against the adapter rows when the delete reply
	 * arrives.
	 */
	private int smID;	
	
	private int pageSize = 10;
	/**
	 * 1-based page last requested; 0 means nothing has been requested yet.
	 */
	private int pageIndex = 0;
	/**
	 * Page to fall back to if the request in flight returns no data or fails.
	 */
	private int pageIndexBack = 0;
	/**
	 * Taken from the last successful reply; a positive value lets the footer offer another page.
	 */
	private int nextPage = 0;

	/**
	 * True from confirming a block or delete until its reply arrives. getList, getListMore and
	 * delLinkman refuse to run while it is set.
	 */
	private boolean delLinknam = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.schoolmessagelist);
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras holding "type".
		type = getIntent().getExtras().getInt("type");
		
		initView();
		getList();
	}

	private void initView() {

		if(type == 0){
			tvTitle.setText("校园动态");
		}else{
			tvTitle.setText("我的相册");
		}
		btnBack.setVisibility(View.VISIBLE);
		// On this screen btnOK opens the page for posting a new message (see onClick).
		btnOK.setVisibility(View.VISIBLE);
		
		listSchoolMessage = (MyFooterListView) findViewById(R.id.listSchoolMessage);
		adapter = new SchoolMessageListAdapter(self);
		listSchoolMessage.setAdapter(adapter);
		listSchoolMessage.setOnItemClickListener(this);
		listSchoolMessage.setOnItemLongClickListener(this);
		// Pulling at the footer appends the next page instead of reloading.
		listSchoolMessage.setOnRefreshListener(new MyFooterListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getListMore();
			}
		});
	}

	/**
	 * Reloads from page 1. For example, with pageIndex at 3, pageIndexBack becomes 3 and page 1 is
	 * requested; if that fails, the handler puts pageIndex back to 3.
	 */
	private void getList() {
		if (delLinknam) {
			showToast("正在删除动态，请稍后");
			return;
		}
		// The footer stays hidden until the reply shows whether more pages exist.
		listSchoolMessage.hideFooter();
		btnRefresh.setVisibility(View.GONE);
		showDialog();

		pageIndexBack = pageIndex;
		pageIndex = 0;
		pageIndex++;

		MyHttpPost.getInstance().SchoolMessageList(self, handler, R.id.listSchoolMessage, pageSize, pageIndex, type);
	}

	/**
	 * Appends the next page. From pageIndex 2 it requests page 3 and keeps 2 as the fallback. The
	 * refresh button stays unclickable until the handler re-enables it.
	 */
	private void getListMore() {
		if (delLinknam) {
			showToast("正在删除动态，请稍后");
			return;
		}
		btnRefresh.setClickable(false);

		pageIndexBack = pageIndex;
		pageIndex++;

		MyHttpPost.getInstance().SchoolMessageList(self, handler, R.id.listSchoolMessage, pageSize, pageIndex, type);
	}

	/**
	 * Created on the activity's main thread, so replies are handled there and can touch views.
	 * Every reply first hides the progress dialog and restores the refresh button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			hideDialog();

			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();

			switch (msg.what) {
			case R.id.listSchoolMessage:
				SchoolMessageListResult model = MyHttpJson.getInstance().SchoolMessageList(result);
				if (model.getResultCode() == 1) {// 成功
					// Page 1 means a fresh load, so it replaces the rows and scrolls to the top;
					// later pages are appended.
					if (pageIndex == 1) {
						adapter.setList(model.getSchoolMessageList());
						listSchoolMessage.setSelection(0);
					} else {
						adapter.addList(model.getSchoolMessageList());
					}
					// Success makes the loaded page the new fallback.
					pageIndexBack = pageIndex;
					nextPage = model.getNextPage();
				} else if (model.getResultCode() == 0) {// 没有数据
					pageIndex = pageIndexBack;
					showToast("没有数据");
				} else {
					pageIndex = pageIndexBack;
					showToast("请检查网络");
				}
				
				// nextPage keeps its last successful value when a request fails. The footer
				// appears only when at least one page is loaded and the server reported a next
				// page.
				if(pageIndex > 0 && nextPage>0){
					listSchoolMessage.showFooter();
				}else{
					listSchoolMessage.hideFooter();
				}
				break;
				
			case R.id.btnOK:
				delLinknam = false;
				BaseResult blackModel = MyHttpJson.getInstance().Base(result);
				if(blackModel.getResultCode() == 1){
					showToast("已屏蔽"+smUserName+"的校园动态，点击刷新可查看最新数据");
				}else{
					showToast("屏蔽失败");
				}
				break;
				
			// On success, removes the first row whose id equals smID and stops. If no row matches,
			// the list is left unchanged.
			case R.id.tvTitle:
				delLinknam = false;
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1) {
					List<SchoolMessageModel> list =  adapter.getList();
					int j = list.size();
					for(int i=0;i<j;i++){
						SchoolMessageModel temp = list.get(i);
						if(temp.getSchoolMessageID() == smID){
							adapter.getList().remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}					
				} else {
					showToast("删除动态失败");
				}
				break;
			}
		}
	};
	
	//屏蔽该用户的动态，或删除自己的动态
	private void delLinkman(final SchoolMessageModel model){
		if (delLinknam) {
			showToast("正在操作，请稍后");
			return;
		} 
		smUserName = model.getUserName();
		
		if(model.getUserID() != MainApp.appStatus.getUserModel().getUserID()){
			DialogUtil.alert(this, "屏蔽"+smUserName+"的校园动态?", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					btnRefresh.setVisibility(View.GONE);
					delLinknam = true;			
					showDialog();	
					
					MyHttpPost.getInstance().SchoolMessageBlack(self, handler, R.id.btnOK, model.getUserID(), model.getUserType());
					
				}
			}, null).show();
		}else{
			DialogUtil.alert(this, "删除这条动态？", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					btnRefresh.setVisibility(View.GONE);
					delLinknam = true;			
					// Stored before sending so the handler can find the row to remove.
					smID = model.getSchoolMessageID();
					showDialog();
					
					MyHttpPost.getInstance().SchoolMessageDel(self, handler, R.id.tvTitle, smID, 0);
					
				}
			}, null).show();
		}
		
		
	}
	


	/**
	 * Marks the row read locally (readType 0) and opens the detail page with request code 0, whose
	 * result is handled in onActivityResult.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SchoolMessageModel model = adapter.getItem(position);
		model.setReadType(0);
		adapter.notifyDataSetChanged();
		
		Intent intent =new Intent(self,SchoolMessageDetail.class);
		intent.putExtra("schoolmessage", model); 
		startActivityForResult(intent, 0);  
	}
	
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data){  
        switch (requestCode){  
        case 0:   
            if (resultCode == RESULT_OK) { 
            	// Every row whose id matches gets the returned like state. For example, messageid
            	// 42 with messagezan 1 sets isgood to 1 on row 42. A missing extra reads as 0.
            	int messageid = data.getIntExtra("messageid", 0);
            	int messagzan = data.getIntExtra("messagezan", 0);
            	for(SchoolMessageModel model : adapter.getList()){
            		if(model.getSchoolMessageID() == messageid){
            			model.setIsgood(messagzan);
            		}
            	}
            	adapter.notifyDataSetChanged();
            }  
            break;  
        case 1: // SchoolMessageAdd: a new message was posted
            if (resultCode == RESULT_OK) {
            	getList();
            }
            break;
        }  
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		SchoolMessageModel model = adapter.getItem(position);
		delLinkman(model);
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnRefresh: //刷新
			// Refresh always restarts from page 1.
			getList();
			break;
		case R.id.btnOK: //发表动态
			startActivityForResult(new Intent(self, SchoolMessageAdd.class), 1);
			break;

		default:
			super.onClick(v);
			break;
		}
	}

}

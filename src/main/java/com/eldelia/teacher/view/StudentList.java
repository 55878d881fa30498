/*
 * Loads a student list from the server, shows it in an expandable list grouped by class or by
 * type, and lets the user search, follow or unfollow a student, select students, and open a chat
 * or SMS screen for the selection. Each request goes out through MyHttpPost with this activity's
 * handler and a view id. The reply comes back to handleMessage under that id, where MyHttpJson
 * parses it. The adapter posts selection changes and follow taps to the same handler. The handler
 * and onClick share model, tagType, selectAll and searchTxt.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.StudentListAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.StudentListResult;
import com.eldelia.teacher.model.StudentModel;
import com.eldelia.teacher.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * tvTitle, btnIcon, btnRefresh, self, showDialog, hideDialog and showToast are used here but not
 * declared, so they come from BaseMenuActivity.
 */
public class StudentList extends BaseMenuActivity {

	private TextView tvTag,tvSelectAll;
	private Button btnSelectAll,btnSearch,btnLink,btnSms;	
	private EditText txtSearchTxt;
	private ExpandableListView listStudent;
	private StudentListAdapter adapter;
	/**
	 * selectAll mirrors whether every student in the adapter is checked and drives its icon. When
	 * tagType is false the list is grouped by class and when it is true by type; it starts false.
	 */
	private boolean selectAll,tagType;
	/**
	 * Holds the last list that loaded with result code 1, so regrouping needs no new request.
	 */
	private StudentListResult model;
	private LinearLayout layAllButton;
	
	/**
	 * Holds the last search text; empty means the full list, and it also decides whether groups
	 * open and which empty-result toast shows.
	 */
	private String searchTxt = "";
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, including selection events from the adapter, closes the progress
			// dialog and brings back the refresh button that each request hid.
			hideDialog(); 
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.id.listStudent: // 列表
				StudentListResult result = MyHttpJson.getInstance().StudentList(msg.obj.toString());
				// 1 means rows came back and 0 means none matched. Any other code is treated as a
				// network error. Only a list with rows is kept as model, for tvTag to regroup.
				if (result.getResultCode() == 1) {
					model = result;
					// j is the number of groups in the chosen grouping, used to open each one.
					int j = 0;
					if(tagType){
						adapter.setList(model.getGroupByTypeList(true));
						j = model.getGroupByTypeList(true).size(); 
					}else{
					    adapter.setList(model.getGroupByClassList(true));
					    j = model.getGroupByClassList(true).size(); 
					}
		            // Only search results are opened out, so matches show without tapping each
		            // group.
		            if(!searchTxt.equals("")){
		            	//展开所有
		            	for (int i = 0; i < j; i++)
		            	       listStudent.expandGroup(i);
		            }
					// A fresh list has no selection, so select-all, its icon and the action bar
					// are reset to match.
					selectAll = false;
					layAllButton.setVisibility(View.GONE);
					btnSelectAll
							.setBackgroundResource(R.drawable.studentlist_item_no);
					// tvTag stays hidden from initView until here, so its click, which reads
					// model, runs only once model holds a list.
					tvTag.setVisibility(View.VISIBLE);
				}else if(result.getResultCode() == 0){
					if(searchTxt.equals("")){
						showToast("没有数据");
					}else{
						showToast("无查询结果,试试其它搜索内容.");
					}
				}else{
					showToast("请检查网络");
				}
				break;
			case R.id.tvSelect: // 选择变化
			case R.id.tvGroupOK: // 选择变化
			   // Example: with 5 students, 1 selected hides the action bar and clears select-all,
			   // and 5 selected shows the bar and sets it.
			   int allNum = adapter.getList().size();
			   int selectNum = adapter.getSelectedList().size();
			   if(selectNum > 1){
				   layAllButton.setVisibility(View.VISIBLE);
			   }else{
				   layAllButton.setVisibility(View.GONE);
			   }if(selectNum == allNum && allNum > 0){
			       selectAll = true;
			       btnSelectAll.setBackgroundResource(R.drawable.studentlist_item_ok);
			   } else{
			       selectAll = false;
			       btnSelectAll.setBackgroundResource(R.drawable.studentlist_item_no);
			   }
			   break;
			case R.id.tvGZ: // 关注/取消关注
                // The adapter puts the student id in arg1, and arg2 0 means unfollow; any other
                // value means follow.
                if(msg.arg2 == 0){
                   setQXGZ(msg.arg1);
                }else{
                   setGZ(msg.arg1);	
                }
                break;
			case R.id.btnQXGZ: // 取消关注
               // On success the list is fetched again with the current search text so the new
               // follow state shows, which also clears the selection.
               BaseResult qxgzModel = MyHttpJson.getInstance().Base(msg.obj.toString());
               if (qxgzModel.getResultCode() == 1) {
            	   searchList();
            	   showToast("已取消关注");
               }else{
            	   showToast("取消关注失败");
               }
               break;
            case R.id.btnGZ: // 关注
               BaseResult gzModel = MyHttpJson.getInstance().Base(msg.obj.toString());
               if (gzModel.getResultCode() == 1) {
            	   searchList();
            	   showToast("已关注");
               }else{
            	   showToast("关注失败");
               }
               break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and initView then uses tvTitle and btnIcon,
		// which this class never assigns.
		setContentView(R.layout.studentlist);
		super.onCreate(savedInstanceState);
		initView();
		// The first load is sent only after initView has built the adapter and found the views the
		// reply handler touches.
		searchList();
	}

	private void initView() {
		tvTitle.setText("家校互联");		
		btnIcon.setVisibility(View.VISIBLE);
		tvTag = (TextView) findViewById(R.id.tvTag);
		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
		txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		listStudent = (ExpandableListView) findViewById(R.id.listStudent);
        layAllButton = (LinearLayout)findViewById(R.id.layAllButton);
		btnLink = (Button) findViewById(R.id.btnLink);
		btnSms = (Button) findViewById(R.id.btnSms);

		
		
       tvTag.setOnClickListener(this);
       tvTag.setVisibility(View.GONE);
		adapter = new StudentListAdapter(self,handler);
		listStudent.setAdapter(adapter);
		btnSelectAll.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
		
		btnSearch.setOnClickListener(this);
		btnLink.setOnClickListener(this);		
		btnSms.setOnClickListener(this);
	}

	private void searchList() {
		// The refresh button stays hidden and the dialog stays open until the R.id.listStudent
		// reply reaches the handler, which undoes both.
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().StudentList(self,handler, R.id.listStudent,searchTxt);
	}
	//关注
	private void setGZ(int studentid) {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SetStudentGZ(self,handler, R.id.btnGZ,studentid);
	}
	//取消关注
	private void setQXGZ(int studentid) {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SetStudentQXGZ(self,handler, R.id.btnQXGZ,studentid);
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) { // ---get the id of the clicked
		case R.id.btnSearch: // 搜索
			searchTxt = txtSearchTxt.getText().toString();
			searchList();
			break;
		case R.id.tvTag: // 按照班级/类型分组
			tagType = !tagType;
			if(tagType){
				// model is the last list that loaded. The flag matches the one the handler passes,
				// so both groupings agree.
				adapter.setList(model.getGroupByTypeList(true));
			}else{
			    adapter.setList(model.getGroupByClassList(true));
			}
			break;
		case R.id.btnLink: //家校互联
			// Builds comma-separated ids and names from students whose selected flag is 1.
			// Example: ids 3 and 7 give "3,7," and the last comma is cut to leave "3,7".
			int num = 0;
			String ids = "";
			String names = "";
			List<StudentModel> lList = adapter.getSelectedList();
		    int j = lList.size();
			for (int i = 0; i < j; i++) {
				StudentModel  model = lList.get(i);
				if(model.getSelected() == 1){
	            	   ids += model.getId() + ",";
	            	   names += model.getName() +",";
	            	   num++;
            	}
			}
		    // num > 0 means both strings end in a comma, so cutting one character never gives a
		    // negative end index.
		    if(num > 0){
		        Intent intent =new Intent(self, TalkList.class);
		    	UserModel userModel = MainApp.appStatus.getUserModel();
		    	// The chat screen gets flag 0, postid "0", an empty title and the signed-in user
		    	// from MainApp as sender.
		    	intent.putExtra("flag", 0);
		    	intent.putExtra("postid", "0");
		    	intent.putExtra("title", "");
		    	intent.putExtra("senderid", userModel.getUserID() + "");
		    	intent.putExtra("sendername", userModel.getUserName());
	
		    	intent.putExtra("receverids", ids.substring(0, ids.length() - 1));
		    	intent.putExtra("recevernames", names.substring(0, names.length() - 1));
	
			    startActivity(intent);
		    }
		    else{
		    	MainApp.instance.showToast("请选择学生");
		    }
			break;
		case R.id.btnSms: // 短信
			// The selection is walked the same way as for btnLink; my2List only serves to check
			// that something was picked.
			List<StudentModel> my2List = new ArrayList<StudentModel>();
			List<StudentModel> l2List = adapter.getSelectedList();
			StringBuffer ids2Bffer = new StringBuffer();
			StringBuffer names2Bffer = new StringBuffer();
			
			int j2 = l2List.size();
			for (int i = 0; i < j2; i++) {
				StudentModel model = l2List.get(i);
				if(model.getSelected() == 1){
					my2List.add(model);
					ids2Bffer.append(model.getId() + ",");
					names2Bffer.append(model.getName() + ",");
            	}
			}
			
		    if(my2List.size() > 0){
		    	   Intent i = new Intent(self, SmsList.class);
		    	   i.putExtra("studentids", ids2Bffer.substring(0, ids2Bffer.length() - 1));
				   i.putExtra("studentnames",names2Bffer.substring(0, names2Bffer.length() - 1));
		    	   startActivity(i);
		    }
		    else{
		    	MainApp.instance.showToast("请选择学生");
		    }
			
			break;
		
		case R.id.btnSelectAll: // 全选
		case R.id.tvSelectAll: // 全选
			if (!selectAll) {
				selectAll = true;
				btnSelectAll
						.setBackgroundResource(R.drawable.studentlist_item_ok);
				for (StudentModel sModel : adapter.getList()) {
					sModel.setSelected(1);
				}
			} else {
				selectAll = false;
				btnSelectAll
						.setBackgroundResource(R.drawable.studentlist_item_no);	
				for (StudentModel sModel : adapter.getList()) {
					sModel.setSelected(0);
				}
			}
			adapter.notifyDataSetChanged();
			// Posting tvGroupOK makes the handler recount, which sets the action bar and
			// re-derives selectAll from the real counts.
			handler.sendEmptyMessage(R.id.tvGroupOK);
			break;
		case R.id.btnRefresh: // 点击刷新按钮
			// Refresh drops the search text so that the full list comes back.
			searchTxt = "";
			searchList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

}

/*
 * Acts as a picker: it loads the same student list grouped by class or type, allows searching,
 * following, unfollowing and selecting, and on btnAt returns the chosen ids and names to the
 * calling activity. Requests go out through MyHttpPost with this activity's handler and a view id,
 * and replies come back to handleMessage under that id, where MyHttpJson parses them. The adapter
 * posts selection and follow events to the same handler. The handler and onClick share model,
 * tagType, selectAll and searchTxt, and chat and SMS can still be opened from the selection.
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
import com.eldelia.teacher.adapter.StudentList_AtAdapter;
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
 * Extends BaseActivity and shows btnBack rather than btnIcon; tvTitle, btnRefresh, self and the
 * dialog and toast helpers are used here without being declared.
 */
public class StudentList_At extends BaseActivity {

	private TextView tvTag,tvSelectAll;
	private Button btnSelectAll,btnSearch,btnLink,btnSms,btnAt;	
	private EditText txtSearchTxt;
	private ExpandableListView listStudent;
	private StudentList_AtAdapter adapter;
	/**
	 * When tagType is false the list is grouped by class and when it is true by type; selectAll
	 * mirrors whether every listed student is checked.
	 */
	private boolean selectAll,tagType;
	/**
	 * Set only from a reply with result code 1, so the tvTag toggle can regroup it without a
	 * request.
	 */
	private StudentListResult model;
	private LinearLayout layAllButton;
	
	private String searchTxt = "";
	
	/**
	 * Each reply or adapter event lands here, and the progress dialog is closed and refresh shown
	 * again before the switch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog(); 
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);
			switch (msg.what) {
			case R.id.listStudent: // 列表
				StudentListResult result = MyHttpJson.getInstance().StudentList(msg.obj.toString());
				// Code 1 means rows came back and 0 means nothing matched; any other code is shown
				// as a network problem.
				if (result.getResultCode() == 1) {
					model = result;
					int j = 0;
					if(tagType){
					    // This screen passes false to both grouping calls, so the handler and the
					    // tvTag toggle must keep passing the same value.
					    adapter.setList(model.getGroupByTypeList(false));
					    j = model.getGroupByTypeList(false).size(); 
					}else{
				        adapter.setList(model.getGroupByClassList(false));
				        j = model.getGroupByClassList(false).size(); 
					}
					
		            // Only search results have every group opened.
		            if(!searchTxt.equals("")){
		            	//展开所有
		            	for (int i = 0; i < j; i++)
		            	       listStudent.expandGroup(i);
		            }
					// A new list starts with nothing selected, so select-all, its icon and the
					// action bar are reset.
					selectAll = false;
					layAllButton.setVisibility(View.GONE);
					btnSelectAll
							.setBackgroundResource(R.drawable.studentlist_item_no);
					// Showing tvTag only here keeps its click, which reads model, from running
					// before a list has loaded.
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
			   // Example: 4 students with 2 selected shows the action bar but leaves select-all
			   // off; 4 of 4 sets it, and 0 of 0 does not because of allNum > 0.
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
                // arg1 carries the student id, and arg2 0 means unfollow while any other value
                // means follow.
                if(msg.arg2 == 0){
                   setQXGZ(msg.arg1);
                }else{
                   setGZ(msg.arg1);	
                }
                break;
			case R.id.btnQXGZ: // 取消关注
               BaseResult qxgzModel = MyHttpJson.getInstance().Base(msg.obj.toString());
               // A successful change reloads with the current searchTxt, which also clears the
               // selection.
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
		// The layout is set before super.onCreate; tvTitle, btnBack and btnRefresh are used in
		// initView but never assigned in this class.
		setContentView(R.layout.studentlist);
		super.onCreate(savedInstanceState);
		initView();
		searchList();
	}

	private void initView() {
		tvTitle.setText("家校互联");		
		btnBack.setVisibility(View.VISIBLE);
		tvTag = (TextView) findViewById(R.id.tvTag);
		btnSelectAll = (Button) findViewById(R.id.btnSelectAll);
		tvSelectAll = (TextView) findViewById(R.id.tvSelectAll);
		txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		listStudent = (ExpandableListView) findViewById(R.id.listStudent);
        layAllButton = (LinearLayout)findViewById(R.id.layAllButton);
		btnLink = (Button) findViewById(R.id.btnLink);
		btnSms = (Button) findViewById(R.id.btnSms);
		// btnAt is found, shown and wired only on this screen.
		btnAt = (Button) findViewById(R.id.btnAt);
        btnAt.setVisibility(View.VISIBLE);
		btnAt.setOnClickListener(this);
		
		
		
       tvTag.setOnClickListener(this);
       tvTag.setVisibility(View.GONE);
		adapter = new StudentList_AtAdapter(self,handler);
		listStudent.setAdapter(adapter);
		btnSelectAll.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
		
		btnSearch.setOnClickListener(this);
		btnLink.setOnClickListener(this);		
		btnSms.setOnClickListener(this);
	}

	private void searchList() {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		// The reply arrives as R.id.listStudent, where the dialog closes and refresh shows again.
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
			// Searching with an empty box loads the full list.
			searchTxt = txtSearchTxt.getText().toString();
			searchList();
			break;
		case R.id.tvTag: // 按照班级/类型分组
			tagType = !tagType;
			if(tagType){
				// model is the last list that loaded.
				adapter.setList(model.getGroupByTypeList(false));
			}else{
			    adapter.setList(model.getGroupByClassList(false));
			}
			break;
		case R.id.btnLink: //家校互联
			// Selected ids 3 and 7 become "3,7," and then lose the last comma; num > 0 guarantees
			// there is a comma to cut.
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
		    if(num > 0){
		        // This chat intent carries no flag or postid extra, only the title, sender and
		        // receivers.
		        Intent intent =new Intent(self, TalkList.class);
		        UserModel userModel = MainApp.appStatus.getUserModel();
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
			// Checks or clears every student at once, and the tvGroupOK message then recomputes
			// the bar and select-all from real counts.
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
			handler.sendEmptyMessage(R.id.tvGroupOK);
			break;
        case R.id.btnAt: // 点击@
        	// The picked students are collected as for SMS, but the result goes back to the caller
        	// instead of opening a screen.
        	List<StudentModel> my3List = new ArrayList<StudentModel>();
			List<StudentModel> l3List = adapter.getSelectedList();
			StringBuffer ids3Bffer = new StringBuffer();
			StringBuffer names3Bffer = new StringBuffer();
			
			int j3 = l3List.size();
			for (int i = 0; i < j3; i++) {
				StudentModel model = l3List.get(i);
				if(model.getSelected() == 1){
					my3List.add(model);
					ids3Bffer.append(model.getId() + ",");
					names3Bffer.append(model.getName() + ",");
            	}
			}
			
		    // A pick of ids 3 and 7 returns studentids "3,7"; cutting one character works because
		    // at least one comma was appended.
		    if(my3List.size() > 0){
		    	   Intent i = new Intent();
		    	   i.putExtra("studentids", ids3Bffer.substring(0, ids3Bffer.length() - 1));
				   i.putExtra("studentnames",names3Bffer.substring(0, names3Bffer.length() - 1));
		    	   setResult(RESULT_OK,i);
			       finish();
		    }
		    else{
		    	   // With nothing picked the caller still gets RESULT_OK, with empty studentids
		    	   // and studentnames, so an empty string is how a caller sees no selection.
		    	   Intent i = new Intent();
		    	   i.putExtra("studentids", "");
				   i.putExtra("studentnames","");
		    	   setResult(RESULT_OK,i);
			       finish();
		    }
			break;
		case R.id.btnRefresh: // 点击刷新按钮
			// Refresh drops the search text and reloads the full list.
			searchTxt = "";
			searchList();

			break;
		default:
			// Other ids go to the base class's click handling.
			super.onClick(v);
			break;
		}
	}

}

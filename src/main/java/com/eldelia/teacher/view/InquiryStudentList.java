/*
 * Lists students for one home-school inquiry, grouped by class or by type in an expandable list.
 * The inquiry is chosen by the type extra: 1 score, 2 spending, 4 assessment. Searching or
 * refreshing posts the search text, and a successful reply is stored in model and fills the
 * adapter with the grouping selected by tagType. The grouping label appears only after a
 * successful load and switches the grouping using the stored model. Tapping a student opens the
 * detail screen for the current type with that student's id.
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
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.InquiryStudentListAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.StudentListResult;
import com.eldelia.teacher.model.StudentModel;

/**
 * 家校互联 2 学生列表
 * 
 */
public class InquiryStudentList extends BaseActivity implements ExpandableListView.OnChildClickListener {

	private InquiryStudentListAdapter adapter;
	private ExpandableListView listStudent;
	private EditText txtSearchTxt;
	private Button btnSearch;
	private TextView tvTag;

	private String searchTxt = "";
	private int type = 0;// 1:成绩, 2:消费, 3: ;4:学生评价
	/**
	 * Starts false, so the first load is grouped by class.
	 */
	private boolean tagType;// true:类型分组, false: 班级分组
	/**
	 * Holds the last successful result, so tvTag can regroup without a new request.
	 */
	private StudentListResult model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.inquirystudentlist);
		super.onCreate(savedInstanceState);

		// The extras must be present, since the type is read from them; Inquiry always supplies
		// "type".
		type = getIntent().getExtras().getInt("type");
		initView();
		searchList();
	}

	private void initView() {
		tvTitle.setText("家校互联");
        // Types other than 1, 2 and 4 keep the generic title set above.
        if (type == 1) {
            tvTitle.setText("成绩查询");
        }
		else if (type == 2) {
			tvTitle.setText("消费查询");
		}
		else if (type == 4) {
			tvTitle.setText("学生评价");
		}
		btnBack.setVisibility(View.VISIBLE);

		tvTag = (TextView) findViewById(R.id.tvTag);
		txtSearchTxt = (EditText) findViewById(R.id.txtSearchTxt);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		listStudent = (ExpandableListView) findViewById(R.id.listStudent);

		listStudent.setOnChildClickListener(this);

		tvTag.setOnClickListener(this);
		
		// Hidden until a load succeeds, so a tap on it can only happen after model has been set.
		tvTag.setVisibility(View.GONE);

		adapter = new InquiryStudentListAdapter(self, handler);
		listStudent.setAdapter(adapter);

		btnSearch.setOnClickListener(this);
	}
	
	/** 搜索列表 */
	private void searchList() {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		// R.id.listStudent is the tag checked in the handler; an empty searchTxt asks for the
		// whole list.
		MyHttpPost.getInstance().StudentList(self, handler, R.id.listStudent, searchTxt);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSearch:// 搜索
			searchTxt = txtSearchTxt.getText().toString();
			searchList();

			break;
		case R.id.tvTag:// 切换分组
			// Each tap flips the grouping and rebuilds the adapter from model; for example, class
			// groups become type groups.
			tagType = !tagType;
			if (tagType) {
				adapter.setList(model.getGroupByTypeList(false));
			} else {
				adapter.setList(model.getGroupByClassList(false));
			}
			break;
		case R.id.btnRefresh:// 刷新列表
			// Clears the query sent to the server but leaves the search box text as it was.
			searchTxt = "";
			searchList();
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

			switch (msg.what) {
			case R.id.listStudent:// 学生列表
				StudentListResult result = MyHttpJson.getInstance().StudentList(msg.obj.toString());
				if (result.getResultCode() == 1) {
					// Only a list with rows replaces model, for tvTag to regroup.
					model = result;
					// j counts the groups in the grouping just shown and bounds the expansion loop
					// below.
					int j;
					if (tagType) {
						adapter.setList(model.getGroupByTypeList(false));
						j = model.getGroupByTypeList(false).size();
					}else {
						adapter.setList(model.getGroupByClassList(false));
						j = model.getGroupByClassList(false).size();
					}
					
					int i = 0;
					// Search results open with every group expanded; an unfiltered list stays
					// collapsed.
					if (!searchTxt.equals("")) {
						while (i < j) {
							listStudent.expandGroup(i);
							i++;
						}
					}
					
					tvTag.setVisibility(View.VISIBLE);
				} else if (result.getResultCode() == 0) {
					// Code 0 means nothing was found, and the message depends on whether a search
					// was active.
					if (searchTxt.equals("")) {
						showToast("没有数据");
					}else {
						showToast("无查询结果,试试其它搜索内容.");
					}
				} else {
					showToast("请检查网络");
				}

				break;
			}
		}

	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The group and child positions index the adapter's current grouping, so the same tap
		// picks different students in class and type grouping.
		StudentModel sModel = adapter.getList().get(groupPosition).getStudentList().get(childPosition);

		Intent i;

		// Only types 1, 2 and 4 open a screen. Any other type does nothing, yet the click is still
		// reported as handled; for example, a tap with type 3 returns true without navigating.
		if (type == 1) {
			i = new Intent(self, StudentScoreList.class);

			i.putExtra("studentid", sModel.getId());
			startActivity(i);
		} else if (type == 2) {
			i = new Intent(self, StudentShop.class);

			i.putExtra("studentid", sModel.getId());
			startActivity(i);
		}
		else if (type == 4) {
			i = new Intent(self, StudentAssess.class);

			i.putExtra("studentid", sModel.getId());
			i.putExtra("studentname", sModel.getName());
			i.putExtra("classname", sModel.getClassname());
			startActivity(i);
		}

		return true;
	}
}

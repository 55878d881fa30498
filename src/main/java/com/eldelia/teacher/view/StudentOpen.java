/*
 * Shows enrolment figures for one class from the user's class list, and lets the teacher switch
 * classes from the title bar. onCreate binds the views, picks the first class and posts a request
 * through MyHttpPost tagged R.id.tvBBRS. The reply arrives on handler, is parsed by MyHttpJson and
 * copied into five TextViews by setView. Choosing a class in classDialog or pressing refresh
 * repeats the request for whatever classModel then holds.
 */
package com.eldelia.teacher.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.ClassModel;
import com.eldelia.teacher.model.StudentOpenUpModel;
import com.eldelia.teacher.model.StudentOpenUpResult;

import java.util.List;

public class StudentOpen extends BaseActivity {
	private ClassModel classModel;
	private Dialog classDialog;// 选择班级Dialog
	/**
	 * Reassigned in initClass; classDialog's item positions index straight into this list, so both
	 * must stay in the same order.
	 */
	List<ClassModel> cList = MainApp.appStatus.getUserModel().getClassList();
	private int classid;//班级id
	private TextView tvBBRS;// 编班人数
	private TextView tvBLRS;// 办理人数
	private TextView tvWBLRS;// 未办理人数
	private TextView tvBLL;// 办理率
	private TextView tvRHBL;// 入会比率
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.studentopenup);
		super.onCreate(savedInstanceState);
		classid = getIntent().getExtras().getInt("classid");
		initView();
		// initClass must run before getList, which reads classModel; it also replaces the title
		// text set in initView with the class name.
		initClass();
		getList();
	}

	private void initView() {
		tvTitle.setText("办理状况");
		btnBack.setVisibility(View.VISIBLE);

		tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0,
		   R.drawable.setting_arrow, 0);// 标题右侧显示箭头，点击切换班级
		tvTitle.setOnClickListener(this);

		tvBBRS = (TextView) findViewById(R.id.tvBBRS);
		tvBLRS = (TextView) findViewById(R.id.tvBLRS);
		tvWBLRS = (TextView) findViewById(R.id.tvWBLRS);
		tvBLL = (TextView) findViewById(R.id.tvBLL);
		tvRHBL = (TextView) findViewById(R.id.tvRHBL);

	}

	
	private void setView(StudentOpenUpModel model){
		tvBBRS.setText(model.getBbrs());
		tvBLRS.setText(model.getBlrs());
		tvWBLRS.setText(model.getWblrs());
		tvBLL.setText(model.getBll());
		tvRHBL.setText(model.getRhbl());
	}
	private void getList(){
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().StudentOpenUp(self, handler,
				R.id.tvBBRS,classModel.getClassID());
	
	}
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every reply before the result is checked, so even a failed request closes
			// the loading dialog and brings refresh back.
			hideDialog();
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.tvBBRS:
				StudentOpenUpResult model = MyHttpJson.getInstance()
				.StudentOpenUp(result);
				// Code 1 shows the figures, 0 means the server had none, and any other code is
				// reported as a network problem; in the last two cases the views keep their
				// previous values.
				if (model.getResultCode() == 1) {
					setView(model.getStudentOpenUpModel());
				} else if(model.getResultCode() == 0){
					showToast("没有数据");
				}else{
					showToast("请检查网络");
				}
				break;
			}
		}
	};
	private void initClass() {
		cList = MainApp.appStatus.getUserModel().getClassList();
		// Needs at least one class, since get(0) on an empty list throws.
		classModel = cList.get(0);
		tvTitle.setText(classModel.getClassName() + " ");

		String[] classNames = new String[cList.size()];
		for (int i = 0; i < cList.size(); i++) {
			classNames[i] = cList.get(i).getClassName();
		}
		// Items are built once, in list order, so the which index in onClick maps directly to
		// cList.
		classDialog = new AlertDialog.Builder(this).setItems(classNames,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						classModel = cList.get(which);
						tvTitle.setText(classModel
								.getClassName() + " ");
						getList();
					}
				}).create();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvTitle:
			classDialog.show();
			break;
		case R.id.btnRefresh:
			getList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}

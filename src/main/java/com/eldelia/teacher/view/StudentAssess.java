/*
 * Lets a teacher record an assessment of one student. On start it fetches the assessment types and
 * turns the reply into a picker dialog; on save it posts the chosen type title with the typed
 * text. Both requests reply through the one handler, which tells them apart by the view id passed
 * as each request's tag. The picker exists only after a successful list reply.
 */
package com.eldelia.teacher.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.AssessListResult;
import com.eldelia.teacher.model.AssessModel;
import com.eldelia.teacher.model.BaseResult;

import java.util.List;

public class StudentAssess extends BaseActivity{
	private int studentid;
	private String studentname;
	private String classname;
	private TextView tvAssessType;
	private EditText txtAssesscontent;
	private Dialog assessDialog;
	private AssessModel assessModel;
	private List<AssessModel> assessList;
	/**
	 * True from sending the type-list request until its reply arrives, whether it succeeded or
	 * not; onClick reads it so that a tap while waiting sends no second request.
	 */
	private boolean loading = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.studentassess);
		super.onCreate(savedInstanceState);
		Bundle b = getIntent().getExtras();
		studentid = b.getInt("studentid");
		studentname = b.getString("studentname");
		classname = b.getString("classname");
		initView();
		getAssessList();
	}
	
	private void initView(){		
		tvTitle.setText(classname + " " + studentname);
		btnBack.setVisibility(View.VISIBLE);
		btnOK.setVisibility(View.VISIBLE);
		tvAssessType = (TextView)findViewById(R.id.tvAssessType);
		txtAssesscontent = (EditText)findViewById(R.id.txtAssesscontent);
		tvAssessType.setOnClickListener(this);
	}
	
	/**
	 * Builds the type picker from the server list and preselects the first entry, if any, so a save
	 * can go through without the dialog ever being opened.
	 */
	private void setAssess(List<AssessModel> myList){
		assessList = myList;
		String[] assessNames = new String[assessList.size()];
		for(int i = 0;i<assessList.size();i++){
			assessNames[i] = assessList.get(i).getAssessTitle();
		}
		assessDialog = new AlertDialog.Builder(this).setItems(assessNames, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				assessModel = assessList.get(which);
				tvAssessType.setText(assessModel.getAssessTitle());
			}
		}).create();
		if(assessList.size() > 0){
			assessModel = assessList.get(0);
			tvAssessType.setText(assessModel.getAssessTitle());
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every reply closes the progress dialog and shows btnOK again, undoing what addAssess
			// hid.
			super.handleMessage(msg);
			hideDialog();
			btnOK.setVisibility(View.VISIBLE);
			String result = msg.obj.toString();
			switch (msg.what) {
				case R.id.tvAssessType:
					// Cleared before parsing, so after a failed fetch assessDialog is still null
					// and the next tap on the type field retries.
					loading = false;
					AssessListResult sModel = MyHttpJson.getInstance().AssessList(result);
					if(sModel.getResultCode()==1){
						setAssess(sModel.getAsessList());
					}
					else{
						showToast("评价类型获取失败,请检查网络");
					}
					break;
				case R.id.btnOK:
					BaseResult model = MyHttpJson.getInstance().Base(result);
					if(model.getResultCode()==1){
						showToast("评价成功");
						// Only a result code of 1 closes the screen; on failure the typed text
						// stays for another try.
						finish();
					}
					else{
						showToast("评价失败");
					}
					break;
			}
		}
	};
	
	private void getAssessList(){
		loading = true;
		MyHttpPost.getInstance().AssessList(self, handler, R.id.tvAssessType);
	}
	
	private void addAssess(final String assessTitle,final String content){
		// btnOK stays hidden until the handler answers, so a second tap cannot post the same
		// assessment twice.
		btnOK.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().AddAssess(self, handler, R.id.btnOK, studentid, assessTitle, content);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tvAssessType: //点击选择评价类型
				if(assessDialog!=null){
					assessDialog.show();
				}
				else{
					if(loading){
						showToast("正在获取评价类型列表");
					}
					else{
						getAssessList();
						showToast("正在获取评价类型列表");
					}
				}
				break;
			case R.id.btnOK: //点击保存评价
				String content = txtAssesscontent.getText().toString();
				// assessModel is still null when the type list was empty or never arrived, so no
				// save goes out without a type.
				if(assessModel==null){
					showToast("请选择评价类型");
					break;
				}
				// The text is not trimmed, so only a completely empty field is refused.
				if(content.equals("")){
					showToast("请填写评价");
					break;
				}
				addAssess(assessModel.getAssessTitle(), content);
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}

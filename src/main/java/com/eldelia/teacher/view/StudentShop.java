/*
 * Shows one student's spending summary: balance, deposits, days, spending, daily average and
 * comparisons with same-sex classmates, plus arrears, subsidy and deduction amounts. onCreate
 * reads studentid from the intent, binds every view and posts one request tagged R.id.tvShopDate.
 * handler parses the reply with MyHttpJson, and setView copies the model into the views and
 * reveals the hidden sections. The detail link opens StudentShopList for the same student, and
 * refresh repeats the request.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.StudentShopModel;
import com.eldelia.teacher.model.StudentShopResult;

public class StudentShop extends BaseActivity {
	private int studentid;// 学生id
	private TextView tvShopDate;//最新消费日期
	private TextView tvClassName;//班级名称
	private TextView tvStudentName;//学生姓名
	private TextView tvYE;//余额
	private TextView tvCK;//存款
	private TextView tvTS;//天数
	private TextView tvXF;//消费
	private TextView tvTBXFInfo;//同班`生人均 消费
	private TextView tvTBXF;//同班`生人均 消费的值
	private TextView tvGCXFInfo;//高出同班`生人均 消费
	private TextView tvGCXF;//高出同班`生人均 消费的值
	private TextView tvRJ;//日均
	private TextView tvTBRJ;//同班`生人均 日均
	private TextView tvGCRJ;//高出同班`生人均 日均
	private TextView tvShopDetail;//消费明细
	/**
	 * Both layouts are made visible only in setView, after a successful reply.
	 */
	private LinearLayout layInfo;
	private LinearLayout layShop;
	
	private TextView tvQCJE;//欠餐金额
	private TextView tvBZJE;//补助金额
	private TextView tvKKJE;//扣款金额
	
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.studentshop);
		super.onCreate(savedInstanceState);
		// The intent must carry extras; Bundle.getInt returns 0 when the "studentid" key is
		// missing.
		studentid = getIntent().getExtras().getInt("studentid");
		initView();
		getList();
	}

	private void initView() {
		tvTitle.setText("消费统计");
		btnBack.setVisibility(View.VISIBLE);
		tvShopDate = (TextView) findViewById(R.id.tvShopDate);
		tvClassName = (TextView) findViewById(R.id.tvClassName);
		tvStudentName = (TextView) findViewById(R.id.tvStudentName);
		layInfo = (LinearLayout) findViewById(R.id.layInfo);
		layShop = (LinearLayout) findViewById(R.id.layShop);
		tvYE = (TextView) findViewById(R.id.tvYE);
		tvCK = (TextView) findViewById(R.id.tvCK);
		tvTS = (TextView) findViewById(R.id.tvTS);
		tvXF = (TextView) findViewById(R.id.tvXF);
		tvTBXFInfo = (TextView) findViewById(R.id.tvTBXFInfo);
		tvTBXF = (TextView) findViewById(R.id.tvTBXF);
		tvGCXFInfo = (TextView) findViewById(R.id.tvGCXFInfo);
		tvGCXF = (TextView) findViewById(R.id.tvGCXF);
		tvRJ = (TextView) findViewById(R.id.tvRJ);
		tvTBRJ = (TextView) findViewById(R.id.tvTBRJ);
		tvGCRJ = (TextView) findViewById(R.id.tvGCRJ);
		tvShopDetail = (TextView) findViewById(R.id.tvShopDetail);
		// Clicks arrive in this activity's onClick, which opens the detail list.
		tvShopDetail.setOnClickListener(this);
		
		tvQCJE = (TextView) findViewById(R.id.tvQCJE);
		tvBZJE = (TextView) findViewById(R.id.tvBZJE);
		tvKKJE = (TextView) findViewById(R.id.tvKKJE);

	}

	private void setView(StudentShopModel model) {
		tvShopDate.setText(model.getDate());
		tvClassName.setText(model.getClassName());
		tvStudentName.setText(model.getStudentName());
		tvYE.setText(model.getYe());
		tvCK.setText(model.getCk());
		tvTS.setText(model.getTs());
		tvXF.setText(model.getXf());
		// The sex text from the model is spliced into the label; for example, a value of 男 gives
		// "同班男生人均: ".
		tvTBXFInfo.setText("同班"+model.getStudentSex()+"生人均: ");
		tvTBXF.setText(model.getTbxf());
		tvGCXFInfo.setText("同班"+model.getStudentSex()+"生人均高出: ");
		tvGCXF.setText(model.getGcxf());
		tvRJ.setText(model.getRj());
		tvTBRJ.setText(model.getTbrj());
		tvGCRJ.setText(model.getGcrj());
		
		// Nothing in this activity hides these views again, so after one successful load they stay
		// visible even if a later refresh fails.
		tvShopDate.setVisibility(View.VISIBLE);
		layInfo.setVisibility(View.VISIBLE);
		layShop.setVisibility(View.VISIBLE);
		tvShopDetail.setVisibility(View.VISIBLE);
		tvShopDetail.setTag(studentid);
		
		tvQCJE.setText(model.getQcmoney());
		tvBZJE.setText(model.getBzmoney());
		tvKKJE.setText(model.getKkmoney());
	}

	private void getList() {
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().StudentShop(self, handler,
				R.id.tvShopDate, studentid);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvShopDetail:
			Intent i = new Intent(self,StudentShopList.class);
			// StudentShopList reads this same "studentid" extra in its onCreate.
			i.putExtra("studentid", studentid);
			startActivity(i);
			break;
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
			// Runs for every reply before it is parsed, so a failed request still closes the
			// dialog and restores refresh.
			hideDialog();
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.tvShopDate:
				StudentShopResult model = MyHttpJson.getInstance()
						.StudentShop(result);
				// Code 1 fills the views, 0 means no data, and any other code is shown as a
				// network problem; on failure the previous values stay on screen.
				if (model.getResultCode() == 1) {
					setView(model.getStudentShopModel());
				} else if (model.getResultCode() == 0) {
					showToast("没有数据");
				} else {
					showToast("请检查网络");
				}
				break;
			
			}
		}
	};
}

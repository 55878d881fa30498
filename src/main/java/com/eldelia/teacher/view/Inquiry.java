/*
 * Four feature tiles whose visibility and behaviour come from the logged-in user's function list,
 * keyed "001" to "004". A tile is shown when an entry with its key has show equal to 1. A click is
 * blocked, with a toast of the entry's title, when an entry with its key has type 0. Allowed
 * clicks open the student list with type 1, 2 or 4, or the door record screen for the user's first
 * class.
 */
package com.eldelia.teacher.view;

import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.model.FunctionModel;

/**
 * 家校互联
 *
 */
public class Inquiry extends BaseMenuActivity {

	private LinearLayout btnInquiryOne;
	private LinearLayout btnInquiryTwo;
	private LinearLayout btnInquiryThree;
	private LinearLayout btnInquiryFour;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.inquiry);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		tvTitle.setText("家校互联");
		btnIcon.setVisibility(View.VISIBLE);
		btnInquiryOne = (LinearLayout) findViewById(R.id.btnInquiryOne);
		btnInquiryTwo = (LinearLayout) findViewById(R.id.btnInquiryTwo);
		btnInquiryThree = (LinearLayout) findViewById(R.id.btnInquiryThree);
		btnInquiryFour = (LinearLayout) findViewById(R.id.btnInquiryFour);

		btnInquiryOne.setOnClickListener(this);
		btnInquiryTwo.setOnClickListener(this);
		btnInquiryThree.setOnClickListener(this);
		btnInquiryFour.setOnClickListener(this);
		
		
		// If no entry in the function list shows a key, that tile is hidden, so an empty list
		// hides all four.
		if (showNeedView("001")) {
			btnInquiryOne.setVisibility(View.VISIBLE);
		}else {
			btnInquiryOne.setVisibility(View.GONE);
		}
		if (showNeedView("002")) {
			btnInquiryTwo.setVisibility(View.VISIBLE);
		}else {
			btnInquiryTwo.setVisibility(View.GONE);
		}
		if (showNeedView("003")) {
			btnInquiryThree.setVisibility(View.VISIBLE);
		}else {
			btnInquiryThree.setVisibility(View.GONE);
		}
		if (showNeedView("004")) {
			btnInquiryFour.setVisibility(View.VISIBLE);
		}else {
			btnInquiryFour.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 是否显示
	 * @param viewKey
	 * @return
	 */
	private boolean showNeedView(String viewKey){
		// Returns true at the first entry that matches the key and has show 1. For example,
		// entries ("003", show 0) and ("003", show 1) give true.
		List<FunctionModel> list = MainApp.appStatus.getUserModel().getFunctionList();
		for (FunctionModel model : list) {
			if (viewKey.equals(model.getNum()) && model.getShow() == 1) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * 受限功能的提示文字，没有则返回空串
	 * @param viewKey
	 * @return
	 */
	private String functionNeedView(String viewKey){
		// An empty result means the feature is open, so a matching type-0 entry with an empty
		// title acts the same as no restriction.
		String fun = "";

		List<FunctionModel> list = MainApp.appStatus.getUserModel().getFunctionList();
		for (FunctionModel model : list) {
			// The first matching type-0 entry wins, and show is not checked, so a visible tile can
			// still be blocked. For example, ("002", show 1, type 0, title T) shows tile two, and
			// tapping it toasts T.
			if (viewKey.equals(model.getNum()) && model.getType() == 0) {
				fun = model.getTitle();
				
				break;
			}
		}

		return fun;
	}

	@Override
	public void onClick(View v) {
		Intent i ;
		String fun;
		
		switch (v.getId()) {
		case R.id.btnInquiryOne:// 成绩查询
			fun = functionNeedView("001");
			if (fun.equals("")) {
				i = new Intent(self, InquiryStudentList.class);
				i.putExtra("type", 1);
				startActivity(i);
			}else {
				MainApp.instance.showToast(fun);
			}
			break;
		case R.id.btnInquiryTwo:// 消费查询
			fun = functionNeedView("002");
			if (fun.equals("")) {
				i = new Intent(self, InquiryStudentList.class);
				i.putExtra("type", 2);
				startActivity(i);
			}else {
				MainApp.instance.showToast(fun);
			}
			break;
		case R.id.btnInquiryThree:// 开门记录
			fun = functionNeedView("003");
			// This is checked before the open case, so get(0) below is only reached when at least
			// one class exists.
			if (fun.equals("") && MainApp.appStatus.getUserModel().getClassList().isEmpty()) {
				MainApp.instance.showToast("没有数据");
			} else if (fun.equals("")) {
				i = new Intent(self, StudentOpen.class);
				// Uses the user's first class.
				i.putExtra("classid", MainApp.appStatus.getUserModel().getClassList().get(0).getClassID());
				startActivity(i);
			}else {
				MainApp.instance.showToast(fun);
			}
			break;
		case R.id.btnInquiryFour:// 学生评价
			fun = functionNeedView("004");
			if (fun.equals("")) {
				i = new Intent(self, InquiryStudentList.class);
				i.putExtra("type", 4);
				startActivity(i);
			}else {
				MainApp.instance.showToast(fun);
			}
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}

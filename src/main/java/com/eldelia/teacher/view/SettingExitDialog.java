/*
 * Dialog-styled activity offering two choices, quitting the app or logging out. Logging out clears
 * the saved password through SPM before calling MainApp.ReLogin. The activity then finishes after
 * any click it receives.
 */
package com.eldelia.teacher.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.SPM;

//设置-退出对话框
public class SettingExitDialog extends BaseActivity implements View.OnClickListener{
	private LinearLayout layExit;
	private LinearLayout layLogout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		setContentView(R.layout.settingexitdialog);
		super.onCreate(savedInstanceState);
		
		// A transparent window background lets only the layout's own panel show.
		Window win = getWindow();
		// 消除背景
		win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		initView();
	}
	
	private void initView(){
		layExit = (LinearLayout)findViewById(R.id.layExit);
		layExit.setOnClickListener(this);
		layLogout = (LinearLayout)findViewById(R.id.layLogout);
		layLogout.setOnClickListener(this);
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layExit:
			MainApp.instance.exitApp();
			break;
		case R.id.layLogout:
			SPM.setStringValue(self, SPM.Key_Password, "");
			MainApp.instance.ReLogin();
			break;
		
		default:
			break;
		}
		// Runs after every branch, including clicks on other views.
		finish();
	}
}

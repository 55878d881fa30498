/*
 * Settings screen. Five buttons open other activities, and four on/off options (ringtone,
 * vibration, night do-not-disturb, background service) are stored as 0/1 ints through SPM.
 * initData reads each stored value and passes it to its Set method, which picks the icon and
 * writes the value back. A click flips the field and calls the same method, so the field, the icon
 * and the stored value stay in step. Turning the background service on or off also starts or stops
 * it through MainApp before the value is saved.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.SPM;

//设置
public class Setting extends BaseActivity{
	private Button btnInfo;// 个人资料
	private Button btnChangePwd;// 修改密码
	private Button btnBlack;// 黑名单
	private Button btnOnline;// 在线工作
	private Button btnIdea;// 意见建议
	
	private TextView tvVoice;
	private TextView tvVibration;
	private Button btnNight;
	private Button btnOnService;

	private TextView btnExit;

	/**
	 * In each of these four fields, any value other than 0 is treated as on by the Set methods.
	 */
	private int voice;        //铃声(0:关,1:开)
	private int vibration;    //震动(0:关,1:开)
	private int night;        //夜间免扰(0:关,1:开)
	private int onservice;    //后台服务(0:关,1:开)
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.setting);
		super.onCreate(savedInstanceState);
		
		initView();
		initData();
	}

	private void initView() {
		tvTitle.setText("设置");
		btnBack.setVisibility(View.VISIBLE);

		btnInfo = (Button) findViewById(R.id.btnInfo);
		btnChangePwd = (Button) findViewById(R.id.btnChangePwd);
		btnBlack = (Button) findViewById(R.id.btnBlack);
		btnOnline = (Button) findViewById(R.id.btnOnline);
		btnIdea = (Button) findViewById(R.id.btnIdea);
		tvVoice = (TextView) findViewById(R.id.tvVoice);
		tvVibration = (TextView) findViewById(R.id.tvVibration);
		btnNight = (Button) findViewById(R.id.btnNight);
		btnOnService = (Button) findViewById(R.id.btnOnService);
		btnExit = (Button) findViewById(R.id.btnExit);
		
		btnInfo.setOnClickListener(this);
		btnChangePwd.setOnClickListener(this);
		btnBlack.setOnClickListener(this);
		btnOnline.setOnClickListener(this);
		btnIdea.setOnClickListener(this);
		tvVoice.setOnClickListener(this);
		tvVibration.setOnClickListener(this);
		btnNight.setOnClickListener(this);
		btnOnService.setOnClickListener(this);
		btnExit.setOnClickListener(this);
	}

	private void initData(){
		// Values come from SPM, and the Set calls below show them and store them again.
		voice = SPM.getIntValue(self, SPM.Key_Voice);
		vibration = SPM.getIntValue(self, SPM.Key_Vibration);
		night = SPM.getIntValue(self, SPM.Key_Night);
		onservice = SPM.getIntValue(self, SPM.Key_OnService);
		
		SetVoice(voice);
		SetVibration(vibration);
		SetNight(night);
		SetOnService(onservice);
	}
	
	/**
	 * Shows the no icon for 0 and the ok icon otherwise, then persists the value. Because of this,
	 * opening the screen rewrites the stored setting.
	 */
	private void SetVoice(int value){
		if(value == 0){
			tvVoice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.teacherlist_item_no, 0);
		}else{
			tvVoice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.teacherlist_item_ok, 0);
		}
		SPM.setIntValue(self, SPM.Key_Voice, value);
	}
	
	private void SetVibration(int value){
		if(value == 0){
			tvVibration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.teacherlist_item_no, 0);
		}else{
			tvVibration.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.teacherlist_item_ok, 0);
		}
		SPM.setIntValue(self, SPM.Key_Vibration, value);
	}
	
	/**
	 * Night mode and the background service use the on/off switch drawables instead of the list
	 * icons.
	 */
	private void SetNight(int value){
		if(value == 0){
			btnNight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_off, 0);
		}else{
			btnNight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_on, 0);
		}
		SPM.setIntValue(self, SPM.Key_Night, value);
	}
	
	private void SetOnService(int value){
		if(value == 0){
			btnOnService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_off, 0);
		}else{
			btnOnService.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.setting_on, 0);
		}
		SPM.setIntValue(self, SPM.Key_OnService, value);
	}

	/**
	 * Returns this package's versionName, or "" if the package lookup throws.
	 */
	private String getAppVersionName()
	{
		String versionName = "";

		try
		{
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			if (pi != null)
			{
				versionName = pi.versionName;

			}

		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return versionName;

	}

	
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.btnInfo:
			i = new Intent(self, TeacherInfo.class);
			i.putExtra("teacherid", 0);
			startActivity(i);
			break;
		case R.id.btnChangePwd:
			// 修改密码
			i = new Intent(self, ChangePwd.class);
			startActivity(i);
			break;
		case R.id.btnBlack:
			// 黑名单
			i = new Intent(self, SchoolMessageBlackList.class);
			startActivity(i);
			break;
		case R.id.btnOnline:
			// 在线工作
			i = new Intent(self, OnlineWork.class);
			startActivity(i);
			break;
		case R.id.btnIdea:
			// 意见建议
			i = new Intent(self, IdeaList.class);
			startActivity(i);
			break;
		case R.id.tvVoice:
			// Each toggle maps 0 to 1 and any other value to 0.
			voice = voice == 0 ? 1 : 0;
			SetVoice(voice);
			break;
		case R.id.tvVibration:
			vibration = vibration == 0 ? 1 : 0;
			SetVibration(vibration);
			break;
		case R.id.btnNight:
			night = night == 0 ? 1 : 0;
			SetNight(night);
			break;
		case R.id.btnOnService:
			onservice = onservice == 0 ? 1 : 0;
			// The service is started or stopped first, and the new value is saved afterwards.
			if(onservice == 0){
				MainApp.instance.stopMyService();
			}else{
				MainApp.instance.startMyService();
			}
			SetOnService(onservice);
			break;
		case R.id.btnExit:
			// Exit and logout are offered through a separate dialog-styled activity.
			i = new Intent(self, SettingExitDialog.class);
			startActivity(i);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
	
}

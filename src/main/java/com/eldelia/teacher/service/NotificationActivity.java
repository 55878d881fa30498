package com.eldelia.teacher.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.view.Login;

public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getIntent().getExtras().getInt("type");
		
		if(MainApp.appStatus.getActivityStack()!=null){
			//关闭通知窗口
			finish();			
		}else{
			
			//开启登陆窗口
			Intent intent = new Intent(NotificationActivity.this,Login.class);			
			startActivity(intent);
		}
	}

}

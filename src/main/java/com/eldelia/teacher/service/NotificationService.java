package com.eldelia.teacher.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.SPM;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.NotificationResult;
import com.eldelia.teacher.util.NetworkUtil;

import java.util.Date;

public class NotificationService extends Service{
	private NotificationManager notiManager;    //通知管理者，发送通知
	private NotificationService self=this;
	private final int NetWorkEnable=0;

	private String currenttime="";
	
	@Override
	public void onCreate() {
		notiManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		
		handler.sendEmptyMessageDelayed(NetWorkEnable, 1000*60*5);
		
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(NetWorkEnable);
		notiManager.cancel(0);
		notiManager.cancel(1);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	/**
	 * 网络消息提示
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case NetWorkEnable:		
				
				if(NetworkUtil.isConnected(self)){
					getData();
				}
				
				//自动获取消息
				handler.sendEmptyMessageDelayed(NetWorkEnable, 1000*60*5);
				break;
				
			case R.id.btnOK:
				
				String str = msg.obj.toString();
				NotificationResult model=null;
				
				model=MyHttpJson.getInstance().Notification(str);
				
				if(model.getResultCode()==1){
					
					currenttime=model.getCurrenttime();
					
					//状态栏提示新消息
					if(model.getContent()>0){
						//有消息显示通知窗口
						MainApp.newListMan=1;
						showNotification("您有新消息未读:"+model.getContent()+"条。", 0);
					}
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * 获取新消息（夜间免打扰时段不获取）
	 */
	private void getData() {

		//是否开启夜间免打扰
		if(SPM.getIntValue(self, SPM.Key_Night)==1){
			Date nowtime=new Date(System.currentTimeMillis());
			int hour=nowtime.getHours(); //获取当前小时数(0-23)
			//免打扰时段不获取消息
			if(hour<7 || hour>22){
				return;
			}
		}

		MyHttpPost.getInstance().Notification(self,handler, R.id.btnOK,currenttime);
	}	
	
	//发送消息通知
	private void showNotification(String title,int type){
		// 定义Notification的各种属性  
        Notification notification =new Notification(R.drawable.title_icon, title, System.currentTimeMillis());
        
        //通知是否封打扰
        int voice=SPM.getIntValue(self, SPM.Key_Voice);
        int vibration=SPM.getIntValue(self, SPM.Key_Vibration);
        if(voice==1){
        	notification.defaults |= Notification.DEFAULT_SOUND;
        }
        if(vibration==1){
        	notification.defaults |= Notification.DEFAULT_VIBRATE; 
        }
        notification.audioStreamType= Notification.STREAM_DEFAULT;
        notification.flags=Notification.FLAG_AUTO_CANCEL;
        
        //设置通知消息栏内容显示
        Intent i=new Intent(self,NotificationActivity.class);
        i.putExtra("type", type);
        PendingIntent intent=PendingIntent.getActivity(self, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.setLatestEventInfo(self, "家校互联", title, intent);  
        
        // 把Notification传递给NotificationManager 
        notiManager.notify(type,notification);
	}
}

package com.eldelia.teacher.util;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.view.AudioPlay;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddAudioUtil {

	private MediaRecorder mRecorder;	
	private Activity self;
	private Toast mToast;
	private Handler handler;
	
	private File fileName;
	private String pathName;
	private String upPathName;
	
	private long startTime;
	private int maxTime;
	
	public AddAudioUtil(Activity context,Handler handler,int maxTime){	
		this.self=context;
		this.handler=handler;
		this.maxTime=maxTime;
		
		mToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		initAudioFile();
	}
	
	/**
	 * 提示
	 * @param str
	 */
	private void showToast(String str) {
		mToast.setText(str);
		mToast.show();
	}
	
	/**
	 * 录音文件创建
	 */
	private void initAudioFile(){

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		String time = dateFormat.format(curDate);	
		String cur_dateName=time+".mp3";
		
		File audioDir = new File(MainApp.Path_Temp);
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}
		
		//临时文件存储目录
		File tempDir = new File(MainApp.Path_Temp);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}

		upPathName=MainApp.Path_Temp+"/up_"+cur_dateName+".cach";
		pathName=MainApp.Path_Temp+"/"+cur_dateName+".cach";
		
		fileName=new File(pathName);
	}
	
	/**
	 * 开始录音
	 * @return
	 */
	public boolean startAudio() {
		boolean success = true;
		
		mRecorder = new MediaRecorder();
		mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
			
			@Override
			public void onInfo(MediaRecorder arg0, int arg1, int arg2) {
				
				AudioListenerError();
			}
		});
		mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			
			@Override
			public void onError(MediaRecorder arg0, int arg1, int arg2) {
				
				AudioListenerError();
			}
		});
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				
		mRecorder.setOutputFile(pathName);
		mRecorder.setMaxDuration(maxTime);

		try {
			mRecorder.prepare();
			mRecorder.start();
			
			startTime=System.currentTimeMillis();
			
			showToast("开始录音");
		} catch (IOException e) {
			// never started, so it is released without stop()
			mRecorder.release();
			mRecorder = null;
			success = false;
			showToast("打开录音失败");
		}
		
		return success;
	}
	
	/**
	 * 获取时间
	 * @return
	 */
	public String  getAudioTime(){
		
		long tiem=System.currentTimeMillis()-startTime;
		
		//录音剩余时间提示
		int lastTime=(int) (maxTime/1000 -(tiem/1000));
		if(lastTime<=30){
			//剩下30秒时提示
			showToast("剩下"+lastTime+"秒");
		}
		
		Date curDate = new Date(tiem);
		
		return DateUtil.formatAuidoTime(curDate);
	}
	
	/**
	 * 获取录音时长
	 * @return
	 */
	public long getAudioLength(){
		
		return System.currentTimeMillis()-startTime;
	}
	
	/**
	 * 结束录音
	 */
	public void stopAudio() {
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
			
			showToast("结束录音");
		}		
	}
	
	/**
	 * 录音过程中手机获得电话或电话呼入时会发生错误，需要退出录音窗口
	 */
	private void AudioListenerError(){
		
		Message msgN=new Message();
		msgN.obj="0";
		msgN.what=R.id.tvTitle;
		handler.sendMessage(msgN);
		
		stopAudio();
	}
	
	/**
	 * 录音文件复制准备上传
	 * @return
	 */
	public String copyToUpFile(){
		
		if (fileName != null && fileName.exists() && FileUtil.copyFile(pathName,upPathName)) {
			return upPathName;
		} else {
			return "";
		}
	}
	
	/**
	 * 查看录音
	 */
	public void showAudio(){
		
		if(fileName != null && fileName.exists()){
			Intent intent = new Intent(self, AudioPlay.class);
			intent.putExtra("audiopath", fileName.getAbsolutePath());
			self.startActivity(intent);
		}
	}
	
	/**
	 * 删除录音文件和上传缓存文件
	 */
	public void delAudioFiles(){
		if(pathName!=null){
			FileUtil.delFile(pathName);
		}
		if(upPathName!=null){
			FileUtil.delFile(upPathName);
		}
	}
	
	/**
	 * 删除临时缓存文件
	 */
	public void delUpFile(){

		if(upPathName!=null){
			FileUtil.delFile(upPathName);
		}
	}
}

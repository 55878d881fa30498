package com.eldelia.teacher.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.view.PicShow;

import java.io.File;
import java.util.Date;

public class AddGalleryPicUtil {

	private Context self;

	private int picSize_512=512;
	private int picSize_1024=1024;
	
	public AddGalleryPicUtil(Context context){
		self=context;
		
		initPicFile();
	}
	
	/**
	 * 创建临时目录
	 */
	private void initPicFile(){
		//临时图片存储目录
		File picDir = new File(MainApp.Path_Temp);
		if (!picDir.exists()) {
			picDir.mkdirs();
		}
	}
	
	/**
	 * 获取图片（首页显示）
	 */
	public Bitmap getPic_512(String filePath){
		
		//curFileName 图片名称
		String curFileName=filePath.substring(filePath.lastIndexOf("/")+1);
		String curPathName_512=MainApp.Path_Temp+"/"+curFileName+"_512-0.jpg"+".cach";
		
		File fileName=new File(filePath);
		File fileName_512 = new File(curPathName_512);
		if(!fileName_512.exists()){
			if(fileName.exists()){
				
				ImageCrop.Crop(self, filePath, curPathName_512, picSize_512);
			}
		}
		
		Bitmap bm=null;
		if (fileName_512.exists()) {
			bm = ImageCache.getImageFromFile(curPathName_512);
		}
		
		return bm;
	}
	
	/**
	 * 将本地图片复制到临时上传目录准备上传
	 * @return
	 */
	public String copyPicToUpFile(String filePath){
		
		//cur_dateName 临时图片名称
		Date curDate = new Date(System.currentTimeMillis());
		String cur_dateName=DateUtil.formatFileName(curDate);
		cur_dateName=cur_dateName+".jpg";		
		String upPathName=MainApp.Path_Temp+"/"+cur_dateName;
		
		File fileName=new File(filePath);		
		if (fileName.exists()) {
			
			if(ImageCrop.Crop(self, filePath, upPathName, picSize_1024)){
				return upPathName;
			}else{
				return "";
			}
		}else{
			return "";
		}		
	}
		
	/**
	 * 显示图片查看
	 */
	public void showPic(String filePath){
		
		//curFileName 图片名称
		String curFileName=filePath.substring(filePath.lastIndexOf("/")+1);		
		String curPathName_512=MainApp.Path_Temp+"/"+curFileName+"_512-0.jpg"+".cach";
		
		File fileName_512 = new File(curPathName_512);
		if(fileName_512.exists()){
			Intent intent = new Intent(self, PicShow.class);
			intent.putExtra("picpath", curPathName_512);
			intent.putExtra("downloade", false);
			self.startActivity(intent);
		}
	}
}

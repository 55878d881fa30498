package com.eldelia.teacher.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.view.PicShow;

import java.io.File;
import java.util.Date;

public class AddPicUtil {

	private Activity self;
	
	private File fileName;
	private String pathName;
	private String upPathName;
	
	private File fileName_256;
	private String pathName_256;
	
	public AddPicUtil(Activity context){
		self=context;
		
		initPicFile();
	}
	
	/**
	 * 照片文件路径创建
	 */
	private void initPicFile(){

		Date curDate = new Date(System.currentTimeMillis());
		String cur_dateName=DateUtil.formatFileName(curDate);
		cur_dateName=cur_dateName+".jpg";		
		
		//临时图片存储目录
		File picDir = new File(MainApp.Path_Temp);
		if (!picDir.exists()) {
			picDir.mkdirs();
		}

		upPathName=MainApp.Path_Temp+"/up_"+cur_dateName+".cach";
		pathName=MainApp.Path_Temp+"/"+cur_dateName+".cach";
		pathName_256=MainApp.Path_Temp+"/"+cur_dateName+"._256-0.jpg"+".cach";
		
		fileName = new File(pathName);
		fileName_256 = new File(pathName_256);
	}
	
	/**
	 * 获取图片路径Uri
	 * @param uri
	 * @return
	 */
	public String getPicPath(Uri uri){
		
		String uriPath=this.getGalleryPath(uri);
		
		ImageCrop.Crop(self, uriPath, pathName,1024);
		
		return pathName;
	}
	
	/**
	 * 获取图片路径path
	 * @param uriPath
	 * @return
	 */
	public String getPicPath(String uriPath){
		
		ImageCrop.Crop(self, uriPath, pathName,1024);
				
		return pathName;
	}
	
	/**
	 * 获取照相图片
	 * @return 图片路径
	 */
	public String getCameraPath(){
		
		return pathName;
	}
	
	/**
	 * 获取相册照片图像（256）
	 * @param uri
	 * @return
	 */
	public Bitmap getPic_256(Uri uri){
		
		String uriPath=this.getGalleryPath(uri);
		FileUtil.copyFile(uriPath, pathName);
		
		return this.getCamera_256();
	}
	
	/**
	 * 获取照相图像（256）
	 * @return
	 */
	public Bitmap getCamera_256(){
		
		Bitmap bm = null;
		if (fileName.exists()) {
			ImageCrop.Crop(self, pathName, pathName_256,256);
			//加载图片
			if(fileName_256.exists()){				
				bm=ImageCache.getImageFromFile(pathName_256);
			}
		}
		
		return bm;		
	}
	
	/**
	 * 图片复制
	 * @param uri
	 * @return
	 */
	public String copyToUpFile(Uri uri){
		
		String uriPath=this.getGalleryPath(uri);
		FileUtil.copyFile(uriPath, pathName);
		
		if (fileName != null && fileName.exists() && ImageCrop.Crop(self, pathName, upPathName,1024)) {
			return upPathName;
		} else {
			return "";
		}
	}
	
	/**
	 * 图片复制
	 * @return
	 */
	public String copyToUpFile(){

		if (fileName != null && fileName.exists() && ImageCrop.Crop(self, pathName, upPathName,1024)) {
			return upPathName;
		} else {
			return "";
		}
	}
	
	/**
	 * 显示图片查看
	 */
	public void showPic(){
		
		if(fileName.exists()){
			Intent intent = new Intent(self, PicShow.class);
			intent.putExtra("picpath", pathName);
			intent.putExtra("downloade", false);
			self.startActivity(intent);
		}
	}
	
	/**
	 * 删除临时图片和缓存图片
	 */
	public void delPicFiles(){
		if(pathName_256!=null){
			FileUtil.delFile(pathName_256);
		}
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
	
	/**
	 * 启动相机进行拍照
	 */
	public void getCamera(){
		
		Uri uri = Uri.fromFile(fileName);
		Intent i=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		self.startActivityForResult(i, 1);
	}
	
	/**
	 * 启动图库选择图片
	 */
	public void getGallery(){
		
		Intent i=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		self.startActivityForResult(i, 2);
	}
	
	private String getGalleryPath(Uri uri){
		
		String[] proj = { MediaStore.Images.Media.DATA };  
        Cursor cursor = self.managedQuery(uri, proj, null, null, null);  
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    
        cursor.moveToFirst();  
		
		return cursor.getString(column_index);
	}
}

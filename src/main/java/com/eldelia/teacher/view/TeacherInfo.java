/*
 * Loads the logged-in teacher's profile, shows it in an editable form and saves changes.
 * getTeacherInfo sends a request tagged R.id.tvName, and on success setView fills the fields and
 * turns on the edit controls. For the picture, a tap on imgPic or imgWrite opens the gallery
 * (request 2), cropPhoto writes a 120×120 crop to imgFile (request 3), and setPic shows it and
 * uploads it tagged imgWrite. The sex field is changed by the man and woman taps, and btnOK sends
 * it with the remark text, tagged txtRemark.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.TeacherInfoModel;
import com.eldelia.teacher.model.TeacherInfoResult;
import com.eldelia.teacher.util.DateUtil;
import com.eldelia.teacher.util.ImageCache;
import com.eldelia.teacher.util.LoaderPicToView;

import java.io.File;
import java.util.Date;

//教师个人信息
public class TeacherInfo extends BaseActivity {
	private int teacherid;
	private TextView tvName, tvMan, tvWoman, tvPhone, tvGrade, tvClass, tvSubject, tvManager, tvRemark;
	private ImageView imgPic, imgWrite;
	private EditText txtRemark;
	/**
	 * The profile from the last successful load.
	 */
	private TeacherInfoModel tModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.teacherinfo);
		super.onCreate(savedInstanceState);
		
		initView();
		// Only the logged-in teacher's own page is shown, and it can be edited (Setting, the one
		// caller, passes teacherid 0).
		teacherid = MainApp.appStatus.getUserModel().getUserID();
		getTeacherInfo();
	}
	
	private void initView() {
		tvTitle.setText("教师个人信息");
		btnBack.setVisibility(View.VISIBLE);
		imgPic = (ImageView)findViewById(R.id.imgPic);
		imgWrite = (ImageView)findViewById(R.id.imgWrite);
		tvName = (TextView)findViewById(R.id.tvName);
		tvMan = (TextView)findViewById(R.id.tvMan);
		tvWoman = (TextView)findViewById(R.id.tvWoman);
		tvPhone = (TextView)findViewById(R.id.tvPhone);
		tvGrade = (TextView)findViewById(R.id.tvGrade);
		tvClass = (TextView)findViewById(R.id.tvClass);
		tvSubject = (TextView)findViewById(R.id.tvSubject);
		tvManager = (TextView)findViewById(R.id.tvManager);
		tvRemark = (TextView)findViewById(R.id.tvRemark);
		txtRemark = (EditText)findViewById(R.id.txtRemark);
	}
	
	private void getTeacherInfo(){
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().TeacherInfo(self, handler, R.id.tvName, teacherid);
	}
	
	/**
	 * The sex value that setInfo sends: filled by setView from the profile, then changed by the
	 * tvMan and tvWoman taps.
	 */
	private String sex = "";
	private void setView(TeacherInfoModel tModel){
		String picUrl = tModel.getPic();
		imgPic.setTag(picUrl);
		LoaderPicToView.getInstance().addTask(picUrl, imgPic);
		LoaderPicToView.getInstance().doTask();
		tvName.setText(tModel.getName());
		sex = tModel.getSex();
		if(sex.equals("男")){
			tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
			tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
		}
		else if(!sex.equals("女")){
			// an empty or other value: neither, as it is sent back unchanged
			tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
			tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
		}
		else{
			tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
			tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
		}
		tvPhone.setText(tModel.getPhone());
		tvGrade.setText(tModel.getGrade());
		tvClass.setText(tModel.getClazz());
		tvSubject.setText(tModel.getSubject());
		// "isheadtea" is "是" for a head teacher.
		tvManager.setText(tModel.getManager().equals("是") ? "班主任" : "");
		tvRemark.setText(tModel.getRemark());
		txtRemark.setText(tModel.getRemark());
		
		// Click listeners and the edit controls are set up only after a successful load, so before
		// that the form cannot be edited.
		imgPic.setOnClickListener(this);
		imgWrite.setOnClickListener(this);
		imgWrite.setVisibility(View.VISIBLE);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);
		tvMan.setOnClickListener(this);
		tvWoman.setOnClickListener(this);
		// The read-only remark is hidden and the EditText, filled with the same remark, takes its
		// place.
		tvRemark.setVisibility(View.GONE);
		txtRemark.setVisibility(View.VISIBLE);
		tvMan.setTextColor(Color.BLACK);
		tvWoman.setTextColor(Color.BLACK);
		txtRemark.setTextColor(Color.BLACK);
	}
	
	/**
	 * msg.what: tvName loads the details, imgWrite uploads the picture, txtRemark saves sex and
	 * remark.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
				case R.id.tvName:
					TeacherInfoResult model = MyHttpJson.getInstance().TeacherInfo(result);
					if(model.getResultCode()==1){
						tModel = model.getTeacherInfo();
						setView(tModel);
					}
					else{
						// Only a failed profile load brings back the refresh button; the upload
						// and save replies bring back btnOK instead.
						btnRefresh.setClickable(true);
						btnRefresh.setVisibility(View.VISIBLE);
						showToast("请检查网络");
					}
					break;
				case R.id.imgWrite:
					// btnOK was hidden for the upload and comes back whether or not it succeeded.
					btnOK.setVisibility(View.VISIBLE);
					String picurl = MyHttpJson.getInstance().StudentPic(result);
					// An empty url is treated as failure; on success the cached image for the old
					// picture url is dropped before the new url is stored in the user model.
					if(!picurl.equals("")){
						ImageCache.removeImage(MainApp.appStatus.getUserModel().getUserPic());
						MainApp.appStatus.getUserModel().setUserPic(picurl);
						showToast("头像修改成功");
					}
					else{
						showToast("请检查网络");
					}
					break;
				case R.id.txtRemark:
					btnOK.setVisibility(View.VISIBLE);
					BaseResult rModel = MyHttpJson.getInstance().Base(result);
					if(rModel.getResultCode()==1){
						showToast("信息修改成功");
					}
					else{
						showToast("请检查网络");
					}
					break;
			}
		}
	};
	
	private String initPicFile(){
		Date date = new Date(System.currentTimeMillis());
		// The name is DateUtil's text for the current time plus ".jpg", and the returned path adds
		// ".cach", giving "<time>.jpg.cach" under Path_Temp.
		String dateName = DateUtil.formatFileName(date)+".jpg";
		File dir=new File(MainApp.Path_Temp);
		// The temp folder is created if needed, so the crop output file can be written there.
		if(!dir.exists()){
			dir.mkdirs();
		}
		return MainApp.Path_Temp + "/" + dateName + ".cach";
	}
	
	private void setInfo(){
		btnOK.setVisibility(View.GONE);
		showDialog();
		// Sends the current sex field and the remark text exactly as typed for this teacher.
		MyHttpPost.getInstance().SetTeacherInfo(self, handler, R.id.txtRemark, teacherid, sex, txtRemark.getText().toString());
	}
	
	private void setPic(){
		// The crop is shown from its file before the upload, so the new picture appears while the
		// request is pending.
		imgPic.setImageBitmap(ImageCache.getImageFromFile(imgFile.getAbsolutePath()));
		btnOK.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SetTeacherPic(self, handler, R.id.imgWrite, teacherid, imgFile);
	}
	
	private File imgFile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on every result, cancel included, undoing the disable set when the picker was
		// opened.
		imgWrite.setClickable(true);
		// On cancel neither step runs and super.onActivityResult is not called.
		if(resultCode != RESULT_CANCELED){
			// Request 2 is the gallery pick, request 3 the finished crop.
			if(requestCode==2){
				// The picked image's uri is passed to the crop, which writes to a new imgFile.
				cropPhoto(data.getData());
			}
			if(requestCode==3){
				setPic();
			}
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Crops to a square 120×120 JPEG written to imgFile.
	 */
	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("outputX", 120);// 输出图片大小
		intent.putExtra("outputY", 120);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		// Each crop gets a new file name, and imgFile points at it for setPic once request 3
		// returns.
		String fileName = initPicFile();
		imgFile = new File(fileName);
		Uri fileUri = Uri.fromFile(imgFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);// 传入目标文件
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.imgPic:
			case R.id.imgWrite:
				// Disabled until onActivityResult runs, so a second tap cannot open another
				// picker.
				imgWrite.setClickable(false);
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
				break;
			case R.id.tvMan:
				// Changes only the local value and icons; nothing is saved until btnOK.
				sex = "男";
				tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
				tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
				break;
			case R.id.tvWoman:
				sex = "女";
				tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
				tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
				break;
			case R.id.btnOK:
				setInfo();
				break;
			case R.id.btnRefresh:
				getTeacherInfo();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}

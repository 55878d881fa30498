/*
 * Shows one student's profile, loaded from the server and drawn by setView. With no student id
 * given it loads the signed-in user's own record, making the photo, sex and remark editable. Any
 * other student gets a phone link and the btnGZ/btnQXGZ pair. Every request goes through
 * MyHttpPost with a view id as its tag, and the single handler routes each reply by that tag. A
 * new photo travels through a gallery pick (request 2), a crop into imgFile (request 3), and then
 * an upload in setPic.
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
import com.eldelia.teacher.model.StudentInfoModel;
import com.eldelia.teacher.model.StudentInfoResult;
import com.eldelia.teacher.util.DateUtil;
import com.eldelia.teacher.util.ImageCache;
import com.eldelia.teacher.util.LoaderPicToView;

import java.io.File;
import java.util.Date;

public class StudentInfo extends BaseActivity {
	private int studentid;
	/**
	 * Set only when the studentid extra is 0; setView uses it to choose between the editable
	 * layout and the follow buttons.
	 */
	private boolean isSelf;
	private TextView tvName, tvMan, tvWoman, tvPhone, tvGrade, tvClass, tvStudentNum, tvRemark;
	private ImageView imgPic, imgWrite;
	private EditText txtRemark;
	private StudentInfoModel sModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.studentinfo);
		super.onCreate(savedInstanceState);
		
		studentid = getIntent().getExtras().getInt("studentid");
		initView();
		// A zero id is replaced by the signed-in user's id, so the same request loads the user's
		// own record.
		if(studentid==0){
			studentid = MainApp.appStatus.getUserModel().getUserID();
			isSelf = true;
		}
		getStudentInfo();
	}
	
	private void initView() {
		tvTitle.setText("学生个人信息");
		btnBack.setVisibility(View.VISIBLE);
		imgPic = (ImageView)findViewById(R.id.imgPic);
		imgWrite = (ImageView)findViewById(R.id.imgWrite);
		tvName = (TextView)findViewById(R.id.tvName);
		tvMan = (TextView)findViewById(R.id.tvMan);
		tvWoman = (TextView)findViewById(R.id.tvWoman);
		tvPhone = (TextView)findViewById(R.id.tvPhone);
		tvGrade = (TextView)findViewById(R.id.tvGrade);
		tvClass = (TextView)findViewById(R.id.tvClass);
		tvStudentNum = (TextView)findViewById(R.id.tvStudentNum);
		tvRemark = (TextView)findViewById(R.id.tvRemark);
		txtRemark = (EditText)findViewById(R.id.txtRemark);
	}
	
	private void getStudentInfo(){
		// Hidden while the request runs; the handler shows it again, clickable, only when the load
		// fails.
		btnRefresh.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().StudentInfo(self, handler, R.id.tvName, studentid);
	}
	
	/**
	 * The current sex choice: seeded from the server in setView, replaced by taps on tvMan or
	 * tvWoman, and sent as it stands by setInfo.
	 */
	private String sex = "";
	private void setView(StudentInfoModel sModel){
		String picUrl = sModel.getPic();
		// The URL is kept as the view's tag, then the load is queued and started through
		// LoaderPicToView.
		imgPic.setTag(picUrl);
		LoaderPicToView.getInstance().addTask(picUrl, imgPic);
		LoaderPicToView.getInstance().doTask();
		tvName.setText(sModel.getName());
		sex = sModel.getSex();
		// An empty or other value shows neither option as checked, as it is sent back unchanged.
		if(sex.equals("男")){
			tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
			tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
		}
		else if(!sex.equals("女")){
			tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
			tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
		}
		else{
			tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
			tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
		}
		tvPhone.setText(sModel.getPhone());
		tvGrade.setText(sModel.getGrade());
		tvClass.setText(sModel.getClazz());
		tvStudentNum.setText(sModel.getStudentNum());
		tvRemark.setText(sModel.getRemark());
		txtRemark.setText(sModel.getRemark());
		
		// Own profile: the photo and the sex options respond to taps, the read-only remark is
		// swapped for the editable one, and btnOK saves.
		if(isSelf){
			imgPic.setOnClickListener(this);
			imgWrite.setOnClickListener(this);
			imgWrite.setVisibility(View.VISIBLE);
			btnOK.setVisibility(View.VISIBLE);
			btnOK.setOnClickListener(this);
			tvMan.setOnClickListener(this);
			tvWoman.setOnClickListener(this);
			tvRemark.setVisibility(View.GONE);
			txtRemark.setVisibility(View.VISIBLE);
			tvMan.setTextColor(Color.BLACK);
			tvWoman.setTextColor(Color.BLACK);
			txtRemark.setTextColor(Color.BLACK);
		}
		else{
			// the caller's list hands over the student's gz: 1 followed
			(getIntent().getIntExtra("gz", 0) == 1 ? btnQXGZ : btnGZ).setVisibility(View.VISIBLE);
			// Another student: tapping the phone number opens the dialer, and the follow buttons
			// handle following.
			btnGZ.setOnClickListener(this);
			tvPhone.setOnClickListener(this);
		}
	}
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			hideDialog();
			// Each reply first closes the progress dialog; msg.what carries the tag the request
			// was sent with.
			String result = msg.obj.toString();
			switch (msg.what) {
				case R.id.tvName:
					StudentInfoResult model = MyHttpJson.getInstance().StudentInfo(result);
					if(model.getResultCode()==1){
						sModel = model.getStudentInfo();
						setView(sModel);
					}
					else{
						// The load failed, so the refresh button is offered; its tap calls
						// getStudentInfo again.
						btnRefresh.setClickable(true);
						btnRefresh.setVisibility(View.VISIBLE);
						showToast("请检查网络");
					}
					break;
				case R.id.imgWrite:
					btnOK.setVisibility(View.VISIBLE);
					// An empty URL means the upload failed. On success, the cached image under the
					// old picture URL is dropped and the new URL is stored in the user model, so
					// later loads fetch the new photo.
					String picurl = MyHttpJson.getInstance().StudentPic(result);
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
					// setInfo hid btnOK; it comes back here whatever the outcome.
					btnOK.setVisibility(View.VISIBLE);
					BaseResult rModel = MyHttpJson.getInstance().Base(result);
					if(rModel.getResultCode()==1){
						showToast("信息修改成功");
					}
					else{
						showToast("请检查网络");
					}
					break;
				case R.id.btnQXGZ:
					// Only one of btnGZ and btnQXGZ is meant to be visible. The tapped one is
					// hidden before its request; success shows the other one, and failure shows
					// the tapped one again.
					BaseResult qxgzModel = MyHttpJson.getInstance().Base(result);
					if(qxgzModel.getResultCode()==1){
						btnGZ.setVisibility(View.VISIBLE);
						showToast("已取消关注");
					}
					else{
						btnQXGZ.setVisibility(View.VISIBLE);
						showToast("请检查网络");
					}
					break;
				case R.id.btnGZ:
					BaseResult gzModel = MyHttpJson.getInstance().Base(result);
					if(gzModel.getResultCode()==1){
						btnQXGZ.setVisibility(View.VISIBLE);
						showToast("已关注");
					}
					else{
						btnGZ.setVisibility(View.VISIBLE);
						showToast("请检查网络");
					}
					break;
			}
		}
	};
	
	/**
	 * Builds a temp file path from the current time. DateUtil.formatFileName gives the base name,
	 * then .jpg and .cach are appended, so a formatted name X becomes Path_Temp/X.jpg.cach. The
	 * folder is created if missing.
	 */
	private String initPicFile(){
		Date date = new Date(System.currentTimeMillis());
		String dateName = DateUtil.formatFileName(date)+".jpg";
		File dir=new File(MainApp.Path_Temp);
		if(!dir.exists()){
			dir.mkdirs();
		}
		return MainApp.Path_Temp + "/" + dateName + ".cach";
	}
	
	private void setGZ(){
		btnGZ.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SetStudentGZ(self, handler, R.id.btnGZ, studentid);
	}
	
	private void setQXGZ(){
		btnQXGZ.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SetStudentQXGZ(self, handler, R.id.btnQXGZ, studentid);
	}
	
	private void setInfo(){
		btnOK.setVisibility(View.GONE);
		showDialog();
		// Sends the current sex choice together with the remark text as typed.
		MyHttpPost.getInstance().SetStudentInfo(self, handler, R.id.txtRemark, studentid, sex, txtRemark.getText().toString());
	}

	
	/**
	 * Shows the cropped file at once, then uploads that same file. imgFile must already have been
	 * set by cropPhoto.
	 */
	private void setPic(){
		imgPic.setImageBitmap(ImageCache.getImageFromFile(imgFile.getAbsolutePath()));
		btnOK.setVisibility(View.GONE);
		showDialog();
		MyHttpPost.getInstance().SetStudentPic(self, handler, R.id.imgWrite, studentid, imgFile);
	}
	
	/**
	 * Target of the crop: set in cropPhoto and read by setPic when request 3 returns.
	 */
	private File imgFile;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-enabled for every result, including a cancel, because onClick disabled it. A
		// cancel (RESULT_CANCELED) does nothing else.
		imgWrite.setClickable(true);
		if(resultCode != RESULT_CANCELED){
			// Request 2 is the gallery pick started in onClick; the chosen image goes on to
			// cropping, which returns as request 3.
			if(requestCode==2){
				cropPhoto(data.getData());
			}
			if(requestCode==3){
				setPic();
			}
					
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Asks for a square crop scaled to 120 by 120. With return-data false, the image is written to
	 * imgFile through EXTRA_OUTPUT rather than returned inside the intent.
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
				imgWrite.setClickable(false);
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The pick returns to onActivityResult as request 2.
				startActivityForResult(intent, 2);
				break;
			case R.id.tvMan:
				sex = "男";
				tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
				tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
				break;
			case R.id.tvWoman:
				sex = "女";
				tvMan.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_no, 0, 0, 0);
				tvWoman.setCompoundDrawablesWithIntrinsicBounds(R.drawable.teacherlist_item_ok, 0, 0, 0);
				break;
			case R.id.tvPhone:
				String s = tvPhone.getText().toString().trim();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still
				// places the call.
				Intent myIntentDial = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+s));
				startActivity(myIntentDial);
				break;
			case R.id.btnOK:
				setInfo();
				break;
			case R.id.btnQXGZ:
				setQXGZ();
				break;
			case R.id.btnGZ:
				setGZ();
				break;
			case R.id.btnRefresh:
				getStudentInfo();
				break;
			default:
				super.onClick(v);
				break;
		}
	}
}

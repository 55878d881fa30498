/*
 * Handles sign-in for a chosen school and, when the device is online, checks for a newer APK
 * first. At startup the app shows its version and asks for public info; then it either runs the
 * update check or, if offline, goes straight to initLogin. initLogin fills in saved credentials
 * and logs in automatically, or opens MainTab from the cached user when offline. All server and
 * download replies come to a single handler keyed by view ids. Login and password recovery both
 * need a selected schoolModel, whose IP is copied into ServerIP.SchoolIP before use.
 */
package com.eldelia.teacher.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.SPM;
import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.APKModel;
import com.eldelia.teacher.model.APKResult;
import com.eldelia.teacher.model.LoginResult;
import com.eldelia.teacher.model.PubInfoResult;
import com.eldelia.teacher.model.SchoolListResult;
import com.eldelia.teacher.model.SchoolModel;
import com.eldelia.teacher.model.UserModel;
import com.eldelia.teacher.util.LoaderApk;
import com.eldelia.teacher.util.NetworkUtil;

import java.util.List;

public class Login extends BaseActivity
{
	/**
	 * Progress dialog for the APK download; the handler's download cases update and dismiss it.
	 */
	private ProgressDialog dialog;
	private LoaderApk loaderAPK;

	private LinearLayout layLogin;

	private TextView tvSchoolName, tvAPKVerson, tvPubTel;
	private EditText txtLoginName, txtPwd;
	private Button btnForgetPwd, btnLogin;
	private TextView tvStart;

	/**
	 * Built by setSchool; once it exists, tapping the school name shows this picker instead of
	 * opening SchoolList.
	 */
	private Dialog schoolDialog;
	private List<SchoolModel> schoolList;
	private SchoolModel schoolModel;

	private String loginName, pwd, pwdMD5;

	private APKModel apkModel;

	/**
	 * Cleared when a school-list reply arrives; while it is true, tapping the school name only
	 * shows a toast.
	 */
	private boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.login);

		super.onCreate(savedInstanceState);

		initView();

		initData();

		// Online, login waits until the update check has been answered or declined; offline, it
		// goes straight to login.
		if (NetworkUtil.isConnected(self))
			UPAPK();
		else
			initLogin();
	}

	private void initView()
	{
		layLogin = (LinearLayout) findViewById(R.id.layLogin);

		tvSchoolName = (TextView) findViewById(R.id.tvSchoolName);
		tvSchoolName.setOnClickListener(this);

		txtLoginName = (EditText) findViewById(R.id.txtLoginName);
		txtPwd = (EditText) findViewById(R.id.txtPwd);

		btnForgetPwd = (Button) findViewById(R.id.btnForgetPwd);
		btnForgetPwd.setOnClickListener(this);

		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(this);

		tvAPKVerson = (TextView) findViewById(R.id.tvAPKVerson);
		tvPubTel = (TextView) findViewById(R.id.tvPubTel);
		tvStart = (TextView) findViewById(R.id.tvStart);
	}

	private void initData()
	{
		String verson = getAppVersionName();
		tvAPKVerson.setText("版本" + verson);

		getPubInfo();
	}

	private void UPAPK()
	{
		MyHttpPost.getInstance().UPAPK(self, handler, R.id.tvStart);
	}

	private void downloadAPK()
	{
		dialog = new ProgressDialog(self);
		dialog.setMessage("正在下载新版本,请稍候...");
		dialog.show();

		loaderAPK.downLoad(apkModel.getApkVersion(), apkModel.getApkUrl());
	}

	/**
	 * The form is only filled in, and login only attempted, when both the saved user name and the
	 * saved password are non-empty; otherwise the user types them in.
	 */
	private void initLogin()
	{
		tvStart.setVisibility(View.GONE);
		tvStart.setBackgroundResource(R.drawable.login_login);
		layLogin.setVisibility(View.VISIBLE);

		String loginname = SPM.getStringValue(self, "Key_UserName");
		String pwd = SPM.getPassword(self);
		if (!loginname.equals("") && !pwd.equals(""))
		{
			txtLoginName.setText(loginname);
			txtPwd.setText(pwd);

			UserModel userModel = MainApp.appStatus.getUserModel();
			// A user cached from an earlier session restores the school and defaults the class to
			// the first one in the list.
			if (userModel != null)
			{
				schoolModel = new SchoolModel();
				schoolModel.setSchoolID(userModel.getSchoolID());
				schoolModel.setSchoolName(userModel.getSchoolName());
				schoolModel.setSchoolIP(userModel.getSchoolIP());

				if (!userModel.getClassList().isEmpty())
					userModel.setClassModel(userModel.getClassList().get(0));

				tvSchoolName.setText(schoolModel.getSchoolName());
			}

			if (NetworkUtil.isConnected(self))
			{
				login();
			}
			else
			{
				// Offline, entry is only possible with a cached user; it skips the server and
				// opens MainTab directly.
				if (userModel != null)
				{
					ServerIP.SchoolIP = new String(schoolModel.getSchoolIP());
					startActivity(new Intent(self, MainTab.class));
					finish();
				}
			}
		}
	}

	private void setSchool(List<SchoolModel> myList)
	{
		schoolList = myList;

		// The names are built in the same order as the list, so the index the picker returns maps
		// straight back to a SchoolModel.
		String[] schoolNames = new String[schoolList.size()];
		for (int i = 0; i < schoolList.size(); i++)
		{
			schoolNames[i] = schoolList.get(i).getSchoolName();
		}

		schoolDialog = new AlertDialog.Builder(this).setItems(schoolNames,
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						schoolModel = schoolList.get(which);
						tvSchoolName.setText(schoolModel.getSchoolName());
					}
				}).create();

		// The first school is preselected so a school is chosen even if the picker is never
		// opened.
		schoolModel = schoolList.get(0);
		tvSchoolName.setText(schoolModel.getSchoolName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// The request code matches the one getSchoolList uses; a cancelled pick or a missing
		// intent leaves the current school as it is.
		case R.id.tvSchoolName:
			if (resultCode == RESULT_OK && data != null)
			{
				schoolModel = (SchoolModel) data.getExtras().getSerializable(
						"school");
				tvSchoolName.setText(schoolModel.getSchoolName());
			}
			break;
		}
	}

	private void login()
	{
		loginName = txtLoginName.getText().toString();
		pwd = txtPwd.getText().toString();
		// Checks run in order (school, then user name, then password), and only the first missing
		// item is reported.
		if (schoolModel == null)
			showToast("请选择学校");
		else
		{
			if (loginName.equals(""))
			{
				showToast("请输入办理业务的手机号码");
			}
			else
			{
				if (pwd.equals(""))
				{
					showToast("请输入密码");
				}
				else
				{
					tvStart.setVisibility(View.VISIBLE);
					// Disabled until the login reply re-enables it, so the request cannot be sent
					// twice.
					btnLogin.setClickable(false);

					pwdMD5 = pwd;

					ServerIP.SchoolIP = new String(schoolModel.getSchoolIP());

					// 登录
					MyHttpPost.getInstance().Login(self, handler, R.id.btnLogin,
							loginName, pwdMD5);
				}
			}
		}
	}

	private void getSchoolList()
	{
		Intent i = new Intent(self, SchoolList.class);
		startActivityForResult(i, R.id.tvSchoolName);
	}

	private void getPubInfo()
	{
		MyHttpPost.getInstance().PubInfo(self, handler, R.id.tvPubTel);
	}

	/**
	 * Returns an empty string when the package info cannot be read.
	 */
	private String getAppVersionName()
	{
		String s = "";
		try
		{
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			if (pi != null)
			{
				s = pi.versionName;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return s;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.tvSchoolName:
			if (schoolDialog != null)
				schoolDialog.show();
			else
			{
				if (loading)
				{
					showToast("正在获取学校列表");
				}
				else
				{
					getSchoolList();
					showToast("正在获取学校列表");
				}
			}
			break;
		case R.id.btnForgetPwd:
			if (schoolModel == null)
			{
				showToast("请选择学校");
			}
			else
			{
				ServerIP.SchoolIP = new String(schoolModel.getSchoolIP());
				Intent intent = new Intent(self, ForgetPwd.class);
				startActivity(intent);
			}
			break;
		case R.id.btnLogin:
			login();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Bytes in one megabyte (1,048,576), used for the download size shown.
	 */
	private int MB = 1 * 1024 * 1024;

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			String result = msg.obj.toString();
			switch (msg.what)
			{
			case R.id.tvSchoolName:
			{
				loading = false;

				// 获得学校信息
				SchoolListResult sModel = MyHttpJson.getInstance().SchoolList(
						result);
				if (sModel.getResultCode() == 1)
				{
					setSchool(sModel.getSchoolList());
				}
				else
				{
					if (sModel.getResultCode() == 0)
					{
						showToast("还没有学校");
					}
					else
					{
						showToast("请检查网络");
					}
				}
			}
				break;
			case R.id.btnLogin:
				tvStart.setVisibility(View.GONE);
				btnLogin.setClickable(true);
				// 登录
				LoginResult tModel = MyHttpJson.getInstance().Login(result);
				// Result codes: 1 is success, 0 is a wrong name or password, -1 is no login
				// permission, and anything else is reported as a network problem.
				if (tModel.getResultCode() == 1)
				{
					UserModel userModel = tModel.getUserModel();
					// The server's user record is filled in with the chosen school and the typed
					// credentials before being saved and stored in MainApp.appStatus.
					userModel.setSchoolID(schoolModel.getSchoolID());
					userModel.setSchoolName(schoolModel.getSchoolName());
					userModel.setSchoolIP(schoolModel.getSchoolIP());
					userModel.setLoginName(loginName);
					userModel.setPwd(pwd);

					SPM.setStringValue(self, "Key_UserName", loginName);
					SPM.setPassword(self, pwd);

					userModel.setPwdMD5(pwdMD5);

					MainApp.appStatus.setUserModel(userModel);
					if (!userModel.getClassList().isEmpty())
						MainApp.appStatus.getUserModel().setClassModel(
								userModel.getClassList().get(0));

					startActivity(new Intent(self, MainTab.class));
					// Finishing stops the back button from returning to the login screen.
					finish();
				}
				else
				{
					if (tModel.getResultCode() == 0)
					{
						showToast("用户名或密码错误");
					}
					else if (tModel.getResultCode() == -1)
					{
						showToast("无权限登录");
					}
					else
					{
						showToast("请检查网络");
					}
				}
				break;
			case R.id.tvPubTel:
				// 获得公共信息
				PubInfoResult pModel = MyHttpJson.getInstance().PubInfo(result);
				// On any other result code the phone text is left as it is.
				if (pModel.getResultCode() == 1)
				{
					tvPubTel.setText(pModel.getPubInfoModel().getTel());
				}
				break;
			case R.id.tvStart:
			{
				// 版本更新
				APKResult uModel = MyHttpJson.getInstance().UPAPK(result);
				// A failed check or a version that is not higher lets login go ahead; only a
				// higher version shows the update prompt.
				if (uModel.getResultCode() == 1)
				{
					apkModel = uModel.getApkModel();
					// The loader gets this handler, and the btnOK, btnNO and tvTitle cases below
					// act on the progress dialog created in downloadAPK.
					loaderAPK = new LoaderApk(self, handler);
					String versionName = apkModel.getApkVersion();
					if (loaderAPK.isHigherAPK(versionName)) // 比较版本
					{
						MyDialog dialog = new MyDialog(self, apkModel
								.getApkDescription());
						dialog.show();
					}
					else
					{
						initLogin();
					}
				}
				else
				{
					initLogin();
				}
			}
				break;
			case R.id.btnOK:
				showToast(result);

				if (dialog.isShowing())
					dialog.dismiss();

				MainApp.instance.exitApp();
				break;
			case R.id.btnNO:
				initLogin();

				showToast(result);

				if (dialog.isShowing())
					dialog.dismiss();
				break;
			case R.id.tvTitle:
				// 下载进度
				float fileLength = (int) (100f * msg.arg1 / MB) / 100f;
				int downLength = (int) (msg.arg2 * 100L / msg.arg1);
				dialog.setMessage("共" + fileLength + "M,已下载" + downLength + "%");
				break;
			}
		}
	};

	/**
	 * Update prompt showing the server's description: OK starts the download and NO carries on to
	 * login.
	 */
	private final class MyDialog extends Dialog
	{
		private TextView tvDescription;

		private String description;

		private MyDialog(Context context, String description)
		{
			super(context);

			this.description = description;
		}

		protected void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);

			Window win = this.getWindow();
			// A transparent window background leaves only the upapk layout visible.
			win.setBackgroundDrawable(new ColorDrawable(
					Color.TRANSPARENT));

			setContentView(R.layout.upapk);

			tvDescription = (TextView) findViewById(R.id.tvDescription);
			tvDescription.setText(description);

			Button btnOK = (Button) findViewById(R.id.btnOK);
			btnOK.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();

					downloadAPK();
				}
			});

			Button btnNO = (Button) findViewById(R.id.btnNO);
			btnNO.setOnClickListener(new android.view.View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dismiss();

					initLogin();
				}
			});
		}
	}
}

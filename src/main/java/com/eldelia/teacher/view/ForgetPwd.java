/*
 * Resets a password by phone in two server round trips. A tap on the code label sends the typed
 * number to request an SMS code, and the OK button then submits that number with the code and the
 * new password typed twice. Both requests go through MyHttpPost with the shared handler, and each
 * passes a view id as its tag. The handler parses each reply by that tag and shows a toast for its
 * result code. Only a successful code request shows the OK button, so the reset step comes after
 * the code step.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;

public class ForgetPwd extends BaseActivity {

	/**
	 * Set only in getSMSCode and sent later with the reset. Editing the phone box after asking for
	 * a code has no effect until a new code is requested.
	 */
	private String phoneNum = "";
	private String smsCode = "";
	private EditText txtPhoneNum;
	private EditText txtSMSCode;
	private EditText txtPwdNew;
	private EditText txtPwdNew2;
	private TextView tvGetSMSCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.forgetpwd);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		tvTitle.setText("找回密码");
		btnBack.setVisibility(View.VISIBLE);
		txtPhoneNum = (EditText) findViewById(R.id.txtPhoneNum);
		txtSMSCode = (EditText) findViewById(R.id.txtSMSCode);
		tvGetSMSCode = (TextView) findViewById(R.id.tvGetSMSCode);
		txtPwdNew = (EditText) findViewById(R.id.txtPwdNew);
		txtPwdNew2 = (EditText) findViewById(R.id.txtPwdNew2);

		tvGetSMSCode.setOnClickListener(this);
	}

	private void getSMSCode() {
		phoneNum = txtPhoneNum.getText().toString();
		// An empty number sends nothing and shows no message.
		if (!phoneNum.equals("")) {
			showDialog();
			// R.id.txtPhoneNum serves only as the tag that comes back as msg.what in the handler.
			MyHttpPost.getInstance().getSMSCode(self , handler, R.id.txtPhoneNum, phoneNum);
		}
	}

	private boolean forgetPwd() {
		String smsCode = txtSMSCode.getText().toString();
		String pwdNew = txtPwdNew.getText().toString();
		String pwdNew2 = txtPwdNew2.getText().toString();

		// The checks run in order and stop at the first failure. For example, an empty code with
		// empty passwords shows only the code prompt.
		if (smsCode.equals("")) {
			showToast("请输入验证码");
		} else if (pwdNew.equals("")) {
			showToast("请输入新密码");
		} else if (!pwdNew.equals(pwdNew2)) {
			showToast("两次密码不一致");
		} else {
			// The button stays hidden until the handler's R.id.btnOK branch shows it again, so no
			// second submit can start while one is pending.
			btnOK.setVisibility(View.GONE);
			showDialog();
			MyHttpPost.getInstance().ForgetPwd(self , handler, R.id.btnOK, phoneNum, smsCode, pwdNew);
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvGetSMSCode:
			getSMSCode();
			break;
		case R.id.btnOK:
			forgetPwd();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// The dialog is hidden for every reply before the tag is checked, including tags
			// neither branch handles.
			hideDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.txtPhoneNum:// 获取验证码
				BaseResult model = MyHttpJson.getInstance().Base(result);
				// For the code request, 1 means sent, -1 an unregistered number and 0 a send
				// failure; any other code is reported as a network problem.
				if (model.getResultCode() == 1) {
					btnOK.setVisibility(View.VISIBLE);
					showToast("验证码发送成功");
				} else if (model.getResultCode() == -1) {
					showToast("此手机号未注册");
				} else if (model.getResultCode() == 0) {
					showToast("验证码发送失败");
				} else {
					showToast("请检查网络");
				}
				break;
			case R.id.btnOK:// 修改密码
				btnOK.setVisibility(View.VISIBLE);
				BaseResult pwdModel = MyHttpJson.getInstance().Base(result);
				// Besides the codes used by the SMS step, -3 is a wrong code, -4 an expired code
				// and -5 no code requested.
				if (pwdModel.getResultCode() == 1) {
					showToast("修改密码成功");
				} else if (pwdModel.getResultCode() == 0) {
					showToast("修改密码失败");
				} else if (pwdModel.getResultCode() == -1) {
					showToast("此手机号未注册");
				} else if (pwdModel.getResultCode() == -3) {
					showToast("验证码错误");
				} else if (pwdModel.getResultCode() == -4) {
					showToast("验证码超时,请重新获取验证码");
				} else if (pwdModel.getResultCode() == -5) {
					showToast("未获取验证码");
				} else {
					showToast("请检查网络");
				}
				break;
			}

		}
	};

}

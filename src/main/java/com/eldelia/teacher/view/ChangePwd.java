/*
 * Changes the password. changePwd checks the three fields locally, then hides btnOK, shows the
 * wait dialog and sends the change through MyHttpPost, whose reply reaches the handler with what
 * R.id.btnOK. The handler restores btnOK, parses the reply with MyHttpJson.Base and acts on its
 * result code; on success it saves the new password and closes the screen.
 */
package com.eldelia.teacher.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.SPM;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;

//修改密码
public class ChangePwd extends BaseActivity {

	private EditText txtPwdOld;
	private EditText txtPwdNew;
	private EditText txtPwdNew2;
	/**
	 * Kept in a field because the handler runs after the request and needs the value that was
	 * sent.
	 */
	private String pwdNew = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.changepwd);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		tvTitle.setText("修改密码");
		btnBack.setVisibility(View.VISIBLE);
		btnOK.setVisibility(View.VISIBLE);
		btnOK.setOnClickListener(this);
		txtPwdOld = (EditText) findViewById(R.id.txtPwdOld);
		txtPwdNew = (EditText) findViewById(R.id.txtPwdNew);
		txtPwdNew2 = (EditText) findViewById(R.id.txtPwdNew2);
	}

	private void changePwd() {
		String pwdOld = txtPwdOld.getText().toString();
		pwdNew = txtPwdNew.getText().toString();
		String pwdNew2 = txtPwdNew2.getText().toString();

		// Checks run in order (old password empty, new password empty, confirmation mismatch), and
		// only the first failing one is shown. Values are not trimmed, so spaces count.
		if (pwdOld.equals("")) {
			showToast("请输入原密码");
		} else if (pwdNew.equals("")) {
			showToast("请输入新密码");
		} else if (!pwdNew.equals(pwdNew2)) {
			showToast("两次密码不一致");
		} else {
			// Hiding the button blocks a second submit while the request is in flight; the handler
			// shows it again.
			btnOK.setVisibility(View.GONE);
			showDialog();
			MyHttpPost.getInstance().ChangePwd(self, handler, R.id.btnOK, pwdOld, pwdNew);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			changePwd();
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

			hideDialog();
			String result = msg.obj.toString();
			switch (msg.what) {
			case R.id.btnOK:// 修改密码
				btnOK.setVisibility(View.VISIBLE);
				BaseResult model = MyHttpJson.getInstance().Base(result);
				// Code 1 is success, 0 means the old password was wrong, and any other code gives
				// the network toast.
				if (model.getResultCode() == 1) {
					// The saved password is the one Login fills in next time.
					SPM.setPassword(self, pwdNew);
					showToast("修改密码成功");
					finish();
				} else if (model.getResultCode() == 0) {
					showToast("原密码错误");
				} else {
					showToast("请检查网络");
				}
				break;
			}
		}
	};

}

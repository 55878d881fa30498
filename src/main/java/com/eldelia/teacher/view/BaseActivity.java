/*
 * Base for the app's screens. After super.onCreate it looks up the shared title views, wires each
 * one it finds to this activity's onClick, and registers the activity with MainApp.appStatus until
 * onDestroy. It also gives subclasses a toast helper and one lazily created wait dialog.
 * Subclasses override onClick and pass ids they don't handle to super, where btnBack finishes the
 * screen.
 */
package com.eldelia.teacher.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;

/**
 * Base of every screen. The screen sets its content view before super.onCreate, so the title
 * views of view_title are found here (they stay null on screens without it).
 */
public class BaseActivity extends Activity implements View.OnClickListener
{
	/**
	 * Lets anonymous handlers and listeners in subclasses pass the activity as a Context.
	 */
	protected BaseActivity self = this;

	protected TextView tvTitle;
	protected View btnBack;
	protected View btnIcon;
	protected View btnRefresh;
	protected View btnOK;
	protected View btnGZ;
	protected View btnQXGZ;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Null on screens whose layout lacks this view.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = findTitleButton(R.id.btnBack);
		btnIcon = findTitleButton(R.id.btnIcon);
		btnRefresh = findTitleButton(R.id.btnRefresh);
		btnOK = findTitleButton(R.id.btnOK);
		btnGZ = findTitleButton(R.id.btnGZ);
		btnQXGZ = findTitleButton(R.id.btnQXGZ);

		MainApp.appStatus.addActivity(this);
	}

	@Override
	protected void onDestroy()
	{
		MainApp.appStatus.removeActivity(this);

		super.onDestroy();
	}

	private View findTitleButton(int id)
	{
		// Null when the current layout lacks the view, and a listener is set only on views that
		// exist, so subclasses must check before using optional buttons.
		View view = findViewById(id);
		if (view != null)
			view.setOnClickListener(this);
		return view;
	}

	public void showToast(String text)
	{
		Toast.makeText(self, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示等待框
	 */
	public void showDialog()
	{
		// Created on first use and reused by later calls; hideDialog only dismisses it.
		if (progressDialog == null)
		{
			// a page inside MainTab has no window of its own for a dialog: use the tab screen's
			progressDialog = new ProgressDialog(getParent() != null ? getParent() : self);
			progressDialog.setMessage("请稍候...");
		}
		progressDialog.show();
	}

	/**
	 * 关闭等待框
	 */
	public void hideDialog()
	{
		// The isShowing check lets every response handler call this even when no dialog is up.
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnBack:
			finish();
			break;
		}
	}
}

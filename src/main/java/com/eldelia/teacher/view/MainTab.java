/*
 * Hosts the four pages as embedded activities. showTab starts the page under the id "tab"+n
 * through the LocalActivityManager and puts its window into tabcontent, and the four buttons call
 * it with 1 to 4. The buttons' selection and text colour follow the shown tab, and setTagNum sets
 * each tab's count badge. On create the screen registers with MainApp.appStatus, starts the
 * background service if the setting asks for it, and opens tab 1.
 */
package com.eldelia.teacher.view;

import android.app.ActivityGroup;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.SPM;

/**
 * 主界面: the four pages, embedded; 1 LinkmanList, 2 StudentList, 3 Inquiry, 4 SchoolMessageList
 */
public class MainTab extends ActivityGroup implements View.OnClickListener
{
	private FrameLayout layContent;

	private Button[] btnTabs;
	private TextView[] tvNums;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tab);

		MainApp.appStatus.addActivity(this);

		initView();

		// The service starts only when the saved value for Key_OnService is exactly 1.
		if (SPM.getIntValue(this, SPM.Key_OnService) == 1)
			MainApp.instance.startMyService();

		showTab(1);
	}

	@Override
	protected void onDestroy()
	{
		MainApp.appStatus.removeActivity(this);

		super.onDestroy();
	}

	private void initView()
	{
		layContent = (FrameLayout) findViewById(android.R.id.tabcontent);

		btnTabs = new Button[] { (Button) findViewById(R.id.btnOne),
				(Button) findViewById(R.id.btnTwo),
				(Button) findViewById(R.id.btnThree),
				(Button) findViewById(R.id.btnFour) };
		tvNums = new TextView[] { (TextView) findViewById(R.id.tvUnreadOne),
				(TextView) findViewById(R.id.tvUnreadTwo),
				(TextView) findViewById(R.id.tvUnreadThree),
				(TextView) findViewById(R.id.tvUnreadFour) };

		for (Button btn : btnTabs)
			btn.setOnClickListener(this);
	}

	/**
	 * Tabs 1 to 3 are named cases; any other value, including 4, opens SchoolMessageList with type
	 * 0.
	 */
	private void showTab(int tab)
	{
		Intent intent;
		switch (tab)
		{
		case 1:
			intent = new Intent(this, LinkmanList.class);
			break;
		case 2:
			intent = new Intent(this, StudentList.class);
			break;
		case 3:
			intent = new Intent(this, Inquiry.class);
			break;
		default:
			intent = new Intent(this, SchoolMessageList.class);
			intent.putExtra("type", 0);
			break;
		}

		// A fixed id for each tab lets the manager reuse that tab's activity on later switches
		// instead of creating a new one.
		View page = getLocalActivityManager().startActivity("tab" + tab, intent)
				.getDecorView();
		// The container holds only the current page's window.
		layContent.removeAllViews();
		layContent.addView(page, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		for (int i = 0; i < btnTabs.length; i++)
		{
			// Button i (zero-based) belongs to tab i+1; for example, tab 3 selects btnTabs[2] and
			// greys the other three.
			btnTabs[i].setSelected(i == tab - 1);
			btnTabs[i].setTextColor(i == tab - 1 ? Color.rgb(0x1E, 0x88, 0xE5)
					: Color.DKGRAY);
		}
	}

	/**
	 * shows num on the button of tab (1-4), hidden at 0
	 */
	public void setTagNum(int tab, int num)
	{
		// tab must be 1 to 4; any other value is outside the array and throws.
		TextView tvNum = tvNums[tab - 1];
		if (num > 0)
		{
			tvNum.setText(num + "");
			tvNum.setVisibility(View.VISIBLE);
		}
		else
		{
			tvNum.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnOne:
			showTab(1);
			break;
		case R.id.btnTwo:
			showTab(2);
			break;
		case R.id.btnThree:
			showTab(3);
			break;
		case R.id.btnFour:
			showTab(4);
			break;
		}
	}
}

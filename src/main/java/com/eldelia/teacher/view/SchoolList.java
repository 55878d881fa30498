/*
 * Lists schools grouped in an ExpandableListView. getList requests them through MyHttpPost, and
 * the handler fills the adapter and expands every group. A child tap returns that SchoolModel as
 * the extra "school" with RESULT_OK. btnRefresh is hidden during a request and shown again on any
 * reply, so the list can be reloaded.
 */
package com.eldelia.teacher.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.SchoolListAdapter;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.SchoolListResult;
import com.eldelia.teacher.model.SchoolModel;

/**
 * 选择学校: the schools of the central info endpoint by city; a tap returns "school"
 */
public class SchoolList extends BaseActivity implements
		ExpandableListView.OnChildClickListener
{
	private ExpandableListView listShool;
	private SchoolListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so that BaseActivity finds the title views.
		setContentView(R.layout.schoollist);

		super.onCreate(savedInstanceState);

		initView();

		getList();
	}

	private void initView()
	{
		tvTitle.setText("选择学校");
		btnBack.setVisibility(View.VISIBLE);

		listShool = (ExpandableListView) findViewById(R.id.listShool);
		adapter = new SchoolListAdapter(self);
		listShool.setAdapter(adapter);
		listShool.setOnChildClickListener(this);
	}

	private void getList()
	{
		btnRefresh.setVisibility(View.GONE);
		showDialog();

		MyHttpPost.getInstance().SchoolList(self, handler, R.id.listShool);
	}

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			hideDialog();
			// Any reply, good or bad, brings back the reload button.
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();
			switch (msg.what)
			{
			case R.id.listShool:
				// 获得学校信息
				SchoolListResult sModel = MyHttpJson.getInstance().SchoolList(
						result);
				if (sModel.getResultCode() == 1)
				{
					adapter.setList(sModel.getSchoolGroup());
					// Every group is expanded so the schools show without a tap; the count is read
					// after setList, so it matches the new data.
					for (int i = 0; i < adapter.getGroupCount(); i++)
						listShool.expandGroup(i);
				}
				else
				{
					// Code 0 means there are no schools and other codes mean a failed request; in
					// both cases the adapter keeps what it had.
					if (sModel.getResultCode() == 0)
					{
						showToast("还没有学校");
					}
					else
					{
						showToast("请检查网络");
					}
				}
				break;
			}
		}
	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		SchoolModel school = adapter.getChild(groupPosition, childPosition);

		Intent data = new Intent();
		// Passing the model as an extra requires SchoolModel to be Serializable or Parcelable.
		data.putExtra("school", school);
		setResult(RESULT_OK, data);
		finish();

		// Returning true marks the click as handled.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnRefresh:
			getList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}

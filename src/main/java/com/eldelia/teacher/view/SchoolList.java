package com.eldelia.teacher.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.SchoolGroupModel;
import com.eldelia.teacher.model.SchoolListResult;
import com.eldelia.teacher.model.SchoolModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校: the schools of the central info endpoint by city; a tap returns "school"
 */
public class SchoolList extends BaseActivity implements
		ExpandableListView.OnChildClickListener
{
	private ExpandableListView listShool;
	private SchoolAdapter adapter;

	private List<SchoolGroupModel> groupList = new ArrayList<SchoolGroupModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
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
		adapter = new SchoolAdapter();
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
					groupList = sModel.getSchoolGroup();
					adapter.notifyDataSetChanged();
					for (int i = 0; i < groupList.size(); i++)
						listShool.expandGroup(i);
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
				break;
			}
		}
	};

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		SchoolModel school = (SchoolModel) adapter.getChild(groupPosition,
				childPosition);

		Intent data = new Intent();
		data.putExtra("school", school);
		setResult(RESULT_OK, data);
		finish();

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

	private final class SchoolAdapter extends BaseExpandableListAdapter
	{
		@Override
		public int getGroupCount()
		{
			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return groupList.get(groupPosition).getSchoolList().size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return groupList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			return groupList.get(groupPosition).getSchoolList()
					.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public boolean hasStableIds()
		{
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.schoolgroup_item, parent, false);

			TextView tvGroupName = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			tvGroupName.setText(groupList.get(groupPosition).getGroupName());

			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			if (convertView == null)
				convertView = getLayoutInflater().inflate(
						R.layout.schoollist_item, parent, false);

			TextView tvSchoolName = (TextView) convertView
					.findViewById(R.id.tvSchoolName);
			tvSchoolName.setText(((SchoolModel) getChild(groupPosition,
					childPosition)).getSchoolName());

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
	}
}

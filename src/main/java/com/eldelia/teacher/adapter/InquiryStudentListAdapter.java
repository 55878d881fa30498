/*
 * Backs an ExpandableListView in which each group is a StudentGroupModel and its children are that
 * group's students. setList replaces the groups and notifies the view. Group and child views reuse
 * holders kept in view tags: a group header shows its name and student count, and a child row
 * shows the name and queues the picture on LoaderPicToView. getSelectedList walks every group to
 * gather students marked selected, merged by id. onClick opens StudentInfo for the StudentModel it
 * reads from the clicked view's tag.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.StudentGroupModel;
import com.eldelia.teacher.model.StudentModel;
import com.eldelia.teacher.util.LoaderPicToView;
import com.eldelia.teacher.view.StudentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InquiryStudentListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private List<StudentGroupModel> list = new ArrayList<StudentGroupModel>();;
	/**
	 * Used in onClick as the source for the Intent and to start StudentInfo.
	 */
	private Context context;
	private Handler handler;
	private LayoutInflater inflater;

	public InquiryStudentListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<StudentGroupModel> list) {
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	public List<StudentGroupModel> getList() {
		return list;
	}

	/** 获取已选的学生 **/
	public List<StudentModel> getSelectedList() {
		// Keyed by student id, so a student listed in several groups is returned once. If id 7 is
		// selected in group A and again in group B, the result holds a single entry, the instance
		// from B, because the later put replaces the earlier one.
		Map<Integer, StudentModel> allChild = new HashMap<Integer, StudentModel>();
		for (StudentGroupModel sGroup : list) {
			for (StudentModel sModel : sGroup.getStudentList()) {
				// Only a selected value of exactly 1 counts; any other value is skipped.
				if (sModel.getSelected() == 1) {
					allChild.put(sModel.getId(), sModel);
				}
			}
		}
		// The result follows HashMap key order, not group or child order.
		List<StudentModel> list = new ArrayList<StudentModel>(allChild.size());
		for (int key : allChild.keySet()) {
			list.add(allChild.get(key));
		}
		return list;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// groupPosition must be a valid index into the groups, or list.get throws.
		StudentGroupModel studentGroup = list.get(groupPosition);
		return studentGroup.getStudentList().size();
	}

	@Override
	public StudentModel getChild(int groupPosition, int childPosition) {
		StudentGroupModel groupItem = list.get(groupPosition);
		return groupItem.getStudentList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is only the child position, so the same ids repeat in every group; this is
		// why hasStableIds reports false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		StudentModel model = getChild(groupPosition, childPosition);
		StudentItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (StudentItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.inquirystudentlist_item,
					parent, false);

			itemHolder = new StudentItemHolder();
			itemHolder.imgPic = ((ImageView) convertView
					.findViewById(R.id.imgPic));
			itemHolder.imgPic2 = ((ImageView) convertView
					.findViewById(R.id.imgPic2));
			itemHolder.tvName = ((TextView) convertView
					.findViewById(R.id.tvName));
			itemHolder.tvType = ((TextView) convertView
					.findViewById(R.id.tvType));
			convertView.setTag(itemHolder);
		}

		// getPic must not be null, because equals is called on it. An empty value means there is
		// no picture.
		String sPic = model.getPic();		
		itemHolder.imgPic.setTag(sPic);		
		if(!sPic.equals("")){
			LoaderPicToView.getInstance().addTask(sPic, itemHolder.imgPic);
			LoaderPicToView.getInstance().doTask();
		}else{
			// Clears the bitmap so a recycled row does not keep the previous student's picture.
			itemHolder.imgPic.setImageBitmap(null);
		}
		
		itemHolder.tvName.setText(model.getName());

		return convertView;
	}

	@Override
	public int getGroupCount() {		
		return list == null ? 0 : list.size();
	}

	@Override
	public StudentGroupModel getGroup(int groupPosition) {
		return list == null ? null : list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		StudentGroupModel model = list.get(groupPosition);
		GroupItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (GroupItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.inquirystudentgroup_item,
					parent, false);

			itemHolder = new GroupItemHolder();
			itemHolder.tvGroupName = ((TextView) convertView
					.findViewById(R.id.tvGroupName));
			convertView.setTag(itemHolder);
		}

		// A group named "Class 1" with 30 students is shown as "Class 1 [30人]".
		itemHolder.tvGroupName.setText(model.getGroupName() + " ["
				+ model.getStudentList().size() + "人]");
		return convertView;
	}

	@Override
	public boolean hasStableIds() {		
		// Ids are plain positions and change when the list changes, so they cannot be reported as
		// stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		
		// Every child is selectable, so the list reports child clicks for all rows.
		return true;
	}

	@Override
	public void onClick(View v) {
		// The three view ids share one path. The clicked view's tag must be a StudentModel, or the
		// cast fails.
		switch (v.getId()) {
		case R.id.tvName:
		case R.id.imgPic2:
		case R.id.tvType:
			StudentModel model = (StudentModel) v.getTag();
			Intent intent = new Intent(context, StudentInfo.class);
			// The "studentid" and "gz" extras carry the student's id and getGz value to
			// StudentInfo.
			intent.putExtra("studentid",model.getId());
			intent.putExtra("gz", model.getGz());
			
			context.startActivity(intent);
			break;
		}
	}

	class GroupItemHolder {
		public TextView tvGroupName;
	}

	/**
	 * getChildView fills only imgPic, imgPic2, tvName and tvType; the other fields stay null.
	 */
	class StudentItemHolder {
		public ImageView imgPic;
		public ImageView imgPic2;
		public TextView tvName;
		public TextView tvType;
		public TextView tvSMS;
		public TextView tvSelect;
		public TextView tvLink;
		public TextView tvGZ;

	}
}

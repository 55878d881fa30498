/*
 * Feeds an ExpandableListView from a list of SchoolGroupModel, each of which carries its own list
 * of SchoolModel. Group rows show the group name and child rows show the school name. setList
 * swaps the groups and triggers a redraw, after which the framework calls the count, item and view
 * methods. Both view methods reuse recycled rows through a holder stored as the view's tag.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.SchoolGroupModel;
import com.eldelia.teacher.model.SchoolModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of SchoolList: one group row per city (SchoolGroupModel), one child row per
 * SchoolModel.
 */
public class SchoolListAdapter extends BaseExpandableListAdapter {
	/**
	 * setList copies the caller's elements into this list, so adding to or removing from the
	 * caller's list later does not change what is shown.
	 */
	private List<SchoolGroupModel> list = new ArrayList<SchoolGroupModel>();
	private LayoutInflater inflater;

	public SchoolListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<SchoolGroupModel> list) {
		// A null list keeps the current groups, but the view is still refreshed.
		if (list != null) {
			this.list.clear();
			this.list.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose school list is null throws here; an empty list gives a group that expands
		// to no children.
		return list.get(groupPosition).getSchoolList().size();
	}

	@Override
	public SchoolGroupModel getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public SchoolModel getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getSchoolList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, which is why hasStableIds returns false: a group's id changes when
		// groups before it are added or removed.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only together with the group
		// position.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		SchoolGroupModel model = list.get(groupPosition);
		GroupItemHolder itemHolder;
		if (convertView != null) {
			// A recycled view carries the holder made when it was inflated, so findViewById is not
			// repeated on each bind.
			itemHolder = (GroupItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.schoolgroup_item, parent,
					false);

			itemHolder = new GroupItemHolder();
			itemHolder.tvGroupName = ((TextView) convertView
					.findViewById(R.id.tvGroupName));
			convertView.setTag(itemHolder);
		}

		// Set on every bind, because a recycled row still shows the name of the group it displayed
		// last.
		itemHolder.tvGroupName.setText(model.getGroupName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		SchoolModel model = getChild(groupPosition, childPosition);
		SchoolItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (SchoolItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.schoollist_item, parent,
					false);

			itemHolder = new SchoolItemHolder();
			itemHolder.tvSchoolName = ((TextView) convertView
					.findViewById(R.id.tvSchoolName));
			convertView.setTag(itemHolder);
		}

		itemHolder.tvSchoolName.setText(model.getSchoolName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}

	class GroupItemHolder {
		public TextView tvGroupName;
	}

	class SchoolItemHolder {
		public TextView tvSchoolName;
	}
}

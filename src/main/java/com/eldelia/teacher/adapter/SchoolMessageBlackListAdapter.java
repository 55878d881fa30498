/*
 * Lists BlackModel entries in stored order and shows only the blocked user's name in each row.
 * setList replaces the entries and addList appends to them, and both notify the view. getList
 * exposes the live list. The picture view is hidden once, when a row is first inflated, and rows
 * are reused through a holder kept in the row's tag.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.BlackModel;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageBlackListAdapter extends BaseAdapter {

	private List<BlackModel> list = new ArrayList<BlackModel>();
	private LayoutInflater inflater;

	public SchoolMessageBlackListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	// 直接添加参数
	public void setList(List<BlackModel> model) {
		// A null argument keeps the current entries but still redraws.
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing entries without checking for duplicates.
	 */
	public void addList(List<BlackModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list; changes to it show only after the next notify.
	 */
	public List<BlackModel> getList() {
		return list;
	}

	/** 获取集合data的大小 **/
	@Override
	public int getCount() {
		return list.size();
	}

	/** 获取每一个Item的数据 **/
	@Override
	public BlackModel getItem(int position) {
		return list.get(position);
	}

	/** 它用于获取Item的热好编号，与Adapter的key有关，此处我们不需要 **/
	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	/**
	 * 此方法用于返回一个View对象，他呈现了一条数据。
	 * 
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlackModel model = list.get(position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.schoolmessageblacklist_item,
					parent, false);
			// 新建实例
			itemHolder = new ItemHolder();
			itemHolder.imgPic = ((ImageView) convertView
					.findViewById(R.id.imgPic));
			itemHolder.tvUnread = ((TextView) convertView
					.findViewById(R.id.tvUnread));
			itemHolder.tvName = ((TextView) convertView
					.findViewById(R.id.tvName));
			// Hidden only at inflation; binding never makes it visible, so recycled rows stay
			// hidden too.
			itemHolder.imgPic.setVisibility(View.GONE);
			convertView.setTag(itemHolder);
		}

		itemHolder.tvName.setText(model.getBlackUserName());

		return convertView;
	}

	/**
	 * Only imgPic, tvUnread and tvName are looked up; tvDate and tvContent stay null.
	 */
	class ItemHolder {
		public ImageView imgPic;
		public TextView tvUnread;
		public TextView tvName;
		public TextView tvDate;
		public TextView tvContent;
	}
}

/*
 * Shows NoticeModel entries in stored order, each row with a title, a read marker and a date.
 * setList replaces the entries and addList appends to them, and both notify the view. Rows reuse
 * their child views through a holder kept in the row's tag.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.NoticeModel;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private List<NoticeModel> list = new ArrayList<NoticeModel>();
	private LayoutInflater inflater;

	public NoticeListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	// 直接添加参数
	public void setList(List<NoticeModel> model) {
		// A null argument keeps the current entries but still redraws.
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing entries, so earlier positions do not change.
	 */
	public void addList(List<NoticeModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/** 获取集合data的大小 **/
	@Override
	public int getCount() {
		return list.size();
	}

	/** 获取每一个Item的数据 **/
	@Override
	public NoticeModel getItem(int position) {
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
		NoticeModel model = list.get(position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			// A recycled row always carries the holder set when it was inflated.
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.noticelist_item, parent,
					false);
			// 新建实例
			itemHolder = new ItemHolder();
			itemHolder.tvNoticeTitle = ((TextView) convertView
					.findViewById(R.id.tvNoticeTitle));
			itemHolder.tvNoticeIsRead = ((TextView) convertView
					.findViewById(R.id.tvNoticeIsRead));
			itemHolder.tvNoticeDate = ((TextView) convertView
					.findViewById(R.id.tvNoticeDate));

			convertView.setTag(itemHolder);
		}

		itemHolder.tvNoticeTitle.setText(model.getNoticeTitle());
		// 是否已读
		int nIsRead = model.getNoticeIsRead();
		// Only 0 means unread; any other value shows blank. Setting the text in both branches
		// clears a "未读" left on a recycled row.
		if (nIsRead == 0) {
			itemHolder.tvNoticeIsRead.setText("未读");

		} else {
			itemHolder.tvNoticeIsRead.setText("");
		}

		// 发送日期
		itemHolder.tvNoticeDate.setText(model.getNoticeDate());

		return convertView;
	}

	class ItemHolder {
		public TextView tvNoticeTitle;
		public TextView tvNoticeIsRead;
		public TextView tvNoticeDate;
	}
}

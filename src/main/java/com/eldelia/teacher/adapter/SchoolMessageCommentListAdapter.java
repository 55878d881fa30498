/*
 * Shows SchoolMessageCommentModel rows in stored order, each with the user name, the comment date
 * and the comment content passed through the shared TextToEmoticon instance. setList replaces the
 * rows and addList appends to them, and both notify the view. getList exposes the live list. The
 * picture view is hidden when a row is inflated, and rows are reused through a holder kept in the
 * row's tag.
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
import com.eldelia.teacher.model.SchoolMessageCommentModel;
import com.eldelia.teacher.util.TextToEmoticon;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageCommentListAdapter extends BaseAdapter {

	private List<SchoolMessageCommentModel> list = new ArrayList<SchoolMessageCommentModel>();
	private LayoutInflater inflater;
	/**
	 * Obtained once for each adapter and used on every bind to convert the comment text.
	 */
	private TextToEmoticon textToEmoticon;

	public SchoolMessageCommentListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		textToEmoticon = TextToEmoticon.getInstance(context);
	}

	// 直接添加参数
	public void setList(List<SchoolMessageCommentModel> model) {
		// A null argument keeps the current rows but still redraws.
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * New comments go after the existing ones, so rows already shown keep their positions.
	 */
	public void addList(List<SchoolMessageCommentModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<SchoolMessageCommentModel> getList() {
		return list;
	}

	/** 获取集合data的大小 **/
	@Override
	public int getCount() {
		return list.size();
	}

	/** 获取每一个Item的数据 **/
	@Override
	public SchoolMessageCommentModel getItem(int position) {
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
		SchoolMessageCommentModel model = list.get(position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			// A recycled row always carries the holder set when it was inflated.
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(
					R.layout.schoolmessagecommentlist_item, parent, false);
			// 新建实例
			itemHolder = new ItemHolder();
			itemHolder.imgPic = ((ImageView) convertView
					.findViewById(R.id.imgPic));
			itemHolder.tvUnread = ((TextView) convertView
					.findViewById(R.id.tvUnread));
			itemHolder.tvName = ((TextView) convertView
					.findViewById(R.id.tvName));
			itemHolder.tvDate = ((TextView) convertView
					.findViewById(R.id.tvDate));
			itemHolder.tvContent = ((TextView) convertView
					.findViewById(R.id.tvContent));
			// Hidden once at inflation and never shown again by binding, so recycled rows keep it
			// hidden.
			itemHolder.imgPic.setVisibility(View.GONE);
			convertView.setTag(itemHolder);
		}

		itemHolder.tvName.setText(model.getUserName());
		itemHolder.tvDate.setText(model.getCommentDate());
		// The content is converted again on every bind; the result is not kept.
		itemHolder.tvContent.setText(textToEmoticon.setEmoticon(model
				.getCommentContent()));

		return convertView;
	}

	/**
	 * tvUnread is looked up at inflation but never set while binding.
	 */
	class ItemHolder {
		public ImageView imgPic;
		public TextView tvUnread;
		public TextView tvName;
		public TextView tvDate;
		public TextView tvContent;
	}
}

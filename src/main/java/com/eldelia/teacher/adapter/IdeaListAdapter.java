/*
 * Feeds a ListView with IdeaModel rows and shows them in the reverse of their stored order.
 * setList replaces the internal list and addList appends to it, and both then call
 * notifyDataSetChanged so the view redraws. getItem and getView both map a row position p to list
 * index size-1-p, which keeps a clicked row and its drawn data in step. Each row keeps its child
 * views in a holder stored in the row's tag, and the picture is queued on the shared
 * LoaderPicToView instance.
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
import com.eldelia.teacher.model.IdeaModel;
import com.eldelia.teacher.util.LoaderPicToView;

import java.util.ArrayList;
import java.util.List;

public class IdeaListAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setList and addList copy the caller's elements into it, so later
	 * changes to the caller's list are not seen here.
	 */
	private List<IdeaModel> list = new ArrayList<IdeaModel>();
	private LayoutInflater inflater;

	public IdeaListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	// 直接添加参数
	public void setList(List<IdeaModel> model) {
		// A null argument leaves the current rows as they are but still triggers a redraw.
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	public void addList(List<IdeaModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list in stored order, not display order; edits to it appear only after the
	 * next notify.
	 */
	public List<IdeaModel> getList() {
		return list;
	}

	/** 获取集合data的大小 **/
	@Override
	public int getCount() {
		return list.size();
	}

	/** 获取每一个Item的数据 **/
	@Override
	public IdeaModel getItem(int position) {
		// The row's item: getView draws the stored order reversed.
		return list.get(list.size()-1-position);
	}

	/** 它用于获取Item的热好编号，与Adapter的key有关，此处我们不需要 **/
	@Override
	public long getItemId(int position) {
		// The id is just the display position, so with three items row 0 has id 0 while showing
		// list index 2.
		return position;
	}

	/**
	 * 此方法用于返回一个View对象，他呈现了一条数据。
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 倒序显示
		IdeaModel model = list.get(list.size()-1-position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			// A recycled row always carries the holder set below, because this adapter inflates
			// only one layout.
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.idealist_item, parent,
					false);
			// 新建实例
			itemHolder = new ItemHolder();
			itemHolder.imgPic = ((ImageView) convertView
					.findViewById(R.id.imgPic));
			
			itemHolder.tvName = ((TextView) convertView
					.findViewById(R.id.tvName));
			itemHolder.tvContent = ((TextView) convertView
					.findViewById(R.id.tvContent));
			itemHolder.tvDate = ((TextView) convertView
					.findViewById(R.id.tvDate));
			convertView.setTag(itemHolder);
		}
		
		// The image view is tagged with this row's picture value before loading, so a recycled row
		// is retagged on every bind.
		itemHolder.imgPic.setTag(model.getPic());
		LoaderPicToView.getInstance().addTask(model.getPic(), itemHolder.imgPic);
        // doTask is called after every addTask, once for each row bound.
        LoaderPicToView.getInstance().doTask();
        
		itemHolder.tvName.setText(model.getName());
		itemHolder.tvContent.setText(model.getContent());
		itemHolder.tvDate.setText(model.getDate());

		return convertView;
	}

	class ItemHolder {
		public ImageView imgPic;
		public TextView tvName;
		public TextView tvContent;
		public TextView tvDate;
	}
}

/*
 * Lists LinkmanModel rows in stored order. Each row shows the sender picture through
 * LoaderPicToView, an unread-count badge only when the count is positive, the created time, and a
 * title and content passed through the shared TextToEmoticon instance. setList replaces the rows
 * and addList appends to them, and both notify the view. Rows reuse their child views through a
 * holder kept in the row's tag.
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
import com.eldelia.teacher.model.LinkmanModel;
import com.eldelia.teacher.util.LoaderPicToView;
import com.eldelia.teacher.util.TextToEmoticon;

import java.util.ArrayList;
import java.util.List;

public class LinkmanListAdapter extends BaseAdapter {

	private List<LinkmanModel> list = new ArrayList<LinkmanModel>();
	private LayoutInflater inflater;
	/**
	 * Obtained once for each adapter and used for both the title and the content of every row.
	 */
	private TextToEmoticon textToEmoticon;

	public LinkmanListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		textToEmoticon = TextToEmoticon.getInstance(context);
	}

	// 直接添加参数
	public void setList(List<LinkmanModel> model) {
		// A null argument leaves the current rows unchanged but still redraws.
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing rows, so rows already shown keep their positions.
	 */
	public void addList(List<LinkmanModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's live list, not a copy made here.
	 */
	public List<LinkmanModel> getList() {
		return list;
	}

	/** 获取集合data的大小 **/
	@Override
	public int getCount() {
		return list.size();
	}

	/** 获取每一个Item的数据 **/
	@Override
	public LinkmanModel getItem(int position) {
		return list.get(position);
	}

	/** 它用于获取Item的热好编号，与Adapter的key有关，此处我们不需要 **/
	@Override
	public long getItemId(int position) {
		// The id is only the position.
		return position;
	}

	/**
	 * 此方法用于返回一个View对象，他呈现了一条数据。
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinkmanModel model = list.get(position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			// A recycled row always carries the holder set when it was inflated.
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.linkmanlist_item, parent,
					false);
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
			convertView.setTag(itemHolder);
		}

		String picUrl = model.getSenderPic();
		itemHolder.imgPic.setTag(picUrl);
		// getSenderPic must not be null, because equals is called on it. An empty value clears the
		// bitmap, so a recycled row does not show the previous sender's picture.
		if(!picUrl.equals("")){		
			LoaderPicToView.getInstance().addTask(picUrl,itemHolder.imgPic);
			LoaderPicToView.getInstance().doTask();
		}else{
			itemHolder.imgPic.setImageBitmap(null);
		}

		// 获取未读消息数
		if (model.getUnreadNum() > 0) {
			// Adding "" turns the int into a string, because setText with an int would be read as
			// a resource id.
			itemHolder.tvUnread.setText(model.getUnreadNum() + "");
			itemHolder.tvUnread.setVisibility(View.VISIBLE);
		} else {
			itemHolder.tvUnread.setText("0");
			itemHolder.tvUnread.setVisibility(View.GONE);
		}
		itemHolder.tvName.setText(textToEmoticon.setEmoticon(model.getTitle()));
		itemHolder.tvDate.setText(model.getCreatetime());
		itemHolder.tvContent.setText(textToEmoticon.setEmoticon(model
				.getContent()));
		return convertView;
	}

	class ItemHolder {
		public ImageView imgPic;
		public TextView tvUnread;
		public TextView tvName;
		public TextView tvDate;
		public TextView tvContent;
	}
}

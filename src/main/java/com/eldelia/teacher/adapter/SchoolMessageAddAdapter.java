/*
 * Shows one thumbnail for each path string in its list, decoded through an AddGalleryPicUtil that
 * the caller supplies. setList replaces the paths and notifies the view, and each row reuses its
 * image view through a holder kept in the row's tag.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.util.AddGalleryPicUtil;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageAddAdapter extends BaseAdapter {

	private List<String> list = new ArrayList<String>();
	private LayoutInflater inflater;
	private AddGalleryPicUtil loadGalleryPic;

	/**
	 * The AddGalleryPicUtil comes from the caller, so this adapter shares that instance with the
	 * caller instead of creating its own.
	 */
	public SchoolMessageAddAdapter(Context context, AddGalleryPicUtil loadGalleryPic) {
		inflater = LayoutInflater.from(context);
		this.loadGalleryPic = loadGalleryPic;
	}

	// 直接添加参数
	public void setList(List<String> model) {
		// A null argument keeps the current paths but still redraws.
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/** 获取集合大小 **/
	@Override
	public int getCount() {
		return list.size();
	}

	/** 获取每一个Item的数据 **/
	@Override
	public String getItem(int position) {
		// The item is the path string itself.
		return list.get(position);
	}

	/** 它用于获取Item的热好编号，与Adapter的key有关，此处我们不需要 **/
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 此方法用于返回一条数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String model = list.get(position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			// A recycled row always carries the holder set when it was inflated.
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.schoolmessageadd_item,
					parent, false);
			// 新建实例
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = ((ImageView) convertView
					.findViewById(R.id.imgPhoto));
			convertView.setTag(itemHolder);
		}

		// The path goes straight to getPic_512 on every bind, and the result replaces any picture
		// left on a recycled row.
		itemHolder.imgPhoto.setImageBitmap(loadGalleryPic.getPic_512(model));

		return convertView;
	}

	class ItemHolder {
		public ImageView imgPhoto;
	}
}

/*
 * Shows GalleryFile entries in an adapter view. Each row gets a thumbnail decoded by
 * AddGalleryPicUtil.getPic_512 from the entry's path, a "title(count张)" label when the count is
 * positive, and a selection marker when selected equals 1. Data enters only through setList, which
 * replaces the list and notifies. Rows reuse their child views through a holder kept in the row's
 * tag.
 */
package com.eldelia.teacher.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.GalleryFile;
import com.eldelia.teacher.util.AddGalleryPicUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotoAddGalleryAdapter extends BaseAdapter {

	private List<GalleryFile> list = new ArrayList<GalleryFile>();
	private LayoutInflater inflater;
	private AddGalleryPicUtil loadGalleryPic;

	public PhotoAddGalleryAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The context is cast to Activity, so a context that is not an Activity makes the
		// constructor throw ClassCastException.
		loadGalleryPic = new AddGalleryPicUtil((Activity) context);
	}

	// 直接添加参数
	public void setList(List<GalleryFile> model) {
		// A null argument keeps the current entries but still redraws.
		if (model != null) {
			list.clear();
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
	public GalleryFile getItem(int position) {
		return list.get(position);
	}

	/** 它用于获取Item的热好编号，与Adapter的key有关，此处我们不需要 **/
	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	/**
	 * 此方法用于返回一条数据
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GalleryFile model = list.get(position);
		ItemHolder itemHolder;
		// 判断是否第一次执行此方法：优化listView缓存对象多次查找
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.photoaddgallery_item,
					parent, false);
			// 新建实例
			itemHolder = new ItemHolder();
			itemHolder.imgPhoto = ((ImageView) convertView
					.findViewById(R.id.imgPhoto));
			itemHolder.tvSelect = ((TextView) convertView
					.findViewById(R.id.tvSelect));
			itemHolder.tvName = ((TextView) convertView
					.findViewById(R.id.tvName));

			convertView.setTag(itemHolder);
		}

		// The thumbnail is requested on the calling thread every time a row is bound; this adapter
		// keeps no copy of it.
		itemHolder.imgPhoto.setImageBitmap(loadGalleryPic.getPic_512(
				model.getPath()));

		// A title "Camera" with 12 files shows "Camera(12张)"; a count of 0 or below hides the
		// label.
		if (model.getNum() > 0) {
			itemHolder.tvName.setText(model.getTitle() + "(" + model.getNum()
					+ "张)");
			itemHolder.tvName.setVisibility(View.VISIBLE);
		} else {
			itemHolder.tvName.setVisibility(View.GONE);
		}

		// Visibility is set in both branches, so a recycled row never keeps another entry's
		// marker.
		if (model.getSelected() == 1) {
			itemHolder.tvSelect.setVisibility(View.VISIBLE);
		} else {
			itemHolder.tvSelect.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ItemHolder {
		public ImageView imgPhoto;
		public TextView tvName;
		public TextView tvSelect;

	}
}

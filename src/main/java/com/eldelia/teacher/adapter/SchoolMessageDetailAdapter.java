/*
 * Feeds a list of image strings into a list widget, one row each; setList replaces the contents,
 * and getView binds each row's image view by tagging it with the string and queuing it on the
 * shared LoaderPicToView instance.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.util.LoaderPicToView;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageDetailAdapter extends BaseAdapter{
	private List<String> list=new ArrayList<String>();;
	private LayoutInflater inflater;
	
	public SchoolMessageDetailAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
	}
	
	/**
	 * A null argument keeps the current strings but still asks the widget to redraw.
	 */
	public void setList(List<String> model){
		if(model!=null){
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	@Override
	public String getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String model=list.get(position);
		ItemHolder itemHolder=null;
		if(convertView!=null){
			itemHolder=(ItemHolder)convertView.getTag();
		}else{
			convertView=this.inflater.inflate(R.layout.schoolmessageadd_item,parent,false); 
			itemHolder=new ItemHolder();
			itemHolder.imgPhoto=(ImageView)convertView.findViewById(R.id.imgPhoto);
			
			convertView.setTag(itemHolder);
		}
		
		// The tag is reset on every bind, so a recycled row's image view carries the string of the
		// row it now shows rather than the one it was inflated for.
		itemHolder.imgPhoto.setTag(model);
		
		LoaderPicToView.getInstance().addTask(model, itemHolder.imgPhoto);
		LoaderPicToView.getInstance().doTask();
		
		return convertView;
	}
	
	class ItemHolder{
		public ImageView imgPhoto;//照片
	}

}

/*
 * Shows a student's purchases in a ListView, one row per StudentShopDetailModel, with its place,
 * time and amount as text. setList replaces the rows and addList appends a further page. Both copy
 * the elements into the adapter's own list and redraw. Rows are recycled through a holder kept as
 * the view's tag.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.StudentShopDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for StudentShopDetailModel: where, when and how much, one purchase per row.
 */
public class StudentShopListAdapter extends BaseAdapter{
	private List<StudentShopDetailModel> list=new ArrayList<StudentShopDetailModel>();
	private LayoutInflater inflater;
	
	public StudentShopListAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
	}
	
	/**
	 * A null list keeps the rows already shown.
	 */
	public void setList(List<StudentShopDetailModel> model){
		if(model!=null){
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the current rows; a null list changes nothing but still redraws.
	 */
	public void addList(List<StudentShopDetailModel> model){
		if(model!=null){
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public StudentShopDetailModel getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list is replaced.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentShopDetailModel model=list.get(position);
		ItemHolder itemHolder=null;
		if(convertView!=null){
			itemHolder=(ItemHolder)convertView.getTag();
		}else{
			convertView=this.inflater.inflate(R.layout.studentshoplist_item,parent,false);
			itemHolder=new ItemHolder();
			itemHolder.tvShopTitle=(TextView)convertView.findViewById(R.id.tvShopTitle);
			itemHolder.tvShopDate=(TextView)convertView.findViewById(R.id.tvShopDate);
			itemHolder.tvShopMoney=(TextView)convertView.findViewById(R.id.tvShopMoney);
			convertView.setTag(itemHolder);
		}
		
		// All three texts are reset on every bind so a recycled row shows nothing of the purchase
		// it showed before.
		itemHolder.tvShopTitle.setText(model.getShopTitle());
		itemHolder.tvShopDate.setText(model.getShopDate());
		itemHolder.tvShopMoney.setText(model.getShopMoney());
		
		return convertView;
	}
	
	class ItemHolder{
		public TextView tvShopTitle;//消费地点
		public TextView tvShopDate;//消费时间
		public TextView tvShopMoney;//消费金额
	}
}

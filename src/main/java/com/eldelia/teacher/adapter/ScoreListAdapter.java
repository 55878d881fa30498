/*
 * Adapts score models to list rows of nine text fields, one per model getter. setList replaces the
 * backing list and redraws, and getList exposes that same list. getView inflates a row once,
 * caches its nine TextViews in an ItemHolder tag and rebinds them on each call.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.ScoreModel;

import java.util.ArrayList;
import java.util.List;

public class ScoreListAdapter extends BaseAdapter{
	private List<ScoreModel> list=new ArrayList<ScoreModel>();
	private LayoutInflater inflater;
	
	public ScoreListAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
	}
	
	/**
	 * Null input leaves the current scores in place, but the redraw still happens.
	 */
	public void setList(List<ScoreModel> model){
		if(model!=null){
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Callers get the live list itself, so changes to it show only after the adapter is told the
	 * data changed.
	 */
	public List<ScoreModel> getList(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	@Override
	public ScoreModel getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ScoreModel model=list.get(position);
		ItemHolder itemHolder=null;
		// Recycled views come from the else branch below, so the tag holds an ItemHolder with all
		// nine fields already found.
		if(convertView!=null){
			itemHolder=(ItemHolder)convertView.getTag();
		}else{
			convertView=this.inflater.inflate(R.layout.studentscorelist_item_item,parent,false); 
			itemHolder=new ItemHolder();
			itemHolder.tvKM=(TextView)convertView.findViewById(R.id.tvKM);
			itemHolder.tvFS=(TextView)convertView.findViewById(R.id.tvFS);
			itemHolder.tvBJJF=(TextView)convertView.findViewById(R.id.tvBJJF);
			itemHolder.tvNJJF=(TextView)convertView.findViewById(R.id.tvNJJF);
			itemHolder.tvBJMC=(TextView)convertView.findViewById(R.id.tvBJMC);
			itemHolder.tvNJMC=(TextView)convertView.findViewById(R.id.tvNJMC);
			itemHolder.tvJBMC=(TextView)convertView.findViewById(R.id.tvJBMC);
			itemHolder.tvBJJT=(TextView)convertView.findViewById(R.id.tvBJJT);
			itemHolder.tvNJJT=(TextView)convertView.findViewById(R.id.tvNJJT);
			
			convertView.setTag(itemHolder);
		}
		
		// All nine fields are written on every bind, so a recycled row never keeps text from the
		// score it showed before.
		itemHolder.tvKM.setText(model.getKm());
		itemHolder.tvFS.setText(model.getFs());
		itemHolder.tvBJJF.setText(model.getBjjf());
		itemHolder.tvNJJF.setText(model.getNjjf());
		itemHolder.tvBJMC.setText(model.getBjmc());
		itemHolder.tvNJMC.setText(model.getNjmc());
		itemHolder.tvJBMC.setText(model.getJ_mc());
		itemHolder.tvBJJT.setText(model.getBjjt());
		itemHolder.tvNJJT.setText(model.getNjjt());
		
		return convertView;
	}
	
	class ItemHolder{
		public TextView tvKM;//科目
		public TextView tvFS;//分数
		public TextView tvBJJF;//班级均分
		public TextView tvNJJF;//年级均分
		public TextView tvBJMC;//班级名次
		public TextView tvNJMC;//年级名次
		public TextView tvJBMC;
		public TextView tvBJJT;
		public TextView tvNJJT;
	}

}

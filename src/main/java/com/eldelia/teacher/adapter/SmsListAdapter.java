/*
 * Adapts SMS models to rows showing sender picture, content, time and receiver names, in reverse
 * of the backing list's order. setList replaces the backing list and addList appends to it, with a
 * redraw each time. getView maps row positions back to list indexes and queues non-empty sender
 * pictures on the shared LoaderPicToView instance.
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
import com.eldelia.teacher.model.SmsModel;
import com.eldelia.teacher.util.LoaderPicToView;

import java.util.ArrayList;
import java.util.List;

public class SmsListAdapter extends BaseAdapter{
	private List<SmsModel> list=new ArrayList<SmsModel>();
	private LayoutInflater inflater;
	
	public SmsListAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
	}
	
	public void setList(List<SmsModel> model){
		if(model!=null){
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	public void addList(List<SmsModel> model){
		if(model!=null){
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	public List<SmsModel> getList(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	@Override
	public SmsModel getItem(int position) {
		// Mirrors getView's reversed index: with three items, row 0 returns element 2 and row 2
		// returns element 0.
		return list.get(list.size()-1-position);
	}
	
	@Override
	public long getItemId(int position) {
		// The id is the row position, not the reversed list index.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// shown newest first: rows run from the end of the list
		final SmsModel model=list.get(list.size()-1-position);
		ItemHolder itemHolder=null;
		if(convertView!=null){
			itemHolder=(ItemHolder)convertView.getTag();
		}else{
			convertView=this.inflater.inflate(R.layout.smslist_item,parent,false); 
			itemHolder=new ItemHolder();
			itemHolder.imgPic=(ImageView)convertView.findViewById(R.id.imgPic);
			itemHolder.tvContent=(TextView)convertView.findViewById(R.id.tvContent);
			itemHolder.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
			itemHolder.tvNames=(TextView)convertView.findViewById(R.id.tvNames);
			
			convertView.setTag(itemHolder);
		}
		
		// getSenderPic must not return null, since equals is called on it; the image view is
		// tagged before the load is queued.
		String sPic=model.getSenderPic();
		itemHolder.imgPic.setTag(sPic);
		if(!sPic.equals("")){
			LoaderPicToView.getInstance().addTask(sPic,itemHolder.imgPic);
			LoaderPicToView.getInstance().doTask();
		}else{
			// Clearing the bitmap keeps a recycled row from showing the previous sender's picture.
			itemHolder.imgPic.setImageBitmap(null);
		}
		
		itemHolder.tvContent.setText(model.getContent());
		itemHolder.tvDate.setText(model.getCreatetime());
		itemHolder.tvNames.setText(model.getReceiverNames());
		
		return convertView;
	}
	
	class ItemHolder{
		public ImageView imgPic;//照片
		public TextView tvContent;//内容
		public TextView tvDate;//时间
		public TextView tvNames;//联系人
	}

}

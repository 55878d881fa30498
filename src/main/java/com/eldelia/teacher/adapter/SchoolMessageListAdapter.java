/*
 * Adapts school message models to list rows showing sender name, class, date, emoticon-converted
 * content, an unread label and a photo icon when pictures are attached. setList replaces the one
 * backing list and addList appends to it, each followed by a redraw. getView reuses row views
 * through an ItemHolder kept in the view's tag.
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
import com.eldelia.teacher.model.SchoolMessageModel;
import com.eldelia.teacher.util.TextToEmoticon;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageListAdapter extends BaseAdapter{
	private List<SchoolMessageModel> list=new ArrayList<SchoolMessageModel>();
	private LayoutInflater inflater;
	private TextToEmoticon textToEmoticon;
	
	public SchoolMessageListAdapter(Context context){
		this.inflater=LayoutInflater.from(context);
		this.textToEmoticon=TextToEmoticon.getInstance(context);
	}
	
	public void setList(List<SchoolMessageModel> model){
		if(model!=null){
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after existing items, so two loaded plus three new gives five rows; null adds
	 * nothing but still redraws.
	 */
	public void addList(List<SchoolMessageModel> model){
		if(model!=null){
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live backing list, so edits made through it reach the rows only after the next
	 * notifyDataSetChanged.
	 */
	public List<SchoolMessageModel> getList(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}
	
	@Override
	public SchoolMessageModel getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SchoolMessageModel model=list.get(position);
		ItemHolder itemHolder=null;
		if(convertView!=null){
			itemHolder=(ItemHolder)convertView.getTag();
		}else{
			convertView=this.inflater.inflate(R.layout.schoolmessagelist_item,parent,false); 
			itemHolder=new ItemHolder();
			itemHolder.imgPic=(ImageView)convertView.findViewById(R.id.imgPic);
			itemHolder.tvUnread=(TextView)convertView.findViewById(R.id.tvUnread);
			itemHolder.tvNoticeIsRead=(TextView)convertView.findViewById(R.id.tvNoticeIsRead);
			itemHolder.tvName=(TextView)convertView.findViewById(R.id.tvName);
			itemHolder.tvClassName=(TextView)convertView.findViewById(R.id.tvClassName);
			itemHolder.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
			itemHolder.tvContent=(TextView)convertView.findViewById(R.id.tvContent);
			
			// The picture view is hidden once when the row is inflated, and no later bind in this
			// adapter shows it again.
			itemHolder.imgPic.setVisibility(View.GONE);
			
			convertView.setTag(itemHolder);
		}
		
		itemHolder.tvName.setText(model.getUserName());
		// Wraps the class name, so "3" becomes "  [3班]".
		itemHolder.tvClassName.setText("  ["+model.getUserClassName()+"班]");
		itemHolder.tvDate.setText(model.getSchoolMessageDate());
		itemHolder.tvContent.setText(textToEmoticon.setEmoticon(model.getSchoolMessageContent()));
		
		// Only readType 1 shows the 未读 label; any other value blanks it, which also clears a label
		// left on a recycled row.
		if(model.getReadType()==1){
			itemHolder.tvNoticeIsRead.setText("未读");	
		}else{
			itemHolder.tvNoticeIsRead.setText("");
		}
		
		// getPicList must not be null; a non-empty list puts the photo drawable left of the
		// content, and zero resource ids remove it from reused rows.
		if(model.getPicList().size()>0){
			itemHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_photo, 0, 0, 0);
		}else{
			itemHolder.tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		
		return convertView;
	}
	
	class ItemHolder{
		public ImageView imgPic;//照片
		public TextView tvUnread;
		public TextView tvNoticeIsRead;//是否已读
		public TextView tvName;//发消息的家长名称
		public TextView tvClassName;//班级名称
		public TextView tvDate;//发消息时间
		public TextView tvContent;//消息内容
	}

}

/*
 * Lists exams in a ListView and lets each row expand in place to show its subject scores. Each
 * row's holder owns a ScoreListAdapter, whose views showScores places by hand into a LinearLayout
 * instead of a nested list view. The expanded state lives on the model, so it follows the exam
 * rather than the recycled row view. The handler given to the constructor receives the send
 * requests and must run on a looper.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.model.StudentScoreModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for StudentScoreModel, one exam per row: name, date and a send button shown while the exam
 * is not yet sent. An exam whose showList is set shows its subjects below through a
 * ScoreListAdapter; a tap on the exam's title shows or hides them. The send button posts
 * R.id.btnStudentScoreSend with arg1 as the exam id and the exam as obj.
 */
public class StudentScoreListAdapter extends BaseAdapter{
	private List<StudentScoreModel> list=new ArrayList<StudentScoreModel>();
	private Context context;
	private LayoutInflater inflater;
	private Handler handler;
	
	public StudentScoreListAdapter(Context context,Handler handler){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		this.handler=handler;
	}
	
	/**
	 * A null list keeps the rows already shown.
	 */
	public void setList(List<StudentScoreModel> model){
		if(model!=null){
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the rows already shown; a null list changes nothing but still redraws.
	 */
	public void addList(List<StudentScoreModel> model){
		if(model!=null){
			list.addAll(model);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the adapter's own list, not a copy.
	 */
	public List<StudentScoreModel> getList(){
		return list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public StudentScoreModel getItem(int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the listeners made below capture this row's exam; they are replaced on every
		// bind, so a recycled row acts on its current exam and not its previous one.
		final StudentScoreModel model=list.get(position);
		ItemHolder itemHolder=null;
		if(convertView!=null){
			itemHolder=(ItemHolder)convertView.getTag();
		}else{
			convertView=this.inflater.inflate(R.layout.studentscorelist_item,parent,false);
			itemHolder=new ItemHolder();
			itemHolder.layTitle=(LinearLayout)convertView.findViewById(R.id.layTitle);
			itemHolder.tvStudentScoreName=(TextView)convertView.findViewById(R.id.tvStudentScoreName);
			itemHolder.tvStudentScoreDate=(TextView)convertView.findViewById(R.id.tvStudentScoreDate);
			itemHolder.btnStudentScoreSend=(Button)convertView.findViewById(R.id.btnStudentScoreSend);
			itemHolder.layInfo=(LinearLayout)convertView.findViewById(R.id.layInfo);
			itemHolder.tvNoList=(TextView)convertView.findViewById(R.id.tvNoList);
			itemHolder.listScoreList=(LinearLayout)convertView.findViewById(R.id.listScoreList);
			// One ScoreListAdapter per inflated row, reused for whichever exam the row shows
			// later; its list is reset each time the row is drawn expanded.
			itemHolder.scoreAdapter=new ScoreListAdapter(context);
			convertView.setTag(itemHolder);
		}
		
		itemHolder.tvStudentScoreName.setText(model.getStudentScoreName());
		itemHolder.tvStudentScoreDate.setText(model.getStudentScoreDate());
		// issend 0: not sent yet.
		if(model.getStudentScoreSend()==0){
			itemHolder.btnStudentScoreSend.setVisibility(View.VISIBLE);
		}else{
			itemHolder.btnStudentScoreSend.setVisibility(View.GONE);
		}
		itemHolder.btnStudentScoreSend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(R.id.btnStudentScoreSend,model.getStudentScoreID(),0,model).sendToTarget();
			}
		});
		itemHolder.layTitle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Flipping the flag on the model rather than on the view keeps the state with the
				// exam when the row view is reused for another position.
				model.setShowList(!model.isShowList());
				// Redraws every row, which calls getView again for this one and shows or hides
				// layInfo from the new flag.
				notifyDataSetChanged();
			}
		});
		
		if(model.isShowList()){
			itemHolder.layInfo.setVisibility(View.VISIBLE);
			// Subjects are bound only while expanded; a collapsed row keeps its old subject views
			// inside the hidden layInfo.
			itemHolder.scoreAdapter.setList(model.getScoreList());
			showScores(itemHolder);
		}else{
			itemHolder.layInfo.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Fills listScoreList with the subject rows of scoreAdapter, reusing the rows already there.
	 */
	private void showScores(ItemHolder itemHolder){
		ScoreListAdapter scoreAdapter=itemHolder.scoreAdapter;
		LinearLayout layout=itemHolder.listScoreList;
		int count=scoreAdapter.getCount();
		for(int i=0;i<count;i++){
			// Reuses the existing child at index i if there is one, otherwise passes null so the
			// score adapter inflates a new row. Example: 2 rows present and 3 scores rebinds rows
			// 0 and 1 and adds a third.
			View child=i<layout.getChildCount()?layout.getChildAt(i):null;
			View row=scoreAdapter.getView(i,child,layout);
			// A reused child is not added again, so this relies on getView rebinding and returning
			// the view it was given.
			if(child==null){
				layout.addView(row);
			}
		}
		// Drops rows left from a longer earlier list: 5 rows present and count 2 removes 3 views
		// starting at index 2.
		if(layout.getChildCount()>count){
			layout.removeViews(count,layout.getChildCount()-count);
		}
		// The empty message shows when the exam has no subjects.
		itemHolder.tvNoList.setVisibility(count==0?View.VISIBLE:View.GONE);
	}
	
	class ItemHolder{
		public LinearLayout layTitle;
		public TextView tvStudentScoreName;//考试名称
		public TextView tvStudentScoreDate;//考试时间
		public Button btnStudentScoreSend;//发送
		public LinearLayout layInfo;
		public TextView tvNoList;//没有成绩
		public LinearLayout listScoreList;//科目成绩
		public ScoreListAdapter scoreAdapter;
	}
}

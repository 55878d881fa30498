/*
 * Binds chat messages to one row layout that holds both a left and a right message frame; each
 * bind shows one frame and fills it. getItem maps a row position to a list index counted from the
 * end, and getView reads through getItem, so row order is always the reverse of list order.
 * Pictures go through the shared LoaderPicToView, queued per bind and then started. The adapter
 * itself is the click listener for every photo and recording view, and onClick reads the path from
 * the tag set during the bind.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.model.TalkModel;
import com.eldelia.teacher.util.LoaderPicToView;
import com.eldelia.teacher.util.TextToEmoticon;
import com.eldelia.teacher.view.AudioPlay;
import com.eldelia.teacher.view.PicShow;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages of TalkList and TalkQunZuList. The list is kept newest first, as the server pages it,
 * and drawn from its end, so the newest message is the last row. The teacher's own messages are
 * drawn on the right, everyone else's on the left. A picture opens PicShow, a recording AudioPlay.
 */
public class TalkListAdapter extends BaseAdapter implements View.OnClickListener {
	/**
	 * Index 0 holds the newest message; see getItem for how rows map onto it.
	 */
	private List<TalkModel> list = new ArrayList<TalkModel>();
	private Context context;
	private LayoutInflater inflater;
	private TextToEmoticon textToEmoticon;

	public TalkListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		textToEmoticon = TextToEmoticon.getInstance(context);
	}

	/**
	 * Replaces all messages with the given ones, newest first; a null list keeps the current ones
	 * but still redraws.
	 */
	public void setList(List<TalkModel> model) {
		if (model != null) {
			list.clear();
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/** An older page: appended to the list, so drawn above the rows shown. */
	public void addList(List<TalkModel> model) {
		if (model != null) {
			list.addAll(model);
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, so a caller that changes it must call notifyDataSetChanged
	 * itself.
	 */
	public List<TalkModel> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/** The message drawn at this row. */
	@Override
	public TalkModel getItem(int position) {
		// Example with 3 messages stored as [newest, middle, oldest]: row 0 reads index 2 (oldest)
		// and row 2 reads index 0 (newest), so the newest is drawn last.
		return list.get(list.size() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not message ids, so they shift whenever a page is added.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TalkModel model = getItem(position);
		ItemHolder itemHolder;
		if (convertView != null) {
			itemHolder = (ItemHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.talklist_item, parent, false);
			itemHolder = new ItemHolder();
			itemHolder.layLeft = convertView.findViewById(R.id.layLeft);
			itemHolder.layRight = convertView.findViewById(R.id.layRight);
			// Both sides are looked up once per inflated row, with their listeners set in
			// SideHolder, so a bind only switches visibility and fills one side.
			itemHolder.left = new SideHolder(convertView, R.id.imgPicLeft, R.id.tvNameLeft, R.id.tvContentLeft,
					R.id.imgPhotoLeft, R.id.tvAudioTimeLeft, R.id.tvDateLeft);
			itemHolder.right = new SideHolder(convertView, R.id.imgPicRight, R.id.tvNameRight, R.id.tvContentRight,
					R.id.imgPhotoRight, R.id.tvAudioTimeRight, R.id.tvDateRight);
			convertView.setTag(itemHolder);
		}

		// A message counts as the user's own when its sender id equals the logged-in user's id
		// held by AppStatus, so a user must be set there before rows are drawn.
		boolean own = model.getSenderID() == MainApp.appStatus.getUserModel().getUserID();
		itemHolder.layLeft.setVisibility(own ? View.GONE : View.VISIBLE);
		itemHolder.layRight.setVisibility(own ? View.VISIBLE : View.GONE);
		// Only the visible side is filled; the hidden side keeps whatever an earlier bind put
		// there.
		SideHolder side = own ? itemHolder.right : itemHolder.left;

		// Tags are set on every bind: the loader checks them, and onClick reads the URL from them.
		side.imgPic.setTag(model.getSenderPic());
		LoaderPicToView.getInstance().addTask(model.getSenderPic(), side.imgPic);
		side.imgPhoto.setTag(model.getPic());
		// An empty pic hides the photo view, but the value is still queued with the loader below.
		side.imgPhoto.setVisibility(model.getPic().equals("") ? View.GONE : View.VISIBLE);
		LoaderPicToView.getInstance().addTask(model.getPic(), side.imgPhoto);
		// Both pictures are queued first, and this one call starts the queued work.
		LoaderPicToView.getInstance().doTask();

		side.tvName.setText(model.getSenderName());
		// TextToEmoticon turns emoticon codes in the text into images; the view is hidden when the
		// text is empty.
		side.tvContent.setText(textToEmoticon.setEmoticon(model.getContent()));
		side.tvContent.setVisibility(model.getContent().equals("") ? View.GONE : View.VISIBLE);
		side.tvAudioTime.setTag(model.getAudio());
		// Shows the length with a trailing double quote, e.g. 12 is shown as 12".
		side.tvAudioTime.setText(model.getAudioLength() + "\"");
		side.tvAudioTime.setVisibility(model.getAudio().equals("") ? View.GONE : View.VISIBLE);
		side.tvDate.setText(model.getDate());

		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only photo and recording views have this adapter as listener, and left and right ids map
		// to the same action, so both sides behave alike.
		switch (v.getId()) {
		case R.id.imgPhotoLeft:
		case R.id.imgPhotoRight: {
			Intent intent = new Intent(context, PicShow.class);
			// The tag holds the picture URL set during the last bind of this row.
			intent.putExtra("picpath", (String) v.getTag());
			intent.putExtra("downloade", true);
			context.startActivity(intent);
		}
			break;
		case R.id.tvAudioTimeLeft:
		case R.id.tvAudioTimeRight: {
			Intent intent = new Intent(context, AudioPlay.class);
			// The tag holds the recording path set from getAudio during the last bind.
			intent.putExtra("audiopath", (String) v.getTag());
			context.startActivity(intent);
		}
			break;
		}
	}

	class ItemHolder {
		public View layLeft;
		public View layRight;
		public SideHolder left;
		public SideHolder right;
	}

	/** The views of one side of a row. */
	class SideHolder {
		public ImageView imgPic;//发送人照片
		public TextView tvName;
		public TextView tvContent;
		public ImageView imgPhoto;//消息图片
		public TextView tvAudioTime;//录音秒数
		public TextView tvDate;

		/**
		 * Takes the view ids of one side, so the same holder type serves both the left and the
		 * right frame.
		 */
		SideHolder(View row, int pic, int name, int content, int photo, int audioTime, int date) {
			imgPic = (ImageView) row.findViewById(pic);
			tvName = (TextView) row.findViewById(name);
			tvContent = (TextView) row.findViewById(content);
			imgPhoto = (ImageView) row.findViewById(photo);
			tvAudioTime = (TextView) row.findViewById(audioTime);
			tvDate = (TextView) row.findViewById(date);
			// TalkListAdapter.this is needed because a bare this would be the holder; one listener
			// object serves every row.
			imgPhoto.setOnClickListener(TalkListAdapter.this);
			tvAudioTime.setOnClickListener(TalkListAdapter.this);
		}
	}
}

/*
 * Serves one page of an emoticon grid from a shared array of codes, so several adapters can split
 * one array by page number. The page's first index and size are fixed in the constructor, and
 * getItem offsets each position by that start. A tap is passed to the handler rather than written
 * into a text field here.
 */
package com.eldelia.teacher.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.util.TextToEmoticon;

/**
 * One page of the emoticon panel: codes[page * pageSize] up to pageSize codes, each shown as its
 * picture. A tap sends R.layout.view_emoticon with the code as obj.
 */
public class TextToEmoticonAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Handler handler;
	private TextToEmoticon textToEmoticon;
	private String[] codes;
	private int start;
	private int count;

	public TextToEmoticonAdapter(Context context, Handler handler, TextToEmoticon textToEmoticon, String[] codes,
			int page, int pageSize) {
		this.inflater = LayoutInflater.from(context);
		this.handler = handler;
		this.textToEmoticon = textToEmoticon;
		this.codes = codes;
		this.start = page * pageSize;
		// The last page may be short: 50 codes with pageSize 20 on page 2 give start 40 and count
		// min(20, 10) = 10.
		this.count = Math.min(pageSize, codes.length - start);
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public String getItem(int position) {
		// Example: position 0 on page 2 with pageSize 20 reads codes[40].
		return codes[start + position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String code = getItem(position);
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.view_emoticon_item, parent, false);
		}
		// Looked up on every bind because no holder is kept on the view.
		TextView tvEmoticon = (TextView) convertView.findViewById(R.id.tvEmoticon);
		tvEmoticon.setText(textToEmoticon.setEmoticon(code));
		// A new listener on every bind, so a recycled cell sends the code it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handler.obtainMessage(R.layout.view_emoticon, code).sendToTarget();
			}
		});
		return convertView;
	}
}

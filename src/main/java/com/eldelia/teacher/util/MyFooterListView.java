/*
 * Builds the foot row once in init and keeps its progress bar and label in fields. The refreshing
 * flag makes repeated taps during one load call onRefresh only once. The owner must call
 * showFooter or hideFooter when its load ends to clear the flag; until then the row stays in its
 * loading state. Without a listener, taps do nothing.
 */
package com.eldelia.teacher.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldelia.teacher.R;

/**
 * ListView with a "load more" row at its foot (view_footer). The row starts hidden; showFooter
 * shows it, and one tap on it calls onRefresh and shows it loading until the next
 * showFooter/hideFooter.
 */
public class MyFooterListView extends ListView {
	private View footer;
	private ProgressBar proFooterRefresh;
	private TextView tvFooterLoadMore;
	private OnRefreshListener refreshListener;
	/**
	 * Set by a tap and cleared only by showFooter and hideFooter.
	 */
	private boolean refreshing = false;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyFooterListView(Context context) {
		super(context);
		init(context);
	}

	public MyFooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The row sits in a plain holder, so a hidden row takes no height in the list.
		LinearLayout holder = new LinearLayout(context);
		// Inflating with the holder as parent but not attached keeps the row's layout params from
		// its XML.
		footer = LayoutInflater.from(context).inflate(R.layout.view_footer, holder, false);
		holder.addView(footer);
		proFooterRefresh = (ProgressBar) footer.findViewById(R.id.proFooterRefresh);
		tvFooterLoadMore = (TextView) footer.findViewById(R.id.tvFooterLoadMore);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!refreshing && refreshListener != null) {
					refreshing = true;
					proFooterRefresh.setVisibility(View.VISIBLE);
					tvFooterLoadMore.setText(R.string.pull_to_refresh_refreshing_label2);
					refreshListener.onRefresh();
				}
			}
		});
		// Added with no data and as not selectable, so the list does not treat it as an item; taps
		// reach only the row's own listener.
		addFooterView(holder, null, false);
		// Starts hidden until the owner knows there is more to load.
		hideFooter();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void showFooter() {
		refreshing = false;
		// Returns the row to its tap state, so a later tap can start another load.
		proFooterRefresh.setVisibility(View.GONE);
		tvFooterLoadMore.setText(R.string.pull_to_refresh_tap_label2);
		footer.setVisibility(View.VISIBLE);
	}

	public void hideFooter() {
		refreshing = false;
		footer.setVisibility(View.GONE);
	}
}

/*
 * Mirrors the footer list at the top. init builds the head row once and keeps its progress bar and
 * label in fields. The refreshing flag blocks further onRefresh calls until the owner ends the
 * load with showHeader or hideHeader. Without a listener, taps do nothing.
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
 * ListView with a "load more" row at its head (pull_to_refresh_header), for lists that show the
 * newest item last. The row starts hidden; showHeader shows it, and one tap on it calls onRefresh
 * and shows it loading until the next showHeader/hideHeader.
 */
public class MyHeaderListView extends ListView {
	private View header;
	private ProgressBar proRefresh;
	private TextView tvRefresh;
	private OnRefreshListener refreshListener;
	/**
	 * Set by a tap and cleared only by showHeader and hideHeader.
	 */
	private boolean refreshing = false;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyHeaderListView(Context context) {
		super(context);
		init(context);
	}

	public MyHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// The row sits in a plain holder, so a hidden row takes no height in the list.
		LinearLayout holder = new LinearLayout(context);
		// Inflating with the holder as parent but not attached keeps the row's layout params from
		// its XML.
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, holder, false);
		holder.addView(header);
		proRefresh = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		tvRefresh = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!refreshing && refreshListener != null) {
					refreshing = true;
					proRefresh.setVisibility(View.VISIBLE);
					tvRefresh.setText(R.string.pull_to_refresh_refreshing_label);
					refreshListener.onRefresh();
				}
			}
		});
		// Runs from the constructor, so the header is always added before any adapter is set,
		// which older ListView versions require.
		addHeaderView(holder, null, false);
		// Starts hidden until the owner knows there is older content.
		hideHeader();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void showHeader() {
		refreshing = false;
		// Returns the row to its tap state, so a later tap can start another load.
		proRefresh.setVisibility(View.GONE);
		tvRefresh.setText(R.string.pull_to_refresh_tap_label);
		header.setVisibility(View.VISIBLE);
	}

	public void hideHeader() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}
}

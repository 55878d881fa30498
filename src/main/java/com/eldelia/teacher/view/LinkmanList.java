/*
 * Shows the recent-contacts list, loading it from the server one page at a time and keeping the
 * parent tab's unread badge in line with the loaded rows. Page loads and deletions are sent
 * through MyHttpPost, and their replies arrive on one handler, told apart by msg.what:
 * R.id.listLinkman for a page and R.id.tvTitle for a delete. pageIndex, pageIndexBack and nextPage
 * together track which page was asked for, where to roll back on failure, and whether the
 * load-more footer is shown. The delLinknam flag blocks any new load or delete while a deletion is
 * in flight.
 */
package com.eldelia.teacher.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.eldelia.teacher.R;
import com.eldelia.teacher.adapter.LinkmanListAdapter;
import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.LinkmanListResult;
import com.eldelia.teacher.model.LinkmanModel;
import com.eldelia.teacher.util.DialogUtil;
import com.eldelia.teacher.util.MyFooterListView;

import java.util.List;

/**
 * 最近联系人
 */
public class LinkmanList extends BaseMenuActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	private LinkmanListAdapter adapter;

	private MyFooterListView listLinkman;

	private int pageSize = 10;

	/**
	 * 1-based number of the last page requested; 0 means nothing has been asked for yet.
	 */
	private int pageIndex = 0;
	/**
	 * The page number to go back to if the current request fails.
	 */
	private int pageIndexBack = 0;
	private int nextPage = 0;

	private boolean delLinknam = false;

	/**
	 * Post id of the row being deleted, kept so the delete reply can find that row, since the
	 * reply is only read for its result code.
	 */
	private String postid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.linkmanlist);

		super.onCreate(savedInstanceState);

		initView();

		getList();
	}

	@Override
	protected void onResume()
	{
		// The shared flag triggers one reload and is then cleared, so later resumes do not reload
		// again until it is set.
		if (MainApp.newListMan == 1)
		{
			getList();

			MainApp.newListMan = 0;
		}

		super.onResume();
	}

	private void initView()
	{
		tvTitle.setText("家校互联");

		btnIcon.setVisibility(View.VISIBLE);

		listLinkman = (MyFooterListView) findViewById(R.id.listLinkman);

		adapter = new LinkmanListAdapter(self);
		listLinkman.setAdapter(adapter);
		listLinkman.setOnItemClickListener(this);
		listLinkman.setOnItemLongClickListener(this);

		listLinkman.setOnRefreshListener(new MyFooterListView.OnRefreshListener()
		{
			@Override
			public void onRefresh()
			{
				getListMore();
			}
		});
	}

	private void getList()
	{
		if (delLinknam)
		{
			showToast("正在删除最近联系人，请稍后");
		}
		else
		{
			listLinkman.hideFooter();

			btnRefresh.setVisibility(View.GONE);

			showDialog();

			// Always asks for page 1 but remembers the old index. For example, at page 3 a refresh
			// sets back=3 and index=1; if it fails, the handler restores index 3.
			pageIndexBack = pageIndex;
			pageIndex = 0;
			pageIndex++;

			MyHttpPost.getInstance().LinkmanList(self, handler,
					R.id.listLinkman, pageSize, pageIndex);
		}
	}

	private void getListMore()
	{
		if (delLinknam)
		{
			showToast("正在删除最近联系人，请稍后");
		}
		else
		{
			btnRefresh.setClickable(false);

			pageIndexBack = pageIndex;
			// For example, at index 2 this asks for page 3; if that fails, the handler sets the
			// index back to 2.
			pageIndex++;

			MyHttpPost.getInstance().LinkmanList(self, handler,
					R.id.listLinkman, pageSize, pageIndex);
		}
	}

	/**
	 * Adds up getUnreadNum over every loaded row and shows the total on tab 1 of the parent. The
	 * cast requires this activity to be hosted inside MainTab.
	 */
	private void setTabTag()
	{
		List<LinkmanModel> mList = adapter.getList();

		int unread = 0;
		for (LinkmanModel lModel : mList)
		{
			unread += lModel.getUnreadNum();
		}

		((MainTab) getParent()).setTagNum(1, unread);

		adapter.notifyDataSetChanged();
	}

	private void delLinkman(final LinkmanModel model)
	{
		if (delLinknam)
		{
			showToast("正在删除最近联系人，请稍后");
		}
		else
		{
			DialogUtil
					.alert(this, "删除最近联系人？",
							new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog,
										int whichButton)
								{
									btnRefresh.setVisibility(View.GONE);
									// Set before the request so refreshes and further deletes are
									// refused until the reply clears it.
									delLinknam = true;
									postid = model.getPostid();

									showDialog();

									MyHttpPost.getInstance().DelLinkman(self,
											handler, R.id.tvTitle, postid,
											model.getFlag());
								}
							}, null).show();
		}
	}

	Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			// Every reply, success or failure, hides the progress dialog and makes the refresh
			// button usable again.
			hideDialog();
			btnRefresh.setClickable(true);
			btnRefresh.setVisibility(View.VISIBLE);

			String result = msg.obj.toString();
			switch (msg.what)
			{
			case R.id.listLinkman:
				// 获得最近联系人
				LinkmanListResult model = MyHttpJson.getInstance().LinkmanList(
						result);
				if (model.getResultCode() == 1)
				{
					// Page 1 replaces the whole list and scrolls to the top; any later page is
					// appended.
					if (pageIndex == 1)
					{
						adapter.setList(model.getLinkmanList());

						listLinkman.setSelection(0);
					}
					else
					{
						adapter.addList(model.getLinkmanList());
					}

					setTabTag();

					pageIndexBack = pageIndex;
					// nextPage only changes on success, so after a failure the footer decision
					// uses the last value the server sent.
					nextPage = model.getNextPage();
				}
				else
				{
					if (model.getResultCode() == 0)
					{
						pageIndex = pageIndexBack;

						showToast("没有数据");
					}
					else
					{
						pageIndex = pageIndexBack;

						showToast("请检查网络");
					}
				}
				// The footer appears only when at least one page is loaded and the server reported
				// another page.
				if (pageIndex > 0 && nextPage > 0)
					listLinkman.showFooter();
				else
					listLinkman.hideFooter();
				break;
			case R.id.tvTitle:
				// Cleared before parsing, so a failed delete also unlocks loading.
				delLinknam = false;

				// 删除
				BaseResult bModel = MyHttpJson.getInstance().Base(result);
				if (bModel.getResultCode() == 1)
				{
					List<LinkmanModel> list = adapter.getList();
					int j = list.size();
					// Removes only the first row whose postid matches; the badge is then
					// recalculated without that row's unread count.
					for (int i = 0; i < j; i++)
					{
						if (list.get(i).getPostid().equals(postid))
						{
							list.remove(i);
							adapter.notifyDataSetChanged();
							break;
						}
					}

					setTabTag();
				}
				else
				{
					showToast("删除最近联系人失败");
				}
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		LinkmanModel model = adapter.getItem(position);
		// The row's unread count is zeroed locally before the conversation opens, so the badge
		// drops at once.
		model.setUnreadNum(0);
		setTabTag();

		Intent intent = new Intent(self, TalkList.class);
		intent.putExtra("flag", model.getFlag());
		intent.putExtra("postid", model.getPostid());
		intent.putExtra("title", model.getTitle());
		intent.putExtra("senderid", model.getSenderID() + "");
		intent.putExtra("sendername", model.getSenderName());
		intent.putExtra("receverids", model.getReceiverIDs());
		intent.putExtra("recevernames", model.getReceiverNames());
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id)
	{
		LinkmanModel model = adapter.getItem(position);
		delLinkman(model);

		// Returning true consumes the long press, so a normal item click does not fire as well.
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnRefresh:
			getList();
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}

/*
 * Uses TalkList's screen, paging, attachments and reply handling for a group, replacing only the
 * hooks. Its extras are qunzuid, gradeid, classid and qunzuname. Loading and sending use the group
 * requests, and a send counts as done when the plain result code is 1.
 */
package com.eldelia.teacher.view;

import android.content.Intent;

import com.eldelia.teacher.R;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.TalkListResult;

/**
 * 群组消息：和 TalkList 一样的会话页，消息取自群组，发送给整个群组。
 */
public class TalkQunZuList extends TalkList {
	private int qunzuid;
	private String gradeid;
	private String classid;

	@Override
	protected void initExtras() {
		Intent intent = getIntent();
		qunzuid = intent.getIntExtra("qunzuid", 0);
		gradeid = intent.getStringExtra("gradeid");
		classid = intent.getStringExtra("classid");
		tvTitle.setText(intent.getStringExtra("qunzuname"));
	}

	@Override
	protected boolean hasList() {
		// Always true, so the first page loads on open whatever the state of postid.
		return true;
	}

	@Override
	protected void loadList() {
		MyHttpPost.getInstance().TalkQunZuList(self, handler, R.id.listTalk, qunzuid, gradeid, classid, pageSize, pageIndex);
	}

	@Override
	protected TalkListResult parseList(String result) {
		return MyHttpJson.getInstance().TalkQunZuList(result);
	}

	@Override
	protected void sendTalk(String content) {
		MyHttpPost.getInstance().SendQunZuTalk(self, handler, R.id.btnSend, qunzuid, gradeid, classid, content, picFile, audioFile, audioLength);
	}

	@Override
	protected boolean parseSend(String result) {
		// A group send returns no conversation id to keep, and MainApp.newListMan is left
		// unchanged.
		return MyHttpJson.getInstance().Base(result).getResultCode() == 1;
	}
}

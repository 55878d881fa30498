/*
 * Tests the feedback list opened from Setting. The teacher's ideas load oldest first, a blank idea
 * is refused, and a sent idea is appended last with its sender's name. A reload from the server
 * then shows the same list.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.eldelia.teacher.view.IdeaList;
import com.eldelia.teacher.view.Setting;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class IdeaListTest extends AppTest {
	/** The rows' texts, top to bottom, as the list shows them. */
	static List<String> rows(ListView list, int textId) {
		// Unwrapping the HeaderViewListAdapter skips header and footer rows, so index i is the
		// i-th idea. The cast fails if the list has neither.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(text(adapter.getView(i, null, list), textId));
		return rows;
	}

	@Test
	public void ideasNewestLastAndOneSent() {
		Activity linkmen = startApp().getLocalActivityManager().getActivity("tab1");
		linkmen.findViewById(R.id.btnSetting).performClick();
		Setting setting = next(linkmen, Setting.class);
		setting.findViewById(R.id.btnIdea).performClick();
		IdeaList ideas = next(setting, IdeaList.class);
		ListView list = ideas.findViewById(R.id.listIdea);
		// A count above 1 means the seeded ideas have loaded, not just a header or footer.
		waitFor(() -> list.getAdapter().getCount() > 1);
		// teacher 1's own ideas, oldest first
		List<String> seeded = List.of("建议食堂增加午餐的蔬菜品种。", "希望图书馆周末也能开放。", "建议放学时段在校门口增加值班老师。");
		assertEquals(seeded, rows(list, R.id.tvContent));

		EditText text = ideas.findViewById(R.id.txtIdeaContent);
		// Whitespace alone counts as empty and gets the same toast as no text.
		text.setText("  ");
		ideas.findViewById(R.id.btnIdeaSend).performClick();
		waitForToast("请输入内容");

		text.setText("希望增加课后托管。");
		ideas.findViewById(R.id.btnIdeaSend).performClick();
		waitForToast("意见反馈已发送");
		List<String> all = new ArrayList<>(seeded);
		all.add("希望增加课后托管。");
		assertEquals(all, rows(list, R.id.tvContent));
		// Row 3 is the new idea, the fourth row; it carries the logged-in teacher's name.
		assertEquals("王芳", rows(list, R.id.tvName).get(3));

		// and from the server, on a reload
		ideas.findViewById(R.id.btnRefresh).performClick();
		// The refresh button reappears once the reload is done, so the rows compared after it came
		// from the server.
		waitFor(() -> ideas.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		assertEquals(all, rows(list, R.id.tvContent));
	}
}

/*
 * Checks the head load-more row shared by two lists that show their newest item last. sendAndPage
 * fills the server to eleven items through the screen's own send box. It then refreshes to get a
 * first page of ten and taps the head row to fetch the eleventh. rows and loadRow read each list
 * through its HeaderViewListAdapter, so load-more rows never count as data. Each test only reaches
 * its screen, then checks that the oldest seed item has moved to the top.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.eldelia.teacher.model.IdeaModel;
import com.eldelia.teacher.model.SmsModel;
import com.eldelia.teacher.view.IdeaList;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.Setting;
import com.eldelia.teacher.view.SmsList;

import org.junit.Test;

/**
 * The head row of SmsList and IdeaList (newest last): it loads older items and hides when the server
 * has no more. The foot row (one path for all footer lists) runs in InquiryScreensTest.studentShopList.
 */
public class PagingTest extends AppTest {
	/** The list's own rows, without its load-more row. */
	static int rows(ListView list) {
		// The ListView's own adapter counts header and footer views too; the wrapped adapter holds
		// only the data rows.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The load-more row at the head (first = true) or the foot of the list. */
	static View loadRow(ListView list, boolean first) {
		// Position 0 is the header when first is set; otherwise the last adapter position is the
		// footer.
		int at = first ? 0 : list.getAdapter().getCount() - 1;
		// The visibility that toggles belongs to the first child of the view the adapter returns,
		// not to the returned container.
		return ((ViewGroup) list.getAdapter().getView(at, null, list)).getChildAt(0);
	}

	/** Sends through the screen until the server holds 11 items, reloads, then taps the head row for the 11th. */
	private static ListView sendAndPage(Activity screen, int listId, int textId, int sendId) {
		ListView list = screen.findViewById(listId);
		waitFor(() -> rows(list) > 0);
		// With fewer items than a full page on the server, the head row starts hidden.
		assertEquals(View.GONE, loadRow(list, true).getVisibility());
		while (rows(list) < 11) {
			// n is fixed before the click so the wait targets exactly one more row; because each
			// text is numbered by its row, the last send is labelled as the eleventh item.
			int n = rows(list) + 1;
			((EditText) screen.findViewById(textId)).setText("第" + n + "条");
			screen.findViewById(sendId).performClick();
			waitFor(() -> rows(list) == n);
		}
		screen.findViewById(R.id.btnRefresh).performClick();
		// A reload fetches one page, so eleven stored items show as ten and the head row becomes
		// visible.
		waitFor(() -> rows(list) == 10);
		View head = loadRow(list, true);
		assertEquals(View.VISIBLE, head.getVisibility());
		assertEquals("点击加载更早的记录", text(head, R.id.pull_to_refresh_text));
		// the newest item is the last row, and it shows
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		head.performClick();
		waitFor(() -> rows(list) == 11);
		// After the older page the server has nothing more, so the head row hides again.
		assertEquals(View.GONE, head.getVisibility());
		return list;
	}

	@Test
	public void smsListHeadRowLoadsOlder() {
		MainTab main = startApp();
		main.findViewById(R.id.btnTwo).performClick();
		Activity students = main.getLocalActivityManager().getActivity("tab2");
		ExpandableListView groups = students.findViewById(R.id.listStudent);
		waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
		// The first child of the first group is drawn straight from the adapter, and its SMS view
		// is clicked to open that student's SMS list.
		groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups).findViewById(R.id.tvSMS).performClick();
		ListView list = sendAndPage(next(students, SmsList.class), R.id.listSms, R.id.txtSmsContent, R.id.btnSmsSend);
		// the oldest SMS of the seed is now on top, the last one sent at the foot
		assertEquals("明天上午九点返校，请家长知悉。", text(list.getAdapter().getView(1, null, list), R.id.tvContent));
		assertEquals("明天上午九点返校，请家长知悉。", ((SmsModel) list.getItemAtPosition(1)).getContent()); // the row's own item
		assertEquals("第11条", text(list.getAdapter().getView(11, null, list), R.id.tvContent));
	}

	@Test
	public void ideaListHeadRowLoadsOlder() {
		MainTab main = startApp();
		Activity contacts = main.getLocalActivityManager().getActivity("tab1");
		contacts.findViewById(R.id.btnSetting).performClick();
		Setting setting = next(contacts, Setting.class);
		setting.findViewById(R.id.btnIdea).performClick();
		ListView list = sendAndPage(next(setting, IdeaList.class), R.id.listIdea, R.id.txtIdeaContent, R.id.btnIdeaSend);
		assertEquals("建议食堂增加午餐的蔬菜品种。", text(list.getAdapter().getView(1, null, list), R.id.tvContent));
		assertEquals("建议食堂增加午餐的蔬菜品种。", ((IdeaModel) list.getItemAtPosition(1)).getContent());
		assertEquals("第11条", text(list.getAdapter().getView(11, null, list), R.id.tvContent));
	}
}

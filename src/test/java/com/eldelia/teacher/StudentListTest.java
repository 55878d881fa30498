/*
 * Covers tab 2's student list. openTab2 starts the app and switches tabs, and after every step
 * that reloads, loaded waits for btnRefresh to show again. groups and row read headers and rows
 * through getGroupView and getChildView, so the checks do not depend on which rows are on screen.
 * started asserts the class of the next activity. The tests check grouping by class and by type,
 * follow and unfollow, search, and selection feeding TalkList and SmsList.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.SmsList;
import com.eldelia.teacher.view.TalkList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tab 2: the students in groups, search, selection, follow, and the screens the bar opens. */
public class StudentListTest extends AppTest {

	/** Tab 2 of MainTab, its first list loaded. */
	static Activity openTab2() {
		MainTab tab = startApp();
		tab.findViewById(R.id.btnTwo).performClick();
		// MainTab hosts the page in its LocalActivityManager under the id "tab2".
		Activity page = tab.getLocalActivityManager().getActivity("tab2");
		loaded(page);
		return page;
	}

	static void loaded(Activity page) {
		View refresh = page.findViewById(R.id.btnRefresh);
		// A visible btnRefresh marks a finished load; TalkTest checks that the button hides while
		// a reload runs.
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);
	}

	static ExpandableListView list(Activity page) {
		return page.findViewById(R.id.listStudent);
	}

	/** The group headers as shown, ";"-joined. */
	static String groups(Activity page) {
		ExpandableListAdapter a = list(page).getExpandableListAdapter();
		StringBuilder b = new StringBuilder();
		// Each header view is built fresh with a null convertView, so the text read is what the
		// adapter gives for that position now.
		for (int g = 0; g < a.getGroupCount(); g++)
			b.append(((TextView) a.getGroupView(g, false, null, list(page)).findViewById(R.id.tvGroupName)).getText()).append(';');
		return b.toString();
	}

	/** The view of the named student's row in group g. */
	static View row(Activity page, int g, String name) {
		ExpandableListAdapter a = list(page).getExpandableListAdapter();
		for (int c = 0; c < a.getChildrenCount(g); c++) {
			View row = a.getChildView(g, c, false, null, list(page));
			if (name.equals(((TextView) row.findViewById(R.id.tvName)).getText().toString()))
				return row;
		}
		// A missing name fails the test with the name as the message instead of returning null.
		throw new AssertionError(name);
	}

	static Intent started(Activity page, Class<?> type) {
		Intent intent = shadowOf(page).getNextStartedActivity();
		// getNextStartedActivity takes the intent off the queue, so each call checks the next
		// start.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void studentList() {
		Activity page = openTab2();
		assertEquals("已关注学生 [1人];1班 [3人];2班 [3人];群组 [2人];", groups(page));
		assertEquals(View.GONE, row(page, 3, "初一年级家长群").findViewById(R.id.tvSelect).getVisibility()); // a group entry: its name only
		page.findViewById(R.id.tvTag).performClick();
		assertEquals("已关注学生 [1人];办理 [4人];未办理 [2人];群组 [2人];", groups(page));
		page.findViewById(R.id.tvTag).performClick();

		// follow 李小红 (her follow button shows once she is picked), unfollow 张小明: the list reloads
		assertEquals(View.GONE, row(page, 1, "李小红").findViewById(R.id.tvGZ).getVisibility());
		// Each lookup builds a fresh row view, so the follow button's visibility is read after the
		// click has changed the adapter's state.
		row(page, 1, "李小红").findViewById(R.id.tvSelect).performClick();
		assertEquals(View.VISIBLE, row(page, 1, "李小红").findViewById(R.id.tvGZ).getVisibility());
		row(page, 1, "李小红").findViewById(R.id.tvGZ).performClick();
		loaded(page);
		assertEquals("已关注", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注学生 [2人];1班 [3人];2班 [3人];群组 [2人];", groups(page));
		row(page, 0, "张小明").findViewById(R.id.tvGZ).performClick();
		loaded(page);
		assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
		assertEquals("已关注学生 [1人];1班 [3人];2班 [3人];群组 [2人];", groups(page));

		// search: a match expands the groups; none gives a toast
		((EditText) page.findViewById(R.id.txtSearchTxt)).setText("小红");
		page.findViewById(R.id.btnSearch).performClick();
		loaded(page);
		// The search keeps the followed group and 群组 even with no match, but drops 2班, which holds
		// no 小红.
		assertEquals("已关注学生 [1人];1班 [1人];群组 [0人];", groups(page));
		for (int g = 0; g < 3; g++)
			assertTrue(list(page).isGroupExpanded(g));
		// none matched: 切换分组 regroups the last list that loaded, by type and back by class
		InquiryStudentListTest.noMatchThenRegroup(page);
		assertEquals("已关注学生 [1人];办理 [0人];未办理 [1人];群组 [0人];", groups(page));
		page.findViewById(R.id.tvTag).performClick();
		assertEquals("已关注学生 [1人];1班 [1人];群组 [0人];", groups(page));
	}

	@Test
	public void selection() {
		Activity page = openTab2();
		View bar = page.findViewById(R.id.layAllButton);
		page.findViewById(R.id.tvSelectAll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		page.findViewById(R.id.btnLink).performClick();
		// Select-all gives six ids, one per student of the two classes. 张小明, in both the followed
		// group and 1班, is not counted twice, and 群组 entries are not among them.
		assertEquals(6, started(page, TalkList.class).getStringExtra("receverids").split(",").length);

		page.findViewById(R.id.tvSelectAll).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
		page.findViewById(R.id.btnLink).performClick();
		assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());

		// a group's select: the class's students go to SmsList
		list(page).getExpandableListAdapter().getGroupView(2, false, null, list(page))
				.findViewById(R.id.tvGroupOK).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		page.findViewById(R.id.btnSms).performClick();
		// The second tvSelectAll click undid select-all, and group 2 is 2班, so its select gives
		// ids 104 to 106 only.
		assertEquals("104,105,106", started(page, SmsList.class).getStringExtra("studentids"));
	}
}

/*
 * Checks the student picker of tab 3 for the score, shop and assess entries. Each opens
 * InquiryStudentList with its own title and the same groups with counts. Tapping a student passes
 * its id as studentid to the screen of that entry. Then a search with no match shows its toast,
 * and tvTag switches the groups from class to status and back. open, groups and noMatchThenRegroup
 * are shared helpers.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.eldelia.teacher.view.InquiryStudentList;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.StudentAssess;
import com.eldelia.teacher.view.StudentScoreList;
import com.eldelia.teacher.view.StudentShop;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class InquiryStudentListTest extends AppTest {
	/** MainTab's third tab (Inquiry), its entry of this id tapped, and the screen that starts, shown. */
	static <T extends Activity> T open(MainTab tab, int entry, Class<T> type) {
		// Each call taps the tab button again, so open works whichever tab was showing before.
		tab.findViewById(R.id.btnThree).performClick();
		Activity inquiry = tab.getLocalActivityManager().getActivity("tab3");
		inquiry.findViewById(entry).performClick();
		return next(inquiry, type);
	}

	/** Each group as shown: its header, then its students' names. */
	static List<String> groups(ExpandableListAdapter adapter) {
		List<String> rows = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Each group becomes one string, its header followed by its students' names separated
			// by spaces, so the whole grouping is compared in one equals. Views are built with no
			// convertView or parent.
			StringBuilder s = new StringBuilder(text(adapter.getGroupView(g, false, null, null), R.id.tvGroupName));
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				s.append(" ").append(text(adapter.getChildView(g, c, false, null, null), R.id.tvName));
			rows.add(s.toString());
		}
		return rows;
	}

	/** A search that matches no student, then 切换分组: the groups shown. */
	static List<String> noMatchThenRegroup(Activity list) {
		((EditText) list.findViewById(R.id.txtSearchTxt)).setText("无此人");
		// A name that matches nothing gives the toast and leaves the list grouped as it was, so
		// the tvTag tap regroups the full list.
		list.findViewById(R.id.btnSearch).performClick();
		waitForToast("无查询结果,试试其它搜索内容.");
		list.findViewById(R.id.tvTag).performClick();
		return groups(((ExpandableListView) list.findViewById(R.id.listStudent)).getExpandableListAdapter());
	}

	@Test
	public void studentsOpenScoresShopOrAssess() {
		MainTab tab = startApp();
		int[] entries = { R.id.btnInquiryOne, R.id.btnInquiryTwo, R.id.btnInquiryFour };
		String[] titles = { "成绩查询", "消费查询", "学生评价" };
		List<Class<? extends Activity>> screens = List.of(StudentScoreList.class, StudentShop.class, StudentAssess.class);
		// k walks the three parallel arrays: the entry tapped, the title expected and the screen
		// expected.
		for (int k = 0; k < 3; k++) {
			InquiryStudentList list = open(tab, entries[k], InquiryStudentList.class);
			ExpandableListView view = list.findViewById(R.id.listStudent);
			waitFor(() -> view.getExpandableListAdapter().getGroupCount() > 0);
			assertEquals(titles[k], text(list, R.id.tvTitle));
			assertEquals(List.of("已关注学生 [1人] 张小明", "1班 [3人] 张小明 李小红 王小刚", "2班 [3人] 赵小丽 孙小虎 周小梅"),
					groups(view.getExpandableListAdapter()));
			// 孙小虎, the second of class 2
			((ExpandableListView.OnChildClickListener) list).onChildClick(view, null, 2, 1, 0);
			// Group 2, child 1 is the second student of the third group. The stub gives that
			// student the id 105.
			Activity screen = next(list, screens.get(k));
			assertEquals(105, screen.getIntent().getIntExtra("studentid", 0));
			// Only the assess screen shows the class and the student in its title.
			if (k == 2)
				assertEquals("2班 孙小虎", text(screen, R.id.tvTitle));
		}

		// no match: the last list that loaded is regrouped, by type and back by class
		InquiryStudentList list = open(tab, R.id.btnInquiryOne, InquiryStudentList.class);
		ExpandableListView view = list.findViewById(R.id.listStudent);
		waitFor(() -> view.getExpandableListAdapter().getGroupCount() > 0);
		// In the status grouping the followed group stays first, and the other two groups hold the
		// same six students as the class groups (4 + 2 = 3 + 3).
		assertEquals(List.of("已关注学生 [1人] 张小明", "办理 [4人] 张小明 王小刚 赵小丽 周小梅", "未办理 [2人] 李小红 孙小虎"),
				noMatchThenRegroup(list));
		// A second tap on tvTag restores the class grouping.
		list.findViewById(R.id.tvTag).performClick();
		assertEquals(List.of("已关注学生 [1人] 张小明", "1班 [3人] 张小明 李小红 王小刚", "2班 [3人] 赵小丽 孙小虎 周小梅"),
				groups(view.getExpandableListAdapter()));
	}
}

/*
 * Covers the screens opened from a student in the inquiry list. inquiry logs in, taps one entry of
 * tab 3, waits for the students to load and taps the first student of the first group; each test
 * then builds the started screen with next. The score test expands exams and sends one to parents,
 * checking that the server keeps it marked sent. The shop test follows the purchase list through
 * its foot row, from 10 rows to all 12.
 */
package com.eldelia.teacher;

import static com.eldelia.teacher.PagingTest.loadRow;
import static com.eldelia.teacher.PagingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.eldelia.teacher.view.InquiryStudentList;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.StudentScoreList;
import com.eldelia.teacher.view.StudentShop;
import com.eldelia.teacher.view.StudentShopList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Inquiry (tab 3) → a query → InquiryStudentList → the first student, 张小明. */
public class InquiryScreensTest extends AppTest {
	private static InquiryStudentList inquiry(int button) {
		MainTab main = startApp();
		main.findViewById(R.id.btnThree).performClick();
		Activity inquiry = main.getLocalActivityManager().getActivity("tab3");
		inquiry.findViewById(button).performClick();
		InquiryStudentList students = next(inquiry, InquiryStudentList.class);
		ExpandableListView list = students.findViewById(R.id.listStudent);
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
		// Group 0, child 0 is the first student of the first group.
		students.onChildClick(list, null, 0, 0, 0);
		return students;
	}

	@Test
	public void studentScoreList() {
		StudentScoreList screen = next(inquiry(R.id.btnInquiryOne), StudentScoreList.class);
		ListView list = screen.findViewById(R.id.listStudentScore);
		// The stub has three exams for this student; the header line repeats that count.
		waitFor(() -> rows(list) == 3);
		assertEquals("共有3次考试成绩", text(screen.getWindow().getDecorView(), R.id.tvStudentScoreNum));
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertEquals("第二次月考", text(first, R.id.tvStudentScoreName));
		assertEquals("期中考试", text(second, R.id.tvStudentScoreName));
		// the first exam shows its subjects; a tap on another's title shows its own
		ViewGroup subjects = first.findViewById(R.id.listScoreList);
		// Three subject rows plus the total row, which comes last at index 3.
		assertEquals(4, subjects.getChildCount());
		assertEquals("语文", text(subjects.getChildAt(0), R.id.tvKM));
		assertEquals("总分", text(subjects.getChildAt(3), R.id.tvKM));
		// Only the first exam starts expanded; the second's details are hidden.
		assertEquals(View.GONE, second.findViewById(R.id.layInfo).getVisibility());
		second.findViewById(R.id.layTitle).performClick();
		// The title tap changes state kept by the adapter, not by this view, so the row is rebuilt
		// to see it.
		second = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, second.findViewById(R.id.layInfo).getVisibility());
		assertEquals("英语", text(((ViewGroup) second.findViewById(R.id.listScoreList)).getChildAt(2), R.id.tvKM));

		second.findViewById(R.id.btnStudentScoreSend).performClick();
		// Idling lets the confirmation dialog show before it is read. Its positive button is what
		// sends the scores.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认发送此次成绩给学生家长？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("成绩发送成功");
		// After a successful send, the exam's send button is hidden.
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btnStudentScoreSend).getVisibility());
		// the server holds it: a reload shows it sent, the others not
		screen.findViewById(R.id.btnRefresh).performClick();
		// The reload is done when refresh reappears. The sent exam keeps its button hidden and the
		// unsent first exam keeps its button, so the server stored the send for that exam alone.
		waitFor(() -> screen.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btnStudentScoreSend).getVisibility());
		assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.btnStudentScoreSend).getVisibility());
	}

	/** Also the foot row of the paged lists: StudentShopList has 12 purchases, 10 a page. */
	@Test
	public void studentShopList() {
		// StudentShop shows its detail link only after loading, so the wait comes before the name
		// is read from the root view.
		StudentShop shop = next(inquiry(R.id.btnInquiryTwo), StudentShop.class);
		View detail = shop.findViewById(R.id.tvShopDetail);
		waitFor(detail::isShown);
		assertEquals("张小明", text(detail.getRootView(), R.id.tvStudentName));
		detail.performClick();
		ListView list = next(shop, StudentShopList.class).findViewById(R.id.listShoplList);
		// The first page holds 10 of the 12 purchases.
		waitFor(() -> rows(list) == 10);
		View foot = loadRow(list, false);
		assertEquals(View.VISIBLE, foot.getVisibility());
		assertEquals("点击加载更多", text(foot, R.id.tvFooterLoadMore));
		foot.performClick();
		// 10 + 2 = 12 shows everything, so the foot row is hidden because nothing is left to load.
		waitFor(() -> rows(list) == 12);
		assertEquals(View.GONE, foot.getVisibility());
		View last = list.getAdapter().getView(11, null, list);
		// The purchases' titles and amounts vary, so only their shape is checked: one of three
		// titles and an amount with two decimals.
		assertTrue(text(last, R.id.tvShopTitle).matches("第一食堂|第二食堂|校园超市"));
		assertTrue(text(last, R.id.tvShopMoney).matches("\\d+\\.\\d\\d"));
	}
}

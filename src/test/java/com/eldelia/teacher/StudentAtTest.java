/*
 * Drives the student picker that SchoolMessageAdd opens for a result. picker starts it from the
 * intent SchoolMessageAdd asked for and waits for its groups. done presses btnAt and hands the
 * result back through receiveResult, so SchoolMessageAdd handles it as a returned result. The test
 * picks two students, then none, and finally checks regrouping after a search with no match.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.eldelia.teacher.view.SchoolMessageAdd;
import com.eldelia.teacher.view.StudentList_At;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class StudentAtTest extends AppTest {
	/** On SchoolMessageAdd: btnAddAt, the picker shown and loaded. */
	static StudentList_At picker(SchoolMessageAdd add) {
		add.findViewById(R.id.btnAddAt).performClick();
		// Robolectric only records the request, so the test builds the picker itself from that
		// intent, keeping any extras SchoolMessageAdd set.
		Intent request = shadowOf(add).getNextStartedActivityForResult().intent;
		StudentList_At at = Robolectric.buildActivity(StudentList_At.class, request).setup().get();
		ExpandableListView view = at.findViewById(R.id.listStudent);
		waitFor(() -> view.getExpandableListAdapter().getGroupCount() > 0);
		return at;
	}

	/** btnAt, and its result handed back to SchoolMessageAdd. */
	static Intent done(SchoolMessageAdd add, StudentList_At at) {
		at.findViewById(R.id.btnAt).performClick();
		assertTrue(at.isFinishing());
		ShadowActivity shadow = shadowOf(at);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The picker was built from the very intent SchoolMessageAdd started, so receiveResult can
		// match it to its request code.
		shadowOf(add).receiveResult(at.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		return shadow.getResultIntent();
	}

	@Test
	public void chosenStudentsComeBackNoneComesBackEmpty() {
		Activity page = SchoolMessageListTest.page(startApp());
		page.findViewById(R.id.btnOK).performClick();
		SchoolMessageAdd add = next(page, SchoolMessageAdd.class);

		StudentList_At at = picker(add);
		ExpandableListAdapter adapter = ((ExpandableListView) at.findViewById(R.id.listStudent)).getExpandableListAdapter();
		// no 群组 group here
		assertEquals(List.of("已关注学生 [1人] 张小明", "1班 [3人] 张小明 李小红 王小刚", "2班 [3人] 赵小丽 孙小虎 周小梅"),
				InquiryStudentListTest.groups(adapter));
		// 张小明 picked in the followed group is also picked in his class, and comes back once
		adapter.getChildView(0, 0, false, null, null).findViewById(R.id.tvSelect).performClick();
		// Group 2, child 2 is the third student of class 2. Together with 张小明 from the followed
		// group, this gives two distinct picks, ids 101 and 106, in that order.
		adapter.getChildView(2, 2, false, null, null).findViewById(R.id.tvSelect).performClick(); // 周小梅
		// Idling the main looper lets posted view updates run before the button bar's visibility
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, at.findViewById(R.id.layAllButton).getVisibility()); // two picked: 互联 and 短信
		Intent result = done(add, at);
		assertEquals("101,106", result.getStringExtra("studentids"));
		assertEquals("@张小明 @周小梅", text(add, R.id.tvAt));

		// A fresh picker starts with nothing picked, so pressing btnAt at once returns an empty id
		// list and clears tvAt.
		result = done(add, picker(add));
		assertEquals("", result.getStringExtra("studentids"));
		assertEquals("", text(add, R.id.tvAt));

		// no match: the last list that loaded is regrouped, by type and back by class
		at = picker(add);
		adapter = ((ExpandableListView) at.findViewById(R.id.listStudent)).getExpandableListAdapter();
		assertEquals(List.of("已关注学生 [1人] 张小明", "办理 [4人] 张小明 王小刚 赵小丽 周小梅", "未办理 [2人] 李小红 孙小虎"),
				InquiryStudentListTest.noMatchThenRegroup(at));
		at.findViewById(R.id.tvTag).performClick();
		assertEquals(List.of("已关注学生 [1人] 张小明", "1班 [3人] 张小明 李小红 王小刚", "2班 [3人] 赵小丽 孙小虎 周小梅"),
				InquiryStudentListTest.groups(adapter));
	}
}

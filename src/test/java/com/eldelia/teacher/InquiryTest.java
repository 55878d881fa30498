/*
 * Logs in as a second teacher, whose account has function 002 closed, and checks tab 3. All four
 * entries are visible. Entry one starts InquiryStudentList with type 1, entry two only shows a
 * toast and starts nothing, entry three starts StudentOpen with classid 3, and entry four passes
 * type 4.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldelia.teacher.view.InquiryStudentList;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.StudentOpen;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Tab 3 for teacher 2 (function 002 closed): the entries, each opening its screen, the closed one its toast. */
public class InquiryTest extends AppTest {

	@Test
	public void inquiry() {
		MainTab tab = startApp("13800000002", "654321");
		tab.findViewById(R.id.btnThree).performClick();
		Activity page = tab.getLocalActivityManager().getActivity("tab3");
		// Each call consumes one recorded start. Draining them here means every later call sees
		// only the start caused by the tap just made.
		while (shadowOf(page).getNextStartedActivity() != null)
			; // the starts of the login
		int[] entries = { R.id.btnInquiryOne, R.id.btnInquiryTwo, R.id.btnInquiryThree, R.id.btnInquiryFour };
		for (int id : entries)
			assertEquals(View.VISIBLE, page.findViewById(id).getVisibility());

		page.findViewById(R.id.btnInquiryOne).performClick();
		Intent scores = shadowOf(page).getNextStartedActivity();
		// Class name and extra are joined so one assertion checks both and shows both on failure.
		assertEquals(InquiryStudentList.class.getName() + " 1", scores.getComponent().getClassName() + " " + scores.getIntExtra("type", 0));

		page.findViewById(R.id.btnInquiryTwo).performClick();
		assertEquals("消费查询功能暂未开通，请联系学校", ShadowToast.getTextOfLatestToast());
		// Null proves the closed entry started nothing after its toast.
		assertNull(shadowOf(page).getNextStartedActivity());

		page.findViewById(R.id.btnInquiryThree).performClick();
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(StudentOpen.class.getName() + " 3", open.getComponent().getClassName() + " " + open.getIntExtra("classid", 0));

		page.findViewById(R.id.btnInquiryFour).performClick();
		assertEquals(4, shadowOf(page).getNextStartedActivity().getIntExtra("type", 0));
	}
}

/*
 * Checks MainTab's four tabs. The first tab shows an unread badge, and each tab's page has the
 * expected class. Exactly one page is on screen, and only its button is selected. Tabs are visited
 * from 4 down to 1, so switching is tested in both directions.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.eldelia.teacher.view.Inquiry;
import com.eldelia.teacher.view.LinkmanList;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.SchoolMessageList;
import com.eldelia.teacher.view.StudentList;

import org.junit.Test;

public class MainTabTest extends AppTest {
	@Test
	public void tabs() {
		MainTab main = startApp();
		View unread = main.findViewById(R.id.tvUnreadOne);
		waitFor(() -> unread.getVisibility() == View.VISIBLE);
		// The badge shows the unread count of the conversations that LinkmanListTest sees, 2.
		assertEquals("2", text(main, R.id.tvUnreadOne));
		int[] buttons = { R.id.btnOne, R.id.btnTwo, R.id.btnThree, R.id.btnFour };
		shows(main, 1, LinkmanList.class, buttons);

		Class<?>[] pages = { LinkmanList.class, StudentList.class, Inquiry.class, SchoolMessageList.class };
		for (int tab = 4; tab >= 1; tab--) {
			main.findViewById(buttons[tab - 1]).performClick();
			shows(main, tab, pages[tab - 1], buttons);
		}
		// A default of -1 tells a missing extra apart from the type 0 that tab 4's page gets.
		assertEquals(0, main.getLocalActivityManager().getActivity("tab4").getIntent().getIntExtra("type", -1));
	}

	/** The tab's page is of this class and its screen is the one shown, its button selected. */
	private static void shows(MainTab main, int tab, Class<?> type, int[] buttons) {
		Activity page = main.getLocalActivityManager().getActivity("tab" + tab);
		assertEquals(type, page.getClass());
		ViewGroup content = main.findViewById(android.R.id.tabcontent);
		// Only the chosen page's decor view sits in the tab content, and it must be that exact
		// object.
		assertEquals(1, content.getChildCount());
		assertSame(page.getWindow().getDecorView(), content.getChildAt(0));
		// A button is selected exactly when it belongs to the tab being checked.
		for (int i = 0; i < buttons.length; i++)
			assertEquals(i == tab - 1, main.findViewById(buttons[i]).isSelected());
	}
}

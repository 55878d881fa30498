package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.teacher.view.LinkmanList;
import com.eldelia.teacher.view.MainTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Tab 1: the conversations, newest first with unread counts; a long press deletes one; refresh reloads. */
public class LinkmanListTest extends AppTest {

	/** The rows as shown: "title|unread badge (or -)" each. */
	static String rows(ListView list) {
		// Each conversation row becomes "title|badge;", with "-" when the unread badge is hidden,
		// so order and badges compare as one string.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// The footer row has no tvName and is skipped.
			if (row.findViewById(R.id.tvName) == null)
				continue; // the footer
			TextView unread = row.findViewById(R.id.tvUnread);
			b.append(((TextView) row.findViewById(R.id.tvName)).getText()).append('|')
					.append(unread.getVisibility() == View.VISIBLE ? unread.getText() : "-").append(';');
		}
		return b.toString();
	}

	@Test
	public void linkmanList() {
		MainTab tab = startApp();
		LinkmanList page = (LinkmanList) tab.getLocalActivityManager().getActivity("tab1");
		ListView list = page.findViewById(R.id.listLinkman);
		View refresh = page.findViewById(R.id.btnRefresh);
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		assertEquals("作业问题|2;家长会|-;", rows(list));

		// The long-press listener is called directly for row 0. Its dialog's positive button
		// confirms the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		assertEquals("家长会|-;", rows(list));
		// The deleted conversation held the only unread messages, so the badge on MainTab's first
		// tab disappears too.
		assertEquals(View.GONE, tab.findViewById(R.id.tvUnreadOne).getVisibility());

		refresh.performClick();
		// Checked right after the tap, before any idle: refresh stays hidden while the reload
		// runs.
		assertEquals(View.GONE, refresh.getVisibility()); // reloading
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		assertEquals("家长会|-;", rows(list));
	}
}

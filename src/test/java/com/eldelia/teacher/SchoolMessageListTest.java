/*
 * Tests blocking, unblocking and deleting messages on the fourth tab's list. page opens the tab
 * and waits for the refresh button to reappear, which every helper takes as the sign that a load
 * has finished. rows draws each data row as text and marks rows whose content has a left compound
 * drawable. The test blocks another author, unblocks that author through Setting's black list,
 * then deletes the teacher's own message, refreshing after each step to confirm that the server
 * kept the change.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.SchoolMessageBlackList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class SchoolMessageListTest extends AppTest {
	/** MainTab's fourth tab, its list loaded. */
	static Activity page(MainTab tab) {
		tab.findViewById(R.id.btnFour).performClick();
		Activity page = tab.getLocalActivityManager().getActivity("tab4");
		// The refresh button hides during a load and shows again when the load ends.
		waitFor(() -> page.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		return page;
	}

	/** Each row as shown: author, content, and "[图]" where the photo mark shows. */
	static List<String> rows(Activity page) {
		ListView list = page.findViewById(R.id.listSchoolMessage);
		// Reading the wrapped adapter skips the list's header and footer rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView content = row.findViewById(R.id.tvContent);
			// A left compound drawable on the content marks a message that has pictures.
			rows.add(text(row, R.id.tvName) + " " + content.getText()
					+ (content.getCompoundDrawables()[0] != null ? " [图]" : ""));
		}
		return rows;
	}

	/** Long-presses row i, checks the question and says yes; then waits for the reply. */
	static void longPressYes(Activity page, int i, String question) {
		ListView list = page.findViewById(R.id.listSchoolMessage);
		((AdapterView.OnItemLongClickListener) page).onItemLongClick(list, null, i, i);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Saying yes starts a server request, and the wait ends when the list has reloaded.
		waitFor(() -> page.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
	}

	static void refresh(Activity page) {
		page.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> page.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
	}

	@Test
	public void messagesBlockAnotherUnblockDeleteOwn() {
		MainTab tab = startApp();
		Activity page = page(tab);
		String own = "王芳 初一1班春游照片，大家玩得很开心。", kid = "赵小丽 我们班的黑板报获得了一等奖。 [图]";
		String other = "李强 今天数学兴趣小组的同学们做了几何模型，大家都很认真！ [图]";
		assertEquals(List.of(own, kid, other), rows(page));

		longPressYes(page, 2, "屏蔽李强的校园动态?");
		// Blocking only asks the user to refresh; the row stays until the refresh below removes
		// it.
		assertEquals("已屏蔽李强的校园动态，点击刷新可查看最新数据", ShadowToast.getTextOfLatestToast());
		refresh(page);
		assertEquals(List.of(own, kid), rows(page));

		// Setting's black list: 李强 taken off it, his message is back
		SchoolMessageBlackList black = SettingScreensTest.open(openSetting(tab), R.id.btnBlack, SchoolMessageBlackList.class);
		ListView blocked = black.findViewById(R.id.listBlack);
		waitFor(() -> SettingScreensTest.rows(blocked, R.id.tvName).size() == 1);
		assertEquals("李强", SettingScreensTest.rows(blocked, R.id.tvName).get(0));
		// Long-pressing the only blocked author, then confirming, takes that author off the black
		// list.
		black.onItemLongClick(blocked, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("已将李强移出黑名单");
		assertEquals(0, SettingScreensTest.rows(blocked, R.id.tvName).size());
		refresh(page);
		assertEquals(List.of(own, kid, other), rows(page));

		longPressYes(page, 0, "删除这条动态？");
		// Deleting drops the row at once, and the refresh that follows shows that the server
		// removed it too.
		assertEquals(List.of(kid, other), rows(page));
		refresh(page);
		assertEquals(List.of(kid, other), rows(page));
	}
}

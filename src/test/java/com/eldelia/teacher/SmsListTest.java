/*
 * Opens the SMS screen from a student's row on tab 2 and waits for btnRefresh to show before
 * reading any rows. It then sends a message of spaces only, which is refused, and a real message.
 * A final refresh shows that the server keeps the new message in the same place. rows() renders
 * every adapter row so the whole list can be compared as one string.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.teacher.view.SmsList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** SmsList from a student's SMS button on tab 2: the SMS sent, one sent at the bottom, an empty one refused. */
public class SmsListTest extends AppTest {

	/** The rows as shown, top to bottom: "content|names" each. */
	static String rows(ListView list) {
		// Rows come from the adapter's getView rather than the ListView's children, so rows off
		// screen are counted too. Rows without tvContent are skipped; two seeded messages give
		// "a|names;b|names;".
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.tvContent) != null)
				b.append(((TextView) row.findViewById(R.id.tvContent)).getText()).append('|')
						.append(((TextView) row.findViewById(R.id.tvNames)).getText()).append(';');
		}
		return b.toString();
	}

	@Test
	public void smsList() {
		Activity page = StudentListTest.openTab2();
		StudentListTest.row(page, 1, "张小明").findViewById(R.id.tvSMS).performClick();
		SmsList sms = next(page, SmsList.class);
		ListView list = sms.findViewById(R.id.listSms);
		View refresh = sms.findViewById(R.id.btnRefresh);
		// A visible btnRefresh marks the first load as done, so the rows are compared only after
		// it shows.
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		String seeded = "明天上午九点返校，请家长知悉。|张小明,李小红;张小明本周表现很好，继续加油！|张小明;";
		assertEquals(seeded, rows(list));

		EditText text = sms.findViewById(R.id.txtSmsContent);
		// Spaces only count as no content, and the toast is read straight away with no wait.
		text.setText("  ");
		sms.findViewById(R.id.btnSmsSend).performClick();
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

		text.setText("明天带好作业本。");
		sms.findViewById(R.id.btnSmsSend).performClick();
		waitForToast("信息已发送");
		assertEquals(seeded + "明天带好作业本。|张小明;", rows(list));
		// After a reload from the server, the list matches the one built locally, so the appended
		// row is what the server stored.
		refresh.performClick();
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		assertEquals(seeded + "明天带好作业本。|张小明;", rows(list));
	}
}

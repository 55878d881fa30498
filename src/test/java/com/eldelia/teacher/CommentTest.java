/*
 * Drives the comments of a school message end to end. It goes from tab 4's newest message through
 * its detail to SchoolMessageCommentList, checks the empty-send toast, and inserts an emoticon
 * from the paged panel at the cursor. It then sends the comment and sees it first as a local row
 * and then from the server after a reload. Finally it sends enough comments to need a second page
 * and loads that page through the foot row; rows and loadRow come from PagingTest.
 */
package com.eldelia.teacher;

import static com.eldelia.teacher.PagingTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.SchoolMessageCommentList;
import com.eldelia.teacher.view.SchoolMessageDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments: SchoolMessageList (tab 4) → the newest message → SchoolMessageDetail → btnComment.
 */
public class CommentTest extends AppTest {
	/**
	 * An inserted emoticon shows as an ImageSpan, so counting ImageSpans over the whole text
	 * counts the pictures.
	 */
	private static int pictures(CharSequence text) {
		return ((Spanned) text).getSpans(0, text.length(), ImageSpan.class).length;
	}

	@Test
	public void commentWithEmoticon() {
		MainTab main = startApp();
		main.findViewById(R.id.btnFour).performClick();
		Activity messages = main.getLocalActivityManager().getActivity("tab4");
		ListView messageList = messages.findViewById(R.id.listSchoolMessage);
		waitFor(() -> rows(messageList) > 0);
		messageList.performItemClick(null, 0, 0);
		SchoolMessageDetail detail = next(messages, SchoolMessageDetail.class);
		detail.findViewById(R.id.btnComment).performClick();
		SchoolMessageCommentList screen = next(detail, SchoolMessageCommentList.class);
		ListView list = screen.findViewById(R.id.listComment);
		// The stub server holds two comments on this message before the test adds any.
		waitFor(() -> rows(list) == 2);

		screen.findViewById(R.id.btnSend).performClick();
		// Checked at once, with no wait: an empty send is refused on the main thread without a
		// request.
		assertEquals("请填写评论!", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.btnEmoticon).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup panel = screen.findViewById(R.id.scrollEmoticon);
		assertTrue(panel.isShown());
		// 48 codes at 40 a page: a swipe to the left shows the second page and moves its dot
		ViewGroup dots = screen.findViewById(R.id.layPage);
		// One dot per page: 48 codes at 40 a page give pages of 40 and 8.
		assertEquals(2, dots.getChildCount());
		int width = panel.getWidth();
		long time = SystemClock.uptimeMillis();
		// Four touches at one event time drag from 90% to 10% of the panel's width, a leftward
		// move of 80% of a page. A scrollX equal to the width means the panel snapped to page two.
		for (float[] touch : new float[][] { { MotionEvent.ACTION_DOWN, 0.9f }, { MotionEvent.ACTION_MOVE, 0.5f },
				{ MotionEvent.ACTION_MOVE, 0.1f }, { MotionEvent.ACTION_UP, 0.1f } })
			panel.dispatchTouchEvent(MotionEvent.obtain(time, time, (int) touch[0], width * touch[1], 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(width, panel.getScrollX());
		assertEquals(R.drawable.main_pageok, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		// 48 − 40 = 8 cells on the second page.
		assertEquals(8, ((GridView) panel.getChildAt(1)).getAdapter().getCount());
		GridView grid = (GridView) panel.getChildAt(0);
		// The cell is built straight from the first page's adapter; its click handler is what
		// inserts its code.
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals(1, pictures(((TextView) cell.findViewById(R.id.tvEmoticon)).getText()));

		EditText input = screen.findViewById(R.id.txtContent);
		input.setText("好啊");
		// The cursor sits after the first character, so the code is inserted between the two
		// characters.
		input.setSelection(1);
		cell.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("好[害羞]啊", input.getText().toString());
		assertEquals(1, pictures(input.getText()));
		// 1 character before the code plus its 4 characters puts the cursor at 5, just after the
		// code.
		assertEquals(5, input.getSelectionStart());

		screen.findViewById(R.id.btnSend).performClick();
		// Sending clears the input at once and puts the comment at the top with a local date
		// label, before the server has answered.
		assertEquals("", input.getText().toString());
		assertEquals("刚刚", text(list.getAdapter().getView(0, null, list), R.id.tvDate));
		// the server holds it: a reload brings it back first, with the server's time
		waitFor(() -> screen.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		// The refresh button shows again only once the send has finished, so the wait above keeps
		// the reload from overlapping it.
		screen.findViewById(R.id.btnRefresh).performClick();
		// The reload is done when the top row's date no longer carries the local label, meaning
		// the row came from the server.
		waitFor(() -> rows(list) == 3 && !text(list.getAdapter().getView(0, null, list), R.id.tvDate).equals("刚刚"));
		assertEquals("好[害羞]啊", text(list.getAdapter().getView(0, null, list), R.id.tvContent));

		// 11 comments: the foot row loads the 11th, and 刷新 can be tapped again after it
		View refresh = screen.findViewById(R.id.btnRefresh);
		// n from 4 to 11 brings the total to 11. Each send waits for refresh to reappear, so sends
		// never overlap.
		for (int n = 4; n <= 11; n++) {
			input.setText("第" + n + "条");
			screen.findViewById(R.id.btnSend).performClick();
			waitFor(() -> refresh.getVisibility() == View.VISIBLE);
		}
		refresh.performClick();
		// A reload shows the first page of 10; the 11th is reached only through the foot row.
		waitFor(() -> rows(list) == 10);
		PagingTest.loadRow(list, false).performClick();
		waitFor(() -> rows(list) == 11);
		// After a foot-row load, refresh is still clickable.
		assertTrue(refresh.isClickable());
	}
}

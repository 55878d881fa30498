/*
 * Covers the school message detail screen and the posting of a new message with a picture; native
 * graphics mode gives decoded bitmaps their real sizes. open taps a list row, builds the detail
 * from the recorded intent and keeps that intent in request, so a test can later hand the detail's
 * result back to the list. detail likes a message, returns the result, reopens the message as
 * liked and then comments on it. addMessage picks a gallery picture through a MediaStore row,
 * posts it with comments disabled, and checks that commenting then fails.
 */
package com.eldelia.teacher;

import static com.eldelia.teacher.SettingScreensTest.picture;
import static com.eldelia.teacher.SettingScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.SchoolMessageAdd;
import com.eldelia.teacher.view.SchoolMessageCommentList;
import com.eldelia.teacher.view.SchoolMessageDetail;
import com.eldelia.teacher.view.SchoolMessageList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

/** SchoolMessageList's detail (pictures, likes, comments) and the posting of a new message with a picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SchoolMessageDetailTest extends AppTest {

	/**
	 * Intent of the detail most recently built by open; each open overwrites it, so receiveResult
	 * must use it before the next open.
	 */
	static Intent request;

	static List<String> authors(SchoolMessageList list) {
		return rows(list.findViewById(R.id.listSchoolMessage), R.id.tvName);
	}

	static SchoolMessageList messages(MainTab tab) {
		return (SchoolMessageList) SchoolMessageListTest.page(tab);
	}

	/** Taps the row of this author and builds the detail it opens for a result. */
	static SchoolMessageDetail open(SchoolMessageList list, String author) {
		// The row is found by its author text, and that index serves as both position and id for
		// performItemClick.
		int i = authors(list).indexOf(author);
		((ListView) list.findViewById(R.id.listSchoolMessage)).performItemClick(null, i, i);
		// The list starts the detail for a result, which Robolectric only records, so the activity
		// is built by hand from that intent.
		request = shadowOf(list).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(SchoolMessageDetail.class, request).setup().get();
	}

	static int background(Activity a, int id) {
		// Reads which drawable resource the background was created from, which tells the liked and
		// unliked states apart.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static ListView comments(SchoolMessageDetail d) {
		d.findViewById(R.id.btnComment).performClick();
		ListView list = next(d, SchoolMessageCommentList.class).findViewById(R.id.listComment);
		// Comments load asynchronously, so the list is returned only after at least one row draws.
		waitFor(() -> rows(list, R.id.tvContent).size() > 0);
		return list;
	}

	@Test
	public void detail() {
		SchoolMessageList list = messages(startApp());
		SchoolMessageDetail d = open(list, "李强");
		assertEquals("今天数学兴趣小组的同学们做了几何模型，大家都很认真！", text(d, R.id.tvContent));
		GridView grid = d.findViewById(R.id.gridPic);
		// The grid adapter has one entry per picture attached to the message.
		assertEquals(2, grid.getAdapter().getCount());
		// The names of those who liked the message load after the detail opens.
		waitFor(() -> text(d, R.id.tvZan).length() > 0);
		assertEquals("张小明", text(d, R.id.tvZan));

		d.findViewById(R.id.btnZan).performClick();
		waitFor(() -> text(d, R.id.tvZan).contains("王芳"));
		assertEquals(R.drawable.schoolmessage_yizan, background(d, R.id.btnZan));
		// Handing the detail's result back to the list updates the list's copy of the item, which
		// the reopen below relies on.
		shadowOf(list).receiveResult(request, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		// the list's item now opens liked
		assertEquals(R.drawable.schoolmessage_yizan, background(open(list, "李强"), R.id.btnZan));

		ListView c = comments(d);
		assertEquals(Arrays.asList("做得真好，孩子们辛苦了。"), rows(c, R.id.tvContent));
		Activity cl = (Activity) c.getContext();
		((EditText) cl.findViewById(R.id.txtContent)).setText("谢谢各位家长的支持。");
		cl.findViewById(R.id.btnSend).performClick();
		// The refresh button shows again once the send and the reload that follows it are done.
		waitFor(() -> cl.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		// Reopened, the comment list shows the new comment first, ahead of the older one.
		assertEquals(Arrays.asList("谢谢各位家长的支持。", "做得真好，孩子们辛苦了。"), rows(comments(d), R.id.tvContent));
	}

	@Test
	public void addMessage() throws Exception {
		SchoolMessageList list = messages(startApp());
		list.findViewById(R.id.btnOK).performClick();
		Intent addRequest = shadowOf(list).getNextStartedActivityForResult().intent;
		SchoolMessageAdd add = Robolectric.buildActivity(SchoolMessageAdd.class, addRequest).setup().get();

		// the gallery holds a picture: its media store row and its file
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "trip.jpg");
		// Inserting the row yields a URI whose DATA column names a file path; the JPEG is written
		// there so the app can decode it when the URI is returned to it.
		Uri uri = add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor c = add.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			picture(c.getString(0), 800, 600);
		}
		add.findViewById(R.id.btnAddPic).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		GridView grid = add.findViewById(R.id.gridPic);
		assertEquals(1, grid.getAdapter().getCount());
		ImageView thumb = (ImageView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgPhoto);
		// The 800-pixel-wide picture is shown as a 512-pixel-wide thumbnail, so the screen scales
		// it down before showing it.
		assertEquals(512, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth());

		((EditText) add.findViewById(R.id.txtContent)).setText("春游的照片发给大家。");
		add.findViewById(R.id.btnPingLun).performClick();
		// One click turns the comment toggle to its disallowed label, which the post then carries.
		assertEquals("禁止评论", text(add, R.id.btnPingLun));
		add.findViewById(R.id.btnOK).performClick();
		waitFor(add::isFinishing);
		waitForToast("动态已发表");
		// The add screen's result goes back to the list, which then reloads to four messages with
		// the new one first.
		shadowOf(list).receiveResult(addRequest, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		waitFor(() -> authors(list).size() == 4);
		assertEquals("春游的照片发给大家。", rows(list.findViewById(R.id.listSchoolMessage), R.id.tvContent).get(0));
		SchoolMessageDetail mine = open(list, "王芳");
		assertEquals(1, ((GridView) mine.findViewById(R.id.gridPic)).getAdapter().getCount());

		// 禁止评论: the comment fails and a reload finds none on the server
		mine.findViewById(R.id.btnComment).performClick();
		SchoolMessageCommentList cl = next(mine, SchoolMessageCommentList.class);
		waitForToast("没有数据");
		((EditText) cl.findViewById(R.id.txtContent)).setText("好");
		cl.findViewById(R.id.btnSend).performClick();
		// With comments disallowed on this message, sending fails with the app's failure toast,
		// and the reload below still finds no comments.
		waitForToast("评论失败,请查看您的网络。");
		cl.findViewById(R.id.btnRefresh).performClick();
		waitForToast("没有数据");
	}
}

/*
 * Exercises the two chat screens against the stub server, starting from a LinkmanList row, from
 * students picked on tab 2, and from a 群组 entry. The helpers unwrap the TalkListAdapter from the
 * ListView's HeaderViewListAdapter, so counts and rows leave out header views. shown tells the
 * teacher's own message from a reply by which side layout is visible. The attachment test writes
 * the photo a camera would and times a real recording, then follows both into PicShow and
 * AudioPlay.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldelia.teacher.adapter.TalkListAdapter;
import com.eldelia.teacher.host.ShadowMicrophone;
import com.eldelia.teacher.view.AudioPlay;
import com.eldelia.teacher.view.LinkmanList;
import com.eldelia.teacher.view.MainTab;
import com.eldelia.teacher.view.PicShow;
import com.eldelia.teacher.view.StudentList;
import com.eldelia.teacher.view.TalkList;
import com.eldelia.teacher.view.TalkQunZuList;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;

/** Conversations (TalkList) and group messages (TalkQunZuList), from the app's start. */
public class TalkTest extends AppTest {

	@Test
	public void conversationFromLinkmanList() {
		MainTab tab = startApp();
		LinkmanList links = (LinkmanList) tab.getLocalActivityManager().getActivity("tab1");
		ListView linkList = links.findViewById(R.id.listLinkman);
		// Waiting for more than two rows makes sure positions 0 and 1, used below, exist.
		waitFor(() -> linkList.getCount() > 2);
		assertEquals("作业问题", linkText(linkList, R.id.tvName));
		// performItemClick with position 1 and id 1 calls the list's item listener as a tap on the
		// second row would.
		linkList.performItemClick(null, 1, 1); // 家长会: the teacher's own message and a parent's reply
		TalkList talk = next(links, TalkList.class);
		waitFor(() -> count(talk) == 2);
		assertEquals("家长会", ((TextView) talk.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("right 明天下午三点开家长会，请准时参加。", shown(talk, 0));
		assertEquals("left 收到，一定准时到。", shown(talk, 1));

		talk.findViewById(R.id.btnSend).performClick(); // nothing typed or attached
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		((EditText) talk.findViewById(R.id.txtContent)).setText("请带好孩子的成绩单。");
		talk.findViewById(R.id.btnSend).performClick();
		waitForToast("信息已发送");
		// The toast alone does not prove the row was added, so the count is awaited too.
		waitFor(() -> count(talk) == 3);
		assertEquals("right 请带好孩子的成绩单。", shown(talk, 2));

		// back to LinkmanList: it reloads, this conversation first with the text sent
		talk.finish();
		// MainTab is driven through pause and resume after TalkList finishes, and LinkmanList
		// reloads with the sent text as its first row.
		Instrumentation in = ShadowInstrumentation.getInstrumentation();
		in.callActivityOnPause(tab);
		in.callActivityOnResume(tab);
		waitFor(() -> "家长会".equals(linkText(linkList, R.id.tvName)));
		assertEquals("请带好孩子的成绩单。", linkText(linkList, R.id.tvContent));
	}

	@Test
	public void pictureAndRecordingToTwoStudents() throws Exception {
		StudentList students = studentList();
		ExpandableListView list = students.findViewById(R.id.listStudent);
		// Both picks are in group 1, the first class, so the receivers are 101 and 102 in row
		// order, and the title joins their names with ','.
		for (int c = 0; c < 2; c++) { // group 1 is class 1: 张小明, 李小红
			list.getExpandableListAdapter().getChildView(1, c, false, null, list).findViewById(R.id.tvSelect).performClick();
		}
		students.findViewById(R.id.btnLink).performClick();
		TalkList talk = next(students, TalkList.class);
		assertEquals("101,102", talk.getIntent().getStringExtra("receverids"));
		assertEquals("张小明,李小红", ((TextView) talk.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals(0, count(talk));

		// a picture: the camera writes its photo where it is asked to
		talk.findViewById(R.id.btnAdd).performClick();
		talk.findViewById(R.id.btnAddCamera).performClick();
		Intent camera = shadowOf(talk).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The capture intent names its output in EXTRA_OUTPUT, and the test writes a 64x48 JPEG to
		// that file itself.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff3366cc);
		try (FileOutputStream os = new FileOutputStream(out.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
		}
		// A null result intent is enough, because the photo is already at the path it was asked
		// for.
		shadowOf(talk).receiveResult(camera, Activity.RESULT_OK, null);
		talk.findViewById(R.id.btnSend).performClick();
		waitFor(() -> count(talk) == 1);
		ImageView pic = row(talk, 0).findViewById(R.id.imgPhotoRight);
		// The picture is awaited because its drawable is not there at once.
		waitFor(() -> pic.getDrawable() != null);

		// a recording: with the microphone busy a press fails; free, a press starts, the next stops; its length in seconds
		talk.findViewById(R.id.btnAdd).performClick();
		// ShadowMicrophone.busy is static, so it is reset right after the failing press; otherwise
		// later presses would fail as well.
		ShadowMicrophone.busy = true;
		talk.findViewById(R.id.btnAddAudio).performClick();
		ShadowMicrophone.busy = false;
		assertEquals("打开录音失败", ShadowToast.getTextOfLatestToast());
		talk.findViewById(R.id.btnAddAudio).performClick();
		assertEquals("停止", ((TextView) talk.findViewById(R.id.btnAddAudio)).getText().toString());
		// Sleeping 1.1 s makes the recording at least one second long, which the toast and the
		// row's 1" label then report.
		Thread.sleep(1100);
		talk.findViewById(R.id.btnAddAudio).performClick();
		waitForToast("已录音1秒");
		talk.findViewById(R.id.btnSend).performClick();
		waitFor(() -> count(talk) == 2);
		TextView audio = row(talk, 1).findViewById(R.id.tvAudioTimeRight);
		assertEquals(View.VISIBLE, audio.getVisibility());
		assertEquals("1\"", audio.getText().toString());

		pic.performClick();
		PicShow show = next(talk, PicShow.class);
		waitFor(() -> ((ImageView) show.findViewById(R.id.img)).getDrawable() != null);
		audio.performClick();
		// peekNextStartedActivity leaves the intent queued, so next() can still take AudioPlay
		// from it.
		String url = shadowOf(talk).peekNextStartedActivity().getStringExtra("audiopath");
		// The audio path must lie under the server's /files/ folder, found from its info URL by
		// swapping the path. The url itself is the failure message.
		assertTrue(url, url.startsWith(server.infoUrl().replace("/SerAPK/SchInfo.aspx", "/files/")));
		// ShadowMediaPlayer only prepares data sources it was told about. A 1000 ms duration with
		// no preparation delay makes AudioPlay show 00:01 as the total.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioPlay play = next(talk, AudioPlay.class);
		TextView time = play.findViewById(R.id.tvAudioTime);
		waitFor(() -> time.getText().toString().endsWith("/00:01")); // prepared and playing
	}

	@Test
	public void deleteByLongPress() {
		MainTab tab = startApp();
		LinkmanList links = (LinkmanList) tab.getLocalActivityManager().getActivity("tab1");
		ListView linkList = links.findViewById(R.id.listLinkman);
		waitFor(() -> linkList.getCount() > 2);
		linkList.performItemClick(null, 0, 0); // 作业问题
		TalkList talk = next(links, TalkList.class);
		waitFor(() -> count(talk) == 2);
		ListView list = talk.findViewById(R.id.listTalk);
		// Positions given to the listener include header views, so the header count plus 1 is the
		// second message.
		int last = list.getHeaderViewsCount() + 1;
		// The listener is called directly with a null view, and the dialog it opens is confirmed
		// with its positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, last, last);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("消息已删除");
		assertEquals(1, count(talk));

		talk.findViewById(R.id.btnRefresh).performClick();
		// btnRefresh hides while the reload runs and shows again when it is done, which the wait
		// below relies on.
		assertEquals(View.GONE, talk.findViewById(R.id.btnRefresh).getVisibility());
		waitFor(() -> talk.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		assertEquals(1, count(talk));
		assertEquals("left 王老师您好，孩子昨天的作业本忘在学校了。", shown(talk, 0));

		// LinkmanList, refreshed: the row shows the message before the deleted one
		talk.finish();
		links.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> "王老师您好，孩子昨天的作业本忘在学校了。".equals(linkText(linkList, R.id.tvContent)));
	}

	@Test
	public void groupFromStudentList() {
		StudentList students = studentList();
		ExpandableListView list = students.findViewById(R.id.listStudent);
		int groups = list.getExpandableListAdapter().getGroupCount();
		// The last group holds the two chat groups.
		assertEquals("群组 [2人]", ((TextView) list.getExpandableListAdapter().getGroupView(groups - 1, true, null, list)
				.findViewById(R.id.tvGroupName)).getText().toString());
		// Tapping the name of the first 群组 entry opens TalkQunZuList rather than TalkList.
		list.getExpandableListAdapter().getChildView(groups - 1, 0, false, null, list).findViewById(R.id.tvName).performClick();
		TalkQunZuList talk = next(students, TalkQunZuList.class);
		waitFor(() -> count(talk) == 2);
		assertEquals("初一1班家长群", ((TextView) talk.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("right 本周五下午大扫除，请家长提醒孩子带好抹布。", shown(talk, 0));
		assertEquals("left 收到，谢谢王老师。", shown(talk, 1));

		((EditText) talk.findViewById(R.id.txtContent)).setText("明天记得带校服");
		talk.findViewById(R.id.btnSend).performClick();
		waitForToast("信息已发送");
		waitFor(() -> count(talk) == 3);
		assertEquals("right 明天记得带校服", shown(talk, 2));
	}

	/** MainTab's second page, its students loaded. */
	private static StudentList studentList() {
		MainTab tab = startApp();
		tab.findViewById(R.id.btnTwo).performClick();
		StudentList students = (StudentList) tab.getLocalActivityManager().getActivity("tab2");
		ExpandableListView list = students.findViewById(R.id.listStudent);
		// Waiting for more than one group ensures the class groups that callers pick from are
		// there.
		waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 1);
		return students;
	}

	/** A text of LinkmanList's first row. */
	private static String linkText(ListView list, int id) {
		return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
	}

	private static TalkListAdapter adapter(TalkList talk) {
		ListView list = talk.findViewById(R.id.listTalk);
		// The ListView wraps its adapter in a HeaderViewListAdapter because of its header, so it
		// is unwrapped to get positions without headers.
		return (TalkListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static int count(TalkList talk) {
		return adapter(talk).getCount();
	}

	private static View row(TalkList talk, int i) {
		return adapter(talk).getView(i, null, talk.findViewById(R.id.listTalk));
	}

	/** The side row i is drawn on, and its text. */
	private static String shown(TalkList talk, int i) {
		View row = row(talk, i);
		boolean right = row.findViewById(R.id.layRight).getVisibility() == View.VISIBLE;
		// Exactly one side layout must be visible; the assert fails if both or neither show.
		assertEquals(right, row.findViewById(R.id.layLeft).getVisibility() != View.VISIBLE);
		TextView content = row.findViewById(right ? R.id.tvContentRight : R.id.tvContentLeft);
		return (right ? "right " : "left ") + content.getText();
	}
}

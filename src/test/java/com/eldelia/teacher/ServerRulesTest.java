package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.IdeaListResult;
import com.eldelia.teacher.model.LoginResult;
import com.eldelia.teacher.model.NotificationResult;
import com.eldelia.teacher.model.SmsListResult;
import com.eldelia.teacher.model.StudentListResult;
import com.eldelia.teacher.model.StudentModel;
import com.eldelia.teacher.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiConsumer;

/** The school server's own rules, through the app's requests (MyHttpPost) and parsers (MyHttpJson). */
public class ServerRulesTest extends AppTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final MyHttpPost post = MyHttpPost.getInstance();
	private final MyHttpJson json = MyHttpJson.getInstance();
	private String reply;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			reply = msg.obj.toString();
		}
	};

	/** Sends one request of the app and waits for the text of its reply. */
	private String call(BiConsumer<Context, Handler> request) {
		reply = null;
		request.accept(context, handler);
		waitFor(() -> reply != null);
		return reply;
	}

	/** As Login does: the login request; on success the user becomes MainApp's. */
	private LoginResult login(String name, String pwd) {
		LoginResult result = json.Login(call((c, h) -> post.Login(c, h, 1, name, pwd)));
		if (result.getResultCode() == 1)
			MainApp.appStatus.setUserModel(result.getUserModel());
		return result;
	}

	private void actAs(int userId) {
		UserModel user = new UserModel();
		user.setUserID(userId);
		user.setUserName("");
		MainApp.appStatus.setUserModel(user);
	}

	@Before
	public void chooseSchool() {
		ServerIP.SchoolIP = json.SchoolList(call((c, h) -> post.SchoolList(c, h, 1))).getSchoolList().get(0).getSchoolIP();
	}

	@Test
	public void loginChecksNamePasswordAndRole() {
		assertEquals(0, login(TEACHER, "wrong").getResultCode());
		assertEquals(-1, login("13900000101", "123456").getResultCode());
		LoginResult ok = login(TEACHER, PASSWORD);
		assertEquals(1, ok.getResultCode());
		assertEquals("王芳", ok.getUserModel().getUserName());
		assertEquals("1班", ok.getUserModel().getClassList().get(0).getClassName());
		assertEquals(4, ok.getUserModel().getFunctionList().size());
	}

	@Test
	public void studentSearchFiltersByNameOrNumber() {
		login(TEACHER, PASSWORD);
		assertEquals(6, search("").getAllList().size());
		StudentModel byName = search("小明").getAllList().get(0);
		assertEquals(101, byName.getId());
		assertEquals(1, search("小明").getAllList().size());
		StudentListResult byNumber = search("20240102");
		assertEquals(1, byNumber.getAllList().size());
		assertEquals("李小红", byNumber.getAllList().get(0).getName());
		assertEquals(0, search("无此人").getResultCode());
	}

	private StudentListResult search(String text) {
		return json.StudentList(call((c, h) -> post.StudentList(c, h, 1, text)));
	}

	@Test
	public void pagingSaysWhenThereIsNoNextPage() {
		login(TEACHER, PASSWORD);
		SmsListResult first = json.SmsList(call((c, h) -> post.SmsList(c, h, 1, "", 1, 1)));
		assertTrue(first.getNextPage() > 0);
		SmsListResult last = json.SmsList(call((c, h) -> post.SmsList(c, h, 1, "", 1, 2)));
		assertEquals(1, last.getSmsList().size());
		assertEquals(0, last.getNextPage());
		assertEquals(0, json.SmsList(call((c, h) -> post.SmsList(c, h, 1, "", 1, 3))).getResultCode());

		// IdeaList: 0 the newest page, then the id of the last idea held
		IdeaListResult newest = json.IdeaList(call((c, h) -> post.IdeaList(c, h, 1, 2, 0)));
		assertEquals(2, newest.getIdeaList().size());
		assertTrue(newest.getNextPage() > 0);
		int lastHeld = newest.getIdeaList().get(1).getContentid();
		IdeaListResult older = json.IdeaList(call((c, h) -> post.IdeaList(c, h, 1, 2, lastHeld)));
		assertEquals(1, older.getIdeaList().size());
		assertEquals("建议食堂增加午餐的蔬菜品种。", older.getIdeaList().get(0).getContent());
		assertEquals(0, older.getNextPage());
	}

	@Test
	public void newMessageCountIsSinceCurrenttime() {
		login(TEACHER, PASSWORD);
		NotificationResult all = json.Notification(call((c, h) -> post.Notification(c, h, 1, "")));
		assertEquals(2, all.getContent());
		String since = all.getCurrenttime();
		assertEquals(0, json.Notification(call((c, h) -> post.Notification(c, h, 1, since))).getContent());

		actAs(101); // the parent answers in the conversation with teacher 1
		assertEquals(1, json.TalkSend(call((c, h) -> post.SendTalk(c, h, 1, "作业问题", "1", "谢谢老师", null, null, "", 1,
				"1004", "王芳"))).getResultCode());
		actAs(1);
		assertEquals(1, json.Notification(call((c, h) -> post.Notification(c, h, 1, since))).getContent());
	}

	@Test
	public void passwordChangeChecksTheOldOne() {
		login(TEACHER, PASSWORD);
		assertEquals(0, json.Base(call((c, h) -> post.ChangePwd(c, h, 1, "000000", "111111"))).getResultCode());
		assertEquals(1, json.Base(call((c, h) -> post.ChangePwd(c, h, 1, PASSWORD, "111111"))).getResultCode());
		assertEquals(0, login(TEACHER, PASSWORD).getResultCode());
		assertEquals(1, login(TEACHER, "111111").getResultCode());
	}

	@Test
	public void verifyCodeRules() throws Exception {
		assertEquals(-1, forget("13899999999", "123456"));
		assertEquals(-1, json.Base(call((c, h) -> post.getSMSCode(c, h, 1, "13899999999"))).getResultCode());
		assertEquals(-5, forget(TEACHER, "123456"));
		assertEquals(1, json.Base(call((c, h) -> post.getSMSCode(c, h, 1, TEACHER))).getResultCode());
		String code = server.lastCode(TEACHER);
		String wrong = code.equals("000000") ? "111111" : "000000";
		assertEquals(-3, forget(TEACHER, wrong));
		long life = server.codeLifeMillis;
		server.codeLifeMillis = 0;
		Thread.sleep(5);
		assertEquals(-4, forget(TEACHER, code));
		server.codeLifeMillis = life;
		assertEquals(1, forget(TEACHER, code));
		assertEquals(1, login(TEACHER, "222222").getResultCode());
	}

	private int forget(String phone, String code) {
		return json.Base(call((c, h) -> post.ForgetPwd(c, h, 1, phone, code, "222222"))).getResultCode();
	}
}

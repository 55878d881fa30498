/*
 * Exercises the MyHttpJson parsers and LoaderApk's version comparison directly, without any
 * screen. The parsers return result code -11 when a key they need is missing. They return the same
 * code for the empty text that BasePost hands the handler after a request fails. The grouping test
 * shows SchoolList collecting schools by city, keeping input order both for the cities and for the
 * schools within each city.
 */
package com.eldelia.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.bll.MyHttpJson;
import com.eldelia.teacher.bll.MyHttpPost;
import com.eldelia.teacher.model.SchoolGroupModel;
import com.eldelia.teacher.util.LoaderApk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The rules the screens rest on: the school list's grouping, the parsers' -11, the version order. */
public class RulesTest extends AppTest {
	private static final MyHttpJson JSON = MyHttpJson.getInstance();

	@Test
	public void schoolListGroupedByCity() {
		List<SchoolGroupModel> groups = JSON.SchoolList("{\"list\":[{\"city\":\"东湖市\",\"id\":1,\"name\":\"一中\",\"url\":\"u1\"},"
				+ "{\"city\":\"东湖市\",\"id\":2,\"name\":\"二中\",\"url\":\"u2\"},{\"city\":\"西山市\",\"id\":3,\"name\":\"三中\","
				+ "\"url\":\"u3\"}]}").getSchoolGroup();
		// Three schools in two cities give two groups; the first group holds its two schools in
		// input order.
		assertEquals(2, groups.size());
		assertEquals("东湖市", groups.get(0).getGroupName());
		assertEquals("二中", groups.get(0).getSchoolList().get(1).getSchoolName());
		assertEquals("西山市", groups.get(1).getGroupName());
		assertEquals(1, groups.get(1).getSchoolList().size());
	}

	@Test
	public void missingKeyOrFailedRequestGivesMinus11() {
		// Each of these inputs lacks a key its parser needs (the SchoolList entry has no url, for
		// example), so the result is -11 even where resultcode says 1.
		assertEquals(-11, JSON.Login("{\"resultcode\":1,\"user\":{\"userid\":1,\"username\":\"a\",\"userpic\":\"\"},"
				+ "\"classlist\":[]}").getResultCode());
		assertEquals(-11, JSON.SmsList("{\"resultcode\":1,\"shortmesslist\":[]}").getResultCode());
		assertEquals(-11, JSON.SchoolList("{\"list\":[{\"city\":\"东湖市\",\"id\":1,\"name\":\"一中\"}]}").getResultCode());
		// A bare resultcode of 0 parses and keeps that code, so -11 here comes only from a missing
		// key.
		assertEquals(0, JSON.SmsList("{\"resultcode\":0}").getResultCode());

		// a request that fails: BasePost hands "" to the handler, and the parser gives -11
		String[] text = new String[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				text[0] = (String) msg.obj;
			}
		};
		// Pointing the school URL at port 1 on the test host makes the request fail; the
		// assignment changes the static ServerIP.SchoolIP itself.
		ServerIP.SchoolIP = server.infoUrl().replaceAll(":\\d+/.*", ":1/school/1.aspx");
		MyHttpPost.getInstance().OnlineWork(RuntimeEnvironment.getApplication(), handler, 1);
		waitFor(() -> text[0] != null);
		// The handler has received the empty text, and Base turns it into -11.
		assertEquals(-11, JSON.Base(text[0]).getResultCode());
	}

	@Test
	public void higherVersionOrder() {
		LoaderApk loader = new LoaderApk(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
		// The answer is true for 1.0.1 and 1.10 and false for 1.0 and 0.9, which places the
		// installed version at or above 1.0 and below both of the higher ones.
		assertTrue(loader.isHigherAPK("1.0.1"));
		assertTrue(loader.isHigherAPK("1.10"));
		assertFalse(loader.isHigherAPK("1.0"));
		assertFalse(loader.isHigherAPK("0.9"));
	}
}

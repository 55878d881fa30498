/*
 * Builds the form fields for each teacher-side request to the school servers and hands them to the
 * inherited BasePost.post overloads together with the caller's Handler and "what" code. Every
 * public method follows the same path: it creates a fresh HashMap, sets an "action" key that names
 * the server operation, adds call-specific fields, adds the logged-in user's id from
 * MainApp.appStatus when a UserModel is present, and then calls setBaseParams just before posting.
 * Most calls go to ServerIP.SchoolIP; only the upgrade, school-list and public-info calls use
 * ServerIP.InfoIP. Upload calls also pass a second map of named File parts. The class keeps no
 * per-request state, so the shared instance can be reused for any number of calls, and none of the
 * methods returns a value.
 */
package com.eldelia.teacher.bll;

import android.content.Context;
import android.os.Handler;

import com.eldelia.teacher.app.MainApp;
import com.eldelia.teacher.app.ServerIP;
import com.eldelia.teacher.model.UserModel;
import com.eldelia.teacher.util.DESUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Every public method is void. The caller learns the outcome only through the Handler and "what"
 * code it passes in, which go unchanged into the BasePost.post overload that is picked.
 */
public class MyHttpPost extends BasePost {

	/**
	 * The constructor is public, so other code can create separate instances as well as using the
	 * shared one from getInstance.
	 */
	public MyHttpPost() {
	}

	/**
	 * Holds the shared instance. It stays null until the first getInstance call.
	 */
	private static MyHttpPost userPost;

	/**
	 * The first call creates the instance and later calls return that same object. Since the class
	 * holds no request state, sharing one instance only saves creating new objects.
	 */
	public static MyHttpPost getInstance() {
		if (userPost == null) {
			userPost = new MyHttpPost();
		}
		return userPost;
	}

	/**
	 * Writes "role", "roleid" and "sendrole", all set to "2". Every method calls this as its last
	 * step before post, so these values replace anything put under the same keys earlier. For
	 * example, the sendrole in SendTalk and the role in getSMSCode and SchoolMessageAdd end up as
	 * whatever this method writes.
	 */
	private void setBaseParams(Map<String, String> params) {
		params.put("role", "2");
		params.put("roleid", "2");
		params.put("sendrole", "2");
	}

	/**
	 * 获取学校升级信息
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void UPAPK(Context context, Handler handler, int what) {
		// Unlike the school calls, this one adds "systype" and "usertype" besides the base fields
		// and is sent to ServerIP.InfoIP.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getupapk");
		params.put("systype", "2");
		params.put("usertype", "2");
		setBaseParams(params);
		post(context, handler, what, ServerIP.InfoIP, params);
	}
	/**
	 * 获取学校信息
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void SchoolList(Context context, Handler handler, int what) {
		// Sends only the action and the base fields, with no user id, so it can run before anyone
		// is logged in.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getschinfo");
		setBaseParams(params);
		post(context, handler, what, ServerIP.InfoIP, params);
	}

	/**
	 * 获取公共信息
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void PubInfo(Context context, Handler handler, int what) {
		// Same shape as SchoolList: no user data, sent to ServerIP.InfoIP.
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getpubinfo");
		setBaseParams(params);
		post(context, handler, what, ServerIP.InfoIP, params);
	}

	/**
	 * 消息提醒
	 * @param context
	 * @param handler
	 * @param what
	 * @param currenttime 最后获取数据的时间 
	 */
	public void Notification(Context context, Handler handler, int what, String currenttime) {
		Map<String, String> params = new HashMap<String, String>();
		// When no UserModel is stored, the "userid" key is left out entirely rather than sent
		// empty. The same null check and behavior repeat in most methods below.
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		params.put("action", "getmescountbyuserid");
		// currenttime is stored exactly as given. A HashMap accepts null, so a null argument
		// becomes a null value under this key, not an omitted key.
		params.put("currenttime", currenttime);
		// "fauserid" is always "0" here and in LinkmanList.
		params.put("fauserid", "0");
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 登录
	 * @param context
	 * @param handler
	 * @param what
	 * @param loginName
	 *            登录名
	 * @param pwdMD5
	 *            密码，md5加密
	 */
	public void Login(Context context, Handler handler, int what, String loginName, String pwdMD5) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "login");
		// Both the login name and the password string go through DESUtil.encryptDES. This method
		// does no hashing of its own, so pwdMD5 must already be in the form the server expects
		// when the caller passes it in.
		params.put("username", DESUtil.encryptDES(loginName));
		params.put("pwd", DESUtil.encryptDES(pwdMD5));
		params.put("usertype", "2");
		setBaseParams(params);
		// Login never reads MainApp.appStatus, so it works before any UserModel exists.
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取教师最近联系人列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param pageSize
	 * @param pageIndex
	 */
	public void LinkmanList(Context context, Handler handler, int what, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getlinkmanlist");
		// Paging values are turned into text by concatenation, for example pageSize 20 and
		// pageIndex 1 become "20" and "1". There is no range check, so 0 or negative values are
		// sent as they are.
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		params.put("fauserid", "0");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 删除联系人列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param postid
	 *            要删除的id列表，逗号分割
	 * @param flag
	 *            1 删除 -1 恢复
	 */
	public void DelLinkman(Context context, Handler handler, int what, String postid, int flag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "delhdlistbytea");
		// postid is passed through verbatim, so the caller must already have joined the ids with
		// commas, for example "3,7,12".
		params.put("postid", postid);
		// flag is turned into text with no validation: 1 becomes "1", -1 becomes "-1", and any
		// other int is sent the same way.
		params.put("flag", flag + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 学生列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentinfo
	 *            搜索条件
	 */
	public void StudentList(Context context, Handler handler, int what, String studentinfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getstuinfobytea");
		params.put("studentinfo", studentinfo);
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			// The teacher's numeric id is first turned into decimal text (for example 15 becomes
			// "15") and then passed through DESUtil.encryptDES. Because "classid" is set only
			// inside this branch, a request made with no UserModel carries neither teauserid nor
			// classid.
			String teauserid = DESUtil.encryptDES(userModel.getUserID() + "");
			params.put("teauserid", teauserid);
			params.put("classid", "0");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 教师信息
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void TeacherInfo(Context context, Handler handler, int what, int teacherid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getteainfobytuserid");
		// Here teauserid is the caller's int as plain digits. SetTeacherInfo encrypts the same
		// key, so the two methods send it in different forms.
		params.put("teauserid", teacherid + "");
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 学生详细信息
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 *            学生id
	 */
	public void StudentInfo(Context context, Handler handler, int what, int studentid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "getstuinfobysuserid");
		// The student id is encrypted, but the teauserid added below is sent as plain digits.
		String desid = DESUtil.encryptDES(studentid + "");
		params.put("stuuserid", desid);
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("teauserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 通信列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param postid
	 *            联系人id，逗号分割
	 * @param flag
	 *            1 查看现有 -1 查看已删除
	 * @param pageSize
	 * @param pageIndex
	 */
	public void TalkList(Context context, Handler handler, int what, String postid, int flag, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		// TalkList adds the user id before the other fields. Insertion order has no effect on a
		// HashMap, so only the key set matters.
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		params.put("action", "gethistoryinfobytea");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		// postid is a comma-joined id list, sent verbatim. flag picks existing (1) or deleted (-1)
		// items according to the existing doc, but the value is not checked here.
		params.put("postid", postid);
		params.put("flag", flag + "");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取群组通知列表
	 * @param context
	 * @param handler
	 * @param what
	 * @param qunzuid
	 * @param gradeid
	 * @param classid
	 * @param pageSize
	 * @param pageIndex
	 */
	public void TalkQunZuList(Context context, Handler handler, int what, int qunzuid, String gradeid, String classid, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		params.put("action", "getqunmess");
		params.put("qunid", qunzuid + "");
		// Concatenating a String with "" turns null into the text "null", so a missing grade or
		// class id is sent as "null" rather than being left out.
		params.put("gradeid", gradeid + "");
		params.put("classid", classid + "");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 群组通知列表
	 */
	public void TalkQunZuListNew(Context context, Handler handler, int what, int qunzuid, String gradeid, String classid, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			// This matches TalkQunZuList except for the action name. For the String arguments,
			// String.valueOf(Object) also gives "null" for null, so both methods send the same
			// field values.
			params.put("userid", String.valueOf(userModel.getUserID()));
		}
		params.put("action", "getqunmessnew");
		params.put("qunid", String.valueOf(qunzuid));
		params.put("gradeid", String.valueOf(gradeid));
		params.put("classid", String.valueOf(classid));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("pageindex", String.valueOf(pageIndex));
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 删除通信
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param id
	 *            删除的id
	 * @param flag
	 *            1 删除 -1 回复
	 */
	public void TalkListDel(Context context, Handler handler, int what, int id, int flag) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "deletemesbyid");
		// The id and flag are converted to text with no check on their range.
		params.put("id", id + "");
		params.put("flag", flag + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		// This is the only method that uses the post overload taking the id between "what" and the
		// server address. What that overload does with the id is defined in BasePost.
		post(context, handler, what, id, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取最新通信
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param postid
	 * @param flag
	 * @param pageSize
	 * @param pageIndex
	 */
	public void TalkNew(Context context, Handler handler, int what, String postid, int flag, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();
		// userid=1&action=gethistorylastinfobytea&flag=1&postid=1&pageindex=1&pagesize=1
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		// The keys are the same as in TalkList; only the action name differs.
		params.put("action", "gethistorylastinfobytea");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		params.put("postid", postid);
		params.put("flag", flag + "");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 发送通信
	 */
	public void SendTalk(Context context, Handler handler, int what, String title, String ids, String content, File picFile, File audioFile, String audioLength, int flag, String postid, String recevernames) {
		Map<String, String> params = new HashMap<String, String>();
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			// The sender's id and name are added only when a UserModel exists. sendname comes from
			// getUserName and is stored as returned.
			params.put("senduserid", userModel.getUserID() + "");
			// This sendrole is replaced by setBaseParams before posting, and both write "2", so
			// the request is the same either way.
			params.put("sendrole", "2");
			params.put("sendname", userModel.getUserName());
		}
		// 1 普通学生消息 2 普通家长信息 3 班级学生消息 4班级家长信息 5年级学生消息 6 年级家长信息
		params.put("action", "linkmansend");
		params.put("title", title);
		// The recipient ids string is passed through as given; this method does not split or check
		// it.
		params.put("receuserids", ids);
		params.put("content", content);
		params.put("audiolength", audioLength);
		params.put("flag", flag + "");
		params.put("fatherid", postid); // 回复的帖子id
		// recerole is always "1" whatever flag says. Only flag changes with the kind of message.
		params.put("recerole", "1"); // 家长还是学生
		params.put("recenames", recevernames); // 接收人名字

		// Both file entries are always put, even when picFile or audioFile is null. Whether a null
		// file is skipped or sent is up to the BasePost overload that takes the file map.
		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("pic", picFile);
		mapFile.put("audio", audioFile);
		setBaseParams(params);
		// Uses the overload that also receives the file map, so the text fields and the files go
		// out in one request.
		post(context, handler, what, ServerIP.SchoolIP, params, mapFile);
	}

	/**
	 * 发送群组通知
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param qunzuid
	 * @param gradeid
	 * @param classid
	 * @param content
	 * @param picFile
	 * @param audioFile
	 * @param audioLength
	 */
	public void SendQunZuTalk(Context context, Handler handler, int what, int qunzuid, String gradeid, String classid, String content, File picFile, File audioFile, String audioLength) {
		Map<String, String> params = new HashMap<String, String>();
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}

		// Unlike SendTalk, no sendname is added, and sendrole comes only from setBaseParams.
		params.put("action", "sendqunmessage");
		params.put("qunid", qunzuid + "");
		// The same null-to-"null" text conversion as in TalkQunZuList applies to gradeid and
		// classid.
		params.put("gradeid", gradeid + "");
		params.put("classid", classid + "");
		params.put("content", content);
		params.put("audiolength", audioLength);

		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("pic", picFile);
		mapFile.put("audio", audioFile);
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params, mapFile);
	}

	/**
	 * 短信列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentids
	 *            接收的学生id，逗号分割
	 * @param pageSize
	 * @param pageIndex
	 */
	public void SmsList(Context context, Handler handler, int what, String studentids, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getshortmessagebytea");
		// The recipient student ids are sent under "receveuserids" as one comma-joined string,
		// spelled exactly as the server key expects.
		params.put("receveuserids", studentids);
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 发送短信
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentids
	 *            接收的学生id，逗号分割
	 * @param sms
	 *            消息
	 */
	public void SmsSend(Context context, Handler handler, int what, String studentids, String sms) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "sendshortmessagebytea");
		params.put("receveuserids", studentids);
		// The SMS text is passed through unchanged; there is no length check or trimming here.
		params.put("content", sms);
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 设置关注
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 */
	public void SetStudentGZ(Context context, Handler handler, int what, int studentid) {
		Map<String, String> params = new HashMap<String, String>();
		// action=setstugz&stuuserid=1&teauserid=1

		params.put("action", "setstugz");
		// The student id is sent as plain digits, while StudentInfo and SetStudentInfo encrypt the
		// same key.
		params.put("stuuserid", studentid + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("teauserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 取消关注
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 */
	public void SetStudentQXGZ(Context context, Handler handler, int what, int studentid) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "setstucancelgz");
		// Same fields as SetStudentGZ; only the action name differs.
		params.put("stuuserid", studentid + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("teauserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 修改学生信息
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 * @param sex
	 * @param remark
	 */
	public void SetStudentInfo(Context context, Handler handler, int what, int studentid, String sex, String remark) {
		Map<String, String> params = new HashMap<String, String>();
		// action=updatesinfobysuserid&sex=aaa&selfremark=remark&stuuserid=1

		params.put("action", "updatesinfobysuserid");
		// The student id is encrypted before sending, and no teacher or user id is included in
		// this request.
		String desid = DESUtil.encryptDES(studentid + "");
		params.put("stuuserid", desid);
		params.put("sex", sex);
		params.put("selfremark", remark);
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 修改学生头像
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 * @param picFile
	 */
	public void SetStudentPic(Context context, Handler handler, int what, int studentid, File picFile) {
		Map<String, String> params = new HashMap<String, String>();
		// action=updatestupic&pic=aaa&stuuserid=1

		params.put("action", "updatestupic");
		// Unlike SetStudentInfo, the student id here is plain digits, and the picture goes as a
		// file part named "pic".
		params.put("stuuserid", studentid + "");

		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("pic", picFile);

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params, mapFile);
	}

	/**
	 * 修改教师信息
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param teauserid
	 * @param sex
	 * @param remark
	 */
	public void SetTeacherInfo(Context context, Handler handler, int what, int teauserid, String sex, String remark) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "updateinfobytea");
		// The id comes from the caller, not from the stored UserModel, and is encrypted the same
		// way StudentList encrypts the logged-in teacher's id.
		String teauserids = DESUtil.encryptDES(teauserid + "");
		params.put("teauserid", teauserids);
		params.put("sex", sex);
		params.put("selfremark", remark);

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 修改教师头像
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param teauserid
	 * @param picFile
	 */
	public void SetTeacherPic(Context context, Handler handler, int what, int teauserid, File picFile) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "updateteapic");
		// The id is sent as plain digits here, unlike SetTeacherInfo, which encrypts it.
		params.put("teauserid", teauserid + "");

		Map<String, File> mapFile = new HashMap<String, File>();
		mapFile.put("pic", picFile);

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params, mapFile);
	}

	/**
	 * 联系校长
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void OnlineWork(Context context, Handler handler, int what) {
		Map<String, String> params = new HashMap<String, String>();

		// Sends only the action and the base fields, with no user id.
		params.put("action", "getmanageinfo");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 意见箱列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param pageSize
	 * @param pageIndex
	 */
	public void IdeaList(Context context, Handler handler, int what, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		// action=stuopnionlist&pagesize=1&pageindex=1&userid=1

		params.put("action", "stuopnionlist");
		// The paging values are converted as in LinkmanList; the user id is added only when a
		// UserModel exists.
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 发送意见箱
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param content
	 * @param picFile
	 */
	public void IdeaSend(Context context, Handler handler, int what, String content, File picFile) {
		Map<String, String> params = new HashMap<String, String>();
		// action=opnioncreate&content=content&pic=aaa&senduserid=1

		params.put("action", "opnioncreate");
		params.put("content", content);
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}

		Map<String, File> mapFile = new HashMap<String, File>();
		// Only a "pic" file part is added. If picFile is null, the map still holds the key with a
		// null value.
		mapFile.put("pic", picFile);

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params, mapFile);
	}

	/**
	 * 修改密码
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param oldPwd
	 * @param newPwd
	 */
	public void ChangePwd(Context context, Handler handler, int what, String oldPwd, String newPwd) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "updatepwdbyuserid");
		// Both passwords are encrypted exactly as the caller passes them; this method does no
		// hashing.
		params.put("oldpwd", DESUtil.encryptDES(oldPwd));
		params.put("newpwd", DESUtil.encryptDES(newPwd));
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			// Here the user id itself is encrypted, where most other methods send "userid" as
			// plain digits.
			String desid = DESUtil.encryptDES(userModel.getUserID() + "");
			params.put("userid", desid);
		}

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取短信验证码，用于修改密码
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param photonum
	 */
	public void getSMSCode(Context context, Handler handler, int what, String photonum) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "sendverifynum");
		params.put("photonum", photonum);
		// setBaseParams writes "role" again afterwards with the same "2", so this line does not
		// change the request.
		params.put("role", "2");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 忘记密码
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param photonum
	 * @param smsCode
	 * @param newPwd
	 */
	public void ForgetPwd(Context context, Handler handler, int what, String photonum, String smsCode, String newPwd) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "updatepwd");
		// The phone number and the new password are encrypted, while the verification code under
		// "vernum" is sent as plain text.
		params.put("photonum", DESUtil.encryptDES(photonum));
		params.put("vernum", smsCode);
		params.put("pwd", DESUtil.encryptDES(newPwd));
		params.put("role", "2");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取学生成绩列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 * @param pageSize
	 * @param pageIndex
	 */
	public void StudentScoreList(Context context, Handler handler, int what, int studentid, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getscoreitems");
		// This request carries no logged-in user id, only the student id and paging values.
		params.put("stuuserid", studentid + "");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 发送学生成绩到家长
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 * @param id
	 */
	public void sendStudentScore(Context context, Handler handler, int what, int studentid, int id) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "sendscoremes");
		params.put("stuuserid", studentid + "");
		// The score item id goes under "itemid" and the sender id is added only when logged in.
		params.put("itemid", id + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取学生校园财产
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 */
	public void StudentShop(Context context, Handler handler, int what, int studentid) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getexpensebyuserid");
		// In this request "userid" holds the student's id, and the logged-in teacher goes under
		// "loginuserid". Most other methods put the current user under "userid".
		params.put("userid", studentid + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("loginuserid", userModel.getUserID() + "");
		}

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取学生收支列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 * @param pageSize
	 * @param pageIndex
	 */
	public void StudentShoplist(Context context, Handler handler, int what, int studentid, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getsingleinfobyuserid");
		// Same key layout as StudentShop, with paging values added.
		params.put("userid", studentid + "");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("loginuserid", userModel.getUserID() + "");
		}

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取公布公示
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param classid
	 */
	public void StudentOpenUp(Context context, Handler handler, int what, int classid) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getdealbytea");
		// The int class id is converted to text, for example 4 becomes "4".
		params.put("classid", classid + "");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 操评列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void AssessList(Context context, Handler handler, int what) {
		Map<String, String> params = new HashMap<String, String>();

		// Sends only the action and the base fields.
		params.put("action", "getassesstype");

		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 添加操评
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param studentid
	 * @param assessTitle
	 * @param content
	 */
	public void AddAssess(Context context, Handler handler, int what, int studentid, String assessTitle, String content) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "createassess");
		params.put("stuuserid", studentid + "");
		// The "type" key carries the assess title text the caller passes in, not a number.
		params.put("type", assessTitle);
		params.put("content", content);
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("teauserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取通知列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 */
	public void NoticeList(Context context, Handler handler, int what, int noticeType, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		// userid=1&pagesize=1&pageindex=1
		params.put("action", "getnoticebyuserid");
		// noticeType is sent as text along with the paging values.
		params.put("type", noticeType + "");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取通知详情
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param noticeid
	 * @param noticeType
	 */
	public void NoticeDetail(Context context, Handler handler, int what, int noticeid, int noticeType) {
		Map<String, String> params = new HashMap<String, String>();

		// Types 0 and 1 both choose "querysinglenotice" and type 2 chooses "querysinglemynotice".
		// Any other value, such as 3, sets no action key at all, yet the request is still posted
		// with id, type and userid.
		if (noticeType == 0) { // 公告栏
			params.put("action", "querysinglenotice");
		} else if (noticeType == 1) { // 个人公告
			params.put("action", "querysinglenotice");
		} else if (noticeType == 2) { // 我自己发的公告
			params.put("action", "querysinglemynotice");
		}
		params.put("id", noticeid + "");
		// "type" is always sent, and it is the only field that separates type 0 from type 1
		// because they share the same action.
		params.put("type", noticeType + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 收藏通知
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param noticeid
	 */
	public void NoticeSC(Context context, Handler handler, int what, int noticeid) {
		Map<String, String> params = new HashMap<String, String>();

		// The notice id goes under "noticeid" here, while NoticeDetail uses "id".
		params.put("action", "collectnotice");
		params.put("noticeid", noticeid + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 公告未读数量
	 */
	public void NoticeUnrad(Context context, Handler handler, int what) {
		Map<String, String> params = new HashMap<String, String>();

		// Sends only the action, the user id when a UserModel exists, and the base fields.
		params.put("action", "getpubnoticecount");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 校内信息未读数量
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param type
	 *            20 表示老师查看到学生的，21表示老师查看到老师的，22表示老师查看到家长的
	 */
	public void SchoolMessageUnrad(Context context, Handler handler, int what, int type) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getmessnoseenum");
		// type is sent as text without checking it against the listed codes 20, 21 and 22.
		params.put("type", type + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 校内信息发表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param content
	 * @param whoCanSee
	 * @param commentable
	 * @param recevers
	 * @param mapFile
	 *            pic1，2，3 录音
	 */
	public void SchoolMessageAdd(Context context, Handler handler, int what, String content, int whoCanSee, int commentable, String recevers, Map<String, File> mapFile) {
		// The caller's file map is passed through unchanged, so the caller chooses its part names
		// and decides which files to include.
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "sendschmessage");
		params.put("sendcontent", content);
		params.put("type", whoCanSee + "");
		params.put("iscancomment", commentable + "");
		params.put("receuserids", recevers); // 为0时为全体
		// setBaseParams writes "role" again with the same "2" before posting.
		params.put("role", "2");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params, mapFile);
	}

	/**
	 * 学校信息列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param pageSize
	 * @param pageIndex
	 * @param type
	 *            20 表示老师查看到学生的，21表示老师查看到老师的，22表示老师查看到家长的
	 */
	public void SchoolMessageList(Context context, Handler handler, int what, int pageSize, int pageIndex, int type) {
		Map<String, String> params = new HashMap<String, String>();

		// userid=1&pagesize=1&pageindex=1
		params.put("action", "getmessagelist");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		// classid is always "0" for this list; the caller has no way to change it.
		params.put("classid", "0");
		params.put("type", type + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 校内信息已赞列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param messageid
	 */
	public void SchoolMessageGoodList(Context context, Handler handler, int what, int messageid) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "getgoodoptionlist");
		// The message id goes under "mesid" in this call and under "messageid" in
		// SchoolMessageCommentList.
		params.put("mesid", messageid + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 校内信息评论列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param pageSize
	 * @param pageIndex
	 * @param messageid
	 */
	public void SchoolMessageCommentList(Context context, Handler handler, int what, int pageSize, int pageIndex, int messageid) {
		Map<String, String> params = new HashMap<String, String>();

		// userid=1&pagesize=1&pageindex=1
		params.put("action", "getcommentlist");
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		params.put("messageid", messageid + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
			// The same logged-in id is sent twice, under "userid" and "senduserid".
			params.put("senduserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 删除校内信息或者校内信息的评论
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param id
	 * @param type
	 */
	public void SchoolMessageDel(Context context, Handler handler, int what, int id, int type) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "deletemessorcomment");
		// The id and type are sent as text; this method does no mapping or checking of either
		// value.
		params.put("id", id + "");
		params.put("type", type + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 拉黑 黑名单
	 */
	public void SchoolMessageBlack(Context context, Handler handler, int what, int blackuserid, int blackrole) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "addblack");
		params.put("blackuserid", blackuserid + "");
		params.put("blackrole", blackrole + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		// "userrole" is a separate key from those set by setBaseParams, so it is not overwritten.
		params.put("userrole", "2");
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 删除拉黑
	 */
	public void SchoolMessageBlackDel(Context context, Handler handler, int what, int blackuserid, int blackrole) {
		Map<String, String> params = new HashMap<String, String>();

		// The fields are the same as in SchoolMessageBlack; only the action name differs.
		params.put("action", "deleteblack");
		params.put("blackuserid", blackuserid + "");
		params.put("blackrole", blackrole + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		params.put("userrole", "2");
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 获取黑名单列表
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param pageSize
	 * @param pageIndex
	 */
	public void SchoolMessageBlackList(Context context, Handler handler, int what, int pageSize, int pageIndex) {
		Map<String, String> params = new HashMap<String, String>();

		// userid=1&pagesize=1&pageindex=1
		params.put("action", "queryblacklist");
		// The paging values are converted to text, for example 10 and 2 become "10" and "2".
		params.put("pagesize", pageSize + "");
		params.put("pageindex", pageIndex + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("userid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 校内信息点赞
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param id
	 */
	public void SchoolMessageZan(Context context, Handler handler, int what, int id) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "addgood");
		// The liked message id goes under "id", and the liker is added under "senduserid" only
		// when a UserModel exists.
		params.put("id", id + "");
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}

	/**
	 * 校内信息评论
	 * 
	 * @param context
	 * @param handler
	 * @param what
	 * @param messageID
	 *            校内信息id
	 * @param commentContent
	 *            评论内容
	 */
	public void SchoolMessageComment(Context context, Handler handler, int what, int messageID, String commentContent) {
		Map<String, String> params = new HashMap<String, String>();

		params.put("action", "addcomment");
		// The message id goes under "id" and the comment text is sent unchanged under "content".
		params.put("id", messageID + "");
		params.put("content", commentContent);
		UserModel userModel = MainApp.appStatus.getUserModel();
		if (userModel != null) {
			params.put("senduserid", userModel.getUserID() + "");
		}
		setBaseParams(params);
		post(context, handler, what, ServerIP.SchoolIP, params);
	}
}

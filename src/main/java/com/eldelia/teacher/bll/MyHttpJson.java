/*
 * Turns JSON response strings into the app's result and model objects, with one public method per
 * response shape, all reached through the shared instance returned by getInstance. Each method
 * parses the text with org.json and copies resultcode into a new result object. Only when that
 * code is 1 does it read the payload fields into fresh models; any other code leaves the payload
 * unset. A JSONException from malformed text, a missing key, or a value that cannot be read as the
 * requested type is caught and sets the code to -11, so callers check the code instead of catching
 * exceptions. The three methods that return String give an empty string instead.
 */
package com.eldelia.teacher.bll;

import com.eldelia.teacher.model.APKModel;
import com.eldelia.teacher.model.APKResult;
import com.eldelia.teacher.model.AssessListResult;
import com.eldelia.teacher.model.AssessModel;
import com.eldelia.teacher.model.BaseResult;
import com.eldelia.teacher.model.BlackListResult;
import com.eldelia.teacher.model.BlackModel;
import com.eldelia.teacher.model.ClassModel;
import com.eldelia.teacher.model.FunctionModel;
import com.eldelia.teacher.model.IdeaListResult;
import com.eldelia.teacher.model.IdeaModel;
import com.eldelia.teacher.model.LinkmanListResult;
import com.eldelia.teacher.model.LinkmanModel;
import com.eldelia.teacher.model.LoginResult;
import com.eldelia.teacher.model.NoticeDetailResult;
import com.eldelia.teacher.model.NoticeListResult;
import com.eldelia.teacher.model.NoticeModel;
import com.eldelia.teacher.model.NoticeUnreadResult;
import com.eldelia.teacher.model.NotificationResult;
import com.eldelia.teacher.model.PubInfoModel;
import com.eldelia.teacher.model.PubInfoResult;
import com.eldelia.teacher.model.SchoolListResult;
import com.eldelia.teacher.model.SchoolMessageCommentListResult;
import com.eldelia.teacher.model.SchoolMessageCommentModel;
import com.eldelia.teacher.model.SchoolMessageGoodListResult;
import com.eldelia.teacher.model.SchoolMessageListResult;
import com.eldelia.teacher.model.SchoolMessageModel;
import com.eldelia.teacher.model.SchoolModel;
import com.eldelia.teacher.model.ScoreModel;
import com.eldelia.teacher.model.SmsListResult;
import com.eldelia.teacher.model.SmsModel;
import com.eldelia.teacher.model.StudentInfoModel;
import com.eldelia.teacher.model.StudentInfoResult;
import com.eldelia.teacher.model.StudentListResult;
import com.eldelia.teacher.model.StudentModel;
import com.eldelia.teacher.model.StudentOpenUpModel;
import com.eldelia.teacher.model.StudentOpenUpResult;
import com.eldelia.teacher.model.StudentScoreListResult;
import com.eldelia.teacher.model.StudentScoreModel;
import com.eldelia.teacher.model.StudentShopDetailModel;
import com.eldelia.teacher.model.StudentShopListResult;
import com.eldelia.teacher.model.StudentShopModel;
import com.eldelia.teacher.model.StudentShopResult;
import com.eldelia.teacher.model.TalkListResult;
import com.eldelia.teacher.model.TalkModel;
import com.eldelia.teacher.model.TalkSendResult;
import com.eldelia.teacher.model.TeacherInfoModel;
import com.eldelia.teacher.model.TeacherInfoResult;
import com.eldelia.teacher.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyHttpJson {
	/**
	 * Cached instance, null until the first getInstance call; it is the class's only state, since
	 * every parser builds fresh objects per call.
	 */
	private static MyHttpJson myHttpJson;

	/**
	 * Creates the instance on first use and returns that same object on every later call. Because
	 * no parser keeps data between calls, one instance can serve every response.
	 */
	public static MyHttpJson getInstance() {
		if (myHttpJson == null) {
			myHttpJson = new MyHttpJson();
		}
		return myHttpJson;
	}

	/**
	 * Reads nothing but resultcode, so {"resultcode":1} yields code 1 and {"resultcode":0} yields
	 * 0. Text that is not a JSON object, or that lacks the key, yields -11.
	 */
	public BaseResult Base(String json) {
		BaseResult bResult = new BaseResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			bResult.setResultCode(jJSON.getInt("resultcode"));
		} catch (JSONException e) {
			bResult.setResultCode(-11);
			// Only this method and TalkSend print the stack trace; every other parser sets -11
			// without logging.
			e.printStackTrace();
		}
		return bResult;
	}

	public TalkSendResult TalkSend(String json) {
		TalkSendResult tResult = new TalkSendResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			tResult.setResultCode(jJSON.getInt("resultcode"));
			// The content field is read only on success. A non-1 code therefore returns with no
			// post id and no attempt to read content.
			if (tResult.getResultCode() == 1) {
				tResult.setPostid(jJSON.getString("content"));
			}
		} catch (JSONException e) {
			tResult.setResultCode(-11);
			e.printStackTrace();
		}
		return tResult;
	}

	/**
	 * The model is attached only after all three fields are read, so a reply missing description
	 * ends as -11 with no APK model at all rather than a partly filled one.
	 */
	public APKResult UPAPK(String json) {
		APKResult aResult = new APKResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			aResult.setResultCode(jJSON.getInt("resultcode"));
			if (aResult.getResultCode() == 1) {
				APKModel aModel = new APKModel();
				aModel.setApkVersion(jJSON.getString("apkversion"));
				aModel.setApkUrl(jJSON.getString("apkurl"));
				aModel.setApkDescription(jJSON.getString("description"));
				aResult.setApkModel(aModel);
			}
		} catch (JSONException e) {
			aResult.setResultCode(-11);
		}
		return aResult;
	}

	public SchoolListResult SchoolList(String json) {
		SchoolListResult sResult = new SchoolListResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			// this response is always treated as a success
			jJSON.put("resultcode", 1);
			// With the code forced to 1, failure can only come from the payload. A missing list
			// key, or any entry lacking city, id, name or url, turns the whole result into -11 and
			// no school list is attached.
			sResult.setResultCode(jJSON.getInt("resultcode"));
			if (sResult.getResultCode() == 1) {
				List<SchoolModel> sList = new ArrayList<SchoolModel>();
				JSONArray sJSONArray = jJSON.getJSONArray("list");
				// j caches the array length so it is read once, and the loop keeps the server's
				// order in the built list.
				for (int i = 0, j = sJSONArray.length(); i < j; i++) {
					JSONObject sJSONObject = sJSONArray.getJSONObject(i);
					SchoolModel sModel = new SchoolModel();
					sModel.setCity(sJSONObject.getString("city"));
					sModel.setSchoolID(sJSONObject.getInt("id"));
					sModel.setSchoolName(sJSONObject.getString("name"));
					// The entry's url field is what gets stored as the school IP value.
					sModel.setSchoolIP(sJSONObject.getString("url"));
					sList.add(sModel);
				}
				sResult.setSchoolList(sList);
			}
		} catch (JSONException e) {
			sResult.setResultCode(-11);
		}
		return sResult;
	}

	public PubInfoResult PubInfo(String json) {
		PubInfoResult pResult = new PubInfoResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			// this response is always treated as a success
			jJSON.put("resultcode", 1);
			// As in SchoolList, the forced code means a missing companyinfo or tel is the only way
			// this result ends as -11.
			pResult.setResultCode(jJSON.getInt("resultcode"));
			if (pResult.getResultCode() == 1) {
				PubInfoModel pModel = new PubInfoModel();
				pModel.setInfo(jJSON.getString("companyinfo"));
				pModel.setTel(jJSON.getString("tel"));
				pResult.setPubInfoModel(pModel);
			}
		} catch (JSONException e) {
			pResult.setResultCode(-11);
		}
		return pResult;
	}

	public NotificationResult Notification(String json) {
		NotificationResult nResult = new NotificationResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			nResult.setResultCode(jJSON.getInt("resultcode"));
			if (nResult.getResultCode() == 1) {
				// Here content is read as an integer, unlike TalkSend where the same key is read
				// as a string. currenttime is kept as raw text without any date parsing.
				nResult.setContent(jJSON.getInt("content"));
				nResult.setCurrenttime(jJSON.getString("currenttime"));
			}
		} catch (JSONException e) {
			nResult.setResultCode(-11);
		}
		return nResult;
	}

	/**
	 * Builds one UserModel from the nested user object, then fills its class and function lists
	 * from the top-level classlist and functionlist arrays rather than from inside user.
	 */
	public LoginResult Login(String json) {
		LoginResult lResult = new LoginResult();
		try {
			JSONObject jJSON = new JSONObject(json);
			lResult.setResultCode(jJSON.getInt("resultcode"));
			if (lResult.getResultCode() == 1) {
				JSONObject uJSONObject = jJSON.getJSONObject("user");
				UserModel uModel = new UserModel();
				uModel.setUserID(uJSONObject.getInt("userid"));
				uModel.setUserName(uJSONObject.getString("username"));
				uModel.setUserPic(uJSONObject.getString("userpic"));
				JSONArray cJSONArray = jJSON.getJSONArray("classlist");
				List<ClassModel> cList = new ArrayList<ClassModel>();
				for (int i = 0, j = cJSONArray.length(); i < j; i++) {
					JSONObject cJSONObject = cJSONArray.getJSONObject(i);
					ClassModel cModel = new ClassModel();
					cModel.setClassID(cJSONObject.getInt("classid"));
					// The suffix 班 is appended to every class name, so a classname of "3" is
					// stored as "3班". TeacherInfo, StudentInfo, StudentShop and StudentList append
					// the same suffix.
					cModel.setClassName(cJSONObject.getString("classname")
							+ "班");
					cList.add(cModel);
				}
				uModel.setClassList(cList);
				JSONArray fJSONArray = jJSON.getJSONArray("functionlist");
				List<FunctionModel> fList = new ArrayList<FunctionModel>();
				for (int i = 0, j = fJSONArray.length(); i < j; i++) {
					JSONObject fJSONObject = fJSONArray.getJSONObject(i);
					FunctionModel fModel = new FunctionModel();
					fModel.setNum(fJSONObject.getString("number"));
					fModel.setShow(fJSONObject.getInt("show"));
					// flag goes into type, number into num and name into title, while show is kept
					// as an int.
					fModel.setType(fJSONObject.getInt("flag"));
					fModel.setTitle(fJSONObject.getString("name"));
					fList.add(fModel);
				}
				uModel.setFunctionList(fList);
				// The user is attached last, so a bad entry in either array leaves the result at
				// -11 with no user model.
				lResult.setUserModel(uModel);
			}
		} catch (JSONException e) {
			lResult.setResultCode(-11);
		}
		return lResult;
	}

	public LinkmanListResult LinkmanList(String json) {
		LinkmanListResult lResult = new LinkmanListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			lResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (lResult.getResultCode() == 1) {
				// nextpage is stored before exchangelist is read. If the array or any entry fails,
				// the result keeps this page value alongside code -11.
				lResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray lJSONArray = jJSONObject.getJSONArray("exchangelist");
				List<LinkmanModel> lList = new ArrayList<LinkmanModel>();
				for (int i = 0, j = lJSONArray.length(); i < j; i++) {
					JSONObject lJSONObject = lJSONArray.getJSONObject(i);
					LinkmanModel lModel = new LinkmanModel();
					lModel.setFlag(lJSONObject.getInt("flag"));
					lModel.setPostid(lJSONObject.getString("postid"));
					lModel.setTitle(lJSONObject.getString("title"));
					lModel.setSenderID(lJSONObject.getInt("senduserid"));
					lModel.setSenderName(lJSONObject.getString("sendname"));
					lModel.setSenderPic(lJSONObject.getString("sendpic"));
					// Receiver ids and names are stored as the single strings sent, with no
					// splitting into separate receivers.
					lModel.setReceiverIDs(lJSONObject.getString("receuserids"));
					lModel.setReceiverNames(lJSONObject.getString("recenames"));
					lModel.setContent(lJSONObject.getString("content"));
					lModel.setCreatetime(lJSONObject.getString("createtime"));
					lModel.setUnreadNum(lJSONObject.getInt("unreadcount"));
					lList.add(lModel);
				}
				lResult.setLinkmanList(lList);
			}
		} catch (JSONException e) {
			lResult.setResultCode(-11);
		}
		return lResult;
	}

	/**
	 * Reads two arrays into two lists of the same model type: stulist for students and qunlist for
	 * groups.
	 */
	public StudentListResult StudentList(String json) {
		StudentListResult sResult = new StudentListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			sResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (sResult.getResultCode() == 1) {
				List<StudentModel> allList = new ArrayList<StudentModel>();
				JSONArray sJSONArray = jJSONObject.getJSONArray("stulist");
				for (int i = 0, j = sJSONArray.length(); i < j; i++) {
					JSONObject sJSONObject = sJSONArray.getJSONObject(i);
					StudentModel sModel = new StudentModel();
					sModel.setId(sJSONObject.getInt("stuuserid"));
					sModel.setName(sJSONObject.getString("name"));
					sModel.setPic(sJSONObject.getString("stupic"));
					sModel.setTel(sJSONObject.getString("tel"));
					sModel.setType(sJSONObject.getInt("ptype"));
					sModel.setClassID(sJSONObject.getInt("classid"));
					sModel.setClassname(sJSONObject.getString("classname")
							+ "班");
					sModel.setGz(sJSONObject.getInt("gz"));
					allList.add(sModel);
				}
				// The student list is attached before qunlist is read. A failure in the group
				// array therefore leaves a filled student list on a result whose code is -11.
				sResult.setAllList(allList);
				List<StudentModel> qList = new ArrayList<StudentModel>();
				JSONArray qJSONArray = jJSONObject.getJSONArray("qunlist");
				for (int i = 0, j = qJSONArray.length(); i < j; i++) {
					JSONObject qJSONObject = qJSONArray.getJSONObject(i);
					StudentModel qModel = new StudentModel();
					// Group entries reuse StudentModel. qunid becomes the id and qunname the name,
					// and the gradeid and classid strings are stored in the pic and tel slots.
					qModel.setId(qJSONObject.getInt("qunid"));
					qModel.setName(qJSONObject.getString("qunname"));
					qModel.setPic(qJSONObject.getString("gradeid"));
					qModel.setTel(qJSONObject.getString("classid"));
					// Student-only fields get fixed values for groups: type 0, classID 0, an empty
					// class name and gz -1, where a student's gz comes from the server.
					qModel.setType(0);
					qModel.setClassID(0);
					qModel.setClassname("");
					qModel.setGz(-1);
					qList.add(qModel);
				}
				sResult.setQunZuList(qList);
			}
		} catch (JSONException e) {
			sResult.setResultCode(-11);
		}
		return sResult;
	}

	public TeacherInfoResult TeacherInfo(String json) {
		TeacherInfoResult tResult = new TeacherInfoResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			tResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (tResult.getResultCode() == 1) {
				TeacherInfoModel tModel = new TeacherInfoModel();
				// A flat object with no nesting. isheadtea is kept as a string in the manager
				// field, with no conversion to a flag.
				tModel.setId(jJSONObject.getInt("teauserid"));
				tModel.setName(jJSONObject.getString("teaname"));
				tModel.setPic(jJSONObject.getString("teapic"));
				tModel.setSex(jJSONObject.getString("sex"));
				tModel.setPhone(jJSONObject.getString("phonenum"));
				tModel.setGrade(jJSONObject.getString("gradename"));
				tModel.setClazz(jJSONObject.getString("classname") + "班");
				tModel.setSubject(jJSONObject.getString("subname"));
				tModel.setManager(jJSONObject.getString("isheadtea"));
				tModel.setRemark(jJSONObject.getString("selfremark"));
				tResult.setTeacherInfo(tModel);
			}
		} catch (JSONException e) {
			tResult.setResultCode(-11);
		}
		return tResult;
	}

	/**
	 * Returns the content string on code 1 and an empty string in every other case. A non-1 code,
	 * a parse failure and a successful reply with empty content therefore look the same to the
	 * caller.
	 */
	public String StudentPic(String json) {
		String picurl = "";
		try {
			JSONObject jJSONObject = new JSONObject(json);
			if (jJSONObject.getInt("resultcode") == 1) {
				picurl = jJSONObject.getString("content");
			}
		} catch (JSONException e) {
		}
		return picurl;
	}

	public StudentInfoResult StudentInfo(String json) {
		StudentInfoResult sResult = new StudentInfoResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			sResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (sResult.getResultCode() == 1) {
				StudentInfoModel sModel = new StudentInfoModel();
				// Same flat layout as TeacherInfo, except that it adds stunumber and has no
				// subject field.
				sModel.setId(jJSONObject.getInt("stuuserid"));
				sModel.setName(jJSONObject.getString("stuname"));
				sModel.setPic(jJSONObject.getString("stupic"));
				sModel.setSex(jJSONObject.getString("sex"));
				sModel.setPhone(jJSONObject.getString("phonenum"));
				sModel.setGrade(jJSONObject.getString("gradename"));
				sModel.setClazz(jJSONObject.getString("classname") + "班");
				sModel.setStudentNum(jJSONObject.getString("stunumber"));
				sModel.setRemark(jJSONObject.getString("selfremark"));
				sResult.setStudentInfo(sModel);
			}
		} catch (JSONException e) {
			sResult.setResultCode(-11);
		}
		return sResult;
	}

	public SmsListResult SmsList(String json) {
		SmsListResult sResult = new SmsListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			sResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (sResult.getResultCode() == 1) {
				// Reads the page number, then shortmesslist. The sender keys here are sendusername
				// and senduserpic, not the sendname and sendpic used by the chat parsers.
				sResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray sJSONArray = jJSONObject
						.getJSONArray("shortmesslist");
				List<SmsModel> sList = new ArrayList<SmsModel>();
				for (int i = 0, j = sJSONArray.length(); i < j; i++) {
					JSONObject sJSONObject = sJSONArray.getJSONObject(i);
					SmsModel sModel = new SmsModel();
					sModel.setSenderID(sJSONObject.getInt("senduserid"));
					sModel.setSenderName(sJSONObject.getString("sendusername"));
					sModel.setSenderPic(sJSONObject.getString("senduserpic"));
					sModel.setReceiverIDs(sJSONObject.getString("receuserids"));
					sModel.setReceiverNames(sJSONObject
							.getString("receusernames"));
					sModel.setContent(sJSONObject.getString("content"));
					sModel.setCreatetime(sJSONObject.getString("createtime"));
					sList.add(sModel);
				}
				sResult.setSmsList(sList);
			}
		} catch (JSONException e) {
			sResult.setResultCode(-11);
		}
		return sResult;
	}

	public TalkListResult TalkList(String json) {
		TalkListResult tResult = new TalkListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			tResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (tResult.getResultCode() == 1) {
				tResult.setNextPage(jJSONObject.getInt("nextpage"));
				// Uses the same array key as SmsList but reads the chat fields into TalkModel.
				// ftype becomes the sender type, and audiolength stays a string.
				JSONArray tJSONArray = jJSONObject.getJSONArray("shortmesslist");
				List<TalkModel> tList = new ArrayList<TalkModel>();
				for (int i = 0, j = tJSONArray.length(); i < j; i++) {
					JSONObject tJSONObject = tJSONArray.getJSONObject(i);
					TalkModel tModel = new TalkModel();
					tModel.setID(tJSONObject.getInt("id"));
					tModel.setSenderID(tJSONObject.getInt("senduserid"));
					tModel.setSenderName(tJSONObject.getString("sendname"));
					tModel.setSenderPic(tJSONObject.getString("sendpic"));
					tModel.setSenderType(tJSONObject.getInt("ftype"));
					tModel.setContent(tJSONObject.getString("content"));
					tModel.setPic(tJSONObject.getString("pic"));
					tModel.setAudio(tJSONObject.getString("audio"));
					tModel.setAudioLength(tJSONObject.getString("audiolength"));
					tModel.setDate(tJSONObject.getString("createtime"));
					tList.add(tModel);
				}
				tResult.setTalkList(tList);
			}
		} catch (JSONException e) {
			tResult.setResultCode(-11);
		}
		return tResult;
	}

	/**
	 * Identical to TalkList except that the entries come from itemlist instead of shortmesslist.
	 * Both return TalkListResult, so a change to the TalkModel fields read in one should be
	 * mirrored in the other.
	 */
	public TalkListResult TalkQunZuList(String json) {
		TalkListResult tResult = new TalkListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			tResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (tResult.getResultCode() == 1) {
				tResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray tJSONArray = jJSONObject.getJSONArray("itemlist");
				List<TalkModel> tList = new ArrayList<TalkModel>();
				for (int i = 0, j = tJSONArray.length(); i < j; i++) {
					JSONObject tJSONObject = tJSONArray.getJSONObject(i);
					TalkModel tModel = new TalkModel();
					tModel.setID(tJSONObject.getInt("id"));
					tModel.setSenderID(tJSONObject.getInt("senduserid"));
					tModel.setSenderName(tJSONObject.getString("sendname"));
					tModel.setSenderPic(tJSONObject.getString("sendpic"));
					tModel.setSenderType(tJSONObject.getInt("ftype"));
					tModel.setContent(tJSONObject.getString("content"));
					tModel.setPic(tJSONObject.getString("pic"));
					tModel.setAudio(tJSONObject.getString("audio"));
					tModel.setAudioLength(tJSONObject.getString("audiolength"));
					tModel.setDate(tJSONObject.getString("createtime"));
					tList.add(tModel);
				}
				tResult.setTalkList(tList);
			}
		} catch (JSONException e) {
			tResult.setResultCode(-11);
		}
		return tResult;
	}

	/**
	 * Same contract as StudentPic: the content string on code 1, otherwise an empty string, with
	 * failures not told apart.
	 */
	public String OnlineWork(String json) {
		String result = "";
		try {
			JSONObject jJSONObject = new JSONObject(json);
			if (jJSONObject.getInt("resultcode") == 1) {
				result = jJSONObject.getString("content");
			}
		} catch (JSONException e) {
		}
		return result;
	}

	public IdeaListResult IdeaList(String json) {
		IdeaListResult tResult = new IdeaListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			tResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (tResult.getResultCode() == 1) {
				tResult.setNextPage(jJSONObject.getInt("nextpage"));
				// The array key is opionlist, as the server sends it. Each entry's own id goes to
				// contentid, while senduserid is stored as the model's id.
				JSONArray tJSONArray = jJSONObject.getJSONArray("opionlist");
				List<IdeaModel> ideaList = new ArrayList<IdeaModel>();
				for (int i = 0, j = tJSONArray.length(); i < j; i++) {
					JSONObject sJSONObject = tJSONArray.getJSONObject(i);
					IdeaModel sModel = new IdeaModel();
					sModel.setContentid(sJSONObject.getInt("id"));
					sModel.setId(sJSONObject.getInt("senduserid"));
					sModel.setName(sJSONObject.getString("sendname"));
					sModel.setContent(sJSONObject.getString("content"));
					sModel.setDate(sJSONObject.getString("createtime"));
					ideaList.add(sModel);
				}
				tResult.setIdeaList(ideaList);
			}
		} catch (JSONException e) {
			tResult.setResultCode(-11);
		}
		return tResult;
	}

	public StudentScoreListResult StudentScoreList(String json) {
		StudentScoreListResult ssResult = new StudentScoreListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			ssResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (ssResult.getResultCode() == 1) {
				// The total count and the next page are read before the items, so they remain set
				// if a later item fails and the code becomes -11.
				ssResult.setSumnum(jJSONObject.getInt("sumnum"));
				ssResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray ssJSONArray = jJSONObject.getJSONArray("itemlist");
				List<StudentScoreModel> studentScoreList = new ArrayList<StudentScoreModel>();
				for (int i = 0, j = ssJSONArray.length(); i < j; i++) {
					JSONObject ssJSONObject = ssJSONArray.getJSONObject(i);
					StudentScoreModel ssModel = new StudentScoreModel();
					ssModel.setStudentScoreID(ssJSONObject.getInt("id"));
					ssModel.setStudentScoreName(ssJSONObject
							.getString("examname"));
					ssModel.setStudentScoreDate(ssJSONObject
							.getString("createtime"));
					ssModel.setStudentScoreSend(ssJSONObject.getInt("issend"));
					// Only the first exam in the list, index 0, gets showList set to true. With
					// three exams, the second and third keep the model's default value.
					if (i == 0) {
						ssModel.setShowList(true);
					}
					JSONArray sJSONArray = ssJSONObject
							.getJSONArray("scoreinfo");
					List<ScoreModel> scoreList = new ArrayList<ScoreModel>();
					// An inner loop over each exam's scoreinfo uses k and g, so the outer i and j
					// stay intact. Every score figure, including the averages and changes, is
					// stored as a string.
					for (int k = 0, g = sJSONArray.length(); k < g; k++) {
						JSONObject sJSONObject = sJSONArray.getJSONObject(k);
						ScoreModel sModel = new ScoreModel();
						sModel.setKm(sJSONObject.getString("sub"));
						sModel.setFs(sJSONObject.getString("score"));
						sModel.setBjmc(sJSONObject.getString("b_mc"));
						sModel.setNjmc(sJSONObject.getString("n_mc"));
						sModel.setBjjf(sJSONObject.getString("b_avg"));
						sModel.setNjjf(sJSONObject.getString("n_avg"));
						sModel.setBjjt(sJSONObject.getString("b_change"));
						sModel.setNjjt(sJSONObject.getString("n_change"));
						sModel.setJ_mc(sJSONObject.getString("j_mc"));
						scoreList.add(sModel);
					}
					ssModel.setScoreList(scoreList);
					studentScoreList.add(ssModel);
				}
				ssResult.setStudentScoreList(studentScoreList);
			}
		} catch (JSONException e) {
			ssResult.setResultCode(-11);
		}
		return ssResult;
	}

	/**
	 * Same contract as StudentPic and OnlineWork: the content string only when the code is 1,
	 * otherwise an empty string.
	 */
	public String sendStudentScore(String json) {
		String content = "";
		try {
			JSONObject jJSONObject = new JSONObject(json);
			if (jJSONObject.getInt("resultcode") == 1) {
				content = jJSONObject.getString("content");
			}
		} catch (JSONException e) {
		}
		return content;
	}

	public StudentShopResult StudentShop(String json) {
		StudentShopResult ssResult = new StudentShopResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			ssResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (ssResult.getResultCode() == 1) {
				// A single flat object with seventeen fields, all required; if any one is missing,
				// the whole result is -11. The money and count values stay strings with no numeric
				// parsing.
				StudentShopModel sModel = new StudentShopModel();
				sModel.setStudentName(jJSONObject.getString("stuname"));
				sModel.setStudentSex(jJSONObject.getString("sex"));
				sModel.setGradeName(jJSONObject.getString("gradename"));
				sModel.setClassName(jJSONObject.getString("classname") + "班");
				sModel.setDate(jJSONObject.getString("sometime"));
				sModel.setYe(jJSONObject.getString("lastmoney"));
				sModel.setCk(jJSONObject.getString("inmoney"));
				sModel.setTs(jJSONObject.getString("sumtime"));
				sModel.setXf(jJSONObject.getString("summoney"));
				sModel.setTbxf(jJSONObject.getString("monthavgmoney"));
				sModel.setGcxf(jJSONObject.getString("monthdif"));
				sModel.setRj(jJSONObject.getString("dayavgmoney"));
				sModel.setTbrj(jJSONObject.getString("daydif"));
				// The avg key is what fills the Gcrj field, while daydif fills Tbrj.
				sModel.setGcrj(jJSONObject.getString("avg"));
				sModel.setQcmoney(jJSONObject.getString("qcmoney"));
				sModel.setBzmoney(jJSONObject.getString("bzmoney"));
				sModel.setKkmoney(jJSONObject.getString("kkmoney"));
				ssResult.setStudentShopModel(sModel);
			}
		} catch (JSONException e) {
			ssResult.setResultCode(-11);
		}
		return ssResult;
	}

	public StudentShopListResult StudentShopList(String json) {
		StudentShopListResult ssResult = new StudentShopListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			ssResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (ssResult.getResultCode() == 1) {
				ssResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray sJSONArray = jJSONObject.getJSONArray("itemlist");
				List<StudentShopDetailModel> shopList = new ArrayList<StudentShopDetailModel>();
				for (int i = 0, j = sJSONArray.length(); i < j; i++) {
					JSONObject sJSONObject = sJSONArray.getJSONObject(i);
					StudentShopDetailModel sModel = new StudentShopDetailModel();
					// location becomes the shop title. The trade time and amount are kept as the
					// raw strings sent.
					sModel.setShopTitle(sJSONObject.getString("location"));
					sModel.setShopDate(sJSONObject.getString("tradtime"));
					sModel.setShopMoney(sJSONObject.getString("tradmoney"));
					shopList.add(sModel);
				}
				ssResult.setShopList(shopList);
			}
		} catch (JSONException e) {
			ssResult.setResultCode(-11);
		}
		return ssResult;
	}

	public StudentOpenUpResult StudentOpenUp(String json) {
		StudentOpenUpResult ssResult = new StudentOpenUpResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			ssResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (ssResult.getResultCode() == 1) {
				StudentOpenUpModel ssModel = new StudentOpenUpModel();
				// The five counts and rates are kept as strings, so any arithmetic on them must
				// first parse the text.
				ssModel.setBbrs(jJSONObject.getString("sumcount"));
				ssModel.setBlrs(jJSONObject.getString("yescount"));
				ssModel.setWblrs(jJSONObject.getString("nocount"));
				ssModel.setBll(jJSONObject.getString("ratecount"));
				ssModel.setRhbl(jJSONObject.getString("introduce"));
				ssResult.setStudentOpenUpModel(ssModel);
			}
		} catch (JSONException e) {
			ssResult.setResultCode(-11);
		}
		return ssResult;
	}

	public AssessListResult AssessList(String json) {
		AssessListResult aResult = new AssessListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			aResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (aResult.getResultCode() == 1) {
				// Unlike the other list parsers, this one reads no nextpage, so the result carries
				// no paging value.
				JSONArray aJSONArray = jJSONObject.getJSONArray("itemlist");
				List<AssessModel> assessList = new ArrayList<AssessModel>();
				for (int i = 0, j = aJSONArray.length(); i < j; i++) {
					JSONObject aJSONObject = aJSONArray.getJSONObject(i);
					AssessModel aModel = new AssessModel();
					aModel.setAssessID(aJSONObject.getInt("id"));
					aModel.setAssessTitle(aJSONObject.getString("typename"));
					assessList.add(aModel);
				}
				aResult.setAsessList(assessList);
			}
		} catch (JSONException e) {
			aResult.setResultCode(-11);
		}
		return aResult;
	}

	public NoticeListResult NoticeList(String json) {
		NoticeListResult aResult = new NoticeListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			aResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (aResult.getResultCode() == 1) {
				aResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray aJSONArray = jJSONObject.getJSONArray("itemlist");
				List<NoticeModel> noticeList = new ArrayList<NoticeModel>();
				for (int i = 0, j = aJSONArray.length(); i < j; i++) {
					JSONObject aJSONObject = aJSONArray.getJSONObject(i);
					NoticeModel nModel = new NoticeModel();
					nModel.setNoticeID(aJSONObject.getInt("id"));
					// readtype is copied as an int into the read flag; NoticeDetail does not read
					// this field.
					nModel.setNoticeIsRead(aJSONObject.getInt("readtype"));
					nModel.setNoticeTitle(aJSONObject.getString("title"));
					nModel.setNoticeDate(aJSONObject.getString("createtime"));
					noticeList.add(nModel);
				}
				aResult.setNoticeList(noticeList);
			}
		} catch (JSONException e) {
			aResult.setResultCode(-11);
		}
		return aResult;
	}

	public NoticeDetailResult NoticeDetail(String json) {
		NoticeDetailResult aResult = new NoticeDetailResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			aResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (aResult.getResultCode() == 1) {
				// The notice sits in a nested item object. Only the id, title, createtime and
				// content are read, so the read flag stays at the model's default.
				JSONObject aJSONObject = jJSONObject.getJSONObject("item");
				NoticeModel nModel = new NoticeModel();
				nModel.setNoticeID(aJSONObject.getInt("id"));
				nModel.setNoticeTitle(aJSONObject.getString("title"));
				nModel.setNoticeDate(aJSONObject.getString("createtime"));
				nModel.setNoticeContent(aJSONObject.getString("content"));
				aResult.setNoticeModel(nModel);
			}
		} catch (JSONException e) {
			aResult.setResultCode(-11);
		}
		return aResult;
	}

	public NoticeUnreadResult NoticeUnread(String json) {
		NoticeUnreadResult aResult = new NoticeUnreadResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			aResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (aResult.getResultCode() == 1) {
				// pubcount is stored in the first unread counter and readcount in the second.
				aResult.setNoticeUnread0(jJSONObject.getInt("pubcount"));
				aResult.setNoticeUnread1(jJSONObject.getInt("readcount"));
			}
		} catch (JSONException e) {
			aResult.setResultCode(-11);
		}
		return aResult;
	}

	public NoticeUnreadResult SchoolMessageUnread(String json) {
		NoticeUnreadResult aResult = new NoticeUnreadResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			aResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (aResult.getResultCode() == 1) {
				// Reuses NoticeUnreadResult but fills only the school-message count from content,
				// leaving both notice counters unset.
				aResult.setSchoolMessageUnread(jJSONObject.getInt("content"));
			}
		} catch (JSONException e) {
			aResult.setResultCode(-11);
		}
		return aResult;
	}

	public SchoolMessageGoodListResult SchoolMessageGoodList(String json) {
		SchoolMessageGoodListResult lResult = new SchoolMessageGoodListResult();
		try {
			// Declared inside the try, so on any failure the result gets code -11 and no content
			// is set.
			String content = "";
			JSONObject jJSONObject = new JSONObject(json);
			lResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (lResult.getResultCode() == 1) {
				JSONArray lJSONArray = jJSONObject.getJSONArray("itemlist");
				for (int i = 0, j = lJSONArray.length(); i < j; i++) {
					JSONObject lJSONObject = lJSONArray.getJSONObject(i);
					// Each name is followed by a comma. For names A and B, content becomes "A,B,"
					// before trimming and "A,B" after. An empty list never enters the trim and
					// gives "".
					content += lJSONObject.getString("realname") + ",";
				}
				// drop the trailing separator
				if (content.length() > 0) {
					content = content.substring(0, content.length() - 1);
				}
				lResult.setContent(content);
			}
		} catch (JSONException e) {
			lResult.setResultCode(-11);
		}
		return lResult;
	}

	public SchoolMessageListResult SchoolMessageList(String json) {
		SchoolMessageListResult lResult = new SchoolMessageListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			lResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (lResult.getResultCode() == 1) {
				lResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray lJSONArray = jJSONObject.getJSONArray("itemlist");
				List<SchoolMessageModel> lList = new ArrayList<SchoolMessageModel>();
				for (int i = 0, j = lJSONArray.length(); i < j; i++) {
					JSONObject lJSONObject = lJSONArray.getJSONObject(i);
					SchoolMessageModel lModel = new SchoolMessageModel();
					lModel.setSchoolMessageID(lJSONObject.getInt("id"));
					lModel.setUserID(lJSONObject.getInt("userid"));
					lModel.setUserName(lJSONObject.getString("username"));
					lModel.setUserType(lJSONObject.getInt("role"));
					// Grade and class names are joined with no separator and no 班 suffix, so "G1"
					// and "C2" give "G1C2".
					String classname = lJSONObject.getString("gradename");
					classname += lJSONObject.getString("classname");
					lModel.setUserClassName(classname);
					lModel.setSchoolMessageContent(lJSONObject
							.getString("content"));
					lModel.setSchoolMessageDate(lJSONObject.getString("time"));
					lModel.setGoodCount(lJSONObject.getInt("goodcount"));
					lModel.setCommentCount(lJSONObject.getInt("commentcount"));
					lModel.setIsgood(lJSONObject.getInt("isgood"));
					lModel.setReadType(lJSONObject.getInt("readtype"));
					// Each image object is reduced to its imageurl string. An empty imagelist
					// yields an empty list, while a missing imagelist key fails the whole result.
					JSONArray pJSONArray = lJSONObject
							.getJSONArray("imagelist");
					List<String> pList = new ArrayList<String>();
					for (int k = 0, g = pJSONArray.length(); k < g; k++) {
						JSONObject pJSONObject = pJSONArray.getJSONObject(k);
						String url = pJSONObject.getString("imageurl");
						pList.add(url);
					}
					lModel.setPicList(pList);
					lList.add(lModel);
				}
				lResult.setSchoolMessageList(lList);
			}
		} catch (JSONException e) {
			lResult.setResultCode(-11);
		}
		return lResult;
	}

	public SchoolMessageCommentListResult SchoolMessageCommentList(String json) {
		SchoolMessageCommentListResult lResult = new SchoolMessageCommentListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			lResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (lResult.getResultCode() == 1) {
				// The page value is set before the items are read and stays set if an item later
				// fails.
				lResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray lJSONArray = jJSONObject.getJSONArray("itemlist");
				List<SchoolMessageCommentModel> lList = new ArrayList<SchoolMessageCommentModel>();
				for (int i = 0, j = lJSONArray.length(); i < j; i++) {
					JSONObject lJSONObject = lJSONArray.getJSONObject(i);
					SchoolMessageCommentModel lModel = new SchoolMessageCommentModel();
					lModel.setUserID(lJSONObject.getInt("userid"));
					lModel.setUserName(lJSONObject.getString("username"));
					lModel.setCommentID(lJSONObject.getInt("id"));
					lModel.setCommentContent(lJSONObject.getString("content"));
					lModel.setCommentDate(lJSONObject.getString("time"));
					lList.add(lModel);
				}
				lResult.setSchoolMessageCommentList(lList);
			}
		} catch (JSONException e) {
			lResult.setResultCode(-11);
		}
		return lResult;
	}

	public BlackListResult SchoolMessageBlackList(String json) {
		BlackListResult lResult = new BlackListResult();
		try {
			JSONObject jJSONObject = new JSONObject(json);
			lResult.setResultCode(jJSONObject.getInt("resultcode"));
			if (lResult.getResultCode() == 1) {
				lResult.setNextPage(jJSONObject.getInt("nextpage"));
				JSONArray lJSONArray = jJSONObject.getJSONArray("itemlist");
				List<BlackModel> lList = new ArrayList<BlackModel>();
				for (int i = 0, j = lJSONArray.length(); i < j; i++) {
					JSONObject lJSONObject = lJSONArray.getJSONObject(i);
					BlackModel lModel = new BlackModel();
					// usertype is stored as the blacklisted user's role, next to that user's id
					// and name.
					lModel.setBlackrole(lJSONObject.getInt("usertype"));
					lModel.setBlackUserID(lJSONObject.getInt("userid"));
					lModel.setBlackUserName(lJSONObject.getString("username"));
					lList.add(lModel);
				}
				lResult.setBlackList(lList);
			}
		} catch (JSONException e) {
			lResult.setResultCode(-11);
		}
		return lResult;
	}
}

/*
 * Serves a set of Cordova actions from the web layer about people and organizations. These actions
 * cover the signed-in user's profile, recent one-to-one contacts, an employee or organization
 * record, and native screens for picking contacts, picking an organization, viewing an employee or
 * messaging one. execute checks permission in every branch, then either answers at once from the
 * local database, answers later from a network request, or starts an activity. Replies from
 * started activities arrive in onActivityResult, keyed by request code 11 for contacts and 100 for
 * organizations. Replies go to the static callbackContext, which each execute call replaces, and
 * contact picks build up in sxGetUserInfoBean and sxGetUserInfoBeens before the handler sends
 * them.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norvobex.activity.ContactActivity;
import com.norvobex.activity.ContactOrgStructureActivity;
import com.norvobex.activity.DetailMessageActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.DetailDataBean;
import com.norvobex.bean.LeaveMsgListItemBean;
import com.norvobex.bean.OrgBean;
import com.norvobex.bean.SucDetailDataBean;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.bean.plugin.SXGetEmployeeInfoBean;
import com.norvobex.bean.plugin.SXGetUserInfoBean;
import com.norvobex.bean.plugin.SXGetUserRecentContactsBean;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.Listener.LoadingDialogImpl;
import com.norvobex.net.Request.GetUserInfoRequest;
import com.norvobex.net.manager.RequestManager;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SXUserInfoPlugin extends SXPlugin {
    /**
     * Holds the latest validation result from cordovaContest. Each check overwrites it, and the
     * branches test its isOK flag or send its toString as the error body.
     */
    CordovaResCode cordovaResCode;
    /**
     * Validator for incoming arguments, created afresh at the start of every execute call.
     */
    CordovaContest cordovaContest;
    private Activity activity;
    /**
     * Set only by the chooseContacts branch and read by the handler when picked contacts are sent.
     * It falls back to "0" when the argument is missing, empty or fails validation.
     */
    private String selectType;
    /**
     * Ids returned by a multi-contact pick under the "usersID" extra. Its size is the number of
     * beans that must be collected before the handler replies.
     */
    private ArrayList<String> usersID;
	/**
	 * Ids returned by a single-contact pick under the "userID" extra. Only its first entry is
	 * looked up.
	 */
	private ArrayList<String> userID;
	/**
	 * Static, so every instance shares it. Each execute call overwrites it, and onActivityResult
	 * and the network callbacks answer whatever context was stored last.
	 */
	public static CallbackContext callbackContext;
	/**
	 * Handles only what == 1. The code calls handleMessage directly instead of posting a message,
	 * so the reply is sent synchronously on the calling thread.
	 */
	Handler handler = new Handler() {
		@Override public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// For type "0" the whole collected list goes out as {contacts=[...]}. For any
					// other type only the bean last assigned to sxGetUserInfoBean is sent. Both
					// paths then empty the list so the next pick starts counting from zero.
					if(selectType.equals("0"))
					{
						Map<String, List<SXGetUserInfoBean>> map = new HashMap<>();
						map.put("contacts", sxGetUserInfoBeens);
						sendPluginSucces(activity, callbackContext, map.toString());
						sxGetUserInfoBeens.clear();
					}else {
						sendPluginSucces(activity, callbackContext, sxGetUserInfoBean.toString());
						sxGetUserInfoBeens.clear();
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The bean currently being filled by setSXResultBean or setSXgetUserInfoBean. A fresh one is
	 * assigned before each lookup.
	 */
	private SXGetUserInfoBean sxGetUserInfoBean=null;
	/**
	 * Collects filled beans for a contact pick. Its size is compared with the id count to decide
	 * when to reply, and it is cleared after a reply or an error.
	 */
	private List<SXGetUserInfoBean> sxGetUserInfoBeens=new ArrayList<>();
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// This assigns the static field through the instance. Inside execute the parameter shadows
		// the field, so the code below uses the parameter and the anonymous callbacks capture it.
		this.callbackContext = callbackContext;
		cordovaResCode = new CordovaResCode();
		cordovaContest = new CordovaContest();
		activity = cordova.getActivity();
		if (action.equals(SXPluginUntil.getUserInfo)) {
			// When permission is refused this branch sends nothing itself and control falls
			// through to super.execute.
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false) {
			} else {
				// The arguments must pass the dictionary check before any element is read. On
				// failure this branch sends nothing and falls through.
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if (cordovaResCode.isOK) {
					for(int i = 0;i < args.length();i++) {
						JSONObject jsonObject = args.getJSONObject(i);
						// isGetDetailInfo is optional. When judgeEmpty reports a value,
						// Boolean.valueOf parses its text, so "TRUE" gives true and "1" gives
						// false. Otherwise the default from CordovaUtils is used.
						Object objget = jsonObject.opt("isGetDetailInfo");
						boolean booget = cordovaContest.judgeEmpty(objget, 2);
						boolean getDetai;
						if (booget) {
							getDetai = Boolean.valueOf(objget.toString());
						} else {
							getDetai = CordovaUtils.DEFAULT_BOOL_GET_DETALL_USER_INFO;
						}
                        // Both forms read the current user id from shared preferences and the
                        // profile from the local database. No network request is made here, and a
                        // null stored id sends nothing for that element.
                        if (getDetai) {
							if (SharedPreferencesUtil.getInstance(activity.getApplicationContext()).getUserId() != null) {
                            DetailDataBean myDetailBean = DBUtil.getDetailData(activity.getApplicationContext(), SharedPreferencesUtil
                                .getInstance(activity.getApplicationContext()).getUserId());
                            if (myDetailBean == null) {
                                // Missing cached profile: an error is sent and the loop moves to
                                // the next argument element. Each element of args can therefore
                                // produce its own reply on the same callback.
                                sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESCODE_INVALID_USERID);
                                continue;
                            }
                            SXGetUserInfoBean sxGetUserInfoBean=new SXGetUserInfoBean();
                            sxGetUserInfoBean.userId=myDetailBean.id;
                            // The small image becomes headImgUrl and the full image becomes
                            // largeHeadImgUrl.
                            sxGetUserInfoBean.headImgUrl=myDetailBean.smallImageUrl;
                            sxGetUserInfoBean.largeHeadImgUrl=myDetailBean.imgUrl;
                            sxGetUserInfoBean.name=myDetailBean.username;
                            sxGetUserInfoBean.sex=myDetailBean.sex;
                            sxGetUserInfoBean.mobilePhone=myDetailBean.phone_no;
                            sxGetUserInfoBean.telphone=myDetailBean.tel_no;
                            sxGetUserInfoBean.email=myDetailBean.email;
                            sxGetUserInfoBean.sign=myDetailBean.signature;
                            // employeeNum is filled with the same id as userId.
                            sxGetUserInfoBean.employeeNum=myDetailBean.id;
                            sxGetUserInfoBean.company=myDetailBean.gsname;
                            sxGetUserInfoBean.department=myDetailBean.bmname;
                            sxGetUserInfoBean.post=myDetailBean.postname;
                            sendPluginSucces(activity, callbackContext, sxGetUserInfoBean.toString());
                        }
                    } else {
							if (SharedPreferencesUtil.getInstance(activity.getApplicationContext()).getUserId() != null) {
                            DetailDataBean myDetailBean = DBUtil.getDetailData(activity.getApplicationContext(), SharedPreferencesUtil
                                .getInstance(activity.getApplicationContext()).getUserId());
                            if (myDetailBean == null) {
                                sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESCODE_INVALID_USERID);
                                continue;
                            }
                            // The short form carries only the id, the small head image and the
                            // name.
                            SXGetUserInfoBean sxGetUserInfoBean=new SXGetUserInfoBean();
                            sxGetUserInfoBean.userId=myDetailBean.id;
                            sxGetUserInfoBean.headImgUrl=myDetailBean.smallImageUrl;
                            sxGetUserInfoBean.name=myDetailBean.username;
                            sendPluginSucces(activity, callbackContext, sxGetUserInfoBean.toString());
                        }
                    }
                }
                }
			}
		} else if (action.equals(SXPluginUntil.getUserRecentContacts)) {
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false) {
			} else {
				// Recent contacts come from the locally stored message list of the current user.
				String userid = SharedPreferencesUtil.getInstance(activity.getApplicationContext()).getUserId();
				ArrayList<LeaveMsgListItemBean> mDataArrayls = DBUtil.get_leaveMsgList_fromDB(activity.getApplicationContext(), userid);
				ArrayList<SXGetUserRecentContactsBean> sxGetUserRecentContactsBeen=new ArrayList<>();
				if (mDataArrayls != null && mDataArrayls.size() > 0) {
					for (int i = 0; i < mDataArrayls.size(); i++) {
						// Only entries whose gtype equals ConsUtil.gt_oneself count as contacts,
						// so other conversation types are skipped.
						if (mDataArrayls.get(i).gtype.equals(ConsUtil.gt_oneself))
						{
							LeaveMsgListItemBean leavemsg = mDataArrayls.get(i);
							SXGetUserRecentContactsBean sxgetuserRecent = new SXGetUserRecentContactsBean();
							sxgetuserRecent.userId = leavemsg.belongsid;
							sxgetuserRecent.headImgUrl = leavemsg.gimage;
							sxgetuserRecent.name = leavemsg.gname;
							// At most nine contacts are returned, taken in list order. For
							// example, 12 matching entries give the first nine; the loop keeps
							// running but adds nothing more.
							if(sxGetUserRecentContactsBeen.size()<9) {
							    sxGetUserRecentContactsBeen.add(sxgetuserRecent);
                            }
						}
					}
					Map<String, ArrayList<SXGetUserRecentContactsBean>> respMap =new HashMap<>();
					respMap.put("contacts",sxGetUserRecentContactsBeen);
					sendPluginSucces(activity, callbackContext, respMap.toString());
				} else {
					// An empty or null message list still succeeds, with an empty contacts list.
					List<Object> list=new ArrayList<>();
					Map<String, List<Object>> respMap =new HashMap<>();
					respMap.put("contacts",list);
					sendPluginSucces(activity, callbackContext, respMap.toString());
				}
			}
		} else if (action.equals(SXPluginUntil.getEmployeeInfo)) {
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false) {
			} else {
				// Each element of args overwrites userId, so the last valid element decides it.
				// Any invalid element sends an error and ends the call with true.
				String userId = null;
				new SXGetEmployeeInfoBean();
				for (int i = 0; i < args.length(); i++) {
					JSONObject jsob = args.getJSONObject(i);
					Object objnonce = jsob.opt("userId");
					// A null value or an empty string is reported with error type 1. The
					// equals("") test only matches when the value is a String.
					if (objnonce == null || objnonce.equals("")) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "userId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
					String time = objnonce.toString();
					// The value must pass judgeNull and then necessary. Failing necessary reports
					// error type 0, and failing judgeNull reports type 1.
					cordovaResCode = cordovaContest.judgeNull(time, "userId");
					if (cordovaResCode.isOK) {
						boolean strnonce = cordovaContest.necessary(objnonce, 0);
						if (strnonce) {
							userId = time;
						} else {
							cordovaResCode = cordovaContest.setResultWithErrResultType(0, "userId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					} else {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "userId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
				}
				// With an empty args array userId stays null, and the outcome then depends on
				// judgeString alone.
				cordovaResCode = cordovaContest.judgeString(userId);
				if (cordovaResCode.isOK) {
					// The cached profile is used first. On a miss, GetDetailDataSocket replies
					// later and true is returned at once.
					DetailDataBean myDetailBean = DBUtil.getDetailData(activity.getApplicationContext(), userId);
					if (myDetailBean == null) {
						GetDetailDataSocket(callbackContext, userId);
						return true;
					} else {
						SXGetUserInfoBean sxGetUserInfoBean=new SXGetUserInfoBean();
						sxGetUserInfoBean.userId=myDetailBean.id;
						sxGetUserInfoBean.headImgUrl=myDetailBean.smallImageUrl;
						sxGetUserInfoBean.largeHeadImgUrl=myDetailBean.imgUrl;
						sxGetUserInfoBean.name=myDetailBean.username;
						sxGetUserInfoBean.sex=myDetailBean.sex;
						sxGetUserInfoBean.mobilePhone=myDetailBean.phone_no;
						sxGetUserInfoBean.telphone=myDetailBean.tel_no;
						sxGetUserInfoBean.email=myDetailBean.email;
						sxGetUserInfoBean.sign=myDetailBean.signature;
						sxGetUserInfoBean.employeeNum=myDetailBean.id;
						sxGetUserInfoBean.company=myDetailBean.gsname;
						sxGetUserInfoBean.department=myDetailBean.bmname;
						sxGetUserInfoBean.post=myDetailBean.postname;
						sendPluginSucces(activity, callbackContext, sxGetUserInfoBean.toString());
					}
				} else {
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESCODE_INVALID_USERID);
				}
			}
		} else if (action.equals(SXPluginUntil.chooseContacts)) {
			// Opens the native contact picker. The reply comes later through onActivityResult with
			// request code 11.
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false) {
			} else {
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if (cordovaResCode.isOK) {
					for(int i = 0;i < args.length();i++) {
						JSONObject jsob = args.getJSONObject(i);
						// The last element of args decides selectType. A missing, empty or invalid
						// value becomes "0".
						Object objnonce = jsob.opt("selectType");
						if (objnonce == null || objnonce.equals("")) {
							selectType="0";
						}
						else {
							// The value is passed through defualt before it is checked. A null or
							// empty result from defualt also falls back to "0".
							Object strnonce = cordovaContest.defualt(objnonce, 1);
							if (strnonce == null || strnonce.equals("")) {
								selectType="0";
							} else {
								String time = strnonce.toString();
								cordovaResCode = cordovaContest.judgeNull(time, "selectType");
								if (cordovaResCode.isOK) {
									selectType=time;
								} else {
									selectType="0";
								}
							}
						}
					}
					// The application-wide selection list is emptied before the picker starts.
					SiXinApplication.getIns().chooseUserOrGroup.clear();
					// "0" opens the picker on tab f8, "1" on tab f9, and any other value on f8.
					// All three use request code 11, so onActivityResult handles them the same
					// way.
					if (selectType != null && !selectType.equals("") && selectType.equals("0"))
					{
						Intent intent = new Intent(cordova.getActivity(), ContactActivity.class);
						intent.putExtra("tab_type", ConsUtil.d_tab_type_f8);
						cordova.startActivityForResult(this, intent, 11);
					}
					else if (selectType != null && !selectType.equals("") && selectType.equals("1"))
					{
						Intent intent = new Intent(cordova.getActivity(), ContactActivity.class);
						intent.putExtra("tab_type",ConsUtil.d_tab_type_f9);
						cordova.startActivityForResult(this, intent, 11);
					}
					else
					{
						Intent intent = new Intent(cordova.getActivity(), ContactActivity.class);
						intent.putExtra("tab_type", ConsUtil.d_tab_type_f8);
						cordova.startActivityForResult(this, intent, 11);
					}
					// Returning here skips super.execute. The plugin answer is deferred until the
					// picker returns.
					return true;
				} else {
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}
		else if(action.equals(SXPluginUntil.chooseOrganization))
		{
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api== false)
			{
			}
			else {
				// Request code 100 routes the picked organization to the second branch of
				// onActivityResult.
				Intent intent = new Intent(cordova.getActivity(), ContactOrgStructureActivity.class);
				intent.putExtra("tab_type",ConsUtil.d_tab_type_f8);
				cordova.startActivityForResult(this, intent, 100);
				return true;
			}
		}else if (action.equals(SXPluginUntil.getOrganizationInfo))
		{
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false)
			{
			}
			else
			{
				// orgId is validated the same way as userId in the employee actions. The last
				// valid element wins, and the first invalid one ends the call with an error.
				String orgId = null;
				for(int i = 0;i < args.length();i++) {
					JSONObject jsob = args.getJSONObject(i);
					Object objnonce = jsob.opt("orgId");
					if (objnonce == null || objnonce.equals("")) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "orgId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
					String time = objnonce.toString();
					cordovaResCode = cordovaContest.judgeNull(time, "orgId");
					if (cordovaResCode.isOK) {
						boolean strnonce = cordovaContest.necessary(objnonce, 0);
						if (strnonce) {
							orgId = time;
						} else {
							cordovaResCode = cordovaContest.setResultWithErrResultType(0, "orgId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					} else {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "orgId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
				}
				// The organization is looked up only in the local database. A miss is reported
				// with the invalid-userid code.
				OrgBean orgbean = DBUtil.getOrgBeanById(activity.getApplicationContext(), orgId);
				if (orgbean != null && !orgbean.equals("")) {
					Map<String, String> map=new HashMap<>();
					map.put("orgId",orgbean.id);
					map.put("name",orgbean.name);
					// The member count is turned into text so every value in the reply map is a
					// String.
					map.put("memberNumber",orgbean.org_membercount+"");
					map.put("parentId",orgbean.pid);
					sendPluginSucces(activity, callbackContext, map.toString());
				} else {
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESCODE_INVALID_USERID);
				}
			}
		}else if(action.equals(SXPluginUntil.viewEmployeeInfo))
		{
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false)
			{
			}
			else {
				// The id is validated the same way as in getEmployeeInfo before the detail screen
				// opens.
				String userId = null;
				for(int i = 0;i < args.length();i++) {
					JSONObject jsob = args.getJSONObject(i);
					Object objnonce = jsob.opt("userId");
					if (objnonce == null || objnonce.equals("")) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "userId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
					String time = objnonce.toString();
					cordovaResCode = cordovaContest.judgeNull(time, "userId");
					if (cordovaResCode.isOK) {
						boolean strnonce = cordovaContest.necessary(objnonce, 0);
						if (strnonce) {
							userId = time;
						} else {
							cordovaResCode = cordovaContest.setResultWithErrResultType(0, "userId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					} else {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "userId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
				}
				if (userId != null && !userId.equals(""))
				{
					// SiXinApplication.jumpUSer is set before launch. The "Plugin" extra is "1"
					// for viewing and "2" for messaging. onActivityResult handles only codes 11
					// and 100, so code 200 sends no reply from there.
					SiXinApplication.jumpUSer=true;
					Intent intent = new Intent(cordova.getActivity(), DetailMessageActivity.class);
					intent.putExtra("userId", userId);
					intent.putExtra("Plugin","1");
					cordova.startActivityForResult(this, intent, 200);
				}
				else
				{
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESCODE_INVALID_USERID);
				}
			}
		}else if(action.equals(SXPluginUntil.sendMsgToEmployee))
		{
			boolean Api = getAccessAPIpermissions(activity, callbackContext);
			if (Api == false)
			{
			}
			else {
				String userId = null;
				for(int i = 0;i < args.length();i++) {
					JSONObject jsob = args.getJSONObject(i);
					Object objnonce = jsob.opt("userId");
					if (objnonce == null || objnonce.equals("")) {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "userId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
					String time = objnonce.toString();
					cordovaResCode = cordovaContest.judgeNull(time, "userId");
					if (cordovaResCode.isOK) {
						boolean strnonce = cordovaContest.necessary(objnonce, 0);
						if (strnonce) {
							userId = time;
						} else {
							cordovaResCode = cordovaContest.setResultWithErrResultType(0, "userId");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					} else {
						cordovaResCode = cordovaContest.setResultWithErrResultType(1, "userId");
						sendPluginError(activity, callbackContext, cordovaResCode.toString());
						return true;
					}
				}
				if (userId != null && !userId.equals("")) {
					// The id is compared with ConsUtil.user_id. Choosing oneself shows a dialog
					// saying the user cannot chat with themselves, and nothing is sent to the
					// callback.
					if (ConsUtil.user_id.equals(userId)) {
						CordovaUtils.ShowMessageDialog(activity,1, "不能和自己聊天");
					}else {
						Intent intent = new Intent(cordova.getActivity(), DetailMessageActivity.class);
						intent.putExtra("userId", userId);
						intent.putExtra("Plugin","2");
						cordova.startActivityForResult(this, intent, 200);
					}
				} else {
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_INVALID_PARAMETER_FORMAT, CordovaUtils.RESCODE_INVALID_USERID);
				}
			}
		}
		// Reached by every branch that did not return earlier, so those calls also go through the
		// parent's handling.
		return super.execute(action, args, callbackContext);
	}

	/**
	 * The callbacks here use the static callbackContext, which is the one stored by the most
	 * recent execute call.
	 */
	@Override public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		if(requestCode==11)
		{
			// A null intent means the pick was cancelled, so a cancel result is sent instead.
			if (intent != null)
			{
				// A "users" extra means a multi-pick and is checked first. A "user" extra is
				// handled only when "users" is absent.
				ArrayList<String> users = intent.getStringArrayListExtra("users");
				ArrayList<String> user = intent.getStringArrayListExtra("user");
				if (users!=null) {
					usersID = intent.getStringArrayListExtra("usersID");
					if(usersID!= null&&usersID.size()>0)
					{
						// A cached id fills a bean at once; an uncached id starts a request. For
						// example, with three ids of which two are cached, the list holds two
						// after the loop, and the callback that adds the third reaches 3 == 3 and
						// replies.
						for (int i = 0; i < usersID.size(); i++) {
							String id = usersID.get(i);
							DetailDataBean detailDataBean=DBUtil.getDetailData(activity.getApplicationContext(),id);
							// A fresh bean is assigned to the shared field before each lookup.
							// setSXResultBean and setSXgetUserInfoBean fill whatever bean the
							// field holds when they run, so each network callback assigns its own
							// fresh bean before filling it.
							sxGetUserInfoBean = new SXGetUserInfoBean();
							if (detailDataBean==null) {
								RequestManager.getInstance().sendRequest(new GetUserInfoRequest(id,"-1").withResponse(SucDetailDataBean.class,
									new AppCallback<SucDetailDataBean>() {
										@Override
										public void callbackString(final String resultBean) {
										}
										@Override
										public void onError(final Exception e) {
											// A failed request shows the message and clears the
											// list. It then sends an error, and any later callback
											// counts again from an empty list.
											CordovaUtils.ShowMessageDialog(activity,1, e.getMessage());
											sxGetUserInfoBeens.clear();
											sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
										}
										@Override public void callback(final SucDetailDataBean result) {
											if (1 == result.result_code)
											{
												// A fetched profile is saved to the local database
												// so later lookups hit the cache.
												DBUtil.insertMyDetail(activity.getApplicationContext(),result.user);
												sxGetUserInfoBean = new SXGetUserInfoBean();
												setSXResultBean(result);
												// Asynchronous results are counted against usersID,
												// and the handler is called only when every
												// requested id has a bean. A request that fails or
												// errors sends the error instead.
												if(usersID.size()==sxGetUserInfoBeens.size()) {
													Message meg = new Message();
													meg.what = 1;
													handler.handleMessage(meg);
												}
											}
											else
											{
												CordovaUtils.ShowMessageDialog(activity,1,result.result_msg);
												sxGetUserInfoBeens.clear();
												sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
											}
										}
									}), new LoadingDialogImpl(activity, "加载中..."));
							}else
							{
								setSXgetUserInfoBean(detailDataBean);
							}
						}
						// When every id was cached the counts already match here and the reply
						// goes out immediately. Otherwise the last successful callback sends it.
						if(usersID.size()==sxGetUserInfoBeens.size()) {
							Message meg = new Message();
							meg.what = 1;
							handler.handleMessage(meg);
						}
					}
				}else if (user!=null) {
					// Only the first id is looked up, so one bean ends the wait.
					userID = intent.getStringArrayListExtra("userID");
					if(userID!= null&&userID.size()>0)
					{
						String id = userID.get(0);
						DetailDataBean detailDataBean=DBUtil.getDetailData(activity.getApplicationContext(),id);
						// The fresh bean is what setSXResultBean fills in the network callback
						// below, or what setSXgetUserInfoBean fills on a cache hit.
						sxGetUserInfoBean = new SXGetUserInfoBean();
						if (detailDataBean==null) {
							RequestManager.getInstance().sendRequest(new GetUserInfoRequest(id,"-1").withResponse(SucDetailDataBean.class,
								new AppCallback<SucDetailDataBean>() {
									@Override
									public void callbackString(final String resultBean) {
									}
									@Override
									public void onError(final Exception e) {
										CordovaUtils.ShowMessageDialog(activity,1, e.getMessage());
										// Unlike the multi-pick path, the collected list is not
										// cleared on failure here.
										sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
									}
									@Override public void callback(final SucDetailDataBean result) {
										if (1 == result.result_code)
										{
											DBUtil.insertMyDetail(activity.getApplicationContext(),result.user);
											setSXResultBean(result);
											if(userID.size()==sxGetUserInfoBeens.size()) {
												Message meg = new Message();
												meg.what = 1;
												handler.handleMessage(meg);
											}
										}
										else
										{
											CordovaUtils.ShowMessageDialog(activity,1,result.result_msg);
											sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
										}
									}
								}), new LoadingDialogImpl(activity, "加载中..."));
						}else
						{
							setSXgetUserInfoBean(detailDataBean);
						}
					}
					// On a cache hit with one id, the list size of 1 matches and the handler
					// replies at once. On a miss the callback above sends the reply instead.
					if(userID.size()==sxGetUserInfoBeens.size()) {
						Message meg = new Message();
						meg.what = 1;
						handler.handleMessage(meg);
					}
				}
			}
			else
			{
				// A null intent means the picker was closed without a result, so a cancel result
				// is sent.
				sendPluginCancel(activity,callbackContext,CordovaUtils.RESMSG_CANCEL_CHOOSE_CONTACTS);
			}
		}
		else if (requestCode==100){
			if (intent != null) {
				// The picked organization arrives as a serialized extra. A null value sends no
				// reply at all.
				OrgBean pluginorg = (OrgBean) intent.getSerializableExtra("orgbean");
				if (pluginorg!=null&&!pluginorg.equals(""))
				{
					Map<String, String> map = new HashMap<>();
					map.put("orgId", pluginorg.id);
					map.put("name", pluginorg.name);
					map.put("memberNumber", pluginorg.org_membercount + "");
					map.put("parentId", pluginorg.pid);
					sendPluginSucces(activity, callbackContext, map.toString());
				}
			}
			else
			{
				sendPluginCancel(activity,callbackContext, CordovaUtils.RESMSG_CANCEL_CHOOSE_ORGANIZATION);
			}
		}
	}

	/**
	 * Copies a network profile into the bean currently held in sxGetUserInfoBean and appends it to
	 * the list. The caller must assign a fresh bean first, or the same object would be added
	 * twice. Both image fields use the full imgUrl here.
	 */
	private void setSXResultBean(SucDetailDataBean result) {
		sxGetUserInfoBean.userId=result.user.id;
		sxGetUserInfoBean.headImgUrl=result.user.imgUrl;
		sxGetUserInfoBean.largeHeadImgUrl=result.user.imgUrl;
		sxGetUserInfoBean.name=result.user.username;
		sxGetUserInfoBean.sex=result.user.sex;
		sxGetUserInfoBean.mobilePhone=result.user.phone_no;
		sxGetUserInfoBean.telphone=result.user.tel_no;
		sxGetUserInfoBean.email=result.user.email;
		sxGetUserInfoBean.sign=result.user.signature;
		sxGetUserInfoBean.employeeNum=result.user.id;
		sxGetUserInfoBean.company=result.user.gsname;
		sxGetUserInfoBean.department=result.user.bmname;
		sxGetUserInfoBean.post=result.user.postname;
		sxGetUserInfoBeens.add(sxGetUserInfoBean);
	}

	/**
	 * Copies the cached-profile counterpart of setSXResultBean. It also requires a fresh bean in
	 * the field beforehand and also puts imgUrl into both image fields.
	 */
	private void setSXgetUserInfoBean(DetailDataBean detailDataBean) {
		sxGetUserInfoBean.userId=detailDataBean.id;
		sxGetUserInfoBean.headImgUrl=detailDataBean.imgUrl;
		sxGetUserInfoBean.largeHeadImgUrl=detailDataBean.imgUrl;
		sxGetUserInfoBean.name=detailDataBean.username;
		sxGetUserInfoBean.sex=detailDataBean.sex;
		sxGetUserInfoBean.mobilePhone=detailDataBean.phone_no;
		sxGetUserInfoBean.telphone=detailDataBean.tel_no;
		sxGetUserInfoBean.email=detailDataBean.email;
		sxGetUserInfoBean.sign=detailDataBean.signature;
		sxGetUserInfoBean.employeeNum=detailDataBean.id;
		sxGetUserInfoBean.company=detailDataBean.gsname;
		sxGetUserInfoBean.department=detailDataBean.bmname;
		sxGetUserInfoBean.post=detailDataBean.postname;
		sxGetUserInfoBeens.add(sxGetUserInfoBean);
	}

	/**
	 * Fetches another user's profile for getEmployeeInfo when it is not cached. The request passes
	 * the current user id and the target id. A failed request or a result code other than 1 is
	 * reported to the callback as a failed request.
	 */
	private void GetDetailDataSocket(final CallbackContext callbackContext, final String toUserId)
	{
		// The current user's id and the target id both go into the request. Unlike the picker
		// requests, null is passed where those pass a loading dialog.
		RequestManager.getInstance().sendRequest(new GetUserInfoRequest(ConsUtil.user_id,toUserId).withResponse(SucDetailDataBean.class,
			new AppCallback<SucDetailDataBean>() {
				@Override
				public void callbackString(final String resultBean) {
				}
				@Override
				public void onError(final Exception e) {
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
				}
				@Override public void callback(final SucDetailDataBean result) {
					if (1 == result.result_code)
					{
						// A local bean is built here, so the shared field and list are not
						// touched. The small image is used for headImgUrl, and the result is not
						// saved to the database.
						SXGetUserInfoBean sxGetUserInfoBean=new SXGetUserInfoBean();
						sxGetUserInfoBean.userId=result.user.id;
						sxGetUserInfoBean.headImgUrl=result.user.smallImageUrl;
						sxGetUserInfoBean.largeHeadImgUrl=result.user.imgUrl;
						sxGetUserInfoBean.name=result.user.username;
						sxGetUserInfoBean.sex=result.user.sex;
						sxGetUserInfoBean.mobilePhone=result.user.phone_no;
						sxGetUserInfoBean.telphone=result.user.tel_no;
						sxGetUserInfoBean.email=result.user.email;
						sxGetUserInfoBean.sign=result.user.signature;
						sxGetUserInfoBean.employeeNum=result.user.id;
						sxGetUserInfoBean.company=result.user.gsname;
						sxGetUserInfoBean.department=result.user.bmname;
						sxGetUserInfoBean.post=result.user.postname;
						sendPluginSucces(activity, callbackContext, sxGetUserInfoBean.toString());
					} else {
						sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
					}
				}
			}), null);
	}
}

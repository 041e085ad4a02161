/*
 * Serves three Cordova actions about an institution: checking whether the user follows it, opening
 * its details screen, and opening a chat with it, each keyed by an institutionId taken from the
 * first JSON argument. execute validates that argument through CordovaContest, then looks the id
 * up in the local DB for the current user, and a hit answers or launches an activity at once. On a
 * miss it clears the user's cached list and fetches institutions from InstitutionService, and the
 * reply callback matches them against the institutionId field. execute sets the fields
 * institutionId, callbackContext, activity and cordovaResCode, and those callbacks read them
 * later, so they hold the values of the most recent call.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.Intent;

import com.norvobex.activity.ChatAnencyActivity;
import com.norvobex.activity.InstitutionDetailsActivity;
import com.norvobex.bean.InstitutionBean;
import com.norvobex.bean.SucInstitutionBean;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.db.DBUtil;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.service.InstitutionService;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 *	机构相关的 PhoneGap 插件
 */
public class SXInstitutionPlugin extends SXPlugin {
	/**
	 * Collects the ids of the current call's server reply that did not match institutionId;
	 * execute clears it at the start of each call.
	 */
	List<String> list = new ArrayList<String>();
	/**
	 * Id of the current call, which the server-reply callbacks compare against each returned id; a
	 * later execute call overwrites it.
	 */
	private String institutionId;
	/**
	 * Kept with activity so the reply callbacks can send their result or error back to the caller
	 * whose call started the request.
	 */
	private CallbackContext callbackContext;
	private Activity activity;
	private Intent intent;
	/**
	 * Holds the latest validation or error result; setIntent and doRequestGroupList overwrite its
	 * code and message before reporting a missing institution.
	 */
	private CordovaResCode cordovaResCode;
	private CordovaContest cordovaContest;

	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		this.callbackContext = callbackContext;
		activity = cordova.getActivity();
		cordovaResCode = new CordovaResCode();
		cordovaContest = new CordovaContest();
		list.clear();

		// 验证机构是否被用户关注
		if (action.equals(SXPluginUntil.checkIfUserFollowInstitution)) {
			// When this is false the branch does nothing more, and control falls through to
			// super.execute at the end.
			final boolean isAuth = this.getAccessAPIpermissions(activity, callbackContext);
			if (isAuth) {
				// 验证传值是否符合规范
				cordovaResCode = this.cordovaContest.initWithDictionaryParameters(args);
				if (cordovaResCode.isOK) {
					// Every path in this loop body returns, so only args[0] is examined; with an
					// empty array the loop is skipped and super.execute runs.
					for (int i = 0; i < args.length(); i++) {
						// opt gives null for a missing key, while getJSONObject throws
						// JSONException if the element is not an object, and that exception leaves
						// execute.
						Object object = args.getJSONObject(i).opt("institutionId");
						// 判断字段是否为空
						if (object != null && !object.equals("")) {
							// A non-string value is accepted here, so the number 42 becomes the id
							// "42".
							institutionId = object.toString();
							// 判断字段是否合法
							cordovaResCode = this.cordovaContest.judgeNull(institutionId, "institutionId");
							if (cordovaResCode.isOK) {
								// A false result gives error type 0, while a failed judgeNull or
								// an empty field gives error type 1.
								boolean necessary = this.cordovaContest.necessary(object, 0);
								if (necessary) {
									//从本地查找机构
									InstitutionBean bean = DBUtil.getInstitutionBean(cordova.getActivity().getApplicationContext(), ConsUtil.user_id, institutionId);
									// 查询到且有数据：组织用户已关注
									if (bean != null && !bean.equals("") && bean.name != null && !bean.name.equals("")) {
										// A local record with a non-empty name counts as followed,
										// so the answer is sent without a server request.
										HashMap<Object, Object> map = new HashMap<Object, Object>();
										map.put("isUserFollow", true);
										this.sendPluginSuccess(activity, callbackContext, map);
										return true;
									} else {
										//查询不到，请求接口
										doRequestGroupList(false);
										return true;
									}
								} else {
									// 机构id非法
									cordovaResCode = this.cordovaContest.setResultWithErrResultType(0, "institutionId");
									this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							} else {
								// 机构id非法
								cordovaResCode = this.cordovaContest.setResultWithErrResultType(1, "institutionId");
								this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						} else {
							// 字段参数为空
							cordovaResCode = this.cordovaContest.setResultWithErrResultType(1, "institutionId");
							this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				} else {
					// 参数不符合规范
					this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}

		}
		// 查看机构信息
		else if (action.equals(SXPluginUntil.viewInstitutionInfo)) {
			final boolean isAuth = this.getAccessAPIpermissions(activity, callbackContext);
			if (isAuth) {
				// 验证传值是否符合规范
				cordovaResCode = this.cordovaContest.initWithDictionaryParameters(args);
				if (cordovaResCode.isOK) {
					// As in the follow check, only args[0] is handled before a return.
					for (int i = 0; i < args.length(); i++) {
						Object object = args.getJSONObject(i).opt("institutionId");
						// 判断字段是否为空
						if (object != null && !object.equals("")) {
							institutionId = object.toString();
							// 判断字段是否合法
							cordovaResCode = this.cordovaContest.judgeNull(institutionId, "institutionId");
							if (cordovaResCode.isOK) {
								boolean necessary = this.cordovaContest.necessary(object, 0);
								if (necessary) {
									//从本地查找机构
									InstitutionBean bean = DBUtil.getInstitutionBean(cordova.getActivity().getApplicationContext(), ConsUtil.user_id, institutionId);
									// 查询到且有数据：组织用户已关注
									if (bean != null && !bean.equals("") && bean.name != null && !bean.name.equals("")) {
										// The details screen is opened with request code 1, and no
										// plugin result is sent here.
										intent = new Intent(cordova.getActivity(), InstitutionDetailsActivity.class);
										intent.putExtra("id", institutionId);
										cordova.startActivityForResult(this, intent, 1);
										return true;
									} else {
										//查询不到，请求接口
										doRequestGroupList(true);
										return true;
									}
								} else {
									// 机构id非法
									cordovaResCode = this.cordovaContest.setResultWithErrResultType(0, "institutionId");
									this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							} else {
								// 机构id非法
								cordovaResCode = this.cordovaContest.setResultWithErrResultType(1, "institutionId");
								this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						} else {
							// 字段参数为空
							cordovaResCode = this.cordovaContest.setResultWithErrResultType(1, "institutionId");
							this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				} else {
					// 参数不符合规范
					this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}
		// 发送消息给机构
		else if (action.equals(SXPluginUntil.sendMsgToInstitution)) {

			final boolean isAuth = this.getAccessAPIpermissions(activity, callbackContext);
			if (isAuth) {
				// 验证传值是否符合规范
				cordovaResCode = this.cordovaContest.initWithDictionaryParameters(args);
				if (cordovaResCode.isOK) {
					for (int i = 0; i < args.length(); i++) {
						Object object = args.getJSONObject(i).opt("institutionId");
						// 判断字段是否为空
						if (object != null && !object.equals("")) {
							institutionId = object.toString();
							// 判断字段是否合法
							cordovaResCode = this.cordovaContest.judgeNull(institutionId, "institutionId");
							if (cordovaResCode.isOK) {
								boolean necessary = this.cordovaContest.necessary(object, 0);
								if (necessary) {
									//从本地查找机构
									InstitutionBean bean = DBUtil.getInstitutionBean(cordova.getActivity().getApplicationContext(), ConsUtil.user_id, institutionId);
									// 查询到且有数据：组织用户已关注
									if (bean != null && !bean.equals("") && bean.name != null && !bean.name.equals("")) {
										// On a local hit the chat opens with request code 100 and
										// the isPlugin extra, unlike setIntent, which uses code 1
										// without that extra.
										intent = new Intent(cordova.getActivity(), ChatAnencyActivity.class);
										intent.putExtra("chatroom_title", bean.name);
										intent.putExtra("chatroom_id", bean.id);
										intent.putExtra("chatroom_type", ConsUtil.gt_institution);
										intent.putExtra("chatroom_image", bean.logoUrl);
										intent.putExtra("isreturn_maintab", false);
										intent.putExtra("isreturn_my_ins", true);
										intent.putExtra("isPlugin", "1");
										// This branch has no return, so the loop goes on to any
										// further argument and execute ends in super.execute.
										cordova.startActivityForResult(this, intent, 100);
									} else {
										//查询不到，请求接口
										doRequestGroupListAnency();
										return true;
									}
								} else {
									// 机构id非法
									cordovaResCode = this.cordovaContest.setResultWithErrResultType(0, "institutionId");
									this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							} else {
								// 机构id非法
								cordovaResCode = this.cordovaContest.setResultWithErrResultType(1, "institutionId");
								this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
						} else {
							// 字段参数为空
							cordovaResCode = this.cordovaContest.setResultWithErrResultType(1, "institutionId");
							this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				} else {
					// 参数不符合规范
					this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}
		// Reached for an unknown action, a false permission check, an argument error that was
		// already reported, an empty args array, or after a local chat launch.
		return super.execute(action, args, callbackContext);
	}

	// 从服务器请求机构列表
	private void doRequestGroupListAnency() {
		// The user's cached institution list is removed before the request, so it is gone even
		// when the request then fails.
		DBUtil.deleteInstitutionList(cordova.getActivity().getApplicationContext(), ConsUtil.user_id);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ConsUtil.user_id);
		// Only page 0 with a count of 10 is asked for, and matching looks only at the institutions
		// in this reply.
		map.put("pageIndex", "0");
		map.put("pageCount", "10");
		InstitutionService service = new InstitutionService();
		service.getLists(cordova.getActivity(), map, new AppCallback<SucInstitutionBean>() {
			@Override
			public void callback(SucInstitutionBean result) {
				// Only result_code 1 is treated as success; any other code reports a failed
				// request.
				if (1 == result.result_code) {
					setIntent(result);
				} else {
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
				}
			}

			@Override
			public void callbackString(String outString) {

			}

			@Override
			public void onError(Exception e) {
				// Network errors show a dialog and report the failed request to the callback.
				CordovaUtils.ShowMessageDialog(activity, 1, e.getMessage());
				sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
			}
		});
	}

	//从请求得到的服务器数据中查找：
	private void setIntent(SucInstitutionBean result) {
		// Example: reply ids a, b, c with institutionId b adds a to list, opens the chat for b and
		// returns, leaving c unvisited.
		for (int i = 0; i < result.object.size(); i++) {
			String instId = result.object.get(i).id;
			if (!instId.equals(institutionId)) {
				list.add(instId);
			} else {
				Intent intent = new Intent(cordova.getActivity(), ChatAnencyActivity.class);
				intent.putExtra("chatroom_title", result.object.get(i).name);
				intent.putExtra("chatroom_id", result.object.get(i).id);
				intent.putExtra("chatroom_type", ConsUtil.gt_institution);
				intent.putExtra("chatroom_image", result.object.get(i).logoUrl);
				intent.putExtra("isreturn_maintab", false);
				intent.putExtra("isreturn_my_ins", true);
				cordova.startActivityForResult(this, intent, 1);
				return;
			}
		}
		// No institution of the reply matched institutionId, or the reply listed none. A missing
		// institution is reported with the menu-id result code but the institution-id message.
		cordovaResCode.resCode = CordovaUtils.RESCODE_ALL_MENUID_INVALID;
		cordovaResCode.resMsg = CordovaUtils.RESMSG_INVALID_INSTITUTIONID;
		this.sendPluginError(activity, callbackContext, cordovaResCode.toString());
	}

	//从服务器查找机构列表
	private void doRequestGroupList(final boolean function) {
		// Same cache removal and page request as doRequestGroupListAnency; only the handling of a
		// match differs.
		DBUtil.deleteInstitutionList(cordova.getActivity().getApplicationContext(), ConsUtil.user_id);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", ConsUtil.user_id);
		map.put("pageIndex", "0");
		map.put("pageCount", "10");
		InstitutionService service = new InstitutionService();
		service.getLists(cordova.getActivity(), map, new AppCallback<SucInstitutionBean>() {
			@Override
			public void callback(SucInstitutionBean result) {
				if (1 == result.result_code) {
					for (int i = 0; i < result.object.size(); i++) {
						String instId = result.object.get(i).id;
						if (instId.equals(institutionId)) {
							// function tells which action started the request: true from
							// viewInstitutionInfo, false from checkIfUserFollowInstitution.
							if (function) {
								intent = new Intent(cordova.getActivity(), InstitutionDetailsActivity.class);
								intent.putExtra("id", institutionId);
								// SXInstitutionPlugin.this is needed because a plain this here is
								// the anonymous callback, not the plugin.
								cordova.startActivityForResult(SXInstitutionPlugin.this, intent, 1);
							} else {
								HashMap<Object, Object> map = new HashMap<Object, Object>();
								map.put("isUserFollow", true);
								sendPluginSuccess(activity, callbackContext, map);
							}
							return;
						} else {
							list.add(instId);
						}
					}
					// No institution of the reply matched institutionId, or the reply listed none:
					// the invalid-org error is sent.
					cordovaResCode.resCode = CordovaUtils.RESCODE_INVALID_ORGID;
					cordovaResCode.resMsg = CordovaUtils.RESMSG_INVALID_ORGID;
					sendPluginError(activity, callbackContext, cordovaResCode.toString());

				} else {
					// A non-success code from the server gives the generic request-failed error,
					// not the invalid-org one.
					sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
				}
			}

			@Override
			public void callbackString(String outString) {

			}

			@Override
			public void onError(Exception e) {
				CordovaUtils.ShowMessageDialog(activity, 1, e.getMessage());
				sendPluginError(activity, callbackContext, CordovaUtils.RESCODE_REQUEST_FAILED, CordovaUtils.RESMSG_REQUEST_FAILED);
			}
		});
	}


}

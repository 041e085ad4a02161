/*
 * Names the actions a web page can call on the SX plugins and keeps the registry that
 * SXPlugin.execute checks. addPlugin refills one static list from a fixed array naming every
 * constant declared here. getList returns that same list, and SXPlugin.execute queries it with
 * contains. Until addPlugin has run the list is empty, so no action is accepted. A new action
 * needs both a constant and an entry in the array, or execute will refuse it.
 */
package com.norvobex.plugins;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件方法名（页面 cordova.exec(成功, 失败, "服务", "方法", [参数]) 里的"方法"），
 * 以及支持的方法清单：checkPluginApi 用它回答某方法是否可用。
 */
public class SXPluginUntil {

	/** Basic */
	public static final String checkPluginApi = "checkPluginApi";
	/**
	 * Each value equals its constant's name. Pages must send exactly this spelling, because
	 * matching is case-sensitive.
	 */
	public static final String onDebug = "onDebug";
	public static final String closeDebug = "closeDebug";
	public static final String getPluginSDKVersion = "getPluginSDKVersion";
	/** Config */
	public static final String config = "config";
	/** UserInfo */
	public static final String getUserInfo = "getUserInfo";
	public static final String getUserRecentContacts = "getUserRecentContacts";
	public static final String getEmployeeInfo = "getEmployeeInfo";
	public static final String chooseContacts = "chooseContacts";
	public static final String chooseOrganization = "chooseOrganization";
	public static final String getOrganizationInfo = "getOrganizationInfo";
	public static final String viewEmployeeInfo = "viewEmployeeInfo";
	public static final String sendMsgToEmployee = "sendMsgToEmployee";
	/** Institution */
	public static final String checkIfUserFollowInstitution = "checkIfUserFollowInstitution";
	public static final String viewInstitutionInfo = "viewInstitutionInfo";
	public static final String sendMsgToInstitution = "sendMsgToInstitution";
	/** InterfaceOperation */
	public static final String changeNavTitle = "changeNavTitle";
	public static final String hideOptionMenu = "hideOptionMenu";
	public static final String showOptionMenu = "showOptionMenu";
	public static final String hideMenuItems = "hideMenuItems";
	public static final String showMenuItems = "showMenuItems";
	public static final String showAllMenuItems = "showAllMenuItems";
	public static final String closeWindow = "closeWindow";
	public static final String alertMessage = "alertMessage";
	public static final String showMessage = "showMessage";
	public static final String showLoading = "showLoading";
	public static final String hideLoading = "hideLoading";
	/** Audio */
	public static final String onRecord = "onRecord";
	public static final String stopRecord = "stopRecord";
	public static final String onPlayVoice = "onPlayVoice";
	public static final String pauseVoice = "pauseVoice";
	public static final String stopVoice = "stopVoice";
	public static final String uploadVoice = "uploadVoice";
	public static final String downloadVoice = "downloadVoice";
	/** LocalStorage */
	public static final String backupData = "backupData";
	public static final String restoreData = "restoreData";
	public static final String removeData = "removeData";
	public static final String removeAllData = "removeAllData";
	/** Share */
	public static final String share = "share";
	public static final String shareCustomContent = "shareCustomContent";
	public static final String onMenuShareCustomContent = "onMenuShareCustomContent";
	public static final String closeMenuShareCustomContent = "closeMenuShareCustomContent";
	/** QRCode */
	public static final String scanQRCode = "scanQRCode";
	/** 下载图片（JXDownLoadFilePlugin） */
	public static final String downloadImage = "downloadImage";

	/**
	 * Starts empty and is shared by every caller. getList returns this object itself rather than a
	 * copy.
	 */
	private static final List<String> list = new ArrayList<String>();

	/**
	 * 登记所有支持的方法；网页界面每次打开都会调用，重复调用不重复登记。
	 */
	public static synchronized void addPlugin() {
		// Clearing first is what keeps a repeated call from adding each name twice.
		list.clear();
		// The list keeps this order. All 44 constants above appear exactly once, so 44 actions are
		// supported.
		String[] names = { checkPluginApi, onDebug, closeDebug, getPluginSDKVersion, config,
				getUserInfo, getUserRecentContacts, getEmployeeInfo, chooseContacts, chooseOrganization,
				getOrganizationInfo, viewEmployeeInfo, sendMsgToEmployee,
				checkIfUserFollowInstitution, viewInstitutionInfo, sendMsgToInstitution,
				changeNavTitle, hideOptionMenu, showOptionMenu, hideMenuItems, showMenuItems,
				showAllMenuItems, closeWindow, alertMessage, showMessage, showLoading, hideLoading,
				onRecord, stopRecord, onPlayVoice, pauseVoice, stopVoice, uploadVoice, downloadVoice,
				backupData, restoreData, removeData, removeAllData,
				share, shareCustomContent, onMenuShareCustomContent, closeMenuShareCustomContent,
				scanQRCode, downloadImage };
		for (String name : names) {
			// One add per name, each a constant and never null.
			list.add(name);
		}
	}

	public static List<String> getList() {
		// The live list that addPlugin refills, not a snapshot. A caller that changes it changes
		// what SXPlugin.execute accepts.
		return list;
	}
}

/*
 * Wraps one SharedPreferences file as a lazily created singleton, with typed put and get pairs for
 * login data, chat room, notification switches, device and sensor times, and serialized objects.
 * getInstance must run first: it opens the file with the first Context given and keeps both the
 * preferences and a single editor in static fields that every method shares. Each put writes
 * through that editor and commits straight away; most return the commit result. Getters read
 * straight from the preferences with a per-key default. Objects are stored as Base64 text of their
 * Java serialization under a lower-cased key.
 */
package com.norvobex.utile;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class SharedPreferencesUtil {

	/**
	 * Volatile so that the double-checked test in getInstance sees an instance published by
	 * another thread.
	 */
	private static volatile SharedPreferencesUtil uniqueInstance = null;
	// 文件存储名称
	private static final String sh_data_name = "sixin_user_data";
	/**
	 * Created once from the first Context passed to getInstance; later calls never reopen the
	 * file, so the Context they pass is ignored.
	 */
	private static SharedPreferences saveInfo;
	/**
	 * One editor shared by all puts: a value put but not yet committed is written by whichever
	 * commit runs next, including one made inside another method.
	 */
	private static SharedPreferences.Editor saveEditor;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private SharedPreferencesUtil() {
	}

	// 存储图片地址
	private String welcomeImageUrl = "welcomeImageUrl";
	// 第一次登录
	private String isFirstLogin = "isFirstLogin";
	// 登录用户的ID
	private String loginUserId = "loginUserId";
	// 登录用户的用户名
	private String loginUserName = "loginUserName";
	// 登录密码
	private String loginPwd = "loginPwd";
	// 记录群组信息是否是接收过轮询
	private String isRequestGroupList = "isRequestGroupList";
	// 记录机构信息是否是接收过轮询
	private String isRequestInstitutionList = "isRequestInstitutionList";
	// 是否可以点击机构
	private String CanClickOrg = "CanClickOrg";
	// 是否可以点击人员
	private String CanClickPersionOrg = "CanClickPersionOrg";
	// 是否结束会议
	private String isOverMeeting = "isOverMeeting";
	/**
	 * These key-name fields are the preference keys themselves; changing a string leaves values
	 * already stored under the old key unreachable.
	 */
	private String internalNotify = "internalNotification";
	private String isShowNotify = "isShowNotify";
	private String isRent = "isRent";
	private String isConnect = "isConnect";
	private String BLENAME = "blename";
	private String BLEADDRESS = "bleaddress";
	private String BLECODE = "bleCode";
	/**
	 * Keys for the BloodOxyen and HeartRate start and end times; their getters return 0 when
	 * nothing is stored.
	 */
	private String BloodOxyenEndTime = "BloodOxyenEndTime";
	private String BloodOxyenStartTime = "BloodOxyenStartTime";
	private String HeartRateEndTime = "HeartRateEndTime";
	private String HeartRateStartTime = "HeartRateStartTime";

	/**
	 * The unsynchronized null test keeps later calls lock-free, and the second test inside the
	 * lock stops two first callers from each building an instance and reopening the file.
	 */
	public static SharedPreferencesUtil getInstance(Context context) {

		if (uniqueInstance == null) {
			synchronized (SharedPreferencesUtil.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new SharedPreferencesUtil();
					// MODE_PRIVATE limits the file to this app's own uid.
					saveInfo = context.getSharedPreferences(sh_data_name,
							Context.MODE_PRIVATE);
					saveEditor = saveInfo.edit();
				}
			}
		}
		return uniqueInstance;
	}

	/**
	 * 删除登录平台用户ID
	 */
	public boolean removeUserId() {
		// Removes both the user id and the password in one commit; the boolean is the commit
		// result, false if the write to storage failed.
		saveEditor.remove(loginUserId);
		saveEditor.remove(loginPwd);
		return saveEditor.commit();
	}

	/**
	 * 存储图片地址
	 * 
	 * @param substring
	 */
	public boolean putWelcomeImageUrl(String substring) {
		saveEditor.putString(welcomeImageUrl, substring);
		return saveEditor.commit();
	}

	/**
	 * 获取图片地址
	 */
	public String getWelcomeImageUrl() {
		// Null when no URL has been stored.
		return saveInfo.getString(welcomeImageUrl, null);
	}

	/**
	 * 存储登录平台用户ID
	 */
	public boolean putUserId(String userid) {
		saveEditor.putString(loginUserId, userid);
		return saveEditor.commit();
	}

	/**
	 * 获取登录平台用户ID
	 */
	public String getUserId() {
		return saveInfo.getString(loginUserId, null);
	}

	/**
	 * 保存登陆界面的UserId
	 * 
	 * @param userid
	 */
	public boolean putConsUtil_UserId(String userid) {
		// Stored under a literal key separate from loginUserId, so putUserId and this method keep
		// two independent values.
		saveEditor.putString("ConsUtil_userId", userid);
		return saveEditor.commit();
	}

	/**
	 * 获取登陆界面的UserId
	 */
	public String getConsUtil_UserId() {
		return saveInfo.getString("ConsUtil_userId", null);
	}

	/**
	 * 存储登录平台用户的用户名
	 */
	public boolean putLoginName(String username) {
		saveEditor.putString(loginUserName, username);
		return saveEditor.commit();
	}

	/**
	 * 获取登录平台用户的用户名
	 */
	public String getLoginName() {
		return saveInfo.getString(loginUserName, null);
	}

	/**
	 * 存储登录状态
	 * 
	 * @param loginstatus
	 */
	public boolean putLoginStatus(String loginstatus) {
		// Status is kept as a string; getLoginStatus returns null until one is stored.
		saveEditor.putString("LoginStatus", loginstatus);
		return saveEditor.commit();
	}

	/**
	 * 获取登录状态
	 */
	public String getLoginStatus() {

		return saveInfo.getString("LoginStatus", null);
	};

	public boolean putConfirmStatus(boolean ConfirmStatus) {
		saveEditor.putBoolean("ConfirmStatus", ConfirmStatus);
		return saveEditor.commit();
	}

	public boolean getConfirmStatus() {
		return saveInfo.getBoolean("ConfirmStatus", false);
	}
	
	public boolean putcheckboxStatus(boolean checkboxstatus) {
		saveEditor.putBoolean("checkboxStatus", checkboxstatus);
		return saveEditor.commit();
	}

	public boolean getcheckboxStatus() {
		return saveInfo.getBoolean("checkboxStatus", false);
	}
	
	public boolean putFirstShowDialog(boolean firstdialog) {
		saveEditor.putBoolean("firstShow", firstdialog);
		return saveEditor.commit();
	}

	public boolean getFirstShowDialog() {
		// Defaults to true, so a fresh install reads true until false is stored.
		return saveInfo.getBoolean("firstShow", true);
	}

	/**
	 * 存储登录密码，为null时同时清空机构和人员的点击状态
	 * 
	 * @param loginpwd
	 */
	public boolean putLoginPwd(String loginpwd) {
		// Putting null removes the key, per the SharedPreferences.Editor contract. The two nested
		// puts each commit the shared editor, so putLoginPwd(null) writes the password removal
		// together with CanClickPersionOrg set to "" in the first commit and CanClickOrg set to ""
		// in the second; the final commit then has nothing left pending.
		saveEditor.putString(loginPwd, loginpwd);
		if (loginpwd == null) {
			putIsCanClickPersionOrg("");
			putIsCanClickOrg("");
		}
		return saveEditor.commit();
	}

	/**
	 * 获取登录密码
	 */
	public String getLoginPwd() {
		return saveInfo.getString(loginPwd, null);
	}

	/**
	 * 记录群组信息是否是接收过轮询
	 */
	public boolean putRequest_GroupList(boolean Request_GroupList) {
		saveEditor.putBoolean(isRequestGroupList, Request_GroupList);
		return saveEditor.commit();
	}

	/**
	 * 记录机构信息是否是接收过轮询
	 */
	public boolean putRequest_InstitutionList(boolean Request_GroupList) {
		saveEditor.putBoolean(isRequestInstitutionList, Request_GroupList);
		return saveEditor.commit();
	}

	public boolean getRequest_InstitutionList() {
		// False until putRequest_InstitutionList stores a value.
		return saveInfo.getBoolean(isRequestInstitutionList, false);
	}

	/**
	 * 会议房间ID
	 */
	public boolean putChatRoomId(String chatroom_id) {
		// Room id and type are plain strings; both getters return null when absent.
		saveEditor.putString("ChatRoomId", chatroom_id);
		return saveEditor.commit();
	};

	public String getChatRoomId() {
		return saveInfo.getString("ChatRoomId", null);
	};

	/**
	 * 会议房间 房间类型
	 */
	public boolean putChatRoomType(String chatroom_type) {
		saveEditor.putString("ChatRoomType", chatroom_type);
		return saveEditor.commit();
	};

	public String getChatRoomType() {
		return saveInfo.getString("ChatRoomType", null);
	};

	/**
	 * 是否可以点击机构
	 */
	public boolean putIsCanClickOrg(String canclickp) {
		// Values are strings, not booleans; putLoginPwd(null) resets both to the empty string.
		saveEditor.putString(CanClickOrg, canclickp);
		return saveEditor.commit();
	}

	/**
	 * 是否可以点击机构人员
	 */
	public boolean putIsCanClickPersionOrg(String canclickp) {
		saveEditor.putString(CanClickPersionOrg, canclickp);
		return saveEditor.commit();
	}

	public boolean putUpdateApkStatus(String status) {
		saveEditor.putString("UpdateApkStatus", status);
		return saveEditor.commit();
	}

	public String getUpdateApkStatus() {
		return saveInfo.getString("UpdateApkStatus", null);
	}

	/**
	 * 是否第一次登陆
	 */
	public String getIsFirstLogin() {
		return saveInfo.getString(isFirstLogin, null);
	}

	/**
	 * 获取唯一标识
	 */
	public String getDeviceId() {
		// The key "decviceid" must stay spelled identically in put and get; the default is the
		// empty string, not null.
		return saveInfo.getString("decviceid", "");
	}

	/**
	 * 存储deviceid
	 */
	public void putDeviceId(String DeviceId) {
		// The commit result is discarded here, unlike in the boolean puts.
		saveEditor.putString("decviceid", DeviceId);
		saveEditor.commit();
	}

	/**
	 * 系统键盘的高度
	 */
	public void putKeyBoardHeight(String keyboardMethod, int keyboardHeight) {
		// The caller's keyboardMethod string is itself the key, so each input method gets its own
		// stored height; getKeyBoardHeight returns 0 for one never stored.
		saveEditor.putInt(keyboardMethod, keyboardHeight);
		saveEditor.commit();
	}

	public int getKeyBoardHeight(String keyboardMethod) {
		return saveInfo.getInt(keyboardMethod, 0);
	}

	public int getUnreadNum() {
		// 0 when no count has been stored.
		return saveInfo.getInt("unreadnum", 0);
	}

	public void putUnreadNum(int unreadnum) {
		saveEditor.putInt("unreadnum", unreadnum);
		saveEditor.commit();
	}

	/**
	 * 推送
	 * 
	 * @param tuisong
	 */
	public boolean putTuisong(boolean tuisong) {
		saveEditor.putBoolean("tuisong", tuisong);
		return saveEditor.commit();
	}

	/**
	 * Defaults to true, as does isShengyin; isZhendong and isWurao default to false.
	 */
	public boolean isTuisong() {
		return saveInfo.getBoolean("tuisong", true);
	}

	/**
	 * 声音
	 * 
	 * @param shengyin
	 */
	public boolean putShengyin(boolean shengyin) {
		saveEditor.putBoolean("shengyin", shengyin);
		return saveEditor.commit();
	}

	public boolean isShengyin() {
		return saveInfo.getBoolean("shengyin", true);
	}

	/**
	 * 震动
	 * 
	 * @param zhendong
	 */
	public boolean putZhendong(boolean zhendong) {
		saveEditor.putBoolean("zhendong", zhendong);
		return saveEditor.commit();
	}

	public boolean isZhendong() {
		return saveInfo.getBoolean("zhendong", false);
	}

	/**
	 * 勿扰
	 * 
	 * @param wurao
	 */
	public boolean putWurao(boolean wurao) {
		saveEditor.putBoolean("wurao", wurao);
		return saveEditor.commit();
	}

	public boolean isWurao() {
		return saveInfo.getBoolean("wurao", false);
	}

	/***
	 * 开始时间
	 * 
	 * @param startTime
	 */
	public boolean putStartTime(long startTime) {
		// Stored as a long; getStartTime and getEndTime return 0 when unset.
		saveEditor.putLong("starttime", startTime);
		return saveEditor.commit();

	}

	public long getStartTime() {
		return saveInfo.getLong("starttime", 0);
	}

	/**
	 * 结束时间
	 * 
	 * @param endTime
	 */
	public boolean putEndTime(long endTime) {
		saveEditor.putLong("endtime", endTime);
		return saveEditor.commit();

	}

	public long getEndTime() {
		return saveInfo.getLong("endtime", 0);
	}

	/**
	 * 内部通知
	 * 
	 * @param internalNotification
	 */
	public boolean putInternalNotification(String internalNotification) {
		saveEditor.putString(internalNotify, internalNotification);
		return saveEditor.commit();
	}

	/**
	 * 屏幕数值
	 * 
	 * @param ScreenNum
	 */
	public boolean putScreenNum(int ScreenNum) {
		saveEditor.putInt("screenNum", ScreenNum);
		return saveEditor.commit();
	}

	public String getInternalNotification() {
		return saveInfo.getString(internalNotify, null);
	}

	/**
	 * 是否显示通知
	 * 
	 * @param isShowNotification
	 */
	public boolean putShowNotify(boolean isShowNotification) {
		saveEditor.putBoolean(isShowNotify, isShowNotification);
		return saveEditor.commit();
	}

	/** begin ******************持久化对象(组织数据) *****************begin **/
	/**
	 * 对象序列化，以Base64字符串存储
	 * 
	 * @param key
	 * @param value
	 */
	public void saveSerializable(String key, Object value) {

		// The value and everything it references must be Serializable, otherwise writeObject
		// throws NotSerializableException, an IOException that is printed while nothing gets
		// stored.
		ObjectOutputStream oos;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			// The object stream must be flushed and closed before baos is read, so that every
			// buffered byte of the object is in the array.
			oos.flush();
			if (oos != null) {
				oos.close();
			}
			// Base64 turns the binary serialized bytes into text that a string preference can
			// hold, one ASCII character per output byte.
			String strData = new String(
					org.apache.commons.codec.binary.Base64.encodeBase64(baos
							.toByteArray()));
			// The key is lower-cased, so "OrgTree" and "orgtree" share one slot;
			// restoreSerializable lower-cases the same way so lookups match.
			saveEditor.putString(key.toLowerCase(), strData);
			saveEditor.commit();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 反序列化
	 * 
	 * @param _key
	 */
	public Object restoreSerializable(String _key) {

		// Returns null when no string is stored under the key, when the text is not valid
		// serialized data, or when the class cannot be found or no longer matches; each failure is
		// printed, not thrown.
		Object obj = null;
		String key = _key.toLowerCase();
		String objectInfo = saveInfo.getString(key, null);
		if (objectInfo == null)
			return null;
		else {
			// decodeBase64 reverses the encoding done in saveSerializable and yields the original
			// serialized bytes.
			ByteArrayInputStream bais = new ByteArrayInputStream(
					org.apache.commons.codec.binary.Base64
							.decodeBase64(objectInfo.getBytes()));
			ObjectInputStream ois;
			try {
				ois = new ObjectInputStream(bais);
				obj = ois.readObject();
				ois.close();
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (bais != null) {
					try {
						bais.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return obj;
		}
	}
	/** end ******************持久化对象(组织数据) *****************end **/

	/**
	 * 组织数据的版本
	 */
	public int getOrgVersion() {
		// 0 until a version is saved; getContactVersion instead defaults to 1.
		return saveInfo.getInt("orgVersion", 0);
	}

	public void saveOrgVersion(int OrgVersion) {
		// The put and the commit are chained on the shared editor, and the commit result is
		// dropped.
		saveEditor.putInt("orgVersion", OrgVersion).commit();
	}

	/**
	 * 扩展通讯录的数据版本
	 */
	public int getContactVersion() {
		return saveInfo.getInt("contactVersion", 1);
	}

	public void saveContactVersion(int contactVersion) {
		saveEditor.putInt("contactVersion", contactVersion).commit();
	}

	/**
	 * 获取上次得到的发现列表数据
	 */
	public String getExplorationData() {
		// The empty string, not null, when nothing has been saved.
		return saveInfo.getString("explorationData", "");
	}

	public void saveExplorationData(String data) {
		saveEditor.putString("explorationData", data).commit();
	}

	/**
	 * 得到上次更新发现列表的时间
	 */
	public long getExplorationUpdateTime() {
		// 0 when no update time has been saved.
		return saveInfo.getLong("explorationUpdateTime", 0);
	}

	public void saveExplorationUpdateTime(long data) {
		saveEditor.putLong("explorationUpdateTime", data).commit();
	}

	public String getPluginLocalData(String key) {
		// The caller's key is used as is, with no lower-casing or prefix, so it shares one
		// namespace with every fixed key here; reading a key like "unreadnum" with getString would
		// throw ClassCastException because that entry holds an int.
		return saveInfo.getString(key, "");
	}

	public void savePluginLocalData(String key, String data) {
		saveEditor.putString(key, data).commit();
	}

	public void deletePluginLocalData(String key) {
		// Removing a key that is absent leaves the file unchanged.
		saveEditor.remove(key).commit();
	}

	/**
	 * 得到健康通用户登陆信息
	 */
	public String getHealthUserInfo() {
		// The empty string when no user info has been saved.
		return saveInfo.getString("HealthUserInfo", "");
	}

	/**
	 * 保存健康通用户登陆信息
	 * 
	 * @param data
	 */
	public void saveHealthUserInfo(String data) {
		saveEditor.putString("HealthUserInfo", data).commit();
	}

	// 存储zip的json串
	public void saveZipJson(String data) {
		// ZipJson and AppJson hold raw JSON text; their getters return "" when absent.
		saveEditor.putString("ZipJson", data).commit();
	}

	// 获取zip的json串
	public String getZipJson() {
		return saveInfo.getString("ZipJson", "");
	}

	// 存储应用的json串
	public void saveAppJson(String data) {
		saveEditor.putString("AppJson", data).commit();
	}

	// 获取应用的json串
	public String getAppJson() {
		return saveInfo.getString("AppJson", "");
	}

	// 存储uuid
	public void saveDeviceUUID(String UUID) {
		// Kept apart from the "decviceid" entry, so the two identifiers are stored and read
		// independently.
		saveEditor.putString("DeviceUUID", UUID).commit();
	}

	// 获取uuid
	public String getDeviceUUID() {
		return saveInfo.getString("DeviceUUID", "");
	}

	/**
	 * 用户标签
	 */
	public boolean putUserLabels(String userLabels) {
		saveEditor.putString("userLabels", userLabels);
		return saveEditor.commit();
	}

	public String getUserLabels() {
		// Null when no labels are stored.
		return saveInfo.getString("userLabels", null);
	}

	public boolean putRent(boolean isRent) {
		// this.isRent is the key field; the bare isRent is the parameter that shadows it.
		saveEditor.putBoolean(this.isRent, isRent);
		return saveEditor.commit();
	}

	public boolean getRent() {
		// Defaults to true when never stored.
		return saveInfo.getBoolean(this.isRent, true);
	}

	public boolean putBleName(String bleName) {
		// The BLE name, address and code getters return "" when absent.
		saveEditor.putString(BLENAME, bleName);
		return saveEditor.commit();
	}

	public String getBleName() {
		return saveInfo.getString(BLENAME, "");
	}

	public boolean putBleAddress(String bleAddress) {
		saveEditor.putString(BLEADDRESS, bleAddress);
		return saveEditor.commit();
	}

	public String getBleAddress() {
		return saveInfo.getString(BLEADDRESS, "");
	}

	public boolean putBleCode(String BleCode) {
		saveEditor.putString(BLECODE, BleCode);
		return saveEditor.commit();
	}

	public String getBleCode() {
		return saveInfo.getString(BLECODE, "");
	}

	public boolean putBloodOxyEndTime(long BloodOxyenEndTime) {
		// this. selects the key field because the parameter has the same name.
		saveEditor.putLong(this.BloodOxyenEndTime, BloodOxyenEndTime);
		return saveEditor.commit();
	}

	public long getBloodOxyenEndTime() {
		// No parameter shadows the field here, so the bare name is the key.
		return saveInfo.getLong(BloodOxyenEndTime, 0);
	}

	public boolean putBloodOxyenStartTime(long BloodOxyenStartTime) {
		saveEditor.putLong(this.BloodOxyenStartTime, BloodOxyenStartTime);
		return saveEditor.commit();
	}

	public long getBloodOxyenStartTime() {
		return saveInfo.getLong(BloodOxyenStartTime, 0);
	}

	public boolean putHeartRateEndTime(long HeartRateEndTime) {
		saveEditor.putLong(this.HeartRateEndTime, HeartRateEndTime);
		return saveEditor.commit();
	}

	public long getHeartRateEndTime() {
		return saveInfo.getLong(HeartRateEndTime, 0);
	}

	public boolean putHeartRateStartTime(long HeartRateStartTime) {
		saveEditor.putLong(this.HeartRateStartTime, HeartRateStartTime);
		return saveEditor.commit();
	}

	public long getHeartRateStartTime() {
		return saveInfo.getLong(HeartRateStartTime, 0);
	}

	/**
	 * 10秒通知
	 * @param tenNotify
	 */
	public boolean putTenNotify(boolean tenNotify) {
		saveEditor.putBoolean("TenNotify", tenNotify);
		return saveEditor.commit();
	}

	public boolean getTenNotify() {
		// All four notification switches (Ten, Twenty, Ecg, Oxyen) default to true.
		return saveInfo.getBoolean("TenNotify", true);
	}

	public boolean putTwentyNotify(boolean TwentyNotify) {
		saveEditor.putBoolean("TwentyNotify", TwentyNotify);
		return saveEditor.commit();
	}

	public boolean getTwentyNotify() {
		return saveInfo.getBoolean("TwentyNotify", true);
	}
	public boolean putEcgNotify(boolean EcgNotify){
		saveEditor.putBoolean("EcgNotify", EcgNotify);
		return saveEditor.commit();
	}
	public boolean getEcgNotify() {
		return saveInfo.getBoolean("EcgNotify", true);
	}
	public boolean putOxyenNotify(boolean OxyenNotify){
		saveEditor.putBoolean("OxyenNotify", OxyenNotify);
		return saveEditor.commit();
	}
	public boolean getOxyenNotify() {
		return saveInfo.getBoolean("OxyenNotify", true);
	}
	
	public boolean putIsBind(String Devicename, boolean isBind) {
		// Devicename is used directly as the key; getIsBind must be given the same string to read
		// it back, and it returns false when that key is absent.
		saveEditor.putBoolean(Devicename, isBind);
		return saveEditor.commit();
	}
	
	public boolean getIsBind(String BleAddress) {
		return saveInfo.getBoolean(BleAddress, false);
	}
	

}

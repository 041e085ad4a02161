/*
 * Exposes a Cordova plugin that saves, reads back and deletes per-app local data in three kinds: a
 * type 0 string kept in shared preferences, a type 1 image copied to a jpg file and a type 2 voice
 * file copied to an spx file. Each action first asks getAccessAPIpermissions, then has
 * CordovaContest check the argument array, then handles every JSON object in it in turn. Every
 * stored name is built as the app UUID, an underscore and the key, so apps never share entries.
 * The first bad field sends an error and ends the call early; otherwise each handled item sends
 * its own callback.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.util.Log;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.plugin.CordovaResCode;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaContest;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SXLocalStoragePlugin extends SXPlugin {
	/**
	 * These four fields are reassigned at the start of every execute call, so they only ever hold
	 * the current request's context and validation result.
	 */
	private CallbackContext callbackContext;
	private Activity activity;
	private CordovaResCode cordovaResCode;
	private CordovaContest cordovaContest;

    /**
     * Routes on the action name and returns true at once after any validation error. Otherwise it
     * falls through to super.execute, whose result is what the caller gets.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {

		this.callbackContext = callbackContext;
		activity = this.cordova.getActivity();
		cordovaResCode = new CordovaResCode();
		cordovaContest = new CordovaContest();
        // Backup: for a key "avatar" with app UUID "A1", type 0 stores the value under preference
        // name "A1_avatar", and type 1 copies the source file to the images folder as
        // "A1_avatar.jpg".
        if(action.equals(SXPluginUntil.backupData)){
			boolean accessAPIpermission = getAccessAPIpermissions(activity, callbackContext);
			if(accessAPIpermission){
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){
					for(int i = 0; i< args.length(); i++){
						JSONObject jsonObject = args.getJSONObject(i);
						// type defaults to 0, so an object without a usable "type" field is
						// treated as plain data.
						int type = 0;

						Object keyOb = jsonObject.opt("key");
						// Only null and the empty string are rejected here; a non-string key such
						// as a number passes and is turned into text by toString.
						if(keyOb!=null && !keyOb.equals("")){
							String key = keyOb.toString();
							cordovaResCode = cordovaContest.judgeNull(key, "key");
							if(cordovaResCode.isOK){
								// The key must pass the necessary check with flag 0; a failure is
								// reported as error kind 0, while a key judgeNull rejects is
								// reported as kind 1.
								boolean b = cordovaContest.necessary(keyOb,0);
								if(!b){
									cordovaResCode = cordovaContest.setResultWithErrResultType(0, "key");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1, "key");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}
							Object typeOb = jsonObject.opt("type");
							// A type that cannot be read leaves type at 0. A non-numeric string
							// that gets through makes Integer.valueOf throw NumberFormatException.
							// A number other than 0, 1 or 2 matches no branch below, so that item
							// sends no callback.
							if(typeOb!=null && !typeOb.equals("")){
								typeOb = CordovaContest.defualt(typeOb,1);
								if(typeOb!=null && !typeOb.equals("")){
									String strType = typeOb.toString();
									cordovaResCode = cordovaContest.judgeNull(strType, "type");
									if(cordovaResCode.isOK){
										type = Integer.valueOf(strType);
									}
								}
							}
							if(type ==0){
								Object vOb = jsonObject.opt("value");
								if(vOb==null || vOb.equals("")){
									cordovaResCode = cordovaContest.setResultWithErrResultType(1, "value");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								String value = vOb.toString();
								cordovaResCode = cordovaContest.judgeNull(value, "value");
								if(cordovaResCode.isOK){
									// Plain data values are checked with flag 4, not the flag 0
									// used for keys and image paths.
									boolean b = cordovaContest.necessary(vOb,4);
									if(!b) {
										cordovaResCode = cordovaContest.setResultWithErrResultType(0, "value");
										sendPluginError(activity, callbackContext, cordovaResCode.toString());
										return true;
									}
								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(1, "value");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								// The key is recorded in the shared list so removeAllData can
								// later delete its preference entry; backing up the same key twice
								// adds it twice.
								SiXinApplication.pluginlocaldata.add(key);

								SharedPreferencesUtil.getInstance(cordova.getActivity()).savePluginLocalData(SiXinApplication.appUUID+"_"+key,value.toString());
								sendPluginSucces(activity, callbackContext);
								//json
							}else if(type == 1){
								//images
								Object vOb = jsonObject.opt("value");
								if(vOb==null || vOb.equals("")){
									cordovaResCode = cordovaContest.setResultWithErrResultType(1, "value");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								String value = vOb.toString();
								cordovaResCode = cordovaContest.judgeNull(value, "value");
								if(cordovaResCode.isOK){
									boolean b = cordovaContest.necessary(vOb,0);
									if(!b){
										cordovaResCode = cordovaContest.setResultWithErrResultType(0, "value");
										sendPluginError(activity, callbackContext, cordovaResCode.toString());
										return true;
									}
								}else{
									cordovaResCode = cordovaContest.setResultWithErrResultType(1, "value");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								// skip the 7-character URI scheme prefix of the source path
								String str = value.toString().substring(7, value.toString().length());
								// toFile is the source being copied from, and saveFile is the
								// destination inside the plugin's images folder.
								File toFile = new File(str);
								File saveFile = new File(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER+SiXinApplication.appUUID+"_"+key+".jpg");
								// Refuses any key whose built destination resolves outside the
								// images folder, for example one holding "../", before anything is
								// written.
								if(!isInsideFolder(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER, saveFile)){
									cordovaResCode = cordovaContest.setResultWithErrResultType(0, "key");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								// The third argument to copyfile is passed as true for both image
								// and voice copies.
								boolean b = FileUtils.copyfile(toFile, saveFile, true);
								if(b){
									sendPluginSucces(activity, callbackContext);
								}else{
									cordovaContest.initWithResCode(CordovaUtils.RESCODE_CACHE_FILE_FAILED, CordovaUtils.RESMSG_CACHE_IMAGE_FAILED);
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else if(type ==2){
								//voice
								Object vOb = jsonObject.opt("value");
								if(vOb==null || vOb.equals("")){
									cordovaResCode = cordovaContest.setResultWithErrResultType(1, "value");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								// Unlike the image branch, the voice value is used as a file path
								// exactly as given, with no prefix removed and no judgeNull or
								// necessary check.
								File toFile = new File(vOb.toString());
								File saveFile = new File(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER+SiXinApplication.appUUID+"_"+key+".spx");
								// Same folder boundary check as for images, applied to the voice
								// folder.
								if(!isInsideFolder(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER, saveFile)){
									cordovaResCode = cordovaContest.setResultWithErrResultType(0, "key");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
								boolean b = FileUtils.copyfile(toFile, saveFile, true);
								if(b){
									sendPluginSucces(activity, callbackContext);
								}else{
									cordovaContest.initWithResCode(CordovaUtils.RESCODE_CACHE_FILE_FAILED, CordovaUtils.RESMSG_CACHE_VOICE_FAILED);
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1, "key");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}else if(action.equals(SXPluginUntil.restoreData)){
			boolean accessAPIpermission = getAccessAPIpermissions(activity, callbackContext);
			if(accessAPIpermission){
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){
					for(int i = 0; i< args.length(); i++){
						JSONObject jsonObject = args.getJSONObject(i);
						int type = 0;

						Object keyOb = jsonObject.opt("key");
						if(keyOb!=null && !keyOb.equals("")){
							String key = keyOb.toString();
							cordovaResCode = cordovaContest.judgeNull(key, "key");
							if(cordovaResCode.isOK){
								boolean b = cordovaContest.necessary(keyOb, 0);
								if(!b){
									cordovaResCode = cordovaContest.setResultWithErrResultType(0, "key");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1, "key");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}

							Object typeOb = jsonObject.opt("type");
							if(typeOb!=null && !typeOb.equals("")){
								// Restore passes 1 to defualt as backup does; removeData passes 0.
								typeOb = CordovaContest.defualt(typeOb,1);
								if(typeOb!=null && !typeOb.equals("")){
									String strType = typeOb.toString();
									cordovaResCode = cordovaContest.judgeNull(strType, "type");
									if(cordovaResCode.isOK){
										type = Integer.valueOf(strType);
									}
								}
							}
							if(type ==0) {
								Map<Object,Object> map = new HashMap<Object, Object>();
								String explorationData = SharedPreferencesUtil.getInstance(cordova.getActivity())
										.getPluginLocalData(SiXinApplication.appUUID+"_"+key);
								// A missing or empty stored string goes to the else branch and is
								// reported as a read-cache failure.
								if(explorationData!=null && !explorationData.equals("")) {
									// The stored text is tried as a JSON object, then as a JSON
									// array, and is returned as a plain string otherwise. For
									// example "[1,2]" fails as an object and comes back as an
									// array, while "hello" fails both and is returned unchanged.
									try {
										JSONObject keydata = new JSONObject(explorationData);
										map.put("value",keydata);
										Log.e("SXLocalStoragePlugin","value : "+keydata);
									} catch (JSONException e){
										try {
											JSONArray keydata = new JSONArray(explorationData);
											map.put("value",keydata);
											Log.e("SXLocalStoragePlugin","value : "+keydata);
										} catch (JSONException e1) {
											map.put("value",explorationData);
										}
									}
									sendPluginSuccess(activity,callbackContext,map);
								}
								else{
									// The error code and message are written straight onto the
									// current cordovaResCode before it is sent as text.
									cordovaResCode.resCode = CordovaUtils.RESCODE_READ_CACHE_FAILED;
									cordovaResCode.resMsg = CordovaUtils.RESMSG_READ_CACHE_DATA_FAILED;
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
								}
								//json
							}else if(type == 1){
								//images
								boolean findFile = FileUtils.findFile(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER, key);
								if(findFile){
									Map<Object,Object> map = new HashMap<Object, Object>();
									String fileName = ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER+SiXinApplication.appUUID+"_"+key+".jpg";
									map.put("value",fileName);
									sendPluginSuccess(activity,callbackContext,map);
								}else{
									cordovaContest.initWithResCode(CordovaUtils.RESCODE_READ_CACHE_FAILED, CordovaUtils.RESMSG_READ_CACHE_IMAGE_FAILED);
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
								}
							}else if(type ==2){
								//voice
								boolean findFile = FileUtils.findFile(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER, key);
								if(findFile){
									Map<Object,Object> map = new HashMap<Object, Object>();
									String fileName = ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER+SiXinApplication.appUUID+"_"+key+".spx";
									map.put("value",fileName);
									sendPluginSuccess(activity,callbackContext,map);
								}else{
									cordovaContest.initWithResCode(CordovaUtils.RESCODE_READ_CACHE_FAILED, CordovaUtils.RESMSG_READ_CACHE_VOICE_FAILED);
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
								}
							}
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1, "key");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}else if(action.equals(SXPluginUntil.removeData)){
			boolean accessAPIpermission = getAccessAPIpermissions(activity, callbackContext);
			if(accessAPIpermission){
				cordovaResCode = cordovaContest.initWithDictionaryParameters(args);
				if(cordovaResCode.isOK){
					for(int i = 0; i< args.length(); i++){
						JSONObject jsonObject = args.getJSONObject(i);
						int type = 0;
						Object keyOb = jsonObject.opt("key");
						if(keyOb!=null && !keyOb.equals("")){
							String key = keyOb.toString();
							cordovaResCode = cordovaContest.judgeNull(key, "key");
							if(cordovaResCode.isOK){
								boolean b = cordovaContest.necessary(keyOb, 0);
								if(!b){
									cordovaResCode = cordovaContest.setResultWithErrResultType(0, "key");
									sendPluginError(activity, callbackContext, cordovaResCode.toString());
									return true;
								}
							}else{
								cordovaResCode = cordovaContest.setResultWithErrResultType(1, "key");
								sendPluginError(activity, callbackContext, cordovaResCode.toString());
								return true;
							}

							Object typeOb = jsonObject.opt("type");
							if(typeOb!=null && !typeOb.equals("")){
								typeOb = CordovaContest.defualt(typeOb,0);
								if(typeOb!=null && !typeOb.equals("")){
									String strType = typeOb.toString();
									cordovaResCode = cordovaContest.judgeNull(strType, "type");
									if(cordovaResCode.isOK){
										type = Integer.valueOf(strType);
									}
								}
							}
							if(type ==0) {
								// The type 0 branch deletes the preference entry and sends no
								// callback of its own; the success sent after the branches covers
								// it.
								SharedPreferencesUtil.getInstance(cordova.getActivity()).deletePluginLocalData(SiXinApplication.appUUID+"_"+key);
								//json
							}else if(type == 1){
								//images
								String fileName = ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER+SiXinApplication.appUUID+"_"+key+".jpg";
								// The boundary check runs first, so deleteFile is only reached for
								// a path inside the images folder; if the check fails, nothing is
								// deleted and no success is sent from this branch.
								boolean b = isInsideFolder(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_IMAGES_FOLDER, new File(fileName)) && FileUtils.deleteFile(fileName);
								if(b){
									sendPluginSucces(activity, callbackContext);
								}
							}else if(type ==2){
								//voice
								String fileName = ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER+SiXinApplication.appUUID+"_"+key+".spx";
								boolean b = isInsideFolder(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_VOICE_FOLDER, new File(fileName)) && FileUtils.deleteFile(fileName);
								if(b){
									sendPluginSucces(activity, callbackContext);
								}
							}
							// Sent once for every item with a key, whatever its type and whatever
							// the branch above did.
							sendPluginSucces(activity,callbackContext);
						}else{
							cordovaResCode = cordovaContest.setResultWithErrResultType(1, "key");
							sendPluginError(activity, callbackContext, cordovaResCode.toString());
							return true;
						}
					}
				}else{
					sendPluginError(activity, callbackContext, cordovaResCode.toString());
				}
			}
		}else if(action.equals(SXPluginUntil.removeAllData)){
			boolean accessAPIpermission = getAccessAPIpermissions(activity, callbackContext);
			if(accessAPIpermission){
				// Only keys added in this process run are in the list, so preference entries saved
				// under keys it does not hold are not deleted by this loop.
				for (int i = 0; i<SiXinApplication.pluginlocaldata.size(); i++) {
					String key = SiXinApplication.pluginlocaldata.get(i);
					SharedPreferencesUtil.getInstance(cordova.getActivity()).deletePluginLocalData(SiXinApplication.appUUID+"_"+key);
				}

				FileUtils.deleteFolderFile(ConsUtil.SX_STRING_PLUGIN_LOCALSTORAGE_FOLDER,true);

				sendPluginSucces(activity, callbackContext);
			}
		}
        return super.execute(action, args, callbackContext);
    }

	/**
	 * Canonical paths resolve "." and ".." and symbolic links before the prefix test. A separator
	 * is appended to the base so a sibling folder that shares the prefix does not match: with base
	 * "/data/images", the target "/data/images2/x" fails against "/data/images/". The folder
	 * itself also fails, since its canonical path has no trailing separator.
	 */
	private static boolean isInsideFolder(String folder, File file) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = file.getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}

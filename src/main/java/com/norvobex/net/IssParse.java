/*
 * Static Gson helpers that each turn a JSON string into one fixed bean type. Every method builds a
 * TypeToken for its target class, creates a new Gson and returns what fromJson gives back. Where a
 * bean is created up front, it is discarded as soon as fromJson returns.
 */
package com.norvobex.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norvobex.bean.HealthUploadBean;
import com.norvobex.bean.InternalNotificationBean;
import com.norvobex.bean.MsgList_resBean;
import com.norvobex.bean.NormalBean;
import com.norvobex.bean.SucAddressBean;

import java.lang.reflect.Type;

public class IssParse {
	public static MsgList_resBean parse_getMessageList(String result)
			throws Exception {
		// The anonymous TypeToken subclass captures the target type; for a non-generic bean this
		// is the same as passing the class itself.
		Type type = new TypeToken<MsgList_resBean>() {
		}.getType();
		MsgList_resBean bean = new MsgList_resBean();
		Gson gson = new Gson();
		// Gson returns null for null input and throws the unchecked JsonSyntaxException for
		// malformed JSON.
		bean = (MsgList_resBean) gson.fromJson(result, type);
		return bean;
	}

	public static SucAddressBean getContants(String result) throws Exception {
		Type type = new TypeToken<SucAddressBean>() {
		}.getType();
		SucAddressBean bean = new SucAddressBean();
		Gson gson = new Gson();
		bean = (SucAddressBean) gson.fromJson(result, type);
		return bean;
	}

	/**NormalBean**/
	public static NormalBean parse_NormalBean(String result) throws Exception {
		Type type = new TypeToken<NormalBean>() {
		}.getType();
		Gson gson = new Gson();
		// Same parse, with the result returned directly and no bean made beforehand.
		return (NormalBean) gson.fromJson(result, type);
	}

	/**
	 * Declares no checked exception, since Gson's parse errors are unchecked.
	 */
	public static InternalNotificationBean parse_InternalNotificationBean(String result){

		Type type = new TypeToken<InternalNotificationBean>() { }.getType();
		InternalNotificationBean bean =  new InternalNotificationBean();
		Gson gson = new Gson();
		bean = (InternalNotificationBean) gson.fromJson(result, type);

		return bean;
	}
	public static HealthUploadBean parse_HealthUploadBean(String result){
		Type type = new TypeToken<HealthUploadBean>() { }.getType();
		HealthUploadBean bean =  new HealthUploadBean();
		Gson gson = new Gson();
		bean = (HealthUploadBean) gson.fromJson(result, type);
		return bean;
	}
}

/*
 * Fetches the discovery message list, showing progress in the inherited loadingView rather than in
 * a dialog.
 */
package com.norvobex.net.service;

import android.content.Context;

import com.norvobex.bean.HealthHomePageBean;
import com.norvobex.net.IssRequest;
import com.norvobex.net.Listener.AppCallback;
import com.norvobex.net.task.LoadingTask;
import com.norvobex.net.task.LoadingViewTask;

import java.util.Map;

public class ExplorationService extends BaseService{

	/**
	 * 获取发现的消息列表
	 **/
	public void getMessageList(Context context,Map<String,String> params,
			final AppCallback<HealthHomePageBean> callback){
        // If setLoadingView was never called, loadingView is null and the request runs with no
        // indicator at all.
        LoadingTask task = new LoadingViewTask(IssRequest.buildUrl("disappinfo/list.do"),context,loadingView);
        task.doPost(params, HealthHomePageBean.class, callback);
	}
	
}

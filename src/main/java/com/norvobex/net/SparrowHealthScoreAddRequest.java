/*
 * Builds a request that sends a user name and a type to the sparrow health-score add endpoint,
 * exposing its URL, a fixed method code and both values as parameters.
 */
package com.norvobex.net;

import com.norvobex.net.Request.Request;

import java.util.HashMap;
import java.util.Map;

public class SparrowHealthScoreAddRequest extends Request{
	private String userName;
	private String type;
	
	public SparrowHealthScoreAddRequest(String userName,String type){
		this.userName = userName;
		this.type = type;
	}

	@Override
	public String url() {
		return IssRequest.buildUrl(IssRequest.sparrow_healthscore_add);
	}

	@Override
	public int method() {
		return 1;
	}

	@Override
	public Map<String, String> getParameter() {
		// A new map is built on each call, and null fields are stored as null values, which
		// HashMap accepts.
		Map<String, String> params = new HashMap<String, String>();
		params.put("userName", userName);
		params.put("type", type);
		return params;
	}

}

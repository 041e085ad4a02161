/*
 * Builds HttpRequest objects from a ParamsList and reads their responses. Every request gets the
 * same connect and read timeout. GET requests put string parameters into the query string,
 * URL-encoded as UTF-8, and send header parameters as headers. The POST builders send headers,
 * then add string, input-stream and file parameters as multipart parts, and print a summary when
 * debug logging is on. postMethod prefixes all_url to a relative path, while getMethod and
 * postMethodPlugin use the given URL unchanged. The result helpers return the body or stream only
 * for a successful response and return null otherwise.
 */
package com.norvobex.httpclient;

import com.norvobex.httpclient.HttpRequest.HttpRequestException;
import com.norvobex.httpclient.ParamsList.FileParameter;
import com.norvobex.httpclient.ParamsList.HeaderParameter;
import com.norvobex.httpclient.ParamsList.InputStreamParameter;
import com.norvobex.httpclient.ParamsList.Parameter;
import com.norvobex.httpclient.ParamsList.StringParameter;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.SiXinLog;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

public class HttpRequestUtil
{
	
	public static final String http_welcome_url	="http://203.0.113.27:6080/publicity/detail.do?postion=0";
	public static final String index_url			=ConsUtil.httpUrl;
	public static final String index_upload_url		=ConsUtil.httpUploadUrl;
	public static final String index_login_desktop	=ConsUtil.index_login_desktop;
	public static final String http_image_head_url	= "http://203.0.113.27:6060";
		
	public static final String socket_all_url	="";
	
	
	/**
	 * all_url is the base that both postMethod overloads put in front of their relative paths.
	 */
	public static final String all_url			=""+index_url;		
	public static final String desktop_url		=""+index_login_desktop;	
	
	public static final String Upload_Url		=index_upload_url+"upload/upfile.do";
	
	/**
	 * These two values are applied to every request built in this class, as the connect and the
	 * read timeout.
	 */
	private static int connect_timeout=30000;
	private static int read_timeout=30000;
	
	public static ParamsList newParams()
	{
		return new ParamsList();
	}
	
	/**
	 * The url is used as given, with no base prefix.
	 */
	public static HttpRequest getMethod(String url,ParamsList parameters)throws HttpRequestException, Exception
	{
		String finalUrl=url.toString();
		ArrayList<HeaderParameter> headerList = new ArrayList<HeaderParameter>();
		if(parameters != null&&parameters.size()>0)
		{
			StringBuilder queryString = new StringBuilder(finalUrl);
            if (finalUrl.indexOf(':') + 2 == finalUrl.lastIndexOf('/'))
                queryString.append('/');

            int queryStart = finalUrl.indexOf('?');
            int lastChar = queryString.length() - 1;

            // With no '?' one is added. With an existing query that does not end in '&', an '&' is
            // added. A URL ending in '?' gets nothing, because then queryStart equals lastChar.
            if (queryStart == -1)
            	queryString.append('?');
            else if (queryStart < lastChar && finalUrl.charAt(lastChar) != '&')
            	queryString.append('&');
            for (int i = 0; i < parameters.size(); i++)
            {
            	Parameter param = parameters.get(i);
            	if(param instanceof StringParameter)
            	{
            		StringParameter p = (StringParameter)param;
            		// An '&' goes before every string parameter except one at index 0 of the whole
            		// list.
            		if(i != 0)
                        queryString.append('&');
                    // Only the value is encoded, and the name is appended raw. For example, a
                    // value of "a b" becomes "a+b".
                    queryString.append(p.name).append('=').append(URLEncoder.encode(String.valueOf(p.value), "UTF-8"));
            	}
            	// Header parameters are collected here and set on the request only after it has
            	// been created.
            	if(param instanceof HeaderParameter)
            	{
            		HeaderParameter p = (HeaderParameter)param;
            		headerList.add(p);
            	}
            }
            finalUrl = queryString.toString();
		}
		HttpRequest hr = HttpRequest.get(finalUrl);
		hr.connectTimeout(connect_timeout);
		hr.readTimeout(read_timeout);
        for (HeaderParameter param : headerList)
        {
        	hr.header(param.name, param.value);
        }
		return hr;
	
	}
	
	public static HttpRequest postMethod(String url,ParamsList parameters)throws Exception
	{
		// The path is appended to all_url, so url is expected to be relative.
		HttpRequest hr = HttpRequest.post(all_url+url);

		hr.connectTimeout(connect_timeout);
		hr.readTimeout(read_timeout);
		ArrayList<HeaderParameter> headerList = new ArrayList<HeaderParameter>();
		if(parameters != null&&parameters.size()>0)
		{
			for (int i = 0; i < parameters.size(); i++)
            {
				Parameter param = parameters.get(i);
				if(param instanceof HeaderParameter)
                {
                	HeaderParameter p = (HeaderParameter)param;
                	headerList.add(p);
                }
            }
		}
		for (HeaderParameter param : headerList)
        {
			hr.header(param.name, param.value);
        }
		// sb is used only for the debug log, as name=value entries separated by commas. Streams
		// and files are shown by file name.
		StringBuffer sb = new StringBuffer();
		if(parameters != null && parameters.size()>0)
		{
			for (int i = 0; i < parameters.size(); i++)
            {
            	Parameter param = parameters.get(i);
            	if(param instanceof StringParameter)
            	{
            		StringParameter p = (StringParameter)param;
            		hr.part(p.name, p.value);
            		sb.append(p.name+ "="+ p.value);
            		if(i != parameters.size()-1){
            			sb.append(",");
            		}
            	}
            	if (param instanceof InputStreamParameter) {
					InputStreamParameter p = (InputStreamParameter) param;
					// The stream part is added with a null content type.
					hr.part(p.name, p.fileName, null, p.value);
					
					
					sb.append(p.name + "=" + p.fileName);
					if (i != parameters.size() - 1) {
						sb.append(",");
					}
				}
            	if(param instanceof FileParameter)
            	{
            		FileParameter p = (FileParameter)param;
            		// A file part uses the file's own name as its filename.
            		hr.part(p.name, p.value.getName(), p.value);
            		sb.append(p.name+ "="+ p.value.getName());
            		if(i != parameters.size()-1){
            			sb.append(",");
            		}
            	}
            }
		}
		if(SiXinLog.debug)
		{
			SiXinLog.SystemOut("post参数:==" + sb.toString());
		}
		return hr;
	}
	
	public static HttpRequest postMethodPlugin(String url,ParamsList parameters)throws Exception
	{
		// Unlike postMethod, the url is used as an absolute address, with no base prefix.
		HttpRequest hr = HttpRequest.post(url);

		hr.connectTimeout(connect_timeout);
		hr.readTimeout(read_timeout);
		ArrayList<HeaderParameter> headerList = new ArrayList<HeaderParameter>();
		if(parameters != null&&parameters.size()>0)
		{
			for (int i = 0; i < parameters.size(); i++)
            {
				Parameter param = parameters.get(i);
				if(param instanceof HeaderParameter)
                {
                	HeaderParameter p = (HeaderParameter)param;
                	headerList.add(p);
                }
            }
		}
		for (HeaderParameter param : headerList)
        {
			hr.header(param.name, param.value);
        }
		StringBuffer sb = new StringBuffer();
		if(parameters != null && parameters.size()>0)
		{
			for (int i = 0; i < parameters.size(); i++)
            {
            	Parameter param = parameters.get(i);
            	if(param instanceof StringParameter)
            	{
            		StringParameter p = (StringParameter)param;
            		hr.part(p.name, p.value);
            		sb.append(p.name+ "="+ p.value);
            		if(i != parameters.size()-1){
            			sb.append(",");
            		}
            	}
            	if (param instanceof InputStreamParameter) {
					InputStreamParameter p = (InputStreamParameter) param;
					hr.part(p.name, p.fileName, null, p.value);
					
					
					sb.append(p.name + "=" + p.fileName);
					if (i != parameters.size() - 1) {
						sb.append(",");
					}
				}
            	if(param instanceof FileParameter)
            	{
            		FileParameter p = (FileParameter)param;
            		hr.part(p.name, p.value.getName(), p.value);
            		sb.append(p.name+ "="+ p.value.getName());
            		if(i != parameters.size()-1){
            			sb.append(",");
            		}
            	}
            }
		}
		if(SiXinLog.debug)
		{
			SiXinLog.SystemOut("post参数22:==" + sb.toString());
		}
		return hr;
	}
	
	public static HttpRequest postMethod(String url,ParamsList parameters,String codes)throws Exception
	{
		// The request is built against all_url plus url, with the same headers and parts as the
		// two-argument postMethod.
		HttpRequest hr = HttpRequest.post(all_url+url);
		hr.connectTimeout(connect_timeout);
		hr.readTimeout(read_timeout);
		ArrayList<HeaderParameter> headerList = new ArrayList<HeaderParameter>();
		if(parameters != null&&parameters.size()>0)
		{
			for (int i = 0; i < parameters.size(); i++)
            {
				Parameter param = parameters.get(i);
				if(param instanceof HeaderParameter)
                {
                	HeaderParameter p = (HeaderParameter)param;
                	headerList.add(p);
                }
            }
		}
		for (HeaderParameter param : headerList)
        {
			hr.header(param.name, param.value);
        }
		StringBuffer sb = new StringBuffer();
		if(parameters != null&&parameters.size()>0)
		{
			for (int i = 0; i < parameters.size(); i++)
            {
            	Parameter param = parameters.get(i);
            	if(param instanceof StringParameter)
            	{
            		StringParameter p = (StringParameter)param;
            		hr.part(p.name, p.value);
            		sb.append(p.name+ "="+ p.value);
            		if(i != parameters.size()-1){
            			sb.append(",");
            		}
            	}
            	if (param instanceof InputStreamParameter) {
					InputStreamParameter p = (InputStreamParameter) param;
					hr.part(p.name, p.fileName, null, p.value);
					
					
					sb.append(p.name + "=" + p.fileName);
					if (i != parameters.size() - 1) {
						sb.append(",");
					}
				}
            	if(param instanceof FileParameter)
            	{
            		FileParameter p = (FileParameter)param;
            		hr.part(p.name, p.value.getName(), p.value);
            		sb.append(p.name+ "="+ p.value.getName());
            		if(i != parameters.size()-1){
            			sb.append(",");
            		}
            	}
            }
		}
		if(SiXinLog.debug)
		{
			SiXinLog.SystemOut("post参数22:==" + sb.toString());
		}
		return hr;
	}

	public static String getRequestResult(HttpRequest hr)throws Exception
	{
		// UTF-8 is the default charset for decoding the body.
		return getRequestResult(hr,"UTF-8");
	}
	
	public static String getRequestResult(HttpRequest hr,String charset)throws Exception
	{
		String result = null;
		// On a failed response the body is read only for the debug log, and null is returned, so
		// callers must handle null.
		if(hr.ok())
		{
			result = hr.body(charset);
		}else
		{
			if(SiXinLog.debug)
			{
				SiXinLog.SystemOut("request.ok()==false =====" + hr.body(charset));
			}
		}
		return result;
	}
	
	public static InputStream getRequestInputResult(HttpRequest hr)throws Exception
	{
		InputStream result = null;
		if(hr.ok())
		{
			// The response stream is returned only for a successful response; otherwise the result
			// is null.
			result = hr.stream();
		}
		return result;
	}
}

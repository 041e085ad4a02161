/*
 * Downloads a URL over HTTP into a directory and reports the outcome as an int: 3001 if the target
 * file already exists, 3002 on success, 3003 on failure. download splits a full path and delegates
 * to downfile; downfile and downpluginfile check for an existing file, then call getInputStream,
 * which requires HTTP 200 and hands the stream to FileUtils.write2SDFromInput. Each getInputStream
 * call overwrites the shared url field.
 */
package com.norvobex.utile;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpDownloader{
	private URL url = null;
	private static final String TAG = "HttpDownloader";
	FileUtils fileUtils = new FileUtils();

	/**
	 * 下载文件
	 * @param urlStr
	 * @param path
	 * @return int 3001:文件已存在 3002:文件下载成功 3003:文件下载出错
	 */
	public int download(String urlStr, String path){
		// The path must contain a slash, or substring(0, -1) throws; "/sdcard/a/b.mp3" gives
		// directory "/sdcard/a" and name "b.mp3".
		String savePath = path.substring(0, path.lastIndexOf("/"));
		String fName = path.substring(path.lastIndexOf("/")+1);
		return downfile(urlStr, savePath, fName, null);
	}
	/**
	 * 该函数返回整形
	 * 3001：文件已经存在
	 * 3002：下载成功
	 * 3003：下载出错
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @param handler
	 * @return
	 */
	public int downfile(String urlStr, String path, String fileName, Handler handler)
	{
		int downfileResult = 3002;
		// An existing file is never re-downloaded or overwritten.
		if(fileUtils.isFileExist(path + "/" + fileName)){
			downfileResult = 3001;
		}else{
			try
			{
				int result = getInputStream(urlStr, path, fileName, handler);
				downfileResult = result;
			} catch (IOException e){
				e.printStackTrace();
				downfileResult = 3003;
			}
		}
		return downfileResult;
	}
	/**
	 * Same logic and codes as downfile.
	 */
	public int downpluginfile(String urlStr, String path, String fileName, Handler handler)
	{
		int downfileResult = 3002;
		if(fileUtils.isFileExist(path + "/" + fileName)){
			downfileResult = 3001;
		}else{
			try
			{
				int result = getInputStream(urlStr, path, fileName, handler);
				downfileResult = result;
			} catch (IOException e){
				e.printStackTrace();
				downfileResult = 3003;
			}
		}
		return downfileResult;
	}
	/**
	 * 返回int整数
	 * 3002：下载成功 3003：下载出错
	 * 客户端下载文件
	 * @param urlStr
	 * @param path
	 * @param fileName
	 * @param handler 
	 * @return
	 * @throws IOException
	 */
	public int getInputStream(String urlStr, String path, String fileName, Handler handler) throws IOException{
		int result = 3002;
		File resultFile = null;
		try
		{
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			
			conn.setRequestProperty("connection", "Keep-Alive");            
			conn.setConnectTimeout(60 * 1000);			
			// Any status other than 200 yields 3003.
			int code = conn.getResponseCode();
			if (code ==HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				// The length is -1 when the server sends none, and is passed on unchanged.
				int filelenth = conn.getContentLength();
				Log.e(TAG, "下载进度 : " + filelenth);
				resultFile = fileUtils.write2SDFromInput(path, fileName, is, filelenth, handler);
				if (SiXinLog.debug) {
					SiXinLog.SystemOut("下载音频文件长度=======" + filelenth);
				}
				// A null file from the writer counts as a failed download.
				if(resultFile == null){
					result = 3003;
				}else{
					return result;
				}
			} else {
				result = 3003;
			}
		} catch (MalformedURLException e){
			e.printStackTrace();
			// The target path is passed to creatSDFile, and the returned file is deleted if it
			// exists.
			resultFile = fileUtils.creatSDFile(path + "/" + fileName);
			if(resultFile !=null && resultFile.exists()){
				resultFile.delete();
			}
			result = 3003;
		}
		return result;
	}
}

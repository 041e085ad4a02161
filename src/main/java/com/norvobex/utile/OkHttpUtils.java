/*
 * Sends an asynchronous GET with one shared OkHttpClient. The reply body is turned into the
 * callback's type parameter, and success or failure is posted to the main thread. The type is read
 * by reflection from the generic superclass of the callback's subclass, so callbacks have to be
 * written as subclasses such as new ResultCallback<Foo>() {}.
 */
package com.norvobex.utile;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET 一个地址，回复按回调的类型参数解析（String 原样给出，其它用 Gson），在主线程回调
 */
public class OkHttpUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static abstract class ResultCallback<T> {
		final Type type;

		public ResultCallback() {
			// If the subclass gives no type argument, the superclass is not a ParameterizedType
			// and the body is delivered as a String.
			Type superclass = getClass().getGenericSuperclass();
			type = superclass instanceof ParameterizedType
					? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
		}

		public abstract void onSuccess(T response);

		public abstract void onFailure(Exception e);
	}

	public static <T> void get(String url, final ResultCallback<T> callback) {
		CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				fail(callback, e);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// The body is read into a String on the OkHttp thread. A String type skips
					// Gson; any other type is parsed with Gson, and a parse error falls through to
					// fail.
					String body = response.body().string();
					final T result = callback.type == String.class ? (T) body
							: (T) new Gson().fromJson(body, callback.type);
					MAIN.post(new Runnable() {
						@Override
						public void run() {
							callback.onSuccess(result);
						}
					});
				} catch (Exception e) {
					fail(callback, e);
				} finally {
					// The response is closed in every case, including after an HTTP error or a
					// parse error.
					response.close();
				}
			}
		});
	}

	/**
	 * Posts onFailure to the main thread, so both callbacks run on the UI thread.
	 */
	private static void fail(final ResultCallback<?> callback, final Exception e) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				callback.onFailure(e);
			}
		});
	}
}

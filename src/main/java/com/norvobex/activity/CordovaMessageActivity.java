/*
 * Shows a message detail page in a Cordova-backed WebView and lets the user share that message to
 * chosen contacts. initView must run before initData, because initData configures and loads
 * through myWebView and systemWebViewEngine, which initView creates. initData copies the message
 * from the launching Intent into the msg* fields. Those fields are shared state, read later by the
 * share worker started from onResume. Sharing round-trips through ContactActivity: the share
 * buttons clear the application-wide selection list, and on return onResume opens a
 * ScriptCommentDialog, builds chat entities on a background thread and posts them to the dialog's
 * handler.
 */
package com.norvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.bean.MsgDetails_resBean;
import com.norvobex.bean.MsgList_ItemBean;
import com.norvobex.bean.UserBean;
import com.norvobex.dialog.ScriptCommentDialog;
import com.norvobex.interfaces.JavaScriptinterface;
import com.norvobex.interfaces.OnClickSendShareListener;
import com.norvobex.utile.AnimUtils;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

public class CordovaMessageActivity extends TitleActivity {

	private String TAG = "MessageDetailsActivity";
	private SystemWebView myWebView;
	private SystemWebViewEngine systemWebViewEngine;
	private CordovaWebView cordovaWebView;
	private MyCordovaChromeClient chromeClient;
	private ProgressBar progressbarTop;
	private LinearLayout layoutError;
	private View includeShareView;
	private View viewHarfWindow;
	private Button btnSixinFriends, btnCanclePop;

	/**
	 * Passed to cordovaWebView.init in initView, so it must exist as a field before that hook
	 * runs; its onMessage forwards every id, including "onPageFinished", to the default
	 * implementation.
	 */
	protected CordovaInterfaceImpl cordovaInterface = new CordovaInterfaceImpl(this) {
		public Object onMessage(String id, Object data) {
			if ("onPageFinished".equals(id)) {
			}
			return super.onMessage(id, data);
		}
	};

	@Override
	public void onReceiverMessage(Intent intent) {
		super.onReceiverMessage(intent);
	}

	@Override
	protected void findViewId() {
		View view = View.inflate(CordovaMessageActivity.this, R.layout.activity_cordova_msgdetails, null);
		addView(view);
	}

	@Override
	protected void initView() {
		tvTitle.setText("详情");
		iv_back.setVisibility(View.GONE);
		tvLeft.setText("关闭");
		// The parsed Cordova config supplies plugin entries and preferences to init, and the
		// engine wraps the layout's own SystemWebView, so Cordova drives the same view that
		// initData later configures and loads.
		ConfigXmlParser parser = new ConfigXmlParser();
		parser.parse(this);
		myWebView = (SystemWebView) findViewById(R.id.webview_msgdetails);

		systemWebViewEngine = new SystemWebViewEngine(myWebView);
		cordovaWebView = new CordovaWebViewImpl(systemWebViewEngine);
		cordovaWebView.init(cordovaInterface, parser.getPluginEntries(), parser.getPreferences());
		progressbarTop = (ProgressBar) findViewById(R.id.progressbar_top);
		layoutError = (LinearLayout) findViewById(R.id.relayout_error);
		// The error panel and the dim overlay start hidden; layoutError is made visible again by
		// MyWebViewClient.onReceivedError.
		layoutError.setVisibility(View.GONE);
		includeShareView = findViewById(R.id.inlayout_popwindow_sharemsg);
		viewHarfWindow = findViewById(R.id.View_harfwindow);
		viewHarfWindow.setVisibility(View.GONE);
		btnSixinFriends = (Button) includeShareView.findViewById(R.id.btn_rongxinhaoyou);
		btnCanclePop = (Button) includeShareView.findViewById(R.id.btn_popcancle);
		iv_right.setImageResource(R.drawable.icon_share);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// Both extras are optional: without "msgitembean" every msg* field stays null and the
		// share button keeps its layout visibility, and without "webloadurl" nothing is loaded in
		// this method.
		MsgList_ItemBean msgbean = (MsgList_ItemBean) intent.getSerializableExtra("msgitembean");
		webLoadUrl = intent.getBooleanExtra("webloadurl", false);

		if (msgbean != null) {
			msgId = msgbean.id;
			msgImgurl = msgbean.imgUrl;
			msgIntro = msgbean.synopsis;
			msgType = msgbean.msg_type;
			msgTitle = msgbean.title;
			msgUrl = msgbean.url;

			// The share button is shown for any type other than gt_bulletin; a null type takes the
			// else branch, so msg_type null hides it just as a bulletin does.
			if (msgbean.msg_type != null && (!(msgbean.msg_type.equals(ConsUtil.gt_bulletin)))) {
				rvRight.setVisibility(View.VISIBLE);
				iv_right.setImageResource(R.drawable.icon_news_share_n);
			} else {
				rvRight.setVisibility(View.GONE);
			}
		}
		myWebView.getSettings().setJavaScriptEnabled(true);
		// 增加接口方法,让 js 可以直接掉用 android 的方法
		myWebView.addJavascriptInterface(new JavaScriptinterface(CordovaMessageActivity.this), "android");
		myWebView.getSettings().setLoadWithOverviewMode(true);// 用于设置webview放大；
		myWebView.getSettings().setSupportZoom(false);
		myWebView.getSettings().setBuiltInZoomControls(false);
		myWebView.getSettings().setDefaultTextEncodingName("utf-8");
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		myWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_NO_CACHE makes every load ignore the HTTP cache, so each retry goes back to the
		// network.
		myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		chromeClient = new MyCordovaChromeClient(systemWebViewEngine);

		// In URL mode the page loads here and the progress-bar chrome client is installed;
		// otherwise the WebView stays empty until showWebView_htmldata is called, for example from
		// getMsgDeatilResult.
		if (webLoadUrl) {
			showWebView_url(msgUrl);
			myWebView.setWebChromeClient(chromeClient);
		}

		// Installed in both modes, so any load error in either mode shows the error panel and the
		// fallback asset page.
		myWebView.setWebViewClient(new MyWebViewClient(systemWebViewEngine));

	}

	@Override
	protected void setListener() {

		// The first tap on close hides an open share panel with an animation; only when the panel
		// is not visible does it destroy the WebView and finish.
		rvLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (includeShareView.getVisibility() != View.VISIBLE) {
					myWebView.destroy();
					finish();
				} else {
					AnimUtils.setlayoutGoneAnim(includeShareView, getApplicationContext(), viewHarfWindow);
				}

			}
		});

		// Retry reloads msgUrl only in URL mode; in HTML-data mode no reload is issued, but the
		// panel is still hidden and the progress bar shown.
		layoutError.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (webLoadUrl) {
					myWebView.loadUrl(msgUrl);
				}
				progressbarTop.setVisibility(View.VISIBLE);
				layoutError.setVisibility(View.GONE);
			}
		});

		// Clearing chooseUserOrGroup before picking contacts means onResume's size() > 0 check
		// reflects only contacts chosen in this round.
		rvRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SiXinApplication.getIns().chooseUserOrGroup.clear();
				Intent intent = new Intent(CordovaMessageActivity.this, ContactActivity.class);
				intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
				startActivity(intent);
			}
		});

		includeShareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimUtils.setlayoutGoneAnim(includeShareView, getApplicationContext(), viewHarfWindow);
			}
		});

		btnCanclePop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnimUtils.setlayoutGoneAnim(includeShareView, getApplicationContext(), viewHarfWindow);
			}
		});

		// Same flow as the title-bar share button, and it also animates the share panel away.
		btnSixinFriends.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SiXinApplication.getIns().chooseUserOrGroup.clear();
				Intent intent = new Intent(CordovaMessageActivity.this, ContactActivity.class);
				intent.putExtra("tab_type", ConsUtil.d_tab_type_f2);
				startActivity(intent);
				AnimUtils.setlayoutGoneAnim(includeShareView, getApplicationContext(), viewHarfWindow);

			}
		});

	}

	/**
	 * The progress bar is shown and the error panel hidden before loading, so a load after an
	 * error starts from a clean state.
	 */
	public void showWebView_url(String url) {
		progressbarTop.setVisibility(View.VISIBLE);
		layoutError.setVisibility(View.GONE);
		Log.e("test", url);
		myWebView.loadUrl(url);
	}

	/**
	 * Loads the HTML string with empty base and history URLs.
	 */
	public void showWebView_htmldata(String htmldata) {

		myWebView.loadDataWithBaseURL("", htmldata, "text/html", "utf-8", "");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through WebView history first; with no history it closes the share panel if
		// open, otherwise finishes. Only the first press acts: with the key held, repeatCount 1
		// falls through to super.onKeyDown.
		boolean bool = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && myWebView.canGoBack()) {
			myWebView.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (includeShareView.getVisibility() != View.VISIBLE) {
				finish();
			} else {
				AnimUtils.setlayoutGoneAnim(includeShareView, getApplicationContext(), viewHarfWindow);
			}
		} else {
			bool = super.onKeyDown(keyCode, event);
		}

		return bool;
	}

	/**
	 * Leaves URL interception to Cordova's SystemWebViewClient and adds only error handling.
	 */
	private class MyWebViewClient extends SystemWebViewClient {
		public Context mContext;

		public MyWebViewClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
			mContext = CordovaMessageActivity.this;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return super.shouldOverrideUrlLoading(view, url);
		}

		/**
		 * On a load error the panel becomes visible and the page is replaced by the "test.html"
		 * asset read through getFromAssets.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			layoutError.setVisibility(View.VISIBLE);
			String htmlText = getFromAssets(mContext, "test.html");
			myWebView.loadData(htmlText, "text/html", "utf-8");
		};
	}

	private class MyCordovaChromeClient extends SystemWebChromeClient {
		public MyCordovaChromeClient(SystemWebViewEngine parentEngine) {
			super(parentEngine);
		}

		/**
		 * The bar tracks each progress value, hides at 100, and reappears on any lower value. For
		 * example, 40 shows it at 40, 100 hides it, and a later navigation reporting 10 shows it
		 * again.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressbarTop.setProgress(newProgress);
			if (newProgress == 100) {
				progressbarTop.setVisibility(View.GONE);
			} else {
				if (!progressbarTop.isShown()) {
					progressbarTop.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private ExecutorService threadPool = Executors.newCachedThreadPool();
	private final int whatMsgDetailSuccessed = 10040;
	private final int whatCancleLoading = 10043;
	/**
	 * For what 10040 the result (or null) reaches getMsgDeatilResult only while loadingDialog is
	 * still showing, so a result arriving after the dialog closed is ignored. Every message,
	 * whatever its code, dismisses and clears loadingDialog.
	 */
	private Handler handlersocket = new Handler() {
		public void handleMessage(Message msg) {
			MsgDetails_resBean result;
			switch (msg.what) {
			case whatMsgDetailSuccessed:// 请求数据成功
				result = null;
				if (msg.obj != null) {
					result = (MsgDetails_resBean) msg.obj;
				}
				if (loadingDialog != null && loadingDialog.isShowing()) {
					getMsgDeatilResult(result);
				}
				break;
			default:
				break;
			}
			// 消除加载数据动画
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
		}
	};

	/**
	 * Filled from the Intent in initData and read later by the share worker and its helpers; they
	 * stay null when no message bean was passed.
	 */
	private String msgImgurl = null;
	private String msgIntro = null;
	private String msgType = null;
	private String msgTitle = null;
	private String msgUrl = null;
	private String msgId = null;
	private boolean webLoadUrl = false;

	@Override
	protected void onResume() {
		super.onResume();

		// Runs only when the static isclickOk flag is set and at least one contact was chosen. The
		// flag is reset unconditionally at the end, so resuming again without a new confirmation
		// does not reopen the dialog.
		if (SiXinApplication.isclickOk && SiXinApplication.getIns().chooseUserOrGroup.size() > 0) {
			ScriptCommentDialog scDialog = new ScriptCommentDialog(CordovaMessageActivity.this, handler_share);
			scDialog.closeDialog();
			scDialog.sendDialog();
			scDialog.showDialog();
			scDialog.setClickShareListener(new OnClickSendShareListener() {

				@Override
				public void onClickSendShare(String leavemsg, String shareCutPicPath, Handler handler_share) {

					// A null screenshot path is reported as a failure dialog instead of a share. A
					// previous share worker that is still alive is interrupted and dropped before
					// the new one starts.
					if (shareCutPicPath != null) {
						if (shareThread != null && shareThread.isAlive()) {
							shareThread.interrupt();
							shareThread = null;
						}
						shareThread = new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									// The worker posts what 42 with the link entity and, when
									// leavemsg has non-blank text, what 43 with a text entity.
									// Each bundle carries its own copy of chooseUserOrGroup. For
									// example, leavemsg "  " trims to length 0, so only the link
									// is sent. An exception goes to sendFailHandler.
									String content = madeShareJson(msgId, msgTitle, msgUrl, msgImgurl, msgIntro, msgType);

									if (content != null && handler_share != null) {
										Message msg = handler_share.obtainMessage();
										msg.what = 42;
										Bundle bundle = new Bundle();
										ArrayList<UserBean> listuser = new ArrayList<UserBean>();
										listuser.addAll(SiXinApplication.getIns().chooseUserOrGroup);
										ChatMsgEntity chat = madeShareMsgChat(msgId, content);
										bundle.putSerializable("share_to_users", listuser);
										bundle.putSerializable("shareChat", chat);
										bundle.putBoolean("isShare", true);

										msg.setData(bundle);
										handler_share.sendMessage(msg);
										if ((leavemsg != null) && (leavemsg.trim().length() > 0)) {
											Message msgtxt = handler_share.obtainMessage();
											msgtxt.what = 43;
											ArrayList<UserBean> list = new ArrayList<UserBean>();
											Bundle bundletxt = new Bundle();
											list.addAll(SiXinApplication.getIns().chooseUserOrGroup);
											ChatMsgEntity chattxt = madeShareTextChat(leavemsg);
											bundletxt.putSerializable("share_to_users", list);
											bundletxt.putSerializable("shareChat", chattxt);
											bundletxt.putBoolean("isShare", true);
											msgtxt.setData(bundletxt);
											handler_share.sendMessage(msgtxt);
										}

									} else {
										sendFailHandler(handler_share);
									}

								} catch (Exception e) {
									e.printStackTrace();
									sendFailHandler(handler_share);
								}

							}

							// Each put has its own try, so one failing key does not drop the
							// others; org.json's put with a null value removes the key, so null
							// message fields are simply absent from the JSON.
							private String madeShareJson(String mid, String mtitle, String murl, String mimage, String mjianjie, String type) {
								JSONObject jsonObj = new JSONObject();
								try {
									jsonObj.put("id", mid);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									jsonObj.put("title", mtitle);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									jsonObj.put("shareUrl", murl);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									jsonObj.put("imgUrl", mimage);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									jsonObj.put("synopsis", mjianjie);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								try {
									jsonObj.put("type", type);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								return jsonObj.toString();
							}

							// The link entity uses content type 5, send_status 2, a fresh random
							// UUID and the current time. Its share data goes into the fields as
							// assigned: JSON in sharefile_size, title in sharefile_name, intro in
							// sharefile_date and type in imgurl_small, so readers must use the
							// same fields.
							private ChatMsgEntity madeShareMsgChat(String sharemsgid, String content) {
								ChatMsgEntity chat = new ChatMsgEntity();
								chat.setContenttype(5);
								chat.send_status = 2;
								chat.id = UUID.randomUUID().toString();
								chat.isComMeg = true;
								chat.msg_send_longdate = System.currentTimeMillis();
								chat.date = ConsUtil.getDate(chat.msg_send_longdate);
								chat.chat_user_id = ConsUtil.user_id;
								chat.text = "[链接]";
								chat.sharedMsg_id = sharemsgid;
								chat.shareMsg_picpath = msgImgurl;
								chat.sharefile_url = msgUrl;
								chat.sharefile_size = content;
								chat.sharefile_name = msgTitle;
								chat.sharefile_date = msgIntro;
								chat.imgurl_small = msgType;
								return chat;
							}

							// The text entity uses content type 1 with the same status, id and
							// timestamp scheme, and carries the user's comment as its text.
							private ChatMsgEntity madeShareTextChat(String leavemsg) {
								ChatMsgEntity chat = new ChatMsgEntity();
								chat.setContenttype(1);
								chat.send_status = 2;
								chat.id = UUID.randomUUID().toString();
								chat.isComMeg = true;
								chat.msg_send_longdate = System.currentTimeMillis();
								chat.date = ConsUtil.getDate(chat.msg_send_longdate);
								chat.chat_user_id = ConsUtil.user_id;
								chat.text = leavemsg;
								return chat;
							}

						});
						shareThread.start();

					} else {
						CordovaUtils.ShowMessageDialog(CordovaMessageActivity.this, 1, "分享失败");

					}

				}

				@Override
				public void onClickCancel() {
				}
			});
			// Called after the listener is set, so the dialog's send action already has
			// onClickSendShare to call.
			scDialog.send(msgTitle, msgIntro, msgImgurl);
		}

		SiXinApplication.isclickOk = false;
	}

	/**
	 * Holds the latest share worker so that a new share can interrupt the one before it.
	 */
	private Thread shareThread = null;

	/**
	 * Only result_code 1 with a non-null message loads its content, and result_code 0 with a
	 * non-empty error shows that error. Anything else, including a null result, does nothing.
	 */
	private void getMsgDeatilResult(MsgDetails_resBean result) {
		if (result != null && result.result_code == 1) {
			if (result.message != null) {
				showWebView_htmldata(result.message.content);
			}
		} else if (result != null && result.result_code == 0 && result.error != null && (result.error.length() > 0)) {
			CordovaUtils.ShowMessageDialog(CordovaMessageActivity.this, 1, result.error);

		}

	}

	/**
	 * Lines are joined without separators, so an asset containing "a\nb" yields "ab". An empty
	 * asset gives "", and any exception makes the result null.
	 */
	public String getFromAssets(Context mContext, String fileName) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(mContext.getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
			if (bufReader != null) {
				bufReader.close();
			}
			if (inputReader != null) {
				inputReader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Result = null;
		}

		return Result;
	}

}

/*
 * Shows a swipeable pager of chat images passed in the launching intent and saves the image on
 * screen to local storage. initData fills the adapter from the "bigpics" list and jumps to
 * "position"; the page listener keeps the title counter and the adapter's saved position in step,
 * and the save button reads that position. A background thread downloads an http image or copies a
 * file image into a folder, then posts a result code to the handler, which shows a dialog, asks
 * for a media scan and clears loaidingImage. A "plugin" extra of "1" changes the title style and
 * the target folder.
 */
package com.norvobex.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.norvobex.R;
import com.norvobex.TitleActivity;
import com.norvobex.adapter.PhotoDaTuAdapter;
import com.norvobex.bean.ChatMsgEntity;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.Global;
import com.norvobex.utile.HttpDownloader;
import com.norvobex.utile.SiXinLog;
import com.norvobex.view.HackyViewPager;

import java.io.File;
import java.util.ArrayList;

/**
 * 多张图片查看
 */
public class PreviewBigPicActivity extends TitleActivity {
	private static final String TAG = "PreviewBigPicActivity";
	/**
	 * Custom action string that scanDirAsync sends with the folder as its data; it is not one of
	 * the Intent class constants.
	 */
	public static final String ACTION_MEDIA_SCANNER_SCAN_DIR = "android.intent.action.MEDIA_SCANNER_SCAN_DIR";
	private HackyViewPager hackyViewPager;
	private PhotoDaTuAdapter plistAdapter;
	/**
	 * Base title; outside plugin mode the page counter is appended to it, e.g. "查看原图(3/5)".
	 */
	private String titlenormal = "查看原图";
	/**
	 * Message codes for the handler: loadSuccessed carries the saved file path in obj, and the
	 * other two carry nothing.
	 */
	private final int loadSuccessed = 10079;
	private final int loadFailed = 10078;
	private final int loadExists = 10077;
	/**
	 * 正在加载的图片
	 */
	private String loaidingImage = null;
	/**
	 * Read from the "plugin" extra; only the value "1" is checked, and it picks the bare-counter
	 * title and the SX_STRING_PLUGIN_IMG_FOLDER target.
	 */
	private String pluginKey;
	private String imageAddress;

	@Override
	protected void findViewId() {
		addView(View.inflate(getApplicationContext(),
				R.layout.activity_previewbigpic, null));

		// The policy is built before detectFileUriExposure() is called, so file:// URIs are not reported
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		StrictMode.setVmPolicy(builder.build());
		builder.detectFileUriExposure();

		hackyViewPager = (HackyViewPager) findViewById(R.id.HviewPager_bigpics);
		// The adapter holds both the image list and the save position that the save button reads.
		plistAdapter = new PhotoDaTuAdapter(this);
		hackyViewPager.setAdapter(plistAdapter);
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initData() {
		Intent in = getIntent();
		pluginKey = in.getStringExtra("plugin");
		tvTitle.setText(titlenormal);
		tvRight.setText("保存");

		if (in != null) {
			Bundle b = in.getExtras();
			if (b != null) {
				// The list arrives as a Serializable ArrayList of ChatMsgEntity; getInt returns 0
				// when "position" is absent, so the first image is shown by default.
				ArrayList<ChatMsgEntity> photosbean = (ArrayList<ChatMsgEntity>) b.getSerializable("bigpics");
				int position = b.getInt("position");
				Relayout_titleact.setVisibility(View.GONE);
				// An out-of-range position leaves the pager empty and keeps the plain title.
				if (position >= 0 && position < photosbean.size()) {
					plistAdapter.addBeanList(photosbean);
					hackyViewPager.setCurrentItem(position);
					plistAdapter.setSave_position(position);
					// The counter is one-based: position 2 in a list of 5 gives "3/5".
					String cout = (position + 1) + "/" + plistAdapter.getCount();
					// Same title rules as onPageSelected, so the first page looks the same as
					// pages reached by swiping.
					if (pluginKey != null && pluginKey.equals("1")) {
						tvTitle.setText(cout);
						iv_back.setVisibility(View.GONE);
						tvLeft.setText("关闭");
					} else {
						tvTitle.setText(this.titlenormal + "(" + cout + ")");
					}
				}
			}
		}

	}

	@Override
	protected void setListener() {
		rvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the adapter's saved position, which onPageSelected updates, to find the
				// image now on screen.
				ChatMsgEntity chat = plistAdapter.getCurrentbean(plistAdapter.getSave_position());

				if (null != chat) {
					String imageUrl = chat.imgurl_big;

					// Blocks a second save of the same URL while one is running; the handler
					// clears loaidingImage once a result arrives.
					if (loaidingImage != null && loaidingImage.equals(imageUrl)) {
						CordovaUtils.ShowMessageDialog(PreviewBigPicActivity.this, 1, "图片正在下载...");
						return;
					}

					// Picks the source: imgurl_big when it is non-blank, or when it is non-null
					// and the message is not isComMeg; otherwise imgaddressbig. E.g. an empty
					// imgurl_big with isComMeg true falls back to imgaddressbig.
					if (null != imageUrl && (imageUrl.trim().length() != 0 || !chat.isComMeg)) {
						loaidingImage = chat.imgurl_big;
					} else {
						loaidingImage = chat.imgaddressbig;
					}
					// The thread gets a local final copy, since the handler resets the field to
					// null on the main thread while the worker may still be reading it.
					final String loaidingImage = PreviewBigPicActivity.this.loaidingImage;
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								boolean loaded_successed = false;
								int i;
								if (pluginKey != null && pluginKey.equals("1")) {

									if (loaidingImage == null
											|| loaidingImage.trim().length() <= 0) {
										// A blank source ends the thread without posting any
										// message, so the handler does not run and loaidingImage
										// is not reset.
										return;
									}

									ConsUtil.creatAppDir(PreviewBigPicActivity.this);

									String mediaName = loaidingImage.substring(loaidingImage.lastIndexOf("/") + 1);
									final String imageAddress = ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER + "/" + mediaName;
									File vfile = new File(imageAddress);

									// An existing file with that name counts as already saved, so
									// nothing is downloaded or copied.
									if (null == vfile || vfile.exists()) {
										handler.sendEmptyMessage(loadExists);
										return;
									}

									// Up to four attempts (i = 0 to 3), ending early on success. A
									// source that is neither http nor file, or a missing local
									// file, runs all four passes and then fails.
									for (i = 0; i <= 3; i++) {

										if (loaidingImage.startsWith("http")) {
											HttpDownloader httpDownloader = new HttpDownloader();
											int suc = httpDownloader.downfile(loaidingImage, ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER, mediaName, null);
											// A downfile return of 3002 is the only value treated
											// as success; any other value leads to another
											// attempt.
											if (3002 == suc) {
												loaded_successed = true;
												if (SiXinLog.debug) {
													SiXinLog.SystemOut("司信下载图片文件成功==" + imageAddress + "====" + loaidingImage);
												}
												break;
											} else {
												if (SiXinLog.debug) {
													SiXinLog.SystemOut("司信下载图片文件失败==" + imageAddress + "====" + loaidingImage);
												}
											}

										} else if (loaidingImage.startsWith("file")) {
											// A file URI is turned into a path and copied into the
											// target folder, and the boolean from Global.CopyFile
											// decides success.
											Uri tempUri = Uri.parse(loaidingImage);
											File tempFile = new File(tempUri.getPath());
											if (tempFile.exists()) {
												loaded_successed = Global.CopyFile(tempFile, vfile);
												if (loaded_successed) {
													break;
												}
											}
										}
									}

									if (loaded_successed) {
										// The saved path travels in msg.obj so the handler can
										// request a scan of that exact file.
										handler.sendMessage(handler.obtainMessage(loadSuccessed, imageAddress));
									} else {
										handler.sendEmptyMessage(loadFailed);
									}
								} else {
									// Non-plugin path: the same steps as above, but the target
									// folder is dir_appcache_imagebig and no app directory is
									// created first.
									if (loaidingImage == null
											|| loaidingImage.trim().length() <= 0) {
										return;
									}
									String mediaName = loaidingImage.substring(loaidingImage.lastIndexOf("/") + 1);
									final String imageAddress = ConsUtil.dir_appcache_imagebig + "/" + mediaName;
									File vfile = new File(imageAddress);

									if (null == vfile || vfile.exists()) {
										handler.sendEmptyMessage(loadExists);
										return;
									}

									for (i = 0; i <= 3; i++) {

										if (loaidingImage.startsWith("http")) {
											HttpDownloader httpDownloader = new HttpDownloader();
											int suc = httpDownloader.downfile(loaidingImage, ConsUtil.dir_appcache_imagebig, mediaName, null);
											if (3002 == suc) {
												loaded_successed = true;
												if (SiXinLog.debug) {
													SiXinLog.SystemOut("司信下载图片文件成功==" + imageAddress + "====" + loaidingImage);
												}
												break;
											} else {
												if (SiXinLog.debug) {
													SiXinLog.SystemOut("司信下载图片文件失败==" + imageAddress + "====" + loaidingImage);
												}
											}

										} else if (loaidingImage.startsWith("file")) {
											Uri tempUri = Uri.parse(loaidingImage);
											File tempFile = new File(tempUri.getPath());
											if (tempFile.exists()) {
												loaded_successed = Global.CopyFile(tempFile, vfile);
												if (loaded_successed) {
													break;
												}
											}
										}
									}

									if (loaded_successed) {
										handler.sendMessage(handler.obtainMessage(loadSuccessed, imageAddress));
									} else {
										handler.sendEmptyMessage(loadFailed);
									}

								}
							} catch (Exception e) {
								// Any exception from the download or copy is reported as a failed
								// save, so the handler still runs and clears loaidingImage.
								e.printStackTrace();
								handler.sendEmptyMessage(loadFailed);
							}
						}
					}).start();

				} else {
					// When there is no bean at the saved position, failure is reported without
					// starting a thread.
					handler.sendEmptyMessage(loadFailed);
				}
			}
		});

		hackyViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Keeps the title counter and the adapter's save position in step with the visible
				// page, so Save acts on the image the user sees.
				String cout = (position + 1) + "/" + plistAdapter.getCount();
				if (pluginKey != null && pluginKey.equals("1")) {
					tvTitle.setText(cout);
					iv_back.setVisibility(View.GONE);
					tvLeft.setText("关闭");
				} else {
					tvTitle.setText(titlenormal + "(" + cout + ")");
				}

				plistAdapter.setSave_position(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 系统相关方法开始-------------------
	 */

	@Override
	public void finish() {
		super.finish();
		// Exit uses the zoom_out animation with no enter animation; this covers the close button
		// and every other call to finish.
		overridePendingTransition(0, R.anim.zoom_out);
	}

	/**
	 * Created on the main thread as a field initializer, so results posted from the worker thread
	 * are handled on the UI thread, where dialogs can be shown.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case loadSuccessed:
				CordovaUtils.ShowMessageDialog(PreviewBigPicActivity.this, 0, "保存图片成功");
				// Scans both the saved file and its folder, choosing the folder that matches the
				// branch used to save.
				if (pluginKey != null && pluginKey.equals("1")) {
					scanFileAsync(PreviewBigPicActivity.this, (String) msg.obj);
					scanDirAsync(PreviewBigPicActivity.this, ConsUtil.SX_STRING_PLUGIN_IMG_FOLDER);
				} else {
					scanFileAsync(PreviewBigPicActivity.this, (String) msg.obj);
					scanDirAsync(PreviewBigPicActivity.this, ConsUtil.dir_appcache_imagebig);
				}
				break;

			case loadFailed:
				CordovaUtils.ShowMessageDialog(PreviewBigPicActivity.this, 1, "保存图片失败");
				break;

			case loadExists:
				CordovaUtils.ShowMessageDialog(PreviewBigPicActivity.this, 1, "图片已经存在");
				break;

			default:
				break;
			}

			// Runs after every message, including loadExists and unknown codes, so the same image
			// can be saved again.
			loaidingImage = null;
		}
	};

	/**
	 * 更新系统文件
	 * 
	 * @param context
	 * @param path
	 */
	public void scanFileAsync(Context context, String path) {
		// The file's Uri goes in as the intent data, and the request is sent through
		// LocalBroadcastManager.
		Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanIntent.setData(Uri.fromFile(new File(path)));
		LocalBroadcastManager.getInstance(context).sendBroadcast(scanIntent);
	}

	public void scanDirAsync(Context ctx, String dir) {
		// Unlike scanFileAsync, this sends through the context's ordinary sendBroadcast.
		Intent scanIntent = new Intent(ACTION_MEDIA_SCANNER_SCAN_DIR);
		scanIntent.setData(Uri.fromFile(new File(dir)));
		ctx.sendBroadcast(scanIntent);
	}
}

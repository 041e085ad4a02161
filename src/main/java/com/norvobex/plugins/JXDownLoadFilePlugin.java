/*
 * Downloads a file from a URL given by the web layer into the plugin images folder, then opens it
 * in HealthPdfActivity. execute resets the mode flags and shows a cancellable progress dialog. It
 * then starts a worker thread that runs HttpDownloader. Progress and the final result come back as
 * Messages to the handler, which updates the dialog, opens the viewer or reports failure. The
 * handler, the dialog's cancel listener and the worker all share the flags, isCancel and
 * loadingDialog, so execute sets them before the thread starts.
 */
package com.norvobex.plugins;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norvobex.activity.HealthPdfActivity;
import com.norvobex.app.SiXinApplication;
import com.norvobex.net.IssPluginUploadLoadingDialog;
import com.norvobex.utile.ConsUtil;
import com.norvobex.utile.CordovaUtils;
import com.norvobex.utile.FileUtils;
import com.norvobex.utile.HttpDownloader;

import java.io.File;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 参数 有返回值
 */
public class JXDownLoadFilePlugin extends SXPlugin {
    private CallbackContext callbackContext;
    private Activity activity;
    private static final String TAG = "JXDownLoadFilePlugin";
    //图片
    private boolean uploadImage = false;// 单张图片上传标志
    private boolean uploadImages = false;// 多张图片上传标志
    private boolean downloadImage = false;// 单张图片下载标志
    private boolean downloadImages = false;// 多张图片下载标志
    public IssPluginUploadLoadingDialog loadingDialog = null;
    public static final int loadSuccessed = 10079;
    private final int loadFailed = 10078;
    private final int loadExists = 10077;
    /**
     * The handler's switch matches these states as the literal values 1, 2 and 3.
     */
    private final static int DOWNLOAD_PREPARE = 0;// 准备下载
    private final static int DOWNLOAD_WORK = 1;// 下载中
    private final static int DOWNLOAD_OK = 2;// 下载成功
    private final static int DOWNLOAD_ERROR = 3;// 下载失败
    /**
     * Stays true until the user cancels the dialog. Once it is false, a finished download no
     * longer opens the viewer.
     */
    private boolean isCancel = true;

    /**
     * Receives progress from HttpDownloader and the result from the worker thread. It is the one
     * place where the dialog is updated or dismissed after a download starts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 2 means success, and the bundle's "url" holds the local file path. The
                // viewer opens only if the user did not cancel, but the dialog is dismissed in
                // both cases.
                case 2:
                    String path = msg.getData().getString("url");
                    if (downloadImage) {//下载单张图片
                        if(isCancel) {
                            sendPluginSucces(activity, callbackContext);
                            Intent intent = new Intent(activity, HealthPdfActivity.class);
                            intent.putExtra("url", path);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            activity.startActivity(intent);
                        }
                        dismissLoadingDialog();
                    }
                    break;
                //  下载失败
                case 3:
                    // Failure is reported, and the dialog closed, whether or not the user
                    // cancelled.
                    sendPluginError(activity, callbackContext, "下载失败");
                    dismissLoadingDialog();
                    CordovaUtils.ShowMessageDialog(activity, 1, "下载失败");
                    break;
                //进度
                case FileUtils.WHAT_PROGRESS:
                    // The downloader sends a float percent under "progress". It is cut to an int
                    // in a fresh Message's arg1 because doUpdatePercent reads arg1; for example,
                    // 42.7 becomes 42.
                    Float profloat = msg.getData().getFloat("progress");
                    Message promsg = new Message();
                    if (downloadImage) {
                        promsg.arg1 = profloat.intValue();//下载单张图片
                        if (loadingDialog != null) {//更新的时候也必须得判断（防止刚点击返回就更新）
                            doUpdatePercent(promsg);
                        }
                    }
                    break;
                // what 1 already carries its percent in arg1, so it is forwarded unchanged.
                case 1:
                    if (downloadImage) {
                        if (loadingDialog != null) {
                            doUpdatePercent(msg);
                        }
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * 更新下载进度
     */
    public void doUpdatePercent(Message msg) {
        int percent = msg.arg1;
        Log.e(TAG, "进度:" + percent);
        // Checked again because the dialog is set to null on dismiss and a late progress message
        // can still arrive.
        if (loadingDialog != null) {
            loadingDialog.setPluginLoadingMessage(percent);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
            throws JSONException {
        this.callbackContext = callbackContext;
        activity = cordova.getActivity();
        if (action.equals(SXPluginUntil.downloadImage)) {
            // Cleared so that createLoadingDialog builds a new dialog for this download instead of
            // reusing an earlier one.
            loadingDialog = null;//单次创建
            uploadImage = false;
            uploadImages = false;
            downloadImage = true;
            downloadImages = false;
            // Reset so that a cancel from an earlier download does not stop this download's viewer
            // from opening.
            isCancel = true;
            for (int i = 0; i < args.length(); i++) {
                //是否用自定义提示信息
                boolean isShowProgressTips = true;
                // The cast needs a JSON string. Any other value type throws ClassCastException.
                final String pdfUrl = (String) args.get(0);
                // A null or empty URL gets an error reply at once, with no dialog and no thread.
                if (pdfUrl == null || "".equals(pdfUrl)) {
                    sendPluginError(activity, callbackContext, "地址为空!");
                    return true;
                }
                if (isShowProgressTips) {
                    createLoadingDialog("下载图片中...", true, "", handler);
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The local name is the text after the last '/'. For example,
                        // ".../docs/a.pdf" gives "a.pdf", and a URL without a slash keeps its
                        // whole text because lastIndexOf returns -1.
                        String filename = pdfUrl.substring(pdfUrl.lastIndexOf("/") + 1);
                        HttpDownloader hDownloader = new HttpDownloader();

                        // 判断文件夹是否存在，如果不存在则创建文件夹
                        File file = new File(ConsUtil.SX_STRING_PLUGIN_IMAGES_FOLDER);
                        // mkdirs creates any missing parent folders too. Its boolean result is not
                        // checked.
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // 调用下载方法 filepath路径+文件名称
                        int result = hDownloader.downpluginfile(pdfUrl,
                                ConsUtil.SX_STRING_PLUGIN_IMAGES_FOLDER, filename,
                                handler
                        );
                        // Only the result codes 3001 and 3002 count as success. Any other returned
                        // value takes the failure path with what 3.
                        if (3002 != result && 3001 != result) {
                            Log.e(TAG, "失败" + result + "");
                            Message msg = new Message();
                            msg.what = 3;
                            Bundle bundle = new Bundle();
                            bundle.putString("url", pdfUrl);
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            sendPluginError(activity, callbackContext, "下载失败");
                        } else {
                            Log.e(TAG, "成功" + result + "");
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle bundle = new Bundle();
                            // The path is built by plain string joining, so the folder constant
                            // has to end with a separator for the viewer to get a valid path.
                            bundle.putString("url", ConsUtil.SX_STRING_PLUGIN_IMAGES_FOLDER + filename);// 路径+文件名
                            msg.setData(bundle);
                            handler.sendMessage(msg);
                            sendPluginSucces(activity, callbackContext);
                        }
                    }
                }).start();
            }
            // Returns true before the download finishes. The outcome reaches JavaScript later from
            // the worker thread and the handler.
            return true;
        } else {
            return super.execute(action, args, callbackContext);
        }
    }


    /**
     * Reuses the current dialog if there is one, otherwise creates it, then resets its text and
     * progress and shows it. allsize is shown as the total size, and the uploaded size starts at
     * "0".
     */
    public void createLoadingDialog(String message, boolean progress,
                                    String allsize, Handler handler) {
        if (loadingDialog == null) {
            loadingDialog = new IssPluginUploadLoadingDialog(activity);
        }
        loadingDialog.setCancelable(true);
        loadingDialog.setLoadingMessage(message);
        loadingDialog.setprogress(progress);
        loadingDialog.setAllSize(allsize);
        loadingDialog.setUploadsize("0");
        loadingDialog.show();
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cleared so that a download finishing after the cancel skips opening the viewer.
                isCancel = false;
                //这里加上失败的回调
                if (downloadImage) {
                    sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCEL_DOWNLOAD_IMAGE);
                } else {
                    sendPluginCancel(activity, callbackContext, CordovaUtils.RESMSG_CANCEL_DOWNLOAD_IMAGES);
                }
            }
        });
        if (handler != null) {
            // Posts a message with what 14000 after SiXinApplication.timeout milliseconds, but
            // only when a handler is passed in.
            handler.sendEmptyMessageDelayed(14000, SiXinApplication.timeout);
        }
    }


    /**
     * 取消对话框和其他信息
     */
    public boolean dismissLoadingDialog() {
        // 关闭对话框
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // Set to null after dismiss so that later progress updates skip the dialog. The method
            // returns true only when a showing dialog was actually closed.
            loadingDialog.dismiss();
            loadingDialog = null;
            return true;
        } else {
            return false;
        }
    }
}

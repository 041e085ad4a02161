// Stand-in for BGAPhotoPicker 1.2.x (cn.bingoogolapple:bga-photopicker; the served 1.1.9 lacks the
// preview IntentBuilder): the task that saves a previewed photo to a file.
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes a bitmap as PNG to the given file in the background. */
public class BGASavePhotoTask extends BGAAsyncTask<Void, Void> {
    private final Context mContext;
    private final File mNewFile;
    private Bitmap mBitmap;
    private boolean mSaved;

    public BGASavePhotoTask(Callback<Void> callback, Context context, File newFile) {
        super(callback);
        mContext = context.getApplicationContext();
        mNewFile = newFile;
    }

    public void setBitmapAndPerform(Bitmap bitmap) {
        mBitmap = bitmap;
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public File getFile() {
        return mNewFile;
    }

    /** True once the file was written. */
    public boolean isSaved() {
        return mSaved;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File dir = mNewFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // This stub does not tell the media scanner about the new file. The library broadcasts it
        // so that galleries list the photo.
        OutputStream out = null;
        try {
            out = new FileOutputStream(mNewFile);
            mSaved = mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.w("BGASavePhotoTask", "saving " + mNewFile + " failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        android.widget.Toast.makeText(mContext, mSaved ? "图片已保存到 " + mNewFile.getParent() : "图片保存失败",
                android.widget.Toast.LENGTH_SHORT).show();
        super.onPostExecute(result);
    }
}

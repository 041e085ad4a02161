// Stand-in for BGAPhotoPicker 1.2.x (cn.bingoogolapple:bga-photopicker; the served 1.1.9 lacks the
// IntentBuilder the app calls): the photo preview screen and its IntentBuilder.
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import cn.bingoogolapple.photopicker.util.BGAAsyncTask;
import cn.bingoogolapple.photopicker.util.BGASavePhotoTask;
import uk.co.senab.photoview.PhotoView;

/**
 * Shows the photos (URLs or file paths) of the intent in a pager, with "n/total" on top; when a
 * save folder was given, a "保存" button writes the shown photo there.
 */
public class BGAPhotoPreviewActivity extends Activity implements BGAAsyncTask.Callback<Void> {
    static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";
    static final String EXTRA_PREVIEW_IMAGES = "EXTRA_PREVIEW_IMAGES";
    static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";

    private ArrayList<String> mPhotos;
    private File mSaveImgDir;
    private ViewPager mPager;
    private TextView mTitle;
    private BGASavePhotoTask mSavePhotoTask;

    public static class IntentBuilder {
        private final Intent mIntent;

        public IntentBuilder(Context context) {
            mIntent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        /** Folder the save button writes to; null leaves the button out. */
        public IntentBuilder saveImgDir(File saveImgDir) {
            mIntent.putExtra(EXTRA_SAVE_IMG_DIR, saveImgDir);
            return this;
        }

        public IntentBuilder previewPhoto(String photoPath) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photoPath);
            return previewPhotos(photos);
        }

        public IntentBuilder previewPhotos(ArrayList<String> previewPhotos) {
            mIntent.putStringArrayListExtra(EXTRA_PREVIEW_IMAGES, previewPhotos);
            return this;
        }

        public IntentBuilder currentPosition(int currentPosition) {
            mIntent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
            return this;
        }

        public Intent build() {
            return mIntent;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPhotos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_IMAGES);
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        mSaveImgDir = (File) getIntent().getSerializableExtra(EXTRA_SAVE_IMG_DIR);
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        mPager.setAdapter(new PhotoAdapter());
        root.addView(mPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mTitle = new TextView(this);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setPadding(24, 24, 24, 24);
        root.addView(mTitle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (mSaveImgDir != null) {
            TextView save = new TextView(this);
            save.setText("保存");
            save.setTextColor(Color.WHITE);
            save.setPadding(24, 24, 24, 24);
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    savePic();
                }
            });
            root.addView(save, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        }
        setContentView(root);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                renderTitle();
            }
        });
        mPager.setCurrentItem(Math.max(0, Math.min(position, mPhotos.size() - 1)));
        renderTitle();
    }

    private void renderTitle() {
        mTitle.setText(mPhotos.isEmpty() ? "" : (mPager.getCurrentItem() + 1) + "/" + mPhotos.size());
    }

    /** Saves the shown photo into the save folder, named after its source. */
    void savePic() {
        if (mSavePhotoTask != null || mPhotos.isEmpty()) {
            return;
        }
        View page = mPager.findViewWithTag(mPager.getCurrentItem());
        Drawable d = page instanceof PhotoView ? ((PhotoView) page).getDrawable() : null;
        if (!(d instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        // This stub names the file from the hex String.hashCode of the photo's source and saves
        // even when that file already exists, unlike BGAPhotoPicker, which names it from the MD5
        // of the source and skips the save with a message when the file is already there.
        String name = Integer.toHexString(mPhotos.get(mPager.getCurrentItem()).hashCode()) + ".png";
        mSavePhotoTask = new BGASavePhotoTask(this, this, new File(mSaveImgDir, name));
        mSavePhotoTask.setBitmapAndPerform(bitmap);
    }

    @Override
    public void onPostExecute(Void aVoid) {
        mSavePhotoTask = null;
    }

    @Override
    public void onTaskCancelled() {
        mSavePhotoTask = null;
    }

    @Override
    protected void onDestroy() {
        if (mSavePhotoTask != null) {
            mSavePhotoTask.cancelTask();
            mSavePhotoTask = null;
        }
        super.onDestroy();
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView view = new PhotoView(container.getContext());
            view.setTag(position);
            String path = mPhotos.get(position);
            if (path.startsWith("/")) {
                Picasso.with(container.getContext()).load(new File(path)).into(view);
            } else {
                Picasso.with(container.getContext()).load(path).into(view);
            }
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

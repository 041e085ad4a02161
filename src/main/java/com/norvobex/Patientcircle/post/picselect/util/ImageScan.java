/*
 * Subclasses receive results by implementing onScanFinish. Constructing one starts the loader
 * under a fixed id, or reattaches to it. The manager then calls onCreateLoader for the query and
 * onLoadFinished with each cursor, which is grouped here into album objects.
 */
package com.norvobex.Patientcircle.post.picselect.util;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.norvobex.Patientcircle.post.picselect.bean.AlbumFolderInfo;
import com.norvobex.Patientcircle.post.picselect.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 扫描设备上的图片（MediaStore），按所在文件夹分成相册，交给 onScanFinish。
 * 第一个相册“相机胶卷”是全部图片；其后每个文件夹一个相册。图片新的在前，文件已不存在的跳过；
 * 同一张图片在“相机胶卷”和它的文件夹里是同一个 ImageInfo，选中状态是一份。
 * The scan runs on the given LoaderManager (a CursorLoader off the main thread); onScanFinish is
 * called on the main thread, again whenever the media store changes while the loader lives.
 */
public abstract class ImageScan implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Fixed id, so initLoader reconnects to a loader already running under it instead of starting
     * a new query.
     */
    private static final int LOADER_ID = 0x1A1B;
    public static final String ALL_IMAGES_FOLDER = "相机胶卷";

    /**
     * DATA holds the file path, which is what the grouping below reads.
     */
    private static final String[] IMAGE_PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media._ID};

    private Context mContext;

    public ImageScan(Context context, LoaderManager loaderManager) {
        this.mContext = context;
        loaderManager.initLoader(LOADER_ID, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Keeps only JPEG, PNG and GIF rows, newest DATE_ADDED first, which sets the image order
        // inside every album.
        return new CursorLoader(mContext, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION,
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/gif"},
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        ArrayList<AlbumFolderInfo> folderList = new ArrayList<AlbumFolderInfo>();
        AlbumFolderInfo allImages = new AlbumFolderInfo(ALL_IMAGES_FOLDER);
        folderList.add(allImages);
        // Keyed by the parent folder's absolute path, so two folders with the same name in
        // different places stay separate albums. Insertion order is kept, and rows come newest
        // first, so albums are ordered by their newest image.
        Map<String, AlbumFolderInfo> folders = new LinkedHashMap<String, AlbumFolderInfo>();
        // A null or empty cursor yields a list holding only the empty all-images album.
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            do {
                String path = cursor.getString(dataColumn);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File file = new File(path);
                // Skips rows whose file is gone from disk even though the media store still lists
                // it.
                if (!file.exists()) {
                    continue;
                }
                ImageInfo imageInfo = new ImageInfo(file);
                // The same ImageInfo object is added here and to its folder album below.
                allImages.addImageInfo(imageInfo);
                File parent = file.getParentFile();
                String key = parent == null ? "" : parent.getAbsolutePath();
                AlbumFolderInfo folder = folders.get(key);
                if (folder == null) {
                    folder = new AlbumFolderInfo(parent == null ? "" : parent.getName());
                    folders.put(key, folder);
                }
                folder.addImageInfo(imageInfo);
            } while (cursor.moveToNext());
        }
        // Appended after the all-images album, so that album stays at index 0.
        folderList.addAll(folders.values());
        onScanFinish(folderList);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    /**
     * 扫描完成；folderList.get(0) 是全部图片
     */
    public abstract void onScanFinish(ArrayList<AlbumFolderInfo> folderList);
}

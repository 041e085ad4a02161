/*
 * Reads the image rows from external MediaStore storage, newest DATE_TAKEN first, into PicBean
 * objects, keeping each row that passes the File check. The result is returned and also copied
 * into the shared SiXinApplication.albumList, which is replaced on every call.
 */
package com.norvobex.utile;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.norvobex.app.SiXinApplication;
import com.norvobex.bean.PicBean;

import java.io.File;
import java.util.ArrayList;

public class AlbumUtils {

	private static final String DATE_TAKEN = MediaStore.MediaColumns.DATE_TAKEN;
	private static final String BUCKET_DISPLAY_NAME = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
	private static final String DATA = MediaStore.Images.Media.DATA;
	private static final String SIZE = MediaStore.Images.Media.SIZE;
	private static final String FILE_NAME = MediaStore.Images.Media.TITLE;
	private static final String FILE_ID = MediaStore.Images.Media._ID;

	private ArrayList<PicBean> list;

	public ArrayList<PicBean> loadAllImage(Context context) {
		String[] STORE_IMAGES = new String[] { DATE_TAKEN, DATA, SIZE, BUCKET_DISPLAY_NAME, FILE_NAME, FILE_ID  };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, STORE_IMAGES, null, null, DATE_TAKEN + " DESC");
		if(cursor != null){
			list = new ArrayList<PicBean>();
			if (cursor.moveToFirst()) {
				do {
					PicBean pic = new PicBean();
					// Column indexes follow the order of STORE_IMAGES: 1 is DATA, 2 is SIZE, 3 is
					// the bucket name, 4 is TITLE and 5 is _ID.
					pic.url = cursor.getString(1);
					pic.size = cursor.getString(2);
					pic.bucket_display_name=cursor.getString(3);
					if(cursor.getString(4).contains("/")){// 名称中含路径时只取最后一段
						// The substring starts at the last slash, so the slash is kept: a title of
						// a/b/c gives /c.
						pic.pic_file_name=cursor.getString(4).substring(cursor.getString(4).lastIndexOf("/"), cursor.getString(4).length());
					}else{
						pic.pic_file_name=cursor.getString(4);
					}
					pic.id=cursor.getInt(5);
					File tmpbmp =new File(pic.url);
					if (null == tmpbmp || tmpbmp.exists() || tmpbmp.length() >= 1 ){
						list.add(pic);
					}
				} while (cursor.moveToNext());
			}
		}
		if (null != cursor) {
			cursor.close();
		}
		// With a null cursor, list keeps its previous value, which is null on a new instance, and
		// the method returns that value.
		SiXinApplication.albumList=new ArrayList<PicBean>();
		if (null != list) {
			SiXinApplication.albumList.addAll(list);
		}
		return list;
	}
}

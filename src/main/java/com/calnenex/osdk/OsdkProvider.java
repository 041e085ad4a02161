package com.calnenex.osdk;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * Created by the system when the application starts (declared in the manifest), before any
 * activity: it hands the application Context to the SDK, whose entry point
 * EcgOpenApiHelper.getInstance() takes none. It serves no data.
 */
public final class OsdkProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Runs before Application.onCreate and any activity, so SDK calls made from app startup
		// code already find a Context.
		StorageConfig.setContext(getContext());
		// Returning true reports the provider as loaded; the data methods below serve nothing.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

/*
 * Wraps FileProvider so its failures come back as fallback values instead of exceptions. Each
 * overridden call runs the parent inside a try, prints the stack trace only when LogUtil.enabled
 * is set, and then returns a neutral result. insert and update never reach FileProvider and report
 * that nothing changed.
 */
package com.lb.library;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {

	public CustomFileProvider() {
	}

	@Override
	public void attachInfo(Context context, ProviderInfo info) {
		try {
			// Swallowing the exception lets the provider load even when its configuration fails;
			// later calls then depend on their own catch blocks.
			super.attachInfo(context, info);
		} catch (Exception e) {
			if (LogUtil.enabled) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		try {
			return super.delete(uri, selection, selectionArgs);
		} catch (Exception e) {
			if (LogUtil.enabled) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		try {
			return super.getType(uri);
		} catch (Exception e) {
			if (LogUtil.enabled) {
				e.printStackTrace();
			}
		}
		// A URI that fails here is typed as generic binary data instead of being left without a
		// type.
		return "application/octet-stream";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, Bundle queryArgs, CancellationSignal cancellationSignal) {
		try {
			return super.query(uri, projection, queryArgs, cancellationSignal);
		} catch (Exception e) {
			if (LogUtil.enabled) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		try {
			// Catching Exception also covers the parent's FileNotFoundException, so this override
			// declares no checked exception and callers get null.
			return super.openFile(uri, mode);
		} catch (Exception e) {
			if (LogUtil.enabled) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}

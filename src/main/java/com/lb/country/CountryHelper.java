/*
 * Answers country and language lookups from the bundled database through one process-wide instance
 * built on the application context. Every query acquires the database from the proxy and releases
 * it in a finally block, so each acquire is paired with a release even when the query throws.
 * Cursors are closed in the same block. Failures are logged and turned into the caller's fallback
 * value instead of being thrown.
 */
package com.lb.country;

import android.content.Context;
import android.database.Cursor;

import app.media.util.MediaUtils;

import com.lb.library.LogUtil;
import com.lb.library.database.DatabaseProxy;

import java.util.ArrayList;
import java.util.List;

public class CountryHelper {

	private static volatile CountryHelper instance;
	private final DatabaseProxy database;

	private CountryHelper(Context context) {
		database = new DatabaseProxy(new CountryDbHelper(context));
	}

	public static CountryHelper getInstance(Context context) {
		if (instance == null) {
			synchronized (CountryHelper.class) {
				if (instance == null) {
					// Holding the application context keeps the singleton from retaining whichever
					// Activity called first.
					instance = new CountryHelper(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public String getCountryName(String isoCode, String defaultName) {
		if (isoCode != null) {
			// Lower-casing lets "US" and "us" give the same result, matched against either the
			// iso2 or the iso3 column; only the first matching row is used.
			isoCode = isoCode.toLowerCase();
		}
		Cursor c = null;
		try {
			c = database.acquire().query("country", new String[]{"country"}, "iso2 = ? or iso3 = ?", new String[]{isoCode, isoCode}, null, null, null);
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
			// A query with no matching row returns defaultName, and so does any exception after it
			// is logged.
			return defaultName;
		} catch (Exception e) {
			LogUtil.logException("CountryHelper", e);
		} finally {
			MediaUtils.closeCursor(c);
			database.release();
		}
		return defaultName;
	}

	public String getCountryTag(String isoCode) {
		if (isoCode != null) {
			isoCode = isoCode.toLowerCase();
		}
		Cursor c = null;
		try {
			c = database.acquire().query("country", new String[]{"tag"}, "iso2 = ? or iso3 = ?", new String[]{isoCode, isoCode}, null, null, null);
			if (c != null && c.moveToFirst()) {
				return c.getString(0);
			}
			return "default";
		} catch (Exception e) {
			LogUtil.logException("CountryHelper", e);
		} finally {
			MediaUtils.closeCursor(c);
			database.release();
		}
		return "default";
	}

	public List<Language> getAllLanguages() {
		List<Language> result = new ArrayList<>();
		Cursor c = null;
		try {
			// Rows come back in whatever order SQLite returns, since there is no ORDER BY. An
			// error partway through leaves the rows already read in the returned list.
			c = database.acquire().query("language", new String[]{"name", "code"}, null, null, null, null, null);
			if (c != null) {
				while (c.moveToNext()) {
					Language language = new Language();
					language.setName(c.getString(0));
					language.setCode(c.getString(1));
					result.add(language);
				}
			}
		} catch (Exception e) {
			LogUtil.logException("CountryHelper", e);
		} finally {
			MediaUtils.closeCursor(c);
			database.release();
		}
		return result;
	}

	public Language getLanguageByCode(String code, Language defaultLanguage) {
		List<Language> result = new ArrayList<>();
		Cursor c = null;
		try {
			// The match on code is exact, with no lower-casing, and the returned Language carries
			// the caller's code as given.
			c = database.acquire().query("language", new String[]{"name"}, "code = ?", new String[]{code}, null, null, null);
			if (c != null && c.moveToFirst()) {
				Language language = new Language();
				language.setName(c.getString(0));
				language.setCode(code);
				return language;
			}
		} catch (Exception e) {
			LogUtil.logException("CountryHelper", e);
		} finally {
			MediaUtils.closeCursor(c);
			database.release();
		}
		return defaultLanguage;
	}
}

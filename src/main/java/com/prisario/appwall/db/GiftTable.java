/*
 * Maps GiftEntity records onto the "gift" table: rows are matched by package name, and only the
 * clicked value is written.
 */
package com.prisario.appwall.db;

import android.content.ContentValues;

import com.prisario.appwall.GiftEntity;
import com.lb.library.RecordMapper;

public class GiftTable implements RecordMapper {

	@Override
	public void fillValues(ContentValues values, Object record) {
		GiftEntity entity = (GiftEntity) record;
		values.put("clicked", Integer.valueOf(entity.getClicked()));
	}

	@Override
	public String[] getIdArgs(Object record) {
		GiftEntity entity = (GiftEntity) record;
		return new String[] { entity.getPackageName() };
	}

	@Override
	public String getIdSelection(Object record) {
		GiftEntity entity = (GiftEntity) record;
		// The one placeholder is bound to the package name returned by getIdArgs.
		return "package = ?";
	}

	@Override
	public String getTableName() {
		return "gift";
	}

}

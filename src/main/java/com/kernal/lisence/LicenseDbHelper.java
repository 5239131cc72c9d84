/*
 * An SQLiteOpenHelper whose database name and version the caller supplies; onCreate makes two
 * id/text tables, and onUpgrade reruns it, where "if not exists" keeps existing tables and rows.
 * queryContent and execute run SQL the caller writes.
 */
package com.kernal.lisence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The licence database (wt.db) with the old record table old_lsc and the wt.lsc copy wt_lsc. */
public class LicenseDbHelper extends SQLiteOpenHelper {

	public LicenseDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists old_lsc(_id integer primary key, lsc_content text)");
		db.execSQL("create table if not exists wt_lsc(_id integer primary key, wt_content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/** The content column (the second) of the first row, or "" when there is no row. */
	public String queryContent(String sql, String[] args) {
		try (Cursor cursor = getReadableDatabase().rawQuery(sql, args)) {
			// Index 1 assumes _id is the first selected column, as select * gives on these tables;
			// try-with-resources closes the cursor on return.
			return cursor.moveToFirst() ? cursor.getString(1) : "";
		}
	}

	public void execute(String sql, Object[] args) {
		// args fill the ? placeholders in order.
		getWritableDatabase().execSQL(sql, args);
	}
}

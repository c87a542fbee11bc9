/*
 * Opens or creates the SQLite file for pay records; on first creation it makes one table whose
 * rows hold a record's text and a sync flag that starts at 0.
 */
package com.qualatec.twOfflineSdk.record;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The pay-record database: table ALL_RECORD(_id, record, sync), read by RecordManager in that order. */
public class RecordDbHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "twOfflinePay.db";
	private static final int DB_VERSION = 1;

	public RecordDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT never reuses an id, so ids rise with insertion order.
		db.execSQL("CREATE TABLE ALL_RECORD (_id INTEGER PRIMARY KEY AUTOINCREMENT, record TEXT, sync INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

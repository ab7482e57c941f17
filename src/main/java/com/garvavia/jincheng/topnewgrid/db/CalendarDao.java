/*
 * Records sign-in days in a local SQLite table, one row per day; signIn takes today's date from
 * Calendar and inserts a row only when isExist finds none, and queryByYearAndMonth reads a month's
 * days back. The helper opens the database lazily, on the first read or write.
 */
package com.garvavia.jincheng.topnewgrid.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 签到日历：本地 SQLite（calendar.db），每行一个签到日。Months are 1-based. */
public class CalendarDao {

	private static final String DB_NAME = "calendar.db";
	private static final String TABLE = "calendar";

	private final SQLiteOpenHelper helper;

	public CalendarDao(Context context) {
		// The application context keeps the helper from holding on to an Activity; onCreate runs
		// only when calendar.db does not exist yet.
		helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// No unique key covers year, month and day, so only signIn's check prevents a
				// duplicate day; calling add directly inserts again.
				db.execSQL("CREATE TABLE " + TABLE
						+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, year INTEGER, month INTEGER, day INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/** That month's days in insertion order, or null when the month has no row. */
	public List<Integer> queryByYearAndMonth(String year, String month) {
		// month is bound as text against the INTEGER column, e.g. "3" for March, matching the
		// 1-based months that signIn stores.
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "day" },
				"year = ? AND month = ?", new String[] { year, month }, null, null, "_id");
		try {
			if (cursor.getCount() == 0) {
				return null;
			}
			List<Integer> days = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				days.add(cursor.getInt(0));
			}
			return days;
		} finally {
			cursor.close();
		}
	}

	public void add(int year, int month, int day) {
		ContentValues values = new ContentValues();
		values.put("year", year);
		values.put("month", month);
		values.put("day", day);
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	public boolean isExist(int year, int month, int day) {
		Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[] { "_id" },
				"year = ? AND month = ? AND day = ?",
				new String[] { String.valueOf(year), String.valueOf(month), String.valueOf(day) },
				null, null, null);
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	/** 记录今天已签到（已有则不重复） */
	public void signIn() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March gives 2 and is stored as 3.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		if (!isExist(year, month, day)) {
			add(year, month, day);
		}
	}
}

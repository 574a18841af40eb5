/*
 * Wraps SQLiteOpenHelper for one database file under MainActivity.databasePath. Call openDatabase
 * first: it creates the directory and opens the file, and on the first open onCreate runs the
 * asset cexam.sql one statement at a time. queryFirst and query then read through the shared
 * database field, and closeDatabase closes it. The version is fixed at 1 and onUpgrade is empty,
 * so an existing file is never changed.
 */
package com.zalbera.cexam;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Per-call handle on the quiz database in MainActivity.databasePath. The file is created on the
 * first open from the asset cexam.sql (schema and seed).
 */
class QuizDatabaseHelper extends SQLiteOpenHelper {
	static final String DATABASE_NAME = "cexam.db";
	final Context context;
	SQLiteDatabase database;

	QuizDatabaseHelper(Context context) {
		// The name is databasePath plus cexam.db, which is the directory that openDatabase
		// creates.
		super(context, MainActivity.databasePath + DATABASE_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			InputStream in = context.getAssets().open("cexam.sql");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// Reads the whole asset into memory before any SQL runs, so the split below sees the
			// complete script.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Each statement starts a line with CREATE or INSERT; the C code in the values never does.
			for (String statement : out.toString("UTF-8").split(";\\s*\\n(?=CREATE |INSERT )")) {
				// Example: ");\nINSERT" splits, but ";\n  printf" inside a value does not. The
				// last statement keeps its final semicolon because no CREATE or INSERT follows it.
				db.execSQL(statement);
			}
		} catch (IOException e) {
			// An unreadable asset aborts creation, and the exception comes out of
			// getWritableDatabase in openDatabase.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	void openDatabase() {
		new File(MainActivity.databasePath).mkdirs();
		// The directory has to exist before getWritableDatabase can create the file and run
		// onCreate.
		database = getWritableDatabase();
	}

	Cursor queryFirst(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		Cursor cursor = query(distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
		// The result of moveToFirst is discarded, so on an empty result the cursor has no current
		// row and callers must check before they read.
		cursor.moveToFirst();
		return cursor;
	}

	Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		// Needs openDatabase to have run first, because database is null until then.
		return database.query(distinct, table, columns, selection,
				selectionArgs, groupBy, having, orderBy, limit);
	}

	void closeDatabase() {
		// Closes the handle opened by getWritableDatabase; the field keeps that closed handle
		// until openDatabase runs again.
		close();
	}
}

/*
 * Keeps one process-wide SQLiteDatabase handle, which callers read from the static field after
 * calling openDatabase.
 */
package com.zalbera.cexam;

import android.database.sqlite.SQLiteDatabase;

/**
 * Shared read-write handle on the quiz database file. The file is created and seeded by
 * QuizDatabaseHelper, which MainActivity.onCreate opens before anything calls openDatabase here.
 */
class DatabaseHolder {
	static SQLiteDatabase database;

	static void openDatabase() {
		// The file is reopened only when there is no handle or the old one was closed, so repeated
		// calls reuse one connection.
		if (database == null || !database.isOpen()) {
			// databasePath is joined to DATABASE_NAME with no separator added between them.
			database = SQLiteDatabase.openDatabase(MainActivity.databasePath
					+ QuizDatabaseHelper.DATABASE_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
		}
	}
}

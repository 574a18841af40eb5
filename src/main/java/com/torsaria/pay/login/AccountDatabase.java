/*
 * Stores wallet accounts in a private SQLite database. Every method opens the database through
 * open(), which also creates the table if it is missing, and closes it before returning, so no
 * connection is held between calls.
 */
package com.torsaria.pay.login;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机保存的余额钱包账户（用户名、密码），按保存顺序，最新的在最后。
 */
public class AccountDatabase {
	final Context context;

	public AccountDatabase(Context context) {
		this.context = context;
	}

	SQLiteDatabase open() {
		SQLiteDatabase db = context.openOrCreateDatabase("torsaria_login.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS account (username TEXT PRIMARY KEY, password TEXT)");
		return db;
	}

	public void init() {
		open().close();
	}

	public List<LoginUser> queryAll() {
		List<LoginUser> users = new ArrayList<LoginUser>();
		SQLiteDatabase db = open();
		// Ordering by rowid gives save order, because a replaced row receives a new rowid.
		Cursor cursor = db.rawQuery("SELECT username, password FROM account ORDER BY rowid", null);
		while (cursor.moveToNext()) {
			LoginUser user = new LoginUser();
			user.setUserName(cursor.getString(0));
			user.setPassword(cursor.getString(1));
			users.add(user);
		}
		cursor.close();
		db.close();
		return users;
	}

	public List<String> getUserNames(List<LoginUser> users) {
		List<String> names = new ArrayList<String>();
		for (LoginUser user : users)
			names.add(user.getUserName());
		return names;
	}

	public String getPassword(String userName) {
		SQLiteDatabase db = open();
		Cursor cursor = db.rawQuery("SELECT password FROM account WHERE username = ?", new String[] { userName });
		// An unknown user name yields an empty string rather than null.
		String password = cursor.moveToFirst() ? cursor.getString(0) : "";
		cursor.close();
		db.close();
		return password;
	}

	/**
	 * 保存登录或注册成功的账户；已有的账户移到最后。
	 */
	public void save(String userName, String password) {
		SQLiteDatabase db = open();
		// INSERT OR REPLACE deletes any row with the same username before inserting, and this is
		// what moves a re-saved account to the end of queryAll.
		db.execSQL("INSERT OR REPLACE INTO account (username, password) VALUES (?, ?)", new Object[] { userName, password });
		db.close();
	}
}

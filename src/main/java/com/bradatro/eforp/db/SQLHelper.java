/*
 * Opens the SQLite database msg.db and creates its two tables, one for channel categories and one
 * for knowledge entries. Each table has an autoincrementing _id key next to the text columns named
 * by the constants here.
 */
package com.bradatro.eforp.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class SQLHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade the next time the database is
	 * opened.
	 */
	public static final int VERSION = 1;
	public static final String DB_NAME = "msg.db";

	public static final String TABLE_CHANNEL = "category";
	public static final String TABLE_KNOWLEGE = "knowlege";

	public static final String ID = "ID";
	public static final String PARENTID = "ParentId";
	public static final String NAME = "Name";
	public static final String ORDERID = "OrderId";
	public static final String HAVECHILD = "HaveChild";
	public static final String SELECTED = "Selected";

	/**
	 * KID has the same column name as ID, which causes no clash because the two names are used in
	 * different tables.
	 */
	public static final String KID = "ID";
	public static final String KCATEGORYID = "CategoryID";
	public static final String KTITLE = "Title";
	public static final String KCONTENT = "Content";
	public static final String KCONTENTPIC = "ContentPic";
	public static final String KPICNUM = "PicNum";
	public static final String KCONTENTLINK = "ContentLink";
	public static final String KINTIME = "Intime";
	public static final String K_INTIME = "KIntime";

	private Context context;

	public SQLHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The server-side ID is stored as a TEXT column beside BaseColumns._ID, so the local row
		// key and the item's own ID are separate values.
		String sql = "create table if not exists " + TABLE_CHANNEL + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + ID
				+ " TEXT , " + PARENTID + " TEXT , " + NAME + " TEXT , "
				+ ORDERID + " TEXT , " + HAVECHILD + " TEXT , " + SELECTED
				+ " SELECTED)";
		db.execSQL(sql);

		// Every column except the timestamp is TEXT. KIntime is filled by SQLite with the insert
		// time when a row leaves it out, separately from the Intime value that comes with the
		// entry.
		sql = "create table if not exists " + TABLE_KNOWLEGE + "("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KID + " TEXT , " + KCATEGORYID + " TEXT , " + KTITLE
				+ " TEXT , " + KCONTENT + " TEXT , " + KCONTENTPIC + " TEXT , "
				+ KPICNUM + " TEXT , " + KCONTENTLINK + " TEXT , " + KINTIME
				+ " TEXT , " + K_INTIME + " TIMESTAMP DEFAULT current_timestamp)";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Because both statements use "if not exists", this re-run only creates tables that are
		// missing. Existing tables and their rows are kept as they are.
		onCreate(db);
	}

}

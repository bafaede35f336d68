/*
 * Creates a database file with two tables of ping measurements, storing each statistic as text.
 * The version comes from the caller, and onUpgrade does nothing, so raising it leaves existing
 * tables untouched.
 */
package com.obtanex.dal.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PingDataHelper extends SQLiteOpenHelper {
	private Context context;
	
	public PingDataHelper(Context context, int version) {
		super(context, "pingdata.db", null, version);
		this.context = context;
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE [pingdata] ( " +
				"_id integer primary key autoincrement," +
				"[connect_mode] VARCHAR(20),[avg] VARCHAR(20),[min] VARCHAR(20)," +
				"[max] VARCHAR(20)," +
				"[mdev] VARCHAR(20), " +
				"[lospercent] VARCHAR(20)," +
				"[action] VARCHAR(255)," +
				"[number] VARCHAR(20)," +
				"[phonetype] VARCHAR(20)," +
				"[uid] VARCHAR(20))");


		// Same columns as pingdata, except that phonetype and uid are replaced by Dvalue.
		db.execSQL("CREATE TABLE [pingdata_zhudong] ( " +
						"_id integer primary key autoincrement," +
						"[connect_mode] VARCHAR(20),[avg] VARCHAR(20),[min] VARCHAR(20)," +
						"[max] VARCHAR(20)," +
						"[mdev] VARCHAR(20), " +
						"[lospercent] VARCHAR(20)," +
						"[action] VARCHAR(255)," +
						"[number] VARCHAR(20)," +
						"[Dvalue] VARCHAR(20))"
						);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}

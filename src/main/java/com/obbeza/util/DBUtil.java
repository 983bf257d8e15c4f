/*
 * Opens one SQLite database file under Global.DB_PATH and makes sure six tables exist: a city
 * list, four search-history tables and a browse-history table. The public openDataBase builds the
 * file path and hands it to the private overload, which opens the file, runs every CREATE
 * statement, stores the handle in a field and returns it. closeDatabase closes that same stored
 * handle, so it must be called on the instance that did the opening.
 */
package com.obbeza.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obbeza.Global;

import java.io.File;

public class DBUtil {
	public  static final String DB_NAME = "zhi_jia.db";
	public  static final String CITY_TABLE = "all_city";
	public  static final String SEARCH_NEW_HOUSE_HISTORY_TABLE = "search_new_house_history";
	public  static final String SEARCH_OLD_HOUSE_HISTORY_TABLE = "search_old_house_history";
	public  static final String SEARCH_RENT_HOUSE_HISTORY_TABLE = "search_rent_house_history";
	public  static final String SEARCH_NEWS_HISTORY_TABLE = "search_news_history";
	public  static final String BROWSE_HISTORY_TABLE = "browse_history";	
	/**
	 * cityid is the primary key, so inserting a second row with the same cityid fails on the
	 * constraint.
	 */
	private static final String CITY_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + CITY_TABLE + " (cityid varchar(20) primary key, " +
			"letter varchar(5), letters varchar(40), name varchar(30), hot varchar(5), " +
			"laticoor varchar(20), longcoor varchar(20), status varchar(5))"; 
	/**
	 * The house search-history tables pair each filter's _id column with its display text and end
	 * with uni_str and millisecond; none has a key, so duplicate rows are allowed.
	 */
	private static final String SEARCH_NEW_HOUSE_HISTORY_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + SEARCH_NEW_HOUSE_HISTORY_TABLE + " (keyword varchar(100), " +
			"area_id varchar(20), area varchar(100), circle_id varchar(20), " +
			"price_id varchar(20), price varchar(100), type_id varchar(20), type varchar(100), feature_id varchar(20), feature varchar(100), " +
			"decoration_id varchar(20), decoration varchar(100), open_time_id varchar(20), open_time varchar(100), uni_str varchar(800), millisecond NUMERIC)"; 
	private static final String SEARCH_OLD_HOUSE_HISTORY_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + SEARCH_OLD_HOUSE_HISTORY_TABLE + " (keyword varchar(100), " + 
			"area_id varchar(20), area varchar(100), circle_id varchar(20), " +
			"total_price_id varchar(20), total_price varchar(100), proportion_id varchar(20), proportion varchar(100), room_type_id varchar(20), room_type varchar(100), " +
			"source_id varchar(20), source varchar(100), decoration_id varchar(20), decoration varchar(100), uni_str varchar(800), millisecond NUMERIC)"; 
	private static final String SEARCH_RENT_HOUSE_HISTORY_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + SEARCH_RENT_HOUSE_HISTORY_TABLE + " (keyword varchar(100), " + 
			"area_id varchar(20), area varchar(100), circle_id varchar(20), " +
			"rental_id varchar(20), rental varchar(100), proportion_id varchar(20), proportion varchar(100), room_type_id varchar(20), room_type varchar(100), " + 
			"source_id varchar(20), source varchar(100), rent_method_id varchar(20), rent_method varchar(100), decoration_id varchar(20), decoration varchar(100), uni_str varchar(800), millisecond NUMERIC)"; 
	private static final String SEARCH_NEWS_HISTORY_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + SEARCH_NEWS_HISTORY_TABLE + " (keyword varchar(100), " +
			    "millisecond NUMERIC)";
	private static final String BROWSE_HISTORY_TABLE_CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + BROWSE_HISTORY_TABLE + " (hid varchar(25), " +
			"type varchar(20), millisecond NUMERIC)"; 
	/**
	 * Overwritten on every open, so it holds only the most recently opened handle; closeDatabase
	 * closes just that one.
	 */
	private SQLiteDatabase database; 
	private Context context;
	
	public DBUtil(Context context){
		this.context = context;
	}
	
	public SQLiteDatabase openDataBase(){
		// The file name is joined with "/", so a DB_PATH of "/data/app" gives
		// "/data/app/zhi_jia.db".
		database = openDataBase(Global.DB_PATH + "/" + DBUtil.DB_NAME);
		return database;
	}
	
	/** 
	 * 打开数据库文件 
	 */
	private SQLiteDatabase openDataBase(String databaseName) { 
		Log.d("com.obbeza.ui", databaseName);
		File file = new File(databaseName);
		// A missing file is first created and closed, then opened again below; an existing file
		// skips this step.
		if (!file.exists()) {
			database = SQLiteDatabase.openOrCreateDatabase(databaseName, null);
			database.close();
		}
		
		// All tables use IF NOT EXISTS, so reopening keeps existing rows, and a table that already
		// exists with other columns is left unchanged.
		database = SQLiteDatabase.openOrCreateDatabase(databaseName, null);
		database.execSQL(CITY_TABLE_CREATE_SQL);		
		database.execSQL(SEARCH_NEW_HOUSE_HISTORY_TABLE_CREATE_SQL);
		database.execSQL(SEARCH_OLD_HOUSE_HISTORY_TABLE_CREATE_SQL);	
		database.execSQL(SEARCH_RENT_HOUSE_HISTORY_TABLE_CREATE_SQL);	
		database.execSQL(SEARCH_NEWS_HISTORY_TABLE_CREATE_SQL);	
		database.execSQL(BROWSE_HISTORY_TABLE_CREATE_SQL);	
		
		return database;
	}
	
	 /** 
	 * 关闭数据库 
	 */ 	
	public void closeDatabase(){
		// The null and isOpen checks make a call before any open, or a repeated call, do nothing.
		if(database != null && database.isOpen()){
			database.close();
		}

	}
}

/*
 * Wraps one fixed SQLite database file for simple table access. Every constructor ignores its name
 * and version arguments and always opens default_db_name at VERSION. Each data method opens its
 * own handle through getWritableDatabase or getReadableDatabase and does one operation, logging
 * tables, values and arguments through KonkaLog. onCreate builds six lookup tables keyed by an int
 * id, and CreateJPXXTable adds brand_name to an existing base_jpxx_list.
 */
package com.bravivan.sqllite;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravivan.util.KonkaLog;

import java.util.List;

public class DataBaseHelper extends SQLiteOpenHelper {

	/**
	 * File name used by every constructor, whatever name a caller passes.
	 */
	static final String default_db_name = "konkamobile.db";

    /**
     * Schema version passed to SQLiteOpenHelper; since onUpgrade does nothing, raising it changes
     * no tables.
     */
    private static final int VERSION = 12; 

	
	/**
	 * Only the factory argument is passed on; name and version are replaced by the class
	 * constants.
	 */
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context,default_db_name,factory,VERSION);
		
	}
	public DataBaseHelper(Context context, String name) {

		this(context,default_db_name,VERSION);
	}
	
	/**
	 * Passes a null cursor factory, so SQLite's default cursors are used.
	 */
	public DataBaseHelper(Context context, String name, int version) {

		this(context,default_db_name,null,VERSION);
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the row; the database is closed after each
	 * insert.
	 */
	public long insert(Context context, String tablename, String nullColumnHack, ContentValues values){
		SQLiteDatabase instance = getWritableDatabase();
		long lreturn = instance.insert(tablename, nullColumnHack, values);
		KonkaLog.i("Insert:", tablename + values.toString());
		instance.close();
		
		return lreturn;
	}
	public void ExeSql(Context context, String execSql){
		SQLiteDatabase instance = getWritableDatabase();
		instance.execSQL(execSql);
		
		instance.close();
	}
	/**
	 * Inserts all rows in one transaction, so they are committed together rather than once per
	 * row.
	 */
	public long patchInsert(Context context, String tablename, String nullColumnHack, List<ContentValues> values){
		
		// Only the last row's result is returned, so -1 means either an empty or null list or a
		// failed last row.
		long lreturn = -1;
		SQLiteDatabase instance = getWritableDatabase();
		instance.beginTransaction();
		if (values!= null && values.size()>0){
			for (int i=0; i<values.size(); i++){
				ContentValues itemValues = values.get(i);
				
				 // insert reports a failed row by returning -1 instead of throwing, so the loop
				 // goes on and the transaction is still marked successful.
				 lreturn = instance.insert(tablename, nullColumnHack, itemValues);
				KonkaLog.i("insert " + tablename, i + "/" + (values.size()-1));
				// Logs the id value of each row; rows without an id log "null".
				KonkaLog.i("insert " + tablename, String.valueOf(itemValues.getAsString("id")));
			}
		} else {
			lreturn = -1;
		}
		
		instance.setTransactionSuccessful();
		instance.endTransaction();
		instance.close();		
		KonkaLog.i("patchInsert:", tablename + values);
		return lreturn;	
	}
	
	

	/**
	 * Returns an open cursor that the caller must close; the database stays open so the cursor can
	 * still be read.
	 */
	public Cursor query(Context context, String tablename, String[] cols, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy,String limit) {
		KonkaLog.i("query:", tablename);
		if (cols != null) {
		for (int i=0;i<cols.length;i++){
			KonkaLog.i("cols" + i + ":", cols[i]);
		}
		}
		if (selectionArgs != null ) {
		for (int i=0;i<selectionArgs.length;i++){
			KonkaLog.i("whereArgs" + i + ":", selectionArgs[i]);
		}
		}
		SQLiteDatabase instance = getReadableDatabase();
		Cursor mCursor = instance.query(tablename, cols, selection, selectionArgs, groupBy, having, orderBy, limit);
		KonkaLog.i("query:", tablename + cols);
		// getCount steps through the whole result to count it, so the query runs here, before the
		// cursor is returned.
		KonkaLog.i("mCurosr.rowcount", "" +mCursor.getCount() );

		return mCursor;
	}

	public Cursor query(Context context, String tablename, String[] cols, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		KonkaLog.i("query:", tablename + cols);
		if (selectionArgs != null ) {
		for (int i=0;i<selectionArgs.length;i++){
			KonkaLog.i("whereArgs" + i + ":", selectionArgs[i]);
		}
		}
		SQLiteDatabase instance = getReadableDatabase();
		Cursor mCursor = instance.query(tablename, cols, selection, selectionArgs, groupBy, having, orderBy);
		KonkaLog.i("mCurosr.rowcount", "" +mCursor.getCount() );
		
		instance.close();
		return mCursor;
	}
	/**
	 * nullColumnHack is not used, and the number of deleted rows is discarded.
	 */
	public void delete(Context context, String tablename, String nullColumnHack, String whereClause, String[] whereArgs){
		SQLiteDatabase instance = getWritableDatabase();
		instance.delete(tablename, whereClause, whereArgs);
		instance.close();
	}
	
	/**
	 * Returns the number of changed rows; 0 means no row matched whereClause.
	 */
	public int update(Context context, String tablename, ContentValues values, String whereClause, String[] whereArgs){
		int intResult = 0;
		SQLiteDatabase instance = getWritableDatabase();
		
		
		KonkaLog.i("update:", tablename + values.toString() + whereClause);
		if (whereArgs != null ) {
		for (int i=0;i<whereArgs.length;i++){
			KonkaLog.i("whereArgs" + i + ":", whereArgs[i]);
		}
		}
		intResult = instance.update(tablename, values, whereClause, whereArgs);
		if (intResult == 0){
			KonkaLog.i("update\ufffd\ufffd", "faile");
		}
		return intResult;
		
	}
	

	/**
	 * Runs only when the database file does not exist yet; base_jpxx_list already gets brand_name
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		
		System.out.println("create a database");  
        // execute sql to create tables
		db.execSQL("create table base_pd_list(id int primary key,base_name varchar(150),pd_type int,base_memo text,is_own int)");
		db.execSQL("create table base_size_list(id int primary key,base_name varchar(150),base_memo text)");
		db.execSQL("create table base_pl_list(id int primary key,base_name varchar(150),base_memo text)");
		db.execSQL("create table base_store_list(id int primary key,base_name varchar(150),base_memo text)");
		db.execSQL("create table base_jpxx_list(id int primary key,base_name varchar(150),brand_name varchar(150),base_memo text)");
		db.execSQL("create table base_deduction_list(id int primary key,base_name varchar(150),deduction_type int,deduction_value int,base_memo text)");
	}
	/**
	 * On a database whose table already has brand_name, the alter statement throws, the inner
	 * catch swallows it, and the log line is still written.
	 */
	public void CreateJPXXTable(){
		SQLiteDatabase instance = getWritableDatabase();
		try{
			try{
				instance.execSQL("alter table base_jpxx_list add column brand_name text");
			}catch (Exception e){
				// ignore failure, e.g. when the column already exists
			}
			KonkaLog.i("update table", "alter table base_jpxx_list add column brand_name  varchar(150)");
		} finally{
			instance.close();
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	

}

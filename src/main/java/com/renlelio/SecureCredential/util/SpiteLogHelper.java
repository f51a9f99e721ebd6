/*
 * Stores risk log records in a local SQLite table, log_records, with every SQL call routed through
 * SQLiteDatabaseInjector. Each public method first calls closeDB, then opens a fresh readable or
 * writable handle into the shared db field and runs its statement. After that it either closes
 * again (insert, delete) or hands back a live Cursor (execSQL, query). Because the next call's
 * closeDB closes that same handle, a returned Cursor must be fully read before any other method of
 * this helper is called.
 */
package com.renlelio.SecureCredential.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cloudwise.agent.app.mobile.g2.SQLiteDatabaseInjector;

//数据库的操作处理类
public class SpiteLogHelper extends SQLiteOpenHelper{
	
	//定义数据库名字和数据库版本
	private static final String DATABASE_NAME = "spitelog.db";
	/**
	 * Raising this number makes onUpgrade run on the next open, and that discards all stored rows.
	 */
	private static final int DATABASE_VERSION = 4;
	/**
	 * Kept for the encryption calls in insertRecord.
	 */
	private Context context=null;
	private final String TAG = "SpiteLogHelper";
	/**
	 * Holds the handle opened most recently by any method; closeDB closes it.
	 */
	private SQLiteDatabase db = null;
	//使用默认构造，使用数据库名字和版本号
	public SpiteLogHelper(Context context) {
		super(context, DATABASE_NAME,null,DATABASE_VERSION);
		this.context = context;
	}
	public SpiteLogHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version){
		super(context, name, factory, version);
		this.context = context;
	}
	    //建表语句
	    @Override
	    	public void onCreate(SQLiteDatabase db) {
			SQLiteDatabaseInjector.execSQL(db,
	    			"CREATE TABLE [log_records] (" +
	    			     "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	    			     "[risk_type] VARCHAR(100) NOT NULL," +
	    			     "[procetime] VARCHAR(100) NOT NULL," +
	    				"[appid] VARCHAR(100) NOT NULL," +
						 "[ciperequipmentid] VARCHAR(100) NOT NULL," +
						 "[serialnumber] VARCHAR(100) NOT NULL" +
	    			 ");");
	    	}

		//执行查询语句，出现异常时重新打开数据库后再查询一次
		public Cursor execSQL(String sql){
			// Closes any handle left by an earlier call, which also invalidates any Cursor that
			// call returned.
			this.closeDB();
			Cursor cu;
			// Any exception from opening or querying triggers one retry with a new handle; a
			// second failure is thrown to the caller.
			try{
				db = getReadableDatabase();
				GetLog.ShowLog(TAG,"赋值新数据库","D");
				cu = SQLiteDatabaseInjector.rawQuery(db, sql, null);
				GetLog.ShowLog(TAG,"查询完毕","D");
			}catch(Exception ex){
				ex .printStackTrace();
				this.closeDB();
				db = getReadableDatabase();
				GetLog.ShowLog(TAG,"异常后赋值新数据库","D");
				cu = SQLiteDatabaseInjector.rawQuery(db, sql, null);
				GetLog.ShowLog(TAG,"异常后查询完毕","D");
			}
			return cu;
		}
	    
	    //升级表语句，删除log_records表，再重新创建
	    @Override
	    	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    		// Drops the table rather than migrating it, so records from any older version are
	    		// lost; the recreated schema matches onCreate.
	    		SQLiteDatabaseInjector.execSQL(db,"drop table if exists [log_records]");
				SQLiteDatabaseInjector.execSQL(db, "CREATE TABLE [log_records] (" +
	    			     "[id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
	    			     "[risk_type] VARCHAR(100) NOT NULL," +
						 "[procetime] VARCHAR(100) NOT NULL," +
						 "[appid] VARCHAR(100) NOT NULL," +
						"[ciperequipmentid] VARCHAR(100) NOT NULL," +
						"[serialnumber] VARCHAR(100) NOT NULL)");
	    	}

	    //转义SQL字符串字面量中的单引号
	    private static String escape(String value){
	    	// Doubles each quote so the value stays inside its SQL literal, e.g. O'Neil becomes
	    	// O''Neil; null stays null.
	    	return value == null ? null : value.replace("'", "''");
	    }
	    
	    //插入表语句
	    public void insertRecord(String riskType, String procetime, String appid, String ciperequipmentid, String serialnumber){
	    	String sql = "";
			String appidInfo = "";
			String ciperequipmentidInfo = "";
			String serialnumberInfo = "";
			// Null or empty identifiers skip encryption and are stored as the empty string;
			// non-empty ones are stored as the SM4 result under EncryptionUtil.secretKey.
			if(appid != null && !"".equals(appid)){
				appidInfo = EncryptionUtil.getSymmAlgorithmSYMSM4(this.context, EncryptionUtil.secretKey.getBytes(), appid);
			}
			if(ciperequipmentid != null && !"".equals(ciperequipmentid)){
				ciperequipmentidInfo = EncryptionUtil.getSymmAlgorithmSYMSM4(this.context, EncryptionUtil.secretKey.getBytes(), ciperequipmentid);
			}
			if(serialnumber != null && !"".equals(serialnumber)){
				serialnumberInfo = EncryptionUtil.getSymmAlgorithmSYMSM4(this.context, EncryptionUtil.secretKey.getBytes(), serialnumber);
			}
			try {
				// riskType and procetime are written unencrypted, and a null one is concatenated
				// as the text null inside quotes. Exceptions from the encryption above are outside
				// this try and propagate.
				sql = "insert into log_records(risk_type,procetime,appid,ciperequipmentid,serialnumber) values('"+escape(riskType)+"','"+escape(procetime)+"','"+escape(appidInfo)+"','"+escape(ciperequipmentidInfo)+"','"+escape(serialnumberInfo)+"');";
				this.closeDB();
				db = getWritableDatabase();
				SQLiteDatabaseInjector.execSQL(db, sql);
				this.closeDB();
				GetLog.ShowLog(TAG,"插入成功","D");
			}catch (SQLException e) {
				// Only SQLException is caught here; it is logged and the row is not written.
				GetLog.ShowLog("error",e.getMessage(),"D");
			}
	    }

	//删除表语句
	public void deleteRecord(){
		this.closeDB();
		// Removes every row but keeps the table; SQLite does not reset the AUTOINCREMENT counter,
		// so new ids continue past the old highest.
		db = getWritableDatabase();
		// 删除数据库中所有行
		SQLiteDatabaseInjector.execSQL(db,"delete from log_records");
		this.closeDB();
		GetLog.ShowLog(TAG,"删除成功","D");
	}
	
	//查询表语句
	public Cursor query(String risktype){
		this.closeDB();
		db = getReadableDatabase();
		// The risk type is bound as a parameter, so it needs no escaping; procetime is VARCHAR, so
		// the order is by text.
		Cursor cur = SQLiteDatabaseInjector.rawQuery(db, "select * from log_records where risk_type = ? order by procetime asc", new String[]{risktype});
		GetLog.ShowLog(TAG,"查询成功","D");
		return cur;
	}
	
	
	 //关闭数据库
    public void closeDB(){
    	if(db !=null){
    		db.close();
    		GetLog.ShowLog(TAG,"关闭了旧数据库","D");
    	}
    	// Also closes whatever database the helper itself holds open, so the next
    	// getReadableDatabase or getWritableDatabase reopens it.
    	this.close();
    	GetLog.ShowLog(TAG,"关闭旧数据库完毕","D");
    }
}

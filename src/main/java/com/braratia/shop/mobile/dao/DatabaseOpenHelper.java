/*
 * Manages one SQLite file, dzmrshop.db at a fixed app-data path, at schema version 1. onCreate
 * builds an empty resource table, and onUpgrade drops that table and rebuilds it, which discards
 * its rows. initDatabase has to run before openDatabase. It probes the file by opening it
 * read-only; if that fails, it lets the helper create the file and then overwrites it byte for
 * byte with the asset of the same name. openDatabase then returns a new read-only connection to
 * that file.
 */
package com.braratia.shop.mobile.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 数据库帮助类：创建资源表，从assets复制预置数据库，并以只读方式打开数据库。
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {
  	/**
  	 * Kept so that copyDatabase can reach the app's assets.
  	 */
  	private final Context context;

	public DatabaseOpenHelper(Context context) {
		// Raising this version number makes existing installs run onUpgrade, which drops the
		// resource table.
		super(context, "dzmrshop.db", null, 1);
		this.context = context;
	}


	@Override
	public void onCreate(SQLiteDatabase db) {		
        // _id autoincrements, key and value are text, and position and time are integers.
        String sql = "CREATE TABLE resource (_id INTEGER PRIMARY KEY AUTOINCREMENT, key TEXT, value TEXT, position INTEGER, time INTEGER);";
        db.execSQL(sql);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除资源表
        db.execSQL("DROP TABLE IF EXISTS resource;");
        
        // 创建资源
        onCreate(db);
	}

    /**
     * Creates the database from a pre-existing asset, if the database
     * does not already exist.
     * */
    public void initDatabase() throws IOException {	
        boolean dbExist = databaseExists();
        if(!dbExist){
            // Opening through the helper creates the databases directory and an empty file, so the
            // FileOutputStream in copyDatabase has a place to write; the copy then replaces that
            // file's contents.
            this.getReadableDatabase();
            try {
                copyDatabase();
            } catch (IOException e) {
                // An IOException from the copy surfaces as an Error, not as the IOException this
                // method declares.
                throw new Error("Error copying database");
            }
        }
    }        
	
	/**
     * 检查数据库是否存在
     */	
    private boolean databaseExists(){
        SQLiteDatabase db = null;
        // A missing or unreadable file throws SQLiteException, which is caught and leaves db null.
        // A successful open is closed at once, so the method only reports whether the file could
        // be opened.
        try{
            String myPath = "/data/data/com.braratia.shop.mobile/databases/dzmrshop.db";
            db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }catch(SQLiteException e){
            // 数据库未创建
            e.printStackTrace();
        }
        if(db != null)
            db.close();
        return db != null ? true : false;
    }	
	
	
    /**
     * Copies the database from the local assets-folder to the just
     * created empty database in the system folder, from where it can
     * be accessed and handled. This is done by transfering byte
     * stream.
     * */
    private void copyDatabase() throws IOException{
        InputStream myInput = this.context.getAssets().open("dzmrshop.db");
        // The same hard-coded path appears in databaseExists and openDatabase, so all three must
        // change together.
        OutputStream myOutput = new FileOutputStream("/data/data/com.braratia.shop.mobile/databases/dzmrshop.db");
        byte[] buffer = new byte[1024];
        int length;
        try {
            // read returns -1 at end of stream. A 2500-byte asset is written as chunks of 1024,
            // 1024 and 452.
            while((length = myInput.read(buffer))>0){
                    myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
        } finally {
            // Both streams are closed even when a read or write throws.
            myOutput.close();
            myInput.close();
        }
    }	
     
    public SQLiteDatabase openDatabase() throws SQLException{
        String myPath = "/data/data/com.braratia.shop.mobile/databases/dzmrshop.db";
        // Each call opens a new read-only connection, and any write through it throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        return db;
    }        	
}

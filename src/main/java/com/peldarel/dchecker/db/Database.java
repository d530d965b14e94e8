/*
 * Wraps one SQLite table of record-file entries behind an SQLiteOpenHelper. The constructor only
 * builds the helper. Every read or write method first calls open(), which stores the helper's
 * writable database in db, so callers need not open first. The methods that return a Cursor leave
 * the caller to close it, while the count method closes its own.
 */
package com.peldarel.dchecker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteManager
 */
@SuppressWarnings("ALL")
public class Database {

    private static final String DB_NAME = "com.peldarel.dchecker.db";
    private static final String TBL_PLAY_INFO = "play_info";
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file. It calls
     * onUpgrade when the stored version is lower.
     */
    private static final int DB_VERSION = 7;
    /**
     * Schema run by onCreate. _id is the autoincrement key that the by-id methods match with
     * _id=?.
     */
    private static final String CREATE_TBL_PLAY_INFO =
            "create table play_info(_id integer primary key autoincrement, customer_id varchar(200), customer_name varchar(200), record_file_name varchar(200), record_date varchar(100), mail_send_date[100], mail_send_status varchar(10), model_name varchar(100), system_name varchar(100)"
                    + ")";
    private final Context context;
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    /**
     * 构造函数
     **/
    public Database(Context ctx) {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }

    /**
     * 開く
     */
    public Database open() throws SQLException {
        // On its first call, getWritableDatabase creates or upgrades the file through onCreate or
        // onUpgrade. Later calls return the cached database, so repeated open() calls are cheap.
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * 閉じる
     */
    public void close() {
        // Closing the helper also closes its cached database. db keeps its reference, so isOpen()
        // then returns false, and a later open() reopens the database through the helper.
        if (DBHelper != null && db != null) {
            DBHelper.close();
        }
    }


    /**
     * whether the database is open
     */
    public boolean isOpen() {
        if (db != null) {
            return db.isOpen();
        } else {
            return false;
        }
    }

    /**
     * delete all data
     */
    public boolean deletePlayInfo() {
        open();
        // The always-true where clause removes every row. The result is true only if at least one
        // row was deleted, so an empty table returns false.
        return db.delete(TBL_PLAY_INFO, "1=1", new String[]{}) > 0;
    }


    /**
     * insert log file
     *
     * @param values log file data
     * @return result inserted _id
     */
    public long insertPlayInfo(ContentValues values) {
        open();
        // Returns the new row's _id, or -1 when the insert fails, as SQLiteDatabase.insert does.
        return db.insert(TBL_PLAY_INFO, null, values);
    }

    /**
     * update log file by id
     */
    public boolean updatePlayInfoById(ContentValues values, String id) {
        open();
        // Returns false when no row has this id, because update then reports 0 rows changed.
        return db.update(TBL_PLAY_INFO, values, "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * delete file by id
     *
     * @param id log file id
     */
    public boolean delPlayInfoById(int id) {
        open();
        return db.delete(TBL_PLAY_INFO, "_id=?", new String[]{String.valueOf(id)}) > 0;
    }

    /**
     * select log file by id
     *
     * @param _id log file id
     */
    public Cursor getPlayInfoById(int _id) {
        open();
        return db.rawQuery("select * from " + TBL_PLAY_INFO + " where _id=? order by _id desc", new String[]{String.valueOf(_id)});
    }

    /**
     * get info by customer id
     *
     * @param customer_id   log file customer id
     * @param record_file_name file name
     */
    public Cursor getPlayInfoById(String customer_id, String record_file_name) {
        open();
        // Runs the same query as getPlayInfoByCustomerId, so either method returns the same rows.
        return db.rawQuery("select * from " + TBL_PLAY_INFO + " where customer_id= ? and record_file_name = ?", new String[]{customer_id, record_file_name});
    }

    /**
     * select all data
     */
    public Cursor getPlayInfoList() {
        open();
        return db.rawQuery("select * from " + TBL_PLAY_INFO + "  where 1=1", new String[]{});
    }

    public int getPlayInfoCountById(String duplicateId, String customer_id, String record_file_name) {
        open();
        // Counts rows that share customer_id and record_file_name but have a different _id. For
        // example, when saving record 5, passing "5" returns 0 if only record 5 uses that pair.
        Cursor cursor = db.rawQuery("select count(*) from " + TBL_PLAY_INFO + "  where _id !=? and customer_id=? and record_file_name = ?", new String[]{duplicateId, customer_id, record_file_name});
        // count(*) always yields exactly one row, so a single moveToNext positions the cursor on
        // it.
        cursor.moveToNext();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * get log by customer id
     *
     * @param cstId customer id
     * @param recordFileName record file name
     */
    public Cursor getPlayInfoByCustomerId(String cstId, String recordFileName) {
        open();
        return db.rawQuery("select * from " + TBL_PLAY_INFO + "  where customer_id=? and record_file_name = ?", new String[]{cstId, recordFileName});
    }

    /**
     * SQLite Open Helper
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(CREATE_TBL_PLAY_INFO);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS log_datalabel");
        }
    }

}

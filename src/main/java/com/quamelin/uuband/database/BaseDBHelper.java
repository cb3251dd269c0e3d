/*
 * Abstract SQLiteOpenHelper base that sets how the schema changes and offers thin data-access
 * wrappers. Subclasses supply createTable and dropTable. onCreate calls createTable, and any
 * version change, up or down, drops the tables and builds them again, so stored rows are lost.
 * Each wrapper asks the helper for the writable or readable database and passes its arguments
 * straight to SQLiteDatabase.
 */
package com.quamelin.uuband.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public abstract class BaseDBHelper extends SQLiteOpenHelper {

    public BaseDBHelper(Context context, String dbName, int version) {
        super(context, dbName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db);
    }

    @SuppressLint("Override")
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion){
        Log.d("BaseDBHelper", "onDowngrade::: oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        if (oldVersion != newVersion) {
            // Drop comes before create because a create using IF NOT EXISTS would otherwise keep
            // the old table and its old columns.
            dropTable(db);
            createTable(db);
        }
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("BaseDBHelper", "onUpgrade::: oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        if (oldVersion != newVersion) {
            // Same drop-then-create order as on downgrade, so an upgrade also discards every
            // existing row.
            dropTable(db);
            createTable(db);
        }
    }

    /**
     * 创建表
     */
    public abstract void createTable(SQLiteDatabase db);

    /**
     * 删除表
     */
    public abstract void dropTable(SQLiteDatabase db);

    /**
     * 插入单条数据
     */
    public long insert(String table_name, String nullColumnHack, ContentValues values) throws SQLiteException{
        SQLiteDatabase db = this.getWritableDatabase();
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        return db.insert(table_name, nullColumnHack, values);
    }

    /**
     * 更新数据
     */
    public int update(String table_name, ContentValues values, String whereClause, String[] whereArgs) throws SQLiteException{
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows changed, which is 0 when nothing matches.
        return db.update(table_name, values, whereClause, whereArgs);
    }

    /**
     * insert数据 存在则全部换掉
     */
    public long replace(String table, String nullColumnHack, ContentValues initialValues) throws SQLiteException{
        SQLiteDatabase db = this.getWritableDatabase();

        // Runs an INSERT OR REPLACE: a row that clashes on a unique or primary key is removed and
        // the new values are inserted. Returns the row id, or -1 on failure.
        return db.replace(table, nullColumnHack, initialValues);
    }

    /**
     * 删除数据
     */
    public int delete(String table_name, String whereClause, String[] whereArgs) throws SQLiteException{
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted. A null whereClause deletes every row in the table.
        return db.delete(table_name, whereClause, whereArgs);
    }

    /**
     * 插询记录
     */
    public Cursor query(String table_name, String[] columns, String selection, String[] selectionArgs, String groupby, String having, String orderby) throws SQLiteException{
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns an open Cursor that the caller must close.
        return db.query(table_name, columns, selection, selectionArgs, groupby, having, orderby);
    }

    /**
     * 插询记录
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) throws SQLiteException {
        SQLiteDatabase db = this.getReadableDatabase();
        // Each ? in sql is bound in order to selectionArgs.
        return db.rawQuery(sql, selectionArgs);
    }

}

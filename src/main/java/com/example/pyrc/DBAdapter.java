/*
 * Wraps one SQLite table, appinfo in appsqlite.db, whose rows hold an autoincrement _id and a
 * non-null bianhao text column, and converts rows to People objects. Callers must call open before
 * any insert, query, update or delete, because those all use the db field that open sets. close
 * releases that field and sets it back to null.
 */
package com.example.pyrc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

public class DBAdapter {

    public static final String KEY_BIANHAO = "bianhao";

    public static final String KEY_ID = "_id";
    private static final String DB_TABLE = "appinfo";
    private static final String DB_NAME = "appsqlite.db";
    private static final int DB_VERSION = 1;

    private DBOpenHelper dbOpenHelper;
    private SQLiteDatabase db;
    private final Context context;

    public DBAdapter(Context _context) {
        this.context = _context;
    }

    public void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    public void open() throws SQLiteException {
        dbOpenHelper = new DBOpenHelper(context, DB_NAME, null, DB_VERSION);
        try {
            // Falls back to getReadableDatabase if getWritableDatabase throws. A second failure
            // propagates as the declared SQLiteException.
            db = dbOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbOpenHelper.getReadableDatabase();
        }
    }

    public long insert(People people) {
        ContentValues v = new ContentValues();
        v.put(KEY_BIANHAO, people.bianhao);
        // Returns the new row id, or -1 if SQLite rejects the row, for example when bianhao is
        // null under the not null constraint.
        return db.insert(DB_TABLE, null, v);
    }

    public People[] queryAllData() {
        Cursor c = db.query(
                DB_TABLE,
                new String[]{KEY_ID, KEY_BIANHAO},
                null, null, null, null, null);

        return ConvertToPeople(c);
    }

    /**
     * The filter is on the primary key, so at most one row matches and the desc ordering has no
     * effect. The result is a one-element array or null.
     */
    public People[] queryOneData(long id) {
        Cursor c = db.query(
                DB_TABLE,
                new String[]{KEY_ID, KEY_BIANHAO},
                KEY_ID + "=?", new String[]{String.valueOf(id)}, null, null, KEY_ID + " desc");

        return ConvertToPeople(c);
    }

    /**
     * Returns null rather than an empty array when the cursor has no rows, so callers must check
     * for null. The cursor is closed on both return paths.
     */
    private People[] ConvertToPeople(Cursor cursor) {
        int resultCounts = cursor.getCount();
        if (resultCounts == 0 || !cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        People[] peoples = new People[resultCounts];
        for (int i = 0; i < resultCounts; i++) {
            peoples[i] = new People();
            // Column 0 is _id because both queries list KEY_ID first in their projection.
            peoples[i].ID = cursor.getInt(0);
            peoples[i].bianhao = cursor.getString(cursor.getColumnIndex(KEY_BIANHAO));

            cursor.moveToNext();
        }
        cursor.close();
        return peoples;
    }

    public long deleteAllData() {
        return db.delete(DB_TABLE, null, null);
    }

    public long deleteOneData(long id) {
        // The where clause is built by concatenating a long, so it is always a numeric comparison
        // on _id. Returns the number of rows deleted, which is 0 when none match.
        return db.delete(DB_TABLE, KEY_ID + "=" + id, null);
    }

    public long updateOneData(long id, People people) {
        ContentValues args = new ContentValues();
        args.put(KEY_BIANHAO, people.bianhao);
        // Returns the number of rows updated, which is 0 when no row has that id.
        return db.update(DB_TABLE, args, KEY_ID + "=" + id, null);
    }

    private static class DBOpenHelper extends SQLiteOpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        /**
         * The table is created the first time the database file is opened through this helper.
         */
        private static final String DB_CREATE = "create table " +
                DB_TABLE + " (" + KEY_ID + " integer primary key autoincrement, "
                + KEY_BIANHAO + " text not null);";

        @Override
        public void onCreate(SQLiteDatabase _db) {
            _db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
            // Any version change drops the table and all its rows before recreating it. This runs
            // only when DB_VERSION is raised above the version of an installed database.
            _db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
            onCreate(_db);
        }
    }
}

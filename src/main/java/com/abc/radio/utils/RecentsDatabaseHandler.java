/*
 * Stores recently played radio stations in a local SQLite table and reads them back as ItemRadio
 * objects, either newest first or filtered by station id. Each public method gets a writable
 * database, runs one insert, query or delete, and closes the database again before returning.
 * Adding the same station twice stores two rows, and RemoveFav deletes all of them at once. The
 * nested enum keeps a single helper and one writable connection, opened by init and released by
 * closeDatabase, with a flag that tracks whether that connection is open.
 */
package com.abc.radio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.abc.radio.models.ItemRadio;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class RecentsDatabaseHandler extends SQLiteOpenHelper {

    // Your database name
    private static final String DATABASE_NAME = "your_radio_app_db_recent";
    private static final int DATABASE_VERSION = 1;
    // Table name
    private static final String TABLE_NAME = "tbl_radio_recents";
    /**
     * Declared INTEGER PRIMARY KEY, so SQLite fills it with a rowid that grows with each insert;
     * getAllData sorts on it to put the latest play first.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_RADIO_ID = "radio_id";
    private static final String KEY_RADIO_NAME = "radio_name";
    private static final String KEY_RADIO_IMAGE = "radio_image";
    private static final String KEY_RADIO_URL = "radio_url";
    private static final String KEY_RADIO_CATEGORY_NAME = "category_name";

    public RecentsDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here fixes the cursor indexes 0 to 5 that the read methods pass to
        // getString, so adding or reordering columns means updating those indexes too.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                + KEY_ID + " INTEGER PRIMARY KEY," +
                KEY_RADIO_ID + " TEXT," +
                KEY_RADIO_NAME + " TEXT," +
                KEY_RADIO_IMAGE + " TEXT," +
                KEY_RADIO_URL + " TEXT," +
                KEY_RADIO_CATEGORY_NAME + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards every stored recent and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    /**
     * Nothing checks for an existing row, so playing one station twice leaves two rows with
     * different ids.
     */
    public void AddtoRecents(ItemRadio recentRadio) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_RADIO_ID, recentRadio.getRadio_id());
        values.put(KEY_RADIO_NAME, recentRadio.getRadio_name());
        values.put(KEY_RADIO_IMAGE, recentRadio.getRadio_image());
        values.put(KEY_RADIO_URL, recentRadio.getRadio_url());
        values.put(KEY_RADIO_CATEGORY_NAME, recentRadio.getCategory_name());
        // The id column is left out of the values so SQLite assigns it.
        db.insert(TABLE_NAME, null, values);
        db.close(); // Closing database connection
    }



    public List<ItemRadio> getAllData() {
        List<ItemRadio> list = new ArrayList<>();
        // With descending order, rows inserted with ids 1, 2 and 3 come back as 3, 2, 1.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY " + KEY_ID + " DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                ItemRadio recentRadio = new ItemRadio();
                // Reading the integer key with getString gives its text form, for example "3".
                recentRadio.setId(cursor.getString(0));
                recentRadio.setRadio_id(cursor.getString(1));
                recentRadio.setRadio_name(cursor.getString(2));
                recentRadio.setRadio_image(cursor.getString(3));
                recentRadio.setRadio_url(cursor.getString(4));
                recentRadio.setCategory_name(cursor.getString(5));
                list.add(recentRadio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    // Get the recent records for a radio id
    public List<ItemRadio> getRecentsRow(String radio_id) {
        List<ItemRadio> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " " +
                "WHERE radio_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The id is bound as a query argument rather than joined into the SQL text; with no
        // matching row the method returns an empty list.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(radio_id)});
        if (cursor.moveToFirst()) {
            do {
                ItemRadio recentRadio = new ItemRadio();
                recentRadio.setId(cursor.getString(0));
                recentRadio.setRadio_id(cursor.getString(1));
                recentRadio.setRadio_name(cursor.getString(2));
                recentRadio.setRadio_image(cursor.getString(3));
                recentRadio.setRadio_url(cursor.getString(4));
                recentRadio.setCategory_name(cursor.getString(5));
                list.add(recentRadio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Matches on radio_id alone and ignores the item's own id, so every duplicate row for that
     * station is removed.
     */
    public void RemoveFav(ItemRadio recentRadio) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, KEY_RADIO_ID + " = ?",
                new String[]{String.valueOf(recentRadio.getRadio_id())});
        db.close();
    }

    /**
     * Returns true as soon as one or more rows carry the id; the number of matches beyond that is
     * not used.
     */
    public Boolean checkFav(String radioId) {
        Boolean chk = false;
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + KEY_RADIO_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(radioId)});
        if (cursor != null && cursor.getCount() > 0) {
            chk = true;
        }
        cursor.close();
        db.close();
        return chk;
    }

    /**
     * A single enum constant gives one shared instance for the whole process.
     */
    public enum DatabaseManager {

        INSTANCE;

        /**
         * Each call creates a new helper, but a connection is opened only while isDbClosed is
         * true, so a call made while already open leaves db unchanged.
         */
        public void init(Context context) {
            dbHelper = new RecentsDatabaseHandler(context);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        private SQLiteDatabase db;
        RecentsDatabaseHandler dbHelper;
        /**
         * Starts true so that the first init opens the connection.
         */
        private boolean isDbClosed = true;

        public boolean isDatabaseClosed() {
            return this.isDbClosed;
        }

        /**
         * Setting the flag before closing makes a second call do nothing; the connection is closed
         * first, then the helper.
         */
        public void closeDatabase() {
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }
    }
}

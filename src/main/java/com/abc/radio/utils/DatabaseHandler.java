/*
 * Stores favorite radio stations (radio id, name, image, URL and category) in the SQLite table
 * tbl_radio_favorite and returns them as ItemRadio objects. Favorites are inserted one at a time,
 * listed newest first, fetched or removed by radio id, and tested for membership with checkFav.
 * The nested DatabaseManager enum holds one shared connection, opened by init and released by
 * closeDatabase.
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

/**
 * SQLite helper for favorites, kept in its own database file, separate from tbl_radio_all. Each
 * method opens the database and closes its cursor, and every method except checkFav closes the
 * database.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * Raising this makes SQLiteOpenHelper run onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "your_radio_app_db_fav";
    private static final String TABLE_NAME = "tbl_radio_favorite";
    private static final String KEY_ID = "id";
    private static final String KEY_RADIO_ID = "radio_id";
    private static final String KEY_RADIO_NAME = "radio_name";
    private static final String KEY_RADIO_IMAGE = "radio_image";
    private static final String KEY_RADIO_URL = "radio_url";
    private static final String KEY_RADIO_CATEGORY_NAME = "category_name";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // The INTEGER PRIMARY KEY id is the SQLite rowid, so inserts number themselves in
        // increasing order; nothing stops two rows from sharing a radio_id.
        db.execSQL("CREATE TABLE tbl_radio_favorite(id INTEGER PRIMARY KEY,radio_id TEXT,radio_name TEXT,radio_image TEXT,radio_url TEXT,category_name TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change throws away every saved favorite and leaves an empty table instead of
        // migrating the old rows.
        db.execSQL("DROP TABLE IF EXISTS tbl_radio_favorite");
        onCreate(db);
    }

    /**
     * The id column is omitted so SQLite assigns it. The station is inserted even if its radio_id
     * is already stored, which produces a duplicate favorite.
     */
    public void AddtoFavorite(ItemRadio favourite) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_RADIO_ID, favourite.getRadio_id());
        values.put(KEY_RADIO_NAME, favourite.getRadio_name());
        values.put(KEY_RADIO_IMAGE, favourite.getRadio_image());
        values.put(KEY_RADIO_URL, favourite.getRadio_url());
        values.put(KEY_RADIO_CATEGORY_NAME, favourite.getCategory_name());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public List<ItemRadio> getAllData() {
        List<ItemRadio> list = new ArrayList<>();
        ItemRadio favourite;
        SQLiteDatabase db = this.getWritableDatabase();
        // The getString indexes 0 to 5 follow the CREATE TABLE column order that SELECT * returns.
        // ORDER BY id DESC lists the newest favorite first.
        Cursor cursor = db.rawQuery("SELECT  * FROM tbl_radio_favorite ORDER BY id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                favourite = new ItemRadio();
                favourite.setId(cursor.getString(0));
                favourite.setRadio_id(cursor.getString(1));
                favourite.setRadio_name(cursor.getString(2));
                favourite.setRadio_image(cursor.getString(3));
                favourite.setRadio_url(cursor.getString(4));
                favourite.setCategory_name(cursor.getString(5));
                list.add(favourite);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Yields all rows with this radio_id, which can be several because duplicates are possible, or
     * an empty list.
     */
    public List<ItemRadio> getFavRow(String p_id) {
        List<ItemRadio> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM tbl_radio_favorite WHERE radio_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // A null p_id becomes the string "null" through String.valueOf, so it matches only a
        // radio_id literally stored as "null".
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(p_id)});
        if (c.moveToFirst()) {
            do {
                ItemRadio data = new ItemRadio();
                data.setId(c.getString(0));
                data.setRadio_id(c.getString(1));
                data.setRadio_name(c.getString(2));
                data.setRadio_image(c.getString(3));
                data.setRadio_url(c.getString(4));
                data.setCategory_name(c.getString(5));
                list.add(data);
            } while (c.moveToNext());
        }
        c.close();
        db.close();
        return list;
    }

    public void RemoveFav(ItemRadio favourite) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every favorite with this radio_id at once, duplicates included.
        db.delete(TABLE_NAME, KEY_RADIO_ID + " = ?",
                new String[]{String.valueOf(favourite.getRadio_id())});
        db.close();
    }

    /**
     * True when any row has this radio_id. The cursor is closed by try-with-resources even if
     * getCount throws.
     */
    public Boolean checkFav(String id) {
        String selectQuery = "SELECT * FROM tbl_radio_favorite WHERE radio_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)})) {
            return c != null && c.getCount() > 0;
        }
    }

    /**
     * Enum singleton: the one INSTANCE is shared by every caller, and with it the helper, the
     * connection and the closed flag.
     */
    public enum DatabaseManager {
        INSTANCE;
        DatabaseHandler dbHelper;
        private boolean isDbClosed = true;
        private SQLiteDatabase db;

        /**
         * A new helper is built on each call, but the database is opened only when the flag says
         * closed, so a repeated init keeps the connection it already has.
         */
        public void init(Context pContext) {
            dbHelper = new DatabaseHandler(pContext);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        /**
         * Has no effect unless init opened a connection. The flag is set first so that the next
         * init reopens.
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

/*
 * Stores radio station rows (radio id, name, image, URL and category) in the SQLite table
 * tbl_radio_all and reads them back as ItemRadio objects. Rows are inserted one at a time, listed
 * newest first, looked up and deleted by radio id, and tested for existence. The nested
 * DatabaseManager enum keeps one shared connection that init opens and closeDatabase closes.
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
 * SQLite helper for tbl_radio_all. Each method opens the database and closes its cursor, and every
 * method except checkFav closes the database before returning.
 */
public class AllRadioDatabaseHandler extends SQLiteOpenHelper {
    /**
     * Changing this makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "your_all_radio_app_db";
    private static final String TABLE_NAME = "tbl_radio_all";
    private static final String KEY_ID = "id";
    private static final String KEY_RADIO_ID = "radio_id";
    private static final String KEY_RADIO_NAME = "radio_name";
    private static final String KEY_RADIO_IMAGE = "radio_image";
    private static final String KEY_RADIO_URL = "radio_url";
    private static final String KEY_RADIO_CATEGORY_NAME = "category_name";

    public AllRadioDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the SQLite rowid, so each insert gets a new increasing id
        // on its own; radio_id has no uniqueness constraint.
        db.execSQL("CREATE TABLE tbl_radio_all(id INTEGER PRIMARY KEY,radio_id TEXT,radio_name TEXT,radio_image TEXT,radio_url TEXT,category_name TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row instead of migrating it, then recreates an
        // empty table.
        db.execSQL("DROP TABLE IF EXISTS tbl_radio_all");
        onCreate(db);
    }

    /**
     * id is left out of the values so SQLite assigns it. No check is made for an existing
     * radio_id, so adding the same station twice stores two rows.
     */
    public void AddtoFavorite(ItemRadio radio) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_RADIO_ID, radio.getRadio_id());
        values.put(KEY_RADIO_NAME, radio.getRadio_name());
        values.put(KEY_RADIO_IMAGE, radio.getRadio_image());
        values.put(KEY_RADIO_URL, radio.getRadio_url());
        values.put(KEY_RADIO_CATEGORY_NAME, radio.getCategory_name());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    public List<ItemRadio> getAllData() {
        List<ItemRadio> list = new ArrayList<>();
        ItemRadio radio;
        SQLiteDatabase db = this.getWritableDatabase();
        // The column indexes 0 to 5 below rely on SELECT * returning columns in CREATE TABLE
        // order. ORDER BY id DESC puts the most recently inserted row first.
        Cursor cursor = db.rawQuery("SELECT  * FROM tbl_radio_all ORDER BY id DESC", null);
        if (cursor.moveToFirst()) {
            do {
                radio = new ItemRadio();
                radio.setId(cursor.getString(0));
                radio.setRadio_id(cursor.getString(1));
                radio.setRadio_name(cursor.getString(2));
                radio.setRadio_image(cursor.getString(3));
                radio.setRadio_url(cursor.getString(4));
                radio.setCategory_name(cursor.getString(5));
                list.add(radio);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Returns every row with this radio_id, which can be more than one since duplicates are
     * allowed, or an empty list when none match.
     */
    public List<ItemRadio> getFavRow(String p_id) {
        List<ItemRadio> list = new ArrayList<>();
        String selectQuery = "SELECT * FROM tbl_radio_all WHERE radio_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null p_id into the text "null", which matches only a radio_id
        // stored as that literal text.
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

    public void RemoveFav(ItemRadio radio) {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row sharing this radio_id, so duplicate entries go away together.
        db.delete(TABLE_NAME, KEY_RADIO_ID + " = ?",
                new String[]{String.valueOf(radio.getRadio_id())});
        db.close();
    }

    /**
     * Returns true when at least one row matches. try-with-resources closes the cursor even if
     * getCount throws.
     */
    public Boolean checkFav(String id) {
        String selectQuery = "SELECT * FROM tbl_radio_all WHERE radio_id = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        try (Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(id)})) {
            return c != null && c.getCount() > 0;
        }
    }

    /**
     * Enum singleton: INSTANCE exists once per class loader, so every caller shares dbHelper,
     * isDbClosed and db.
     */
    public enum DatabaseManager {
        INSTANCE;
        AllRadioDatabaseHandler dbHelper;
        private boolean isDbClosed = true;
        private SQLiteDatabase db;

        /**
         * dbHelper is replaced on every call, but a connection is opened only while marked closed,
         * so calling init again without closeDatabase keeps the existing connection.
         */
        public void init(Context pContext) {
            dbHelper = new AllRadioDatabaseHandler(pContext);
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        /**
         * Does nothing unless init opened a connection. Setting the flag first means a later init
         * opens a fresh connection.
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

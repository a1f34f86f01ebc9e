/*
 * Keeps the names of favourite live channels in a one-column SQLite table, which SQLiteOpenHelper
 * opens on the first read or write. Names come back in the order they were added. Adding a name
 * twice stores two rows, and removing a name deletes every row that holds it.
 */
package com.rallerel.softboxiptv;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

/**
 * SQLite store of the names of the favourite live channels.
 */
public class FavouriteDB extends SQLiteOpenHelper {

    private static final String TABLE = "favourites";

    public FavouriteDB(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards the stored favourites and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * The stored names in the order they were added.
     */
    public Vector<String> allChannels() {
        Vector<String> names = new Vector<String>();
        // Ordering by the implicit rowid returns the names in the order addChannel inserted them.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"},
                null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return names;
    }

    public void addChannel(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void removeChannel(String name) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{name});
    }
}

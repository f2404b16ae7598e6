/*
 * Keeps the user's bookcase in a SQLite table. SQLiteOpenHelper creates the table on first open,
 * addBookCaseBook appends one row of thirteen text columns, and selectAllBookCaseBook reads back
 * each row's book id and zip version, optionally filtered by user.
 */
package com.renmelin.kxx.single.control.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renmelin.kxx.single.model.entity.read.BookCaseItemModle;

import java.util.ArrayList;

public class ReadBookDBTools extends SQLiteOpenHelper {

    public ReadBookDBTools(Context context) {
        // Database version 1; onUpgrade is empty, so raising the version would leave the schema
        // unchanged.
        super(context, "read_book.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table bookcase (user_id text, book_id text, book_name text, c4 text, c5 text, c6 text, c7 text, subject_id text, version text, c10 text, subject_name text, zipVersion text, c13 text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addBookCaseBook(String... values) {
        // Values bind by position to the thirteen columns in declaration order, so their count
        // must match the placeholders; the table has no key, so a repeated book adds another row.
        getWritableDatabase().execSQL("insert into bookcase values (?,?,?,?,?,?,?,?,?,?,?,?,?)", values);
    }

    public ArrayList<BookCaseItemModle> selectAllBookCaseBook(String userId) {
        ArrayList<BookCaseItemModle> items = new ArrayList<>();
        String sql = "select book_id, zipVersion from bookcase";
        // A null userId drops the where clause and returns every row; any other value, including
        // an empty string, matches only that exact user_id.
        try (Cursor cursor = getReadableDatabase().rawQuery(userId == null ? sql : sql + " where user_id = ?", userId == null ? null : new String[]{userId})) {
            while (cursor.moveToNext()) {
                BookCaseItemModle item = new BookCaseItemModle();
                // Column indexes follow the select list, not the table: 0 is book_id and 1 is
                // zipVersion.
                item.book_id = cursor.getString(0);
                item.zipVersion = cursor.getString(1);
                items.add(item);
            }
        }
        return items;
    }
}

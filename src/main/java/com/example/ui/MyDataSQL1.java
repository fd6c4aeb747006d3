/*
 * Opens a SQLite database through SQLiteOpenHelper and, on first creation, makes the trues table
 * with an autoincrement id and text name and true columns.
 */
package com.example.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class MyDataSQL1 extends SQLiteOpenHelper {
    public static final String CREAT_STUDENT = "create table trues(id integer primary key autoincrement,name text,true text)";
    private Context mContext;
    public MyDataSQL1(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when the helper creates the database file; the toast then confirms it.
        db.execSQL(CREAT_STUDENT);
        Toast.makeText(mContext, "Create succeded", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

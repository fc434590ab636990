package com.nordalix.QueOpinas.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store that keeps the current user as a single JSON string in the "user" column.
 */
public class DbHandler extends SQLiteOpenHelper {

    //region DECLARE DATABASES NAME TABLE COLUMNS ETC
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "usersdb";
    private static final String TABLE_Users = "user";
    private static final String KEY_NAME = "user";
    private static final String KEY_ID = "id";
    //endregion

    //region CREATE CONSTRUCTOR
    public DbHandler(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }
    //endregion

    //region CREATE USERS TABLE
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE_Users = "CREATE TABLE " + TABLE_Users + "(" +
                KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_NAME + " TEXT" + " )";
        sqLiteDatabase.execSQL(CREATE_TABLE_Users);

    }

    //endregion

    //region UPGRADE DATABASE BY DROPPING AND RECREATING THE TABLE
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Any version change discards the stored user instead of migrating it.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_Users);

        // Create tables again
        onCreate(sqLiteDatabase);
    }

    //endregion

    //region INSERT DATA INTO USERS

    public void insertUserDetails(String json) {
        // Clearing first keeps the table at one row, so selectUser reads the row inserted here.
        DeleteUser();
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // The column name is written literally and must stay equal to KEY_NAME.
        values.put("user", json );
        db.insert(TABLE_Users, null, values);
        db.close();
    }

    //endregion

    //region SELECT USER DATA FROM USERS
    public String selectUser() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Takes the lowest id, which with a single row is simply that row.
        Cursor Cursor = db.rawQuery("SELECT * FROM " + TABLE_Users + "  order by id asc limit 1", null);


        Cursor.moveToNext();
        // On an empty table the cursor has no row, getString throws, and null is returned.
        try {
            String user = Cursor.getString(Cursor.getColumnIndex("user"));
            Cursor.close();
            db.close();
            return user;
        }catch (Exception e){Cursor.close(); db.close(); return null;}

    }
    //endregion

    //region SELECT ALL USER DATA (THE ID IS NOT USED)
    public Cursor GetUserByUserId(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_Users;
        // The caller owns the returned cursor and must close it.
        return db.rawQuery(selectQuery, null);
    }
    //endregion

    //region DELETE ALL USERS DATA
    public void DeleteUser() {
        // Empties the table by dropping and recreating it through onUpgrade rather than deleting
        // rows.
        SQLiteDatabase db = this.getWritableDatabase();

        // Drop and create tables again
        onUpgrade(db, 0, 1);
        db.close();

    }

    //endregion
}

/*
 * Wraps a prebuilt SQLite file, names.db in the app's database directory, and runs queries on a
 * table named Names. openDatabase keeps one read-write connection in mDatabase, and every query
 * and the favourite update use that field, so callers must open before any call and close
 * afterwards. Because onCreate and onUpgrade are empty, the helper never builds or migrates the
 * schema; the file must already hold the table. Queries return every column, and callers read the
 * cursors by column position.
 */
package com.ixvarel.islamicnames;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DBNAME = "names.db";
    public static final String DBLOCATION = "/data/data/com.ixvarel.islamicnames/databases/";
    private Context mContext;
    private SQLiteDatabase mDatabase;

    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.mContext = context;
    }
        /**
         * This runs only for connections the helper opens itself through getReadableDatabase or
         * getWritableDatabase, not for the one openDatabase opens directly.
         */
        @Override
        public void onOpen (SQLiteDatabase db) {
        super.onOpen(db);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            db.disableWriteAheadLogging();
        }
    }

    /**
     * Left empty, so no table is ever created here and the queries depend on the file already
     * having Names.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * If the file is missing, opening with OPEN_READWRITE and no create flag throws instead of
     * creating an empty database.
     */
    public void openDatabase() {
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * mDatabase stays non-null after close; openDatabase then sees isOpen() false and reopens, so
     * open/close pairs can repeat.
     */
    public void closeDatabase() {
        if(mDatabase!=null) {
            mDatabase.close();

        }
    }

        public Cursor getNames(String prefix,int gender)
        {

            // The name is a prefix match, so "Ab" becomes "Ab%". An empty prefix matches every name
            // of that gender, and any % or _ inside prefix also acts as a wildcard.
            return mDatabase.rawQuery("Select * from Names where Name like ? and Gender=?", new String[]{prefix+"%", Integer.toString(gender)});
        }

    public Cursor getNames(int gender)
    {
        return mDatabase.rawQuery("Select * from Names where Gender ='"+gender+"'",null);
    }

    /**
     * Callers take only the first row, so the id must match a row for them to read data.
     */
    public Cursor getDetails(int id)
    {
        return mDatabase.rawQuery("Select * from Names where ID='"+id+"'",null);
    }

    /**
     * The number of rows changed is ignored, so an id that matches nothing is silently a no-op.
     */
    public void updateFav(int id,int fav)
    {
        ContentValues cv=new ContentValues();
        cv.put("Favourite",fav);
        String where="ID=?";
        String []whereArgs={Integer.toString(id)};
        mDatabase.update("Names",cv,where,whereArgs);
    }

    public Cursor getAllNames(int a,int b,int c)
    {
        return mDatabase.rawQuery("Select * from Names where Gender in('"+a+"','"+b+"','"+c+"')",null);
    }

    /**
     * Matches rows flagged 1 in Favourite whose Gender is any of the six codes; order inside IN
     * does not change the result.
     */
    public Cursor getFavourites(int a, int b, int c, int d, int e, int f)
    {
        return mDatabase.rawQuery("Select * from Names where Favourite= 1 and Gender in('"+a+"','"+b+"','"+c+"','"+d+"','"+f+"','"+e+"')",null);
    }


}

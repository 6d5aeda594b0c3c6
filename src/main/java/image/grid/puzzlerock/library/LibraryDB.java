/*
 * Local store of the library list, so screens can show sections and pick random images without the
 * network. Rows are added one at a time with addNewinlibrary, read in full or by category into
 * dbmodallibrary objects through tolist, and removed with emptylibrary. SQLiteOpenHelper creates
 * the table the first time the database is opened.
 */
package image.grid.puzzlerock.library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * SQLite copy of the server's library list: one row per library image with its category (the
 * section, "page1".."page7").
 */
public class LibraryDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "librarydb";

    /**
     * Raising this number makes onUpgrade drop the table and every stored row before creating it
     * again.
     */
    private static final int DB_VERSION = 1;

    private static final String TABLE_NAME = "librarytable";

    private static final String ID_COL = "id";

    private static final String CATEGORY = "category";

    // image name without extension
    private static final String IMAGE = "image";


    public LibraryDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String query = "CREATE TABLE " + TABLE_NAME + " ("
                + ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CATEGORY + " TEXT, "
                + IMAGE + " TEXT)";

        db.execSQL(query);
    }

    /**
     * No migration takes place: old rows are discarded, so the list has to be stored again.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }

    public void addNewinlibrary(Context context, String category, String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(CATEGORY, category);
        values.put(IMAGE, image);
        db.insert(TABLE_NAME, null, values);
        // Closed after each insert, so adding many rows opens the database again for each one.
        db.close();
    }

    public ArrayList<dbmodallibrary> fetchlibraryAll() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + ID_COL + ", " + CATEGORY + ", " + IMAGE + " FROM " + TABLE_NAME, null);
        return tolist(cursor);
    }

    public ArrayList<dbmodallibrary> fetchlibrary(String category) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT " + ID_COL + ", " + CATEGORY + ", " + IMAGE + " FROM " + TABLE_NAME
                + " WHERE " + CATEGORY + "=?", new String[]{category});
        return tolist(cursor);
    }

    private ArrayList<dbmodallibrary> tolist(Cursor cursor) {
        ArrayList<dbmodallibrary> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            dbmodallibrary obj = new dbmodallibrary();
            obj.setId(cursor.getInt(0));
            obj.setCategory(cursor.getString(1));
            obj.setImage(cursor.getString(2));
            // Rows read from the table are always real images, never padding cells.
            obj.setBlankspace(false);
            list.add(obj);
        }
        cursor.close();
        return list;
    }

    public void emptylibrary() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row. Because of AUTOINCREMENT, new ids continue from
        // the highest one used and do not start again.
        db.delete(TABLE_NAME, null, null);
    }

    /**
     * One random image name, or "" when the table is empty.
     */
    public String randomimage() {
        SQLiteDatabase db = this.getReadableDatabase();
        // ORDER BY RANDOM() LIMIT 1 gives every row a random sort key and takes the first row.
        Cursor cursor = db.rawQuery("SELECT " + IMAGE + " FROM " + TABLE_NAME + " ORDER BY RANDOM() LIMIT 1", null);
        String image = "";
        if (cursor.moveToNext()) {
            image = cursor.getString(0);
        }
        cursor.close();
        return image;
    }
}

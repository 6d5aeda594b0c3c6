package image.grid.puzzlerock.recent;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * SQLite store of recent image file names. A higher id means a more recent entry.
 */
public class RecentDB extends SQLiteOpenHelper {
    private static final String DB_NAME = "recentdb";

    // below int is our database version
    private static final int DB_VERSION = 1;

    // below variable is for our table name.
    private static final String TABLE_NAME = "recenttable";

    // below variable is for our id column.
    private static final String ID_COL = "id";

    // below variable is for our image name column
    private static final String IMAGENAME = "image";


    public RecentDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // AUTOINCREMENT ids start at 1 and are not reused after deletes.
        String query = "CREATE TABLE " + TABLE_NAME + " ("

                + ID_COL + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + IMAGENAME + " TEXT)" ;


        db.execSQL(query);
    }
    public void addNewiamge(String imgname) {

        // on below line we are creating a variable for
        // our sqlite database and calling writable method
        // as we are writing data in our database.
        SQLiteDatabase db = this.getWritableDatabase();

        // on below line we are creating a
        // variable for content values.
        ContentValues values = new ContentValues();

        // on below line we are passing all values
        // along with its key and value pair.

        values.put(IMAGENAME, imgname);


        // after adding all values we are passing
        // content values to our table.
        db.insert(TABLE_NAME, null, values);

        // at last we are closing our
        // database after adding database.
        db.close();

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Any version change drops every recent row; the cached files are not touched here.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        onCreate(db);
    }
    public ArrayList<dbmodalrecent> fetchrecentimage(Activity activity, boolean israndom) {



        // calling a method to get readable database.
        SQLiteDatabase db = this.getReadableDatabase();

        // on below line we are creating a cursor with query to read data from database.
        ArrayList<dbmodalrecent> imgList = new ArrayList<>();
        // Newest first, by id.
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + "   ORDER BY " +ID_COL+" DESC " , null);

        while (cursor.moveToNext()) {
            dbmodalrecent obj = new dbmodalrecent();
            obj.setId(cursor.getInt(0));
            File file=new File(activity.getCacheDir() + "/" + cursor.getString(1));
            if(file.exists()){

            }else {
                deleterecentimage(""+cursor.getInt(0),cursor.getString(1));
                continue;
            }

            obj.setImagename(cursor.getString(1));
            obj.setAddbtn(false);
            imgList.add(obj);


        }
        cursor.close();


        // israndom shuffles the list. Otherwise it is sorted by id descending, the same order as
        // the query.
        if(israndom){
            // Random is here
            Collections.shuffle(imgList);

        }else {
            Collections.sort(imgList, new Comparator<dbmodalrecent>() {
                @Override
                public int compare(dbmodalrecent o1, dbmodalrecent o2) {
                    // Descending by id: comparing 7 with 3 gives -4, so 7 comes first.
                    return o2.getId()-o1.getId();
                }
            });

        }

        return imgList;
    }

    // gives the image the next highest id so it becomes the most recent entry
    public void updateposition(Activity activity,String imgname) {


        SQLiteDatabase db = this.getWritableDatabase();
        // The new id is one above the current maximum, so with a maximum of 12 the image gets 13
        // and moves to the top.
        int lastid=   getlastid();
        int newid=lastid+1;




        ContentValues values = new ContentValues();

        values.put(ID_COL, newid);


        // on below line we are calling a update method to
        // update our database and passing our values.
        // and we are comparing it with name of our image.
        db.update(TABLE_NAME, values, "image=?", new String[]{imgname});
        db.close();
    }
    /**
     * True when at least one row has exactly this image name.
     */
    public boolean isexist(String imgname) {
        SQLiteDatabase db = this.getReadableDatabase();
        // on below line we are creating a cursor with query to read data from database.
        Cursor cursor = db.rawQuery("SELECT "+ID_COL +" FROM " + TABLE_NAME+" WHERE image=?", new String[]{imgname});
        int a=0;
        while (cursor.moveToNext()) {
            a++;
        }
        if(a>0){
            return true;
        }else {
            return  false;
        }

    }
    /**
     * Returns 0 when the table is empty.
     */
    public int getlastid() {
        SQLiteDatabase db = this.getReadableDatabase();
        // on below line we are creating a cursor with query to read data from database.
        Cursor cursor = db.rawQuery("SELECT "+ID_COL +" FROM " + TABLE_NAME+"   ORDER BY " +ID_COL+" DESC LIMIT 1" , null);
        int lastid=0;
        while (cursor.moveToNext()) {
            lastid=(cursor.getInt(0));

        }
        return lastid;
    }
    public void deleterecentimage(String id, String file){
        SQLiteDatabase db = this.getReadableDatabase();
        // Deletes the row by id, then deletes the file at the given path. File.delete returns
        // false rather than throwing when nothing is there.
        db.delete(TABLE_NAME, ID_COL + " = ? ", new String[]{id});
        try {
            File file1=new File(file);
            file1.delete();
        }catch (Exception e){
            Log.e("tag",e.getMessage());
        }

    }
    /**
     * Removes only the table row and leaves any file in place.
     */
    public void deleterecentimagedb(String id,String filename){
        SQLiteDatabase db = this.getReadableDatabase();
        db.delete(TABLE_NAME, ID_COL + " = ? ", new String[]{id});

    }

    public void deleteall() {
        String startid="0";
        SQLiteDatabase db = this.getReadableDatabase();
        // Every stored id is at least 1, so id > 0 matches all rows. The add tile's id 0 exists
        // only in memory.
        db.delete(TABLE_NAME,ID_COL + " > ? ", new String[]{""+startid});

    }



}

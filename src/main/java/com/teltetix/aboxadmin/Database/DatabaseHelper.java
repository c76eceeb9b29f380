/*
 * Stores notifications in a single local SQLite table and reads them back. addNotification inserts
 * one row, and getAllNotifications returns every row as NotificationModel objects, highest id
 * first. SQLiteOpenHelper runs onCreate on the first open and onUpgrade when DATABASE_VERSION
 * rises; onUpgrade drops the table and rebuilds it, so saved rows do not survive an upgrade. Both
 * methods open the database with getWritableDatabase.
 */
package com.teltetix.aboxadmin.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltetix.aboxadmin.model.NotificationModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME="AttendanceBox";
    /**
     * Raising this number makes the next open call onUpgrade, which deletes every stored
     * notification.
     */
    private static final int DATABASE_VERSION=4;

    private static  final String NOTIFICATION="notification";
    /**
     * Declared INTEGER PRIMARY KEY and never set by addNotification, so SQLite assigns it,
     * normally one more than the current largest id; that is why ORDER BY id DESC lists the newest
     * inserts first.
     */
    private static final String KEY_ID="id";
    private static final String NAME="name";
    private static final String TITLE="title";
    private static final String MESSAGE="message";
    private static final String IMAGE="image";
    private static final String DESC="description";
    private static final String SHORT_DESC="short_description";
    private  static final String PARAMETER="parameter";
    private  static final String USER_ID="user_id";
    private  static final String DATE="date";


    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column positions here are what getAllNotifications reads by index: id 0, title 1,
        // message 2, image 3, description 4, parameter 5, date 6, name 7, user_id 8,
        // short_description 9.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + NOTIFICATION + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + TITLE + " TEXT," + MESSAGE + " TEXT,"
                + IMAGE +" TEXT," + DESC +" TEXT ,"
                + PARAMETER +" TEXT ,"
                + DATE +" TEXT ,"+NAME+" TEXT ,"
                +USER_ID+" TEXT ,"+SHORT_DESC+" TEXT "+")";
        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // The drop must come first: onCreate issues a plain CREATE TABLE, which fails if the table
        // still exists.
        db.execSQL("DROP TABLE IF EXISTS " + NOTIFICATION);
        onCreate(db);

    }
    /**
     * Every argument goes to the column of the same meaning; a null argument is stored as NULL.
     * insert returns the new row id, or -1 on failure, so the result is true only when a row was
     * written.
     */
    public  boolean addNotification(String title,String msg,String image,String desc,String param,String shortdec,String usr_id,String date,String name){
        SQLiteDatabase sqLiteDatabase=getWritableDatabase();
        ContentValues contentValues=new ContentValues();
        contentValues.put(TITLE,title);
        contentValues.put(MESSAGE,msg);
        contentValues.put(IMAGE,image);
        contentValues.put(DESC,desc);
        contentValues.put(PARAMETER,param);
        contentValues.put(SHORT_DESC,shortdec);
        contentValues.put(USER_ID,usr_id);
        contentValues.put(DATE,date);
        contentValues.put(NAME,name);
        return sqLiteDatabase.insert(NOTIFICATION,null,contentValues)>0;
    }
    /**
     * Copies only the id, title, message, image and user_id columns into each model, with the
     * message column going to setDescription; the description, parameter, date, name and
     * short_description columns are read but not used. With no rows, an empty list is returned.
     */
    public ArrayList<NotificationModel> getAllNotifications(){
        ArrayList<NotificationModel>notificationModels=new ArrayList<>();
        String selectquery="SELECT  * FROM "+NOTIFICATION+" ORDER BY "+KEY_ID+" DESC ";
        SQLiteDatabase db=this.getWritableDatabase();
        Cursor cursor=db.rawQuery(selectquery,null);
        try{
            if(cursor.moveToFirst()){
                do{
                    NotificationModel noti=new NotificationModel();
                    noti.setId(cursor.getString(0));
                    noti.setTitle(cursor.getString(1));
                    noti.setDescription(cursor.getString(2));
                    noti.setImage(cursor.getString(3));
                    noti.setUser_id(cursor.getString(8));

                    notificationModels.add(noti); }while (cursor.moveToNext());

            }
        }catch (Exception e){
            // An exception while reading is only printed, and the rows collected so far are still
            // returned.
            e.printStackTrace();
        }
        cursor.close();
        return notificationModels;

    }


}

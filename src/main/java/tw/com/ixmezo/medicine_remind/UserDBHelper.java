/*
 * Stores a medicine-reminder app's data in one SQLite database with three tables: dosing
 * reminders, dose check-ins and relatives. Instance methods open the database through the helper
 * on each read and map every row, by column position, into the holder classes of UserDataContent.
 * Static methods read and write through db_static, the handle that the single-argument constructor
 * opens, so that constructor must run before any of them. Reminders and check-ins have no single
 * natural key: writers find rows by UserID, RemindDate, RemindName and RemindTime together, and
 * that match decides between update and insert.
 */
package tw.com.ixmezo.medicine_remind;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UserDBHelper extends SQLiteOpenHelper {
    // Database Info
    public static final String DATABASE_NAME = "UserDatabases.db";

    // Database Version
    static final int DB_VERSION = 1;

    /**
     * Every static method uses this handle, and only the Context-only constructor sets it. It is
     * null until that constructor has run once, and each later such construction replaces it.
     */
    private static SQLiteDatabase db_static;
    // Table Names
    public static final String Table_Remind = "RemindTable ";
    public static final String Table_RemindCheck = "RemindCheckTable ";
    public static final String Table_Relative = "RelativeTable ";

    /**
     * This is an instance field that outlives each getRemindPic call. A later call that finds no
     * row therefore returns the value from an earlier call, or null if nothing has been read yet.
     */
    private String RemindPic;

    UserDBHelper context = this;

    public UserDBHelper(Context context) {
        // 資料庫結構變更時，只要改變下面的版本號碼
        super(context, DATABASE_NAME, null, DB_VERSION);
        // Opening here creates the file and runs onCreate on first launch. getReadableDatabase
        // normally returns the same writable handle as getWritableDatabase, and the static update,
        // insert and delete calls depend on that.
        db_static = getReadableDatabase();
    }

    /**
     * Sets up the helper without opening the database or assigning db_static; the int argument is
     * never read.
     */
    public UserDBHelper(Context context, int no) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    // 建構子，其中包含參數：DatabaseErrorHandler物件
    public UserDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                        int version, DatabaseErrorHandler errorHandler) {
        // Lets callers choose the file name, cursor factory, version and error handler. Like the
        // int constructor, it leaves db_static unchanged.
        super(context, name, factory, version, errorHandler);
    }

    // 覆寫基礎類別SQLiteOpenHelper的onCreate()方法
    @Override
    public void onCreate(SQLiteDatabase db) {

        // 宣告建立資料庫表格的SQL敘述字串
        String DATABASE_CREATE_RemindTABLE =
                    "create table RemindTable (" +
                    "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                    "UserID TEXT NOT NULL," +
                    "RemindName TEXT NOT NULL," +
                    "RemindDate TEXT NOT NULL," +
                    "RemindEndDate TEXT NOT NULL," +
                    "RemindTime TEXT NOT NULL," +
                    "RemindWay TEXT  NOT NULL," +
                    "RemindQuantity TEXT  NOT NULL," +
                    "RemindUnit TEXT  NOT NULL," +
                    "MedicineBitmap TEXT  NOT NULL," +
                    "MedicinePhoto TEXT   NULL)" ;

        // 執行服藥提醒表格的建立
        db.execSQL(DATABASE_CREATE_RemindTABLE);

        // Check-in rows copy the reminder's text columns instead of referring to RemindTable.ID. A
        // check-in is linked to a reminder only by matching UserID, RemindName, RemindDate and
        // RemindTime values.
        String DATABASE_CREATE_RemindCheckTABLE =
                "create table RemindCheckTable (" +
                        "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "UserID TEXT NOT NULL," +
                        "RemindName TEXT NOT NULL," +
                        "RemindDate TEXT NOT NULL," +
                        "RemindEndDate TEXT NOT NULL," +
                        "RemindTime TEXT NOT NULL," +
                        "RemindCheckTime TEXT  NOT NULL)" ;

        // 執行服藥打卡表格的建立
        db.execSQL(DATABASE_CREATE_RemindCheckTABLE);

        // Insert_RelativeDB, Edit_RelativeDB and Del_RelativeDB all select on UserID plus
        // RelativeNo. Uniqueness of that pair is kept by the existence check in Insert_RelativeDB,
        // not by any constraint in this schema.
        String DATABASE_CREATE_RelativeTABLE =
                "create table RelativeTable (" +
                        "ID INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL," +
                        "UserID TEXT NOT NULL," +
                        "RelativeNo TEXT NOT NULL," +
                        "RelativeName TEXT NOT NULL," +
                        "RelativeAppellation TEXT NOT NULL," +
                        "RelativePhoto TEXT  NULL)" ;

        // 執行親友資訊表格的建立
        db.execSQL(DATABASE_CREATE_RelativeTABLE);

    }

    // 資料庫結構（版本）改變時會執行此方法
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns all reminders of one user, or an empty list (never null) when there are none.
     * RemindTime is TEXT, so the sort compares strings: "08:00" comes before "9:00", but "10:00"
     * also comes before "9:00".
     */
    public List<UserDataContent.RemindInfo> getAllRemindInfoByUserId(String UserId){
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<>();
        String query = "SELECT * FROM RemindTable  where UserID=?" + "order by RemindTime ASC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ UserId });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    UserDataContent.RemindInfo userRemindInfo=new UserDataContent.RemindInfo();
                    // Indexes follow the column order in onCreate, from 0 (ID) to 10
                    // (MedicinePhoto), so reordering that CREATE statement would shift every
                    // field. Column 3, RemindDate, fills remindBeginDate, and getString returns
                    // the integer ID as text.
                    userRemindInfo.remindID=cursor.getString(0);
                    userRemindInfo.userID=cursor.getString(1);
                    userRemindInfo.remindName=cursor.getString(2);
                    userRemindInfo.remindBeginDate=cursor.getString(3);
                    userRemindInfo.remindEndDate=cursor.getString(4);
                    userRemindInfo.remindTime=cursor.getString(5);
                    userRemindInfo.remindWay=cursor.getString(6);
                    userRemindInfo.remindQuantity=cursor.getString(7);
                    userRemindInfo.remindUnit=cursor.getString(8);
                    userRemindInfo.remindBitmap=cursor.getString(9);
                    userRemindInfo.remindphoto=cursor.getString(10);
                    userRemindInfoList.add(userRemindInfo);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        return userRemindInfoList;
    }

    /**
     * Reads every reminder of the user through db_static, then sets each one's RemindEndDate to
     * its own RemindDate. Afterwards a reminder that ran from day A to day B ends on day A. It is
     * static, so db_static must already be open.
     */
    public static void EditAllRemindInfoByUserId(String UserId){
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<>();
        String query = "SELECT * FROM RemindTable  where UserID=?" + "order by RemindTime ASC";
        Cursor cursor = db_static.rawQuery(query,new String[]{ UserId });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    UserDataContent.RemindInfo userRemindInfo=new UserDataContent.RemindInfo();
                    userRemindInfo.remindID=cursor.getString(0);
                    userRemindInfo.userID=cursor.getString(1);
                    userRemindInfo.remindName=cursor.getString(2);
                    userRemindInfo.remindBeginDate=cursor.getString(3);
                    userRemindInfo.remindEndDate=cursor.getString(4);
                    userRemindInfo.remindTime=cursor.getString(5);
                    userRemindInfo.remindWay=cursor.getString(6);
                    userRemindInfo.remindQuantity=cursor.getString(7);
                    userRemindInfo.remindUnit=cursor.getString(8);
                    userRemindInfo.remindBitmap=cursor.getString(9);
                    userRemindInfo.remindphoto=cursor.getString(10);
                    userRemindInfoList.add(userRemindInfo);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();

        // All rows are collected and the cursor is closed before any update runs. Each update
        // matches on the four key columns, so rows that share a key all receive the same end date.
        for(int i=0; i<userRemindInfoList.size(); i++)
        {
            ContentValues cv = new ContentValues();
            cv.put("RemindEndDate", userRemindInfoList.get(i).remindBeginDate);
            String userID = userRemindInfoList.get(i).userID;
            String remindDate = userRemindInfoList.get(i).remindBeginDate;
            String remindName = userRemindInfoList.get(i).remindName;
            String remindTime = userRemindInfoList.get(i).remindTime;
            long rowsUpdated = db_static.update(UserDBHelper.Table_Remind, cv,
                    "UserID=? and RemindDate=?"+
                            " and RemindName=?"+
                            " and RemindTime=?", new String[]{ userID, remindDate, remindName, remindTime });
        }
    }

    /**
     * Uses the same mapping as getAllRemindInfoByUserId, narrowed to one exact RemindTime string.
     * Every returned row shares that time, so the ORDER BY has no effect on their order.
     */
    public List<UserDataContent.RemindInfo> getAllRemindInfoByRemindTime(String UserId, String RemindTime){
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<>();
        String query = "SELECT * FROM RemindTable  where UserID=?" + " and RemindTime=?" + "order by RemindTime ASC";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ UserId, RemindTime });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    UserDataContent.RemindInfo userRemindInfo=new UserDataContent.RemindInfo();
                    userRemindInfo.remindID=cursor.getString(0);
                    userRemindInfo.userID=cursor.getString(1);
                    userRemindInfo.remindName=cursor.getString(2);
                    userRemindInfo.remindBeginDate=cursor.getString(3);
                    userRemindInfo.remindEndDate=cursor.getString(4);
                    userRemindInfo.remindTime=cursor.getString(5);
                    userRemindInfo.remindWay=cursor.getString(6);
                    userRemindInfo.remindQuantity=cursor.getString(7);
                    userRemindInfo.remindUnit=cursor.getString(8);
                    userRemindInfo.remindBitmap=cursor.getString(9);
                    userRemindInfo.remindphoto=cursor.getString(10);
                    userRemindInfoList.add(userRemindInfo);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        return userRemindInfoList;
    }

    /**
     * Selects by the primary key, so the list holds at most one element, or none if the ID is
     * absent. The ID is bound as text, but SQLite applies the INTEGER column's affinity before
     * comparing, so "5" matches row 5.
     */
    public List<UserDataContent.RemindInfo> getRemindInfoByRemindId(String RemindId){
        List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<>();
        String query = "SELECT * FROM RemindTable  where ID=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ RemindId });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    UserDataContent.RemindInfo userRemindInfo=new UserDataContent.RemindInfo();
                    userRemindInfo.remindID=cursor.getString(0);
                    userRemindInfo.userID=cursor.getString(1);
                    userRemindInfo.remindName=cursor.getString(2);
                    userRemindInfo.remindBeginDate=cursor.getString(3);
                    userRemindInfo.remindEndDate=cursor.getString(4);
                    userRemindInfo.remindTime=cursor.getString(5);
                    userRemindInfo.remindWay=cursor.getString(6);
                    userRemindInfo.remindQuantity=cursor.getString(7);
                    userRemindInfo.remindUnit=cursor.getString(8);
                    userRemindInfo.remindBitmap=cursor.getString(9);
                    userRemindInfo.remindphoto=cursor.getString(10);
                    userRemindInfoList.add(userRemindInfo);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        return userRemindInfoList;
    }

    /**
     * Returns the MedicineBitmap text (column 9) of the reminder with this four-part key. When
     * several rows match, the loop keeps the value from the last row.
     */
    public String getRemindPic(String UserID, String RemindDate, String RemindName, String RemindTime){
        String query = "SELECT * FROM RemindTable  where UserID=? " + " and RemindDate=?" + " and RemindName=?" + " and RemindTime=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ UserID, RemindDate, RemindName, RemindTime });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    RemindPic = cursor.getString(9);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        return RemindPic;
    }

    /**
     * Returns true when at least one check-in matches this name, time and check time for the user.
     * RemindDate is not in the filter, so a check-in stored under another start date also counts.
     */
    public Boolean queryRemindCheck(String UserID, String RemindName, String RemindTime, String RemindCheckTime) {
        Boolean ReturnValue = false;
        String query = "SELECT * FROM RemindCheckTable  where UserID=?" + " and RemindName=?" + " and RemindTime=?" + " and RemindCheckTime=?";
        SQLiteDatabase db =  getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{UserID, RemindName, RemindTime, RemindCheckTime});
        if(cursor.getCount() > 0) {
            ReturnValue = true;
            MyLog.i("Medicine", UserID + " remindNameStr " + RemindName + " remindTime " + RemindTime + " RemindCheckTime " + RemindCheckTime + "  True");
        }
        else {
            MyLog.i("Medicine", ""+UserID + " remindNameStr " + RemindName + " remindTime " + RemindTime + " RemindCheckTime " + RemindCheckTime + "  False");
        }
        cursor.close();
        return ReturnValue;
    }

    /**
     * Returns every check-in of the user without an ORDER BY. Indexes 0 to 6 follow the
     * RemindCheckTable column order.
     */
    public List<UserDataContent.RemindCheck> queryRemindCheckByUserID(String UserID){
        List<UserDataContent.RemindCheck> userRemindCheckList = new ArrayList<>();
        String query = "SELECT * FROM RemindCheckTable  where UserID=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ UserID });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    UserDataContent.RemindCheck userRemindCheckInfo=new UserDataContent.RemindCheck();
                    userRemindCheckInfo.remindCheckID=cursor.getString(0);
                    userRemindCheckInfo.userID=cursor.getString(1);
                    userRemindCheckInfo.remindName=cursor.getString(2);
                    userRemindCheckInfo.remindDate=cursor.getString(3);
                    userRemindCheckInfo.remindEndDate=cursor.getString(4);
                    userRemindCheckInfo.remindTime=cursor.getString(5);
                    userRemindCheckInfo.remindCheckTime=cursor.getString(6);
                    userRemindCheckList.add(userRemindCheckInfo);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return userRemindCheckList;
    }

    /**
     * Returns all relatives of the user. Column 5, relativePhoto, holds an empty string for rows
     * added by Insert_RelativeDB.
     */
    public List<UserDataContent.RemindRelative> queryRemindRelativeByUserID(String UserID){
        List<UserDataContent.RemindRelative> userRemindRelativeList = new ArrayList<>();
        String query = "SELECT * FROM RelativeTable  where UserID=?";
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(query,new String[]{ UserID });
        if (cursor != null || cursor.getCount() > 0) {
            if(cursor.moveToFirst()){
                do{
                    UserDataContent.RemindRelative userRemindRelativeInfo=new UserDataContent.RemindRelative();
                    userRemindRelativeInfo.relativeID=cursor.getString(0);
                    userRemindRelativeInfo.userID=cursor.getString(1);
                    userRemindRelativeInfo.relativeNo=cursor.getString(2);
                    userRemindRelativeInfo.relativeName=cursor.getString(3);
                    userRemindRelativeInfo.relativeAppellation=cursor.getString(4);
                    userRemindRelativeInfo.relativePhoto=cursor.getString(5);
                    userRemindRelativeList.add(userRemindRelativeInfo);
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        return userRemindRelativeList;
    }
    //更新Remind
    public static void UpdateDB(List<UserDataContent.RemindInfo> userRemindInfoList) {

        // Upserts each entry: a row with the same UserID, RemindDate, RemindName and RemindTime is
        // updated, and otherwise a new row is inserted. Changing any of those four fields in an
        // entry therefore adds a new reminder and leaves the old row in place.
        for(int i=0; i<userRemindInfoList.size(); i++)
        {
            String UserID = userRemindInfoList.get(i).userID;
            String RemindName = userRemindInfoList.get(i).remindName;
            String RemindTime = userRemindInfoList.get(i).remindTime;
            String RemindDate = userRemindInfoList.get(i).remindBeginDate;
            String RemindEndDate = userRemindInfoList.get(i).remindEndDate;
            String RemindWay = userRemindInfoList.get(i).remindWay;
            String RemindQuantity = userRemindInfoList.get(i).remindQuantity;
            String RemindUnit = userRemindInfoList.get(i).remindUnit;
            String MedicineBitmap = userRemindInfoList.get(i).remindBitmap;

            // SQLite column names are case-insensitive, so USERID selects the UserID column. Only
            // this cursor's row count is used.
            Cursor cursor = db_static.query(Table_Remind,
                    new String[]{"USERID","RemindDate","RemindName","RemindTime" },
                    "USERID=? and RemindDate=?"+
                            " and RemindName=?"+
                            " and RemindTime=?",
                    new String[] { UserID, RemindDate, RemindName, RemindTime },
                    null, null, null);

            // The entry's remindID and remindphoto are never written, so the update path keeps
            // whatever MedicinePhoto is already stored.
            ContentValues cv = new ContentValues();
            cv.put("UserID", UserID);
            cv.put("RemindName", RemindName);
            cv.put("RemindDate", RemindDate);
            cv.put("RemindEndDate", RemindEndDate);
            cv.put("RemindTime", RemindTime);
            cv.put("RemindWay", RemindWay);
            cv.put("RemindQuantity", RemindQuantity);
            cv.put("RemindUnit", RemindUnit);
            cv.put("MedicineBitmap", MedicineBitmap);

            if(cursor.getCount() > 0) {
                long rowsUpdated = db_static.update(UserDBHelper.Table_Remind, cv,
                        "UserID=? and RemindDate=?"+
                                " and RemindName=?"+
                                " and RemindTime=?", new String[]{ UserID, RemindDate, RemindName, RemindTime });

            }else {
                // Only new rows get MedicinePhoto, which is set to an empty string.
                cv.put("MedicinePhoto","");
                long rowsInserted = db_static.insert(UserDBHelper.Table_Remind,"", cv);
            }
            cursor.close();
        }
    }
    //編輯藥品資訊
    public static void Edit_DB(String personNo, String medicinName, String datestr, String remindEndDate, String remindTime, String medicinFrequency, String medicinQuantity, String medicinUnit, String bmp)
    {
        // Overwrites the reminders that match the key formed by personNo, datestr, medicinName and
        // remindTime. The same four values are written back, so only RemindEndDate, RemindWay,
        // RemindQuantity, RemindUnit and MedicineBitmap can change.
        ContentValues cv = new ContentValues();
        cv.put("UserID", personNo);
        cv.put("RemindName", medicinName);
        cv.put("RemindDate", datestr);
        cv.put("RemindEndDate", remindEndDate);
        cv.put("RemindTime", remindTime);
        cv.put("RemindWay", medicinFrequency);
        cv.put("RemindQuantity", medicinQuantity);
        cv.put("RemindUnit", medicinUnit);
        cv.put("MedicineBitmap", bmp);
        // When no row matches, update changes nothing and no reminder is created.
        long rowsUpdated = db_static.update(UserDBHelper.Table_Remind, cv, "UserID=? and RemindDate=?"+ " and RemindName=?"+ " and RemindTime=?", new String[]{ personNo, datestr, medicinName, remindTime });
    }

    //吃藥服藥打卡
    public static void Sign_DB(String personNo, String medicinName, String datestr, String remindEndDate, String remindTime, String remindCheckTime) {
        Log.i("Sign_DB", " personNo " + personNo + " medicinName " + medicinName + "RemindTime " + remindTime + "RemindDate " + datestr + "RemindEndDate " + remindEndDate + "remindCheckTime " + remindCheckTime);
        ContentValues cv = new ContentValues();
        cv.put("UserID", personNo);
        cv.put("RemindName", medicinName);
        cv.put("RemindDate", datestr);
        cv.put("RemindEndDate", remindEndDate);
        cv.put("RemindTime", remindTime);
        cv.put("RemindCheckTime", remindCheckTime);

        // Looks for an identical check-in, leaving RemindEndDate out of the match, so repeated
        // sign-offs for the same dose and check time add only one row.
        Cursor cursor = db_static.query(Table_RemindCheck,
                new String[]{"UserID","RemindName","RemindDate","RemindEndDate","RemindTime"},
                "UserID=?" +
                        "and RemindName=?"+
                        " and RemindDate=?"+
                        "and RemindTime=?"+
                        " and RemindCheckTime=?",
                new String[]{ personNo, medicinName, datestr, remindTime, remindCheckTime},
                null, null, null);

        if(cursor.getCount() <= 0){
            long rowId = db_static.insert(Table_RemindCheck,"", cv);
            Log.i("Sign_DB", "Insert: "+rowId + " personNo " + personNo + "medicinName" + medicinName + "RemindTime " + remindTime + "remindCheckTime " + remindCheckTime);
        }
        cursor.close();
    }
    //刪除該項藥品
    public static void Del_DB(String userID, String remindName, String remindDate, String remindTime){
        // Deletes nothing. It sets RemindEndDate to the reminder's RemindDate, so the row stays in
        // RemindTable with a one-day range and its check-ins are untouched.
        ContentValues cv = new ContentValues();
        cv.put("RemindEndDate", remindDate);
        long rowsUpdated = db_static.update(UserDBHelper.Table_Remind, cv, "UserID=? and RemindDate=?"+ " and RemindName=?"+ " and RemindTime=?", new String[]{ userID, remindDate, remindName, remindTime });
        Log.i("Test","Del: " + userID + "  " + remindDate + "  " + remindName + "  " + remindTime + "  " + rowsUpdated);
    }
    //新增親友到TABLE
    public static void Insert_RelativeDB(String userID, String relativeNo, String relativeName, String relativeAppellation) {
        // Adds the relative only when no row has this UserID and RelativeNo, so repeated calls
        // leave a single row. An existing row keeps its old name and appellation.
        ContentValues cv = new ContentValues();
        cv.put("UserID", userID);
        cv.put("RelativeNo", relativeNo);
        cv.put("RelativeName", relativeName);
        cv.put("RelativeAppellation", relativeAppellation);
        cv.put("RelativePhoto", "");
        Cursor cursor = db_static.query(Table_Relative,
                new String[]{"UserID","RelativeNo"},
                "UserID=?" +"and RelativeNo=?",
                new String[]{ userID, relativeNo},
                null, null, null);

        if(cursor.getCount() <= 0){
            long rowId = db_static.insert(Table_Relative,"", cv);
        }
        cursor.close();
    }
    //刪除親友資訊
    public static void Del_RelativeDB(String personNo, String relativeNo){
        // Removes every row for this user and relative number. A missing pair affects zero rows
        // and has no other effect.
        long rowId = db_static.delete(Table_Relative, "UserID=? and RelativeNo=?", new String[]{ personNo, relativeNo});
        if(rowId > 0) {
        }
    }
    //編輯親友資訊
    public static void Edit_RelativeDB(String personNo, String relativeNo, String appellation){
        // Changes only RelativeAppellation; the name and photo stay as stored, and a missing pair
        // updates nothing.
        ContentValues cv = new ContentValues();
        cv.put("RelativeAppellation", appellation);
        long rowsUpdated = db_static.update(UserDBHelper.Table_Relative, cv, "UserID=? and RelativeNo=?", new String[]{ personNo, relativeNo });
        if(rowsUpdated > 0) {
        }
    }



}

/*
 * Keeps a local browse history of viewed houses in the browse_history table, with one row per hid
 * and HouseType holding the view time in milliseconds. Every method opens the database through the
 * shared DBUtil, runs its statements and closes the database again before returning. Readers
 * return either comma-joined hids, newest first, or a formatted view time, and an empty string
 * when no row matches.
 */
package com.obbeza.ui.list;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obbeza.Global;
import com.obbeza.util.DBUtil;

import java.util.Calendar;

public class HouseDBUtil {
    
    /**
     * Built once at class load from the application instance and shared by every static method.
     */
    private static DBUtil dbUtil = new DBUtil(Global.getInstance());
    
    public static void addBrowseHistory(String hid, HouseType type) { 
        SQLiteDatabase db = dbUtil.openDataBase();
        // Deleting any earlier row first leaves one row per hid and type, so viewing a house again
        // only moves it to the top of the history.
        db.execSQL("delete from browse_history where hid = ? and type = ?", new Object[]{hid, type});
        db.execSQL("insert into browse_history(hid, type, millisecond) values(?,?,?)", new Object[]{hid, type, System.currentTimeMillis()});
        dbUtil.closeDatabase();
    }
    
    /**
     * Returns up to count hids of the given type, newest first, after skipping beginIndex rows,
     * joined by commas; an empty string when nothing matches. E.g. rows a,b,c with beginIndex 1
     * and count 2 give "b,c".
     */
    public static String getBrowseHistoryIds(HouseType type, int beginIndex, int count) {
        String returnStr = "";
        SQLiteDatabase db = dbUtil.openDataBase();
        String queryStr = "SELECT hid FROM browse_history where type=? ORDER BY millisecond DESC LIMIT ?, ?";
        Cursor result = db.rawQuery(queryStr, 
                new String[]{String.valueOf(type), String.valueOf(beginIndex), String.valueOf(count)});
        
        // Each hid is followed by a comma and the last comma is then cut off; for example, rows 7
        // and 9 give "7,9".
        if (result.getCount() > 0) {
            for (int i=0; i<result.getCount(); i++) {
                result.moveToPosition(i);
                returnStr += (result.getString(result.getColumnIndex("hid"))) + ",";
            }
            returnStr = returnStr.substring(0, returnStr.length() - 1);
        }
        result.close();
        dbUtil.closeDatabase();
        return returnStr;
    }
    
    /**
     * Same as the paged version but with no LIMIT, so every hid of the type is returned.
     */
    public static String getBrowseHistoryIds(HouseType type) {
        String returnStr = "";
        SQLiteDatabase db = dbUtil.openDataBase();
        String queryStr = "SELECT hid FROM browse_history where type=? ORDER BY millisecond DESC";
        Cursor result = db.rawQuery(queryStr, 
                new String[]{String.valueOf(type)});
        
        
        if (result.getCount() > 0) {
            for (int i=0; i<result.getCount(); i++) {
                result.moveToPosition(i);
                returnStr += (result.getString(result.getColumnIndex("hid"))) + ",";
            }
            returnStr = returnStr.substring(0, returnStr.length() - 1);
        }
        result.close();
        dbUtil.closeDatabase();
        return returnStr;
    }
    
    /**
     * Formats the stored view time with Global.DEFAULT_DF, or returns an empty string when the
     * house was never recorded.
     */
    public static String getBrowseDateTime(String hid, HouseType type) {
        String returnStr = "";
        SQLiteDatabase db = dbUtil.openDataBase();
        String queryStr = "SELECT millisecond FROM browse_history where hid=? and type=?";
        Cursor result = db.rawQuery(queryStr, 
                new String[]{hid, String.valueOf(type)});
        if (result.getCount() > 0) {
            // Only the first row is read; addBrowseHistory leaves a single row per hid and type.
            result.moveToPosition(0);
            long ms = result.getLong(result.getColumnIndex("millisecond"));
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(ms);
            returnStr = Global.DEFAULT_DF.format(c.getTime());
        }
        result.close();
        dbUtil.closeDatabase();
        return returnStr;
    }
    
    /**
     * Queries bind String.valueOf(type), the constant's name, to match the type column.
     */
    public static enum HouseType {
        NEW_HOUSE, OLD_HOUSE, RENT_HOUSE, COMMUNITY
    }
}

/*
 * Keeps a ContentProvider table in step with arrays of ContentValues, making one query per row.
 * Each row's key value becomes the single selection argument, so the where clause must hold
 * exactly one ? placeholder.
 */
package info.garrotra.otr.app.im.app.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SyncDBUtils {

    /**
     * Queries by the key's value, updates on a non-empty result and inserts otherwise. The return
     * is the count from the last update, or -1 if every row was inserted or the array is empty.
     */
    public static long insertOrUpdateDataByListOfIds(Uri tableUri, String tableName,String uniquieKey, String[] projection, Context context, String where, ContentValues[] contentValues){

        long rowId =-1 ;
        for(int i=0;i<contentValues.length;i++) {
            ContentValues contentValue = contentValues[i];
            Cursor cursor = null;
            try {
                // A row lacking uniquieKey makes get return null, so toString throws
                // NullPointerException.
                String[] args = {contentValue.get(uniquieKey).toString()};
                cursor = context.getContentResolver().query(tableUri, projection, where /* selection */, args /* selectionArgs */, null /* sortOrder */);
                if (cursor != null && cursor.getCount() > 0) {
                    rowId = context.getContentResolver().update(tableUri,contentValue,where,args);
                } else
                    context.getContentResolver().insert(tableUri, contentValue);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return rowId;


    }


    public static long deleteDataById(Uri tableUri, String tableName,String uniquieKey, String[] projection, Context context, String where, ContentValues[] contentValues) {

        int rowId = -1;
        for (int i = 0; i < contentValues.length; i++) {
            ContentValues contentValue = contentValues[i];
            Cursor cursor = null;
            try {
                String[] args = new String[1];
                // Reads the key as Imps.<tableName>.<uniquieKey>; for example, tableName "users"
                // and key "id" give "Imps.users.id".
                args[0] = contentValue.get("" + "Imps." + tableName + "." + uniquieKey).toString();
                cursor = context.getContentResolver().query(tableUri, projection, where /* selection */, args /* selectionArgs */, null /* sortOrder */);
                // Delete runs whenever a cursor comes back, even an empty one, and the method
                // returns -1 regardless of how many rows were removed.
                if (cursor != null) {
                    context.getContentResolver().delete(tableUri, where, args);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return rowId;

    }
}

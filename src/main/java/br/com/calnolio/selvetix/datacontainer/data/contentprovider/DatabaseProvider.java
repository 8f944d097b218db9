package br.com.calnolio.selvetix.datacontainer.data.contentprovider;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * One table (or view) of the data container behind the content provider. Written in Java so that
 * the Kotlin implementations may declare the parameters nullable or not, with in or out arrays.
 */
public interface DatabaseProvider {
    Uri insert(Uri uri, ContentValues values);

    Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                 String clientApplicationId);

    int update(Uri uri, ContentValues values, String selection, String[] selectionArgs);

    int delete(Uri uri, String selection, String[] selectionArgs);
}

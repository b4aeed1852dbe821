/*
 * Read-only content provider that serves app assets named by the URI path. The path minus its
 * leading slash is the asset name, which is opened through the AssetManager captured in onCreate.
 * The open calls return that descriptor and turn any IOException into a FileNotFoundException with
 * a localized message. query answers with one row of display name, optional size, MIME type and
 * data, and every asset is typed image/jpeg; insert, delete and update change nothing.
 */
package com.mivorio.dev623845.app692457;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Uses the application singleton rather than getContext(), and formats the URI into the
     * message.
     */
    private static String getOpenFailureMessage(Uri uri) {
        Context context = MivorioApplication.getInstance();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // Fixed for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads are served by openAssetFile below, so a direct call to this method gets null.
        return null;
    }

    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Example: the path "/img/a.jpg" opens the asset "img/a.jpg". AssetManager.openFd fails on
        // compressed assets, and that failure surfaces here as a FileNotFoundException.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and the options are ignored.
        String fileName = uri.getPath().substring(1);
        if (fileName == null) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
        try {
            return this.assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(getOpenFailureMessage(uri));
        }
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);
        // Stays 0 when the asset cannot be opened or is empty. The descriptor is closed as soon as
        // its length is read.
        long size = 0;
        if (fileName != null) {
            try {
                AssetFileDescriptor fileDescriptor = this.assetManager.openFd(fileName);
                if (fileDescriptor != null) {
                    size = fileDescriptor.getLength();
                    fileDescriptor.close();
                }
            } catch (IOException e) {
            }
        }
        MatrixCursor cursor;
        // A size of 0 leaves out the _size column entirely rather than reporting zero.
        if (size == 0) {
            cursor = new MatrixCursor(new String[]{"_display_name", "mime_type", "_data"});
        } else {
            cursor = new MatrixCursor(new String[]{"_display_name", "_size", "mime_type", "_data"});
        }
        Object[] values;
        if (size == 0) {
            // The last path segment serves as both the display name and _data, for example "a.jpg"
            // for "/img/a.jpg".
            values = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            values = new Object[]{uri.getLastPathSegment(), Long.valueOf(size), "image/jpeg", uri.getLastPathSegment()};
        }
        cursor.addRow(values);
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

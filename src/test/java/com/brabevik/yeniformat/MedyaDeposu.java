package com.brabevik.yeniformat;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in the tests for the media store of a device with legacy storage, which takes a row with
 * a file path (Robolectric's own refuses the _data column): keeps the rows it is given.
 */
public class MedyaDeposu extends ContentProvider {
    final List<ContentValues> satirlar = new ArrayList<ContentValues>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        satirlar.add(values);
        // Ids start at 1 in insertion order, so id n maps back to row n-1.
        return ContentUris.withAppendedId(uri, satirlar.size());
    }

    @Override
    public String getType(Uri uri) {
        // An id that was never inserted throws. The type is whatever mime_type the inserter put.
        return satirlar.get((int) ContentUris.parseId(uri) - 1).getAsString("mime_type");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // Gives no cursor; the tests read the inserted rows straight from satirlar.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }
}

/*
 * Wraps the androidx FileProvider query so the returned cursor has a "_data" column. It copies
 * every row of the original result into an in-memory cursor and closes the original.
 */
package com.dorvivio.android.font.simprosys.lovefonts;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Arrays;

public class FileProvider extends androidx.core.content.FileProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = super.query(uri, projection, selection, selectionArgs, sortOrder);
        String[] columns = result.getColumnNames();
        String[] newColumns = columnNamesWithData(columns);
        // Capacity is sized from the original row count; when the "_data" column is added, it gets
        // no value in the copied rows.
        MatrixCursor mutableCursor = new MatrixCursor(newColumns, result.getCount());
        result.moveToPosition(-1);
        while (result.moveToNext()) {
            MatrixCursor.RowBuilder builder = mutableCursor.newRow();
            for (int i = 0; i < columns.length; i++) {
                // Each cell is copied as a string by index, so only the original columns are
                // filled.
                builder.add(result.getString(i));
            }
        }
        result.close();
        return mutableCursor;
    }

    // Adds a "_data" column if the provider's columns do not already include one.
    private String[] columnNamesWithData(String[] columns) {
        for (String column : columns) {
            if ("_data".equals(column)) {
                return columns;
            }
        }
        String[] newColumns = Arrays.copyOf(columns, columns.length + 1);
        newColumns[columns.length] = "_data";
        return newColumns;
    }
}

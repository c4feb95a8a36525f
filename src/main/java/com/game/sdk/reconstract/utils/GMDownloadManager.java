package com.game.sdk.reconstract.utils;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * Reads the state of a download from the system DownloadManager.
 */
public class GMDownloadManager {
    private DownloadManager downloadManager;

    public GMDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * Returns {bytes downloaded so far, total bytes, DownloadManager status}. Values not known yet,
     * or for an id the system does not have, are -1 (the total stays -1 until the server has sent
     * the size).
     */
    public int[] getBytesAndStatus(long downloadId) {
        // Each slot stays -1 unless a row is found.
        int[] bytesAndStatus = new int[]{-1, -1, -1};
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        // query can return null; then all three values stay -1.
        if (cursor == null) {
            return bytesAndStatus;
        }
        try {
            // With no row for the id, all three values stay -1.
            if (cursor.moveToFirst()) {
                bytesAndStatus[0] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesAndStatus[1] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            // Closed in finally, so the cursor is released even when a column read throws.
            cursor.close();
        }
        return bytesAndStatus;
    }
}

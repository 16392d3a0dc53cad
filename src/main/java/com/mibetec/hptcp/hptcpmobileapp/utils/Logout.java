/*
 * Empties the app's cache directory by deleting each entry depth-first.
 */
package com.mibetec.hptcp.hptcpmobileapp.utils;

import android.content.Context;

import java.io.File;

public class Logout {

    /**
     * Deletes everything in the app's cache directory; the directory itself stays.
     */
    public static void clearApplicationData(Context context) {
        File[] children = context.getCacheDir().listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    /**
     * Children are deleted before the file itself, because File.delete fails on a non-empty
     * directory. listFiles returns null for plain files, which ends the recursion. Failed deletes
     * are not reported.
     */
    private static void deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        file.delete();
    }
}

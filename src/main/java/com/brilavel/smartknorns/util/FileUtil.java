/*
 * Keeps Java-serialized objects in the app's private files directory, and turns a picker's result
 * into a readable file path. Every store, load and delete finds dir/name through local, which
 * creates the folder first. Errors are printed and swallowed, so a save gives no sign of failure,
 * and a load or a path lookup returns null instead.
 */
package com.brilavel.smartknorns.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class FileUtil {

    private static File local(Context context, String dir, String name) {
        File folder = new File(context.getFilesDir(), dir);
        // mkdirs returns false and does nothing when the folder already exists, so calling it on
        // every lookup costs no more than a check.
        folder.mkdirs();
        return new File(folder, name);
    }

    /** Keeps a Serializable object in the app's files as dir/name. */
    public static void object2Local(Context context, String dir, String name, Object data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(local(context, dir, name)))) {
            out.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The object kept as dir/name, or null. */
    public static Object local2Object(Context context, String dir, String name) {
        File file = local(context, dir, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // Returns the object as it was written; callers cast it back to the type they stored.
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void deleteLocal(Context context, String dir, String name) {
        local(context, dir, name).delete();
    }

    /** The picked item of a picker's result. */
    public static Uri getUri(Intent data, ContentResolver resolver) {
        return data == null ? null : data.getData();
    }

    /** A file path for the uri: a file uri's own path, or a copy of a content uri's data in the cache. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // A content uri has no file path, so its bytes are copied to a cache file named by the
        // current time, which makes a new file on each call.
        File copy = new File(context.getCacheDir(), "picked" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

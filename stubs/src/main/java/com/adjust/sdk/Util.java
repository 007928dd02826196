// Stand-in for the Adjust SDK's file helper (not served by the registry): reads an object the SDK saved
// in the app's files with Java serialization; no SDK writes one here, so a missing file gives null.
package com.adjust.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

public class Util {
    public static <T> T readObject(Context context, String filename, String objectName, Class<T> type) {
        File file = new File(context.getFilesDir(), filename);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return type.cast(in.readObject());
        } catch (Exception e) {
            return null;
        }
    }
}

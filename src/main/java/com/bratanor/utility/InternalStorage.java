package com.bratanor.utility;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's private files, one file per key.
 */
public final class InternalStorage {

    private InternalStorage() {
    }

    public static void writeObject(Context context, String key, Object object) throws IOException {
        ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(key, Context.MODE_PRIVATE));
        try {
            oos.writeObject(object);
        } finally {
            oos.close();
        }
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static Object readObject(Context context, String key) throws IOException, ClassNotFoundException {
        File file = context.getFileStreamPath(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream ois = new ObjectInputStream(context.openFileInput(key));
        try {
            return ois.readObject();
        } finally {
            ois.close();
        }
    }
}

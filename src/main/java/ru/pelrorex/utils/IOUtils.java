/*
 * Stores one Java-serialized object per file in the app's private storage and reads it back.
 * writeToFile serializes it through an ObjectOutputStream over a MODE_PRIVATE file stream and
 * syncs the descriptor. readFromFile opens the same file name and deserializes one object. Both
 * methods catch their own errors, so a caller learns of a failure only from a null result on read.
 */
package ru.pelrorex.utils;

import android.content.Context;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import ru.pelrorex.common.Debug;

/**
 * Класс для работы с файлами на устройстве.
 * 
 */
public class IOUtils {

    /**
     * Returns the deserialized object, or null when the file is missing, empty or corrupt, or
     * names a class this process cannot load; the caller must cast the result.
     */
    public static Object readFromFile(Context context, String fileName) {
        Object object = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = context.getApplicationContext()
                    .openFileInput(fileName);
            ois = new ObjectInputStream(fis);
            object = ois.readObject();
        } catch (EOFException e) {
            Debug.e(e, "Exception: " + e);
        } catch (IOException e) {
            Debug.e(e, "Exception: " + e);
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            Debug.e(e, "Exception: " + e);
            e.printStackTrace();
        } catch (Exception e) {
            Debug.e(e, "Exception: " + e);
        } finally {
            // Closing the ObjectInputStream also closes the file stream beneath it, so fis is
            // closed directly only when the object stream was never built.
            if (ois != null || fis != null) {
                try {
                    if (ois != null) ois.close(); else fis.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
        }
        return object;
    }

    public static void writeToFile(Context context, String fileName,
            Object object) {
        ObjectOutputStream os = null;
        try {
            FileOutputStream fos = context.openFileOutput(fileName,
                    Context.MODE_PRIVATE);
            os = new ObjectOutputStream(fos);
            os.writeObject(object);
            // Forces the written bytes to the storage device before the stream is closed. An
            // object that is not Serializable fails in writeObject and ends up in the IOException
            // branch.
            fos.getFD().sync();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                    // ignored
                }
            }
        }
    }
}

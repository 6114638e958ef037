/*
 * Removes a file tree depth first, because a folder can only be deleted once it is empty.
 */
package net.taltetro.android.utils;

import java.io.File;

public class Filesystem {

    /**
     * Deletes the file or folder with everything inside it.
     */
    public static void deleteRecursive(File file) {
        // Null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }
}

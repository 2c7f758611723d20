/*
 * Saves the profile avatar as a JPEG and reads it back from a folder chosen by the storage state.
 * When external storage is mounted writable, the folder is smacktive under the public Pictures
 * directory; otherwise it is an app-private directory. Every call re-evaluates that choice, so a
 * save and a later load can resolve to different folders if the storage state changes in between.
 */
package com.velnolio.smacktive.utilities;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Functions to handle all files and folders usage
 *
 */
public class FileManagerHandler {
    private static final String TAG = FileManagerHandler.class.getCanonicalName();
    /**
     * The leading slash lets it be appended to the Pictures path; it is stripped before being used
     * as the private directory name.
     */
    private static String SMACKTIVE_PATH = "/smacktive";
    public static String AVATAR = "avatar.jpg";
    private Context context;

    public FileManagerHandler(Context context) {
        this.context = context;
    }

    public boolean saveProfileImage(Bitmap bitmap) throws IOException {
        return saveImage(bitmap, AVATAR);
    }

    public boolean saveImage(Bitmap bitmap, String name) throws IOException {
        File file = getFile(name);
        // Creates or truncates the file, and throws FileNotFoundException when it cannot be
        // opened.
        OutputStream fOut = new FileOutputStream(file);
        boolean saved;
        try {
            // Quality 100 is the highest JPEG setting. The finally block closes the stream even
            // when compressing or flushing throws.
            saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
        } finally {
            fOut.close();
        }
        // false when the bitmap could not be compressed; failures to write surface as IOException.
        return saved;
    }

    private File getFile(String filename) {
        String directory = getDirectory();
        return new File(directory, filename);
    }

    private String getDirectory() {
        String directory;
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {
            // Resolves to the smacktive subfolder of the shared Pictures directory, and mkdirs
            // below also creates any missing parent folders.
            directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + SMACKTIVE_PATH).getAbsolutePath();
            File dir = new File(directory);
            boolean exists = dir.exists();
            if (!exists) {
                File mk = new File(directory);
                mk.mkdirs();
            }
        } else {
            ContextWrapper cw = new ContextWrapper(context);
            // getDir creates the private folder if it is absent, and Android prefixes its name
            // with "app_".
            File dir = cw.getDir(SMACKTIVE_PATH.substring(1), Context.MODE_PRIVATE);
            directory = dir.getAbsolutePath();
        }
        return directory;
    }

    public Bitmap getAvatarImage(int sampleSize) {
        String photo = getDirectory() + File.separator + AVATAR;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With a sample size of 2, width and height are halved, so a quarter of the pixels are
        // decoded. decodeFile returns null when the file is missing or cannot be decoded.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(photo, options);
    }

    public File getAvatarFile() {
        // Returns the path whether or not the file exists.
        return new File(getDirectory(), AVATAR);
    }

    private static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}

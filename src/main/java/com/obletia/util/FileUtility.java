package com.obletia.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Folders the app writes to on external storage, next to ImportExportUtility's Export, Logs and
 * Font folders, and the file helpers for photos and exported files.
 */
public class FileUtility {

    /** Profile, staff and student photos. */
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/ObleTia/Images/";
    /** Fee receipts made for sharing by e-mail or WhatsApp. */
    public static final String RECEIPT_PATH = Environment.getExternalStorageDirectory() + "/ObleTia/Receipts/";

    /** Largest width or height of the preview made by resizeImage. */
    private static final int PREVIEW_SIZE = 500;

    /**
     * Image paths are stored either in full (camera photos) or as a bare file name (gallery and
     * contact photos); a bare name lives in IMAGE_PATH.
     */
    private static File getImageFile(String path) {
        return path.contains(File.separator) ? new File(path) : new File(IMAGE_PATH, path);
    }

    /**
     * Decodes a stored photo. Returns null when the path is empty, the file is missing or it is
     * not an image.
     */
    public static Bitmap getBitmapImage(Context context, String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        File file = getImageFile(path);
        if (!file.exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    /**
     * Writes the bitmap as a JPEG to path (a full path or a bare name in IMAGE_PATH), replacing
     * any file there and creating the folder if needed. With resize the smaller preview from
     * resizeImage is written instead of the full bitmap.
     */
    public static void saveImage(Bitmap bitmap, String path, boolean resize) {
        File file = getImageFile(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Bitmap toSave = resize ? resizeImage(bitmap) : bitmap;
        try (FileOutputStream out = new FileOutputStream(file)) {
            toSave.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales the bitmap down so that neither side exceeds PREVIEW_SIZE, keeping its aspect ratio.
     * A bitmap already that small is returned as it is.
     */
    public static Bitmap resizeImage(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= PREVIEW_SIZE && height <= PREVIEW_SIZE) {
            return bitmap;
        }
        float scale = Math.min((float) PREVIEW_SIZE / width, (float) PREVIEW_SIZE / height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    /**
     * A Uri other apps (camera, mail, viewers) may use for the file: a FileProvider content Uri
     * from Android N on (authority package name + ".provider", see provider_paths), a file Uri
     * before.
     */
    public static Uri getUriFromFile(File file, Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the file in an app that views its type (found from the extension, e.g. a PDF reader
     * or a spreadsheet app). Says so in a toast when the file or such an app is missing.
     */
    public static void openFile(File file, Context context) {
        if (!file.exists()) {
            Toast.makeText(context, "File not found: " + file.getName(), Toast.LENGTH_LONG).show();
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getUriFromFile(file, context), mimeType != null ? mimeType : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open " + file.getName(), Toast.LENGTH_LONG).show();
        }
    }
}

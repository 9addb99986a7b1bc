package com.norveto.statussaver2020;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.norveto.statussaver2020.ui.FileDetailPojo;

import java.io.File;
import java.util.ArrayList;

public class Global {
    // Joined onto the external storage path without separators, so it starts and ends with "/".
    public static final String DIRECTORY_TO_SAVE_MEDIA_NOW = "/SavedMedia/";

    /**
     * One item for each file of dir, folders left out. The type is the name's extension after the
     * last dot (null when there is none); the bitmap is a thumbnail only when withBitmap is true.
     * A missing folder gives an empty list.
     */
    public static ArrayList<FileDetailPojo> getListFiles(File dir, boolean withBitmap) {
        ArrayList<FileDetailPojo> files = new ArrayList<>();
        File[] listed = dir.listFiles();
        if (listed == null) {
            return files;
        }
        for (File file : listed) {
            if (!file.isFile()) {
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            String type = dot < 0 ? null : name.substring(dot + 1);
            Bitmap bitmap = null;
            if (withBitmap) {
                bitmap = "mp4".equalsIgnoreCase(type)
                        ? ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND)
                        : BitmapFactory.decodeFile(file.getAbsolutePath());
            }
            files.add(new FileDetailPojo(file, bitmap, type));
        }
        return files;
    }
}

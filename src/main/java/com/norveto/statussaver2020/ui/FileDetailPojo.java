/*
 * Holds one media file together with an optional bitmap and a type string, and makes the trio
 * Parcelable so it can travel inside an Intent or Bundle. writeToParcel and the Parcel constructor
 * form a pair: the file is written as a Serializable, then the bitmap as a Parcelable, then the
 * type string, and reading must follow that same order.
 */
package com.norveto.statussaver2020.ui;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class FileDetailPojo implements Parcelable {
    File file;
    Bitmap bitmap;
    String filetype;

    public FileDetailPojo(File file, Bitmap bitmap, String filetype) {
        this.file = file;
        this.bitmap = bitmap;
        this.filetype = filetype;
    }

    /**
     * Leaves all three fields null, so callers must set at least the file before handing the
     * object to the adapter, which reads getFile() while binding.
     */
    public FileDetailPojo() {
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public static final Creator<FileDetailPojo> CREATOR = new Creator<FileDetailPojo>() {
        @Override
        public FileDetailPojo createFromParcel(Parcel in) {
            return new FileDetailPojo(in);
        }

        @Override
        public FileDetailPojo[] newArray(int size) {
            return new FileDetailPojo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeSerializable(file);
        parcel.writeParcelable(bitmap, i);
        parcel.writeString(filetype);
    }

    protected FileDetailPojo(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; reordering either side would cast the
        // wrong value or misread the string.
        file = (File) in.readSerializable();
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        filetype = in.readString();
    }
}

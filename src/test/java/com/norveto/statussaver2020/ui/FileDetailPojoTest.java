/*
 * Writes a FileDetailPojo into a Parcel, rewinds, and reads it back through CREATOR. It then
 * checks that the file, the bitmap's pixels and the type all survive the round trip.
 */
package com.norveto.statussaver2020.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileDetailPojoTest {
    @Test
    public void parcelCarriesFileBitmapAndType() {
        Bitmap bitmap = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        // Filling every pixel with one colour gives sameAs real pixel data to compare, on top of
        // the 2 by 3 size and the config.
        bitmap.eraseColor(Color.RED);
        Parcel parcel = Parcel.obtain();
        new FileDetailPojo(new File("/sdcard/a.mp4"), bitmap, "mp4").writeToParcel(parcel, 0);
        // Rewinds to the start; reading from the write position would find nothing.
        parcel.setDataPosition(0);
        FileDetailPojo read = FileDetailPojo.CREATOR.createFromParcel(parcel);
        assertEquals(new File("/sdcard/a.mp4"), read.getFile());
        assertTrue(bitmap.sameAs(read.getBitmap()));
        assertEquals("mp4", read.getFiletype());
    }
}

/*
 * Keeps one Bitmap in a static field, so code anywhere in the process can set and read it.
 */
package norromex.bobhairstyles;

import android.graphics.Bitmap;

import java.io.Serializable;

public class MyBitmap implements Serializable {
    /**
     * Being static, this is shared by every caller and is not written out when an instance is
     * serialized.
     */
    public static Bitmap bitmap_transfer;

    public static Bitmap getBitmap_transfer() {
        return bitmap_transfer;
    }

    public static void setBitmap_transfer(Bitmap bitmapForTransfer) {
        bitmap_transfer = bitmapForTransfer;
    }

}

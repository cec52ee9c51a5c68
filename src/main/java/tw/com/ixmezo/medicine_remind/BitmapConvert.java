package tw.com.ixmezo.medicine_remind;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Turns a stored photo (Base64 text of a PNG) back into a Bitmap.
 */
public class BitmapConvert {
    public static Bitmap stringtoBitmap(String string) {
        byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}

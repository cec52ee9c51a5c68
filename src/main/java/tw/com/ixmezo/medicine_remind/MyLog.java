package tw.com.ixmezo.medicine_remind;

import android.util.Log;

/**
 * The app's log calls, handed on to android.util.Log.
 */
public class MyLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

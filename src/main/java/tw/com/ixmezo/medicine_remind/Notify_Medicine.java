/*
 * Shows the medication reminder that a notification tap opens. onCreate reads the user id from the
 * "DATA" preferences and the indexTag, setTime and msg extras. It loads that user's reminders and
 * keeps the dates, name and time of the entry at indexTag. It then wakes the screen if it is off
 * and opens a dialog that can be closed only through its two buttons. One button returns to
 * Tab_Main; the other sends a SignMedication request built from the saved fields. Both end the
 * activity.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Notify_Medicine extends Activity {
    Context context = this;
    private UserDBHelper userDBHelper;
    private SQLiteDatabase db;
    private int indexTag;
    private String RemindTime;
    private String Medicine_name;
    private SharedPreferences sp;
    private String UserID;
    private PowerManager.WakeLock wakeLock = null;
    private String setTime;
    private String Text;
    private String Title;
    private String str_NowDate;
    private String StartDate;
    private String EndDate;
    private String type;
    private String msg;



    @Override public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState) ;
        this.setTime = null;
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        UserID = sp.getString("userId", "") ;

        ConnectionAPI.add(context);

        // Expects the extras that RemindsetService puts in its notification intent, including the
        // reminder's list index.
        Bundle bundle_remind = this.getIntent().getExtras();
        indexTag = bundle_remind.getInt("indexTag") ;
        setTime = bundle_remind.getString("setTime");
        msg = bundle_remind.getString("msg");
        Log.i("Test", "Notify_Medicine " + msg);
        final SimpleDateFormat time_sdf = new SimpleDateFormat("HH:mm");

        userDBHelper = new UserDBHelper(this);
        db = userDBHelper.getReadableDatabase();

        List<UserDataContent.RemindInfo> RemindInfo2Display = new ArrayList<>();
        // indexTag is a position in this list, so it finds the intended reminder only while the
        // list keeps the order it had when the service chose that index; an index past the end
        // makes get throw.
        RemindInfo2Display = userDBHelper.getAllRemindInfoByUserId(UserID);

        StartDate = RemindInfo2Display.get(indexTag).remindBeginDate;
        EndDate = RemindInfo2Display.get(indexTag).remindEndDate;
        Medicine_name = RemindInfo2Display.get(indexTag).remindName;
        RemindTime = RemindInfo2Display.get(indexTag).remindTime;

        SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy/MM/dd");
        str_NowDate = date_sdf.format(System.currentTimeMillis());

        // Runs before the dialog is built so the reminder appears on a lit screen even if the
        // device was asleep.
        acquireWakeLock();

        openDialog();
    }


    private void acquireWakeLock() {
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);

        // Locks are taken only when the screen is off; each is acquired with a 10000 ms timeout,
        // so both release themselves after ten seconds without a release call.
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken, and ON_AFTER_RELEASE
            // keeps it on briefly after the timeout ends.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyLock");
            wl.acquire(10000);
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyCpuLock");
            wl_cpu.acquire(10000);
        }
    }


    private void openDialog() {
        // setCancelable(false) stops Back or an outside touch from closing the dialog, so the
        // activity ends only through one of the button handlers.
        new AlertDialog.Builder(this)
                .setTitle("用药随護")
                .setMessage("提醒您!该吃" + msg + "的时间到了!")
                .setCancelable(false)
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                Intent i = new Intent(Notify_Medicine.this,
                                        Tab_Main.class);
                                // NO_HISTORY keeps this Tab_Main launch out of the back stack once
                                // the user leaves it; TypeID "0" is passed as it stands.
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                Bundle bundle = new Bundle();
                                bundle.putString("TypeID", "0");
                                i.putExtras(bundle);
                                startActivity(i);
                                finish();
                            }
                        })
                .setNegativeButton("已服用",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                                JsonUtil jsonUtil = new JsonUtil();
                                // The request carries the user id and the start date, end date,
                                // name and time read from the list entry in onCreate, not the msg
                                // extra.
                                String jsonString = jsonUtil.SignMedication(UserID, StartDate, EndDate, Medicine_name, RemindTime);
                                ConnectionAPI con = new ConnectionAPI();
                                con.execute("SignMedication", jsonString);
                                // The activity finishes straight after handing off the request;
                                // nothing here reads a reply.
                                finish();
                            }
                        }).show();



    }
}

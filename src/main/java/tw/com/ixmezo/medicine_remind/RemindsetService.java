/*
 * Runs a once-a-minute check that raises medication reminder notifications. onStart reads the user
 * id and chosen ring from the "DATA" preferences and schedules the showTime runnable on a Handler.
 * Each run loads that user's reminders and picks those whose end date is not "0" and whose cycle
 * matches today. Of these, it keeps the ones whose end date is still ahead and whose time equals
 * the current HH:mm, and calls ToRemindAlarm_Medicine with each one's list index. The notification
 * opens Notify_Medicine with that index, which reloads the same list to find the entry. onDestroy
 * removes the pending run so the loop stops.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RemindsetService extends Service {

    private SQLiteDatabase db;
    private Bundle bundle;
    private Intent intent;
    private Handler handler = new Handler();
    private int remindCycle;
    private int week;
    private int UserRing_SP;
    private long between_days;
    private SharedPreferences sp;

    private String memeber;

    UserDBHelper userDBHelper = new UserDBHelper(this, 0);


    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind; the service runs only when started.
        return null;
    }

    private Runnable showTime = new Runnable() {
        @Override
        public void run() {
            Calendar calendar = Calendar.getInstance();
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday and is compared with the value
            // Common.CovertCycle returns.
            week = calendar.get(Calendar.DAY_OF_WEEK);

            SimpleDateFormat time_sdf = new SimpleDateFormat("HH:mm");
            String str_NowTime = time_sdf.format(System.currentTimeMillis());
            List<UserDataContent.RemindInfo> userRemind2Display = new ArrayList<>();
            userRemind2Display = userDBHelper.getAllRemindInfoByUserId(memeber);

            for (int i = 0; i < userRemind2Display.size(); i++) {
                String remindName = userRemind2Display.get(i).remindName;
                String type = userRemind2Display.get(i).remindWay;
                String remindBeginDate = userRemind2Display.get(i).remindBeginDate;
                String EndDate = userRemind2Display.get(i).remindEndDate;
                String comment = userRemind2Display.get(i).remindName;
                String setTime = userRemind2Display.get(i).remindTime;

                // An end date of "0" skips the entry before daysBetween would try to parse it.
                if (!EndDate.equals("0")) {
                    remindCycle = Common.CovertCycle(type, week);

                    if (remindCycle == week) {
                        int remindDays = daysBetween(EndDate);

                        // An end date of today gives 0 and is skipped, so the last reminding day
                        // is the day before it; an end date two days ahead gives 2, and the entry
                        // can fire.
                        if (remindDays > 0) {
                            if (!setTime.equals("")) {
                                // Times are compared as exact HH:mm strings, so an entry fires
                                // only on a run that falls within its minute.
                                if (setTime.equals(str_NowTime)) {
                                    Log.i("Remind", "i:" + i + "str_NowTime:" + str_NowTime + " setTime:" + setTime);
                                    ToRemindAlarm_Medicine(i, setTime, comment);
                                }
                            }
                        }
                    }
                }
            }

            // Each run schedules the next 60000 ms after it finishes, keeping the loop going until
            // removeCallbacks.
            handler.postDelayed(this, 60000); // min
        }

    };

    @Override
    public void onStart(Intent intent, int startId) {
        // Removing any pending run first means a repeated start does not add a second loop; the
        // first check comes 60 seconds later.
        handler.removeCallbacks(showTime);
        handler.postDelayed(showTime, 60000);
        db = userDBHelper.getReadableDatabase();
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        memeber = sp.getString("userId", "");
        // R.raw.ring is the fallback when no ring id has been saved; the id is later put into an
        // android.resource URI.
        UserRing_SP = sp.getInt("ring", R.raw.ring);
        super.onStart(intent, startId);
    }


    @Override
    public void onDestroy() {
        handler.removeCallbacks(showTime);
        userDBHelper.close();
        super.onDestroy();
    }

    protected void ToRemindAlarm_Medicine(int indexTag, String setTime, String comment) {
        Log.i("Remind", setTime + comment);
        String NTitle = "用藥提醒";
        String NText = "用藥提醒 " + comment;
        // Using the list index as the notification id gives each reminder its own notification; a
        // later alarm for the same index replaces the earlier one.
        int NID = indexTag;    //一定要有不同的ID号才能增加多条通知
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(R.mipmap.ic_launcher, NText, System.currentTimeMillis());

        notification.sound = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
        notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" +  UserRing_SP );

        // AUTO_CANCEL clears the notification when it is tapped; INSISTENT repeats its sound until
        // it is cancelled or the notification window is opened.
        notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_INSISTENT;
        Intent intent = new Intent(this, Notify_Medicine.class);
        Bundle bundle = new Bundle();
        bundle.putInt("indexTag", indexTag);
        bundle.putString("setTime", setTime);
        bundle.putString("msg", comment);
        intent.putExtras(bundle);
        Log.i("Test", "RemindsetService " + comment);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NID is also the request code, and FLAG_CANCEL_CURRENT replaces any earlier intent with
        // that code, so each index's pending intent carries its current extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, NID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(this, NTitle, comment, pendingIntent);
        notification.number += 1;
        notificationManager.notify(NID, notification);
    }


    private int daysBetween(String date) {

        // Today is formatted and parsed back so its time of day is dropped, making both values
        // midnight in the same format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String Datenow = sdf.format(curDate);

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(Datenow));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(date));
            long time2 = cal.getTimeInMillis();
            // Dividing by 86,400,000 ms per day gives whole days; a date before today gives a
            // negative count.
            between_days = (time2 - time1) / (1000 * 3600 * 24);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return Integer.parseInt(String.valueOf(between_days));
    }
}

/*
 * Robolectric tests of the dose-alert path. They cover the reminder service posting a notification
 * in a reminder's minute, and the alarm receiver opening the alert screen, whose dialog either
 * records a check or returns to the main tab. A last test covers the dialog on the Remind screen.
 * Each test seeds data and logs in through AppTest helpers, then drives components directly. It
 * then checks notifications, started intents, the local database and the captured API calls.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class RemindTest extends AppTest {

    @Test
    public void serviceNotifiesRunningRemindersAtTheirTime() throws Exception {
        // The service compares whole minutes: keep clear of the next one.
        int second = Calendar.getInstance().get(Calendar.SECOND);
        // If more than 40 seconds of the minute have passed, the test sleeps (61 - second) seconds
        // and lands one second into the next minute. For example, at second 45 it sleeps 16 s, so
        // the HH:mm taken below stays the minute the service sees while it runs.
        if (second > 40) {
            Thread.sleep((61 - second) * 1000L);
        }
        // Both reminders use the current minute, so both are due during the run.
        String now = new SimpleDateFormat("HH:mm").format(System.currentTimeMillis());
        medication("P001", "降压药", now, "7", "9999/12/31");
        // This reminder ends TODAY while the first runs to 9999/12/31. The single notification
        // expected below is for the first, so a reminder ending today is not notified.
        medication("P001", "退烧药", now, "7", TODAY);
        login("amy", "amy123");

        // startCommand passes flags 0 and start id 1. Idling the main looper for 60 seconds of
        // clock time then runs whatever the service posted for that minute.
        Robolectric.buildService(RemindsetService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        Application app = RuntimeEnvironment.getApplication();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The notification's PendingIntent is unwrapped to its saved Intent, which must open
        // Notify_Medicine and carry the reminder name in the msg extra.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Notify_Medicine.class.getName(), open.getComponent().getClassName());
        assertEquals("降压药", open.getStringExtra("msg"));
    }

    @Test
    public void doseAlertSignsOrReturns() throws Exception {
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        login("amy", "amy123");
        Application app = RuntimeEnvironment.getApplication();
        // The receiver gets the alarm's extras: index 0, set time 08:00 and the name as msg. It is
        // expected to start Notify_Medicine.
        new CallAlarm_Medicine().onReceive(app, new Intent().putExtra("IndexTag", 0).putExtra("SetTime", "08:00").putExtra("msg", "降压药"));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(Notify_Medicine.class.getName(), alert.getComponent().getClassName());

        Notify_Medicine notify = open(Notify_Medicine.class, alert);
        // The dialog message embeds the msg extra.
        assertEquals("提醒您!该吃降压药的时间到了!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The negative button signs the dose. The activity finishes, today's 08:00 check row is
        // awaited in the local table, and exactly one check reaches the API.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(notify.isFinishing());
        UserDBHelper db = new UserDBHelper(app);
        waitFor(() -> db.queryRemindCheck("P001", "降压药", "08:00", TODAY));
        assertEquals(1, api.checks.size());

        // A second alert from the same intent takes the positive button instead, which starts
        // Tab_Main on tab TypeID_0 and records nothing.
        Notify_Medicine cancel = open(Notify_Medicine.class, alert);
        press(AlertDialog.BUTTON_POSITIVE);
        Intent back = shadowOf(cancel).getNextStartedActivity();
        assertEquals(Tab_Main.class.getName(), back.getComponent().getClassName());
        assertEquals(Common.TypeID_0, back.getStringExtra(Common.TypeID));
    }

    @Test
    public void remindScreenShowsItsDialog() {
        // Remind shows its dialog as soon as it is created, with 确认 on the negative button.
        open(Remind.class, new Intent());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }
}

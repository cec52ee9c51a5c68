package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import webapi.WebApiServer;

/** Runs the app against the web API stand-in, started anew for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String TODAY = day(0);
    WebApiServer api;

    @Before
    public void startApi() throws Exception {
        api = WebApiServer.start(Integer.getInteger("webapi.port", 18080));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @After
    public void stopApi() {
        api.stop();
    }

    static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    /** Runs the main looper until done holds, while requests finish on their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Gives requests that may be under way the time to finish. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Presses a button of the dialog shown last. */
    static void press(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A reminder on the stand-in, starting today. */
    JSONObject medication(String person, String name, String time, String cycle, String endDate) throws Exception {
        JSONObject m = new JSONObject().put("PersonNo", person).put("StartDate", TODAY).put("EndDate", endDate)
                .put("Medicine_name", name).put("Qty", "1").put("RemindTime", time).put("Unit", "粒")
                .put("Cycle", cycle).put("Usage", "").put("Createuserno", person).put("Picture", "CircleRed");
        api.medications.put(person + "|" + TODAY + "|" + name + "|" + time, m);
        return m;
    }

    void link(String person, String relative, String appellation) throws Exception {
        api.links.put(person + "|" + relative, new JSONObject().put("PersonNo", person).put("RelativeNo", relative).put("Appellation", appellation));
    }

    /** Logs in through the login screen, its remember box as given. */
    static Login login(String account, String password, boolean remember) throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText2)).setText(account);
        ((EditText) login.findViewById(R.id.editText3)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(remember);
        login.findViewById(R.id.login_button).performClick();
        waitFor(login::isFinishing);
        settle();
        return login;
    }

    /** Logs in and returns the screen that the login opens. */
    static Intent login(String account, String password) throws Exception {
        return shadowOf(login(account, password, false)).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Tab_Main on one of its tabs; the manage tab may relaunch its host first. */
    static Tab_Main tab(String TypeID) {
        Tab_Main tab = open(Tab_Main.class, new Intent().putExtra(Common.TypeID, TypeID));
        Intent next = shadowOf(tab).peekNextStartedActivity();
        return tab.isFinishing() && next != null ? open(Tab_Main.class, shadowOf(tab).getNextStartedActivity()) : tab;
    }
}

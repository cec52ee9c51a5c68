/*
 * Tests the login screen end to end: a successful login that fills the preferences and the local
 * database, the refusal messages for an unreachable server, an unknown account and a wrong
 * password, and automatic login with a remembered password until its box is unchecked.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import webapi.WebApiServer;

public class LoginTest extends AppTest {

    @Test
    public void logInSyncsRemindersAndRelativesAndOpensTheDayView() throws Exception {
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        medication("P002", "胃药", "12:00", "7", "9999/12/31");
        link("P001", "P002", "爸爸");

        // login waits until the login screen finishes and background requests settle, then returns
        // the intent that screen started.
        Intent next = login("amy", "amy123");

        assertEquals(Tab_Main.class.getName(), next.getComponent().getClassName());
        assertEquals(Common.TypeID_0, next.getStringExtra(Common.TypeID));
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences data = app.getSharedPreferences("DATA", 0);
        assertEquals("P001", data.getString("userId", ""));
        assertEquals("王美美", data.getString("username", ""));
        // RelativeNO is expected to hold the user's own id after login.
        assertEquals("P001", app.getSharedPreferences("RelativeDATA", 0).getString("RelativeNO", ""));
        UserDBHelper db = new UserDBHelper(app);
        // Reminders of both the user and the linked relative must be stored, which shows that the
        // chained medication, relatives and per-relative queries all ran.
        assertEquals("降压药", db.getAllRemindInfoByUserId("P001").get(0).remindName);
        assertEquals("胃药", db.getAllRemindInfoByUserId("P002").get(0).remindName);
        assertEquals("陈大明", db.queryRemindRelativeByUserID("P001").get(0).relativeName);
    }

    @Test
    public void unknownAccountWrongPasswordAndNoServerAreRefused() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.editText2)).setText("nobody");
        ((EditText) login.findViewById(R.id.editText3)).setText("x");
        // With the server stopped no reply comes back, and the test expects the login-failure
        // toast with the progress dialog closed.
        api.stop();
        login.findViewById(R.id.login_button).performClick();
        waitFor(() -> "登入失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        api = WebApiServer.start(Integer.getInteger("webapi.port", 18080));
        login.findViewById(R.id.login_button).performClick();
        // The server is back but the account is unknown, which must give 无效会员.
        waitFor(() -> "无效会员".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) login.findViewById(R.id.editText2)).setText("amy");
        login.findViewById(R.id.login_button).performClick();
        // A known account with the wrong password gives the login-failure toast; the screen stays
        // open and no user id is saved.
        waitFor(() -> "登入失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", login.getSharedPreferences("DATA", 0).getString("userId", ""));
    }

    @Test
    public void rememberedPasswordLogsInByItselfUntilUnchecked() throws Exception {
        login("bob", "bob123", true);

        Login second = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("bob", ((EditText) second.findViewById(R.id.editText2)).getText().toString());
        assertEquals("bob123", ((EditText) second.findViewById(R.id.editText3)).getText().toString());
        // A fresh login screen fills in the saved account and password and logs in without a
        // click.
        waitFor(second::isFinishing);
        assertEquals(Tab_Main.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());

        // Only created, not resumed, so the box is unchecked before the screen goes further. The
        // test then expects empty fields, autologin "false" and an empty saved password.
        Login third = Robolectric.buildActivity(Login.class).create().get();
        ((CheckBox) third.findViewById(R.id.checkBox)).setChecked(false);
        assertEquals("", ((EditText) third.findViewById(R.id.editText2)).getText().toString());
        assertEquals("false", third.getSharedPreferences("Login", 0).getString("autologin", ""));
        assertTrue(third.getSharedPreferences("Login", 0).getString("pref_admin", "x").isEmpty());
    }
}

/*
 * Robolectric tests of the settings tab. They cover the reminder switch's stored value and how it
 * starts and stops RemindsetService, choosing a ring in a dialog, the about dialog, logging out,
 * and the QR code screen. Settings are read back as strings and ints from the DATA and Login
 * SharedPreferences. The QR test draws the screen's view into a bitmap and decodes it with ZXing.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;

import java.lang.reflect.Field;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class SettingTest extends AppTest {

    @Test
    public void reminderSwitchWritesItsSettingAndStartsOrStopsTheService() throws Exception {
        login("amy", "amy123");
        Tab_Main tab = tab(Common.TypeID_0);
        tab.findViewById(R.id.tab_setting).performClick();
        // Idling runs the work posted by the tab change. The empty loop then drains every service
        // start recorded so far, so the later getNextStartedService sees only the start caused by
        // the switch.
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedService() != null) { }
        Switch reminders = (Switch) tab.findViewById(R.id.switch1);
        assertTrue(reminders.isChecked());

        // Switching off stores the string false under switch in DATA and stops RemindsetService.
        // Switching back on stores true and starts the service again.
        reminders.performClick();
        SharedPreferences data = tab.getSharedPreferences("DATA", 0);
        assertEquals("false", data.getString("switch", ""));
        assertEquals(RemindsetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        reminders.performClick();
        assertEquals("true", data.getString("switch", ""));
        assertEquals(RemindsetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void ringIsSavedOnConfirmOnly() throws Exception {
        login("amy", "amy123");
        Tab_Main tab = tab(Common.TypeID_2);
        SharedPreferences data = tab.getSharedPreferences("DATA", 0);

        tab.findViewById(R.id.layoutring).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The ring dialog opens with radioButton checked.
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton)).isChecked());
        // mPlayer is read by reflection from the Medicine_Setting fragment in tab_content, to hold
        // the preview player that existed before another choice.
        Field player = Medicine_Setting.class.getDeclaredField("mPlayer");
        player.setAccessible(true);
        Fragment setting = tab.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        MediaPlayer first = (MediaPlayer) player.get(setting);
        ((RadioButton) dialog.findViewById(R.id.radioButton3)).performClick();
        // Picking radioButton3 ends the earlier preview player, and the negative button saves ring
        // as R.raw.medicine_ring2.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(R.raw.medicine_ring2, data.getInt("ring", 0));

        // Reopening the dialog preselects the saved radioButton3. Picking radioButton4 and
        // pressing the positive button leaves ring unchanged.
        tab.findViewById(R.id.layoutring).performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((RadioButton) dialog.findViewById(R.id.radioButton3)).isChecked());
        ((RadioButton) dialog.findViewById(R.id.radioButton4)).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(R.raw.medicine_ring2, data.getInt("ring", 0));
    }

    @Test
    public void aboutShowsAndLogOutEndsAutoLogin() throws Exception {
        Login login = login("amy", "amy123", true);
        // The three-argument login leaves autologin set to the string true in the Login
        // preferences.
        assertEquals("true", login.getSharedPreferences("Login", 0).getString("autologin", ""));
        Tab_Main tab = tab(Common.TypeID_2);
        // layout5 opens the about dialog, which is dismissed before logging out.
        tab.findViewById(R.id.layout5).performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        ShadowAlertDialog.getLatestDialog().dismiss();

        Application app = RuntimeEnvironment.getApplication();
        // Logging out sets autologin to false, stops RemindsetService, starts Login and finishes
        // the tab.
        tab.findViewById(R.id.loginout_layout).performClick();
        assertEquals("false", tab.getSharedPreferences("Login", 0).getString("autologin", ""));
        assertEquals(RemindsetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Login.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tab.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeHoldsTheStoredLogin() throws Exception {
        login("amy", "amy123");
        Tab_Main tab = tab(Common.TypeID_2);
        tab.findViewById(R.id.layout6).performClick();
        QRCoede_create qr = open(QRCoede_create.class, shadowOf(tab).getNextStartedActivity());

        // The QR screen's content view must be a QRCodeDrawer. It is measured and laid out at
        // exactly 300x300 before drawing into a bitmap of the same size.
        View drawer = ((android.view.ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(drawer instanceof QRCodeDrawer);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        drawer.draw(new Canvas(bitmap));
        // getPixels with stride 300 copies all 90,000 ARGB pixels row by row, the layout that
        // RGBLuminanceSource reads.
        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)))).getText();
        // The decoded text must equal the login JSON that genJSon4Login builds for the same
        // credentials.
        assertEquals(JsonUtil.genJSon4Login("amy", "amy123"), text);
    }
}

/*
 * Robolectric tests of rules below the screens. They cover day arithmetic and cycle conversion in
 * Common, cycle labels and picture lookup in Convert, and how UserDBHelper's static writes merge
 * rows. They also cover how refused requests are reported, the half-step quantity buttons, and
 * adding a reminder again on its begin day. reminder builds an in-memory RemindInfo for P001 that
 * begins TODAY, with cycle 7, unit 粒 and picture CircleRed, for writing straight to the database.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    static UserDataContent.RemindInfo reminder(String name, String time, String quantity, String end) {
        UserDataContent.RemindInfo info = new UserDataContent.RemindInfo();
        info.userID = "P001";
        info.remindName = name;
        info.remindBeginDate = TODAY;
        info.remindEndDate = end;
        info.remindTime = time;
        info.remindWay = "7";
        info.remindQuantity = quantity;
        info.remindUnit = "粒";
        info.remindBitmap = "CircleRed";
        return info;
    }

    @Test
    public void dayCountsAndCycles() {
        // daysBetween counts from today to the given date: tomorrow gives 1 and yesterday -1.
        assertEquals(0, Common.daysBetween(TODAY));
        assertEquals(1, Common.daysBetween(day(1)));
        assertEquals(-1, Common.daysBetween(day(-1)));
        // StartdaysBetween is the first date minus the second, in days: a first date a week later
        // gives 7, and one a month earlier gives -31.
        assertEquals(7, Common.StartdaysBetween("2026/03/10", "2026/03/03"));
        assertEquals(-31, Common.StartdaysBetween("2026/01/01", "2026/02/01"));
        // With the value 4, the daily code 7 returns 4 itself. Codes 1, 6 and 0 give 2, 7 and 1,
        // and the unlisted code 9 gives 7.
        assertEquals(4, Common.CovertCycle("7", 4));
        assertEquals(2, Common.CovertCycle("1", 4));
        assertEquals(7, Common.CovertCycle("6", 4));
        assertEquals(1, Common.CovertCycle("0", 4));
        assertEquals(7, Common.CovertCycle("9", 4));
    }

    @Test
    public void frequencyLabelsAndPictures() {
        Application app = RuntimeEnvironment.getApplication();
        String[] labels = app.getResources().getStringArray(R.array.Frequency_items);
        String[] codes = app.getResources().getStringArray(R.array.FrequencyID_items);
        // Each code in FrequencyID_items must label as the entry at the same index of
        // Frequency_items, so the two arrays stay aligned.
        for (int i = 0; i < codes.length; i++) {
            assertEquals(labels[i], Convert.RemindWayStr(codes[i]));
        }
        // The code order lists daily, 7, first, then 1 to 6, and 0 last.
        assertEquals(Arrays.asList("7", "1", "2", "3", "4", "5", "6", "0"), Arrays.asList(codes));
        assertEquals(R.mipmap.capsulereddown_capsuleblueup, Convert.RemindPic("CapsuleRedDown-CapsuleBlueUp"));
        assertEquals(R.mipmap.vialblack, Convert.RemindPic("VialBlack"));
        // A name with no matching picture, here capsulered, falls back to circlewhite.
        assertEquals(R.mipmap.circlewhite, Convert.RemindPic("capsulered"));
    }

    @Test
    public void localTablesKeepOneRowPerKey() {
        UserDBHelper db = new UserDBHelper(RuntimeEnvironment.getApplication());
        // Writing 08:00 again for the same name and begin date updates that row's quantity to 2
        // instead of adding a third row.
        UserDBHelper.UpdateDB(Arrays.asList(reminder("降压药", "08:00", "1", "9999/12/31"), reminder("降压药", "20:00", "1", "9999/12/31")));
        UserDBHelper.UpdateDB(Arrays.asList(reminder("降压药", "08:00", "2", "9999/12/31")));
        assertEquals(2, db.getAllRemindInfoByUserId("P001").size());
        assertEquals("2", db.getAllRemindInfoByUserId("P001").get(0).remindQuantity);

        // Del_DB ends only the 20:00 row by setting its end date to TODAY, and the 08:00 row stays
        // open.
        UserDBHelper.Del_DB("P001", "降压药", TODAY, "20:00");
        assertEquals(TODAY, db.getAllRemindInfoByUserId("P001").get(1).remindEndDate);
        assertEquals("9999/12/31", db.getAllRemindInfoByUserId("P001").get(0).remindEndDate);

        // Sign_DB keeps one check per dose and day. The repeated sign for TODAY adds nothing, and
        // yesterday's adds a second row, for 2 in total.
        UserDBHelper.Sign_DB("P001", "降压药", TODAY, "9999/12/31", "08:00", TODAY);
        UserDBHelper.Sign_DB("P001", "降压药", TODAY, "9999/12/31", "08:00", TODAY);
        UserDBHelper.Sign_DB("P001", "降压药", TODAY, "9999/12/31", "08:00", day(-1));
        assertEquals(2, db.queryRemindCheckByUserID("P001").size());

        // For an existing pair the first appellation stays. The call with 父亲 neither adds a row
        // nor replaces 爸爸.
        UserDBHelper.Insert_RelativeDB("P001", "P002", "陈大明", "爸爸");
        UserDBHelper.Insert_RelativeDB("P001", "P002", "陈大明", "父亲");
        assertEquals(1, db.queryRemindRelativeByUserID("P001").size());
        assertEquals("爸爸", db.queryRemindRelativeByUserID("P001").get(0).relativeAppellation);
    }

    @Test
    public void refusedRequestToastsAndStoresNothing() throws Exception {
        login("amy", "amy123");
        Medicine_Del del = open(Medicine_Del.class, new Intent());
        ConnectionAPI.add(del);
        // Both requests name a reminder or person that does not exist. Each is answered with the
        // 资料有误 toast, two in total, and no check is stored locally or in the api fixture.
        new ConnectionAPI().execute("DelMedication", new JsonUtil().DelMedication("P001", TODAY, "9999/12/31", "没有", "08:00"));
        new ConnectionAPI().execute("SignMedication", new JsonUtil().SignMedication("P404", TODAY, "9999/12/31", "没有", "08:00"));
        waitFor(() -> "资料有误".equals(ShadowToast.getTextOfLatestToast()) && ShadowToast.shownToastCount() == 2);
        assertTrue(new UserDBHelper(del).queryRemindCheckByUserID("P404").isEmpty());
        assertTrue(api.checks.isEmpty());
    }

    @Test
    public void quantityStepsByHalvesAndNeverBelowZero() {
        // textView9 starts at 1. imageView7 adds 0.5 and imageView8 subtracts 0.5, stopping at 0:
        // from 1.5, four presses would reach -0.5, but the field shows 0.
        Medicine_Add add = open(Medicine_Add.class, new Intent());
        EditText quantity = (EditText) add.findViewById(R.id.textView9);
        assertEquals("1", quantity.getText().toString());
        add.findViewById(R.id.imageView7).performClick();
        assertEquals("1.5", quantity.getText().toString());
        for (int i = 0; i < 4; i++) {
            add.findViewById(R.id.imageView8).performClick();
        }
        assertEquals("0", quantity.getText().toString());
    }

    @Test
    public void addingAgainTheSameDayWarnsOrReopensAnEndedReminder() throws Exception {
        login("amy", "amy123");
        UserDBHelper db = new UserDBHelper(RuntimeEnvironment.getApplication());
        // Two rows begin TODAY at 06:00: 降压药 is still open-ended, and 钙片 already ends today.
        UserDBHelper.UpdateDB(Arrays.asList(reminder("降压药", "06:00", "1", "9999/12/31"), reminder("钙片", "06:00", "1", TODAY)));

        Medicine_Add add = open(Medicine_Add.class, new Intent());
        ((EditText) add.findViewById(R.id.editText)).setText("降压药");
        ((ToggleButton) add.findViewById(R.id.toggleButton)).setChecked(true);
        // Adding 降压药 again on its begin day warns with 本日已建立过此笔提醒.
        add.findViewById(R.id.button5).performClick();
        waitFor(() -> "本日已建立过此笔提醒".equals(ShadowToast.getTextOfLatestToast()));

        Medicine_Add again = open(Medicine_Add.class, new Intent());
        ((EditText) again.findViewById(R.id.editText)).setText("钙片");
        ((ToggleButton) again.findViewById(R.id.toggleButton)).setChecked(true);
        // Adding 钙片, which ended today, reopens its row with end date 9999/12/31 rather than
        // adding one, so P001 keeps two rows.
        again.findViewById(R.id.button5).performClick();
        waitFor(() -> db.getAllRemindInfoByUserId("P001").get(1).remindEndDate.equals("9999/12/31"));
        assertEquals(2, db.getAllRemindInfoByUserId("P001").size());
    }
}

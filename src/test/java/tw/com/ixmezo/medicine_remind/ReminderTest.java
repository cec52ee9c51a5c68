/*
 * Robolectric tests of the reminder screens. They cover adding a reminder from the main tab, the
 * pill picture built from pager pages and colour presses, and a camera photo. They also cover the
 * list on the reminders tab, editing a linked person's reminder, and ending reminders through
 * deletion. Each test logs in or seeds reminders through AppTest helpers and drives views by id.
 * It then checks toasts, started intents, rows read back through UserDBHelper and the requests
 * captured by the api fixture. Every save is followed by waitFor on a database or request
 * condition before anything is asserted.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReminderTest extends AppTest {

    /**
     * sent keeps the captured requests whose Medicine_name equals the given name. optString yields
     * an empty string when the field is absent, so requests without it never match a non-empty
     * name.
     */
    List<JSONObject> sent(String name) {
        return api.requests.stream().filter(r -> r.optString("Medicine_name").equals(name)).collect(Collectors.toList());
    }

    /**
     * name fills the reminder-name field editText on whichever screen is passed.
     */
    static void name(Activity screen, String name) {
        ((EditText) screen.findViewById(R.id.editText)).setText(name);
    }

    @Test
    public void addingAReminderSendsOneRequestPerHourAndStoresIt() throws Exception {
        // The value returned by login is passed to open as the intent that starts Tab_Main.
        // button2 on that tab leads to Medicine_Add.
        Tab_Main tab = open(Tab_Main.class, login("amy", "amy123"));
        tab.findViewById(R.id.button2).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(Medicine_Add.class.getName(), next.getComponent().getClassName());
        Medicine_Add add = open(Medicine_Add.class, next);

        // Validation runs in order. With no name the save shows 未输入提醒名称; with a name but no time
        // chosen it shows 未选取时间.
        add.findViewById(R.id.button5).performClick();
        assertEquals("未输入提醒名称", ShadowToast.getTextOfLatestToast());
        name(add, "降压药");
        add.findViewById(R.id.button5).performClick();
        assertEquals("未选取时间", ShadowToast.getTextOfLatestToast());

        ((Spinner) add.findViewById(R.id.spinner2)).setSelection(3);
        ((ToggleButton) add.findViewById(R.id.toggleButton3)).setChecked(true);
        ((ToggleButton) add.findViewById(R.id.toggleButton15)).setChecked(true);
        // Spinner position 3 and two time toggles are set before saving. toggleButton3 is the
        // 08:00 toggle and toggleButton15 gives the 20:00 row read below.
        settle();
        add.findViewById(R.id.button5).performClick();
        UserDBHelper db = new UserDBHelper(add);
        // Two toggled times give two local rows and two requests for 降压药, one reminder per chosen
        // time.
        waitFor(() -> db.getAllRemindInfoByUserId("P001").size() == 2);
        assertEquals(2, sent("降压药").size());
        // Row 1 is the 20:00 reminder. It stores cycle code 3, the default quantity 1 and unit 粒,
        // begins TODAY and ends on the open-ended 9999/12/31.
        UserDataContent.RemindInfo row = db.getAllRemindInfoByUserId("P001").get(1);
        assertEquals("20:00", row.remindTime);
        assertEquals("3", row.remindWay);
        // RemindWayStr turns the stored cycle code back into its label, here 3 into 每周三.
        assertEquals("每周三", Convert.RemindWayStr(row.remindWay));
        assertEquals("1", row.remindQuantity);
        assertEquals("粒", row.remindUnit);
        assertEquals(TODAY, row.remindBeginDate);
        assertEquals("9999/12/31", row.remindEndDate);
        // The api fixture keeps one medication entry per saved time.
        assertEquals(2, api.medications.size());
        // After saving, the screen returns to Tab_Main on the reminders tab, TypeID_1.
        Intent main = shadowOf(add).getNextStartedActivity();
        assertEquals(Tab_Main.class.getName(), main.getComponent().getClassName());
        assertEquals(Common.TypeID_1, main.getStringExtra(Common.TypeID));
    }

    /** Swipes the pill pictures one page at a time. */
    static void swipeTo(Activity add, int page) {
        ViewPager pager = (ViewPager) add.findViewById(R.id.viewPager);
        // The loop sets each page in turn, without animation, from the one after the current item
        // up to page, so every page in between is selected once. If page is not past the current
        // item, nothing changes.
        for (int i = pager.getCurrentItem() + 1; i <= page; i++) {
            pager.setCurrentItem(i, false);
        }
    }

    @Test
    public void pillPictureFollowsColourPageAndSecondColour() throws Exception {
        login("amy", "amy123");
        Medicine_Add add = open(Medicine_Add.class, new Intent());
        name(add, "胶囊");
        ((ToggleButton) add.findViewById(R.id.toggleButton)).setChecked(true);
        // The second-colour row starts invisible and appears once the pager reaches page 7, the
        // capsule page.
        View second = add.findViewById(R.id.second_color);
        assertEquals(View.INVISIBLE, second.getVisibility());

        swipeTo(add, 7);
        assertEquals(View.VISIBLE, second.getVisibility());
        // Colours pressed while the capsule shows keep it shown; the last main colour colours both halves.
        add.findViewById(R.id.imageView10).performClick();
        add.findViewById(R.id.imageView21).performClick();
        add.findViewById(R.id.imageView4).performClick();
        assertEquals(View.VISIBLE, second.getVisibility());
        add.findViewById(R.id.button5).performClick();
        UserDBHelper db = new UserDBHelper(add);
        waitFor(() -> db.getAllRemindInfoByUserId("P001").size() == 1);
        // The picture name joins the Down and Up halves with a hyphen and is stored locally and
        // sent as Picture unchanged.
        assertEquals("CapsuleRedDown-CapsuleRedUp", db.getAllRemindInfoByUserId("P001").get(0).remindBitmap);
        assertEquals("CapsuleRedDown-CapsuleRedUp", sent("胶囊").get(0).getString("Picture"));

        // On a fresh screen, main colour imageView11 is picked before swiping and second colour
        // imageView24 on the capsule page.
        Medicine_Add again = open(Medicine_Add.class, new Intent());
        name(again, "两色");
        ((ToggleButton) again.findViewById(R.id.toggleButton)).setChecked(true);
        again.findViewById(R.id.imageView11).performClick();
        swipeTo(again, 7);
        again.findViewById(R.id.imageView24).performClick();
        // The second colour is the capsule's alone: the next page is a green circle, and the capsule keeps both colours.
        swipeTo(again, 8);
        again.findViewById(R.id.button5).performClick();
        waitFor(() -> sent("两色").size() == 1);
        // Saved on page 8, the picture is CircleGreen alone, which shows imageView11 as the green
        // main colour.
        assertEquals("CircleGreen", sent("两色").get(0).getString("Picture"));
        // The same screen is swiped on to page 15 and saved again, giving a second request for 两色.
        swipeTo(again, 15);
        again.findViewById(R.id.button5).performClick();
        waitFor(() -> sent("两色").size() == 2);
        // On page 15 the kept second colour, blue, becomes the Down half, and the main colour,
        // green, the Up half.
        assertEquals("CapsuleBlueDown-CapsuleGreenUp", sent("两色").get(1).getString("Picture"));
    }

    @Test
    public void photoOfAPillIsShownAndStored() throws Exception {
        login("amy", "amy123");
        Medicine_Add add = open(Medicine_Add.class, new Intent());
        ImageView photo = (ImageView) add.findViewById(R.id.imageView35);
        // button8 starts an ACTION_IMAGE_CAPTURE activity for a result.
        add.findViewById(R.id.button8).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A cancelled result leaves the preview imageView35 empty. Only RESULT_OK with a Bitmap in
        // the data extra sets it.
        shadowOf(add).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(photo.getDrawable());

        Bitmap taken = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // An 8x8 bitmap is returned under the data extra as the captured picture.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertNotNull(photo.getDrawable());
        name(add, "药丸");
        ((ToggleButton) add.findViewById(R.id.toggleButton)).setChecked(true);
        add.findViewById(R.id.button5).performClick();
        UserDBHelper db = new UserDBHelper(add);
        waitFor(() -> db.getAllRemindInfoByUserId("P001").size() == 1);
        // remindphoto stores the photo as a string that BitmapConvert.stringtoBitmap turns back
        // into a bitmap of the same 8-pixel width.
        String stored = db.getAllRemindInfoByUserId("P001").get(0).remindphoto;
        assertEquals(8, BitmapConvert.stringtoBitmap(stored).getWidth());
    }

    @Test
    public void manageListsMultiDayRemindersAndLeadsOn() throws Exception {
        // Only the reminder ending 9999/12/31 is expected in layout3. The one ending TODAY is left
        // out of the list.
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        medication("P001", "退烧药", "09:00", "7", TODAY);
        login("amy", "amy123");
        Tab_Main tab = tab(Common.TypeID_1);

        LinearLayout list = (LinearLayout) tab.findViewById(R.id.layout3);
        assertEquals(1, list.getChildCount());
        assertEquals("降压药", ((TextView) list.getChildAt(0).findViewById(R.id.textView4)).getText().toString());
        // textView5 joins quantity and unit, so 1 and 粒 show as 1粒.
        assertEquals("1粒", ((TextView) list.getChildAt(0).findViewById(R.id.textView5)).getText().toString());
        // The reduce keeps the last QueryTakMedication request sent. Its range runs from 30 days
        // back, day(-30), to TODAY.
        JSONObject query = api.requests.stream().filter(r -> r.optString("DevType").equals("QueryTakMedication")).reduce((a, b) -> b).get();
        assertEquals(day(-30), query.getString("BeginTime"));
        assertEquals(TODAY, query.getString("EndTime"));

        // Clicking a row starts Medicine_Edit with a RemindID extra that resolves through
        // getRemindInfoByRemindId to the same reminder.
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(tab).getNextStartedActivity();
        assertEquals(Medicine_Edit.class.getName(), edit.getComponent().getClassName());
        String id = edit.getStringExtra("RemindID");
        assertEquals("降压药", new UserDBHelper(tab).getRemindInfoByRemindId(id).get(0).remindName);
        // button9 leads to Medicine_Add and button7 to Medicine_Del.
        tab.findViewById(R.id.button9).performClick();
        assertEquals(Medicine_Add.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.button7).performClick();
        assertEquals(Medicine_Del.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editingSavesTheChosenPersonsReminderWithItsCycleCode() throws Exception {
        // The reminder belongs to P002, linked to P001. Selecting spinner position 1 on the tab
        // switches layout3 to P002's reminders.
        medication("P002", "胃药", "08:00", "7", "2099/12/31");
        link("P001", "P002", "爸爸");
        login("amy", "amy123");
        Tab_Main tab = tab(Common.TypeID_1);
        ((Spinner) tab.findViewById(R.id.spinner3)).setSelection(1);
        settle();
        ((LinearLayout) tab.findViewById(R.id.layout3)).getChildAt(0).performClick();
        Medicine_Edit edit = open(Medicine_Edit.class, shadowOf(tab).getNextStartedActivity());
        // The stored 08:00 time comes back as toggleButton3 checked, and cycle code 7 shows as 每日
        // in textView27.
        ToggleButton eight = (ToggleButton) edit.findViewById(R.id.toggleButton3);
        assertTrue(eight.isChecked());
        assertEquals("每日", ((TextView) edit.findViewById(R.id.textView27)).getText().toString());

        // With the only checked time turned off, the save sends no request for 胃药.
        eight.setChecked(false);
        edit.findViewById(R.id.button5).performClick();
        settle();
        assertTrue(sent("胃药").isEmpty());

        // With the time back on, the save edits the reminder. The local end date becomes
        // 9999/12/31 in place of 2099/12/31, and one request names P002 as PersonNo with cycle 7.
        eight.setChecked(true);
        edit.findViewById(R.id.button5).performClick();
        UserDBHelper db = new UserDBHelper(edit);
        waitFor(() -> db.getAllRemindInfoByUserId("P002").get(0).remindEndDate.equals("9999/12/31"));
        assertEquals(1, sent("胃药").size());
        assertEquals("P002", sent("胃药").get(0).getString("PersonNo"));
        assertEquals("7", sent("胃药").get(0).getString("Cycle"));
        assertEquals("7", db.getAllRemindInfoByUserId("P002").get(0).remindWay);
        // api.medications is keyed as person|begin date|name|time, so this key finds the entry
        // that begins TODAY.
        assertEquals("7", api.medications.get("P002|" + TODAY + "|胃药|08:00").getString("Cycle"));
        // The EditMedication builder labels its JSON with DevType_EditMedication.
        assertEquals(Common.DevType_EditMedication, new JSONObject(new JsonUtil().EditMedication("P002", TODAY, "9999/12/31", "胃药", "08:00")).getString("DevType"));
    }

    @Test
    public void deletingEndsTheCheckedRemindersOnly() throws Exception {
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        medication("P001", "钙片", "09:00", "7", "9999/12/31");
        login("amy", "amy123");
        // Medicine_Del lists both reminders in layout4, and only the second, 钙片, is checked.
        Medicine_Del del = open(Medicine_Del.class, new Intent());
        LinearLayout list = (LinearLayout) del.findViewById(R.id.layout4);
        assertEquals(2, list.getChildCount());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.checkBox)).setChecked(true);

        // button6 ends the checked reminders and starts the next screen with TypeID_1.
        del.findViewById(R.id.button6).performClick();
        Intent next = shadowOf(del).getNextStartedActivity();
        assertEquals(Common.TypeID_1, next.getStringExtra(Common.TypeID));
        UserDBHelper db = new UserDBHelper(del);
        // Deleting keeps the row and sets its end date to TODAY. 钙片 now ends today both locally
        // and in the api fixture, while the unchecked 降压药 still ends 9999/12/31.
        waitFor(() -> db.getAllRemindInfoByUserId("P001").get(1).remindEndDate.equals(TODAY));
        assertEquals("钙片", db.getAllRemindInfoByUserId("P001").get(1).remindName);
        assertEquals("9999/12/31", db.getAllRemindInfoByUserId("P001").get(0).remindEndDate);
        assertEquals(TODAY, api.medications.get("P001|" + TODAY + "|钙片|09:00").getString("EndDate"));
        assertEquals("9999/12/31", api.medications.get("P001|" + TODAY + "|降压药|08:00").getString("EndDate"));
    }
}

/*
 * Tests the day tab and the week calendar against reminders, links and taken-dose records put on
 * the test web API server before login. Each test logs in, opens the screen the login starts and
 * reads the result from its views. cycleIn builds a weekday Cycle code so a reminder can fall on
 * tomorrow only, and names collects the shown medicine names. Database checks go through waitFor
 * because synced records arrive from background requests.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class DayViewTest extends AppTest {

    /** The Cycle code of the weekday offset days from today. */
    static String cycleIn(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, offset);
        // Calendar numbers Sunday as 1, so this gives 0 for Sunday through 6 for Saturday; a
        // Wednesday, for example, gives 4 - 1 = 3.
        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /**
     * Goes through each time row of layout2 and each entry inside its timeline_layout, returning
     * the names in screen order.
     */
    static List<String> names(Tab_Main tab) {
        List<String> names = new ArrayList<>();
        LinearLayout list = (LinearLayout) tab.findViewById(R.id.layout2);
        for (int i = 0; i < list.getChildCount(); i++) {
            LinearLayout slot = (LinearLayout) list.getChildAt(i).findViewById(R.id.timeline_layout);
            for (int j = 0; j < slot.getChildCount(); j++) {
                names.add(((TextView) slot.getChildAt(j).findViewById(R.id.textView36)).getText().toString());
            }
        }
        return names;
    }

    static CheckBox box(Tab_Main tab) {
        // The first check box inside the day list, which belongs to the first dose shown.
        return (CheckBox) tab.findViewById(R.id.layout2).findViewById(R.id.checkBox);
    }

    @Test
    public void dayViewShowsTodaysRemindersOfTheChosenPerson() throws Exception {
        // Cycle 7 is shown as 每日 in the assertions below.
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        // Due only on tomorrow's weekday, so it must not be listed today.
        medication("P001", "钙片", "08:00", cycleIn(1), "9999/12/31");
        link("P001", "P002", "爸爸");
        // A dose taken yesterday. The login sync is expected to copy it into the local database,
        // which the last line checks.
        api.checks.put("taken", new JSONObject().put("PersonNo", "P001").put("Medicine_name", "降压药").put("StartDate", TODAY)
                .put("EndDate", "9999/12/31").put("RemindTime", "08:00").put("CheckDate", day(-1)));
        Tab_Main tab = open(Tab_Main.class, login("amy", "amy123"));

        Spinner spinner = (Spinner) tab.findViewById(R.id.spinner1);
        // Two entries: the user and the one linked relative, whose name sits at position 1.
        assertEquals(2, spinner.getCount());
        assertEquals("陈大明", spinner.getItemAtPosition(1));
        // Only the daily reminder is listed; the one for tomorrow's weekday is left out.
        assertEquals(Arrays.asList("降压药"), names(tab));
        View row = tab.findViewById(R.id.layout2);
        assertEquals("08:00", ((TextView) row.findViewById(R.id.textView35)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.textView37)).getText().toString());
        assertEquals("每日", ((TextView) row.findViewById(R.id.textView38)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.imageView37)).getDrawable());
        UserDBHelper db = new UserDBHelper(tab);
        waitFor(() -> db.queryRemindCheck("P001", "降压药", "08:00", day(-1)));
    }

    @Test
    public void arrowsPageTheDays() throws Exception {
        medication("P001", "钙片", "08:00", cycleIn(1), "9999/12/31");
        Tab_Main tab = open(Tab_Main.class, login("amy", "amy123"));
        TextView date = (TextView) tab.findViewById(R.id.textView3);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // The only reminder is due tomorrow, so each arrow must both move the date label and
        // refilter the list.
        assertEquals(Collections.emptyList(), names(tab));

        tab.findViewById(R.id.righLayout).performClick();
        assertEquals(format.format(new SimpleDateFormat("yyyy/MM/dd").parse(day(1))), date.getText().toString());
        assertEquals(Arrays.asList("钙片"), names(tab));

        tab.findViewById(R.id.leftLayout).performClick();
        assertEquals(format.format(new SimpleDateFormat("yyyy/MM/dd").parse(TODAY)), date.getText().toString());
        assertEquals(Collections.emptyList(), names(tab));
    }

    @Test
    public void confirmingADoseSignsItOnce() throws Exception {
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        medication("P002", "胃药", "08:00", "7", "9999/12/31");
        link("P001", "P002", "爸爸");
        Tab_Main tab = open(Tab_Main.class, login("amy", "amy123"));

        box(tab).performClick();
        // The positive button backs out: the box is unchecked again and no check reaches the
        // server.
        press(AlertDialog.BUTTON_POSITIVE);
        settle();
        assertFalse(box(tab).isChecked());
        assertTrue(api.checks.isEmpty());

        box(tab).performClick();
        // The negative button confirms: the box becomes disabled, and the check is stored on the
        // server and locally with today's date.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(box(tab).isEnabled());
        UserDBHelper db = new UserDBHelper(tab);
        waitFor(() -> db.queryRemindCheck("P001", "降压药", "08:00", TODAY));
        JSONObject check = api.checks.values().iterator().next();
        assertEquals(TODAY, check.getString("CheckDate"));
        assertEquals("P001", check.getString("PersonNo"));

        // The box must stay disabled after paging away and back, and the test also expects it
        // disabled for the relative's dose after the spinner switch.
        tab.findViewById(R.id.righLayout).performClick();
        assertFalse(box(tab).isEnabled());
        tab.findViewById(R.id.leftLayout).performClick();
        ((Spinner) tab.findViewById(R.id.spinner1)).setSelection(1);
        settle();
        assertEquals(Arrays.asList("胃药"), names(tab));
        assertFalse(box(tab).isEnabled());
    }

    /** Each row on screen shows its own day, one after the row above, and one icon per dose that day. */
    static void rowsShowTheirDays(ListView list, List<String> days) {
        // Lets pending layout run so the visible children match the current scroll position.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            View row = list.getChildAt(i);
            // substring(5) drops the year and its slash, so each row shows only month and day.
            assertEquals(days.get(position).substring(5), ((TextView) row.findViewById(R.id.textView25)).getText().toString());
            // Even positions were signed once and odd ones twice, matching the signing loop in the
            // week test.
            assertEquals(1 + position % 2, ((LinearLayout) row.findViewById(R.id.imageLayout)).getChildCount());
        }
    }

    @Test
    public void weekViewShowsEachDaysDosesAndPages() throws Exception {
        medication("P001", "降压药", "08:00", "7", "9999/12/31");
        medication("P001", "钙片", "20:00", "7", "9999/12/31");
        Tab_Main tab = open(Tab_Main.class, login("amy", "amy123"));
        // One or two doses taken on each day of this week, Sunday to Saturday.
        int sunday = 1 - Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        // sunday is the offset back to this week's Sunday, for example -3 on a Wednesday
        // (DAY_OF_WEEK 4), so days runs from Sunday to Saturday.
        List<String> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            days.add(day(sunday + d));
            // Written straight into the local database, so these checks never pass through the
            // server.
            UserDBHelper.Sign_DB("P001", "降压药", TODAY, "9999/12/31", "08:00", days.get(d));
            if (d % 2 == 1) {
                UserDBHelper.Sign_DB("P001", "钙片", TODAY, "9999/12/31", "20:00", days.get(d));
            }
        }

        tab.findViewById(R.id.imageView).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(Calendar_Week.class.getName(), next.getComponent().getClassName());
        Calendar_Week week = open(Calendar_Week.class, next);
        ListView list = (ListView) week.findViewById(R.id.listView_week);
        rowsShowTheirDays(list, days);
        // Fewer than seven rows fit, so the scrolling below has to pass rows that are reused and
        // bound again.
        assertTrue(list.getChildCount() < 7);
        // Six steps down and six back up, checking the visible rows at each stop; the list must
        // end at the top.
        for (int step : new int[] {100, 100, 100, 100, 100, 100, -100, -100, -100, -100, -100, -100}) {
            list.scrollListBy(step);
            rowsShowTheirDays(list, days);
        }
        assertEquals(0, list.getFirstVisiblePosition());

        week.findViewById(R.id.imageView33).performClick();
        list = (ListView) week.findViewById(R.id.listView_week);
        // Builds row 0 directly from the adapter after paging forward and expects next Sunday's
        // month and day.
        String nextFirst = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView25)).getText().toString();
        assertEquals(day(sunday + 7).substring(5), nextFirst);

        // Back is expected to start a Tab_Main on the day tab, not just return.
        week.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(week).getNextStartedActivity();
        assertEquals(Tab_Main.class.getName(), back.getComponent().getClassName());
        assertEquals(Common.TypeID_0, back.getStringExtra(Common.TypeID));
    }
}

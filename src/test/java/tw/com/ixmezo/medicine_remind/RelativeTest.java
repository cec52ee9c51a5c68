/*
 * Tests the relatives screens: the list reached from the settings tab, renaming a relative and
 * giving them a photo, removing a link, and adding a relative by signing in with their account.
 * Each test seeds links or reminders on the test web API server, logs in, and then checks both the
 * server's maps and the local database.
 */
package tw.com.ixmezo.medicine_remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RelativeTest extends AppTest {

    /**
     * The class name of the screen an intent starts.
     */
    static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void relativesListShowsTheUserAndEachRelative() throws Exception {
        link("P001", "P002", "爸爸");
        login("amy", "amy123");
        // The settings tab, opened through the helper that follows a relaunch of Tab_Main when one
        // occurs.
        Tab_Main tab = tab(Common.TypeID_2);
        tab.findViewById(R.id.layoutfamily).performClick();
        Family_relations family = open(Family_relations.class, shadowOf(tab).getNextStartedActivity());

        LinearLayout list = (LinearLayout) family.findViewById(R.id.family_list);
        // The user's row plus the one linked relative.
        assertEquals(2, list.getChildCount());
        assertTrue(((TextView) list.getChildAt(0)).getText().toString().contains("王美美"));
        assertEquals("陈大明  爸爸", ((TextView) list.getChildAt(1)).getText().toString());
        family.findViewById(R.id.family_edit).performClick();
        assertEquals(Family_relationsEdit.class.getName(), screen(shadowOf(family).getNextStartedActivity()));
    }

    @Test
    public void editingRelativesRenamesPhotographsAndRemoves() throws Exception {
        link("P001", "P002", "爸爸");
        login("amy", "amy123");
        Family_relationsEdit edit = open(Family_relationsEdit.class, new Intent());
        assertEquals("陈大明", ((TextView) edit.findViewById(R.id.textView11)).getText().toString());
        assertEquals("王美美", ((TextView) edit.findViewById(R.id.textView13)).getText().toString());
        // Only the filled relative slot shows a remove icon; with a single relative the next
        // slot's icon is invisible.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.imageView39).getVisibility());
        assertEquals(View.INVISIBLE, edit.findViewById(R.id.imageView40).getVisibility());

        edit.findViewById(R.id.imageView2).performClick();
        assertEquals(Family_relationsAdd.class.getName(), screen(shadowOf(edit).getNextStartedActivity()));

        edit.findViewById(R.id.imageView).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Answers the camera with a 6×6 bitmap. Its width is read back from the stored photo text
        // later, which proves the round trip through BitmapConvert.
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888)));
        ((EditText) edit.findViewById(R.id.textView30)).setText("父亲");
        edit.findViewById(R.id.button4).performClick();
        assertEquals(Family_relations.class.getName(), screen(shadowOf(edit).getNextStartedActivity()));
        UserDBHelper db = new UserDBHelper(edit);
        waitFor(() -> db.queryRemindRelativeByUserID("P001").get(0).relativeAppellation.equals("父亲"));
        assertEquals("父亲", api.links.get("P001|P002").getString("Appellation"));
        // Exactly one UpdateRelative request has reached the server.
        assertEquals(1, api.requests.stream().filter(r -> r.optString("DevType").equals("UpdateRelative")).count());
        assertEquals(6, BitmapConvert.stringtoBitmap(db.queryRemindRelativeByUserID("P001").get(0).relativePhoto).getWidth());

        Family_relationsEdit again = open(Family_relationsEdit.class, new Intent());
        // Saving again with nothing changed must not send a second UpdateRelative, so the count
        // stays at one.
        again.findViewById(R.id.button4).performClick();
        settle();
        assertEquals(1, api.requests.stream().filter(r -> r.optString("DevType").equals("UpdateRelative")).count());

        Family_relationsEdit third = open(Family_relationsEdit.class, new Intent());
        // Removal must delete the link on the server and locally, then reopen the edit screen with
        // that slot's icon hidden.
        third.findViewById(R.id.imageView39).performClick();
        waitFor(third::isFinishing);
        assertNull(api.links.get("P001|P002"));
        assertTrue(db.queryRemindRelativeByUserID("P001").isEmpty());
        Family_relationsEdit reopened = open(Family_relationsEdit.class, shadowOf(third).getNextStartedActivity());
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.imageView39).getVisibility());
    }

    @Test
    public void addingARelativeLinksAndSyncsThem() throws Exception {
        medication("P003", "眼药水", "21:00", "7", "9999/12/31");
        login("amy", "amy123");
        Family_relationsAdd add = open(Family_relationsAdd.class, new Intent());
        ((EditText) add.findViewById(R.id.editText2)).setText("nobody");
        ((EditText) add.findViewById(R.id.editText3)).setText("cathy123");
        // An unknown account is refused with 无效会员, leaving no link and the add screen open.
        add.findViewById(R.id.button4).performClick();
        waitFor(() -> "无效会员".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api.links.isEmpty());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.editText2)).setText("cathy");
        add.findViewById(R.id.button4).performClick();
        waitFor(add::isFinishing);
        assertEquals(Family_relationsEdit.class.getName(), screen(shadowOf(add).getNextStartedActivity()));
        // The relative's name from their login reply becomes the appellation, both on the server
        // link and in the local row.
        assertEquals("李小华", api.links.get("P001|P003").getString("Appellation"));
        UserDBHelper db = new UserDBHelper(add);
        assertEquals("P003", db.queryRemindRelativeByUserID("P001").get(0).relativeNo);
        assertEquals("李小华", db.queryRemindRelativeByUserID("P001").get(0).relativeName);
        // The relative's reminder arrives through the medication query that starts after
        // InsRelative succeeds, so it is awaited.
        waitFor(() -> db.getAllRemindInfoByUserId("P003").size() == 1);
    }
}

/*
 * Lists the reminders of the person last chosen on the main screen and deletes the ones the user
 * ticks. onCreate builds one row for each reminder whose end date differs from its begin date, and
 * tags each checkbox with its reminder's list position and with its own row position.
 * onCheckedChanged keeps a boolean selection flag on each row. The delete button sends one
 * DelMedication request per flagged row and then returns to Tab_Main with TypeID "1"; the back key
 * returns there too.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Medicine_Del  extends Activity implements CompoundButton.OnCheckedChangeListener {
    private UserDBHelper userDBHelper;
    private SQLiteDatabase db;
    private String UserID;
    private LinearLayout ListLayout;
    private CheckBox remindCheckBox;
    private ImageView remindPhoto;
    private TextView remindTime, remindName,  remindQuantity;
    private View fromLayout;
    private List<UserDataContent.RemindInfo> RemindInfo2Display;

    /**
     * Counts the rows actually added, so it becomes each checkbox's row position in ListLayout,
     * which differs from the list position once entries are skipped. With entries 0, 1 and 2 where
     * entry 1 is skipped, rows 0 and 1 map to list positions 0 and 2.
     */
    private int index=0;
    private Button DelButton;
    private SharedPreferences sp;
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_del);
        getWindow().setWindowAnimations(0);

        sp = getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
        // UserID here is the person selected in the main screen's spinner, not necessarily the
        // logged-in user.
        UserID = sp.getString("RelativeNO", "");

        userDBHelper = new UserDBHelper(this);
        db = userDBHelper.getReadableDatabase();

        RemindInfo2Display = new ArrayList<UserDataContent.RemindInfo>();
        RemindInfo2Display = userDBHelper.getAllRemindInfoByUserId(UserID);

        ListLayout = (LinearLayout) findViewById(R.id.layout4);
        ListLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for(int i = 0; i<RemindInfo2Display.size(); i++){

            String remindStartDateStr = RemindInfo2Display.get(i).remindBeginDate;
            String remindEndDateStr = RemindInfo2Display.get(i).remindEndDate;

            // Reminders whose begin and end dates are equal get no row, so they cannot be deleted
            // from this screen.
            if(!remindEndDateStr.equals(remindStartDateStr)) {

                fromLayout = layoutInflater.inflate(R.layout.listform, null, false);
                remindTime = (TextView) fromLayout.findViewById(R.id.textView2);
                remindPhoto = (ImageView) fromLayout.findViewById(R.id.imageView2);
                remindName = (TextView) fromLayout.findViewById(R.id.textView4);
                remindQuantity = (TextView) fromLayout.findViewById(R.id.textView5);
                remindCheckBox = (CheckBox) fromLayout.findViewById(R.id.checkBox);
                remindCheckBox.setEnabled(true);

                String remindNameStr = RemindInfo2Display.get(i).remindName;

                String remindTimeStr = RemindInfo2Display.get(i).remindTime;
                remindCheckBox.setTag(R.string.RemindID, RemindInfo2Display.get(i).remindID);
                // RemindTag is the position in RemindInfo2Display and RemindIndex is the row
                // position; onCheckedChanged needs both to link a row to its reminder.
                remindCheckBox.setTag(R.string.RemindTag, i);
                remindCheckBox.setTag(R.string.RemindIndex, index);
                remindCheckBox.setOnCheckedChangeListener(this);
                remindTime.setText(remindTimeStr);
                // Every row starts unselected. The delete loop casts each row's tag to boolean, so
                // every row needs this tag set.
                fromLayout.setTag(false);

                int imageID = Convert.RemindPic(RemindInfo2Display.get(i).remindBitmap);
                remindPhoto.setImageResource(imageID);

                remindName.setText(remindNameStr);

                remindQuantity.setText(RemindInfo2Display.get(i).remindQuantity + RemindInfo2Display.get(i).remindUnit);

                ListLayout.addView(fromLayout);
                index++;
            }
        }

        index = 0;
        DelButton = (Button) findViewById(R.id.button6);

        DelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                for (int i = 0; i < ListLayout.getChildCount(); i++) {

                    // A row flagged true always carries RemindTag, because onCheckedChanged sets
                    // that tag before the flag.
                    if((boolean)ListLayout.getChildAt(i).getTag() ) {

                        int tag = (int) ListLayout.getChildAt(i).getTag(R.string.RemindTag);

                        String startDate = RemindInfo2Display.get(tag).remindBeginDate;
                        String endDate = RemindInfo2Display.get(tag).remindEndDate;
                        String medicine_name = RemindInfo2Display.get(tag).remindName;
                        String remindtime = RemindInfo2Display.get(tag).remindTime;

                        ConnectionAPI.add(context);
                        JsonUtil jsonUtil = new JsonUtil();
                        String jsonParString = jsonUtil.DelMedication(UserID, startDate, endDate, medicine_name, remindtime);
                        // One request is sent per selected row, on behalf of the selected person.
                        new ConnectionAPI().execute("DelMedication", jsonParString);
                    }
                }

                Intent intent = new Intent(Medicine_Del.this, Tab_Main.class);
                // Returns to the tab screen with TypeID "1" once all requests have been issued.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Bundle bundle = new Bundle();
                bundle.putString("TypeID", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key leads to the same tab screen, with the same TypeID, instead of a plain
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent(Medicine_Del.this, Tab_Main.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Bundle bundle = new Bundle();
            bundle.putString("TypeID", "1");
            intent.putExtras(bundle);

            startActivity(intent);

            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked){
            // Copies the reminder's list position onto its row and flags the row. Unchecking only
            // clears the flag and leaves the old RemindTag in place, which the delete loop never
            // reads for unflagged rows.
            int RemindTag = (int) buttonView.getTag(R.string.RemindTag);
            View ListLayoutChild = ListLayout.getChildAt((int) buttonView.getTag(R.string.RemindIndex));
            ListLayoutChild.setTag(R.string.RemindTag, RemindTag);
            ListLayoutChild.setTag(true);
        }else{
            View ListLayoutChild = ListLayout.getChildAt((int) buttonView.getTag(R.string.RemindIndex));
            ListLayoutChild.setTag(false);
        }
    }
}

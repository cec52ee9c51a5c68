/*
 * Shows one day of medicine reminders as a timeline for the logged-in user or a chosen relative,
 * and lets the user confirm doses taken today. onCreateView reads the login data and restarts or
 * stops RemindsetService. onActivityCreated fills a spinner with the user followed by their stored
 * relatives, and Event wires the spinner and the previous-day and next-day controls. The spinner
 * and the day controls each end in DisplayView, which reads the shared Calendar c and the chosen
 * ID, queries UserDBHelper and rebuilds the list. Checkboxes in that list route back to
 * onCheckedChanged, which confirms a dose through a dialog and ConnectionAPI.
 */
package tw.com.ixmezo.medicine_remind;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for every reminder checkbox that DisplayView creates.
 */
public class MainActivity extends Fragment implements CompoundButton.OnCheckedChangeListener {
    public String UserID;
    public static boolean update;
    UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
    private TextView DateTV, remindTime, remindName, remindQuantity, remindFrequency;
    private Button Add_MedicineBT;
    private LinearLayout righLayout, leftLayout, ListLayout, timeline_layout, line_layout;
    private LayoutInflater layoutInflater;
    SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat datecheck_sdf = new SimpleDateFormat("yyyy/MM/dd");
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    private String str_NowDate;
    private String str_NowDate_check;
    /**
     * Holds the day being viewed. It starts at the current instant and is moved one day at a time
     * by the left and right controls, so the viewed day persists across redraws.
     */
    Calendar c = Calendar.getInstance();
    private UserDBHelper userDBHelper;
    private ImageView Week_Button, remindPhoto;
    private static SQLiteDatabase db;
    private CheckBox remindCheckBox;
    private int stratDateBetween;
    private String UserSwitch;
    private SharedPreferences sp, sp_relative;
    private List<UserDataContent.RemindInfo> RemindInfo2Display;
    private List<UserDataContent.RemindRelative> RemindRelative2Display;
    private String[] RelativeName, RelativeNo;
    private String RelativeNoStr, UserName, RelativeNO;
    private int Position, PositonID;
    private Spinner relativeSpinner_Mian;
    /**
     * Spinner row to preselect; row 0 is the logged-in user.
     */
    private int spinner_index;
    private View fromLayout, medicine_layoutInflater, medicine_Layout;
    Context context = getActivity();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Login data: the user's own ID, the display name and the reminder switch, which counts as
        // on when it was never stored.
        sp = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        UserID = sp.getString("userId", "");
        UserName = sp.getString("username", "");
        UserSwitch = sp.getString("switch", "true");

        // The person last chosen in the spinner, written by its listener in Event; it decides the
        // initial spinner row.
        sp_relative = getActivity().getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
        RelativeNO = sp_relative.getString("RelativeNO", "");
        PositonID = sp_relative.getInt("PositonID ", 0);
        MyLog.i("Test", "UserID_Relative " + RelativeNO);

        Intent intent = new Intent(getActivity(), RemindsetService.class);
        // Stopping first means a running service is created anew rather than only receiving
        // another start request; with the switch off the service is only stopped.
        if (UserSwitch.equals("true")) {
            getActivity().stopService(intent);
            getActivity().startService(intent);
        } else
            getActivity().stopService(intent);

        layoutInflater = inflater;
        // The views are looked up later, in onActivityCreated, through the activity once this view
        // is attached.
        return inflater.inflate(R.layout.medicine_remind, null);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Medicine_Manage.update = true;
        // Today's date in two formats: one for the header, and one in yyyy/MM/dd fixed at
        // creation, which DisplayView compares against to decide whether checkboxes stay enabled.
        str_NowDate = date_sdf.format(System.currentTimeMillis());
        str_NowDate_check = datecheck_sdf.format(System.currentTimeMillis());
        DateTV = (TextView) getActivity().findViewById(R.id.textView3);
        DateTV.setText(str_NowDate);
        righLayout = (LinearLayout) getActivity().findViewById(R.id.righLayout);
        leftLayout = (LinearLayout) getActivity().findViewById(R.id.leftLayout);
        userDBHelper = new UserDBHelper(getActivity());
        db = userDBHelper.getReadableDatabase();
        RemindRelative2Display = new ArrayList<UserDataContent.RemindRelative>();
        RemindRelative2Display = userDBHelper.queryRemindRelativeByUserID(UserID);
        Add_MedicineBT = (Button) getActivity().findViewById(R.id.button2);
        ListLayout = (LinearLayout) getActivity().findViewById(R.id.layout2);
        Week_Button = (ImageView) getActivity().findViewById(R.id.imageView);

        // Slot 0 is the logged-in user and slots 1..n are the relatives. With two relatives both
        // arrays have length 3, and spinner position p maps directly to RelativeNo[p].
        RelativeName = new String[RemindRelative2Display.size() + 1];
        RelativeNo = new String[RemindRelative2Display.size() + 1];
        RelativeName[0] = UserName;
        RelativeNo[0] = UserID;
        for (int i = 0; i < RemindRelative2Display.size(); i++) {
            RelativeName[i + 1] = RemindRelative2Display.get(i).relativeName;
            RelativeNo[i + 1] = RemindRelative2Display.get(i).relativeNo;
            // Remembers which row holds the stored RelativeNO. If none matches, spinner_index
            // keeps its previous value, which is 0 on a new fragment.
            if (RelativeNO.equals(RelativeNo[i + 1]))
                spinner_index = i + 1;
        }

        // The user's own ID is checked last and selects row 0.
        if(RelativeNO.equals(RelativeNo[0]))
            spinner_index = 0;
        relativeSpinner_Mian = (Spinner) getActivity().findViewById(R.id.spinner1);
        ArrayAdapter<String> relativeList = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, RelativeName);
        relativeSpinner_Mian.setAdapter(relativeList);
        relativeSpinner_Mian.setSelection(spinner_index);
        MyLog.i("Test", "MainActivity UserID_Relative spinner_index " + spinner_index);
        // Listeners are attached only after every view and array above exists. RelativeNoStr,
        // which the day controls pass to DisplayView, is set only by the spinner listener.
        Event();
    }

    private void Event() {
        Add_MedicineBT.setOnClickListener(new Button.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the add screen and finishes the hosting activity instead of keeping it on
                // the back stack.
                Intent intent = new Intent(getActivity(), Medicine_Add.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);

                startActivity(intent);

                getActivity().finish();
            }
        });
        Week_Button.setOnClickListener(new ImageView.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Calendar_Week.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);

                startActivity(intent);

                getActivity().finish();
            }
        });

        righLayout.setOnClickListener(new LinearLayout.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Advances the shared calendar by a day. c.set rewrites year, month and day from
                // the resulting Date (getYear counts from 1900, hence the +1900) and leaves the
                // time of day as it was.
                c.add(Calendar.DATE, 1);
                Date Nextday = c.getTime();
                c.set(Nextday.getYear() + 1900, Nextday.getMonth(), Nextday.getDate());
                // This local shadows the field, so only the header changes and str_NowDate stays
                // at today.
                String str_NowDate = date_sdf.format(Nextday);
                DateTV.setText(str_NowDate);

                DisplayView(RelativeNoStr);
            }
        });

        leftLayout.setOnClickListener(new LinearLayout.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirrors the next-day handler, moving one day back.
                c.add(Calendar.DATE, -1);
                Date Previousday = c.getTime();
                c.set(Previousday.getYear() + 1900, Previousday.getMonth(), Previousday.getDate());
                String str_PreviousDate = date_sdf.format(Previousday);
                DateTV.setText(str_PreviousDate);

                DisplayView(RelativeNoStr);
            }
        });

        relativeSpinner_Mian.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,int position2, long arg3) {

                // The spinner position indexes RelativeNo directly, so row 0 is the user and row k
                // is the k-th relative.
                RelativeNoStr = RelativeNo[position2];
                MyLog.i("Test", "MainActivity UserID_Relative spinner_index "+ position2);

                // Persists the choice so that the next onActivityCreated, and Medicine_Del, which
                // reads RelativeNO, use the same person. From here on sp refers to the
                // RelativeDATA file.
                sp = getActivity().getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("RelativeNO", RelativeNoStr);
                editor.putInt("PositonID ", position2);
                editor.commit();

                MyLog.i("Test", "MainActivity UserID_Relative editor  " + RelativeNoStr);

                // Asks the server for this person's taken doses from 30 days before today through
                // today, both as yyyy/MM/dd. DisplayView then draws from the local database.
                Calendar calendar = Calendar.getInstance();
                String todayDate = sdf.format(calendar.getTime());
                calendar.add(Calendar.DATE, -30);
                String perMonthDate = sdf.format(calendar.getTime());
                JsonUtil jsonData = new JsonUtil();
                String jsonParStringTakMedication = jsonData.QueryTakMedication(RelativeNoStr, perMonthDate, todayDate);
                new ConnectionAPI().execute("QueryTakMedication", jsonParStringTakMedication, "");
                DisplayView(RelativeNoStr);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                MyLog.i("Test", "MainActivity UserID_Relative onNothingSelected ");
            }
        });
    }

    /**
     * Rebuilds ListLayout for the day held in c. Reminders are walked in the order
     * getAllRemindInfoByUserId returns them, and a time group is built only when an entry's time
     * differs from the entry before it. With times 08:00, 08:00, 12:00, the 08:00 group is built
     * at the first entry and skipped at the second, and the 12:00 group is built at the third.
     * Each group pulls every reminder at its time from the database and keeps only those due on
     * the viewed date.
     */
    private void DisplayView(final String RelativeNoStr) {
        int week = c.get(Calendar.DAY_OF_WEEK);
        // The weekday and the yyyy/MM/dd string both describe the viewed day, which is not
        // necessarily today.
        String str_NowCheckDate = datecheck_sdf.format(c.getTime());
        ListLayout.removeAllViews();
        String remindTimePre = "", remindTimeStr;

        RemindInfo2Display = new ArrayList<UserDataContent.RemindInfo>();
        RemindInfo2Display = userDBHelper.getAllRemindInfoByUserId(RelativeNoStr);

          for (int i = 0; i < RemindInfo2Display.size(); i++) {
            String remindStartDateStr = RemindInfo2Display.get(i).remindBeginDate;
            stratDateBetween = Common.StartdaysBetween(str_NowCheckDate, remindStartDateStr);
            String remindWay = RemindInfo2Display.get(i).remindWay;
            String remindName = RemindInfo2Display.get(i).remindName;

                fromLayout = layoutInflater.inflate(R.layout.timeline_layout, null, false);
                remindTimeStr = RemindInfo2Display.get(i).remindTime;

                if (!remindTimePre.equals(remindTimeStr)) {

                    remindTime = (TextView) fromLayout.findViewById(R.id.textView35);
                    remindTime.setText(remindTimeStr);
                    // timeline_layout collects medicine rows and line_layout gets one connector
                    // image per row, so their child counts stay equal.
                    timeline_layout = (LinearLayout) fromLayout.findViewById(R.id.timeline_layout);
                    line_layout = (LinearLayout) fromLayout.findViewById(R.id.line_layout);
                    List<UserDataContent.RemindInfo> RemindTime2Display = new ArrayList<UserDataContent.RemindInfo>();
                    RemindTime2Display = userDBHelper.getAllRemindInfoByRemindTime(RelativeNoStr, remindTimeStr);

                    timeline_layout.removeAllViews();
                    line_layout.removeAllViews();

                    for (int j = 0; j < RemindTime2Display.size(); j++) {

                        String remindNameDisplayStr = RemindTime2Display.get(j).remindName;
                        String remindBeginDate = RemindTime2Display.get(j).remindBeginDate;
                        String remindEndDate = RemindTime2Display.get(j).remindEndDate;
                        String remindTime = RemindTime2Display.get(j).remindTime;
                        String remindQuantityStr = RemindTime2Display.get(j).remindQuantity;
                        String remindFrequencyStr = RemindTime2Display.get(j).remindWay;
                        String remindPhotoStr = RemindTime2Display.get(j).remindphoto;
                        String remindBitmapStr = RemindTime2Display.get(j).remindBitmap;

                        stratDateBetween = Common.StartdaysBetween(str_NowCheckDate, remindBeginDate);

                        // A reminder is due when CovertCycle, given its frequency, returns the
                        // viewed weekday and the day difference from its begin date is not
                        // negative.
                        int remindCycle = Common.CovertCycle(remindFrequencyStr, week);

                        if (remindCycle == week && stratDateBetween >= 0) {

                            // A reminder whose end date equals its begin date appears only when a
                            // check record exists for this person, name, time and viewed date. Any
                            // other reminder appears whenever it is due.
                            if (!remindEndDate.equals(remindBeginDate) || (remindEndDate.equals(remindBeginDate) && userDBHelper.queryRemindCheck(RelativeNoStr, remindNameDisplayStr, remindTime, str_NowCheckDate))) {

                                medicine_layoutInflater = layoutInflater.inflate(R.layout.timeline_medicine, null, false);

                                remindPhoto = (ImageView) medicine_layoutInflater.findViewById(R.id.imageView37);
                                this.remindName = (TextView) medicine_layoutInflater.findViewById(R.id.textView36);
                                remindQuantity = (TextView) medicine_layoutInflater.findViewById(R.id.textView37);
                                remindFrequency = (TextView) medicine_layoutInflater.findViewById(R.id.textView38);
                                remindCheckBox = (CheckBox) medicine_layoutInflater.findViewById(R.id.checkBox);

                                this.remindName.setText(remindNameDisplayStr);

                                // Without a stored photo, the bitmap key picks a built-in image
                                // through Convert.RemindPic; otherwise the string is decoded into
                                // a Bitmap.
                                if (remindPhotoStr.equals("")) {

                                    int imageID = Convert.RemindPic(remindBitmapStr);
                                    remindPhoto.setImageResource(imageID);
                                } else {

                                    Bitmap remindphoto = BitmapConvert.stringtoBitmap(remindPhotoStr);
                                    remindPhoto.setImageBitmap(remindphoto);
                                }

                                remindQuantity.setText(remindQuantityStr);
                                String WayStr = Convert.RemindWayStr(remindFrequencyStr);
                                remindFrequency.setText(WayStr);

                                // The checked state comes from the local check record. It is set
                                // before the listener is attached below, so restoring it opens no
                                // dialog.
                                if (userDBHelper.queryRemindCheck(RelativeNoStr, remindNameDisplayStr, remindTimeStr, str_NowCheckDate))
                                    remindCheckBox.setChecked(true);
                                else
                                    remindCheckBox.setChecked(false);

                                // Only today's not yet signed reminders of the logged-in user can be checked
                                if (!str_NowCheckDate.equals(str_NowDate_check) || (UserID.equals(RelativeNoStr) && userDBHelper.queryRemindCheck(RelativeNoStr, remindNameDisplayStr, remindTimeStr, str_NowCheckDate)) || !UserID.equals(RelativeNoStr)) {
                                    remindCheckBox.setEnabled(false);
                                }
                                // The tags carry what onCheckedChanged needs for the sign request,
                                // because the box holds no other link to its reminder.
                                remindCheckBox.setTag(R.string.remindName, remindNameDisplayStr);
                                remindCheckBox.setTag(R.string.remindStartDate, remindBeginDate);
                                remindCheckBox.setTag(R.string.remindEndDate, remindEndDate);
                                remindCheckBox.setTag(R.string.remindTime, remindTime);
                                remindCheckBox.setOnCheckedChangeListener(this);

                                timeline_layout.addView(medicine_layoutInflater);
                                ImageView imageView = new ImageView(getActivity());
                                imageView.setImageResource(R.mipmap.timeline04);
                                line_layout.addView(imageView);
                            }
                        }
                    }
                    // A time group is added only if at least one of its reminders was due, which a
                    // non-zero connector count shows.
                    if (line_layout.getChildCount() > 0)
                      ListLayout.addView(fromLayout);
                }

                // Set for every entry, skipped ones included, so only consecutive equal times are
                // merged.
                remindTimePre = remindTimeStr;
        }
    }

    /**
     * Acts only when a box becomes checked; unchecking, including the cancel button's own
     * setChecked(false), does nothing. The dialog cannot be dismissed without a choice. Confirming
     * sends SignMedication with the logged-in UserID and the box's tags, which matches the shown
     * person because DisplayView leaves boxes enabled only when both IDs are equal. It then
     * disables the box so it stays checked, while cancelling clears the check.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            final String tag = (String) buttonView.getTag(R.string.remindName);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
            View alertDialogView = getActivity().getLayoutInflater().inflate(R.layout.medicne_dialog, null);

            alertDialog.setView(alertDialogView);
            alertDialog.setCancelable(false);

            alertDialog.setNegativeButton("已服用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    JsonUtil jsonUtil = new JsonUtil();
                    String StartDate = (String) buttonView.getTag(R.string.remindStartDate);
                    String EndDate = (String) buttonView.getTag(R.string.remindEndDate);
                    String Medicine_name = (String) buttonView.getTag(R.string.remindName);
                    String RemindTime = (String) buttonView.getTag(R.string.remindTime);
                    ConnectionAPI.add(getActivity());
                    String jsonString = jsonUtil.SignMedication(UserID, StartDate, EndDate, Medicine_name, RemindTime);
                    new ConnectionAPI().execute("SignMedication", jsonString);
                    buttonView.setEnabled(false);
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    buttonView.setChecked(false);
                }
            });
            alertDialog.show();
        }

    }
}

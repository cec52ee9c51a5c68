/*
 * Shows one stored medication reminder and sends edits to it back out. onCreate reads the reminder
 * ID from the launching intent and loads that row through UserDBHelper. Init then binds the views,
 * the first returned row fills the name, picture, photo, quantity, unit, frequency text and time
 * toggle, and Event wires the buttons last. Saving goes to SaveClickListener, which reads this
 * activity's package-visible fields and calls UpdateDB once per checked time. Both the on-screen
 * back button and the hardware back key reopen Tab_Main with TypeID "1" and finish this screen.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Medicine_Edit extends Activity {

    private ImageView Medicine_Photo, Medicine_Photo2;
    private Button save_Button, back_Button;
    private SharedPreferences sp;
    private String RemindID;
    private SQLiteDatabase db;
    private String UserID;
    /**
     * Builds the yyyy/MM/dd start date for a save; SaveClickListener formats with this instance
     * directly.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * End date sent unchanged with every edit, in the same yyyy/MM/dd form as formatter.
     */
    public String RemindEndDate = "9999/12/31";
    /**
     * Starts empty and is passed by SaveClickListener into UpdateDB as the photo argument.
     */
    public String MedicinePhoto = "";
    /**
     * These and the fields after them are package-visible because SaveClickListener reads them
     * directly, so making them private or renaming them breaks the save path.
     */
    EditText Medicine_Name;
    TextView Quantity_TV, Unit_TV, Frequency_TV;
    /**
     * One toggle per whole hour from 06:00 to 22:00; TimeDisplay checks the one matching the
     * stored time, and SaveClickListener sends one request per checked toggle.
     */
    ToggleButton Times_6, Times_7, Times_8, Times_9, Times_10, Times_11, Times_12,
            Times_13, Times_14, Times_15, Times_16, Times_17, Times_18, Times_19,
            Times_20, Times_21, Times_22;
    /**
     * Holds the raw remindBitmap value that Convert.RemindPic maps to a drawable, so the save can
     * send the same value back.
     */
    String bmp;
    /**
     * Holds the stored frequency code rather than the Convert.RemindWayStr wording shown in
     * Frequency_TV.
     */
    String remindWay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.medicine_edit);
        getWindow().setWindowAnimations(0);

        //連結DB
        RemindID = getIntent().getExtras().getString("RemindID");
        // The person chosen in the spinner, as Medicine_Add and Medicine_Del act for.
        sp = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
        // Falls back to an empty string when no person was stored, and UpdateDB sends this ID as
        // the medication's owner.
        UserID = sp.getString("RelativeNO", "");
        UserDBHelper helper = new UserDBHelper(this);
        // Kept in db for Edit_DB's local update of RemindTable.
        db = helper.getReadableDatabase();

        List<UserDataContent.RemindInfo> RemindInfo2Display = new ArrayList<>();
        // Only element 0 of the result is read below, so an empty list throws
        // IndexOutOfBoundsException, and a null remindphoto would throw at the equals check.
        RemindInfo2Display = helper.getRemindInfoByRemindId(RemindID);

        // Must run before the row is shown, because it assigns the view fields that the following
        // lines write into.
        Init();

        bmp = RemindInfo2Display.get(0).remindBitmap;
        remindWay = RemindInfo2Display.get(0).remindWay;
        Medicine_Name.setText(RemindInfo2Display.get(0).remindName);
        int imageID = Convert.RemindPic(RemindInfo2Display.get(0).remindBitmap);
        Medicine_Photo.setImageResource(imageID);
        // An empty remindphoto leaves Medicine_Photo2 as the layout sets it; otherwise
        // BitmapConvert decodes the string into a Bitmap.
        if (!RemindInfo2Display.get(0).remindphoto.equals("")) {
            Bitmap bitMap = BitmapConvert.stringtoBitmap(RemindInfo2Display.get(0).remindphoto);
            Medicine_Photo2.setImageBitmap(bitMap);
        }

        Quantity_TV.setText(RemindInfo2Display.get(0).remindQuantity);
        Unit_TV.setText(RemindInfo2Display.get(0).remindUnit);
        String WayStr = Convert.RemindWayStr(RemindInfo2Display.get(0).remindWay);
        Frequency_TV.setText(WayStr);
        // Checks at most one toggle, since a reminder row carries a single time.
        TimeDisplay(RemindInfo2Display.get(0).remindTime);

        // Listeners are attached last, after every field they read has been filled.
        Event();
    }

    //介面顯示
    private void TimeDisplay(String remindTime) {
        // Only exact whole-hour strings from "06:00" to "22:00" match; anything else, such as
        // "05:00" or "08:30", leaves every toggle unchecked, and a null remindTime throws
        // NullPointerException at the switch.
        switch (remindTime) {
            case "06:00":
                Times_6.setChecked(true);
                break;
            case "07:00":
                Times_7.setChecked(true);
                break;
            case "08:00":
                Times_8.setChecked(true);
                break;
            case "09:00":
                Times_9.setChecked(true);
                break;
            case "10:00":
                Times_10.setChecked(true);
                break;
            case "11:00":
                Times_11.setChecked(true);
                break;
            case "12:00":
                Times_12.setChecked(true);
                break;
            case "13:00":
                Times_13.setChecked(true);
                break;
            case "14:00":
                Times_14.setChecked(true);
                break;
            case "15:00":
                Times_15.setChecked(true);
                break;
            case "16:00":
                Times_16.setChecked(true);
                break;
            case "17:00":
                Times_17.setChecked(true);
                break;
            case "18:00":
                Times_18.setChecked(true);
                break;
            case "19:00":
                Times_19.setChecked(true);
                break;
            case "20:00":
                Times_20.setChecked(true);
                break;
            case "21:00":
                Times_21.setChecked(true);
                break;
            case "22:00":
                Times_22.setChecked(true);
                break;
        }
    }

    //連結物件
    private void Init() {
        Medicine_Photo = findViewById(R.id.imageView19);
        Medicine_Photo2 = findViewById(R.id.imageView36);
        Medicine_Name = findViewById(R.id.editText);
        // TYPE_NULL stops the soft keyboard from opening, so the name shows but cannot be typed
        // into.
        Medicine_Name.setInputType(InputType.TYPE_NULL);
        Quantity_TV = findViewById(R.id.textView9);
        Unit_TV = findViewById(R.id.textView26);
        Frequency_TV = findViewById(R.id.textView27);
        Times_6 = findViewById(R.id.toggleButton);
        Times_7 = findViewById(R.id.toggleButton2);
        Times_8 = findViewById(R.id.toggleButton3);
        Times_9 = findViewById(R.id.toggleButton4);
        Times_10 = findViewById(R.id.toggleButton5);
        Times_11 = findViewById(R.id.toggleButton6);
        Times_12 = findViewById(R.id.toggleButton7);
        Times_13 = findViewById(R.id.toggleButton8);
        Times_14 = findViewById(R.id.toggleButton9);
        Times_15 = findViewById(R.id.toggleButton10);
        Times_16 = findViewById(R.id.toggleButton11);
        Times_17 = findViewById(R.id.toggleButton12);
        Times_18 = findViewById(R.id.toggleButton13);
        Times_19 = findViewById(R.id.toggleButton14);
        Times_20 = findViewById(R.id.toggleButton15);
        Times_21 = findViewById(R.id.toggleButton16);
        Times_22 = findViewById(R.id.toggleButton17);
        save_Button = findViewById(R.id.button5);
        back_Button = findViewById(R.id.button3);
    }

    /**
     * The anonymous back listener does what onKeyDown does: it opens Tab_Main with TypeID "1",
     * then finishes so this screen leaves the back stack.
     */
    private void Event() {
        save_Button.setOnClickListener(new SaveClickListener(this));
        back_Button.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Medicine_Edit.this, Tab_Main.class);
                Bundle bundle = new Bundle();
                bundle.putString("TypeID", "1");
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Builds the JSON body with JsonUtil.toJsonMedication and hands it to ConnectionAPI under
     * "EditMedication". The JSON call takes its arguments in a different order from this method:
     * name after the end date, quantity before time, and two empty strings before bmp, so keep
     * both orders in step when changing either.
     */
    void UpdateDB(String medicinName, String datestr, String RemindEndDate, String remindTime, String medicinFrequency, String medicinQuantity, String medicinUnit, String bmp, String MedicinePhoto) {
        JsonUtil obj = new JsonUtil();
        String member = obj.toJsonMedication(UserID, datestr, RemindEndDate, medicinName, medicinQuantity, remindTime, medicinUnit, medicinFrequency, "", "", bmp);
        ConnectionAPI API = new ConnectionAPI();
        API.execute("EditMedication", member);

    }


    //資料更新
    private void Edit_DB(String medicinName, String datestr, String RemindEndDate, String remindTime, String medicinFrequency, String medicinQuantity, String medicinUnit, String bmp, String MedicinePhoto) {
        // Fills a RemindTable update keyed by RemindID with the same fields UpdateDB sends, apart
        // from the photo.
        ContentValues cv = new ContentValues();
        cv.put("RemindName", medicinName);
        cv.put("RemindDate", datestr);
        cv.put("RemindEndDate", RemindEndDate);
        cv.put("RemindTime", remindTime);
        cv.put("RemindWay", medicinFrequency);
        cv.put("RemindQuantity", medicinQuantity);
        cv.put("RemindUnit", medicinUnit);
        cv.put("MedicineBitmap", bmp);

        long row = db.update("RemindTable ", cv, "ID=?", new String[]{RemindID});

        // A -1 result shows only the failure toast and keeps this screen open; any other result
        // shows success, returns to Tab_Main with TypeID "1" and finishes.
        if (row == -1) {
            Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(this, Tab_Main.class);
            Bundle bundle = new Bundle();
            bundle.putString("TypeID", "1");
            i.putExtras(bundle);
            startActivity(i);
            finish();
        }
    }


    //物理按鍵-返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key gets this handling, but every key, back included, is still passed on
        // to super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, Tab_Main.class);
            Bundle bundle = new Bundle();
            bundle.putString("TypeID", "1");
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}

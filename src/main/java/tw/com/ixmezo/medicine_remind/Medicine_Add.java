/*
 * Collects a medicine reminder and saves one record per chosen hour. The form takes a name, a dose
 * in half steps, a unit, a frequency, a pill colour and shape picked in a swiping image pager
 * (with a second capsule colour), an optional camera photo, and hourly toggles from 06:00 to
 * 22:00. On save, each checked hour starts its own ConnectionAPI task, which posts AES-encrypted
 * JSON to Common.WEB_API_URL. Only an HTTP 200 reply whose Result is "A01" lets Add_DB write that
 * hour into the local RemindTable. The UI handlers, the pager and the task callbacks share state
 * through fields such as MedicineColor, picNumber, imgIdArrayStr, ImageNO and the medicin* values.
 * onCreate must run Init before viewPager_Pic and Event, because both use the views Init looks up.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnPageChangeListener so the activity itself tracks which pill image the pager shows.
 */
public class Medicine_Add extends Activity implements ViewPager.OnPageChangeListener {

	/**
	 * Seventeen toggles for the fixed hourly slots 06:00 through 22:00; the save handler checks
	 * each and starts one upload for each checked slot.
	 */
	private ToggleButton Times_6, Times_7, Times_8, Times_9, Times_10,
			Times_11, Times_12, Times_13, Times_14, Times_15, Times_16,
			Times_17, Times_18, Times_19, Times_20, Times_21, Times_22;

	private EditText Medicine_Name, Quantity_TV;
	/**
	 * Unit choices shown by Amount_SP; the selected spinner position indexes this same array to
	 * set UnitStr.
	 */
	private String[] Unit = { "粒", "片", "包", "ml", "cc", "瓶" };

	private Spinner Amount_SP, Frequency_SP;
	private ArrayAdapter<String> UnitList, FrequencyList;
	/**
	 * Frequency holds the labels shown in Frequency_SP and FrequencyID the codes at the same
	 * positions, so the two resource arrays must keep the same order and length.
	 */
	private String[] Frequency, FrequencyID;
	/**
	 * UserID is read from shared preferences in onCreate; RemindEndDate is the open-ended end date
	 * sent with every new reminder.
	 */
	public String  UserID, FrequencyStr, UnitStr, RemindEndDate = "9999/12/31";
	/**
	 * Current dose, changed in steps of 0.5 by the plus and minus icons; it starts at 1 whatever
	 * the quantity field first shows.
	 */
	double times = 1;

	private LinearLayout second_color;

	private ImageView add_Times, lower_Times;
	private Button save_Button;
	private Button TakePhoto;
	private ImageView PhotoView;

	private ImageView red_Button, blue_Button, green_Button, white_Button,
			yellow_Button, purple_Button, black_Button, orange_Button,
			redDouble_Button, blueDouble_Button, greenDouble_Button,
			whiteDouble_Button, yellowDouble_Button, purpleDouble_Button,
			blackDouble_Button, orangeDouble_Button;

	private SharedPreferences sp;
	private SQLiteDatabase db;
	SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
	/**
	 * Snapshot of the form taken when save is pressed; each ConnectionAPI callback reads these
	 * fields again, so they must still hold this save's values when replies arrive. ImageNO is the
	 * image name of the currently chosen pill picture.
	 */
	private String medicinName, medicinQuantity, medicinUnit, medicinFrequency,
			Datestr, remindTime, ImageNO;
	// 记录前面选取的药丸颜色，之后才能知道要滚到哪一个胶囊图
	private int MedicineColor, picNumber = 0;
	/**
	 * True only while the capsule page (index 7) is selected; it controls whether the
	 * second-colour bar is visible.
	 */
	private boolean capsuleBoolean;

	// Back
	private Button back_Button;
	/**
	 * Set by the save handler when at least one hour toggle is checked; if it stays false, the
	 * no-time toast is shown.
	 */
	private boolean SaveTag = false;
	/**
	 * Base64 PNG of the last photo taken, stored locally as MedicinePhoto by Add_DB.
	 */
	private String PhotoBase64 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.medicine_add);
		getWindow().setWindowAnimations(0);
		Init();

		// The user number comes from the RelativeDATA preferences; if the key is absent, it is an
		// empty string.
		sp = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
		UserID = sp.getString("RelativeNO", "");

		UserDBHelper dbHelper = new UserDBHelper(this);
		// This database handle serves the query, insert and update in Add_DB.
		db = dbHelper.getReadableDatabase();

		// 初始第二颜色为隐藏
		second_color.setVisibility(View.INVISIBLE);

		// Builds the pager with the white images (colour 0) first, so imgIdArrayStr and ImageNO
		// are set before any handler uses them.
		viewPager_Pic(0);
		Event();

	}

	// 功能 : 初始化
	private void Init() {
		group = (ViewGroup) findViewById(R.id.viewGroup);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		second_color = (LinearLayout) findViewById(R.id.second_color);

		save_Button = (Button) findViewById(R.id.button5);
		back_Button = (Button) findViewById(R.id.button3);
		Medicine_Name = (EditText) findViewById(R.id.editText);

		// 8色bar
		white_Button = (ImageView) findViewById(R.id.imageView3);
		red_Button = (ImageView) findViewById(R.id.imageView4);
		black_Button = (ImageView) findViewById(R.id.imageView5);
		orange_Button = (ImageView) findViewById(R.id.imageView6);
		yellow_Button = (ImageView) findViewById(R.id.imageView9);
		blue_Button = (ImageView) findViewById(R.id.imageView10);
		green_Button = (ImageView) findViewById(R.id.imageView11);
		purple_Button = (ImageView) findViewById(R.id.imageView12);

		// 第二颜色8色bar
		whiteDouble_Button = (ImageView) findViewById(R.id.imageView20);
		redDouble_Button = (ImageView) findViewById(R.id.imageView21);
		orangeDouble_Button = (ImageView) findViewById(R.id.imageView22);
		yellowDouble_Button = (ImageView) findViewById(R.id.imageView23);
		blueDouble_Button = (ImageView) findViewById(R.id.imageView24);
		greenDouble_Button = (ImageView) findViewById(R.id.imageView25);
		purpleDouble_Button = (ImageView) findViewById(R.id.imageView26);
		blackDouble_Button = (ImageView) findViewById(R.id.imageView27);

		// 数量相关控制
		add_Times = (ImageView) findViewById(R.id.imageView7);
		lower_Times = (ImageView) findViewById(R.id.imageView8);
		Quantity_TV = (EditText) findViewById(R.id.textView9);
		Amount_SP = (Spinner) findViewById(R.id.spinner);

		UnitList = new ArrayAdapter<String>(Medicine_Add.this,
				R.layout.spinner_item, Unit);
		Amount_SP.setAdapter(UnitList);

		// 频次
		Frequency_SP = (Spinner) findViewById(R.id.spinner2);
		Resources res = getResources();
		Frequency = res.getStringArray(R.array.Frequency_items);
		FrequencyID = res.getStringArray(R.array.FrequencyID_items);
		FrequencyList = new ArrayAdapter<String>(Medicine_Add.this,
				R.layout.spinner_item, Frequency);
		Frequency_SP.setAdapter(FrequencyList);

		// 提醒时间表
		Times_6 = (ToggleButton) findViewById(R.id.toggleButton);
		Times_7 = (ToggleButton) findViewById(R.id.toggleButton2);
		Times_8 = (ToggleButton) findViewById(R.id.toggleButton3);
		Times_9 = (ToggleButton) findViewById(R.id.toggleButton4);
		Times_10 = (ToggleButton) findViewById(R.id.toggleButton5);
		Times_11 = (ToggleButton) findViewById(R.id.toggleButton6);
		Times_12 = (ToggleButton) findViewById(R.id.toggleButton7);
		Times_13 = (ToggleButton) findViewById(R.id.toggleButton8);
		Times_14 = (ToggleButton) findViewById(R.id.toggleButton9);
		Times_15 = (ToggleButton) findViewById(R.id.toggleButton10);
		Times_16 = (ToggleButton) findViewById(R.id.toggleButton11);
		Times_17 = (ToggleButton) findViewById(R.id.toggleButton12);
		Times_18 = (ToggleButton) findViewById(R.id.toggleButton13);
		Times_19 = (ToggleButton) findViewById(R.id.toggleButton14);
		Times_20 = (ToggleButton) findViewById(R.id.toggleButton15);
		Times_21 = (ToggleButton) findViewById(R.id.toggleButton16);
		Times_22 = (ToggleButton) findViewById(R.id.toggleButton17);

		//照相
		TakePhoto = (Button)findViewById(R.id.button8);
		PhotoView = (ImageView)findViewById(R.id.imageView35);
	}

	// 功能 : 事件处理
	private void Event() {
		// 返回
		back_Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to the main tab screen with TypeID "1", the same intent the hardware
				// back key and a saved reply use, then closes this screen.
				Intent intent = new Intent(Medicine_Add.this, Tab_Main.class);
				Bundle bundle = new Bundle();
				bundle.putString("TypeID", "1");
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});

		// 新增数量
		add_Times.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pattern "#.#" keeps one decimal and drops a trailing .0: times 1 becomes 1.5
				// and shows "1.5", then 2.0 shows "2".
				DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
				times = times + 0.5;
				String quantity = mDecimalFormat.format(times);
				// 顯示在螢幕上
				Quantity_TV.setText(quantity);

			}
		});

		// 減少數量
		lower_Times.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				DecimalFormat mDecimalFormat = new DecimalFormat("#.#");
				// The guard stops the dose going below zero: at 0.5 a tap gives 0, and further
				// taps leave it at 0.
				if (times > 0) {
					times = times - 0.5;
				}
				String quantity = mDecimalFormat.format(times);
				// 顯示在螢幕上
				Quantity_TV.setText(quantity);

			}
		});

		// 药物单位
		Amount_SP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes Unit directly, since the adapter was built from that array.
				UnitStr = Unit[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 药物频次
		Frequency_SP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the code at the same position, not the label the user sees.
				FrequencyStr = FrequencyID[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// 药丸颜色点击
		red_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Colour indices are 0 white, 1 red, 2 orange, 3 yellow, 4 blue, 5 green, 6 purple
				// and 7 black; they pick the image set in viewPager_Pic and the Up half in the
				// two-colour tables below.
				MedicineColor = 1;
				viewPager_Pic(MedicineColor);
			}
		});

		white_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 0;
				viewPager_Pic(MedicineColor);
			}
		});

		black_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 7;
				viewPager_Pic(MedicineColor);
			}
		});

		orange_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 2;
				viewPager_Pic(MedicineColor);
			}
		});

		yellow_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 3;
				viewPager_Pic(MedicineColor);
			}
		});

		blue_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 4;
				viewPager_Pic(MedicineColor);
			}
		});

		green_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 5;
				viewPager_Pic(MedicineColor);
			}
		});

		purple_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				MedicineColor = 6;
				viewPager_Pic(MedicineColor);
			}
		});

		// 改变药丸两个颜色
		// redDouble
		redDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This button sets the Down half, and MedicineColor picks the Up half from a table
				// in the same 0-to-7 colour order. For example, red chosen first (1) gives
				// CapsuleRedDown-CapsuleRedUp, and blue chosen first (4) gives
				// CapsuleRedDown-CapsuleBlueUp.
				String[] capsuleStr = new String[] {
						"CapsuleRedDown-CapsuleWhiteUp",
						"CapsuleRedDown-CapsuleRedUp",
						"CapsuleRedDown-CapsuleOrangeUp",
						"CapsuleRedDown-CapsuleYellowUp",
						"CapsuleRedDown-CapsuleBlueUp",
						"CapsuleRedDown-CapsuleGreenUp",
						"CapsuleRedDown-CapsulePurpleUp",
						"CapsuleRedDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);

			}
		});

		// whiteDouble
		whiteDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same layout as the red table, with white as the Down half; a white first colour
				// (0) gives CapsuleWhiteDown-CapsuleWhiteUp.
				String[] capsuleStr = new String[] {
						"CapsuleWhiteDown-CapsuleWhiteUp",
						"CapsuleWhiteDown-CapsuleRedUp",
						"CapsuleWhiteDown-CapsuleOrangeUp",
						"CapsuleWhiteDown-CapsuleYellowUp",
						"CapsuleWhiteDown-CapsuleBlueUp",
						"CapsuleWhiteDown-CapsuleGreenUp",
						"CapsuleWhiteDown-CapsulePurpleUp",
						"CapsuleWhiteDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);
			}
		});

		// blackDouble
		blackDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] capsuleStr = new String[] {
						"CapsuleBlackDown-CapsuleWhiteUp",
						"CapsuleBlackDown-CapsuleRedUp",
						"CapsuleBlackDown-CapsuleOrangeUp",
						"CapsuleBlackDown-CapsuleYellowUp",
						"CapsuleBlackDown-CapsuleBlueUp",
						"CapsuleBlackDown-CapsuleGreenUp",
						"CapsuleBlackDown-CapsulePurpleUp",
						"CapsuleBlackDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);
			}
		});

		// orangeDouble
		orangeDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] capsuleStr = new String[] {
						"CapsuleOrangeDown-CapsuleWhiteUp",
						"CapsuleOrangeDown-CapsuleRedUp",
						"CapsuleOrangeDown-CapsuleOrangeUp",
						"CapsuleOrangeDown-CapsuleYellowUp",
						"CapsuleOrangeDown-CapsuleBlueUp",
						"CapsuleOrangeDown-CapsuleGreenUp",
						"CapsuleOrangeDown-CapsulePurpleUp",
						"CapsuleOrangeDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);
			}
		});

		// yellowDouble
		yellowDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] capsuleStr = new String[] {
						"CapsuleYellowDown-CapsuleWhiteUp",
						"CapsuleYellowDown-CapsuleRedUp",
						"CapsuleYellowDown-CapsuleOrangeUp",
						"CapsuleYellowDown-CapsuleYellowUp",
						"CapsuleYellowDown-CapsuleBlueUp",
						"CapsuleYellowDown-CapsuleGreenUp",
						"CapsuleYellowDown-CapsulePurpleUp",
						"CapsuleYellowDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);
			}
		});

		// blueDouble
		blueDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] capsuleStr = new String[] {
						"CapsuleBlueDown-CapsuleWhiteUp",
						"CapsuleBlueDown-CapsuleRedUp",
						"CapsuleBlueDown-CapsuleOrangeUp",
						"CapsuleBlueDown-CapsuleYellowUp",
						"CapsuleBlueDown-CapsuleBlueUp",
						"CapsuleBlueDown-CapsuleGreenUp",
						"CapsuleBlueDown-CapsulePurpleUp",
						"CapsuleBlueDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);
			}
		});

		// greenDouble
		greenDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] capsuleStr = new String[] {
						"CapsuleGreenDown-CapsuleWhiteUp",
						"CapsuleGreenDown-CapsuleRedUp",
						"CapsuleGreenDown-CapsuleOrangeUp",
						"CapsuleGreenDown-CapsuleYellowUp",
						"CapsuleGreenDown-CapsuleBlueUp",
						"CapsuleGreenDown-CapsuleGreenUp",
						"CapsuleGreenDown-CapsulePurpleUp",
						"CapsuleGreenDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);
			}
		});

		// purpleDouble
		purpleDouble_Button.setOnClickListener(new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] capsuleStr = new String[] {
						"CapsulePurpleDown-CapsuleWhiteUp",
						"CapsulePurpleDown-CapsuleRedUp",
						"CapsulePurpleDown-CapsuleOrangeUp",
						"CapsulePurpleDown-CapsuleYellowUp",
						"CapsulePurpleDown-CapsuleBlueUp",
						"CapsulePurpleDown-CapsuleGreenUp",
						"CapsulePurpleDown-CapsulePurpleUp",
						"CapsulePurpleDown-CapsuleBlackUp" };
				ConverPic(capsuleStr[MedicineColor]);

			}
		});

		// 完成，返回，存入DB
		save_Button.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判斷使用者是否输入名称
				medicinName = Medicine_Name.getText().toString();
				// UnitStr and FrequencyStr come from the spinner listeners and stay null until one
				// of those listeners has fired.
				medicinQuantity = Quantity_TV.getText().toString();
				medicinUnit = UnitStr;
				medicinFrequency = FrequencyStr;

				Date curDate = new Date(System.currentTimeMillis());
				// The start date is today in yyyy/MM/dd, the format also used for RemindEndDate
				// and for the duplicate lookup in Add_DB.
				Datestr = formatter.format(curDate);
				SaveTag = false;
				// An empty name stops the save with a toast; otherwise the checked hours are
				// handled in order from 06:00 to 22:00.
				if (!(medicinName.equals(""))) {
					if (Times_6.isChecked()) {
						remindTime = "06:00";
						SaveTag = true;
						// Each checked hour runs its own task with the hour passed as a parameter.
						// The shared remindTime field is overwritten by later hours, so the
						// callback recovers the hour from the task's result instead. The arguments
						// follow doInBackground's order: person, start, end, name, quantity, time,
						// unit, cycle, an empty usage, creator (the same UserID) and image name.
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_7.isChecked()) {
						remindTime = "07:00";
						SaveTag = true;
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_8.isChecked()) {
						SaveTag = true;
						remindTime = "08:00";
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_9.isChecked()) {
						SaveTag = true;
						remindTime = "09:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_10.isChecked()) {
						SaveTag = true;
						remindTime = "10:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_11.isChecked()) {
						SaveTag = true;
						remindTime = "11:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_12.isChecked()) {
						SaveTag = true;
						remindTime = "12:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_13.isChecked()) {
						SaveTag = true;
						remindTime = "13:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_14.isChecked()) {
						SaveTag = true;
						remindTime = "14:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_15.isChecked()) {
						SaveTag = true;
						remindTime = "15:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_16.isChecked()) {
						SaveTag = true;
						remindTime = "16:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_17.isChecked()) {
						SaveTag = true;
						remindTime = "17:00";

						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_18.isChecked()) {
						SaveTag = true;
						remindTime = "18:00";
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_19.isChecked()) {
						SaveTag = true;
						remindTime = "19:00";
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_20.isChecked()) {
						SaveTag = true;
						remindTime = "20:00";
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_21.isChecked()) {
						SaveTag = true;
						remindTime = "21:00";
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}
					if (Times_22.isChecked()) {
						SaveTag = true;
						remindTime = "22:00";
						new ConnectionAPI().execute(UserID, Datestr,
								RemindEndDate, medicinName, medicinQuantity,
								remindTime, medicinUnit, medicinFrequency, "",
								UserID, ImageNO);
					}

					// With no toggle checked, no task was started, so nothing is stored and the
					// screen stays open.
					if (!SaveTag) {
						Toast.makeText(Medicine_Add.this, "未选取时间",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(Medicine_Add.this, "未输入提醒名称",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		//照相
		TakePhoto.setOnClickListener(new Button.OnClickListener(){
			@Override
			public void onClick(View view) {
		        // Camera intent without an output file, so the result carries only a small bitmap
		        // in its extras; request code 0 is matched in onActivityResult.
		        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		        startActivityForResult(i, 0);
			}
			
		});
	}

	// 两颜色药丸切换
	private void ConverPic(String picno) {
		// Looks up the drawable for a two-colour capsule name and shows it on imageView, which
		// after viewPager_Pic holds the last pager view, the capsule page. It records the name as
		// ImageNO and in imgIdArrayStr, so a later onPageSelected keeps it. The second-colour bar
		// is visible only on page 7, so picNumber is 7 on this path.
		int imgID = Convert.RemindPic(picno);
		imageView.setImageResource(imgID);
		ImageNO = picno;
		imgIdArrayStr[picNumber] = picno;
	}

	// 功能 : 存入資料庫
	private void Add_DB(String UserID, String RemindName, String RemindDate,
			String RemindEndDate, String RemindTime, String RemindWay,
			String RemindQuantity, String RemindUnit, String MedicineBitmap,String MedicinePhoto) {
		// cv用來存放要改的內容
		ContentValues cv = new ContentValues();
		// Called from onPostExecute once for each accepted hour. cv holds the full new row and is
		// used only when no row yet matches this user, name, start date and time.
		cv.put("UserID", UserID);
		cv.put("RemindName", RemindName);
		cv.put("RemindDate", RemindDate);
		cv.put("RemindEndDate", RemindEndDate);
		cv.put("RemindTime", RemindTime);
		cv.put("RemindWay", RemindWay);
		cv.put("RemindQuantity", RemindQuantity);
		cv.put("RemindUnit", RemindUnit);
		cv.put("MedicineBitmap", MedicineBitmap);
		cv.put("MedicinePhoto", MedicinePhoto);

		// cursor用來存放搜尋到的結果
		Cursor cursor = db.query("RemindTable ", // 想要查詢的table
				new String[] { "UserID", "RemindName", "RemindDate",
						"RemindEndDate", "RemindTime" }, // 想要列出來的欄位名稱
				"UserID=?and RemindName=? and RemindDate=? and RemindTime=?",
				new String[] { UserID, RemindName, RemindDate, RemindTime },
				null, null, null);
		// 没有相同数据则插入，否则逐笔检查
		if (cursor.getCount() <= 0) {
			// No row for this user, name, date and time exists, so a fresh row is inserted with
			// the end date that was sent to the server.
			db.insert("RemindTable ", "", cv);
		} else {
			// 注意要移到第一条记录，否则会报错
			if (cursor.moveToFirst()) {
				do {
					// 获取游标当前位置的信息存于对象中
					String BeginDateStr = cursor.getString(2);
					String EndDateStr = cursor.getString(3);
					// 结束日期与开始日期不同则进行提示，否则更新数据
					if (!EndDateStr.equals(BeginDateStr)) { // 还在有效期内
						Toast.makeText(Medicine_Add.this, "本日已建立过此笔提醒",
								Toast.LENGTH_SHORT).show();
					} else { // 过了有效期
						ContentValues cv1 = new ContentValues();
						cv1.put("UserID", UserID);
						cv1.put("RemindName", RemindName);
						cv1.put("RemindDate", RemindDate);
						cv1.put("RemindEndDate", "9999/12/31");
						cv1.put("RemindTime", RemindTime);
						cv1.put("RemindWay", RemindWay);
						cv1.put("RemindQuantity", RemindQuantity);
						cv1.put("RemindUnit", RemindUnit);
						cv1.put("MedicineBitmap", MedicineBitmap);
						cv1.put("MedicinePhoto",MedicinePhoto);

						// The update matches the same four key columns as the query, so each pass
						// rewrites every duplicate row found.
						db.update(
								"RemindTable ",
								cv1,
								"UserID=? and RemindDate=? and RemindName=? and RemindTime=?",
								new String[] { UserID, RemindDate, RemindName,
										RemindTime });
					}
				} while (cursor.moveToNext());
			}
		}
		cursor.close();
		// 转到Main畫面, 只在第一笔回应时
		if (!isFinishing()) {
			// Several hours are saved through separate replies. The first reply to reach here
			// opens the main screen and finishes this activity; isFinishing is then true, so later
			// replies still write their rows but skip navigation. NO_HISTORY keeps the opened main
			// screen out of the back stack once the user leaves it.
			Intent intent = new Intent(Medicine_Add.this, Tab_Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			Bundle bundle = new Bundle();
			bundle.putString("TypeID", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
	}

	/***********************************************************************************************************/
	// 滑动显示药物种类
	private ViewPager viewPager; // android-support-v4中的滑动组件
	/**
	 * The image loop in viewPager_Pic reuses this field, so afterwards it points to the last pager
	 * view, the capsule image that ConverPic changes.
	 */
	private ImageView imageView; // 滚动显示的图片
	private ImageView[] mImageViews; // 药物图片
	/**
	 * Image names for the eight pages of the current colour; in every colour set, index 7 is the
	 * capsule.
	 */
	private String[] imgIdArrayStr; // 图片名称数组
	private ImageView[] tips; // 圆点
	private ViewGroup group;

	// 功能 : 依颜色载入药物图片
	private void viewPager_Pic(int color) {
		// Rebuilds the eight image names for the chosen colour; a colour outside 0 to 7 keeps the
		// previous names.
		if (color == 0) {
			imgIdArrayStr = new String[] { "CircleWhite", "RectangleWhite",
					"SquareWhite", "TriangleWhite", "OvalWhite",
					"InjectorWhite", "VialWhite",
					"CapsuleWhiteDown-CapsuleWhiteUp" };
		} else if (color == 7) {
			imgIdArrayStr = new String[] { "CircleBlack", "RectangleBlack",
					"SquareBlack", "TriangleBlack", "OvalBlack",
					"InjectorBlack", "VialBlack",
					"CapsuleBlackDown-CapsuleBlackUp" };
		} else if (color == 1) {
			imgIdArrayStr = new String[] { "CircleRed", "RectangleRed",
					"SquareRed", "TriangleRed", "OvalRed", "InjectorRed",
					"VialRed", "CapsuleRedDown-CapsuleRedUp" };
		} else if (color == 2) {
			imgIdArrayStr = new String[] { "CircleOrange", "RectangleOrange",
					"SquareOrange", "TriangleOrange", "OvalOrange",
					"InjectorOrange", "VialOrange",
					"CapsuleOrangeDown-CapsuleOrangeUp" };
		} else if (color == 3) {
			imgIdArrayStr = new String[] { "CircleYellow", "RectangleYellow",
					"SquareYellow", "TriangleYellow", "OvalYellow",
					"InjectorYellow", "VialYellow",
					"CapsuleYellowDown-CapsuleYellowUp" };
		} else if (color == 4) {
			imgIdArrayStr = new String[] { "CircleBlue", "RectangleBlue",
					"SquareBlue", "TriangleBlue", "OvalBlue", "InjectorBlue",
					"VialBlue", "CapsuleBlueDown-CapsuleBlueUp" };
		} else if (color == 5) {
			imgIdArrayStr = new String[] { "CircleGreen", "RectangleGreen",
					"SquareGreen", "TriangleGreen", "OvalGreen",
					"InjectorGreen", "VialGreen",
					"CapsuleGreenDown-CapsuleGreenUp" };
		} else if (color == 6) {
			imgIdArrayStr = new String[] { "CirclePurple", "RectanglePurple",
					"SquarePurple", "TrianglePurple", "OvalPurple",
					"InjectorPurple", "VialPurple",
					"CapsulePurpleDown-CapsulePurpleUp" };
		}
		// 显示的点
		group.removeAllViews();
		// Clearing group first keeps exactly one dot per page when the colour changes.
		tips = new ImageView[imgIdArrayStr.length];

		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			group.addView(imageView, layoutParams);

		}

		// 载入图片
		mImageViews = new ImageView[imgIdArrayStr.length];
		for (int i = 0; i < mImageViews.length; i++) {
			// One ImageView per page, created on each colour change and reused by MyAdapter for
			// every pager position.
			imageView = new ImageView(this);
			mImageViews[i] = imageView;

			int imgID = Convert.RemindPic(imgIdArrayStr[i]);
			imageView.setImageResource(imgID);
		}
		// 设置Adapter
		viewPager.setAdapter(new MyAdapter());
		// 设置监听
		viewPager.setOnPageChangeListener(this);
		// 设置ViewPager的默认项
		viewPager.setCurrentItem(picNumber);
		// picNumber survives the colour change, so the same shape stays selected in the new
		// colour. On the oval page (4), a tap on blue makes ImageNO OvalBlue.
		ImageNO = imgIdArrayStr[picNumber];
	}

	// 写一个内部类，管理ViewPager
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// A practically endless count lets the pager keep scrolling; each position maps onto
			// the eight views by position % mImageViews.length, so position 10 shows view 2.
			return Integer.MAX_VALUE;
		}

		// 判断显示的是否是同一张图
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 将当前的ImageView从container中remove掉
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container)
					.removeView(mImageViews[position % mImageViews.length]);
		}

		// 做了两件事，第一：将position位置的View添加到container中，第二：将ImageView返回
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(
					mImageViews[position % mImageViews.length], 0);
			// Returns the same view it added, so isViewFromObject matches by identity.
			return mImageViews[position % mImageViews.length];
		}

	}

	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
		}
	}

	// OnPageChangeListener
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		setImageBackground(arg0 % mImageViews.length);
		// Pager positions grow past 7, so the remainder gives the page index 0 to 7; position 15
		// is page 7, the capsule.
		picNumber = arg0 % mImageViews.length;
		MyLog.i("Test", "Page " + arg0 % mImageViews.length);

		// 第8张为胶囊图，显示第二颜色
		if (picNumber == 7) {
			capsuleBoolean = true;
		} else {
			capsuleBoolean = false;
		}

		// The second-colour bar is shown only on the capsule page; INVISIBLE keeps its space in
		// the layout.
		if (capsuleBoolean) {
			second_color.setVisibility(View.VISIBLE);
		} else {
			second_color.setVisibility(View.INVISIBLE);
		}
		// ConverPic also writes into imgIdArrayStr, so returning to page 7 restores the two-colour
		// capsule name rather than the single-colour one.
		ImageNO = imgIdArrayStr[picNumber];
	}

	// 功能:手機後退鍵
	@Override
	public boolean onKeyDown(int KeyCode, KeyEvent event) {
		// The back key goes to the main tab screen instead of the previous activity; super is
		// still called afterwards.
		if (KeyCode == KeyEvent.KEYCODE_BACK) {
			// 转到Main畫面
			Intent intent = new Intent(Medicine_Add.this, Tab_Main.class);
			Bundle bundle = new Bundle();
			bundle.putString("TypeID", "1");
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(KeyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    switch (requestCode)
	    {
	        case 0:
	        // Only request 0, the camera capture, is handled; a cancelled capture leaves the
	        // previous photo and PhotoBase64 in place.
	        if(resultCode == RESULT_OK)
	        {
	            try
	            {
	                // 取得攝影後擷取的影像
	                Bundle extras = data.getExtras();

	                // 將 Bitmap 內容填入 ImageView 這個 widget 內
	                Bitmap photo = (Bitmap)extras.get("data");
	                PhotoView.setImageBitmap(photo);

	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                // PNG is lossless, so the quality value 100 has no effect. The bytes are
	                // Base64-encoded for Add_DB, which stores them as MedicinePhoto; the photo is
	                // not part of the request sent to the server.
	                photo.compress(Bitmap.CompressFormat.PNG, 100, bos);
	  
	                PhotoBase64 = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
	            }
	            catch(Exception ex)
	            {
	                // 發生例外問題時, 可透過 ex 來取得問題發生的來源
	                ex.printStackTrace();
	            }
	        }
	        break;
	    }
	}

	/**
	 * Uploads one reminder slot in the background; its eleven string parameters arrive in a fixed
	 * order from the save handler.
	 */
	private class ConnectionAPI extends AsyncTask<String, Void, String > {

		/**
		 * Written in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on
		 * the UI thread. It stays 0 if the request threw, and then nothing is stored and no toast
		 * appears.
		 */
		private int httpStatusCode;
		private String encryptedParams;
		private JSONObject jObject;

		@Override
		protected String doInBackground(String... params) {
			String PersonNo = params[0];
			String StartDate = params[1];
			String EndDate = params[2];
			String Medicine_name = params[3];
			String Qty = params[4];
			String RemindTime = params[5];
			String Unit = params[6];
			String Cycle = params[7];
			String Usage = params[8];
			String Createuserno = params[9];
			String Pic = params[10];

			String resultString = "";
			JsonUtil jsonData = new JsonUtil();
			// JsonUtil builds the request JSON from the unpacked fields; a null result skips the
			// network call and returns null.
			String jsonParString = jsonData.toJsonMedication(PersonNo,
					StartDate, EndDate, Medicine_name, Qty,RemindTime,Unit,Cycle, Usage,Createuserno,Pic);
			
			// encrypt json string 
			if(jsonParString != null){
				//使用AES
				DefaultHttpClient httpClient = new DefaultHttpClient();
				MyLog.i("DisplayActivity","jsonParString: "+jsonParString);
				try {
					// The AES helper encrypts the JSON, and the ciphertext is posted as the raw
					// request body.
					encryptedParams = AES.encrypt(jsonParString,"YOUR_AES_KEY_16B");
					MyLog.i("DisplayActivity","encryptedParams: "+encryptedParams);
				} catch (Exception e) {
					e.printStackTrace();
				}

		        try   
		        {   
		        	//Post Request json object
		        	String requestURL = Common.WEB_API_URL;
		        	HttpPost httppost = new HttpPost(requestURL);
		        	StringEntity se = new StringEntity(encryptedParams); 
		        	httppost.setEntity(se);

		        	// The status code is stored in the field before the comparison, so
		        	// onPostExecute sees it for non-200 replies too.
		        	HttpResponse httpResponse2 = httpClient.execute(httppost);
		            // 若狀態碼為 200 ok
		        	if ((httpStatusCode = httpResponse2.getStatusLine().getStatusCode()) == HttpStatus.SC_OK) {
		                // 取出回應字串
		        		HttpEntity httpEntity = httpResponse2.getEntity();

		        		if(null != httpEntity){
		        			MyLog.i("DisplayActivity","get httpEntity");
		        			resultString += EntityUtils.toString(httpEntity);
		        		}else{
		        			MyLog.e("DisplayActivity","httpEntity is null");
		        		}
		            }   
		            else {
		        		MyLog.e("DisplayActivity","HttpStatus: "+httpStatusCode);
		        	}
		        }   
		        catch (ClientProtocolException e) {
		        	MyLog.e("DisplayActivity", "ClientProtocolException:"+e.getMessage());
		        }   
		        catch (IOException e) {
		            MyLog.e("DisplayActivity", "IOException:"+e.getMessage());
		        }
		        finally{
		        	// 關閉連線並釋放資源
		        	// ConnectionManager關閉
				    httpClient.getConnectionManager().shutdown();
				}
		        // Appends "/" and the hour so onPostExecute knows which slot this reply belongs
		        // to; a body B for 08:00 becomes B/08:00, which splits into B and 08:00.
		        return resultString+"/"+RemindTime;
			}else{
				MyLog.e("DisplayActivity", "gen Json 4 login error!");
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		    String[] results = result.split("/");
		    MyLog.i("DisplayActivity", "resultString: "+results[0]);
		    // The hour is taken from the result, not from the shared remindTime field, which holds
		    // the last checked hour once all tasks have started.
		    String remindTime = results[1];
			if(httpStatusCode == HttpStatus.SC_OK){
				try {
					JSONObject object = new JSONObject(result);
					String Result = object.getString("Result");
					// Only a reply whose Result is "A01" reaches Add_DB; any other value, or a
					// reply that does not parse, shows an error toast.
					if(Result.equals("A01")){
						Add_DB(UserID, medicinName, Datestr, RemindEndDate, remindTime, medicinFrequency,medicinQuantity,medicinUnit, ImageNO,PhotoBase64 );
					}
					else{
						Toast.makeText(Medicine_Add.this, "资料有误", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(Medicine_Add.this, "资料有误", Toast.LENGTH_LONG).show();
				} 
			}
		}

	}
}

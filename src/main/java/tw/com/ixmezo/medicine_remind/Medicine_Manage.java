/*
 * Shows the medicine reminders of the signed-in user or of one of their relatives, picked from a
 * spinner, as a list of tappable rows. onCreateView reads the user and the last chosen relative
 * from SharedPreferences. onActivityCreated builds the spinner arrays with the user at index 0,
 * and onResume selects the saved entry. Each selection stores the choice in RelativeDATA, hands a
 * QueryTakMedication request for the last 30 days to ConnectionAPI, and redraws the rows from the
 * local database through DisplayView. The static update flag, set by Medicine_Setting, makes the
 * first creation relaunch Tab_Main instead of drawing the list.
 */
package tw.com.ixmezo.medicine_remind;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *  吃藥提醒管理介面
 */
public class Medicine_Manage extends Fragment implements View.OnClickListener,AdapterView.OnItemSelectedListener {

	// classes
	private UserDBHelper userDBHelper;
	/**
	 * Kept from onCreateView so DisplayView can inflate one row per reminder.
	 */
	private LayoutInflater layoutInflater;
	// UserData
	private List<UserDataContent.RemindInfo> RemindInfo2Display;
	private List<UserDataContent.RemindRelative> RemindRelative2Display;
	private View fromLayout;
	private TextView remindTime;
	private TextView remindName;
	private TextView remindQuantity;
	private LinearLayout ListLayout;
	private Button Add_button;
	private Button Del_button;
	private SharedPreferences sp;
	private String UserID;
	private String UserName;
	private String UserID_Relative;

	/**
	 * Parallel arrays for the spinner: index 0 is the signed-in user and index i+1 is the i-th
	 * relative from the database, so a spinner position picks its number straight from RelativeNo.
	 */
	private String[] RelativeName;
	private String[] RelativeNo;
	private Spinner relativeSpinner = null;
	private String RelativeNoStr = null;
	/**
	 * Spinner position of the relative stored in RelativeDATA; it keeps its earlier value (0 at
	 * first) when nothing matches.
	 */
	private int spinner_index = 0;
	private int PositonID = 0;

	/**
	 * Medicine_Setting sets this to true. While it is true, onActivityCreated finishes the host
	 * activity, relaunches Tab_Main with TypeID 1 and skips drawing the list, then clears the flag
	 * so the next creation draws normally.
	 */
	public static boolean update = true;

	private String todayDate;
	private String perMonthDate;

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		sp = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
		UserID = sp.getString("userId", "");
		UserName = sp.getString("username", "");

 		SharedPreferences sp_relative = getActivity().getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
		UserID_Relative = sp_relative.getString("RelativeNO", "");
		// The key ends in a space, and the writes in onItemSelected use the same spelling, so both
		// must change together.
		PositonID = sp_relative.getInt("PositonID ",0); // spinner position
 		MyLog.i("Test", "UserID_Relative "+UserID_Relative);
		layoutInflater = inflater;

		return inflater.inflate(R.layout.medicine_manage, null);
	}

	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().getWindow().setWindowAnimations(0);
		// finish() does not end this method, so the setup below still runs on this instance.
		if(update == true){
				getActivity().finish();
				Intent intent = new Intent(getActivity(),Tab_Main.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				Bundle bundle = new Bundle();
				bundle.putString("TypeID", "1");
				intent.putExtras(bundle);
				startActivity(intent);
		}
		userDBHelper = new UserDBHelper(getActivity());
		this.ListLayout = (LinearLayout) getActivity().findViewById(R.id.layout3);
		this.relativeSpinner = (Spinner) getActivity().findViewById(R.id.spinner3);

		// Both buttons open their screen and finish the host activity, unlike a row tap in
		// onClick, which keeps it open.
		this.Del_button = (Button) getActivity().findViewById(R.id.button7);
		Del_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), Medicine_Del.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().finish();


			}
		});

		this.Add_button = (Button) getActivity().findViewById(R.id.button9);
		Add_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(getActivity(), Medicine_Add.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().finish();


			}
		});

		//此人的親友名單 加一個本人
		RemindRelative2Display = new ArrayList<UserDataContent.RemindRelative>();
		RemindRelative2Display = userDBHelper.queryRemindRelativeByUserID(UserID);
		// One extra slot holds the user; for example, two relatives give arrays of length 3, with
		// the user at 0 and the relatives at 1 and 2.
		RelativeName = new String[RemindRelative2Display.size() + 1 ];
		RelativeNo = new String[RemindRelative2Display.size() + 1 ];
		RelativeName[0] = UserName;
		RelativeNo[0] = UserID;
		for(int i = 0 ; i < RemindRelative2Display.size();i++){
			RelativeName[i+1] = RemindRelative2Display.get(i).relativeName;
			RelativeNo[i+1] = RemindRelative2Display.get(i).relativeNo;
			if(UserID_Relative.equals(RelativeNo[i+1]))
				spinner_index = i+1;
		}

		// Selects the user's own entry when the stored number is the user's ID.
		if(UserID_Relative.equals(RelativeNo[0]))
			spinner_index = 0;

		MyLog.i("Test", "Medicine UserID_Relative spinner_index "+ spinner_index);

			// Skipped on the relaunching pass; otherwise the list is drawn for the stored relative
			// before any spinner event.
			if(update == false)
				DisplayView(UserID_Relative);
			update = false;


		// Must run before the spinner listener is attached, because onItemSelected sends
		// perMonthDate and todayDate.
		getDate();
		ArrayAdapter<String> relativeList = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, // 改成自定義長度
				RelativeName);
		this.relativeSpinner.setAdapter(relativeList);
		this.relativeSpinner.setOnItemSelectedListener(this);

	}

	private void Event(){

		//親友名單Spinner
		this.relativeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int position, long arg3) {
				MyLog.i("Test", "Medicine UserID_Relative position "+ position);
				RelativeNoStr = RelativeNo[position] ;
				sp = getActivity().getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("RelativeNO", RelativeNoStr);
				editor.putInt("PositonID ", position);
				editor.commit();

				MyLog.i("Test","Medicine UserID_Relative editor  " + RelativeNoStr);
				//更新撿藥資訊
				JsonUtil jsonData = new JsonUtil();
				String jsonParStringTakMedication = jsonData.QueryTakMedication(RelativeNoStr, perMonthDate, todayDate);
				new ConnectionAPI()
						.execute("QueryTakMedication",
								jsonParStringTakMedication, "");
				//更新View
				DisplayView(RelativeNoStr);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				MyLog.i("Test", "MainActivity UserID_Relative onNothingSelected ");
			}
		});

	}

	public void onResume(){
		super.onResume();

		// Restores the stored relative, and any selection the spinner then reports goes through
		// onItemSelected, which reloads and redraws the list.
		relativeSpinner.setSelection(spinner_index);

 }


	/**
	 * Builds the query window: todayDate is now and perMonthDate is 30 calendar days earlier, both
	 * formatted yyyy/MM/dd by sdf. Calendar.add carries the change across month and year ends.
	 */
	private void getDate(){
		Calendar calendar = Calendar.getInstance();
		todayDate = sdf.format(calendar.getTime());
		calendar.add(Calendar.DATE, -30);
		perMonthDate = sdf.format(calendar.getTime());
	}


	private void DisplayView(String UserID_Relative) {

		RemindInfo2Display = new ArrayList<UserDataContent.RemindInfo>();
		RemindInfo2Display = userDBHelper.getAllRemindInfoByUserId(UserID_Relative);
		// Old rows are removed first, since this runs on every spinner selection.
		ListLayout.removeAllViews();
		String remindphoto,remindStartDateStr,remindEndDateStr;

		for (int i = 0; i < RemindInfo2Display.size(); i++) {
			remindStartDateStr = RemindInfo2Display.get(i).remindBeginDate;
			// A reminder whose stored end-date string equals its begin-date string gets no row.
			remindEndDateStr = RemindInfo2Display.get(i).remindEndDate;
			//顯示條件 提醒結束日不等於提醒起始日
			if (!remindEndDateStr.equals(remindStartDateStr)) {


				fromLayout = layoutInflater
						.inflate(R.layout.medecine_listform, null, false);

				remindTime = ((TextView) fromLayout
						.findViewById(R.id.textView2));
				ImageView remindPhoto = (ImageView) fromLayout.findViewById(R.id.imageView2);
				remindName = ((TextView) fromLayout.findViewById(R.id.textView4));
				remindQuantity = ((TextView) fromLayout.findViewById(R.id.textView5));
				remindTime.setText(RemindInfo2Display.get(i).remindTime);

				//判斷提醒照片有無設定
				remindphoto = RemindInfo2Display.get(i).remindphoto;

				// An empty remindphoto means no photo was set, so Convert.RemindPic maps
				// remindBitmap to a built-in image resource; otherwise the string is decoded into
				// a bitmap.
				if (remindphoto.equals("")) {
					int imageID = Convert.RemindPic(RemindInfo2Display.get(i).remindBitmap);
					remindPhoto.setImageResource(imageID);
				} else {
					remindPhoto.setImageBitmap(BitmapConvert.stringtoBitmap(remindphoto));
				}

				remindName.setText(RemindInfo2Display.get(i).remindName);
				// Quantity and unit are joined with no separator.
				remindQuantity.setText(RemindInfo2Display.get(i).remindQuantity+ RemindInfo2Display.get(i).remindUnit);
				// The tag is the index in the full RemindInfo2Display list, not the row position,
				// because skipped reminders leave gaps. onClick looks the reminder up by this
				// index, so the list and the rows must be rebuilt together.
				fromLayout.setTag(i);
				fromLayout.setOnClickListener(this);
				ListLayout.addView(fromLayout);
			}

		}

	}

	@Override
	public void onClick(View v) {

		// Only rows from DisplayView get this listener, so the tag is always an Integer index.
		int id = (Integer) v.getTag();


		// Opens the editor for that reminder by its RemindID, and the host activity stays open.
		Intent i = new Intent(getActivity(), Medicine_Edit.class);
		Bundle bundle = new Bundle();
		bundle.putString("RemindID", RemindInfo2Display.get(id).remindID);
		i.putExtras(bundle);
		startActivity(i);
	}

	/**
	 * Stores the chosen number and position in RelativeDATA so the next creation restores them. It
	 * then passes the QueryTakMedication request for the getDate window to ConnectionAPI and
	 * redraws the rows from the local database.
	 */
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
							   long arg3) {
		MyLog.i("Test", "Medicine UserID_Relative position " + position);
		RelativeNoStr = RelativeNo[position];
		sp = getActivity().getSharedPreferences("RelativeDATA", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("RelativeNO", RelativeNoStr);
		editor.putInt("PositonID ", position);
		editor.commit();

		MyLog.i("Test", "Medicine UserID_Relative editor  " + RelativeNoStr);
		//更新撿藥資訊
		JsonUtil jsonData = new JsonUtil();
		String jsonParStringTakMedication = jsonData.QueryTakMedication(RelativeNoStr, perMonthDate, todayDate);
		new ConnectionAPI()
				.execute("QueryTakMedication",
						jsonParStringTakMedication, "");
		//更新View
		DisplayView(RelativeNoStr);
	}
	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}

/*
 * Shows one week of a user's medicine reminders as a seven-row list running from Sunday to
 * Saturday, with an icon for each reminder whose check date falls on a row's day. onCreate reads
 * the user id and name from shared preferences. Init works out the current week's Sunday and
 * Saturday, and ProcEvent attaches the first adapter and wires the next and previous arrows. Each
 * arrow moves the week by seven days and builds a new ListAdapter_Week. The adapter's constructor
 * rewrites the outer Sunday_date and Saturday_date fields, and the arrows step from those fields,
 * so they depend on an adapter having been built first.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Calendar_Week extends Activity {
	/**
	 * Captures the moment the activity is created; getCurrentWeekSunday and getCurrentWeekSaturday
	 * read only its weekday.
	 */
	private Calendar cal = Calendar.getInstance();
	private ListView listView_week;
	private ImageView WeekNext,WeekPrevious;
	private UserDBHelper userDBHelper;
	private SharedPreferences sp;
	private List<UserDataContent.RemindCheck> RemindInfo2Display;
	private Date Sunday_date ;//禮拜天start point
	private Date Saturday_date;//禮拜六end point
	private Date FirstDate;
    private Date LastDate;
    public String UserID = "0"  ;
	private String UserName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar);
		sp = getSharedPreferences(Common.SETTINGDATA, MODE_PRIVATE);
		UserID = sp.getString(Common.USERID, "");
		UserName = sp.getString(Common.USERNAME, "");
		/*取得元件*/
		Init();
		/*事件處理*/
		ProcEvent();
		userDBHelper = new UserDBHelper(this);
		RemindInfo2Display = new ArrayList<UserDataContent.RemindCheck>();
        // The reminder list is loaded after ProcEvent has attached the first adapter, which reads
        // it only in getView when rows are drawn; the empty ArrayList above is replaced at once by
        // the query result.
        RemindInfo2Display = userDBHelper.queryRemindCheckByUserID(UserID);
	}

	
	/**
	 * Sets FirstDate and LastDate to the current week's bounds, which ProcEvent needs before it
	 * draws the first week.
	 */
	private void Init(){
		listView_week = (ListView) findViewById(R.id.listView_week);
		SimpleDateFormat date_sdf = new SimpleDateFormat("yyyy/MM/dd");
		String str_NowDate = date_sdf.format(System.currentTimeMillis());//取得當前日期
		DateFormat df = DateFormat.getDateInstance();
		Date CurrSunday_date = getCurrentWeekSunday();
		df.format(CurrSunday_date);
		Date CurrSaturday_date = getCurrentWeekSaturday();
		df.format(CurrSaturday_date);
		FirstDate = CurrSunday_date;
		LastDate = CurrSaturday_date;
		TextView UserNameTV = (TextView)	findViewById(R.id.textView);
		UserNameTV.setText(UserName);
		TextView TodayDateTV = (TextView)	findViewById(R.id.textView24);
		TodayDateTV.setText(str_NowDate);
		WeekNext = (ImageView)	findViewById(R.id.imageView33);
		WeekPrevious = (ImageView)	findViewById(R.id.imageView32);
	}

    private void ProcEvent(){
    	/*列印本周第一週的內容*/
    	WS_DoCalendar(FirstDate, LastDate);
    	/*下一周*/
    	WeekNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The next week starts the day after the Saturday the last adapter stored, and
				// getLastDate adds six days to that: a Saturday the 30th of a 30-day month leads
				// to Sunday the 1st and Saturday the 7th.
				Date NextSunday_date = getNextWeekSunday(Saturday_date);
				Sunday_date = NextSunday_date;
				FirstDate = Sunday_date;
				Saturday_date = getLastDate(NextSunday_date);//輸入星期天得到禮拜六的日期
				LastDate = Saturday_date;
				WS_DoCalendar(FirstDate, LastDate);
			}});
    	/*上一周*/
    	WeekPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back seven days from the stored Sunday, and getLastDate again gives that
				// week's Saturday.
				Date LastSunday_date = getLastWeekSunday(Sunday_date);
				Sunday_date = LastSunday_date;
				FirstDate = Sunday_date;
				Saturday_date = getLastDate(LastSunday_date);
				LastDate = Saturday_date;
				WS_DoCalendar(FirstDate, LastDate);
				
			}});
    }
    
    /**
     * Only firstDate2 is used, because the adapter derives the Saturday itself, so lastDate2 has
     * no effect on what is shown.
     */
    private void WS_DoCalendar(Date firstDate2,Date lastDate2)
	{
    	FirstDate = firstDate2;
    	ListAdapter_Week listAdapter_week = new ListAdapter_Week(this, FirstDate);
    	listView_week.setAdapter(listAdapter_week);
	}
	private Date getNextWeekSunday(Date currSaturday_date) {
		Calendar cal=Calendar.getInstance();
		// Date.getYear counts from 1900 and getMonth is zero-based like Calendar's months, so this
		// copies the day while keeping the time of day from getInstance; add then rolls over month
		// and year as needed.
		cal.set(currSaturday_date.getYear()+1900,currSaturday_date.getMonth(), currSaturday_date.getDate());
		cal. add(Calendar.DAY_OF_MONTH, 1);// 星期天是每個禮拜的第一天
		Date nextSunday=cal.getTime();
		return nextSunday;
	}
	private Date getLastDate(Date first_date) {
		Calendar cal_last_date = Calendar.getInstance();
		cal_last_date.set(first_date.getYear()+1900, first_date.getMonth(), first_date.getDate());
		cal_last_date.add(Calendar.DAY_OF_MONTH, 6);  // 星期天是每個禮拜的第一天+6等於禮拜六
		Date Last_Date=cal_last_date.getTime();
		return Last_Date;
	}
	private Date getLastWeekSunday(Date currSunday_date) {
		Calendar cal=Calendar.getInstance();
		cal.set(currSunday_date.getYear()+1900,currSunday_date.getMonth(), currSunday_date.getDate());
		cal. add(Calendar.DAY_OF_MONTH, -7);// 星期天是每個禮拜的第一天
		Date lastSunday=cal.getTime();
		return lastSunday;
		}        
	private Date getCurrentWeekSunday() {
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Adding 1 - weekday gives that week's
		// Sunday: a Wednesday (4) moves back 3 days, and a Sunday (1) stays put.
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		Calendar cal=Calendar.getInstance();
		cal. add(Calendar.DAY_OF_MONTH, -weekday+ 1);// 星期天是每個禮拜的第一天
		Date sunday=cal.getTime();
		return sunday;
		}

	private Date getCurrentWeekSaturday() {
		// Adding 7 minus DAY_OF_WEEK reaches Saturday: a Wednesday (4) moves forward 3 days, and a
		// Saturday (7) stays put.
		int weekday = cal.get(Calendar.DAY_OF_WEEK);
		Calendar cal=Calendar.getInstance();
		cal. add(Calendar.DAY_OF_MONTH, 6-weekday+ 1);// 星期天是每個禮拜的第一天
		Date saturday=cal.getTime();
		return saturday;
		}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens Tab_Main with TypeID "0" and finishes this activity, and the key is still
		// passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    Intent intent = new Intent();
            intent.setClass(Calendar_Week.this,Tab_Main.class);			
			Bundle bundle = new Bundle();
			bundle.putString(Common.TypeID, Common.TypeID_0);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
	    }
		return super.onKeyDown(keyCode, event);
	}  
	public class ListAdapter_Week extends BaseAdapter {
		private final Context mContext;
		private final String[] mWeek = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
		private LayoutInflater inflater;
		private final List<Map<String,String>> listitem;
		private final String Firstday,Lastday;
		private TextView mtv_date;
		private ImageView Medicine_icon;
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy/MM/dd");
		private LinearLayout imageLayout;
		private String currentday;
		
		/**
		 * Writing the outer Sunday_date and Saturday_date here is what the arrow listeners later
		 * read to step from week to week.
		 */
		public ListAdapter_Week(Context c,Date currSunday_date){
			mContext=c;
			Sunday_date = currSunday_date;
			Firstday = sdf.format(Sunday_date);
			Saturday_date = getLastDate(Sunday_date);
			Lastday = sdf.format(Saturday_date);
			inflater = LayoutInflater.from(mContext);
			listitem = getlistitem();
		}

		@Override
		public int getCount() {
			return mWeek.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null){
			convertView=inflater.inflate(R.layout.calendar_week_form, null);
			}
			// A reused row is looked up anew and cleared of the icons of the day it showed before.
			mtv_date = (TextView) convertView.findViewById(R.id.textView25);
			imageLayout = (LinearLayout) convertView.findViewById(R.id.imageLayout);
			imageLayout.removeAllViews();
			Calendar cal = Calendar.getInstance();    
			// Row position is the day offset from Sunday, so 0 is Sunday and 6 is Saturday. The
			// row shows MM/dd, while matching uses yyyy/MM/dd, so a reminder on the same day of
			// another year does not match.
			cal.set(Sunday_date.getYear()+1900,Sunday_date.getMonth(),Sunday_date.getDate()); 
			cal. add(Calendar.DAY_OF_MONTH, position);
			Date otherday= cal.getTime();
			currentday = sdf.format(otherday);
			String currentday_year = sdf_year.format(otherday);
			mtv_date.setText(currentday);

			// Each reminder whose remindCheckTime equals this day adds its own 150 by 150 icon, so
			// two matches give two icons and no match leaves the row empty; the picture is looked
			// up in the database once per match.
			for(int i=0;i<RemindInfo2Display.size();i++){
				if(currentday_year.equals(RemindInfo2Display.get(i).remindCheckTime)){
				  LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(150,150);  
			      Medicine_icon = new ImageView(mContext);
			      Medicine_icon.setLayoutParams(ap);  
			      
                  String RemindDate = RemindInfo2Display.get(i).remindDate;
                  String RemindName = RemindInfo2Display.get(i).remindName;
                  String RemindTime = RemindInfo2Display.get(i).remindTime;
                  String Picstr = userDBHelper.getRemindPic(UserID,RemindDate,RemindName,RemindTime);
 				  int imageID = Convert.RemindPic(Picstr);
				  Medicine_icon.setImageResource(imageID);
				  imageLayout.addView(Medicine_icon);  
				  Log.i("Test", "RemindName "+RemindInfo2Display.get(i).remindName);
				  Log.i("Test", "currentday_year "+currentday_year + " remindTime "+RemindInfo2Display.get(i).remindCheckTime);
			      }
				}

			return convertView;
		}
		/**
		 * Builds one map per label in mWeek, keyed "Week", in the same order as the labels.
		 */
		private List<Map<String, String>> getlistitem() {
			List<Map<String, String>> list = new ArrayList<Map<String,String>>();
			for(int i=0;i<mWeek.length;i++){
				Map<String, String> item = new HashMap<String,String>();
				item.put("Week", mWeek[i]);
				list.add(item);
			}
			
			return list;
		}
	}
}

/*
 * Collects the string keys the app uses for shared preferences, bundle extras and request types.
 * It also holds helpers that count days between yyyy/MM/dd dates and that map a reminder frequency
 * code to a cycle length. Both day counters parse their dates into midnight Calendar times and
 * divide the millisecond gap by one day. Either counter returns 0 when a date fails to parse.
 */
package tw.com.ixmezo.medicine_remind;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Common {
   static final String versoin = "ver 1.6" ;
   static final String USERNAME = "username";
   static final String PositonID = "PositonID ";
   static final String DisplayType = "DisplayType";
   static final String DisplayType_Relative = "Relative";
   static final String Relative_Name= "RelativeName";
   static final String Relative_NO = "RelativeNO";
   
   /**
    * Bundle key that Calendar_Week sends to Tab_Main together with TypeID_0.
    */
   static final String TypeID = "TypeID";
   static final String TypeID_0 = "0";
   static final String TypeID_1 = "1";
   static final String TypeID_2 = "2";
   
   
   /**
    * Name of the private shared-preferences file from which Calendar_Week reads USERID and
    * USERNAME.
    */
   static final String SETTINGDATA = "DATA";
   static final String USERID = "userId";
   static final String LOGINID = "loginId";
   static final String USERSwitch = "switch";
   /*==========DB SETTING================*/
   static final String PASSWORD = "password"; 
   
   /*==========WEB API================*/
   static final String WEB_API_URL = System.getProperty("webapi.url", "http://203.0.113.10/WEBAPI/MET");
   static final String DevType_QueryRelative = "QueryRelative";
   static final String DevType_LoginRelative = "LoginRelative";
   static final String DevType_QueryMedication = "QueryMedication";
   static final String DevType_SignMedication = "SignMedication";
   static final String RelativeDATA = "RelativeDATA";
   static final String DevType_Relative = "Relative";
   static final String DevType_QueryTakMedication = "QueryTakMedication";
   static final String DevType_EditMedication = "EditMedication";
   static final String DevType_DelMedication = "DelMedication";
   static final String DevType_InsRelative = "InsRelative";
   static final String DevType_DelRelative = "DelRelative";
   static final String DevType_UpdateRelative = "UpdateRelative";
   /*USER SETTING*/
   static final String USER_Account = "account";
   static final String USER_PassWord = "password";
   static final String USER_SEX     = "sex";
   static final String USER_AGE = "age";
   static final String USER_HEIGHT = "height";
   static final String USER_WEIGHT = "weight";
   static final String USER_BUCD = "bucd";
   static final String USER_Ring = "ring";
   public static String circlewhite="CircleWhite";
   /* 計算時間差(傳入日期在Current date以後,回傳日期差) */
    public static int daysBetween(String date){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		Date curDate = new Date(System.currentTimeMillis());
		String Datenow = sdf.format(curDate);
    	Calendar cal = Calendar.getInstance();
        long between_days = 0L;
        try {
            cal.setTime(sdf.parse(Datenow));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(date) );
            long time2 = cal.getTimeInMillis();
            between_days=(time2-time1)/(1000*3600*24);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return Integer.parseInt(String.valueOf(between_days));
    }
    
    /* 計算時間差(傳入startdate與date的日期差) */
    public static int StartdaysBetween(String Startdate,String date){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
    	Calendar cal = Calendar.getInstance();
        long between_days = 0L;
        try {
            cal.setTime(sdf.parse(Startdate));
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(date) );
            long time2 = cal.getTimeInMillis();
            // The order is Startdate minus date, so a Startdate three days after date gives 3 and
            // an earlier Startdate gives a negative count.
            between_days=(time1-time2)/(1000*3600*24);
        } catch (ParseException e)
        {
            e.printStackTrace();
        }
        return Integer.parseInt(String.valueOf(between_days));
    }
    
    
	/*將其它頻率*/
	public static int CovertCycle(String remindWay,int week){
		int remindCycle = 7;
		switch (remindWay) {
		case "7":remindCycle= week;
			break;
		case "1":remindCycle= 2;
			break;
		case "2":remindCycle= 3;
			break;
		case "3":remindCycle= 4;
			break;
		case "4":remindCycle= 5;
			break;
		case "5":remindCycle= 6;
			break;
		case "6":remindCycle= 7;
			break;
		case "0":remindCycle= 1;
			break;
		default:
			break;
		}
		return remindCycle;
	}

}

/*
 * Builds the JSON request bodies sent to the server API. Each method puts its String arguments
 * under fixed key names, adds a "DevType" value naming the operation (the login body has none),
 * and returns the serialized text. No state is kept between calls, since every call builds a fresh
 * JSONObject. If a JSONException is thrown, the stack trace is printed and null is returned, so
 * callers should check the result; Login does this for the login body before encrypting it.
 */
package tw.com.ixmezo.medicine_remind;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Unlike the other builders this one is static, yet Login calls it through an instance. The
	 * body carries only the two credential keys. With org.json, putting a null value removes the
	 * key, so a null loginId or password leaves that key out of the output.
	 */
	public static String genJSon4Login(String loginId, String password){
		
		// Stays null if serialization fails, which is the only way a builder returns null.
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("Account", loginId);
			jsonObj.put("Password", password);
	
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
	
	/**
	 * Only the end of the range comes from the caller. Login passes today's date formatted as
	 * yyyy/MM/dd.
	 */
	public String genJSon4QueryMedication(String personNo, String EndTime){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DevType", "QueryMedication");
			// BeginTime is a fixed literal rather than a parameter, so every query from this
			// builder starts at the same date and only EndTime moves.
			jsonObj.put("BeginTime", "2001/02/03");
			jsonObj.put("EndTime", EndTime);
		
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
	/**
	 * Uses the same five keys as EditMedication and SignMedication, so the server can tell the
	 * three apart only by DevType.
	 */
	public String DelMedication(String personNo, String startDate, 
			String endDate, String medicine_name, String remindTime){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", startDate);
			jsonObj.put("EndDate", endDate);
			jsonObj.put("Medicine_name", medicine_name);
			jsonObj.put("RemindTime", remindTime);			
			jsonObj.put("DevType", "DelMedication");

		
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
	
	/**
	 * Every argument, including qty, is stored as a JSON string, so Qty serializes as quoted text
	 * such as "2" rather than the number 2.
	 */
	public String toJsonMedication(String personNo, String startDate, String endDate, 
			String medicine_name, String qty, String remindTime,
			String unit, String cycle, String usage, String createuserno, String picture){
		
		String jsonParString 			= null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("DevType", "InsMedication");
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", startDate);
			jsonObj.put("EndDate", endDate);
			jsonObj.put("Medicine_name", medicine_name);
			jsonObj.put("Qty", qty);
			jsonObj.put("RemindTime", remindTime);
			jsonObj.put("Unit", unit);
			jsonObj.put("Cycle", cycle);
			jsonObj.put("Usage", usage);
			jsonObj.put("Createuserno", createuserno);
			jsonObj.put("Picture", picture);
			
			
			jsonParString = jsonObj.toString(); 
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
	/**
	 * Carries no new values, only the fields that identify the record, so it has the same key set
	 * as DelMedication.
	 */
	public String EditMedication(String personNo, String startDate, 
			String endDate, String medicine_name, String remindTime){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", startDate);
			jsonObj.put("EndDate", endDate);
			jsonObj.put("Medicine_name", medicine_name);
			jsonObj.put("RemindTime", remindTime);			
			jsonObj.put("DevType", "EditMedication");

		
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
	
	public String SignMedication(String personNo, String startDate, 
			String endDate, String medicine_name, String remindTime){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("StartDate", startDate);
			jsonObj.put("EndDate", endDate);
			jsonObj.put("Medicine_name", medicine_name);
			jsonObj.put("RemindTime", remindTime);			
			jsonObj.put("DevType", "SignMedication");

		
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
	
    /**
     * Needs only the person number.
     */
    public String QueryRelative(String personNo){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("DevType", "QueryRelative");
			
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
    /**
     * Has the same keys as UpdateRelative and differs only in DevType.
     */
    public String InsRelative(String personNo, String relativeNo, String appellation){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("RelativeNo", relativeNo);
			jsonObj.put("Appellation", appellation);
			jsonObj.put("DevType", "InsRelative");

		
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
    public String UpdateRelative(String personNo, String relativeNo, String appellation){
		
		String jsonParString = null;
		
		try {
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("PersonNo", personNo);
			jsonObj.put("RelativeNo", relativeNo);
			jsonObj.put("Appellation", appellation);
			jsonObj.put("DevType", "UpdateRelative");

		
			jsonParString = jsonObj.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonParString;
	}
    /**
     * Identifies the relation by the person and relative numbers only, without Appellation.
     */
    public String DelRelative(String personNo, String relativeNo){
 		
 		String jsonParString = null;
 		
 		try {
 			JSONObject jsonObj = new JSONObject();
 			jsonObj.put("PersonNo", personNo);
 			jsonObj.put("RelativeNo", relativeNo);
 			jsonObj.put("DevType", "DelRelative");

 		
 			jsonParString = jsonObj.toString();
 			
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		
 		return jsonParString;
 	}
    
    /**
     * Unlike genJSon4QueryMedication, the caller supplies both ends of the range.
     */
    public String QueryTakMedication(String personNo, String beginTime, String endTime){
 		
 		String jsonParString = null;
 		
 		try {
 			JSONObject jsonObj = new JSONObject();
 			jsonObj.put("PersonNo", personNo);
 			jsonObj.put("DevType", "QueryTakMedication");
 			jsonObj.put("BeginTime", beginTime);
 			jsonObj.put("EndTime", endTime);
 		
 			jsonParString = jsonObj.toString();
 			
 		} catch (JSONException e) {
 			e.printStackTrace();
 		}
 		
 		return jsonParString;
 	}
}

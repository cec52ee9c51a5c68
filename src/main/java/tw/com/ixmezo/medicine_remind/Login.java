/*
 * Runs the login screen. The typed or remembered credentials go to LoginProcess, which serializes
 * them with JsonUtil, passes them through AES.encrypt and posts them to Common.WEB_API_URL on a
 * background thread, then parses the JSON reply on the UI thread. When the Result value is "A01",
 * the profile is written to the "DATA" and "RelativeDATA" preferences and a ConnectionAPI task is
 * started with a medication query; any other outcome shows a failure toast. The "Login"
 * preferences hold remembered credentials and an autologin flag: RestoreData fills the fields from
 * them and can start a login straight from onCreate, and unchecking the box clears them. The
 * progress dialog is shown before every LoginProcess run and dismissed on every onPostExecute
 * path.
 */
package tw.com.ixmezo.medicine_remind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity{
	/**
	 * Kept so that code inside the anonymous listener and the inner AsyncTask can pass the
	 * activity to ConnectionAPI.add.
	 */
	Context context = this;
	/**
	 * Formats the current time as four-digit year, month and day separated by slashes, which
	 * becomes EndTime of the medication query.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
	private Button Login_button;
	private TextView Version_TV;
	private EditText Account_ET;
	private EditText Password_ET;
	private UserDBHelper userDBHelper;
	private SQLiteDatabase db;
	/**
	 * This field and the user fields below are filled by onPostExecute from the response keys and
	 * written out by saveLoginData. They belong to the activity, not to the task, so a key missing
	 * from a later response keeps the value from the previous login in this activity.
	 */
	private String loginStatus;
	private String userID;
	private String userName;
	private String userSex;
	private String userAge;
	private String userHeight;
	private String userWeight;
	private String userBucd;
	private CheckBox remember_CB;
	/**
	 * Assigned in RestoreData and SaveData. Because RestoreData assigns it before it calls
	 * setChecked, it is already set when the checkbox listener in Event first reads it.
	 */
	private SharedPreferences settingsLoginList;
	private SharedPreferences sp;
	private String AccountStr;
	private String PasswordStr;
	private String str_NowDate;
	/**
	 * This field shadows the android.app.ProgressDialog class name, which is why
	 * Show_ProgressDialog uses the fully qualified name.
	 */
	private ProgressDialog ProgressDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		getWindow().setWindowAnimations(0);
		
		// Init must run first because Event and RestoreData use the views. Event must come before
		// RestoreData so that RestoreData's setChecked calls reach the listener.
		Init();	
		userDBHelper = new UserDBHelper(this);
		db = userDBHelper.getReadableDatabase();
		Event();
		RestoreData();//記住密碼
		
		Login_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String account = Account_ET.getText().toString();
				String password = Password_ET.getText().toString();
				Show_ProgressDialog();
				new LoginProcess().execute(account,password); 
				// The fields are saved as typed right after the task starts, before the server
				// answers, so they are remembered whatever the login result.
				if(remember_CB.isChecked()){
					SaveData();//記住密碼
				}
			}
		});	
	}
	private void Init(){
		Version_TV = (TextView)findViewById(R.id.textView18);
		Version_TV.setText("ver 1.6");
		Account_ET = (EditText)findViewById(R.id.editText2);
		Password_ET = (EditText)findViewById(R.id.editText3);
		Login_button = (Button)findViewById(R.id.login_button);
		remember_CB = (CheckBox)findViewById(R.id.checkBox);//記住密碼
	
	}
	private void Event(){
		remember_CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){//記住密碼
		@Override
		public void onCheckedChanged(CompoundButton buttonView , boolean isChecked){
			// Only unchecking acts. It blanks both stored credentials, turns autologin off and
			// empties the two fields. When RestoreData finds a saved password but autologin is not
			// "true", it checks the box and then unchecks it, which runs this branch and wipes the
			// saved values.
			if(!isChecked){
				SharedPreferences.Editor editor = settingsLoginList.edit();
				editor.putString("pref_admin","");
				editor.putString("pref_key" , "");
				editor.putString("autologin", "false");
				editor.commit();
				Account_ET.setText("");
				Password_ET.setText("");
			}
		}
		});
	}
	
	/**
	 * httpStatusCode is written in doInBackground and read in onPostExecute; AsyncTask makes the
	 * background write visible there. It stays 0 if no response arrives, which sends onPostExecute
	 * to the failure toast.
	 */
	private class LoginProcess extends AsyncTask<String, Void, String> {
		
		private int httpStatusCode;
		private JSONObject jObject;
		private String encryptedParams;
		
		@Override
		protected String doInBackground(String... params) {
			MyLog.i("DisPlayActivity", "LoginProcess doInBackground");
			
			String strLoginId = params[0];
			String strPassword = params[1];
			
			MyLog.i("DisplayActivity", "strLoginId: " + params[0]);
			
			String resultString = "";
			JsonUtil jsonData = new JsonUtil();
			String jsonParString = jsonData.genJSon4Login(strLoginId, strPassword);

			// A null result means genJSon4Login hit a JSONException, so nothing is sent and the
			// task returns null.
			if(jsonParString != null)
			{			
				HttpClient httpClient = new DefaultHttpClient();
				try {
		            // If encryption throws, the exception is only printed and encryptedParams
		            // keeps its earlier value, which is null on a fresh task.
		            encryptedParams = AES.encrypt(jsonParString, "YOUR_AES_KEY_16B");
		            MyLog.i("DisplayActivity", "encryptedParams: " + encryptedParams);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// The request is sent twice. It is sent once on this separate client, which is
				// shut down without reading a response, and then on httpClient. Only the second
				// response supplies the status code and body.
				try {
					HttpClient client = new DefaultHttpClient();
				    String requestURL = Common.WEB_API_URL;
			    	HttpPost httppost = new HttpPost(requestURL);
					httppost.setEntity(new StringEntity(encryptedParams));
			    	client.execute(httppost);											
			    	client.getConnectionManager().shutdown();
					HttpResponse httpResponse = httpClient.execute(httppost);
					
					httpStatusCode = httpResponse.getStatusLine().getStatusCode();
					
					if (httpStatusCode == HttpStatus.SC_OK) {
				
						HttpEntity httpEntity = httpResponse.getEntity();
						
						if (httpEntity != null) {
							MyLog.i("DisplayActivity", "get httpEntity");
							// resultString starts as "", so a non-200 status or a missing entity
							// returns an empty string rather than null.
							resultString += EntityUtils.toString(httpEntity);
						} else {
							MyLog.e("DisplayActivity", "httpEntity is null");
						}
					} else {
						MyLog.e("DisplayActivity", "HttpStatus: " + httpStatusCode);
					}

				} catch (ClientProtocolException e) {
					MyLog.e("DisplayActivity", "ClientProtocolException:" + e.getMessage());
				} catch (IOException e) {
					MyLog.e("DisplayActivity", "IOException:" + e.getMessage());
				} finally {
					// When HttpClient instance is no longer needed, shut down the
					// connection manager to ensure immediate deallocation of all
					// system resources
					httpClient.getConnectionManager().shutdown();
				}		
			}
			else
			{
				MyLog.e("DisplayActivity", "gen Json 4 login error!");
				resultString = null;
			}
			
			return resultString;
		}
			
			@Override
			protected void onPostExecute(String results) {
				MyLog.i("DisplayActivity", "LoginProcess onPostExecute");
				
				MyLog.i("DisplayActivity", "resultString: " + results);
								
				// Parsing happens only on HTTP 200. An empty body then makes the JSONObject
				// constructor throw, which the catch below turns into the failure toast.
				if(httpStatusCode == HttpStatus.SC_OK){
					try {			
						jObject = new JSONObject(results);				
						Iterator<?> iter = jObject.keys();
							
						// Keys are matched ignoring case. If a body holds two spellings of the
						// same key, such as "Result" and "result", the one iterated last wins.
						while(iter.hasNext()){
							String key = (String) iter.next();
								
							if(key.equalsIgnoreCase("Result")){
								loginStatus = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("PersonNo")){
								userID = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("Name")){
								userName = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("Sex")){
								userSex = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("Age")){
								userAge = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("Height")){
								userHeight = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("Weight")){
								userWeight = jObject.getString(key);
							}
							if(key.equalsIgnoreCase("bucd")){	
								userBucd = jObject.getString(key);
							}
						}
							
						// "A01" is the only value that leads to saving data and starting the
						// follow-up query. "E13" gets its own message, and every other value gets
						// the general failure toast.
						if(loginStatus.equals("A01"))
						{
							Dismiss_ProgressDialog();//Progress停止
												
							// The credentials are read from the fields again at response time, not
							// taken from the task arguments. For an autologin these are the values
							// RestoreData put in the fields.
							AccountStr = Account_ET.getText().toString();
							PasswordStr = Password_ET.getText().toString();
						
							saveLoginData();
							
							ConnectionAPI.add(context);

							// 取得現在日期
						    str_NowDate = sdf.format(System.currentTimeMillis());
							// 透過 JsonUtil 來產生 傳遞字串
							JsonUtil jsonData = new JsonUtil();
							// Queries medications for the PersonNo the server returned, up to
							// today's date.
							String jsonParString = jsonData.genJSon4QueryMedication(userID,str_NowDate);
									
							// call API 
							new  ConnectionAPI().execute("QueryMedication",jsonParString,"User");
						
						}
						else if(loginStatus.equals("E13")){
							Dismiss_ProgressDialog();//Progress停止
							Toast.makeText(Login.this,"无效会员", Toast.LENGTH_SHORT).show();
							
						}
						else{
							Dismiss_ProgressDialog();//Progress停止
							Toast.makeText(Login.this, "登入失败", Toast.LENGTH_SHORT).show();
								
						}				
					} catch (JSONException e) {
						e.printStackTrace();
						Dismiss_ProgressDialog();//Progress停止
						Toast.makeText(Login.this, "登入失败", Toast.LENGTH_SHORT).show();
					}
				}
				else{
					Dismiss_ProgressDialog();//Progress停止
					Toast.makeText(Login.this, "登入失败", Toast.LENGTH_SHORT).show();
				}
			}
	}
	@SuppressLint("NewApi")
	public void saveLoginData(){
		//儲存登入資料
		sp = getSharedPreferences("DATA", MODE_PRIVATE);
		// Stores the profile and the credentials under "DATA". Any user field the response did not
		// contain is written as null.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("userId", userID);
		editor.putString("username", userName);
		editor.putString("sex", userSex);
		editor.putString("age", userAge);
		editor.putString("height", userHeight);
		editor.putString("weight", userWeight);
		editor.putString("bucd", userBucd);
		editor.putString("account", AccountStr);
		editor.putString("password", PasswordStr);
		editor.commit();
		
		// Seeds "RelativeDATA" with the user's own number and name.
		sp = getSharedPreferences("RelativeDATA", MODE_PRIVATE);
		editor = sp.edit();
		editor.putString("RelativeNO", userID);
		editor.putString("RelativeName", userName);
		editor.commit();
		if(editor.commit())
		{
			
		}
	}
	//存到SharedPreferences
	protected void SaveData(){
		settingsLoginList = getSharedPreferences("Login", MODE_PRIVATE);
		SharedPreferences.Editor editor = settingsLoginList.edit();
		editor.putString("pref_admin", Account_ET.getText().toString());
		editor.putString("pref_key" , Password_ET.getText().toString());
		// Makes the next RestoreData log in automatically with these values.
		editor.putString("autologin", "true");
		editor.commit();
	}
	//從SharedPreferences取出資料，需要時自動登入
	private void RestoreData(){
		settingsLoginList = getSharedPreferences("Login", MODE_PRIVATE);
		String pref_admin = settingsLoginList.getString("pref_admin","");
		String pref_key = settingsLoginList.getString("pref_key", "");
		String pref_login = settingsLoginList.getString("autologin","" );
		
		// Empty strings are the defaults, so they mean that nothing was saved.
		if(!"".equals(pref_admin)){
			Account_ET.setText(pref_admin);
		}
		if(!"".equals(pref_key)){
			Password_ET.setText(pref_key);
			remember_CB.setChecked(true);
		}
		// Autologin starts its own dialog and task, using the stored values even when one of them
		// is empty.
		if(pref_login.equals("true")){
			Show_ProgressDialog();
			new LoginProcess().execute(pref_admin,pref_key); 
		}else{
			remember_CB.setChecked(false);
		}
		
	}
	//Progress開始
	protected void Show_ProgressDialog(){
		ProgressDialog = android.app.ProgressDialog.show(Login.this, "登入中", "请稍候",true);
	}
	//Progress停止
	protected void Dismiss_ProgressDialog(){
		try {
			// Blocks the calling thread for 2000 ms before dismissing. From onPostExecute this is
			// the UI thread.
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// The dialog is non-null here because Show_ProgressDialog always runs before a
		// LoginProcess starts.
		ProgressDialog.dismiss();
	}
	
}

/*
 * Sends one request to the web API on a background thread and then, on the main thread, turns a
 * reply with Result A01 into local database changes, follow-up requests and screen changes.
 * doInBackground encrypts the JSON text, posts it to Common.WEB_API_URL and returns the body only
 * for HTTP 200. onPostExecute parses both the reply and the original request and branches on the
 * type given as the first execute argument. Several branches start further tasks, so one login
 * fans out into chained queries. The static context set through add is shared by every task for
 * toasts and for Open.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One web API call, run as execute(type, json[, who]): posts the AES-encrypted request and, when
 * the reply's Result is "A01", applies it to the local database by type.
 */
public class ConnectionAPI extends AsyncTask<String, Void, String> {
	// 最後加入的畫面: 顯示訊息及開啟下一個畫面用
	private static Context context;
	/**
	 * Saved in doInBackground so that onPostExecute can read them; who becomes the empty string
	 * when execute gets only two arguments, so who.equals never meets null.
	 */
	private String type, json, who;

	/**
	 * Replaces the one context that all tasks share. The last screen to call this shows the
	 * toasts, and Open finishes it, even for replies to requests that an earlier screen started.
	 */
	public static void add(Context c) {
		context = c;
	}

	@Override
	protected String doInBackground(String... params) {
		type = params[0];
		json = params[1];
		who = params.length > 2 ? params[2] : "";
		// Stays null on a non-200 status or on any exception, and onPostExecute then returns
		// without doing anything.
		String resultString = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(Common.WEB_API_URL);
			// The posted body is the Base64 text of the AES-encrypted JSON, not the plain JSON.
			httppost.setEntity(new StringEntity(AES.encrypt(json, "YOUR_AES_KEY_16B")));
			HttpResponse httpResponse = httpClient.execute(httppost);
			int httpStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (httpStatusCode == HttpStatus.SC_OK) {
				resultString = EntityUtils.toString(httpResponse.getEntity());
			} else {
				MyLog.e("ConnectionAPI", type + " HttpStatus: " + httpStatusCode);
			}
		} catch (Exception e) {
			MyLog.e("ConnectionAPI", type + " " + e);
		} finally {
			// Runs on success and on failure, and each task builds its own client, so every task
			// releases its own connections.
			httpClient.getConnectionManager().shutdown();
		}
		return resultString;
	}

	@Override
	protected void onPostExecute(String result) {
		MyLog.i("ConnectionAPI", type + " resultString: " + result);
		// A failed or refused HTTP call shows no toast; only the log lines record it.
		if (result == null) {
			return;
		}
		try {
			JSONObject reply = new JSONObject(result);
			// The request is parsed as well because several branches take their keys, such as
			// medicine name, dates and relative number, from what was sent and not from the reply.
			JSONObject request = new JSONObject(json);
			String Result = reply.getString(JsonCommon.KEY_Result);
			// For any Result other than A01 the task shows a toast and stops. A relative login
			// shows one message for E13 and a login-failure message for every other code. All
			// other types share a single message.
			if (!Result.equals("A01")) {
				if (!type.equals(Common.DevType_LoginRelative)) {
					Toast.makeText(context, "资料有误", Toast.LENGTH_LONG).show();
				} else if (Result.equals("E13")) {
					Toast.makeText(context, "无效会员", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "登入失败", Toast.LENGTH_SHORT).show();
				}
				return;
			}
			JsonUtil jsonUtil = new JsonUtil();
			// Today's date in yyyy/MM/dd form. It is used for the medication queries and as the
			// sign date in the SignMedication branch.
			String today = new SimpleDateFormat("yyyy/MM/dd").format(System.currentTimeMillis());
			// optString gives an empty string when the request has no user id, so personNo is
			// never null.
			String personNo = request.optString(JsonCommon.KEY_USERID);
			switch (type) {
				case Common.DevType_QueryMedication: {
					JSONArray list = reply.getJSONArray(JsonCommon.Remind_List);
					List<UserDataContent.RemindInfo> userRemindInfoList = new ArrayList<>();
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						UserDataContent.RemindInfo userRemindInfo = new UserDataContent.RemindInfo();
						userRemindInfo.userID = item.getString(JsonCommon.Remind_personno);
						userRemindInfo.remindName = item.getString(JsonCommon.Remind_medicine_name);
						userRemindInfo.remindBeginDate = item.getString(JsonCommon.Remind_startDate);
						userRemindInfo.remindEndDate = item.getString(JsonCommon.Remind_endDate);
						userRemindInfo.remindTime = item.getString(JsonCommon.Remind_RemindTime);
						userRemindInfo.remindWay = item.getString(JsonCommon.Remind_Cycle);
						userRemindInfo.remindQuantity = item.getString(JsonCommon.Remind_qty);
						userRemindInfo.remindUnit = item.getString(JsonCommon.Remind_unit);
						userRemindInfo.remindBitmap = item.getString(JsonCommon.Remind_Picture);
						userRemindInfoList.add(userRemindInfo);
					}
					// The order matters: the queried person's stored reminders go through
					// EditAllRemindInfoByUserId before UpdateDB writes the list built above.
					UserDBHelper.EditAllRemindInfoByUserId(personNo);
					UserDBHelper.UpdateDB(userRemindInfoList);
					// 登入時接著取得親友名單
					if (who.equals("User")) {
						// Only a query tagged User chains on to the relatives query. The
						// per-relative queries are tagged DevType_Relative, so their replies never
						// start another relatives query.
						new ConnectionAPI().execute(Common.DevType_QueryRelative, jsonUtil.QueryRelative(personNo), who);
					}
					break;
				}
				case Common.DevType_QueryRelative: {
					JSONArray list = reply.getJSONArray(JsonCommon.KEY_List);
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						String relativeNo = item.getString(JsonCommon.Relative_RelativeNo);
						UserDBHelper.Insert_RelativeDB(item.getString(JsonCommon.Relative_PersonNo), relativeNo,
								item.getString(JsonCommon.Relative_NAME), item.getString(JsonCommon.Relative_Appellation));
						// Starts one medication query for each relative, tagged so that its reply
						// starts nothing more. These tasks run on their own after this loop ends.
						new ConnectionAPI().execute(Common.DevType_QueryMedication, jsonUtil.genJSon4QueryMedication(relativeNo, today), Common.DevType_Relative);
					}
					// The day tab opens once the loop has started the relatives' queries, without
					// waiting for them. It can therefore appear before their reminders are stored.
					Open(Tab_Main.class, Common.TypeID_0);
					break;
				}
				// A successful relative login carries that relative's id and name in the reply.
				// They go into an InsRelative request, so the link is stored only when that second
				// call also returns A01.
				case Common.DevType_LoginRelative:
					// 親友帳號登入成功: 建立關係, who 是目前登入者
					new ConnectionAPI().execute(Common.DevType_InsRelative, jsonUtil.InsRelative(who,
							reply.getString(JsonCommon.KEY_USERID), reply.getString(JsonCommon.KEY_USERNAME)), who);
					break;
				// The relative number and appellation come from the request that was sent. The
				// appellation is stored as both the name and the appellation.
				case Common.DevType_InsRelative: {
					String relativeNo = request.getString(JsonCommon.Relative_RelativeNo);
					String name = request.getString(JsonCommon.Relative_Appellation);
					UserDBHelper.Insert_RelativeDB(personNo, relativeNo, name, name);
					new ConnectionAPI().execute(Common.DevType_QueryMedication, jsonUtil.genJSon4QueryMedication(relativeNo, today), Common.DevType_Relative);
					Open(Family_relationsEdit.class, null);
					break;
				}
				// One Sign_DB call for each taken dose the server lists, using each item's own
				// CheckDate.
				case Common.DevType_QueryTakMedication: {
					JSONArray list = reply.getJSONArray(JsonCommon.KEY_List);
					for (int i = 0; i < list.length(); i++) {
						JSONObject item = list.getJSONObject(i);
						UserDBHelper.Sign_DB(item.getString(JsonCommon.Remind_personno), item.getString(JsonCommon.Remind_medicine_name),
								item.getString(JsonCommon.Remind_startDate), item.getString(JsonCommon.Remind_endDate),
								item.getString(JsonCommon.Remind_RemindTime), item.getString(JsonCommon.Remind_CheckDate));
					}
					break;
				}
				// A confirmation the server accepted is recorded locally with today's date, not
				// with a date from the request.
				case Common.DevType_SignMedication:
					UserDBHelper.Sign_DB(personNo, request.getString(JsonCommon.Remind_medicine_name), request.getString(JsonCommon.Remind_startDate),
							request.getString(JsonCommon.Remind_endDate), request.getString(JsonCommon.Remind_RemindTime), today);
					break;
				// The deletion matches on user, medicine name, start date and reminder time; the
				// end date is not passed.
				case Common.DevType_DelMedication:
					UserDBHelper.Del_DB(personNo, request.getString(JsonCommon.Remind_medicine_name),
							request.getString(JsonCommon.Remind_startDate), request.getString(JsonCommon.Remind_RemindTime));
					break;
				case Common.DevType_EditMedication:
					UserDBHelper.Edit_DB(personNo, request.getString(JsonCommon.Remind_medicine_name), request.getString(JsonCommon.Remind_startDate),
							request.getString(JsonCommon.Remind_endDate), request.getString(JsonCommon.Remind_RemindTime), request.getString(JsonCommon.Remind_Cycle),
							request.getString(JsonCommon.Remind_qty), request.getString(JsonCommon.Remind_unit), request.getString(JsonCommon.Remind_Picture));
					break;
				case Common.DevType_DelRelative:
					UserDBHelper.Del_RelativeDB(personNo, request.getString(JsonCommon.Relative_RelativeNo));
					// 重新顯示, 空出此位置
					Open(Family_relationsEdit.class, null);
					break;
				case Common.DevType_UpdateRelative:
					UserDBHelper.Edit_RelativeDB(personNo, request.getString(JsonCommon.Relative_RelativeNo), request.getString(JsonCommon.Relative_Appellation));
					break;
			}
		} catch (JSONException e) {
			// A malformed reply or a missing key ends the handling here. Database writes and tasks
			// already started earlier in the branch stay as they are.
			e.printStackTrace();
		}
	}

	// 由最後加入的畫面開啟下一個畫面, 並結束它
	private static void Open(Class<?> screen, String TypeID) {
		// TypeID is optional. With null no extra is put, and Tab_Main then falls back to the day
		// tab.
		Intent intent = new Intent(context, screen);
		if (TypeID != null) {
			intent.putExtra(Common.TypeID, TypeID);
		}
		// The current screen is finished right after the next one starts, so screens replace each
		// other instead of stacking. This needs context to be an Activity.
		context.startActivity(intent);
		((Activity) context).finish();
	}
}

/*
 * Runs the settings screen. It turns the reminder notification service on or off, lets the user
 * pick and preview a reminder ring, opens the relatives, QR code and about screens, and logs out.
 * The switch state is kept as the string "true" or "false" under "switch" in the DATA preferences,
 * and onActivityCreated applies it to the service and the switch before Event attaches the
 * listeners. The ring dialog plays each pick through the single mPlayer field and stores the
 * chosen raw resource ID under "ring". Creating this screen also sets Medicine_Manage.update.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import java.io.IOException;

/**
 *  設定功能介面
 */
public class Medicine_Setting extends Fragment implements  MediaPlayer.OnPreparedListener{
	private LinearLayout relationshipLayout;
	private LinearLayout loginoutLayout;
	private LinearLayout ringLayout;
	private LinearLayout aboutCompanyLayout;
	private LinearLayout QRCodeLayout;
	/**
	 * Targets RemindsetService; the same instance starts and stops it here, in the switch listener
	 * and at logout.
	 */
	private Intent intent;
	/**
	 * Holds the "switch" preference as text, "true" by default, so a user with no saved setting
	 * gets reminders.
	 */
	private String UserSwitch;
	private String UserName;
	private String UserID;
	private SharedPreferences sp;
	private RadioGroup RingGroup;
	private RadioButton Ring_radioButton;
	private RadioButton Ring_radioButton2;
	private RadioButton Ring_radioButton3;
	private RadioButton Ring_radioButton4;
	/**
	 * Raw resource ID of the ring last picked in the dialog; it is saved only when the confirm
	 * button is pressed.
	 */
	private int Ring_int;
	private Switch switch_ST;
	//宣告音樂撥放
	private MediaPlayer mPlayer = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		sp = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
		UserID = sp.getString("userId","");
		UserName = sp.getString("username","");
		UserSwitch = sp.getString("switch","true");
		return inflater.inflate(R.layout.medicine_setting, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Makes the next Medicine_Manage creation relaunch Tab_Main instead of drawing its list.
		Medicine_Manage.update=true;
		relationshipLayout = (LinearLayout) getActivity().findViewById(R.id.layoutfamily);
		ringLayout = (LinearLayout) getActivity().findViewById(R.id.layoutring);
		aboutCompanyLayout = (LinearLayout) getActivity().findViewById(R.id.layout5);
		QRCodeLayout = (LinearLayout) getActivity().findViewById(R.id.layout6);
		loginoutLayout = (LinearLayout) getActivity().findViewById(R.id.loginout_layout);
		switch_ST = (Switch) getActivity().findViewById(R.id.switch1);

		intent = new Intent(getActivity(),RemindsetService.class);

		//開啟or停止提醒通知寄發Service
		if(UserSwitch.equals("true"))
		{
			// Stopping first makes this a restart of a running service, not just another start
			// request sent to it.
			getActivity().stopService(intent);
			getActivity().startService(intent);

		}else
		{
			getActivity().stopService(intent);
		}

		//依據儲存的設定 設定switch狀態
		if(UserSwitch.equals("true")){
			// These setChecked calls run before Event attaches the switch listener, so they
			// neither write the preference nor touch the service again.
			switch_ST.setChecked(true);
		}else
		{
			switch_ST.setChecked(false);
		}
		Event();

	}

	private void Event(){

		aboutCompanyLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.company_layout,null);
				builder.setView(view);
				final AlertDialog dialog = builder.create();
				dialog.show();


			}
		});
		ringLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				View view = LayoutInflater.from(getActivity()).inflate(R.layout.chose_ring,null);
				RingGroup = (RadioGroup) view.findViewById(R.id.ringgroup);
				RingGroup.setOnCheckedChangeListener(listener);
				Ring_radioButton = (RadioButton) view.findViewById(R.id.radioButton);
				Ring_radioButton2 = (RadioButton) view.findViewById(R.id.radioButton2);
				Ring_radioButton3 = (RadioButton) view.findViewById(R.id.radioButton3);
				Ring_radioButton4 = (RadioButton) view.findViewById(R.id.radioButton4);
				// Defaults to R.raw.ring when no ring was saved.
				int UserRing_SP = sp.getInt("ring", R.raw.ring);

				// The group listener is already attached, so checking the saved button here also
				// plays its preview and sets Ring_int to it. A stored value matching none of the
				// four checks nothing and leaves Ring_int as it was.
				if (UserRing_SP  == (R.raw.ring)){
					Ring_radioButton.setChecked(true);
				} else if(UserRing_SP == (R.raw.medicine_ring1)){
					Ring_radioButton2.setChecked(true);
				}else if(UserRing_SP == (R.raw.medicine_ring2)){
					Ring_radioButton3.setChecked(true);
				}else if(UserRing_SP == (R.raw.medicine_ring3)){
					Ring_radioButton4.setChecked(true);
				}


				// The save sits on the negative button, which carries the confirm label; the
				// positive button carries the cancel label and only closes the dialog.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//儲存ring
						SharedPreferences.Editor editor = sp.edit();
						editor.putInt("ring",Ring_int);
						editor.commit();

					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.setView(view);
				final AlertDialog dialog = builder.create();
				// Stops and releases any preview when the dialog closes by either button or Back.
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if(mPlayer != null) {
							mPlayer.stop();
							mPlayer.release();
							mPlayer = null;
						}
					}
				});
				dialog.show();


			}
		});

		relationshipLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), Family_relations.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		QRCodeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), QRCoede_create.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		loginoutLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//清除自動登入
				sp = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("pref_admin", "");
				editor.putString("pref_key", "");
				editor.putString("autologin", "false");
				editor.commit();
				//清除提醒開關
				SharedPreferences sp_user = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor2 = sp_user.edit();
				// Resets the reminder switch so the next login starts with reminders on.
				editor2.putString("switch", "true");
				editor2.commit();

				// Here intent is still the RemindsetService field, because the local Intent below
				// is declared after this line.
				getActivity().stopService(intent);
				Intent intent = new Intent(getActivity(), Login.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				startActivity(intent);
				getActivity().finish();
			}
		});

		// Each toggle saves the new state and starts or stops the service to match it.
		switch_ST.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				String UserRingSound;

				SharedPreferences.Editor editor = sp.edit();
				if(isChecked)
				{
					UserRingSound = "true";
					editor.putString("switch", UserRingSound);
					editor.commit();
					//啟動通知服務
					getActivity().startService(intent);

				}else{
					UserRingSound = "false";
					editor.putString("switch", UserRingSound);
					editor.commit();

					getActivity().stopService(intent);

				}

			}
		});

	}


	//宣告音樂換物件
	private RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		// Maps each radio button to its raw ring resource: that ring's preview starts at once and
		// Ring_int records it for the confirm button.
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// 获取一个事件监听器的片选按钮的ID
			switch (checkedId) {
				case R.id.radioButton:
					// The previous preview is stopped and released before a new player replaces it,
					// so only one ring plays.
					if(mPlayer != null)
					{
						mPlayer.stop();
						mPlayer.release();
						mPlayer = MediaPlayer.create(getActivity(),R.raw.ring);
						mPlayer.start();
					}else
					{
						mPlayer = MediaPlayer.create(getActivity(),R.raw.ring);
						mPlayer.start();
					}
					Ring_int =  R.raw.ring;
					break;
				case R.id.radioButton2:
					if(mPlayer != null)
					{
						mPlayer.stop();
						mPlayer.release();
						mPlayer = MediaPlayer.create(getActivity(),R.raw.medicine_ring1);
						mPlayer.start();
					}else
					{
						mPlayer = MediaPlayer.create(getActivity(),R.raw.medicine_ring1);
						mPlayer.start();
					}

					Ring_int =  R.raw.medicine_ring1;
					break;
				case R.id.radioButton3:
					if(mPlayer != null)
					{
						mPlayer.stop();
						mPlayer.release();
						mPlayer = MediaPlayer.create(getActivity(),R.raw.medicine_ring2);
						mPlayer.start();
					}else
					{
						mPlayer = MediaPlayer.create(getActivity(),R.raw.medicine_ring2);
						mPlayer.start();
					}
					Ring_int =  R.raw.medicine_ring2;
					break;
				case R.id.radioButton4:
					if(mPlayer != null)
					{
						mPlayer.stop();
						mPlayer.release();
						mPlayer = MediaPlayer.create(getActivity(),R.raw.medicine_ring3);
						mPlayer.start();
					}else
					{
						mPlayer = MediaPlayer.create(getActivity(),R.raw.medicine_ring3);
						mPlayer.start();
					}
					Ring_int =  R.raw.medicine_ring3;
					break;
			}

		}
	};

	private void RingPlayer(int userRing_sp) {
		mPlayer = MediaPlayer.create(getActivity(),userRing_sp);
		mPlayer.start();
	}

	/**
	 * Handles request code 1 with RESULT_OK. The returned Uri's path plus ".mp3" becomes the data
	 * source, and because prepareAsync returns before the file is ready, playback starts only in
	 * onPrepared.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {


		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			Uri audioFileUri = data.getData();
			MyLog.i("Test", audioFileUri.getPath());
			// Get the absoulute path of the selected audio file.
			try {
				mPlayer = new MediaPlayer();
				mPlayer.setDataSource(audioFileUri.getPath() + ".mp3");
				mPlayer.setOnPreparedListener(this);
				mPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * MediaPlayer calls this once prepareAsync completes, because a player may not start before it
	 * is prepared.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start(); // this will play the file the user selected.
	}

}

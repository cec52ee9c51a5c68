/*
 * Shows the remind layout and, over it, a dialog holding the inflated form layout.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

public class Remind extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind) ;


		View Icon_view = LayoutInflater.from(this).inflate(R.layout.form,null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(Icon_view);

		// The handler is empty, but AlertDialog buttons dismiss the dialog by default, so a click
		// closes it and the activity stays open.
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		Dialog dialog = builder.create();
		dialog.show();

	}
	
	

}

/*
 * Lists the signed-in user and each relative stored locally for that user, one text row each. The
 * user's id and name are read from the DATA preferences and the relatives from UserDBHelper. The
 * edit button opens Family_relationsEdit in place of this screen.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The relatives list: the signed-in user and each stored relative, with a button that opens
 * Family_relationsEdit.
 */
public class Family_relations extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_relations);
        getWindow().setWindowAnimations(0);

        SharedPreferences sp = getSharedPreferences("DATA", MODE_PRIVATE);
        // With no stored id the default is empty, and the relatives query runs with that empty id.
        String UserID = sp.getString("userId", "");
        LinearLayout ListLayout = (LinearLayout) findViewById(R.id.family_list);
        // The user's own row always comes first, labelled 本人, so there is one row more than the
        // number of relatives.
        AddRow(ListLayout, sp.getString("username", ""), "本人");
        List<UserDataContent.RemindRelative> RemindRelative2Display = new UserDBHelper(this).queryRemindRelativeByUserID(UserID);
        for (UserDataContent.RemindRelative relative : RemindRelative2Display) {
            AddRow(ListLayout, relative.relativeName, relative.relativeAppellation);
        }

        findViewById(R.id.family_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Family_relations.this, Family_relationsEdit.class));
                // Finishing means the edit screen replaces this list instead of returning to it.
                finish();
            }
        });
    }

    private void AddRow(LinearLayout ListLayout, String name, String appellation) {
        TextView row = new TextView(this);
        // Each row reads name, two spaces, appellation, for example "Name  爸爸"; the padding of 16
        // above and below separates the rows.
        row.setPadding(0, 16, 0, 16);
        row.setTextSize(18);
        row.setText(name + "  " + appellation);
        ListLayout.addView(row);
    }
}

/*
 * Lets the signed-in user link a relative by typing that relative's account and password. onCreate
 * reads the user's values from the "DATA" preferences and binds two buttons: one returns to
 * Family_relationsEdit, and the other sends the typed credentials to ConnectionAPI as a
 * "LoginRelative" request together with the user's id.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class Family_relationsAdd extends Activity {
    private SharedPreferences sp;
    private String UserID;
    private String UserName;
    private String AccountStr;
    private String PasswordStr;

    private EditText Account_ET;
    private EditText Password_ET;

    private Button BackButton;
    private Button AddButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //-----------------------------取消目前的頁面動畫 --------------------------------
        getWindow().setWindowAnimations(0);
        setContentView(R.layout.family_relations_add);

        // Values saved under "DATA"; any missing key reads as an empty string, so UserID can be
        // empty here.
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        UserID = sp.getString("userId", "");
        UserName = sp.getString("username", "");
        AccountStr = sp.getString("account", "");
        PasswordStr = sp.getString("password", "");

        BackButton = (Button) findViewById(R.id.button3);
        AddButton = (Button) findViewById(R.id.button4);
        Account_ET = (EditText) findViewById(R.id.editText2);
        Password_ET = (EditText) findViewById(R.id.editText3);

        //-------------------------------------------------------------------------------------------
        //事件處理
        //-------------------------------------------------------------------------------------------
        BackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(Family_relationsAdd.this, Family_relationsEdit.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing this screen removes it from the back stack, so going back from the
                // edit screen does not land here again.
                Family_relationsAdd.this.finish();
            }
        });


        //-------------------------------------------------------------------------------------------
        //新增親友
        //-------------------------------------------------------------------------------------------
        AddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read as typed, with no check for empty text, and passed to
                // genJSon4Login as they are.
                String account = Account_ET.getText().toString();
                String password = Password_ET.getText().toString();

                ConnectionAPI.add(Family_relationsAdd.this);

                JsonUtil jsonData = new JsonUtil();
                String jsonParString = jsonData.genJSon4Login(account, password);

                // The user's id goes as a separate third argument beside the JSON. This screen
                // stays open after the request starts, and nothing here clears the fields or moves
                // on.
                new ConnectionAPI().execute("LoginRelative", jsonParString, UserID);

            }
        });


    }
}

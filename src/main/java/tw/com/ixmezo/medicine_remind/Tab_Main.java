package tw.com.ixmezo.medicine_remind;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * The main screen: the day view (TypeID "0", also when none is given), reminder management ("1")
 * or settings ("2"), with a tab button for each.
 */
public class Tab_Main extends FragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_main);
        getWindow().setWindowAnimations(0);
        String TypeID = getIntent().getStringExtra(Common.TypeID);
        ShowTab(TypeID == null ? Common.TypeID_0 : TypeID);
        findViewById(R.id.tab_day).setOnClickListener(this);
        findViewById(R.id.tab_manage).setOnClickListener(this);
        findViewById(R.id.tab_setting).setOnClickListener(this);
    }

    // 切換頁籤: the button's tag is its TypeID
    @Override
    public void onClick(View v) {
        ShowTab((String) v.getTag());
    }

    private void ShowTab(String TypeID) {
        Fragment fragment;
        if (TypeID.equals(Common.TypeID_1)) {
            fragment = new Medicine_Manage();
        } else if (TypeID.equals(Common.TypeID_2)) {
            fragment = new Medicine_Setting();
        } else {
            fragment = new MainActivity();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.tab_content, fragment).commit();
    }
}

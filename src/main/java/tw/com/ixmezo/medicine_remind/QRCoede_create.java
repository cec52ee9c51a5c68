/*
 * Shows the saved account and password as a QR code. Both values are read from the "DATA"
 * preferences and wrapped in the login JSON from JsonUtil.genJSon4Login. The JSON is encoded with
 * QRCodeWriter and drawn by a QRCodeDrawer set as the content view.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCoede_create extends Activity {//建立QRCode

    private String target;
    private SharedPreferences sp;
    private String AccountStr, PasswordStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        AccountStr = sp.getString("account", "");
        PasswordStr = sp.getString("password", "");

        target = JsonUtil.genJSon4Login(AccountStr, PasswordStr);
        QRCodeWriter qrcodewriter = new QRCodeWriter();
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            // UTF-8 lets non-ASCII characters in the JSON encode correctly.
            hst.put( EncodeHintType.CHARACTER_SET, "UTF-8");

            // Asking for 1 by 1 makes QRCodeWriter return its smallest matrix, one cell per
            // module.
            BitMatrix bitmatrix = qrcodewriter.encode(target, BarcodeFormat.QR_CODE, 1, 1, hst); //編碼 入資料的格式,參數 barcodeformat.qr_code 比較複雜 寬度高度也可以自己 決定比較好掃

            QRCodeDrawer qrcoderawer = new QRCodeDrawer(this, bitmatrix);
            setContentView(qrcoderawer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

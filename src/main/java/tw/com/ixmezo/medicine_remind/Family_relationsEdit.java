/*
 * Shows up to four linked relatives beside the user's own slot, and lets their appellations and
 * photos be edited or the relatives removed. onCreate reads the user id and name from the "DATA"
 * preferences, loads the relatives through UserDBHelper, fills the slots in DisPlayView and then
 * wires the listeners in ProcoEvent. Each filled slot keeps its state in view tags: the
 * appellation EditText holds the relative's ID, number and original appellation, and the slot's
 * image holds the ID. Camera photos come back through onActivityResult into per-slot Base64
 * fields. Save writes those photos to the local table through EditDB and sends changed
 * appellations, and the remove icons send deletions, to ConnectionAPI.
 */
package tw.com.ixmezo.medicine_remind;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Slots 1, 2, 4 and 5 hold relatives taken from list positions 0 to 3. Slot 3 is the user's own:
 * it shows UserName, has no remove icon and no photo listener, and is never saved, and its image
 * view stays local to onCreate.
 */
public class Family_relationsEdit extends Activity {
    private SharedPreferences sp;
    private String UserID;
    private String UserName;

    private TextView relationName1;
    private TextView relationName2;
    private TextView relationName3;
    private TextView relationName4;
    private TextView relationName5;

    private ImageView remove_View1;
    private ImageView remove_View2;
    private ImageView remove_View4;
    private ImageView remove_View5;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView4;
    private ImageView imageView5;

    private EditText relationAppellation1;
    private EditText relationAppellation2;
    private EditText relationAppellation3;
    private EditText relationAppellation4;
    private EditText relationAppellation5;

    private Button button_Save;
    private Button button_Back;

    /**
     * Base64 text of a photo captured for that slot during this visit. Empty means no new photo,
     * and only non-empty values are written on Save.
     */
    private String Image1_PhotoBase64 = "";
    private String Image2_PhotoBase64 = "";
    private String Image4_PhotoBase64 = "";
    private String Image5_PhotoBase64 = "";

    private SQLiteDatabase db;
    private UserDBHelper userDBHelper;
    /**
     * Field initializer that captures the activity itself; onCreate passes it to
     * ConnectionAPI.add.
     */
    private Context context = this;

    /**
     * Relatives loaded for UserID in onCreate; DisPlayView reads at most the first four entries.
     */
    private List<UserDataContent.RemindRelative> RemindRelative2Display;

    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_relations_edit);
        //-----------------------------取消目前的頁面動畫 --------------------------------
        getWindow().setWindowAnimations(0);

        // Called once here, so every ConnectionAPI request started by this screen's listeners
        // comes after it.
        ConnectionAPI.add(context);
        sp = getSharedPreferences("DATA", MODE_PRIVATE);
        UserID = sp.getString("userId", "");
        UserName = sp.getString("username", "");

        //-----------------------------取得頁面元件 --------------------------------
        imageView1 = (ImageView) findViewById(R.id.imageView);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        ImageView imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);

        relationName1 = (TextView) findViewById(R.id.textView11);
        relationName2 = (TextView) findViewById(R.id.textView12);
        relationName3 = (TextView) findViewById(R.id.textView13);
        relationName3.setText(UserName);
        relationName4 = (TextView) findViewById(R.id.textView14);
        relationName5 = (TextView) findViewById(R.id.textView29);

        relationAppellation1 = (EditText) findViewById(R.id.textView30);
        relationAppellation2 = (EditText) findViewById(R.id.textView31);
        relationAppellation3 = (EditText) findViewById(R.id.textView32);
        relationAppellation4 = (EditText) findViewById(R.id.textView33);
        relationAppellation5 = (EditText) findViewById(R.id.textView34);

        remove_View1 = (ImageView) findViewById(R.id.imageView39);
        remove_View2 = (ImageView) findViewById(R.id.imageView40);
        remove_View4 = (ImageView) findViewById(R.id.imageView41);
        remove_View5 = (ImageView) findViewById(R.id.imageView42);

        button_Back = (Button) findViewById(R.id.button3);
        button_Save = (Button) findViewById(R.id.button4);


        //-----------------------------資料庫存取--------------------------------

        userDBHelper = new UserDBHelper(this);
        // Kept in the db field for EditDB, which runs the photo updates on Save.
        db = userDBHelper.getReadableDatabase();

        //-------------------------------初始化-------------------------------------------
        RemindRelative2Display = new ArrayList<>();
        // The list returned by the query replaces the empty list created on the line above.
        RemindRelative2Display = userDBHelper.queryRemindRelativeByUserID(UserID);

        // Each appellation starts with an empty original value, so Save sees no change for an
        // unfilled slot whose text stays empty. Without this default, getTag would return null,
        // equals would be false, and every slot would count as changed.
        relationAppellation1.setTag(R.string.relativeAppellation, "");
        relationAppellation2.setTag(R.string.relativeAppellation, "");
        relationAppellation3.setTag(R.string.relativeAppellation, "");
        relationAppellation4.setTag(R.string.relativeAppellation, "");
        relationAppellation5.setTag(R.string.relativeAppellation, "");

        // An empty image tag marks an unfilled slot. The click listeners call equals on this tag,
        // so it must not be null. DisPlayView overwrites it with the relative's ID for each filled
        // slot.
        imageView1.setTag("");
        imageView2.setTag("");
        imageView4.setTag("");
        imageView5.setTag("");

        //-------------------------------填入資料-------------------------------------------
        DisPlayView();
        //-------------------------------事件處理-------------------------------------------
        ProcoEvent();

    }

    //----------------------------------------程式流程----------------------------------------------
    private void ProcoEvent() {
        //-------------------------------刪除親友-------------------------------------------
        remove_View1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relative number that DisPlayView stored for slot 1. The delete request pairs it
                // with UserID, and this listener changes none of the screen's views.
                String relativeNo = (String) relationAppellation1.getTag(R.string.relativeNo);
                JsonUtil jsonData = new JsonUtil();
                String jsonParString = jsonData.DelRelative(UserID, relativeNo);
                new ConnectionAPI().execute("DelRelative", jsonParString);
            }
        });

        remove_View2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same delete request as slot 1, built from slot 2's stored relative number.
                String relativeNo = (String) relationAppellation2.getTag(R.string.relativeNo);
                JsonUtil jsonData = new JsonUtil();
                String jsonParString = jsonData.DelRelative(UserID, relativeNo);
                new ConnectionAPI().execute("DelRelative", jsonParString);
            }
        });

        remove_View4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 4 takes the third relative, so this deletes list position 2.
                String relativeNo = (String) relationAppellation4.getTag(R.string.relativeNo);
                JsonUtil jsonData = new JsonUtil();
                String jsonParString = jsonData.DelRelative(UserID, relativeNo);
                new ConnectionAPI().execute("DelRelative", jsonParString);
            }
        });

        remove_View5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 5 takes the fourth relative, so this deletes list position 3.
                String relativeNo = (String) relationAppellation5.getTag(R.string.relativeNo);
                JsonUtil jsonData = new JsonUtil();
                String jsonParString = jsonData.DelRelative(UserID, relativeNo);
                new ConnectionAPI().execute("DelRelative", jsonParString);
            }
        });
        //-------------------------------拍照或上傳大頭照--------------------------------------
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A filled slot opens the camera with request code 1, which matches the first
                // branch in onActivityResult. An unfilled slot opens Family_relationsAdd instead
                // and closes this screen, so unsaved edits here are dropped.
                if (!((String) imageView1.getTag()).equals("")) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, 1);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Family_relationsEdit.this, Family_relationsAdd.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Family_relationsEdit.this.finish();
                }
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice as slot 1, with request code 2 for the camera result.
                if (!((String) imageView2.getTag()).equals("")) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, 2);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Family_relationsEdit.this, Family_relationsAdd.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Family_relationsEdit.this.finish();
                }
            }
        });

        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 4 matches the slot number, not the list position.
                if (!((String) imageView4.getTag()).equals("")) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, 4);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Family_relationsEdit.this, Family_relationsAdd.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Family_relationsEdit.this.finish();
                }
            }
        });

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 5 matches slot 5, the fourth relative.
                if (!((String) imageView5.getTag()).equals("")) {
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(i, 5);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(Family_relationsEdit.this, Family_relationsAdd.class);
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    startActivity(intent);
                    Family_relationsEdit.this.finish();
                }
            }
        });

        //-------------------------------儲存按鈕-------------------------------------------
        button_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String relationAppellation1Str = relationAppellation1.getText().toString();
                String relationAppellation2Str = relationAppellation2.getText().toString();
                String relationAppellation4Str = relationAppellation4.getText().toString();
                String relationAppellation5Str = relationAppellation5.getText().toString();

                // Original appellations stored by DisPlayView, or the empty default for unfilled
                // slots.
                String relationAppellation1Tag = (String) relationAppellation1.getTag(R.string.relativeAppellation);
                String relationAppellation2Tag = (String) relationAppellation2.getTag(R.string.relativeAppellation);
                String relationAppellation4Tag = (String) relationAppellation4.getTag(R.string.relativeAppellation);
                String relationAppellation5Tag = (String) relationAppellation5.getTag(R.string.relativeAppellation);

                // An update is sent only when the edited text differs from the stored original.
                // For example, an original of Mom edited to Mother sends UpdateRelative with slot
                // 1's relative number and Mother, while Mom left as it was sends nothing.
                if (!relationAppellation1Str.equals(relationAppellation1Tag)) {
                    String relationAppellation1ID = (String) relationAppellation1.getTag(R.string.relativeNo);
                    JsonUtil jsonData = new JsonUtil();
                    String jsonParString = jsonData.UpdateRelative(UserID, relationAppellation1ID, relationAppellation1Str);
                    new ConnectionAPI().execute("UpdateRelative", jsonParString, UserID);
                }

                if (!relationAppellation2Str.equals(relationAppellation2Tag)) {
                    String relationAppellation2ID = (String) relationAppellation2.getTag(R.string.relativeNo);
                    JsonUtil jsonData = new JsonUtil();
                    String jsonParString = jsonData.UpdateRelative(UserID, relationAppellation2ID, relationAppellation2Str);
                    new ConnectionAPI().execute("UpdateRelative", jsonParString, UserID);
                }

                if (!relationAppellation4Str.equals(relationAppellation4Tag)) {
                    String relationAppellation4ID = (String) relationAppellation4.getTag(R.string.relativeNo);
                    JsonUtil jsonData = new JsonUtil();
                    String jsonParString = jsonData.UpdateRelative(UserID, relationAppellation4ID, relationAppellation4Str);
                    new ConnectionAPI().execute("UpdateRelative", jsonParString, UserID);
                }

                if (!relationAppellation5Str.equals(relationAppellation5Tag)) {
                    String relationAppellation5ID = (String) relationAppellation5.getTag(R.string.relativeNo);
                    JsonUtil jsonData = new JsonUtil();
                    String jsonParString = jsonData.UpdateRelative(UserID, relationAppellation5ID, relationAppellation5Str);
                    new ConnectionAPI().execute("UpdateRelative", jsonParString, UserID);
                }


                // Photos go only to the local table and are keyed by the ID in the slot's image
                // tag. A slot with no captured photo is skipped.
                if (!Image1_PhotoBase64.equals("")) {
                    String relativeID = (String) imageView1.getTag();
                    EditDB(relativeID, Image1_PhotoBase64);
                }
                if (!Image2_PhotoBase64.equals("")) {
                    String relativeID = (String) imageView2.getTag();
                    EditDB(relativeID, Image2_PhotoBase64);
                }
                if (!Image4_PhotoBase64.equals("")) {
                    String relativeID = (String) imageView4.getTag();
                    EditDB(relativeID, Image4_PhotoBase64);
                }
                if (!Image5_PhotoBase64.equals("")) {
                    String relativeID = (String) imageView5.getTag();
                    EditDB(relativeID, Image5_PhotoBase64);
                }

                // This runs right after the requests are started, without waiting for their
                // results. FLAG_ACTIVITY_NO_HISTORY keeps the next Family_relations screen out of
                // the back stack once the user leaves it.
                Intent intent = new Intent();
                intent.setClass(Family_relationsEdit.this, Family_relations.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                Family_relationsEdit.this.finish();
            }
        });

        //-------------------------------返回按鈕-------------------------------------------
        button_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edited appellations and captured photos are dropped: nothing is sent or stored
                // before returning to Family_relations.
                Intent intent = new Intent();
                intent.setClass(Family_relationsEdit.this, Family_relations.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivity(intent);
                Family_relationsEdit.this.finish();
            }
        });
    }

    //---------------------------------Display 資料-------------------------------------------
    private void DisPlayView() {
        // Maps list positions to slots: 0 to slot 1, 1 to slot 2, 2 to slot 4 and 3 to slot 5. A
        // fifth or later relative is not shown, and an empty list leaves every slot with the empty
        // tags set in onCreate.
        if (RemindRelative2Display.size() > 0) {
            for (int i = 0; i < RemindRelative2Display.size(); i++) {
                String relativeID = RemindRelative2Display.get(i).relativeID;
                String relativeName = RemindRelative2Display.get(i).relativeName;
                String relativeNo = RemindRelative2Display.get(i).relativeNo;
                String relativeAppellation = RemindRelative2Display.get(i).relativeAppellation;
                String relativePhoto = RemindRelative2Display.get(i).relativePhoto;
                if (i == 0) {
                    relationName1.setText(relativeName);
                    relationAppellation1.setText(relativeAppellation);
                    // These three tags carry the relative's ID, number and original appellation
                    // for the remove and Save listeners.
                    relationAppellation1.setTag(R.string.ID, relativeID);
                    relationAppellation1.setTag(R.string.relativeNo, relativeNo);
                    relationAppellation1.setTag(R.string.relativeAppellation, relativeAppellation);
                    // An empty photo string shows the default head portrait; any other string is
                    // turned into a bitmap by BitmapConvert.
                    if (relativePhoto.equals("")) {
                        imageView1.setImageResource(R.mipmap.headportrait_cn);
                    } else {
                        Bitmap bitmap = BitmapConvert.stringtoBitmap(relativePhoto);
                        imageView1.setImageBitmap(bitmap);
                    }
                    // The remove icon becomes visible only for a slot that holds a relative.
                    remove_View1.setVisibility(View.VISIBLE);
                    // A non-empty image tag switches this slot's click from adding a relative to
                    // taking a photo, and gives EditDB its row ID.
                    imageView1.setTag(relativeID);
                }

                if (i == 1) {
                    relationName2.setText(relativeName);
                    relationAppellation2.setText(relativeAppellation);
                    relationAppellation2.setTag(R.string.ID, relativeID);
                    relationAppellation2.setTag(R.string.relativeNo, relativeNo);
                    relationAppellation2.setTag(R.string.relativeAppellation, relativeAppellation);
                    if (relativePhoto.equals("")) {
                        imageView2.setImageResource(R.mipmap.headportrait_cn);
                    } else {
                        Bitmap bitmap = BitmapConvert.stringtoBitmap(relativePhoto);
                        imageView2.setImageBitmap(bitmap);
                    }
                    remove_View2.setVisibility(View.VISIBLE);
                    imageView2.setTag(relativeID);
                }

                // Position 2 goes to slot 4, skipping the user's own slot 3.
                if (i == 2) {
                    relationName4.setText(relativeName);
                    relationAppellation4.setText(relativeAppellation);
                    relationAppellation4.setTag(R.string.ID, relativeID);
                    relationAppellation4.setTag(R.string.relativeNo, relativeNo);
                    relationAppellation4.setTag(R.string.relativeAppellation, relativeAppellation);
                    if (relativePhoto.equals("")) {
                        imageView4.setImageResource(R.mipmap.headportrait_cn);
                    } else {
                        Bitmap bitmap = BitmapConvert.stringtoBitmap(relativePhoto);
                        imageView4.setImageBitmap(bitmap);
                    }
                    remove_View4.setVisibility(View.VISIBLE);
                    imageView4.setTag(relativeID);

                }
                // Position 3 fills the last slot. Nothing past it has a slot.
                if (i == 3) {
                    relationName5.setText(relativeName);
                    relationAppellation5.setText(relativeAppellation);
                    relationAppellation5.setTag(R.string.ID, relativeID);
                    relationAppellation5.setTag(R.string.relativeNo, relativeNo);
                    relationAppellation5.setTag(R.string.relativeAppellation, relativeAppellation);
                    if (relativePhoto.equals("")) {
                        imageView5.setImageResource(R.mipmap.headportrait_cn);
                    } else {
                        Bitmap bitmap = BitmapConvert.stringtoBitmap(relativePhoto);
                        imageView5.setImageBitmap(bitmap);
                    }
                    remove_View5.setVisibility(View.VISIBLE);

                    imageView5.setTag(relativeID);
                }
            }
        }
    }

    //---------------------------------更新資料庫-------------------------------------------
    private void EditDB(String relativeID, String image_PhotoBase64) {
        // Sets RelativePhoto on the row whose ID matches relativeID. If no row matches, nothing
        // changes.
        ContentValues cv = new ContentValues();
        cv.put("RelativePhoto", image_PhotoBase64);
        db.update("RelativeTable ", cv, "ID=?", new String[]{relativeID});
    }

    //---------------------------------------程式流程---------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture leaves the slot's previous image and Base64 field as they were.
        if (resultCode == RESULT_OK) {
            // When no output URI is given, the camera returns a small bitmap in the "data" extra.
            // It is compressed to PNG, which is lossless, so the quality value 100 has no effect,
            // and the bytes are then Base64-encoded.
            Bitmap pic = (Bitmap) data.getExtras().get("data");
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            pic.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bArray = bos.toByteArray();
            // Request codes are the slot numbers set by the image listeners; any other code is
            // ignored after the compression.
            if (requestCode == 1) {
                Image1_PhotoBase64 = Base64.encodeToString(bArray, Base64.DEFAULT);
                imageView1.setImageBitmap(pic);

            } else if (requestCode == 2) {
                Image2_PhotoBase64 = Base64.encodeToString(bArray, Base64.DEFAULT);
                imageView2.setImageBitmap(pic);

            } else if (requestCode == 4) {
                Image4_PhotoBase64 = Base64.encodeToString(bArray, Base64.DEFAULT);
                imageView4.setImageBitmap(pic);
            } else if (requestCode == 5) {
                Image5_PhotoBase64 = Base64.encodeToString(bArray, Base64.DEFAULT);
                imageView5.setImageBitmap(pic);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decodes the image at uri twice: first with inJustDecodeBounds to read only its size, then
     * with a sample size chosen from that size. The loop halves both dimensions while each half is
     * still at least 10, adding 1 per halving. For example, 400x300 goes to 200x150, 100x75, 50x37
     * and 25x18, then stops before 12x9, giving 5. BitmapFactory rounds a sample size that is not
     * a power of two down to one, so 5 decodes at a quarter of the size.
     */
    public static Bitmap resizeBitmap(Uri uri, Context context) {
        ContentResolver cr = context.getContentResolver();
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inJustDecodeBounds = true;
        try {
            InputStream in = cr.openInputStream(uri);
            // With inJustDecodeBounds set, decodeStream returns null and only fills in outWidth
            // and outHeight.
            bitmap = BitmapFactory.decodeStream(in, null, option);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int width = option.outWidth;
        int height = option.outHeight;
        int inSampleSize = 1;
        while (width / 2 >= 10 && height / 2 >= 10) {
            width /= 2;
            height /= 2;
            inSampleSize++;
        }
        BitmapFactory.Options option1 = new BitmapFactory.Options();
        option1.inSampleSize = inSampleSize;
        // If this open or decode throws, the exception is printed and null is returned, because
        // the first pass left bitmap null.
        try {
            InputStream in = cr.openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null,
                    option1);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //---------------------------------------防止當下畫面還保存在清單裡---------------------------------------
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to Family_relations and finishes this screen, as the back button does.
        // Every key, back included, still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(Family_relationsEdit.this, Family_relations.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
            Family_relationsEdit.this.finish();

        }
        return super.onKeyDown(keyCode, event);
    }


}

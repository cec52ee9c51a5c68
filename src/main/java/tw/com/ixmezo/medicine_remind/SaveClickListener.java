/*
 * Turns the edit screen's current values into one EditMedication request for each checked reminder
 * time. It keeps the Medicine_Edit that created it and reads that activity's views and fields
 * directly. It therefore relies on Init and the row load having run first, which onCreate ensures
 * by calling Event last. Each click stamps the current day as the start date, then walks the hour
 * toggles in order and calls UpdateDB for each checked one.
 */
package tw.com.ixmezo.medicine_remind;

import android.util.Log;
import android.view.View;

import java.util.Date;

class SaveClickListener implements View.OnClickListener
{
    /**
     * Read on every click, so the values sent are those on screen when the button is pressed, not
     * when the listener was built.
     */
    final Medicine_Edit activity;

    SaveClickListener(Medicine_Edit activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        // Values come from the displayed text, except the frequency: the stored code, not its
        // Convert.RemindWayStr wording.
        String medicinName = activity.Medicine_Name.getText().toString();
        String medicinQuantity = activity.Quantity_TV.getText().toString();
        String medicinUnit = activity.Unit_TV.getText().toString();
        String medicinFrequency = activity.remindWay;
        // Reassigned before each UpdateDB call; the time is the only value that differs between
        // the requests of one click.
        String remindTime;
        Log.i("Test" , medicinName+" "+medicinQuantity+" "+medicinUnit);
        //取得目前的日期
        Date curDate =  new Date(System.currentTimeMillis());
        // Formats the moment of the click as yyyy/MM/dd, so every save sends the current day as
        // the reminder's start date instead of the date stored before.
        String Datestr = activity.formatter.format(curDate);

        // The checks run from 06:00 up to 22:00 and do not depend on each other. With 08:00 and
        // 20:00 checked, two requests go out, 08:00 first, sharing every value except the time.
        // With no toggle checked, nothing is sent and nothing is shown.
        if (activity.Times_6.isChecked()) {
            remindTime = "06:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_7.isChecked()) {
            remindTime = "07:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_8.isChecked()) {
            remindTime = "08:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_9.isChecked()) {
            remindTime = "09:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_10.isChecked()) {
            remindTime = "10:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_11.isChecked()) {
            remindTime = "11:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_12.isChecked()) {
            remindTime = "12:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_13.isChecked()) {
            remindTime = "13:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_14.isChecked()) {
            remindTime = "14:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_15.isChecked()) {
            remindTime = "15:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_16.isChecked()) {
            remindTime = "16:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_17.isChecked()) {
            remindTime = "17:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_18.isChecked()) {
            remindTime = "18:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_19.isChecked()) {
            remindTime = "19:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_20.isChecked()) {
            remindTime = "20:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        if (activity.Times_21.isChecked()) {
            remindTime = "21:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
        // Last of the hour checks; UpdateDB returns nothing, so the click ends without this method
        // reporting success or failure.
        if (activity.Times_22.isChecked()) {
            remindTime = "22:00";
            activity.UpdateDB(medicinName, Datestr, activity.RemindEndDate, remindTime, medicinFrequency, medicinQuantity, medicinUnit, activity.bmp, activity.MedicinePhoto);
        }
    }
}

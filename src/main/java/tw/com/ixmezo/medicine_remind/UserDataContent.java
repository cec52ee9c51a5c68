/*
 * Plain holders with public String fields that UserDBHelper fills from cursor rows, one class per
 * table: reminders, check-ins and relatives. Every column, including numeric IDs and dates, is
 * carried as text, and nothing is validated.
 */
package tw.com.ixmezo.medicine_remind;

public class UserDataContent {
    //服藥提醒
    public static class RemindInfo {
        /**
         * Text form of RemindTable.ID; the readers fill it, but UpdateDB never writes it back.
         */
        public String remindID;

        public String userID;

        public String remindName;

        /**
         * Holds the RemindDate column, which is column 3.
         */
        public String remindBeginDate;

        public String remindEndDate;

        public String remindTime;

        public String remindWay;

        public String remindQuantity;

        public String remindUnit;

        public String remindBitmap;

        public String remindphoto;
    }

    //服藥打卡
    public static class RemindCheck {
        public String remindCheckID;

        public String userID;

        public String remindName;

        public String remindDate;

        public String remindEndDate;

        public String remindTime;

        public String remindCheckTime;
    }

    //親友資訊
    public static class RemindRelative {
        public String relativeID;

        public String userID;

        public String relativeNo;

        public String relativeName;

        public String relativeAppellation;

        public String relativePhoto;
    }


}

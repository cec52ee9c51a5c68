/*
 * Holds the JSON field names the app reads and writes, as package-private constants grouped by
 * comments into login, relatives, lists and medication reminders. Some names share a value and so
 * refer to the same field: KEY_LOGIN and KEY_Result are both "Result", KEY_List and Remind_List
 * are both "List", and KEY_USERID, Relative_PersonNo and Remind_personno are all "PersonNo".
 */
package tw.com.ixmezo.medicine_remind;

public class JsonCommon {
    //登入
    static final String KEY_LOGIN = "Result";
    static final String KEY_Result = "Result";
    static final String KEY_USERID = "PersonNo";
    static final String KEY_USERNAME = "Name";
    static final String KEY_SEX = "Sex";
    static final String KEY_AGE = "Age";
    static final String KEY_HEIGHT = "Height";
    static final String KEY_WEIGHT = "Weight";

    //人員關係
    static final String Relative_PersonNo = "PersonNo";
    static final String Relative_Appellation = "Appellation";
    /**
     * This key is all capitals, unlike the mixed-case keys around it, and JSON key lookup is
     * case-sensitive.
     */
    static final String Relative_NAME = "NAME";
    static final String Relative_RelativeNo = "RelativeNo";


    //清單
    static final String KEY_List = "List";
    /**
     * Lower-case, unlike the other keys in this class.
     */
    static final String KEY_BUCD = "bucd";

    //用藥提醒 List
    static final String Remind_List = "List";
    static final String Remind_CreateDate = "CreateDate";
    static final String Remind_medicine_name = "Medicine_name";
    static final String Remind_userno = "Userno";
    static final String Remind_personno = "PersonNo";
    static final String Remind_startDate = "StartDate";
    static final String Remind_endDate = "EndDate";
    static final String Remind_RemindTime = "RemindTime";
    static final String Remind_Cycle = "Cycle";
    static final String Remind_qty = "Qty";
    static final String Remind_CheckDate = "CheckDate";
    static final String Remind_Usage = "Usage";
    static final String Remind_PerUserNo = "PerUserNo";
    static final String Remind_Picture = "Picture";
    static final String Remind_CreateUserNo = "CreateUserNo";
    static final String Remind_unit = "Unit";

 }

/*
 * Maps stored codes and picture names to values the screens can show. RemindWay turns a digit code
 * into a zero-based position. RemindWayStr turns a digit code into a Chinese repeat label such as
 * 每日 (every day) or 每周一 (every Monday). RemindPic turns one of the 120 picture-name constants into
 * an R.mipmap id. The three methods never call one another and need no setup or call order.
 * RemindWay and RemindWayStr each own one static field that lasts between calls, while RemindPic
 * keeps no state. All three switch on a String, so a null argument throws NullPointerException.
 */
package tw.com.ixmezo.medicine_remind;

/**
 * Static lookups that turn stored codes into a remind index, a Chinese schedule label and a
 * drawable resource id. RemindWay and RemindWayStr keep their last result in a static field, so
 * their results depend on earlier calls.
 */
public class Convert {
    /**
     * Holds the last index RemindWay stored, shared by every caller in the process. It starts at
     * 0, the int default, so an unrecognised code on the very first call returns 0, the same value
     * that code "8" gives.
     */
    private static int wayIndex;
    /**
     * Holds the last label RemindWayStr stored, shared by every caller. It starts as null, so an
     * unrecognised code before any recognised one returns null rather than a label.
     */
    private static String WayStr;

    /**
     * Plain white shapes. Each value is the exact text RemindPic matches, compared
     * case-sensitively with String.equals, so "circlewhite" in lower case matches nothing and
     * falls back to the default picture. Because these are static final fields set from literals,
     * they are compile-time constants, which is what lets RemindPic use them as case labels; a
     * computed value here would stop that switch compiling.
     */
    public static final String circlewhite ="CircleWhite";
    public static final String rectanglewhite ="RectangleWhite";
    public static final String squarewhite ="SquareWhite";
    public static final String trianglewhite ="TriangleWhite";
    public static final String ovalwhite ="OvalWhite";
    public static final String injectorwhite ="InjectorWhite";
    public static final String vialwhite ="VialWhite";

    /**
     * Two-colour capsule names follow the pattern CapsuleXDown-CapsuleYUp. Within each block the
     * Up colour is fixed, and the Down colour runs through black, red, blue, orange, purple,
     * yellow, green and white, giving eight names per block. The hyphen exists only in these
     * string values; the matching R.mipmap fields use an underscore, since Android resource names
     * allow only lower-case letters, digits and underscores.
     */
    public static final String capsuleblackdown_capsulewhiteup="CapsuleBlackDown-CapsuleWhiteUp";
    public static final String capsulereddown_capsulewhiteup="CapsuleRedDown-CapsuleWhiteUp";
    public static final String capsulebluedown_capsulewhiteup="CapsuleBlueDown-CapsuleWhiteUp";
    public static final String capsuleorangedown_capsulewhiteup="CapsuleOrangeDown-CapsuleWhiteUp";
    public static final String capsulepurpledown_capsulewhiteup="CapsulePurpleDown-CapsuleWhiteUp";
    public static final String capsuleyellowdown_capsulewhiteup="CapsuleYellowDown-CapsuleWhiteUp";
    public static final String capsulegreendown_capsulewhiteup="CapsuleGreenDown-CapsuleWhiteUp";
    public static final String capsulewhitedown_capsulewhiteup="CapsuleWhiteDown-CapsuleWhiteUp";

    /**
     * The red block repeats the white layout: seven plain shapes, then eight capsules whose Up
     * half is red. Every colour block keeps this seven-plus-eight layout, so eight colours give
     * 120 names. All values are distinct, which RemindPic needs because duplicate case labels do
     * not compile.
     */
    public static final String circlered ="CircleRed";
    public static final String rectanglered ="RectangleRed";
    public static final String squarered ="SquareRed";
    public static final String trianglered ="TriangleRed";
    public static final String ovalred ="OvalRed";
    public static final String injectorred ="InjectorRed";
    public static final String vialred ="VialRed";

    public static final String capsuleblackdown_capsuleredup="CapsuleBlackDown-CapsuleRedUp";
    public static final String capsulereddown_capsuleredup="CapsuleRedDown-CapsuleRedUp";
    public static final String capsulebluedown_capsuleredup="CapsuleBlueDown-CapsuleRedUp";
    public static final String capsuleorangedown_capsuleredup="CapsuleOrangeDown-CapsuleRedUp";
    public static final String capsulepurpledown_capsuleredup="CapsulePurpleDown-CapsuleRedUp";
    public static final String capsuleyellowdown_capsuleredup="CapsuleYellowDown-CapsuleRedUp";
    public static final String capsulegreendown_capsuleredup="CapsuleGreenDown-CapsuleRedUp";
    public static final String capsulewhitedown_capsuleredup="CapsuleWhiteDown-CapsuleRedUp";

    public static final String circleorange ="CircleOrange";
    public static final String rectangleorange ="RectangleOrange";
    public static final String squareorange ="SquareOrange";
    public static final String triangleorange ="TriangleOrange";
    public static final String ovalorange ="OvalOrange";
    public static final String injectororange ="InjectorOrange";
    public static final String vialorange ="VialOrange";

    public static final String capsuleblackdown_capsuleorangeup="CapsuleBlackDown-CapsuleOrangeUp";
    public static final String capsulereddown_capsuleorangeup="CapsuleRedDown-CapsuleOrangeUp";
    public static final String capsulebluedown_capsuleorangeup="CapsuleBlueDown-CapsuleOrangeUp";
    public static final String capsuleorangedown_capsuleorangeup="CapsuleOrangeDown-CapsuleOrangeUp";
    public static final String capsulepurpledown_capsuleorangeup="CapsulePurpleDown-CapsuleOrangeUp";
    public static final String capsuleyellowdown_capsuleorangeup="CapsuleYellowDown-CapsuleOrangeUp";
    public static final String capsulegreendown_capsuleorangeup="CapsuleGreenDown-CapsuleOrangeUp";
    public static final String capsulewhitedown_capsuleorangeup="CapsuleWhiteDown-CapsuleOrangeUp";

    public static final String circleyellow ="CircleYellow";
    public static final String rectangleyellow ="RectangleYellow";
    public static final String squareyellow ="SquareYellow";
    public static final String triangleyellow ="TriangleYellow";
    public static final String ovalyellow ="OvalYellow";
    public static final String injectoryellow ="InjectorYellow";
    public static final String vialyellow ="VialYellow";

    public static final String capsuleblackdown_capsuleyellowup="CapsuleBlackDown-CapsuleYellowUp";
    public static final String capsulereddown_capsuleyellowup="CapsuleRedDown-CapsuleYellowUp";
    public static final String capsulebluedown_capsuleyellowup="CapsuleBlueDown-CapsuleYellowUp";
    public static final String capsuleorangedown_capsuleyellowup="CapsuleOrangeDown-CapsuleYellowUp";
    public static final String capsulepurpledown_capsuleyellowup="CapsulePurpleDown-CapsuleYellowUp";
    public static final String capsuleyellowdown_capsuleyellowup="CapsuleYellowDown-CapsuleYellowUp";
    public static final String capsulegreendown_capsuleyellowup="CapsuleGreenDown-CapsuleYellowUp";
    public static final String capsulewhitedown_capsuleyellowup="CapsuleWhiteDown-CapsuleYellowUp";

    public static final String circleblue ="CircleBlue";
    public static final String rectangleblue ="RectangleBlue";
    public static final String squareblue ="SquareBlue";
    public static final String triangleblue ="TriangleBlue";
    public static final String ovalblue ="OvalBlue";
    public static final String injectorblue ="InjectorBlue";
    public static final String vialblue ="VialBlue";

    public static final String capsuleblackdown_capsuleblueup="CapsuleBlackDown-CapsuleBlueUp";
    public static final String capsulereddown_capsuleblueup="CapsuleRedDown-CapsuleBlueUp";
    public static final String capsulebluedown_capsuleblueup="CapsuleBlueDown-CapsuleBlueUp";
    public static final String capsuleorangedown_capsuleblueup="CapsuleOrangeDown-CapsuleBlueUp";
    public static final String capsulepurpledown_capsuleblueup="CapsulePurpleDown-CapsuleBlueUp";
    public static final String capsuleyellowdown_capsuleblueup="CapsuleYellowDown-CapsuleBlueUp";
    public static final String capsulegreendown_capsuleblueup="CapsuleGreenDown-CapsuleBlueUp";
    public static final String capsulewhitedown_capsuleblueup="CapsuleWhiteDown-CapsuleBlueUp";

    public static final String circlegreen ="CircleGreen";
    public static final String rectanglegreen ="RectangleGreen";
    public static final String squaregreen ="SquareGreen";
    public static final String trianglegreen ="TriangleGreen";
    public static final String ovalgreen ="OvalGreen";
    public static final String injectorgreen ="InjectorGreen";
    public static final String vialgreen ="VialGreen";

    public static final String capsuleblackdown_capsulegreenup="CapsuleBlackDown-CapsuleGreenUp";
    public static final String capsulereddown_capsulegreenup="CapsuleRedDown-CapsuleGreenUp";
    public static final String capsulebluedown_capsulegreenup="CapsuleBlueDown-CapsuleGreenUp";
    public static final String capsuleorangedown_capsulegreenup="CapsuleOrangeDown-CapsuleGreenUp";
    public static final String capsulepurpledown_capsulegreenup="CapsulePurpleDown-CapsuleGreenUp";
    public static final String capsuleyellowdown_capsulegreenup="CapsuleYellowDown-CapsuleGreenUp";
    public static final String capsulegreendown_capsulegreenup="CapsuleGreenDown-CapsuleGreenUp";
    public static final String capsulewhitedown_capsulegreenup="CapsuleWhiteDown-CapsuleGreenUp";

    public static final String circlepurple ="CirclePurple";
    public static final String rectanglepurple ="RectanglePurple";
    public static final String squarepurple ="SquarePurple";
    public static final String trianglepurple ="TrianglePurple";
    public static final String ovalpurple ="OvalPurple";
    public static final String injectorpurple ="InjectorPurple";
    public static final String vialpurple ="VialPurple";

    public static final String capsuleblackdown_capsulepurpleup="CapsuleBlackDown-CapsulePurpleUp";
    public static final String capsulereddown_capsulepurpleup="CapsuleRedDown-CapsulePurpleUp";
    public static final String capsulebluedown_capsulepurpleup="CapsuleBlueDown-CapsulePurpleUp";
    public static final String capsuleorangedown_capsulepurpleup="CapsuleOrangeDown-CapsulePurpleUp";
    public static final String capsulepurpledown_capsulepurpleup="CapsulePurpleDown-CapsulePurpleUp";
    public static final String capsuleyellowdown_capsulepurpleup="CapsuleYellowDown-CapsulePurpleUp";
    public static final String capsulegreendown_capsulepurpleup="CapsuleGreenDown-CapsulePurpleUp";
    public static final String capsulewhitedown_capsulepurpleup="CapsuleWhiteDown-CapsulePurpleUp";

    /**
     * Black is the eighth and last colour block. Black also appears as a Down colour in every
     * block, always as the first capsule of the eight.
     */
    public static final String circleblack ="CircleBlack";
    public static final String rectangleblack ="RectangleBlack";
    public static final String squareblack ="SquareBlack";
    public static final String triangleblack ="TriangleBlack";
    public static final String ovalblack ="OvalBlack";
    public static final String injectorblack ="InjectorBlack";
    public static final String vialblack ="VialBlack";

    public static final String capsuleblackdown_capsuleblackup="CapsuleBlackDown-CapsuleBlackUp";
    public static final String capsulereddown_capsuleblackup="CapsuleRedDown-CapsuleBlackUp";
    public static final String capsulebluedown_capsuleblackup="CapsuleBlueDown-CapsuleBlackUp";
    public static final String capsuleorangedown_capsuleblackup="CapsuleOrangeDown-CapsuleBlackUp";
    public static final String capsulepurpledown_capsuleblackup="CapsulePurpleDown-CapsuleBlackUp";
    public static final String capsuleyellowdown_capsuleblackup="CapsuleYellowDown-CapsuleBlackUp";
    public static final String capsulegreendown_capsuleblackup="CapsuleGreenDown-CapsuleBlackUp";
    public static final String capsulewhitedown_capsuleblackup="CapsuleWhiteDown-CapsuleBlackUp";

    /**
     * Converts a digit code to a zero-based index. The eight recognised codes are "8", "2" through
     * "7", and "0". "8" comes first with 0, "2" to "7" follow in order with 1 to 6, and "0" comes
     * last with 7. Code "1" and any other string are not listed, so they leave wayIndex untouched
     * and the method returns whatever an earlier call stored.
     */
    public static int RemindWay(String ID) {
        // A switch on a String compares with hashCode and then equals, so a code must be the exact
        // digit text; " 3" with a leading space or "03" matches nothing. A null ID throws
        // NullPointerException here.
        switch (ID) {
            // "8" maps to 0, so the index is not simply the digit minus one. For example, "3"
            // gives 2, but "8" gives 0 and "0" gives 7.
            case "8":
                wayIndex = 0;
                break;
            case "2":
                wayIndex = 1;
                break;
            case "3":
                wayIndex = 2;
                break;
            case "4":
                wayIndex = 3;
                break;
            case "5":
                wayIndex = 4;
                break;
            case "6":
                wayIndex = 5;
                break;
            case "7":
                wayIndex = 6;
                break;
            // "0" is placed last with index 7, after "7" at index 6. The eight recognised codes
            // therefore fill indexes 0 to 7 with no gaps and no repeats.
            case "0":
                wayIndex = 7;
                break;
        }
        // Returning the field rather than a local is what carries results across calls.
        // RemindWay("3") returns 2, and a following RemindWay("1") also returns 2, because no case
        // assigned wayIndex.
        return wayIndex;
    }
    /**
     * Converts a digit code to a Chinese repeat label. "1" to "6" give Monday to Saturday (每周一 to
     * 每周六), "0" gives Sunday (每周日) and "7" gives every day (每日). The codes differ from
     * RemindWay's: here "1" is known and "8" is not, and "7" means every day here but index 6
     * there. The same code therefore gives unrelated results from the two methods.
     */
    public static String RemindWayStr(String ID) {
        // As in RemindWay, a null ID throws NullPointerException, and the match is exact and
        // case-sensitive, so "07" or "7 " falls through to the stored label.
        switch (ID) {
            // "7" is checked first, but order has no effect. Each case ends in break and string
            // case labels cannot overlap, so reordering the cases changes no result.
            case "7":
                WayStr = "每日" ;
                break;
            case "1":
                WayStr = "每周一";
                break;
            case "2":
                WayStr = "每周二";
                break;
            case "3":
                WayStr = "每周三";
                break;
            case "4":
                WayStr = "每周四";
                break;
            case "5":
                WayStr = "每周五";
                break;
            case "6":
                WayStr = "每周六";
                break;
            // "0" yields Sunday, next to Monday to Saturday as "1" to "6", so the weekdays use the
            // digits 0 to 6 and only "7" stands for every day.
            case "0":
                WayStr = "每周日";
                break;
        }
        // An unknown code such as "8" returns the label from the previous recognised call. After
        // RemindWayStr("2") gives 每周二, RemindWayStr("8") also gives 每周二; before any recognised
        // call it returns null.
        return WayStr;
    }

    /**
     * Returns the R.mipmap resource id for a picture name taken from the constants above. Unlike
     * the other two methods, an unknown name does not repeat an earlier answer. It falls back to
     * the white circle set on the first line.
     */
    public static int RemindPic(String PicNO) {
        // This default is what an unknown or misspelled name returns, because only matching cases
        // overwrite pic.
        int pic=R.mipmap.circlewhite;
        // Each case assigns the R.mipmap field whose identifier equals the constant's identifier,
        // so "VialRed" gives R.mipmap.vialred. A null PicNO throws NullPointerException here,
        // before the default in pic can be returned.
        switch (PicNO) {          //白色
            // The white block lists seven plain shapes, then eight capsules with a white Up half,
            // in the same order as the constants. Every colour block below keeps that order, which
            // makes a missing case easy to spot by comparing blocks.
            case circlewhite:
                pic=R.mipmap.circlewhite;
                break;
            case rectanglewhite:
                pic=R.mipmap.rectanglewhite;
                break;
            case squarewhite:
                pic=R.mipmap.squarewhite;
                break;
            case trianglewhite:
                pic=R.mipmap.trianglewhite;
                break;
            case ovalwhite:
                pic=R.mipmap.ovalwhite;
                break;
            case injectorwhite:
                pic=R.mipmap.injectorwhite;
                break;
            case vialwhite:
                pic=R.mipmap.vialwhite;
                break;
            // The capsule cases take the hyphenated text as input and return the underscored
            // resource. Passing the identifier text instead, such as
            // "capsuleblackdown_capsulewhiteup", matches nothing and yields the white circle.
            case capsuleblackdown_capsulewhiteup:
                pic=R.mipmap.capsuleblackdown_capsulewhiteup;
                break;
            case capsulereddown_capsulewhiteup:
                pic=R.mipmap.capsulereddown_capsulewhiteup;
                break;
            case capsulebluedown_capsulewhiteup:
                pic=R.mipmap.capsulebluedown_capsulewhiteup;
                break;
            case capsuleorangedown_capsulewhiteup:
                pic=R.mipmap.capsuleorangedown_capsulewhiteup;
                break;
            case capsulepurpledown_capsulewhiteup:
                pic=R.mipmap.capsulepurpledown_capsulewhiteup;
                break;
            case capsuleyellowdown_capsulewhiteup:
                pic=R.mipmap.capsuleyellowdown_capsulewhiteup;
                break;
            case capsulegreendown_capsulewhiteup:
                pic=R.mipmap.capsulegreendown_capsulewhiteup;
                break;
            case capsulewhitedown_capsulewhiteup:
                pic=R.mipmap.capsulewhitedown_capsulewhiteup;
                break;

            //紅色
            case circlered:
                pic=R.mipmap.circlered;
                break;
            // The space before the colon here is only Java formatting. The label is still the
            // constant rectanglered, so the matched text stays "RectangleRed".
            case rectanglered :
                pic=R.mipmap.rectanglered;
                break;
            case squarered :
                pic=R.mipmap.squarered;
                break;
            case trianglered:
                pic=R.mipmap.trianglered;
                break;
            case ovalred:
                pic=R.mipmap.ovalred;
                break;
            case injectorred:
                pic=R.mipmap.injectorred;
                break;
            case vialred:
                pic=R.mipmap.vialred;
                break;
            case capsuleblackdown_capsuleredup:
                pic=R.mipmap.capsuleblackdown_capsuleredup;
                break;
            case capsulereddown_capsuleredup:
                pic=R.mipmap.capsulereddown_capsuleredup;
                break;
            case capsulebluedown_capsuleredup:
                pic=R.mipmap.capsulebluedown_capsuleredup;
                break;
            case capsuleorangedown_capsuleredup:
                pic=R.mipmap.capsuleorangedown_capsuleredup;
                break;
            case capsulepurpledown_capsuleredup:
                pic=R.mipmap.capsulepurpledown_capsuleredup;
                break;
            case capsuleyellowdown_capsuleredup:
                pic=R.mipmap.capsuleyellowdown_capsuleredup;
                break;
            case capsulegreendown_capsuleredup:
                pic=R.mipmap.capsulegreendown_capsuleredup;
                break;
            case capsulewhitedown_capsuleredup:
                pic=R.mipmap.capsulewhitedown_capsuleredup;
                break;

            //橘色
            case circleorange:
                // The orange block keeps the same layout. The constants hold distinct texts, so at
                // most one case matches, and the break after each assignment leaves the switch at
                // once.
                pic=R.mipmap.circleorange;
                break;
            case rectangleorange:
                pic=R.mipmap.rectangleorange;
                break;
            case squareorange:
                pic=R.mipmap.squareorange;
                break;
            case triangleorange:
                pic=R.mipmap.triangleorange;
                break;
            case ovalorange:
                pic=R.mipmap.ovalorange;
                break;
            case injectororange:
                pic=R.mipmap.injectororange;
                break;
            case vialorange:
                pic=R.mipmap.vialorange;
                break;
            case capsuleblackdown_capsuleorangeup:
                pic=R.mipmap.capsuleblackdown_capsuleorangeup;
                break;
            case capsulereddown_capsuleorangeup:
                pic=R.mipmap.capsulereddown_capsuleorangeup;
                break;
            case capsulebluedown_capsuleorangeup:
                pic=R.mipmap.capsulebluedown_capsuleorangeup;
                break;
            case capsuleorangedown_capsuleorangeup:
                pic=R.mipmap.capsuleorangedown_capsuleorangeup;
                break;
            case capsulepurpledown_capsuleorangeup:
                pic=R.mipmap.capsulepurpledown_capsuleorangeup;
                break;
            case capsuleyellowdown_capsuleorangeup:
                pic=R.mipmap.capsuleyellowdown_capsuleorangeup;
                break;
            case capsulegreendown_capsuleorangeup:
                pic=R.mipmap.capsulegreendown_capsuleorangeup;
                break;
            case capsulewhitedown_capsuleorangeup:
                pic=R.mipmap.capsulewhitedown_capsuleorangeup;
                break;

            //黃色
            case circleyellow:
                // Each block includes one capsule with the same colour on both halves. Here
                // "CapsuleYellowDown-CapsuleYellowUp" gives
                // R.mipmap.capsuleyellowdown_capsuleyellowup, so all eight single-colour capsules
                // are separate entries, not reuses of a plain shape.
                pic=R.mipmap.circleyellow;
                break;
            case rectangleyellow:
                pic=R.mipmap.rectangleyellow;
                break;
            case squareyellow:
                pic=R.mipmap.squareyellow;
                break;
            case triangleyellow:
                pic=R.mipmap.triangleyellow;
                break;
            case ovalyellow:
                pic=R.mipmap.ovalyellow;
                break;
            case injectoryellow:
                pic=R.mipmap.injectoryellow;
                break;
            case vialyellow:
                pic=R.mipmap.vialyellow;
                break;
            case capsuleblackdown_capsuleyellowup:
                pic=R.mipmap.capsuleblackdown_capsuleyellowup;
                break;
            case capsulereddown_capsuleyellowup:
                pic=R.mipmap.capsulereddown_capsuleyellowup;
                break;
            case capsulebluedown_capsuleyellowup:
                pic=R.mipmap.capsulebluedown_capsuleyellowup;
                break;
            case capsuleorangedown_capsuleyellowup:
                pic=R.mipmap.capsuleorangedown_capsuleyellowup;
                break;
            case capsulepurpledown_capsuleyellowup:
                pic=R.mipmap.capsulepurpledown_capsuleyellowup;
                break;
            case capsuleyellowdown_capsuleyellowup:
                pic=R.mipmap.capsuleyellowdown_capsuleyellowup;
                break;
            case capsulegreendown_capsuleyellowup:
                pic=R.mipmap.capsulegreendown_capsuleyellowup;
                break;
            case capsulewhitedown_capsuleyellowup:
                pic=R.mipmap.capsulewhitedown_capsuleyellowup;
                break;

            //藍色
            case circleblue:
                // Every case assigns and then breaks, with no fall-through. Without a break, a
                // match would run on into the next case and overwrite pic, so CircleBlue would
                // come back as the rectangleblue resource.
                pic=R.mipmap.circleblue;
                break;
            case rectangleblue:
                pic=R.mipmap.rectangleblue;
                break;
            case squareblue:
                pic=R.mipmap.squareblue;
                break;
            case triangleblue:
                pic=R.mipmap.triangleblue;
                break;
            case ovalblue:
                pic=R.mipmap.ovalblue;
                break;
            case injectorblue:
                pic=R.mipmap.injectorblue;
                break;
            case vialblue:
                pic=R.mipmap.vialblue;
                break;
            case capsuleblackdown_capsuleblueup:
                pic=R.mipmap.capsuleblackdown_capsuleblueup;
                break;
            case capsulereddown_capsuleblueup:
                pic=R.mipmap.capsulereddown_capsuleblueup;
                break;
            case capsulebluedown_capsuleblueup:
                pic=R.mipmap.capsulebluedown_capsuleblueup;
                break;
            case capsuleorangedown_capsuleblueup:
                pic=R.mipmap.capsuleorangedown_capsuleblueup;
                break;
            case capsulepurpledown_capsuleblueup:
                pic=R.mipmap.capsulepurpledown_capsuleblueup;
                break;
            case capsuleyellowdown_capsuleblueup:
                pic=R.mipmap.capsuleyellowdown_capsuleblueup;
                break;
            case capsulegreendown_capsuleblueup:
                pic=R.mipmap.capsulegreendown_capsuleblueup;
                break;
            case capsulewhitedown_capsuleblueup:
                pic=R.mipmap.capsulewhitedown_capsuleblueup;
                break;

            //綠色
            case circlegreen:
                // The ids come from the generated R class, and Android may number resources
                // differently between builds. The name string, not the returned int, is the value
                // that stays stable for saving, and RemindPic can be called again at draw time.
                pic=R.mipmap.circlegreen;
                break;
            case rectanglegreen:
                pic=R.mipmap.rectanglegreen;
                break;
            case squaregreen:
                pic=R.mipmap.squaregreen;
                break;
            case trianglegreen:
                pic=R.mipmap.trianglegreen;
                break;
            case ovalgreen:
                pic=R.mipmap.ovalgreen;
                break;
            case injectorgreen:
                pic=R.mipmap.injectorgreen;
                break;
            case vialgreen:
                pic=R.mipmap.vialgreen;
                break;

            // The green capsules follow the same eight Down colours in the same order as every
            // other block. The blank line above only separates groups and has no effect on
            // matching.
            case capsuleblackdown_capsulegreenup:
                pic=R.mipmap.capsuleblackdown_capsulegreenup;
                break;
            case capsulereddown_capsulegreenup:
                pic=R.mipmap.capsulereddown_capsulegreenup;
                break;
            case capsulebluedown_capsulegreenup:
                pic=R.mipmap.capsulebluedown_capsulegreenup;
                break;
            case capsuleorangedown_capsulegreenup:
                pic=R.mipmap.capsuleorangedown_capsulegreenup;
                break;
            case capsulepurpledown_capsulegreenup:
                pic=R.mipmap.capsulepurpledown_capsulegreenup;
                break;
            case capsuleyellowdown_capsulegreenup:
                pic=R.mipmap.capsuleyellowdown_capsulegreenup;
                break;
            case capsulegreendown_capsulegreenup:
                pic=R.mipmap.capsulegreendown_capsulegreenup;
                break;
            case capsulewhitedown_capsulegreenup:
                pic=R.mipmap.capsulewhitedown_capsulegreenup;
                break;

            //紫色
            case circlepurple:
                // In the purple block, as in the others, the case label constant, the string value
                // and the resource identifier must all agree. A renamed drawable without a
                // matching R.mipmap field stops the build, while a changed string value silently
                // falls back to the white circle.
                pic=R.mipmap.circlepurple;
                break;
            case rectanglepurple:
                pic=R.mipmap.rectanglepurple;
                break;
            case squarepurple:
                pic=R.mipmap.squarepurple;
                break;
            case trianglepurple:
                pic=R.mipmap.trianglepurple;
                break;
            case ovalpurple:
                pic=R.mipmap.ovalpurple;
                break;
            case injectorpurple:
                pic=R.mipmap.injectorpurple;
                break;
            case vialpurple:
                pic=R.mipmap.vialpurple;
                break;
            case capsuleblackdown_capsulepurpleup:
                pic=R.mipmap.capsuleblackdown_capsulepurpleup;
                break;
            case capsulereddown_capsulepurpleup:
                pic=R.mipmap.capsulereddown_capsulepurpleup;
                break;
            case capsulebluedown_capsulepurpleup:
                pic=R.mipmap.capsulebluedown_capsulepurpleup;
                break;
            case capsuleorangedown_capsulepurpleup:
                pic=R.mipmap.capsuleorangedown_capsulepurpleup;
                break;
            case capsulepurpledown_capsulepurpleup:
                pic=R.mipmap.capsulepurpledown_capsulepurpleup;
                break;
            case capsuleyellowdown_capsulepurpleup:
                pic=R.mipmap.capsuleyellowdown_capsulepurpleup;
                break;
            case capsulegreendown_capsulepurpleup:
                pic=R.mipmap.capsulegreendown_capsulepurpleup;
                break;
            case capsulewhitedown_capsulepurpleup:
                pic=R.mipmap.capsulewhitedown_capsulepurpleup;
                break;

            //黑色
            case circleblack:
                // The black block is the last group the switch checks. Because there is no default
                // branch, a name that misses every block here keeps the value pic was given before
                // the switch.
                pic=R.mipmap.circleblack;
                break;
            case rectangleblack:
                pic=R.mipmap.rectangleblack;
                break;
            case squareblack:
                pic=R.mipmap.squareblack;
                break;
            case triangleblack:
                pic=R.mipmap.triangleblack;
                break;
            case ovalblack:
                pic=R.mipmap.ovalblack;
                break;
            case injectorblack:
                pic=R.mipmap.injectorblack;
                break;
            case vialblack:
                pic=R.mipmap.vialblack;
                break;
            case capsuleblackdown_capsuleblackup:
                pic=R.mipmap.capsuleblackdown_capsuleblackup;
                break;
            case capsulereddown_capsuleblackup:
                pic=R.mipmap.capsulereddown_capsuleblackup;
                break;
            case capsulebluedown_capsuleblackup:
                pic=R.mipmap.capsulebluedown_capsuleblackup;
                break;
            case capsuleorangedown_capsuleblackup:
                pic=R.mipmap.capsuleorangedown_capsuleblackup;
                break;
            case capsulepurpledown_capsuleblackup:
                pic=R.mipmap.capsulepurpledown_capsuleblackup;
                break;
            case capsuleyellowdown_capsuleblackup:
                pic=R.mipmap.capsuleyellowdown_capsuleblackup;
                break;
            case capsulegreendown_capsuleblackup:
                pic=R.mipmap.capsulegreendown_capsuleblackup;
                break;
            // This is the final case. Adding a new colour or shape takes a new constant above, a
            // drawable named with the lower-case underscored form, and a case here; a constant
            // without a case returns the white circle without any error.
            case capsulewhitedown_capsuleblackup:
                pic=R.mipmap.capsulewhitedown_capsuleblackup;
                break;
        }
        // A failed lookup gives the default, not the picture from an earlier call.
        return pic;
    }
}

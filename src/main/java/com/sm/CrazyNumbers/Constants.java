/*
 * Shared constants for the app: key codes, menu and profile labels, a character table, theme
 * colors and the message texts the screens show. Most fields are static and some are not final, so
 * any code can change them at runtime.
 */
package com.sm.CrazyNumbers;

/**
 *
 * @info this class holds all constants to be used in the application
 
 */
public class Constants {
    /**
     * Width and height start at zero and are not final, so the canvas size can be stored here once
     * known; anything that reads them before then gets 0.
     */
    public static int CANVAS_WIDTH = 0;
    public static int CANVAS_HEIGHT = 0;
/**<list of Keys Definitions*/
    public static final int UP_KEY = -1;
    /**
     * Navigation, select, soft and clear keys use negative codes, so they never clash with the
     * positive character codes below.
     */
    public static final int DOWN_KEY = -2;
    public static final int RIGHT_KEY = -4;
    public static final int LEFT_KEY = -3;
    public static final int OK_KEY = -5;
    public static final int RIGHT_SOFT_KEY = -7;
    public static final int LEFT_SOFT_KEY = -6;
    
    /**
     * Digit keys use their digit's character code, so ZERO_KEY is 48 for '0' and NINE_KEY is 57
     * for '9'; subtracting ZERO_KEY gives the digit.
     */
    public static final int ZERO_KEY = 48;
    public static final int ONE_KEY = 49;
    public static final int TWO_KEY = 50;
    public static final int THREE_KEY = 51;
    public static final int FOUR_KEY = 52;
    public static final int FIVE_KEY = 53;
    public static final int SIX_KEY = 54;
    public static final int SEVEN_KEY = 55;
    public static final int EIGHT_KEY = 56;
    public static final int NINE_KEY = 57;
    
    public static final int ASTERIC_KEY = 117;
    public static final int HASH_KEY = 35;
    
    public static final int CLEAR_KEY = -8;
    
/**<Menu Items>*/
    
    public static final String MENU = "MENU";
    public static final String PROFILE = "PROFILE";
    
    public static final String PROFILE_NAME = "Name";
    public static final String CONFERENCE_NUMBER = "Number";
    public static final String CONFERENCE_CODE = "Code";
    public static final String LEADER_PIN = "Pin";
    public static final String NOTES = "Notes";
    
    public static final int[] CHARACTER_POSITION_ARRAY = new int[]{0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
    
    /**< smallDataSet for all Keys*/
    public static final String SMALL_LATTER = " 0_$()\"'/&*@.?#-,:;%=+<>[]^`{!}1abc2def3ghi4jkl5mno6pqrs7tuv8wxyz9";
/**<Theme Item Storing*/
    public static int appThemeColorCode = 0xffffff;
    /**
     * Colors are packed 0xRRGGBB integers, so 0xffffff is white, 0x000000 black and 0x008000
     * green.
     */
    public static int appFontColorCode = 0x000000;
    public static int selectedAdsColorCode = 0x008000;
/**<Different Static Messages in Application used in product*/
    public static String privacy_Policy = "http://studio.example/privacypolicy.html";
    public static String HelpUS = "If you like our application please support us, by clicking the ads, to provide you with these kind of lovely application in future also. Please click on ads and enable us to keep you provide more application.";
    public static String disclaimer = "This game is developed purely for fun by Example Games.";
    public static String helpText = "You have to aim at group of numbers with the same color and shoot. If you hit a group of numbers which contain three or more numbers, they will blast and you get points.";
    /**
     * Built once when Constants is initialized, from whatever the ConfigValue fields hold at that
     * moment; an unset field shows as the text null, and later changes do not update it.
     */
    public static String aboutText = ConfigValue.title + " ! " + ConfigValue.subtitle + " ! Developed By ! " + ConfigValue.developer;
    public static String[] category = new String[]{"Category 1", "Category 2", "Category 3", "Category 4", "Category 5"};
    public static String[] subCategory = new String[]{"Sub Category 1", "Sub Category 2", "Sub Category 3", "Sub Category 4", "Sub Category 5"};
    public static String[] tabMenu = new String[]{"Ingredients", "Method"};
    /**
     * Six messages ordered from least to most affection, so an index from 0 to 5 picks one.
     */
    public static String[] result = new String[]{"You really donot love her", "You are in a big dilemma about her", "You are lit bit confused about her", "You are trying to be in love with her", "You almost love her", "You really love her"};
}

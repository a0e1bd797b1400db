/*
 * Shared constants. The integers are the msg.what codes that MainActivity's handler switches on,
 * and the CFG_ strings are SharedPreferences keys under which openURL stores the page's
 * notification, sound, vibration and popup settings.
 */
package shop.stocktest.jt18n;

public class Defines {
    public static final int SEND_MESSAGE = 1;
    public static final int RECV_MESSAGE = 2;
    public static final int CONNECTED = 0;
    public static final int DISCONNECTED = -1;

    public static final String TOKEN_ID = "jt16_TOKEN_ID";
    public static final String AGREE = "AGREE";
    public static final int AGREE_NONE = 0;
    public static final int AGREE_YES = 1;

    public static final String CFG_SOUND = "jt16_SETTING_SOUND";
    public static final String CFG_VIBRATE = "jt16_SETTING_VIBRATE";
    public static final String CFG_NOTIFICATION = "jt16_SETTING_NOTIFICATiON";
    public static final String CFG_SHOW_POPUP = "jt16_SETTING_SHOW_POPUP";
}

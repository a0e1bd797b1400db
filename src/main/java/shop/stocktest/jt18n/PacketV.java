/*
 * Numeric codes carried in packets. PKT_ values go in the GBN field that Packet.Gbn reads, and JS_
 * values go in the CMD field of a PKT_JS_COMMAND packet. Because they sit in different fields,
 * equal numbers across the two groups do not clash; for example, JS_CLOSE and PKT_LOGIN are both
 * 1. Within each group every value is distinct. Senders must use these exact numbers, since the
 * code compares by value only.
 */
package shop.stocktest.jt18n;

public class PacketV {
    // common
    public final static int PKT_LOGIN    = 1;
    /**
     * This block numbers 1 through 23 in a row.
     */
    public final static int PKT_LOGIN_RTN = 2;
    public final static int PKT_LIVE_SIZE = 3;
    public final static int PKT_LIST_REQ = 4;
    public final static int PKT_LIVE_RESET = 5;
    public final static int PKT_LIST_REQ_RTN = 6;
    public final static int PKT_LOGOUT = 7;
    public final static int PKT_DUPLICATE = 8;
    public final static int PKT_ENFORCE = 9;
    public final static int PKT_TEXT = 10;
    public final static int PKT_EAR_TEXT = 11;
    public final static int PKT_LIVE_STOP = 12;
    public final static int PKT_REC_START = 13;
    public final static int PKT_REC_STOP = 14;
    public final static int PKT_LIVE_END = 15;
    public final static int PKT_PING = 16;
    public final static int PKT_CONNECT = 17;
    public final static int PKT_ADDBOT = 18;
    public final static int PKT_XPTLOGIN = 19;
    public final static int PKT_LOGINFAIL = 20;
    public final static int PKT_PWD = 21;
    public final static int PKT_FREEZE = 22;
    public final static int PKT_UNFREEZE = 23;


    /**
     * 24 and 30 to 38, listed out of numeric order; the order does not matter because names are
     * compared by value.
     */
    public final static int PKT_PERSON_TEXT = 24;
    public final static int PKT_MBR_VOICE = 33;
    public final static int PKT_GRADECHAT = 34;
    public final static int PKT_CP_VOICE = 31;
    public final static int PKT_CP_TEXT = 30;
    public final static int PKT_CP_ALIMI = 32;
    public final static int PKT_TEXT_ECHO = 35;
    public final static int PKT_ROOM_MUTE = 38;
    public final static int PKT_ROOM_STATE = 37;
    public final static int PKT_FIXED_IMAGE = 36;


    /**
     * 1001 sits apart from the neighbouring 40s. Changing any value breaks matching with packets
     * that use the old number.
     */
    public final static int PKT_FIXED_IMAGE_LIST = 1001;
    public final static int PKT_XPT_CFG = 41;
    public final static int PKT_TEXT_MUTE = 42;

    public final static int PKT_FB_TEXT = 43;
    public final static int PKT_IMG_UPLOAD = 40;

    // admin tool
    public final static int PKT_ADM_LOGIN = 104;
    /**
     * Admin codes run 101 to 107.
     */
    public final static int PKT_BOT_LOGIN = 101;
    public final static int PKT_BOT_LOGOUT = 102;
    public final static int PKT_VOD_LOGIN = 103;
    public final static int PKT_BOT_LIST = 106;
    public final static int PKT_REAL_LIST = 105;
    public final static int PKT_MP4 = 107;

    /**
     * 200 to 208, with PKT_BASE_CNT as the odd value 88.
     */
    public final static int PKT_VOD_MODE = 200;
    public final static int PKT_NEW_ROOM = 201;
    public final static int PKT_RENEW_ROOM = 202;
    public final static int PKT_EMOTICON = 203;
    public final static int PKT_SVR_VER = 204;
    public final static int PKT_SE_GAIP = 205;
    public final static int PKT_BASEMESSAGE = 206;
    public final static int PKT_BASE_CNT = 88;

    public final static int PKT_CONNECT_AUTONIC = 207;
    public final static int PKT_RTMPSVR_CHG     = 208;

    // aos/ios
    public final static int PKT_LOGIN_REQ      = 2001;
    /**
     * Continues the 2001 to 2005 run.
     */
    public final static int PKT_ENTER_ROOM     = 2002;
    public final static int PKT_OUT_ROOM       = 2003;
    public final static int PKT_DISCONNECTED   = 2004;
    public final static int PKT_ALARM          = 2005;

    // paint
    public final static int PKT_DRAW_FREE      = 50;
    /**
     * Continues the 50 to 54 run.
     */
    public final static int PKT_PEN_COLOR      = 51;
    public final static int PKT_PEN_THICK      = 52;
    public final static int PKT_DRAW_CLEAR     = 53;
    public final static int PKT_DRAW_IMAGE     = 54;

    // administration
    public final static int PKT_MAN_LOGIN =  901;
    /**
     * 901 and 902, then 71 to 73.
     */
    public final static int PKT_MAN_INFO  =  902;
    public final static int PKT_ADM_START =  71;
    public final static int PKT_ADM_END =  72;
    public final static int PKT_ADM_REJECT =  73;

    // notice
    public final static int PKT_MARQUEE_MSG =  75;
    /**
     * 75 to 77, then 80 and 81.
     */
    public final static int PKT_MARQUEE_END =  76;
    public final static int PKT_MARQUEE_REM =  77;

    public final static int PKT_EVENT_START =  81;
    public final static int PKT_CHGNIC      =  80;

    // call subscribe
    public final static int PKT_SUBXPT_REQ =  60;
    /**
     * Continues the 60 to 62 run.
     */
    public final static int PKT_SUBXPT_START =  61;
    public final static int PKT_SUBXPT_END =  62;

    /**
     * 9000 is the GBN value that shouldOverrideUrlLoading checks before calling openURL. The JS_
     * codes cover 1 through 32, each used once, and any CMD that openURL does not match falls
     * through to loading the URL.
     */
    public final static int PKT_JS_COMMAND   = 9000;
    public final static int JS_CLOSE         = 1;
    public final static int JS_MINIMIZE      = 2;
    public final static int JS_MAXIMIZE      = 3;
    public final static int JS_IDOK          = 4;
    public final static int JS_IDCANCEL      = 5;
    public final static int JS_EXECUTE       = 6;
    public final static int JS_ONREADY       = 7;
    public final static int JS_ONFINDING     = 8;
    public final static int JS_CALLSCRIPT    = 9;
    public final static int JS_HTCAPTION     = 10;
    public final static int JS_HTTOP         = 11;
    public final static int JS_HTBOTTOM      = 12;
    public final static int JS_HTTOPLEFT     = 13;
    public final static int JS_HTBOTTOMRIGHT = 14;
    public final static int JS_HTTOPRIGHT    = 15;
    public final static int JS_HTBOTTOMLEFT  = 16;
    public final static int JS_HTLEFT        = 17;
    public final static int JS_HTRIGHT       = 18;
    public final static int JS_WNDPOS        = 19;
    public final static int JS_POPUP         = 20;
    public final static int JS_OPACITY       = 21;
    public final static int JS_SOUND         = 27;
    public final static int JS_VIBRATION     = 28;
    /**
     * JS_NOTI is 22 even though it is listed after 27 and 28; values, not positions, are matched.
     */
    public final static int JS_NOTI           = 22;
    public final static int JS_FLASHWINDOW   = 24;
    public final static int JS_BROWSER       = 23;
    public final static int JS_CLOSE_ALL_CHAT = 25;
    public final static int JS_TOOLTIP       = 26;
    public final static int JS_CFG         = 30;
    public final static int JS_SHOW_POPUP   = 32;
    public final static int JS_UPLOAD         = 31;
    public final static int JS_STICKY       = 29;

}

/*
 * Holds string constants shared across the app: server endpoint URLs formed by appending a path to
 * BASE_URL, payment values, intent extra keys, and the keys for status flags and settings. Every
 * field is public static final, so nothing here changes at run time. AllCoursesFragment passes the
 * IS_*_BUY keys to MyApp.getStatus to decide which course icons show as unlocked.
 */
package com.garlavio.application;

public class AppConstants {

    public static final String BOL = "YOUR_API_KEY_PART";
    public static final String KYA = "YOUR_API_KEY_PART";
    public static final String HAAL = "YOUR_API_KEY_PART";
    public static final String HAI = "YOUR_API_KEY_PART";
    /**
     * BASE_URL ends with a slash, so each endpoint path is appended without one. Because BASE_URL
     * is a literal, these concatenations are compile-time constants and are inlined into the
     * classes that use them.
     */
    public static final String BASE_URL = "https://learning-portal.example/portal/public/api/";
    public static final String BUY_MEMORY = BASE_URL+"subscribe-memory-mastery";
    public static final String BUY_ENG = BASE_URL+"subscribe-english";
    public static final String BUY_VADIC = BASE_URL+"subscribe-vedic";
    public static final String BUY_VIDEO_EDITING = BASE_URL+"subscribe-video-editing";
    public static final String ADD_SCHOLARSHIP = BASE_URL+"add_scolorship";
    public static final String FREE_SUBSCRIPTION = BASE_URL+"free-app-subscription";

    public static final String AUR_BATA = "YOUR_API_KEY_PART";
    public static final String BETA = "YOUR_API_KEY_PART";
    public static final String PUM_KEY = "YOUR_PAYMENT_KEY";
    public static final String PUM_SALT = "YOUR_PAYMENT_SALT";
    public static final String PUM_MERCHANT_ID = "YOUR_MERCHANT_ID";

    /**
     * This key is built at class load from the package name, giving
     * "com.garlavio.application.extra_use_custom_theme". It is not a compile-time constant, so
     * renaming the package changes the key.
     */
    public static final String EXTRA_USE_CUSTOM_THEME = AppConstants.class.getPackage().getName() + ".extra_use_custom_theme";

    /**
     * Built the same way as the key above, resolving to the package name followed by
     * ".extra_video_youtube_id".
     */
    public static final String EXTRA_VIDEO_YOUTUBE_ID = AppConstants.class.getPackage().getName() + ".extra_video_youtube_id";
    public static final String HOW_TO_USE = "_a5WScLw1a0";

    /**
     * The path holds the literal "@@@" marker, and this class does no substitution on it.
     */
    public static final String GET_VIMEO_DATA = "https://player.vimeo.com/video/@@@/config";
    public static final String IS_SHOW_MESSAGE = "showNewMessage";
    /**
     * These keys are passed unchanged to MyApp.getStatus, so the exact text is the lookup key,
     * including the trailing underscore that some of them have. Editing one changes which stored
     * flag is read.
     */
    public static final String IS_VADIC_BUY = "vadic_done";
    public static final String IS_MEMORY_BUY = "brain_done_";
    public static final String IS_ENG_BUY = "eng_done_";
    public static final String IS_VIDEO_BUY = "video_buy";
    public static final String IS_CALENDAR_BUY = "calendar_done_";

    public static final String RECEIVE_NOTIFICATION = "receiveNotification";
    public static final String SNOOZE_LENGTH = "snoozeLength";
    public static final String DND_TIME = "dndTime";
    public static final String DATE_FORMAT = "dateFormat";
    public static final String FORCE_DISABLE = "forceDisable";

    public static final String VADIC_CURRENT_READ_POSITION = "vadicCurrentReadPosition";
    public static final String MEMORY_CURRENT_READ_POSITION = "memoryCurrentReadPosition";

    public static final String VADIC_LAST_READ_TIME = "vadicLastReadTime";
    public static final String MEMORY_LAST_READ_TIME = "memoryLastReadTime";
    public static final String CREATE_ORDER = BASE_URL+"createpaymentorder";
    public static final String GET_BOTTOM_BANNERS = BASE_URL+"mainbanner";


    public static final String BANNER_ID = "bannerId";

    public static final String NOTI_TITLE = "new_notification_title";
    public static final String NOTI_MESSAGE = "new_notification_message";

}

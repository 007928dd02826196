/*
 * Declares 1,166 named int constants and nothing else. The values start at 0x7f090000 and go up by
 * exactly one from each name to the next, ending at 0x7f09048d. The names are listed in
 * character-code order: capitals sort before lower-case letters, and an underscore sorts after
 * capitals but before lower-case letters. As a result, a constant's value is 0x7f090000 plus its
 * zero-based place in that order. The class has no methods and no mutable state, so other code
 * only reads these fields, and because each one is a compile-time constant it can serve as a
 * switch case label.
 */
package app.resources;

/**
 * Declared final, so no subclass can be made, and every member is public static final, so callers
 * read a value as ViewIds.NAME without creating an instance. Each value is a constant expression,
 * so Java copies the number into any class that reads it when that class is compiled, and that
 * class keeps the old number until it is compiled again. All values share the upper sixteen bits
 * 0x7f09, so (v >>> 16) == 0x7f09 holds for each one, and (v & 0xffff) gives its place, for
 * example 0x2d for PPUpdateFragment.
 */
public final class ViewIds {
    /**
     * Place 0 in the list. In decimal, 0x7f090000 is 2131296256, which is how this constant
     * appears wherever the int is printed as a plain number. Every later entry is that number plus
     * its place, so ARABIC, two entries further on, is 2131296258.
     */
    public static final int AFRIKAANS = 0x7f090000;
    public static final int ALT = 0x7f090001;
    public static final int ARABIC = 0x7f090002;
    public static final int BENGALI = 0x7f090003;
    public static final int BOTTOM_END = 0x7f090004;
    public static final int BOTTOM_START = 0x7f090005;
    /**
     * CENTER is place 6, while the lower-case center further down is place 0x114, or 276. Java
     * names are case-sensitive, so the two are separate fields with separate numbers. Code that
     * compares an int against one of them will not match the other, even though the names differ
     * only in case.
     */
    public static final int CENTER = 0x7f090006;
    public static final int CHINESE_SIMPLIFIED = 0x7f090007;
    public static final int CHINESE_TRADITIONAL = 0x7f090008;
    public static final int CTRL = 0x7f090009;
    public static final int CZECH = 0x7f09000a;
    public static final int DANISH = 0x7f09000b;
    public static final int DUTCH = 0x7f09000c;
    public static final int ENGLISH = 0x7f09000d;
    public static final int FARSI = 0x7f09000e;
    /**
     * FIXED_LINE (place 15) sorts directly before FIXED_LINE_OR_MOBILE (place 16). Whenever one
     * whole name is the start of a longer name, the shorter name comes first and the longer one
     * takes the next value.
     */
    public static final int FIXED_LINE = 0x7f09000f;
    public static final int FIXED_LINE_OR_MOBILE = 0x7f090010;
    public static final int FRENCH = 0x7f090011;
    public static final int FUNCTION = 0x7f090012;
    public static final int GERMAN = 0x7f090013;
    public static final int GREEK = 0x7f090014;
    public static final int GUJARATI = 0x7f090015;
    public static final int HEBREW = 0x7f090016;
    public static final int HINDI = 0x7f090017;
    public static final int INDONESIA = 0x7f090018;
    public static final int ITALIAN = 0x7f090019;
    public static final int JAPANESE = 0x7f09001a;
    public static final int KOREAN = 0x7f09001b;
    /**
     * LEFT is place 0x1c, or 28, while the lower-case left is place 0x1f4, or 500. The two differ
     * in value by 472 despite spelling the same word, so the case of the name selects a different
     * number.
     */
    public static final int LEFT = 0x7f09001c;
    /**
     * The five LOCALE_ constants take places 0x1d through 0x21. LOCALE_NETWORK comes before
     * LOCALE_NETWORK_SIM by the prefix rule. LOCALE_ONLY comes before LOCALE_SIM because the
     * character after the underscore, 'O' (0x4F), is lower than 'S' (0x53).
     */
    public static final int LOCALE_NETWORK = 0x7f09001d;
    public static final int LOCALE_NETWORK_SIM = 0x7f09001e;
    public static final int LOCALE_ONLY = 0x7f09001f;
    public static final int LOCALE_SIM = 0x7f090020;
    public static final int LOCALE_SIM_NETWORK = 0x7f090021;
    public static final int META = 0x7f090022;
    public static final int MOBILE = 0x7f090023;
    /**
     * NETWORK_LOCALE through NETWORK_SIM_LOCALE fill places 0x24 to 0x28. The same words appear in
     * the LOCALE_ and SIM_ groups, but each spelling has its own number: NETWORK_SIM is 0x7f090027
     * and SIM_NETWORK is 0x7f090036. Nothing in the values links names built from the same parts.
     */
    public static final int NETWORK_LOCALE = 0x7f090024;
    public static final int NETWORK_LOCALE_SIM = 0x7f090025;
    public static final int NETWORK_ONLY = 0x7f090026;
    public static final int NETWORK_SIM = 0x7f090027;
    public static final int NETWORK_SIM_LOCALE = 0x7f090028;
    public static final int PAGER = 0x7f090029;
    public static final int PERSONAL_NUMBER = 0x7f09002a;
    public static final int POLISH = 0x7f09002b;
    public static final int PORTUGUESE = 0x7f09002c;
    /**
     * PPUpdateFragment is the only entry before accept_button that contains lower-case letters.
     * Its place is still decided by its second character: 'P' (0x50) is above the 'O' (0x4F) in
     * PORTUGUESE and below the 'R' (0x52) in PREMIUM_RATE, so it lands at 0x2d. The comparison
     * ends there, so the later lower-case letters have no effect.
     */
    public static final int PPUpdateFragment = 0x7f09002d;
    public static final int PREMIUM_RATE = 0x7f09002e;
    public static final int PUNJABI = 0x7f09002f;
    /**
     * RIGHT is place 0x30, or 48, while the lower-case right is place 0x307, or 775. This follows
     * the same case rule as CENTER and LEFT, so a lookup written with one spelling never returns
     * the number of the other.
     */
    public static final int RIGHT = 0x7f090030;
    public static final int RUSSIAN = 0x7f090031;
    public static final int SHARED_COST = 0x7f090032;
    public static final int SHIFT = 0x7f090033;
    /**
     * The SIM_ group takes places 0x34 to 0x38. SIM_LOCALE comes before SIM_LOCALE_NETWORK by the
     * prefix rule, and SIM_ONLY comes last because 'O' is higher than both 'L' and 'N'.
     */
    public static final int SIM_LOCALE = 0x7f090034;
    public static final int SIM_LOCALE_NETWORK = 0x7f090035;
    public static final int SIM_NETWORK = 0x7f090036;
    public static final int SIM_NETWORK_LOCALE = 0x7f090037;
    public static final int SIM_ONLY = 0x7f090038;
    public static final int SLOVAK = 0x7f090039;
    public static final int SPANISH = 0x7f09003a;
    public static final int SWEDISH = 0x7f09003b;
    public static final int SYM = 0x7f09003c;
    public static final int TOLL_FREE = 0x7f09003d;
    public static final int TOP_END = 0x7f09003e;
    public static final int TOP_START = 0x7f09003f;
    public static final int TURKISH = 0x7f090040;
    /**
     * UAN is spelled as it stands. It sits at place 0x41 because its second letter 'A' is lower
     * than the 'K' in UKRAINIAN, which follows at 0x42.
     */
    public static final int UAN = 0x7f090041;
    public static final int UKRAINIAN = 0x7f090042;
    public static final int UNKNOWN = 0x7f090043;
    public static final int UZBEK = 0x7f090044;
    public static final int VOICEMAIL = 0x7f090045;
    /**
     * VOIP, at place 0x46 or 70, closes the run of 71 names that begin with a capital. Every name
     * that begins with a lower-case letter comes after it, because all capital letters have lower
     * character codes than all lower-case letters. So values 0x7f090000 through 0x7f090046 belong
     * only to capital-initial names.
     */
    public static final int VOIP = 0x7f090046;
    /**
     * accept_button starts the lower-case names at place 0x47, or 71, which is 2131296327 in
     * decimal. It precedes accessibility_* because the fifth characters compare 'p' against 's'.
     */
    public static final int accept_button = 0x7f090047;
    public static final int accessibility_action_clickable_span = 0x7f090048;
    /**
     * The numbered accessibility_custom_action_* names sort by digit characters, not by numeric
     * value. _0 is place 73, _1 is 74, and _10 through _19 take 75 to 84. Then _2 is 85, _20 to
     * _29 are 86 to 95, _3 is 96, _30 and _31 are 97 and 98, and _4 to _9 are 99 to 104. So _5 is
     * 0x7f090064, which is 27 above _0, not 5, and the suffix cannot simply be added to _0's
     * value.
     */
    public static final int accessibility_custom_action_0 = 0x7f090049;
    public static final int accessibility_custom_action_1 = 0x7f09004a;
    public static final int accessibility_custom_action_10 = 0x7f09004b;
    public static final int accessibility_custom_action_11 = 0x7f09004c;
    public static final int accessibility_custom_action_12 = 0x7f09004d;
    public static final int accessibility_custom_action_13 = 0x7f09004e;
    public static final int accessibility_custom_action_14 = 0x7f09004f;
    public static final int accessibility_custom_action_15 = 0x7f090050;
    public static final int accessibility_custom_action_16 = 0x7f090051;
    public static final int accessibility_custom_action_17 = 0x7f090052;
    public static final int accessibility_custom_action_18 = 0x7f090053;
    public static final int accessibility_custom_action_19 = 0x7f090054;
    public static final int accessibility_custom_action_2 = 0x7f090055;
    public static final int accessibility_custom_action_20 = 0x7f090056;
    public static final int accessibility_custom_action_21 = 0x7f090057;
    public static final int accessibility_custom_action_22 = 0x7f090058;
    public static final int accessibility_custom_action_23 = 0x7f090059;
    public static final int accessibility_custom_action_24 = 0x7f09005a;
    public static final int accessibility_custom_action_25 = 0x7f09005b;
    public static final int accessibility_custom_action_26 = 0x7f09005c;
    public static final int accessibility_custom_action_27 = 0x7f09005d;
    public static final int accessibility_custom_action_28 = 0x7f09005e;
    public static final int accessibility_custom_action_29 = 0x7f09005f;
    public static final int accessibility_custom_action_3 = 0x7f090060;
    public static final int accessibility_custom_action_30 = 0x7f090061;
    public static final int accessibility_custom_action_31 = 0x7f090062;
    public static final int accessibility_custom_action_4 = 0x7f090063;
    public static final int accessibility_custom_action_5 = 0x7f090064;
    public static final int accessibility_custom_action_6 = 0x7f090065;
    public static final int accessibility_custom_action_7 = 0x7f090066;
    public static final int accessibility_custom_action_8 = 0x7f090067;
    public static final int accessibility_custom_action_9 = 0x7f090068;
    /**
     * accountFragment, at place 0x69, comes before action0 because the fourth characters compare
     * 'o' with 't'.
     */
    public static final int accountFragment = 0x7f090069;
    /**
     * action0, at place 0x6a, comes before every action_ name because '0' (0x30) is lower than '_'
     * (0x5F). In general a digit straight after a shared prefix always sorts ahead of an
     * underscore there.
     */
    public static final int action0 = 0x7f09006a;
    public static final int action_authorizationFragment_to_verificationCodeFragment = 0x7f09006b;
    public static final int action_authorizationFragment_to_whyDoWeNeedYourPhoneNumberFragment = 0x7f09006c;
    /**
     * action_bar and the six longer names that begin with action_bar_ take the consecutive places
     * 0x6d to 0x73. The bare name is first by the prefix rule, and the rest follow by the letter
     * after the second underscore.
     */
    public static final int action_bar = 0x7f09006d;
    public static final int action_bar_activity_content = 0x7f09006e;
    public static final int action_bar_container = 0x7f09006f;
    public static final int action_bar_root = 0x7f090070;
    public static final int action_bar_spinner = 0x7f090071;
    public static final int action_bar_subtitle = 0x7f090072;
    public static final int action_bar_title = 0x7f090073;
    public static final int action_consentFragment_to_authorizationFragment = 0x7f090074;
    public static final int action_consentFragment_to_webViewFragment = 0x7f090075;
    public static final int action_container = 0x7f090076;
    public static final int action_context_bar = 0x7f090077;
    public static final int action_divider = 0x7f090078;
    /**
     * The action_global_ names run from place 0x79 to 0xa1, 41 constants in all. This one comes
     * first because 'P' (0x50) is lower than every lower-case letter. Its value, 0x7f090079, has
     * no arithmetic relation to PPUpdateFragment's 0x7f09002d, because a name that contains
     * another constant's name still takes its number only from its own place.
     */
    public static final int action_global_PPUpdateFragment = 0x7f090079;
    public static final int action_global_adaSupportFragment = 0x7f09007a;
    public static final int action_global_callAssistantSkipDialog = 0x7f09007b;
    public static final int action_global_debugAuthorizationFragment = 0x7f09007c;
    public static final int action_global_debugFragment = 0x7f09007d;
    public static final int action_global_googleCalIntegrationFragment = 0x7f09007e;
    public static final int action_global_gracePeriodFragment = 0x7f09007f;
    public static final int action_global_homeRecordingsFragment = 0x7f090080;
    public static final int action_global_howToUseFragment = 0x7f090081;
    public static final int action_global_interactiveTutorialFragment = 0x7f090082;
    public static final int action_global_intermediateFragment = 0x7f090083;
    public static final int action_global_localAccessNumberFragment = 0x7f090084;
    public static final int action_global_meetingEventDetailsFragment = 0x7f090085;
    public static final int action_global_memoRecordingDialogFragment = 0x7f090086;
    public static final int action_global_paywallBloombergFragment = 0x7f090087;
    /**
     * action_global_paywallFragment is 0x7f090088, while paywallFragment is 0x7f090282. Names that
     * share a word differ by whatever distance their places put between them, here 0x1fa, or 506.
     */
    public static final int action_global_paywallFragment = 0x7f090088;
    public static final int action_global_paywallInfoFragment = 0x7f090089;
    public static final int action_global_paywallLtoAccountHoldFragment = 0x7f09008a;
    public static final int action_global_paywallLtoBlueBannerFragment = 0x7f09008b;
    public static final int action_global_paywallLtoBlueBotFragment = 0x7f09008c;
    public static final int action_global_paywallLtoFragment = 0x7f09008d;
    public static final int action_global_paywallLtoGreenBotFragment = 0x7f09008e;
    public static final int action_global_paywallLtoRedBannerFragment = 0x7f09008f;
    public static final int action_global_paywallToggleBPFragment = 0x7f090090;
    public static final int action_global_paywallToggleFragment = 0x7f090091;
    public static final int action_global_paywallToggleTrialFragment = 0x7f090092;
    public static final int action_global_paywallWinbackFragment = 0x7f090093;
    public static final int action_global_recordDialogFragment = 0x7f090094;
    public static final int action_global_recordingDeleteDialog = 0x7f090095;
    public static final int action_global_recordingRenameDialog = 0x7f090096;
    public static final int action_global_reviewDialog = 0x7f090097;
    public static final int action_global_reviewFaqAnswerFragment = 0x7f090098;
    public static final int action_global_reviewFaqFragment = 0x7f090099;
    public static final int action_global_reviewFeedbackDialog = 0x7f09009a;
    public static final int action_global_reviewFinishDialog = 0x7f09009b;
    public static final int action_global_reviewNotNowDialog = 0x7f09009c;
    public static final int action_global_reviewWriteDialog = 0x7f09009d;
    public static final int action_global_scheduleFragment = 0x7f09009e;
    public static final int action_global_settingsFragment = 0x7f09009f;
    public static final int action_global_transcriptionFragment = 0x7f0900a0;
    public static final int action_global_webViewFragment = 0x7f0900a1;
    /**
     * action_homeRecordingsFragment_to_recordingsPlayerFragment comes before
     * action_howToUseFragment_to_tutorialPlayFragment because their third letters after the
     * underscore compare 'm' with 'w'.
     */
    public static final int action_homeRecordingsFragment_to_recordingsPlayerFragment = 0x7f0900a2;
    public static final int action_howToUseFragment_to_tutorialPlayFragment = 0x7f0900a3;
    public static final int action_image = 0x7f0900a4;
    /**
     * The four action_localAccessNumberFragment_to_* names fill places 0xa5 to 0xa8. Within the
     * group, the order is set only by the text after "_to_": callService, localAccessNumberEdit,
     * permission and settings start with c, l, p and s.
     */
    public static final int action_localAccessNumberFragment_to_callServiceActivationFragment = 0x7f0900a5;
    public static final int action_localAccessNumberFragment_to_localAccessNumberEditDialog = 0x7f0900a6;
    public static final int action_localAccessNumberFragment_to_permissionFragment = 0x7f0900a7;
    public static final int action_localAccessNumberFragment_to_settingsFragment = 0x7f0900a8;
    /**
     * action_menu_divider and action_menu_presenter come before the action_mode_* names, because
     * "menu" and "mode" differ at their second letters, 'e' and 'o'.
     */
    public static final int action_menu_divider = 0x7f0900a9;
    public static final int action_menu_presenter = 0x7f0900aa;
    public static final int action_mode_bar = 0x7f0900ab;
    public static final int action_mode_bar_stub = 0x7f0900ac;
    public static final int action_mode_close_button = 0x7f0900ad;
    public static final int action_paywallFragment_to_localAccessNumberFragment = 0x7f0900ae;
    public static final int action_permissionFragment_to_whyDoWeNeedYourContactsFragment = 0x7f0900af;
    public static final int action_recordDialogFragment_to_recordingTutorialDialog = 0x7f0900b0;
    public static final int action_recordingsPlayerFragment_to_recordingShareFragment = 0x7f0900b1;
    public static final int action_reviewDialog_to_reviewChooserDialog = 0x7f0900b2;
    public static final int action_settingsFragment_to_accountFragment = 0x7f0900b3;
    public static final int action_settingsFragment_to_howToUseFragment = 0x7f0900b4;
    public static final int action_settingsFragment_to_phoneRecordingLawDialog = 0x7f0900b5;
    public static final int action_settingsFragment_to_supportFragment = 0x7f0900b6;
    public static final int action_settingsFragment_to_transcriptionLanguageFragment = 0x7f0900b7;
    public static final int action_smsTryAgainFragment_to_verificationCodeFragment = 0x7f0900b8;
    public static final int action_splashFragment_to_consentFragment = 0x7f0900b9;
    public static final int action_text = 0x7f0900ba;
    /**
     * The two action_verificationCodeFragment_to_* names take 0xbb and 0xbc. The one ending in
     * paywallFragment comes first because 'p' is lower than 's'.
     */
    public static final int action_verificationCodeFragment_to_paywallFragment = 0x7f0900bb;
    public static final int action_verificationCodeFragment_to_smsTryAgainFragment = 0x7f0900bc;
    /**
     * actions, at place 0xbd, comes after every action_ name even though it is shorter than most
     * of them. "action_" is not a prefix of "actions", and the deciding characters 's' (0x73) and
     * '_' (0x5F) put the underscore names first.
     */
    public static final int actions = 0x7f0900bd;
    public static final int activationProgressBar = 0x7f0900be;
    public static final int activity_chooser_view_content = 0x7f0900bf;
    /**
     * activity_request and the fourteen names that begin with activity_request_ fill places 0xc0
     * to 0xce, fifteen in all. The bare name is first by the prefix rule, and
     * activity_request_toolbar precedes its four longer forms the same way.
     */
    public static final int activity_request = 0x7f0900c0;
    public static final int activity_request_appbar = 0x7f0900c1;
    public static final int activity_request_compat_toolbar_shadow = 0x7f0900c2;
    public static final int activity_request_conversation = 0x7f0900c3;
    public static final int activity_request_conversation_disabled = 0x7f0900c4;
    public static final int activity_request_loading = 0x7f0900c5;
    public static final int activity_request_message_composer = 0x7f0900c6;
    public static final int activity_request_progressbar = 0x7f0900c7;
    public static final int activity_request_recycler_view = 0x7f0900c8;
    public static final int activity_request_root = 0x7f0900c9;
    public static final int activity_request_toolbar = 0x7f0900ca;
    public static final int activity_request_toolbar_avatar_holder = 0x7f0900cb;
    public static final int activity_request_toolbar_container = 0x7f0900cc;
    public static final int activity_request_toolbar_custom_sub_title = 0x7f0900cd;
    public static final int activity_request_toolbar_custom_title = 0x7f0900ce;
    /**
     * adaSupportFragment, at place 0xcf, precedes ada_chat_frame at 0xd0, because the capital 'S'
     * (0x53) is lower than '_' (0x5F). Mixed-case names therefore sort ahead of underscore names
     * that share the same start.
     */
    public static final int adaSupportFragment = 0x7f0900cf;
    public static final int ada_chat_frame = 0x7f0900d0;
    public static final int ada_dismiss_button = 0x7f0900d1;
    public static final int ada_view = 0x7f0900d2;
    public static final int add = 0x7f0900d3;
    public static final int adjust_height = 0x7f0900d4;
    public static final int adjust_width = 0x7f0900d5;
    public static final int alertTitle = 0x7f0900d6;
    public static final int all = 0x7f0900d7;
    public static final int always = 0x7f0900d8;
    public static final int appBar = 0x7f0900d9;
    /**
     * The two article_attachment_row_* names differ only in "filename" against "filesize". At the
     * fifth letter, 'n' is lower than 's', so they take 0xda then 0xdb.
     */
    public static final int article_attachment_row_filename_text = 0x7f0900da;
    public static final int article_attachment_row_filesize_text = 0x7f0900db;
    public static final int article_title = 0x7f0900dc;
    public static final int article_voting_container = 0x7f0900dd;
    public static final int async = 0x7f0900de;
    public static final int attachments_indicator_bottom_border = 0x7f0900df;
    public static final int attachments_indicator_counter = 0x7f0900e0;
    public static final int attachments_indicator_icon = 0x7f0900e1;
    public static final int authorizationFragment = 0x7f0900e2;
    public static final int auto = 0x7f0900e3;
    public static final int automatic = 0x7f0900e4;
    public static final int barrier = 0x7f0900e5;
    public static final int beginning = 0x7f0900e6;
    /**
     * The six belvedere_ names fill places 0xe7 to 0xec. The dialog ones come before the fam_item
     * ones, which come before the selectable one, following d, f and s.
     */
    public static final int belvedere_dialog_listview = 0x7f0900e7;
    public static final int belvedere_dialog_row_image = 0x7f0900e8;
    public static final int belvedere_dialog_row_text = 0x7f0900e9;
    public static final int belvedere_fam_item_documents = 0x7f0900ea;
    public static final int belvedere_fam_item_google_photos = 0x7f0900eb;
    public static final int belvedere_selectable_view_checkbox = 0x7f0900ec;
    public static final int blocking = 0x7f0900ed;
    public static final int bloombergPaywallRootView = 0x7f0900ee;
    public static final int bottom = 0x7f0900ef;
    public static final int bottom_menu_record = 0x7f0900f0;
    public static final int bottom_menu_recordings = 0x7f0900f1;
    public static final int bottom_menu_schedule = 0x7f0900f2;
    public static final int bottom_navigation = 0x7f0900f3;
    public static final int bottom_sheet = 0x7f0900f4;
    /**
     * The btn names run from place 0xf5 to 0x108, twenty constants. btnStartYourMembership (0x102)
     * and btnStartYourMembership2 (0x103) follow the prefix rule. buttonPanel at 0x109 comes after
     * the whole group because the second characters compare 't' with 'u'.
     */
    public static final int btnActivateCallService = 0x7f0900f5;
    public static final int btnContinue = 0x7f0900f6;
    public static final int btnDebugContinue = 0x7f0900f7;
    public static final int btnDeleteMeetingEvent = 0x7f0900f8;
    public static final int btnGoogleCalContinue = 0x7f0900f9;
    public static final int btnIConsent = 0x7f0900fa;
    public static final int btnIntermediateIWantToKnowMore = 0x7f0900fb;
    public static final int btnLtoContinue = 0x7f0900fc;
    public static final int btnPaywallContinue = 0x7f0900fd;
    public static final int btnPermissionRequestContinue = 0x7f0900fe;
    public static final int btnSendSmsAgain = 0x7f0900ff;
    public static final int btnShareAudioFile = 0x7f090100;
    public static final int btnSharePublicUrl = 0x7f090101;
    public static final int btnStartYourMembership = 0x7f090102;
    public static final int btnStartYourMembership2 = 0x7f090103;
    public static final int btnSwitchUrl = 0x7f090104;
    public static final int btnTranscribeYourRecording = 0x7f090105;
    public static final int btnUpdatePaymentDetails = 0x7f090106;
    public static final int btnVoiceRecord = 0x7f090107;
    public static final int btnWinbackPaywallContinue = 0x7f090108;
    public static final int buttonPanel = 0x7f090109;
    /**
     * calendarView (0x10a) precedes calendar_logout (0x10b) because 'V' is lower than '_'.
     * callAssistantSkipDialog (0x10c) follows both, because "cale" and "call" differ at 'e'
     * against 'l'.
     */
    public static final int calendarView = 0x7f09010a;
    public static final int calendar_logout = 0x7f09010b;
    public static final int callAssistantSkipDialog = 0x7f09010c;
    public static final int callServiceActivationFragment = 0x7f09010d;
    public static final int cancel_action = 0x7f09010e;
    public static final int cancel_button = 0x7f09010f;
    public static final int category_title = 0x7f090110;
    /**
     * The three cb names take 0x111 to 0x113. They follow category_title because "ca" is lower
     * than "cb".
     */
    public static final int cbAllowContacts = 0x7f090111;
    public static final int cbMonthly = 0x7f090112;
    public static final int cbYearly = 0x7f090113;
    /**
     * center is place 0x114, which is 2131296532 in decimal and 270 above the capitalized CENTER.
     * center_horizontal and center_vertical follow immediately by the prefix rule.
     */
    public static final int center = 0x7f090114;
    public static final int center_horizontal = 0x7f090115;
    public static final int center_vertical = 0x7f090116;
    public static final int chains = 0x7f090117;
    public static final int checkbox = 0x7f090118;
    public static final int checked = 0x7f090119;
    public static final int chip = 0x7f09011a;
    public static final int chip_group = 0x7f09011b;
    public static final int chronometer = 0x7f09011c;
    /**
     * The five cl names take 0x11d to 0x121. clear_text at 0x122 comes after all of them, because
     * the capital third letters of those names, such as 'S', are lower than the lower-case 'e'.
     */
    public static final int clDialerKeypad = 0x7f09011d;
    public static final int clHomeScreen = 0x7f09011e;
    public static final int clHomeScreenBottomMenu = 0x7f09011f;
    public static final int clPhoneScreen = 0x7f090120;
    public static final int clStatusBottomNavigation = 0x7f090121;
    public static final int clear_text = 0x7f090122;
    public static final int clip_horizontal = 0x7f090123;
    public static final int clip_vertical = 0x7f090124;
    public static final int close_button = 0x7f090125;
    public static final int collapseActionView = 0x7f090126;
    public static final int confirm_button = 0x7f090127;
    public static final int consentAnimation = 0x7f090128;
    public static final int consentFragment = 0x7f090129;
    public static final int contact_us_button = 0x7f09012a;
    public static final int container = 0x7f09012b;
    public static final int container_view = 0x7f09012c;
    public static final int content = 0x7f09012d;
    public static final int contentPanel = 0x7f09012e;
    public static final int coordinator = 0x7f09012f;
    public static final int countryCodeHolder = 0x7f090130;
    public static final int countryCodePicker = 0x7f090131;
    public static final int countryCodePickerContainer = 0x7f090132;
    public static final int crGraphicLayout = 0x7f090133;
    public static final int custom = 0x7f090134;
    public static final int customPanel = 0x7f090135;
    public static final int cut = 0x7f090136;
    public static final int dark = 0x7f090137;
    public static final int date_picker_actions = 0x7f090138;
    public static final int debugAuthorizationFragment = 0x7f090139;
    public static final int debugFragment = 0x7f09013a;
    public static final int decor_content_parent = 0x7f09013b;
    public static final int default_activity_button = 0x7f09013c;
    public static final int design_bottom_sheet = 0x7f09013d;
    public static final int design_menu_item_action_area = 0x7f09013e;
    public static final int design_menu_item_action_area_stub = 0x7f09013f;
    public static final int design_menu_item_text = 0x7f090140;
    public static final int design_navigation_view = 0x7f090141;
    public static final int dialog_button = 0x7f090142;
    public static final int dimensions = 0x7f090143;
    public static final int direct = 0x7f090144;
    public static final int disableHome = 0x7f090145;
    public static final int dismiss_area = 0x7f090146;
    public static final int downvote_button = 0x7f090147;
    public static final int downvote_button_frame = 0x7f090148;
    public static final int dropdown_menu = 0x7f090149;
    /**
     * editText_search (0x14a) precedes edit_query (0x14b), since 'T' is lower than '_'.
     */
    public static final int editText_search = 0x7f09014a;
    public static final int edit_query = 0x7f09014b;
    public static final int end = 0x7f09014c;
    public static final int end_padder = 0x7f09014d;
    public static final int enterAlways = 0x7f09014e;
    public static final int enterAlwaysCollapsed = 0x7f09014f;
    /**
     * The six et names take 0x150 to 0x155. exitUntilCollapsed at 0x156 follows them, because the
     * second characters compare 't' with 'x'.
     */
    public static final int etDebugPassword = 0x7f090150;
    public static final int etFeedback = 0x7f090151;
    public static final int etLocalAccessNumber = 0x7f090152;
    public static final int etRecordingRename = 0x7f090153;
    public static final int etTranscriptionContentLeft = 0x7f090154;
    public static final int etTranscriptionContentRight = 0x7f090155;
    public static final int exitUntilCollapsed = 0x7f090156;
    /**
     * The exo_ names take places 0x157 to 0x168, eighteen constants, ordered letter by letter
     * after the underscore. For example, exo_pause, exo_play, exo_position, exo_prev and
     * exo_progress run 0x15f to 0x163 because 'a' < 'l' < 'o' < 're' < 'ro'.
     */
    public static final int exo_artwork = 0x7f090157;
    public static final int exo_content_frame = 0x7f090158;
    public static final int exo_controller = 0x7f090159;
    public static final int exo_controller_placeholder = 0x7f09015a;
    public static final int exo_duration = 0x7f09015b;
    public static final int exo_ffwd = 0x7f09015c;
    public static final int exo_next = 0x7f09015d;
    public static final int exo_overlay = 0x7f09015e;
    public static final int exo_pause = 0x7f09015f;
    public static final int exo_play = 0x7f090160;
    public static final int exo_position = 0x7f090161;
    public static final int exo_prev = 0x7f090162;
    public static final int exo_progress = 0x7f090163;
    public static final int exo_repeat_toggle = 0x7f090164;
    public static final int exo_rew = 0x7f090165;
    public static final int exo_shuffle = 0x7f090166;
    public static final int exo_shutter = 0x7f090167;
    public static final int exo_subtitles = 0x7f090168;
    /**
     * expand_activities_button (0x169) comes after the exo_ group because 'o' is lower than 'p'.
     * It precedes expanded_menu (0x16a) because '_' is lower than 'e'.
     */
    public static final int expand_activities_button = 0x7f090169;
    public static final int expanded_menu = 0x7f09016a;
    public static final int fade = 0x7f09016b;
    public static final int fastscroll = 0x7f09016c;
    public static final int file_picker_btn = 0x7f09016d;
    /**
     * fill (0x16e), fill_horizontal and fill_vertical come before filled (0x171). The underscore
     * (0x5F) is lower than 'e' (0x65), so both underscore names sort between the bare word and its
     * longer form.
     */
    public static final int fill = 0x7f09016e;
    public static final int fill_horizontal = 0x7f09016f;
    public static final int fill_vertical = 0x7f090170;
    public static final int filled = 0x7f090171;
    public static final int filter_chip = 0x7f090172;
    public static final int fit = 0x7f090173;
    public static final int fitToContents = 0x7f090174;
    public static final int fixed = 0x7f090175;
    public static final int fixed_height = 0x7f090176;
    public static final int fixed_width = 0x7f090177;
    public static final int floating_action_menu = 0x7f090178;
    public static final int floating_action_menu_fab = 0x7f090179;
    public static final int forever = 0x7f09017a;
    /**
     * frWaveFormSeekBarContainer (0x17b) precedes fragment_container (0x17c) because the capital
     * 'W' is lower than the lower-case 'a'.
     */
    public static final int frWaveFormSeekBarContainer = 0x7f09017b;
    public static final int fragment_container = 0x7f09017c;
    public static final int fragment_container_view_tag = 0x7f09017d;
    public static final int fragment_help_menu_contact = 0x7f09017e;
    public static final int fragment_help_menu_search = 0x7f09017f;
    public static final int ghost_view = 0x7f090180;
    public static final int ghost_view_holder = 0x7f090181;
    public static final int gone = 0x7f090182;
    public static final int googleCalIntegrationFragment = 0x7f090183;
    public static final int gracePeriodClose = 0x7f090184;
    public static final int gracePeriodFragment = 0x7f090185;
    /**
     * group_divider (0x186) precedes groups (0x187) because '_' is lower than 's'.
     */
    public static final int group_divider = 0x7f090186;
    public static final int groups = 0x7f090187;
    public static final int guideline = 0x7f090188;
    public static final int guidelineMiddle = 0x7f090189;
    public static final int hardware = 0x7f09018a;
    public static final int help_center_article_list = 0x7f09018b;
    public static final int help_section_action_button = 0x7f09018c;
    public static final int help_section_loading_progress = 0x7f09018d;
    public static final int hideable = 0x7f09018e;
    public static final int home = 0x7f09018f;
    public static final int homeAsUp = 0x7f090190;
    public static final int homeRecordingsFragment = 0x7f090191;
    public static final int horizontalGuideline = 0x7f090192;
    public static final int howToUseFragment = 0x7f090193;
    public static final int icon = 0x7f090194;
    public static final int icon_group = 0x7f090195;
    public static final int icon_only = 0x7f090196;
    public static final int ifRoom = 0x7f090197;
    /**
     * The im names with a capital third letter fill places 0x198 to 0x1d7, sixty-four constants.
     * image at 0x1d8 comes after the last of them, imWidgetRecordingAction, because 'W' is lower
     * than 'a'.
     */
    public static final int imAdd = 0x7f090198;
    public static final int imAnswerCall = 0x7f090199;
    public static final int imBanner = 0x7f09019a;
    public static final int imBluetooth = 0x7f09019b;
    public static final int imCall = 0x7f09019c;
    public static final int imCallType = 0x7f09019d;
    public static final int imCheck = 0x7f09019e;
    public static final int imClose = 0x7f09019f;
    public static final int imCountry = 0x7f0901a0;
    public static final int imDecline = 0x7f0901a1;
    public static final int imDialerKeypadCall = 0x7f0901a2;
    public static final int imGoogleCalClose = 0x7f0901a3;
    public static final int imHeart = 0x7f0901a4;
    /**
     * imIcon1 through imIcon8 are single-digit and adjacent, so imIconN equals 0x7f0901a4 + N for
     * N from 1 to 8. For example, imIcon3 is 0x7f0901a7. This shortcut holds only because no
     * two-digit suffix shares the prefix.
     */
    public static final int imIcon1 = 0x7f0901a5;
    public static final int imIcon2 = 0x7f0901a6;
    public static final int imIcon3 = 0x7f0901a7;
    public static final int imIcon4 = 0x7f0901a8;
    public static final int imIcon5 = 0x7f0901a9;
    public static final int imIcon6 = 0x7f0901aa;
    public static final int imIcon7 = 0x7f0901ab;
    public static final int imIcon8 = 0x7f0901ac;
    /**
     * imIncomingCallBack, imIncomingCallClose and imIncomingCalls take 0x1ad, 0x1ae and 0x1af,
     * ordered by 'B', 'C' and then the lower-case 's'.
     */
    public static final int imIncomingCallBack = 0x7f0901ad;
    public static final int imIncomingCallClose = 0x7f0901ae;
    public static final int imIncomingCalls = 0x7f0901af;
    public static final int imIntermediateClose = 0x7f0901b0;
    public static final int imKeypad = 0x7f0901b1;
    public static final int imLineUnavailableBack = 0x7f0901b2;
    public static final int imLineUnavailableClose = 0x7f0901b3;
    public static final int imLocalAccessNumberEdit = 0x7f0901b4;
    public static final int imLock = 0x7f0901b5;
    public static final int imLogo = 0x7f0901b6;
    public static final int imMemoRecordingClose = 0x7f0901b7;
    public static final int imMerge = 0x7f0901b8;
    public static final int imMergeCall = 0x7f0901b9;
    public static final int imMute = 0x7f0901ba;
    public static final int imNext = 0x7f0901bb;
    public static final int imOutgoingCallBack = 0x7f0901bc;
    public static final int imOutgoingCallClose = 0x7f0901bd;
    public static final int imOutgoingCalls = 0x7f0901be;
    public static final int imPause = 0x7f0901bf;
    public static final int imPaymentFailed = 0x7f0901c0;
    public static final int imPaywallToggleGraphic = 0x7f0901c1;
    public static final int imPaywallTogglePhoneGraphic = 0x7f0901c2;
    public static final int imPinContinue = 0x7f0901c3;
    public static final int imPlay = 0x7f0901c4;
    public static final int imPlayerForward = 0x7f0901c5;
    public static final int imPlayerReplay = 0x7f0901c6;
    public static final int imRecordedCallBack = 0x7f0901c7;
    public static final int imRecordedCallClose = 0x7f0901c8;
    public static final int imRecordingChecked = 0x7f0901c9;
    public static final int imRecordingDelete = 0x7f0901ca;
    public static final int imRecordingNameEdit = 0x7f0901cb;
    public static final int imSpeaker = 0x7f0901cc;
    public static final int imStatusBack = 0x7f0901cd;
    public static final int imStatusHome = 0x7f0901ce;
    public static final int imStatusMenu = 0x7f0901cf;
    public static final int imTranscribeCallBack = 0x7f0901d0;
    public static final int imTranscribeCallClose = 0x7f0901d1;
    public static final int imTutorialCalendar = 0x7f0901d2;
    public static final int imTutorialRecord = 0x7f0901d3;
    public static final int imTutorialRecordings = 0x7f0901d4;
    public static final int imVoice = 0x7f0901d5;
    public static final int imWidgetClose = 0x7f0901d6;
    public static final int imWidgetRecordingAction = 0x7f0901d7;
    public static final int image = 0x7f0901d8;
    public static final int imageView_arrow = 0x7f0901d9;
    public static final int image_flag = 0x7f0901da;
    public static final int image_list = 0x7f0901db;
    public static final int image_stream_compat_shadow = 0x7f0901dc;
    public static final int image_stream_toolbar = 0x7f0901dd;
    public static final int image_stream_toolbar_container = 0x7f0901de;
    /**
     * img_clear_query (0x1df) follows the image names because "ima" is lower than "img". info
     * (0x1e1) follows img_dismiss because 'm' is lower than 'n'.
     */
    public static final int img_clear_query = 0x7f0901df;
    public static final int img_dismiss = 0x7f0901e0;
    public static final int info = 0x7f0901e1;
    public static final int inner_circle = 0x7f0901e2;
    public static final int input_box_attachments_indicator = 0x7f0901e3;
    public static final int input_box_input_text = 0x7f0901e4;
    public static final int input_box_send_btn = 0x7f0901e5;
    public static final int interactiveTutorialFragment = 0x7f0901e6;
    public static final int intermediateFragment = 0x7f0901e7;
    public static final int intermediateRootView = 0x7f0901e8;
    public static final int invisible = 0x7f0901e9;
    public static final int italic = 0x7f0901ea;
    public static final int item_touch_helper_previous_elevation = 0x7f0901eb;
    /**
     * The six iv names take 0x1ec to 0x1f1. They follow item_touch_helper_previous_elevation
     * because the second characters compare 't' with 'v'.
     */
    public static final int ivBlueBot = 0x7f0901ec;
    public static final int ivCallPhonePermission = 0x7f0901ed;
    public static final int ivContactsPermission = 0x7f0901ee;
    public static final int ivDrawOverlayPermission = 0x7f0901ef;
    public static final int ivGreenBot = 0x7f0901f0;
    public static final int ivManagerRolePermission = 0x7f0901f1;
    public static final int labeled = 0x7f0901f2;
    public static final int largeLabel = 0x7f0901f3;
    /**
     * left is place 0x1f4, which is 500, or 2131296756 in decimal.
     */
    public static final int left = 0x7f0901f4;
    public static final int light = 0x7f0901f5;
    public static final int line = 0x7f0901f6;
    /**
     * line (0x1f6), line1 (0x1f7) and line3 (0x1f8) come before linear_flag_border (0x1f9) because
     * the digit '3' is lower than the letter 'a'. No numbering is implied between line1 and line3
     * beyond their places.
     */
    public static final int line1 = 0x7f0901f7;
    public static final int line3 = 0x7f0901f8;
    public static final int linear_flag_border = 0x7f0901f9;
    public static final int linear_flag_holder = 0x7f0901fa;
    /**
     * listMode (0x1fb) precedes list_item (0x1fc), and the ten list_item_ names follow from 0x1fd
     * to 0x205.
     */
    public static final int listMode = 0x7f0901fb;
    public static final int list_item = 0x7f0901fc;
    public static final int list_item_file_container = 0x7f0901fd;
    public static final int list_item_file_holder = 0x7f0901fe;
    public static final int list_item_file_icon = 0x7f0901ff;
    public static final int list_item_file_label = 0x7f090200;
    public static final int list_item_file_title = 0x7f090201;
    public static final int list_item_image = 0x7f090202;
    public static final int list_item_selectable = 0x7f090203;
    public static final int list_item_static_click_area = 0x7f090204;
    public static final int list_item_static_image = 0x7f090205;
    /**
     * The ll names run from place 0x206 to 0x23e, fifty-seven constants. llrecordIncomingCalls
     * (0x23d) and llrecordOutgoingCalls (0x23e) come after llYearlyPrice (0x23c) because their
     * lower-case third letter 'r' is higher than every capital.
     */
    public static final int llAccessContacts = 0x7f090206;
    public static final int llAccessNumber = 0x7f090207;
    public static final int llAccount = 0x7f090208;
    public static final int llAccountCreate = 0x7f090209;
    public static final int llAllowNotifications = 0x7f09020a;
    public static final int llCheckYourSMS = 0x7f09020b;
    public static final int llCreateContact = 0x7f09020c;
    public static final int llDialer = 0x7f09020d;
    public static final int llDialerKeypadToolbar = 0x7f09020e;
    public static final int llDiscountHolder = 0x7f09020f;
    public static final int llDiscountPrice = 0x7f090210;
    public static final int llEditRoot = 0x7f090211;
    public static final int llHeader = 0x7f090212;
    public static final int llHomeScreenTab = 0x7f090213;
    public static final int llHomeScreenToolbar = 0x7f090214;
    public static final int llHowToRecordCalls = 0x7f090215;
    public static final int llItsGreat = 0x7f090216;
    public static final int llItsNotOkay = 0x7f090217;
    public static final int llItsOkay = 0x7f090218;
    public static final int llLearnHowToUse = 0x7f090219;
    public static final int llLogo = 0x7f09021a;
    public static final int llLogout = 0x7f09021b;
    public static final int llMain = 0x7f09021c;
    public static final int llMenuRight = 0x7f09021d;
    public static final int llMonthly = 0x7f09021e;
    public static final int llNotNow = 0x7f09021f;
    public static final int llOfCourse = 0x7f090220;
    public static final int llOffer = 0x7f090221;
    public static final int llPhoneRecordingLaw = 0x7f090222;
    public static final int llPhoneVerify = 0x7f090223;
    public static final int llPlaceUnsolicited = 0x7f090224;
    public static final int llPlanContainer = 0x7f090225;
    /**
     * llPlanFeature (0x226) comes first by the prefix rule, and llPlanFeatureNContainer for N from
     * 1 to 4 equals 0x7f090226 + N. For example, llPlanFeature3Container is 0x7f090229.
     */
    public static final int llPlanFeature = 0x7f090226;
    public static final int llPlanFeature1Container = 0x7f090227;
    public static final int llPlanFeature2Container = 0x7f090228;
    public static final int llPlanFeature3Container = 0x7f090229;
    public static final int llPlanFeature4Container = 0x7f09022a;
    /**
     * llPlanTrial (0x22b) precedes llPlans (0x22c) because the capital 'T' is lower than the
     * lower-case 's'.
     */
    public static final int llPlanTrial = 0x7f09022b;
    public static final int llPlans = 0x7f09022c;
    public static final int llRoot = 0x7f09022d;
    public static final int llRootView = 0x7f09022e;
    public static final int llSaveRoot = 0x7f09022f;
    public static final int llSellContact = 0x7f090230;
    public static final int llShareContact = 0x7f090231;
    public static final int llSubscribeYearly = 0x7f090232;
    public static final int llSubscriptionPlanAndPrice = 0x7f090233;
    public static final int llSupport = 0x7f090234;
    public static final int llTitle = 0x7f090235;
    public static final int llTitleContainer = 0x7f090236;
    public static final int llToggleFeatures = 0x7f090237;
    public static final int llTranscriptionLanguage = 0x7f090238;
    public static final int llUploadContacts = 0x7f090239;
    public static final int llVerifyYourPhoneNumber = 0x7f09023a;
    public static final int llYearly = 0x7f09023b;
    public static final int llYearlyPrice = 0x7f09023c;
    public static final int llrecordIncomingCalls = 0x7f09023d;
    public static final int llrecordOutgoingCalls = 0x7f09023e;
    /**
     * loadingProgressbar (0x23f) precedes loading_view (0x240) because 'P' is lower than '_'.
     */
    public static final int loadingProgressbar = 0x7f09023f;
    public static final int loading_view = 0x7f090240;
    public static final int localAccessNumberEditDialog = 0x7f090241;
    public static final int localAccessNumberFragment = 0x7f090242;
    public static final int lottie_layer_name = 0x7f090243;
    public static final int main_nav_graph = 0x7f090244;
    public static final int masked = 0x7f090245;
    public static final int media_actions = 0x7f090246;
    public static final int meetingEventDetailsFragment = 0x7f090247;
    public static final int meetingEventSave = 0x7f090248;
    public static final int memoRecordingDialogFragment = 0x7f090249;
    public static final int message = 0x7f09024a;
    public static final int message_composer_attachments_indicator = 0x7f09024b;
    public static final int message_composer_input_text = 0x7f09024c;
    public static final int message_composer_send_btn = 0x7f09024d;
    public static final int middle = 0x7f09024e;
    public static final int mini = 0x7f09024f;
    public static final int month_grid = 0x7f090250;
    public static final int month_navigation_bar = 0x7f090251;
    public static final int month_navigation_fragment_toggle = 0x7f090252;
    public static final int month_navigation_next = 0x7f090253;
    public static final int month_navigation_previous = 0x7f090254;
    public static final int month_title = 0x7f090255;
    /**
     * The mtrl_ names take places 0x256 to 0x269, twenty constants. They sit after month_title and
     * before multiply because "mo" < "mt" < "mu".
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f090256;
    public static final int mtrl_calendar_days_of_week = 0x7f090257;
    public static final int mtrl_calendar_frame = 0x7f090258;
    public static final int mtrl_calendar_main_pane = 0x7f090259;
    public static final int mtrl_calendar_months = 0x7f09025a;
    public static final int mtrl_calendar_selection_frame = 0x7f09025b;
    public static final int mtrl_calendar_text_input_frame = 0x7f09025c;
    public static final int mtrl_calendar_year_selector_frame = 0x7f09025d;
    public static final int mtrl_card_checked_layer_id = 0x7f09025e;
    public static final int mtrl_child_content_container = 0x7f09025f;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090260;
    public static final int mtrl_picker_fullscreen = 0x7f090261;
    public static final int mtrl_picker_header = 0x7f090262;
    public static final int mtrl_picker_header_selection_text = 0x7f090263;
    public static final int mtrl_picker_header_title_and_selection = 0x7f090264;
    public static final int mtrl_picker_header_toggle = 0x7f090265;
    public static final int mtrl_picker_text_input_date = 0x7f090266;
    public static final int mtrl_picker_text_input_range_end = 0x7f090267;
    public static final int mtrl_picker_text_input_range_start = 0x7f090268;
    public static final int mtrl_picker_title_text = 0x7f090269;
    public static final int multiply = 0x7f09026a;
    /**
     * navHostFragment (0x26b), nav_controller_view_tag (0x26c), nav_host_fragment_container
     * (0x26d) and navigation_header_container (0x26e) show the full order at one position: capital
     * 'H', then '_', then lower-case 'i'.
     */
    public static final int navHostFragment = 0x7f09026b;
    public static final int nav_controller_view_tag = 0x7f09026c;
    public static final int nav_host_fragment_container = 0x7f09026d;
    public static final int navigation_header_container = 0x7f09026e;
    public static final int never = 0x7f09026f;
    public static final int noScroll = 0x7f090270;
    public static final int none = 0x7f090271;
    public static final int normal = 0x7f090272;
    public static final int notification_background = 0x7f090273;
    public static final int notification_main_column = 0x7f090274;
    public static final int notification_main_column_container = 0x7f090275;
    public static final int off = 0x7f090276;
    public static final int on = 0x7f090277;
    public static final int one = 0x7f090278;
    public static final int outline = 0x7f090279;
    public static final int packed = 0x7f09027a;
    public static final int padding = 0x7f09027b;
    public static final int parallax = 0x7f09027c;
    /**
     * parent (0x27d), parentPanel (0x27e) and parent_matrix (0x27f) follow the same three-way
     * order: the bare word first, then the capital letter, then the underscore.
     */
    public static final int parent = 0x7f09027d;
    public static final int parentPanel = 0x7f09027e;
    public static final int parent_matrix = 0x7f09027f;
    public static final int password_toggle = 0x7f090280;
    public static final int paywallBloombergFragment = 0x7f090281;
    public static final int paywallFragment = 0x7f090282;
    public static final int paywallInfoFragment = 0x7f090283;
    public static final int paywallLtoAccountHoldFragment = 0x7f090284;
    public static final int paywallLtoBlueBannerFragment = 0x7f090285;
    public static final int paywallLtoBlueBotFragment = 0x7f090286;
    /**
     * The paywallLto names take 0x284 to 0x28a, ending with paywallLtoRootView. paywallRootView
     * follows at 0x28b because 'L' is lower than 'R'.
     */
    public static final int paywallLtoFragment = 0x7f090287;
    public static final int paywallLtoGreenBotFragment = 0x7f090288;
    public static final int paywallLtoRedBannerFragment = 0x7f090289;
    public static final int paywallLtoRootView = 0x7f09028a;
    public static final int paywallRootView = 0x7f09028b;
    public static final int paywallToggleBPFragment = 0x7f09028c;
    public static final int paywallToggleFragment = 0x7f09028d;
    public static final int paywallToggleTrialFragment = 0x7f09028e;
    public static final int paywallWinbackFragment = 0x7f09028f;
    /**
     * The ten pb names take 0x290 to 0x299. The first, 0x7f090290, is 2131296912 in decimal.
     */
    public static final int pbCallRecording = 0x7f090290;
    public static final int pbLocalAccessNumber = 0x7f090291;
    public static final int pbMeetingEventUpdate = 0x7f090292;
    public static final int pbMeetingEvents = 0x7f090293;
    public static final int pbPPUpdate = 0x7f090294;
    public static final int pbRecordingsLimit = 0x7f090295;
    public static final int pbSendFeedback = 0x7f090296;
    public static final int pbShareRecording = 0x7f090297;
    public static final int pbTranscription = 0x7f090298;
    public static final int pbVerification = 0x7f090299;
    public static final int peekHeight = 0x7f09029a;
    public static final int percent = 0x7f09029b;
    public static final int permissionFragment = 0x7f09029c;
    public static final int phoneInputContainer = 0x7f09029d;
    public static final int phoneNumberEditText = 0x7f09029e;
    public static final int phoneRecordingLawDialog = 0x7f09029f;
    public static final int pin = 0x7f0902a0;
    public static final int pinView = 0x7f0902a1;
    public static final int preferenceDivider = 0x7f0902a2;
    public static final int progressBar = 0x7f0902a3;
    public static final int progress_circular = 0x7f0902a4;
    public static final int progress_horizontal = 0x7f0902a5;
    public static final int purchaseProgressBar = 0x7f0902a6;
    public static final int radio = 0x7f0902a7;
    /**
     * The five rec names with a capital fourth letter take 0x2a8 to 0x2ac. recordDialogFragment
     * (0x2ad) follows because 'T' is lower than 'o', and recordVisualiser (0x2ae) precedes
     * recordingDeleteDialog (0x2af) because 'V' is lower than 'i'.
     */
    public static final int recLocalAccessNumber = 0x7f0902a8;
    public static final int recMeetingEvent = 0x7f0902a9;
    public static final int recRecordings = 0x7f0902aa;
    public static final int recTranscription = 0x7f0902ab;
    public static final int recTranscriptionLanguage = 0x7f0902ac;
    public static final int recordDialogFragment = 0x7f0902ad;
    public static final int recordVisualiser = 0x7f0902ae;
    public static final int recordingDeleteDialog = 0x7f0902af;
    public static final int recordingRenameDialog = 0x7f0902b0;
    public static final int recordingShareFragment = 0x7f0902b1;
    public static final int recordingTutorialDialog = 0x7f0902b2;
    public static final int recordingsPlayerFragment = 0x7f0902b3;
    public static final int rectangle = 0x7f0902b4;
    public static final int recycler_countryDialog = 0x7f0902b5;
    /**
     * The request_ names run from place 0x2b6 to 0x2fc, seventy-one constants, which is the
     * largest group sharing one underscore prefix. The last one, 0x7f0902fc, is 2131297020 in
     * decimal.
     */
    public static final int request_actionview_attachment_count = 0x7f0902b6;
    public static final int request_actionview_badge_container = 0x7f0902b7;
    public static final int request_actionview_compat_shadow = 0x7f0902b8;
    public static final int request_agent_attachment_card = 0x7f0902b9;
    public static final int request_agent_attachment_generic_agent_name = 0x7f0902ba;
    public static final int request_agent_attachment_generic_container = 0x7f0902bb;
    public static final int request_agent_attachment_generic_icon = 0x7f0902bc;
    public static final int request_agent_attachment_generic_name = 0x7f0902bd;
    public static final int request_agent_attachment_generic_type = 0x7f0902be;
    public static final int request_agent_attachment_name = 0x7f0902bf;
    public static final int request_agent_message_attachment_image = 0x7f0902c0;
    public static final int request_agent_message_bubble = 0x7f0902c1;
    public static final int request_agent_message_container = 0x7f0902c2;
    public static final int request_agent_message_text = 0x7f0902c3;
    public static final int request_agent_name = 0x7f0902c4;
    public static final int request_attachment_carousel = 0x7f0902c5;
    public static final int request_attachment_carousel_file_app_name = 0x7f0902c6;
    public static final int request_attachment_carousel_file_icon = 0x7f0902c7;
    public static final int request_attachment_carousel_file_title = 0x7f0902c8;
    public static final int request_attachment_carousel_image = 0x7f0902c9;
    public static final int request_attachment_carousel_remove = 0x7f0902ca;
    public static final int request_attachment_file_carousel_container = 0x7f0902cb;
    public static final int request_attachment_image_carousel_container = 0x7f0902cc;
    public static final int request_conversations_disabled_menu_ic_add_attachments = 0x7f0902cd;
    public static final int request_conversations_disabled_menu_ic_send = 0x7f0902ce;
    public static final int request_conversations_disabled_scrollview = 0x7f0902cf;
    public static final int request_date_message_text = 0x7f0902d0;
    public static final int request_dialog_retry_delete = 0x7f0902d1;
    /**
     * request_dialog_retry_delete (0x2d1) precedes request_dialog_retry_retry (0x2d2) because the
     * letter after the last underscore is 'd' against 'r'.
     */
    public static final int request_dialog_retry_retry = 0x7f0902d2;
    public static final int request_email_field = 0x7f0902d3;
    public static final int request_email_layout = 0x7f0902d4;
    public static final int request_input_container = 0x7f0902d5;
    public static final int request_list_compat_shadow = 0x7f0902d6;
    public static final int request_list_coordinator_layout = 0x7f0902d7;
    public static final int request_list_create_new_ticket_fab = 0x7f0902d8;
    public static final int request_list_description_empty = 0x7f0902d9;
    public static final int request_list_empty_start_conversation = 0x7f0902da;
    public static final int request_list_item_avatar = 0x7f0902db;
    public static final int request_list_item_body = 0x7f0902dc;
    public static final int request_list_item_status = 0x7f0902dd;
    public static final int request_list_item_subject = 0x7f0902de;
    public static final int request_list_item_time = 0x7f0902df;
    public static final int request_list_item_user = 0x7f0902e0;
    public static final int request_list_progressBar = 0x7f0902e1;
    public static final int request_list_recycler = 0x7f0902e2;
    public static final int request_list_scene_root = 0x7f0902e3;
    public static final int request_list_scrollview = 0x7f0902e4;
    public static final int request_list_swipe_refresh_layout = 0x7f0902e5;
    public static final int request_list_swipe_refresh_layout_empty = 0x7f0902e6;
    public static final int request_list_toolbar = 0x7f0902e7;
    public static final int request_list_view = 0x7f0902e8;
    public static final int request_list_zendesk_logo = 0x7f0902e9;
    public static final int request_list_zendesk_logo_empty = 0x7f0902ea;
    public static final int request_message_field = 0x7f0902eb;
    public static final int request_message_layout = 0x7f0902ec;
    public static final int request_name_field = 0x7f0902ed;
    public static final int request_name_layout = 0x7f0902ee;
    public static final int request_system_message_text = 0x7f0902ef;
    public static final int request_user_attachment_generic_container = 0x7f0902f0;
    public static final int request_user_attachment_generic_icon = 0x7f0902f1;
    public static final int request_user_attachment_generic_name = 0x7f0902f2;
    public static final int request_user_attachment_generic_status = 0x7f0902f3;
    public static final int request_user_attachment_generic_type = 0x7f0902f4;
    public static final int request_user_attachment_image_status = 0x7f0902f5;
    public static final int request_user_message_attachment_container = 0x7f0902f6;
    public static final int request_user_message_attachment_image = 0x7f0902f7;
    public static final int request_user_message_bubble = 0x7f0902f8;
    public static final int request_user_message_container = 0x7f0902f9;
    public static final int request_user_message_status = 0x7f0902fa;
    public static final int request_user_message_text = 0x7f0902fb;
    public static final int request_zendesk_logo = 0x7f0902fc;
    public static final int restart = 0x7f0902fd;
    public static final int reverse = 0x7f0902fe;
    public static final int reviewChooserDialog = 0x7f0902ff;
    public static final int reviewDialog = 0x7f090300;
    public static final int reviewFaqAnswerFragment = 0x7f090301;
    public static final int reviewFaqFragment = 0x7f090302;
    public static final int reviewFeedbackDialog = 0x7f090303;
    public static final int reviewFinishDialog = 0x7f090304;
    public static final int reviewNotNowDialog = 0x7f090305;
    public static final int reviewWriteDialog = 0x7f090306;
    /**
     * right is place 0x307, which is 775, or 2131297031 in decimal, and right_icon and right_side
     * follow by the prefix rule.
     */
    public static final int right = 0x7f090307;
    public static final int right_icon = 0x7f090308;
    public static final int right_side = 0x7f090309;
    /**
     * The five rl names with a capital third letter take 0x30a to 0x30e, and rl_holder follows at
     * 0x30f. The last capital one, rlRecordDialog, still has 'R' below '_'.
     */
    public static final int rlBannerHolder = 0x7f09030a;
    public static final int rlCallAssistantOverlay = 0x7f09030b;
    public static final int rlClickConsumer = 0x7f09030c;
    public static final int rlHeader = 0x7f09030d;
    public static final int rlRecordDialog = 0x7f09030e;
    public static final int rl_holder = 0x7f09030f;
    public static final int rl_query_holder = 0x7f090310;
    public static final int rl_title = 0x7f090311;
    public static final int rounded = 0x7f090312;
    public static final int save_non_transition_alpha = 0x7f090313;
    public static final int save_overlay_view = 0x7f090314;
    public static final int scale = 0x7f090315;
    public static final int scheduleFragment = 0x7f090316;
    public static final int screen = 0x7f090317;
    /**
     * scroll (0x318), scrollIndicatorDown, scrollIndicatorUp and scrollView (0x31b) come before
     * scrollable (0x31c), because every capital, 'V' included, is lower than 'a'.
     */
    public static final int scroll = 0x7f090318;
    public static final int scrollIndicatorDown = 0x7f090319;
    public static final int scrollIndicatorUp = 0x7f09031a;
    public static final int scrollView = 0x7f09031b;
    public static final int scrollable = 0x7f09031c;
    public static final int search_badge = 0x7f09031d;
    public static final int search_bar = 0x7f09031e;
    public static final int search_button = 0x7f09031f;
    public static final int search_close_btn = 0x7f090320;
    public static final int search_edit_frame = 0x7f090321;
    public static final int search_go_btn = 0x7f090322;
    public static final int search_mag_icon = 0x7f090323;
    public static final int search_plate = 0x7f090324;
    public static final int search_recording = 0x7f090325;
    public static final int search_src_text = 0x7f090326;
    public static final int search_voice_btn = 0x7f090327;
    public static final int section_group = 0x7f090328;
    public static final int section_title = 0x7f090329;
    public static final int select_dialog_listview = 0x7f09032a;
    public static final int selected = 0x7f09032b;
    public static final int settings = 0x7f09032c;
    public static final int settingsFragment = 0x7f09032d;
    public static final int share_recordings = 0x7f09032e;
    public static final int share_transcription = 0x7f09032f;
    public static final int shortcut = 0x7f090330;
    public static final int showCustom = 0x7f090331;
    public static final int showHome = 0x7f090332;
    public static final int showTitle = 0x7f090333;
    public static final int skipCollapsed = 0x7f090334;
    public static final int slide = 0x7f090335;
    public static final int smallLabel = 0x7f090336;
    public static final int smsTryAgainFragment = 0x7f090337;
    public static final int snackbar_action = 0x7f090338;
    public static final int snackbar_text = 0x7f090339;
    public static final int snap = 0x7f09033a;
    public static final int snapMargins = 0x7f09033b;
    public static final int software = 0x7f09033c;
    public static final int spacer = 0x7f09033d;
    public static final int splashFragment = 0x7f09033e;
    public static final int split_action_bar = 0x7f09033f;
    public static final int spread = 0x7f090340;
    public static final int spread_inside = 0x7f090341;
    public static final int src_atop = 0x7f090342;
    public static final int src_in = 0x7f090343;
    public static final int src_over = 0x7f090344;
    public static final int standard = 0x7f090345;
    public static final int start = 0x7f090346;
    public static final int status_bar_latest_event_content = 0x7f090347;
    public static final int stretch = 0x7f090348;
    public static final int submenuarrow = 0x7f090349;
    public static final int submit_area = 0x7f09034a;
    public static final int subtitle = 0x7f09034b;
    public static final int supportFragment = 0x7f09034c;
    public static final int support_compat_shadow = 0x7f09034d;
    public static final int support_toolbar = 0x7f09034e;
    public static final int surface_view = 0x7f09034f;
    public static final int svTranscription = 0x7f090350;
    public static final int swAllowNotifications = 0x7f090351;
    public static final int swCallService = 0x7f090352;
    /**
     * The five sw names take 0x351 to 0x355. They follow svTranscription because the second
     * characters compare 'v' with 'w'.
     */
    public static final int swRecord = 0x7f090353;
    public static final int swRecordingsContainer = 0x7f090354;
    public static final int swSelectSubscription = 0x7f090355;
    public static final int tabMode = 0x7f090356;
    public static final int tabs = 0x7f090357;
    public static final int tag_accessibility_actions = 0x7f090358;
    public static final int tag_accessibility_clickable_spans = 0x7f090359;
    public static final int tag_accessibility_heading = 0x7f09035a;
    public static final int tag_accessibility_pane_title = 0x7f09035b;
    public static final int tag_screen_reader_focusable = 0x7f09035c;
    public static final int tag_transition_group = 0x7f09035d;
    public static final int tag_unhandled_key_event_manager = 0x7f09035e;
    public static final int tag_unhandled_key_listeners = 0x7f09035f;
    public static final int test_checkbox_android_button_tint = 0x7f090360;
    public static final int test_checkbox_app_button_tint = 0x7f090361;
    /**
     * text (0x362) and text2 (0x363) come first; the textX names (capital X) run to 0x367;
     * textView_ to 0x36c; text_input_ to 0x36e; and textinput_ to 0x371. texture_view at 0x372
     * comes last because "texti" is lower than "textu".
     */
    public static final int text = 0x7f090362;
    public static final int text2 = 0x7f090363;
    public static final int textEnd = 0x7f090364;
    public static final int textSpacerNoButtons = 0x7f090365;
    public static final int textSpacerNoTitle = 0x7f090366;
    public static final int textStart = 0x7f090367;
    public static final int textView_code = 0x7f090368;
    public static final int textView_countryName = 0x7f090369;
    public static final int textView_noresult = 0x7f09036a;
    public static final int textView_selectedCountry = 0x7f09036b;
    public static final int textView_title = 0x7f09036c;
    public static final int text_input_end_icon = 0x7f09036d;
    public static final int text_input_start_icon = 0x7f09036e;
    public static final int textinput_counter = 0x7f09036f;
    public static final int textinput_error = 0x7f090370;
    public static final int textinput_helper_text = 0x7f090371;
    public static final int texture_view = 0x7f090372;
    /**
     * The three til names take 0x373 to 0x375.
     */
    public static final int tilMeetingEventAccessNumber = 0x7f090373;
    public static final int tilMeetingEventMeetingId = 0x7f090374;
    public static final int tilMeetingEventPassword = 0x7f090375;
    public static final int time = 0x7f090376;
    public static final int title = 0x7f090377;
    public static final int titleDividerNoCustom = 0x7f090378;
    public static final int title_template = 0x7f090379;
    public static final int title_view = 0x7f09037a;
    public static final int toolbar = 0x7f09037b;
    public static final int top = 0x7f09037c;
    public static final int topPanel = 0x7f09037d;
    public static final int touch_outside = 0x7f09037e;
    public static final int transcriptionFragment = 0x7f09037f;
    public static final int transcriptionLanguageFragment = 0x7f090380;
    public static final int transition_current_scene = 0x7f090381;
    public static final int transition_layout_save = 0x7f090382;
    public static final int transition_position = 0x7f090383;
    public static final int transition_scene_layoutid_cache = 0x7f090384;
    public static final int transition_transform = 0x7f090385;
    public static final int tutorialPlayFragment = 0x7f090386;
    /**
     * The tv names run from place 0x387 to 0x427, 161 constants, the largest group in the class.
     * The whole group sits between tutorialPlayFragment and the tw names.
     */
    public static final int tvAccessContactsMessage = 0x7f090387;
    public static final int tvAccessNumber = 0x7f090388;
    public static final int tvAccessNumberLocation = 0x7f090389;
    public static final int tvAccount = 0x7f09038a;
    public static final int tvAdaSupport = 0x7f09038b;
    public static final int tvAddDescription = 0x7f09038c;
    public static final int tvAllowNotificationMessage = 0x7f09038d;
    public static final int tvAppVersion = 0x7f09038e;
    public static final int tvAutomaticallyRenews = 0x7f09038f;
    public static final int tvBack = 0x7f090390;
    public static final int tvBlueBannerTitle = 0x7f090391;
    public static final int tvBlueBotTitle = 0x7f090392;
    public static final int tvBtDescription = 0x7f090393;
    public static final int tvBuildCode = 0x7f090394;
    public static final int tvCallAssistantMessage = 0x7f090395;
    public static final int tvCallAssistantSkipOk = 0x7f090396;
    public static final int tvCallAssistantSkipTitle = 0x7f090397;
    public static final int tvCallPhonePermission = 0x7f090398;
    public static final int tvCallPhonePermissionDescription = 0x7f090399;
    public static final int tvCallRecordingLineUnavailable = 0x7f09039a;
    public static final int tvCallType = 0x7f09039b;
    public static final int tvCancel = 0x7f09039c;
    public static final int tvCantAccessRecordedCalls = 0x7f09039d;
    public static final int tvCantTranscribeCalls = 0x7f09039e;
    public static final int tvContactsPermission = 0x7f09039f;
    public static final int tvContactsPermissionDescription = 0x7f0903a0;
    public static final int tvContinue = 0x7f0903a1;
    public static final int tvCountryNumber = 0x7f0903a2;
    public static final int tvCppa = 0x7f0903a3;
    public static final int tvDateCreated = 0x7f0903a4;
    public static final int tvDelete = 0x7f0903a5;
    public static final int tvDescription = 0x7f0903a6;
    /**
     * tvDialerKeypad0 through tvDialerKeypad9 are single digits, so tvDialerKeypadN equals
     * 0x7f0903a7 + N, and tvDialerKeypad7 is 0x7f0903ae. DialNumber, Hash and Star follow at 0x3b1
     * to 0x3b3 because every digit is lower than every letter.
     */
    public static final int tvDialerKeypad0 = 0x7f0903a7;
    public static final int tvDialerKeypad1 = 0x7f0903a8;
    public static final int tvDialerKeypad2 = 0x7f0903a9;
    public static final int tvDialerKeypad3 = 0x7f0903aa;
    public static final int tvDialerKeypad4 = 0x7f0903ab;
    public static final int tvDialerKeypad5 = 0x7f0903ac;
    public static final int tvDialerKeypad6 = 0x7f0903ad;
    public static final int tvDialerKeypad7 = 0x7f0903ae;
    public static final int tvDialerKeypad8 = 0x7f0903af;
    public static final int tvDialerKeypad9 = 0x7f0903b0;
    public static final int tvDialerKeypadDialNumber = 0x7f0903b1;
    public static final int tvDialerKeypadHash = 0x7f0903b2;
    public static final int tvDialerKeypadStar = 0x7f0903b3;
    public static final int tvDialerPhoneNumber = 0x7f0903b4;
    public static final int tvDisclamer = 0x7f0903b5;
    public static final int tvDiscountPercent = 0x7f0903b6;
    public static final int tvDiscountPrice = 0x7f0903b7;
    public static final int tvDrawOverlayPermission = 0x7f0903b8;
    public static final int tvDrawOverlayPermissionDescription = 0x7f0903b9;
    public static final int tvDurationLeft = 0x7f0903ba;
    public static final int tvDurationRight = 0x7f0903bb;
    public static final int tvEmptyMeetingEventsList = 0x7f0903bc;
    public static final int tvEndsIn = 0x7f0903bd;
    public static final int tvErrorMessage = 0x7f0903be;
    public static final int tvEventDetailsDateAndTime = 0x7f0903bf;
    public static final int tvEventDetailsTitle = 0x7f0903c0;
    public static final int tvFaq = 0x7f0903c1;
    public static final int tvFinish = 0x7f0903c2;
    public static final int tvForOneYear = 0x7f0903c3;
    public static final int tvFullPrice = 0x7f0903c4;
    public static final int tvGoogleCalMeeting = 0x7f0903c5;
    public static final int tvGoogleCalNotNow = 0x7f0903c6;
    public static final int tvGoogleCalRecord = 0x7f0903c7;
    public static final int tvGoogleCalZoom = 0x7f0903c8;
    public static final int tvGreenBotTitle = 0x7f0903c9;
    public static final int tvHowDoWeUseContacts = 0x7f0903ca;
    /**
     * tvIAgree, tvICertify, tvIConsent and tvIResolvedMyIssue (0x3cb to 0x3ce) come before
     * tvIfYouHaventGottenCode (0x3cf) because capitals sort below the lower-case 'f'.
     */
    public static final int tvIAgree = 0x7f0903cb;
    public static final int tvICertify = 0x7f0903cc;
    public static final int tvIConsent = 0x7f0903cd;
    public static final int tvIResolvedMyIssue = 0x7f0903ce;
    public static final int tvIfYouHaventGottenCode = 0x7f0903cf;
    public static final int tvInfo = 0x7f0903d0;
    public static final int tvIntermediateNotNow = 0x7f0903d1;
    public static final int tvKeypadDescription = 0x7f0903d2;
    public static final int tvLanguage = 0x7f0903d3;
    public static final int tvLearnHowToUseTitle = 0x7f0903d4;
    public static final int tvLimitedAccess = 0x7f0903d5;
    public static final int tvLocalAccessNumber = 0x7f0903d6;
    public static final int tvLocalAccessNumberDescription = 0x7f0903d7;
    public static final int tvLogout = 0x7f0903d8;
    public static final int tvManagerRolePermission = 0x7f0903d9;
    public static final int tvManagerRolePermissionDescription = 0x7f0903da;
    public static final int tvMeetingEventErrorText = 0x7f0903db;
    public static final int tvMeetingEventTime = 0x7f0903dc;
    public static final int tvMeetingEventTitle = 0x7f0903dd;
    public static final int tvMemoRecordingDuration = 0x7f0903de;
    public static final int tvMergeDescription = 0x7f0903df;
    public static final int tvMessage = 0x7f0903e0;
    public static final int tvMonthlyLtoPrice = 0x7f0903e1;
    public static final int tvMonthlyPremiumLabel = 0x7f0903e2;
    public static final int tvMonthlyPrice = 0x7f0903e3;
    public static final int tvMonthlyTrialLabel = 0x7f0903e4;
    public static final int tvNeedHelp = 0x7f0903e5;
    public static final int tvNoWorries = 0x7f0903e6;
    public static final int tvNotNow = 0x7f0903e7;
    /**
     * tvOK (0x3e8) and tvPP (0x3e9) are fully capitalized after the tv prefix. tvPP precedes
     * tvPauseDescription (0x3ea) because its second 'P' is lower than 'a'.
     */
    public static final int tvOK = 0x7f0903e8;
    public static final int tvPP = 0x7f0903e9;
    public static final int tvPauseDescription = 0x7f0903ea;
    public static final int tvPaymentDetails = 0x7f0903eb;
    public static final int tvPaymentFailed = 0x7f0903ec;
    public static final int tvPhoneNumber = 0x7f0903ed;
    public static final int tvPhoneRecordingLaw = 0x7f0903ee;
    /**
     * tvPlanFeatureNLabel for N from 1 to 4 equals 0x7f0903ee + N. For example,
     * tvPlanFeature2Label is 0x7f0903f0.
     */
    public static final int tvPlanFeature1Label = 0x7f0903ef;
    public static final int tvPlanFeature2Label = 0x7f0903f0;
    public static final int tvPlanFeature3Label = 0x7f0903f1;
    public static final int tvPlanFeature4Label = 0x7f0903f2;
    public static final int tvPlayerSpeed = 0x7f0903f3;
    public static final int tvPlayerStartTime = 0x7f0903f4;
    public static final int tvPlayerTotalTime = 0x7f0903f5;
    public static final int tvPleaseSubscribe = 0x7f0903f6;
    public static final int tvProgressTitle = 0x7f0903f7;
    public static final int tvRecord = 0x7f0903f8;
    public static final int tvRecordingDate = 0x7f0903f9;
    public static final int tvRecordingDeleteTitle = 0x7f0903fa;
    public static final int tvRecordingLetterCount = 0x7f0903fb;
    public static final int tvRecordingName = 0x7f0903fc;
    public static final int tvRecordingRenameTitle = 0x7f0903fd;
    public static final int tvRecordingTitle = 0x7f0903fe;
    public static final int tvRecordingTranscribed = 0x7f0903ff;
    public static final int tvRecordingTutorialTitle = 0x7f090400;
    public static final int tvRecurringBilling = 0x7f090401;
    public static final int tvRedBannerTitle = 0x7f090402;
    public static final int tvResendTimer = 0x7f090403;
    public static final int tvRestore = 0x7f090404;
    public static final int tvSave = 0x7f090405;
    public static final int tvSendFeedback = 0x7f090406;
    public static final int tvSomethingWentWrong = 0x7f090407;
    public static final int tvSpeakerDescription = 0x7f090408;
    public static final int tvSpeakerLeft = 0x7f090409;
    public static final int tvSpeakerRight = 0x7f09040a;
    public static final int tvStartRecording = 0x7f09040b;
    public static final int tvStatus = 0x7f09040c;
    public static final int tvSubscriptionDuration = 0x7f09040d;
    public static final int tvSubtitle = 0x7f09040e;
    public static final int tvSupport = 0x7f09040f;
    public static final int tvTimeLeft = 0x7f090410;
    public static final int tvTitle = 0x7f090411;
    public static final int tvToS = 0x7f090412;
    public static final int tvTranscriptionLanguage = 0x7f090413;
    public static final int tvTrialDurationLabel = 0x7f090414;
    public static final int tvTrialLabel = 0x7f090415;
    public static final int tvUnableToRecordIncomingCalls = 0x7f090416;
    public static final int tvUnableToRecordOutgoingCalls = 0x7f090417;
    public static final int tvUnlimitedRecordings = 0x7f090418;
    public static final int tvVerificationMessage = 0x7f090419;
    public static final int tvWeWillNever = 0x7f09041a;
    public static final int tvWhatWeDoNotUseContactsFor = 0x7f09041b;
    public static final int tvWhatWeUseContactsFor = 0x7f09041c;
    public static final int tvWhyDoWeNeedYourPhoneNumber = 0x7f09041d;
    public static final int tvWidgetActionDescription = 0x7f09041e;
    public static final int tvWidgetTitle = 0x7f09041f;
    /**
     * tvWinbackMonthly (0x420) precedes tvWinbackdiscountPercent (0x421), since the capital 'M' is
     * lower than the lower-case 'd'.
     */
    public static final int tvWinbackMonthly = 0x7f090420;
    public static final int tvWinbackdiscountPercent = 0x7f090421;
    public static final int tvYearlyMonthlyPrice = 0x7f090422;
    public static final int tvYearlyPremiumLabel = 0x7f090423;
    public static final int tvYearlyPrice = 0x7f090424;
    public static final int tvYearlyPriceTrialLabel = 0x7f090425;
    public static final int tvYearlyTrialLabel = 0x7f090426;
    public static final int tvYourSchedule = 0x7f090427;
    /**
     * The four tw names take 0x428 to 0x42b.
     */
    public static final int twRecordingsSubTitle = 0x7f090428;
    public static final int twRecordingsTitle = 0x7f090429;
    public static final int twTrustedSubTitle = 0x7f09042a;
    public static final int twTrustedTitle = 0x7f09042b;
    public static final int unchecked = 0x7f09042c;
    public static final int uniform = 0x7f09042d;
    public static final int unlabeled = 0x7f09042e;
    public static final int up = 0x7f09042f;
    public static final int upvote_button = 0x7f090430;
    public static final int upvote_button_frame = 0x7f090431;
    public static final int useLogo = 0x7f090432;
    /**
     * The three v names with a capital second letter take 0x433 to 0x435. verificationCodeFragment
     * at 0x436 follows because 'S' in vSeparator is lower than 'e'.
     */
    public static final int vBottomDistance = 0x7f090433;
    public static final int vDivider = 0x7f090434;
    public static final int vSeparator = 0x7f090435;
    public static final int verificationCodeFragment = 0x7f090436;
    public static final int video_view = 0x7f090437;
    public static final int view_article_attachment_coordinator = 0x7f090438;
    public static final int view_article_attachment_list = 0x7f090439;
    public static final int view_article_compat_shadow = 0x7f09043a;
    public static final int view_article_content_webview = 0x7f09043b;
    public static final int view_article_progress = 0x7f09043c;
    public static final int view_article_toolbar = 0x7f09043d;
    public static final int view_offset_helper = 0x7f09043e;
    /**
     * visible (0x43f) precedes visible_removing_fragment_view_tag (0x440) by the prefix rule.
     */
    public static final int visible = 0x7f09043f;
    public static final int visible_removing_fragment_view_tag = 0x7f090440;
    public static final int vote_was_this_helpful = 0x7f090441;
    public static final int waveFormSeekBar = 0x7f090442;
    public static final int waveProgressBar = 0x7f090443;
    public static final int webView = 0x7f090444;
    public static final int webViewFragment = 0x7f090445;
    public static final int whyDoWeNeedYourContactsFragment = 0x7f090446;
    public static final int whyDoWeNeedYourPhoneNumberFragment = 0x7f090447;
    public static final int wide = 0x7f090448;
    public static final int widgetBackground = 0x7f090449;
    public static final int widgetStatusLabel = 0x7f09044a;
    public static final int widgetToggleBlockingButton = 0x7f09044b;
    public static final int withText = 0x7f09044c;
    /**
     * wrap (0x44d) precedes wrap_content (0x44e) by the prefix rule.
     */
    public static final int wrap = 0x7f09044d;
    public static final int wrap_content = 0x7f09044e;
    public static final int zoom = 0x7f09044f;
    /**
     * The two zs_avatar_view_ names take 0x450 and 0x451. The zs names come before all zui names
     * because 's' is lower than 'u'.
     */
    public static final int zs_avatar_view_image_view = 0x7f090450;
    public static final int zs_avatar_view_text_view = 0x7f090451;
    /**
     * zs_request_toolbar_avatar_N equals 0x7f090451 + N for N from 1 to 5. For example, avatar_5
     * is 0x7f090456.
     */
    public static final int zs_request_toolbar_avatar_1 = 0x7f090452;
    public static final int zs_request_toolbar_avatar_2 = 0x7f090453;
    public static final int zs_request_toolbar_avatar_3 = 0x7f090454;
    public static final int zs_request_toolbar_avatar_4 = 0x7f090455;
    public static final int zs_request_toolbar_avatar_5 = 0x7f090456;
    /**
     * The zui_ names fill the final run, from place 0x457 to 0x48d, fifty-five constants.
     */
    public static final int zui_answer_bot_contact_options_container = 0x7f090457;
    public static final int zui_answer_bot_contact_options_header = 0x7f090458;
    public static final int zui_article_icon = 0x7f090459;
    public static final int zui_article_snippet = 0x7f09045a;
    public static final int zui_article_title = 0x7f09045b;
    public static final int zui_avatar_container = 0x7f09045c;
    public static final int zui_avatar_image = 0x7f09045d;
    public static final int zui_avatar_letter = 0x7f09045e;
    public static final int zui_cell_agent_file_view = 0x7f09045f;
    public static final int zui_cell_agent_image_view = 0x7f090460;
    public static final int zui_cell_end_user_file_view = 0x7f090461;
    public static final int zui_cell_end_user_image = 0x7f090462;
    public static final int zui_cell_end_user_message = 0x7f090463;
    public static final int zui_cell_file_app_icon = 0x7f090464;
    public static final int zui_cell_file_container = 0x7f090465;
    public static final int zui_cell_file_description = 0x7f090466;
    public static final int zui_cell_label_message = 0x7f090467;
    public static final int zui_cell_label_supplementary_label = 0x7f090468;
    public static final int zui_cell_label_text_field = 0x7f090469;
    public static final int zui_cell_status_view = 0x7f09046a;
    public static final int zui_cell_text_field = 0x7f09046b;
    public static final int zui_cell_typing_indicator_image = 0x7f09046c;
    public static final int zui_contact_option_name = 0x7f09046d;
    public static final int zui_container_web_view = 0x7f09046e;
    public static final int zui_conversation_view = 0x7f09046f;
    public static final int zui_conversation_view_root = 0x7f090470;
    public static final int zui_failed_message_delete = 0x7f090471;
    public static final int zui_failed_message_retry = 0x7f090472;
    public static final int zui_fifth_avatar = 0x7f090473;
    public static final int zui_file_cell_name = 0x7f090474;
    /**
     * zui_file_cell_name (0x474) sits between zui_fifth_avatar and zui_first_article_suggestion,
     * because at the fifth letter 'f' < 'l' < 'r'.
     */
    public static final int zui_first_article_suggestion = 0x7f090475;
    public static final int zui_first_avatar = 0x7f090476;
    public static final int zui_fourth_avatar = 0x7f090477;
    public static final int zui_header_article_suggestions = 0x7f090478;
    public static final int zui_image_cell_image = 0x7f090479;
    public static final int zui_input_box = 0x7f09047a;
    public static final int zui_lost_connection_button = 0x7f09047b;
    public static final int zui_lost_connection_label = 0x7f09047c;
    public static final int zui_lost_connection_view = 0x7f09047d;
    public static final int zui_message_copy = 0x7f09047e;
    public static final int zui_navbar = 0x7f09047f;
    /**
     * zui_progressBar (0x480) and zui_progressbar (0x481) differ only by the case of one letter.
     * They are distinct fields, and the capital 'B' (0x42) is lower than 'b' (0x62), so the
     * capitalized spelling gets the smaller number.
     */
    public static final int zui_progressBar = 0x7f090480;
    public static final int zui_progressbar = 0x7f090481;
    public static final int zui_recycler_cell = 0x7f090482;
    /**
     * zui_response_option_text (0x483) precedes zui_response_options_recycler (0x484) because '_'
     * is lower than 's'.
     */
    public static final int zui_response_option_text = 0x7f090483;
    public static final int zui_response_options_recycler = 0x7f090484;
    public static final int zui_second_article_suggestion = 0x7f090485;
    public static final int zui_second_avatar = 0x7f090486;
    public static final int zui_system_message_text = 0x7f090487;
    public static final int zui_third_article_suggestion = 0x7f090488;
    public static final int zui_third_avatar = 0x7f090489;
    public static final int zui_toolbar = 0x7f09048a;
    public static final int zui_toolbar_compat_shadow = 0x7f09048b;
    public static final int zui_view_input_box = 0x7f09048c;
    /**
     * This is the last and highest value in the class: place 0x48d, which is 1165, or 2131297421
     * in decimal. Any int below 0x7f090000 or above 0x7f09048d equals none of these constants.
     */
    public static final int zui_webview = 0x7f09048d;
}

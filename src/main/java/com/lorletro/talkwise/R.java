package com.lorletro.talkwise;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static int slide_down = 2130772014;

    public static int slide_up = 2130772015;
  }

  public static final class color {
    private color() {}

    public static int accent = 2131034137;

    public static int background = 2131034142;

    public static int black = 2131034147;

    public static int color_yellow = 2131034166;

    public static int ic_launcher_background = 2131034237;

    public static int primary = 2131034892;

    public static int purple_200 = 2131034901;

    public static int purple_500 = 2131034902;

    public static int purple_700 = 2131034903;

    public static int surface = 2131034910;

    public static int teal_200 = 2131034917;

    public static int teal_700 = 2131034918;

    public static int white = 2131034923;

    public static int wt_dialog_background = 2131034924;

    public static int wt_key_background = 2131034925;

    public static int wt_key_pressed_background = 2131034926;

    public static int wt_key_text = 2131034927;

    public static int wt_keyboard_background = 2131034928;
  }

  public static final class dimen {
    private dimen() {}

    public static int keyboard_bottom_buttons_height = 2131099819;

    public static int keyboard_height = 2131099820;

    public static int upper_toolbar_horizontal_padding = 2131100464;
  }

  public static final class drawable {
    private drawable() {}

    public static int baseline_check_24 = 2131165305;

    public static int custom_option_view_background = 2131165333;

    public static int delete_left = 2131165334;

    public static int google_logo_small = 2131165351;

    public static int ic_launcher_background = 2131165364;

    public static int ic_launcher_foreground = 2131165365;

    public static int ic_share_all = 2131165374;

    public static int rounded_button_selector = 2131165447;

    public static int rounded_button_selector_special = 2131165448;

    public static int shift = 2131165449;

    public static int shift_fill = 2131165450;

    public static int tooltip_background = 2131165452;

    public static int triangle = 2131165455;
  }

  public static final class font {
    private font() {}

    public static int raleway_light = 2131230720;

    public static int raleway_medium = 2131230721;

    public static int raleway_regular = 2131230722;

    public static int raleway_semibold = 2131230723;

    public static int shanti_regular = 2131230724;
  }

  public static final class id {
    private id() {}

    public static int actionButton = 2131296305;

    public static int actionButtonProgress = 2131296306;

    public static int bottomToolbar = 2131296349;

    public static int btnAction = 2131296356;

    public static int btnActionClose = 2131296357;

    public static int btnActionReport = 2131296358;

    public static int btnAdvanced = 2131296359;

    public static int btnLeft = 2131296360;

    public static int btnOpenApp = 2131296361;

    public static int btnProofread = 2131296362;

    public static int btnRight = 2131296363;

    public static int container = 2131296397;

    public static int customOptionView = 2131296410;

    public static int details = 2131296426;

    public static int message = 2131296556;

    public static int optionContainer = 2131296623;

    public static int row1 = 2131296662;

    public static int row2 = 2131296663;

    public static int row3 = 2131296664;

    public static int row4 = 2131296665;

    public static int tabAdvanced = 2131296726;

    public static int tabDefault = 2131296727;

    public static int tabResult = 2131296729;

    public static int tooltipText = 2131296765;

    public static int websiteLink = 2131296792;
  }

  public static final class layout {
    private layout() {}

    public static int activity_button_view = 2131492892;

    public static int advanced_layout = 2131492893;

    public static int custom_option_view = 2131492897;

    public static int error_layout = 2131492913;

    public static int keyboard_alpha = 2131492942;

    public static int keyboard_extra = 2131492943;

    public static int keyboard_layout = 2131492944;

    public static int keyboard_numeric = 2131492945;

    public static int low_balance_layout = 2131492946;

    public static int tooltip_layout = 2131493017;

    public static int unavailable_layout = 2131493018;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int a_circle_fill = 2131623936;

    public static int b_circle_fill = 2131623937;

    public static int ic_launcher = 2131623938;

    public static int ic_launcher_foreground = 2131623939;

    public static int ic_launcher_round = 2131623940;

    public static int person_circle = 2131623941;

    public static int xmark_square = 2131623942;
  }

  public static final class string {
    private string() {}

    public static int ai_warning = 2131820571;

    public static int allow_access_to_the_microphone = 2131820572;

    public static int and = 2131820573;

    public static int app_name = 2131820575;

    public static int app_name_short = 2131820576;

    public static int are_you_sure_you_want_to_delete_this_conversation = 2131820578;

    public static int best_friend = 2131820579;

    public static int buttons_a_and_b_hint = 2131820586;

    public static int cancel = 2131820594;

    public static int change_language_in_account_settings = 2131820595;

    public static int choose_role_for_ai_assistant_to_play = 2131820599;

    public static int college_professor = 2131820603;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820604;

    public static int default_web_client_id = 2131820626;

    public static int delete = 2131820627;

    public static int delete_conversation = 2131820628;

    public static int done = 2131820629;

    public static int friendly_assistant = 2131820642;

    public static int gcm_defaultSenderId = 2131820736;

    public static int google_api_key = 2131820737;

    public static int google_app_id = 2131820738;

    public static int google_crash_reporting_api_key = 2131820739;

    public static int google_storage_bucket = 2131820740;

    public static int keyboard_name = 2131820746;

    public static int language_a = 2131820747;

    public static int language_b = 2131820748;

    public static int language_model_thinks_not_in_words_or_images_but_in_tokens = 2131820749;

    public static int loving_parent = 2131820750;

    public static int new_conversation = 2131820908;

    public static int pressing_the_sign_in_button_you_are_agreeing_to_the = 2131820917;

    public static int privacy_policy = 2131820918;

    public static int processing_request_message = 2131820919;

    public static int project_id = 2131820920;

    public static int proofread_selected_language = 2131820921;

    public static int proofreader = 2131820922;

    public static int school_teacher = 2131820925;

    public static int select_language = 2131820930;

    public static int selected_language = 2131820932;

    public static int send_wait_listen_marvel_repeat = 2131820933;

    public static int sign_in_with_google = 2131820936;

    public static int speak_in = 2131820937;

    public static int splashscreen_message_line_1 = 2131820938;

    public static int splashscreen_message_line_2 = 2131820939;

    public static int tap_mic_speak_in = 2131820943;

    public static int tap_mic_speak_send_let_stranger_listen_translation_speak_and_send_listen_translation_marvel_repeat = 2131820944;

    public static int tap_the_mic_speak_advanced = 2131820945;

    public static int tap_the_mic_speak_default = 2131820946;

    public static int terms_of_service = 2131820948;

    public static int to_keep_using_wisetalk_purchase_more_words_tokens = 2131820949;

    public static int voice_test_phrase = 2131820952;

    public static int voice_translator = 2131820953;

    public static int welcome_to_the_app_designed_to_unleash_the_power_of_ai_intelligence_for_anyone = 2131820954;

    public static int wisetalk_voice_activated_ai_assistant = 2131820955;

    public static int your_balance_is_running_low = 2131820956;

    public static int your_balance_is_running_low_keyb = 2131820957;
  }

  public static final class style {
    private style() {}

    public static int ActionButtonStyle = 2131886080;

    public static int KeyboardButtonStyle = 2131886426;

    public static int KeyboardSpecialButtonStyle = 2131886427;

    public static int TabButtonStyle = 2131886541;

    public static int Theme_ASecretary_AppBarOverlay = 2131886667;

    public static int Theme_ASecretary_PopupOverlay = 2131886668;

    public static int Theme_TalkWiseApp = 2131886771;

    public static int Theme_TalkWiseApp_NoActionBar = 2131886772;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017154;

    public static int method = 2132017157;

    public static int network_security_config = 2132017158;
  }
}

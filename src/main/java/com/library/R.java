package com.library;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int adSize = 2130968611;
        public static final int adSizes = 2130968612;
        public static final int adUnitId = 2130968613;
        public static final int border = 2130968667;
        public static final int border_color = 2130968669;
        public static final int border_width = 2130968670;
        public static final int circleCrop = 2130968741;
        public static final int circularImageViewStyle = 2130968743;
        public static final int downloadMarginLeftL = 2130968873;
        public static final int downloadMarginLeftP = 2130968874;
        public static final int downloadMarginTopL = 2130968875;
        public static final int downloadMarginTopP = 2130968876;
        public static final int downloadSizeDiff = 2130968877;
        public static final int downloadSizeL = 2130968878;
        public static final int downloadSizeP = 2130968879;
        public static final int fromBottom = 2130969010;
        public static final int fromTop = 2130969011;
        public static final int imageAspectRatio = 2130969044;
        public static final int imageAspectRatioAdjust = 2130969045;
        public static final int isCrossFadeEnabled = 2130969058;
        public static final int isFullScreenWidth = 2130969059;
        public static final int isTesting = 2130969062;
        public static final int setBottomPadding = 2130969405;
        public static final int setCircleMargin = 2130969406;
        public static final int setDuration = 2130969407;
        public static final int setHighLightColor = 2130969408;
        public static final int setIndicatorLayoutBackground = 2130969409;
        public static final int setMsgTime = 2130969410;
        public static final int setNonHighLightColor = 2130969411;
        public static final int setRadius = 2130969412;
        public static final int setTopPadding = 2130969413;
        public static final int shadow = 2130969415;

        private attr() {
        }
    }

    public static final class color {
        public static final int SeekbarProgressColor = 2131099648;
        public static final int bg_tabbar = 2131099700;
        public static final int black_alfa_60 = 2131099702;
        public static final int black_alfa_90 = 2131099703;
        public static final int blue = 2131099705;
        public static final int detail_background = 2131099793;
        public static final int edit_playlist_orange_bar_background = 2131099800;
        public static final int edit_playlist_orange_bar_border = 2131099801;
        public static final int gaana_alfa_60 = 2131099808;
        public static final int gaana_orange = 2131099809;
        public static final int gaana_plus_settings_disabled_state = 2131099810;
        public static final int gaana_plus_settings_offline_mode_switch_text = 2131099811;
        public static final int gaana_plus_settings_sync_quality_value = 2131099812;
        public static final int gaana_plus_subscribe_button_text_color = 2131099813;
        public static final int gaana_plus_subscribe_description_text_color = 2131099814;
        public static final int gaana_plus_subscribe_heading_color = 2131099815;
        public static final int gaana_search_header = 2131099816;
        public static final int gray = 2131099817;
        public static final int green = 2131099819;
        public static final int grey_font = 2131099821;
        public static final int heading_color = 2131099825;
        public static final int light_font = 2131099882;
        public static final int list_tab_active = 2131099885;
        public static final int list_tab_selected = 2131099886;
        public static final int logged_color = 2131099887;
        public static final int moreactionbackground = 2131099928;
        public static final int red = 2131100002;
        public static final int settings_bg = 2131100022;
        public static final int settings_btn = 2131100023;
        public static final int sidebar_bg_color = 2131100033;
        public static final int text_active = 2131100065;
        public static final int text_current_song = 2131100066;
        public static final int text_disabled = 2131100067;
        public static final int text_inactive = 2131100068;
        public static final int text_selected = 2131100069;
        public static final int text_shadow = 2131100070;
        public static final int text_shadow_white = 2131100071;
        public static final int white = 2131100102;
        public static final int white_alfa_60 = 2131100103;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165265;
        public static final int activity_vertical_margin = 2131165267;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230844;
        public static final int ic_action_download = 2131230907;
        public static final int ic_plusone_medium_off_client = 2131230929;
        public static final int ic_plusone_small_off_client = 2131230930;
        public static final int ic_plusone_standard_off_client = 2131230931;
        public static final int ic_plusone_tall_off_client = 2131230932;
        public static final int shape_bg_black = 2131231005;
        public static final int shape_bg_white = 2131231006;

        private drawable() {
        }
    }

    public static final class id {
        public static final int adjust_height = 2131296348;
        public static final int adjust_width = 2131296349;
        public static final int none = 2131296704;
        public static final int tvDialog = 2131296959;

        private id() {
        }
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361825;

        private integer() {
        }
    }

    public static final class layout {
        public static final int dialog_single_edittext = 2131492929;
        public static final int dialog_single_text = 2131492930;

        private layout() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131689518;
        public static final int app_name = 2131689519;
        public static final int common_google_play_services_enable_button = 2131689538;
        public static final int common_google_play_services_enable_text = 2131689539;
        public static final int common_google_play_services_enable_title = 2131689540;
        public static final int common_google_play_services_install_button = 2131689541;
        public static final int common_google_play_services_install_title = 2131689543;
        public static final int common_google_play_services_notification_ticker = 2131689545;
        public static final int common_google_play_services_unknown_issue = 2131689546;
        public static final int common_google_play_services_unsupported_text = 2131689547;
        public static final int common_google_play_services_update_button = 2131689548;
        public static final int common_google_play_services_update_text = 2131689549;
        public static final int common_google_play_services_update_title = 2131689550;
        public static final int common_open_on_phone = 2131689553;
        public static final int common_signin_button_text = 2131689554;
        public static final int common_signin_button_text_long = 2131689555;
        public static final int hello_world = 2131689579;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131755017;
        public static final int AppTheme = 2131755018;
        public static final int Theme_IAPTheme = 2131755468;
        public static final int black_bold_14 = 2131755769;
        public static final int black_bold_15 = 2131755770;
        public static final int black_bold_16 = 2131755771;
        public static final int black_bold_18 = 2131755772;
        public static final int black_bold_20 = 2131755773;
        public static final int black_normal_13 = 2131755775;
        public static final int black_normal_14 = 2131755776;
        public static final int black_normal_14_allign_left = 2131755777;
        public static final int black_normal_15 = 2131755778;
        public static final int black_normal_16 = 2131755779;
        public static final int black_normal_18 = 2131755780;
        public static final int blue_bold_16 = 2131755782;
        public static final int blue_bold_18 = 2131755783;
        public static final int gray_bold_11 = 2131755799;
        public static final int gray_bold_13 = 2131755800;
        public static final int gray_bold_14 = 2131755801;
        public static final int gray_bold_16 = 2131755802;
        public static final int gray_bold_20 = 2131755803;
        public static final int gray_normal_11 = 2131755804;
        public static final int gray_normal_14 = 2131755805;
        public static final int gray_normal_15 = 2131755806;
        public static final int gray_normal_16 = 2131755807;
        public static final int gray_normal_18 = 2131755808;
        public static final int white_bold_11 = 2131755888;
        public static final int white_bold_12 = 2131755889;
        public static final int white_bold_14 = 2131755890;
        public static final int white_bold_16 = 2131755891;
        public static final int white_bold_18 = 2131755892;
        public static final int white_bold_20 = 2131755893;
        public static final int white_bold_22 = 2131755894;
        public static final int white_normal_10 = 2131755895;
        public static final int white_normal_12 = 2131755896;
        public static final int white_normal_14 = 2131755897;
        public static final int white_normal_16 = 2131755898;

        private style() {
        }
    }

    public static final class styleable {

        public static final int CircularImageView_border = 0;
        public static final int CircularImageView_border_color = 1;
        public static final int CircularImageView_border_width = 2;
        public static final int CircularImageView_shadow = 3;
        public static final int CrossFade_downloadMarginLeftL = 0;
        public static final int CrossFade_downloadMarginLeftP = 1;
        public static final int CrossFade_downloadMarginTopL = 2;
        public static final int CrossFade_downloadMarginTopP = 3;
        public static final int CrossFade_downloadSizeDiff = 4;
        public static final int CrossFade_downloadSizeL = 5;
        public static final int CrossFade_downloadSizeP = 6;
        public static final int CrossFade_isCrossFadeEnabled = 7;
        public static final int CrossFade_isFullScreenWidth = 8;
        public static final int IndicatorView_setBottomPadding = 0;
        public static final int IndicatorView_setCircleMargin = 1;
        public static final int IndicatorView_setHighLightColor = 2;
        public static final int IndicatorView_setIndicatorLayoutBackground = 3;
        public static final int IndicatorView_setNonHighLightColor = 4;
        public static final int IndicatorView_setRadius = 5;
        public static final int IndicatorView_setTopPadding = 6;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int MsgView_fromBottom = 0;
        public static final int MsgView_fromTop = 1;
        public static final int MsgView_setDuration = 2;
        public static final int MsgView_setMsgTime = 3;
        public static final int[] AdsAttrs = {
                R.attr.adSize, R.attr.adSizes, R.attr.adUnitId
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] BonzaiCustom = {R.attr.isTesting};
        public static final int BonzaiCustom_isTesting = 0;
        public static final int[] CircularImageView = new int[]{
                R.attr.border, R.attr.border_color, R.attr.border_width, R.attr.shadow
        };
        public static final int[] CrossFade = new int[]{
                R.attr.downloadMarginLeftL, R.attr.downloadMarginLeftP, R.attr.downloadMarginTopL, R.attr.downloadMarginTopP, R.attr.downloadSizeDiff, R.attr.downloadSizeL, R.attr.downloadSizeP, R.attr.isCrossFadeEnabled, R.attr.isFullScreenWidth
        };
        public static final int[] IndicatorView = new int[]{
                R.attr.setBottomPadding, R.attr.setCircleMargin, R.attr.setHighLightColor, R.attr.setIndicatorLayoutBackground, R.attr.setNonHighLightColor, R.attr.setRadius, R.attr.setTopPadding
        };
        public static final int[] LoadingImageView = {
                R.attr.circleCrop, R.attr.imageAspectRatio, R.attr.imageAspectRatioAdjust
        };
        /**
         * Attributes that can be used with a MsgView.
         */
        public static final int[] MsgView = new int[]{
                R.attr.fromBottom, R.attr.fromTop, R.attr.setDuration, R.attr.setMsgTime
        };
        public static final int[] Theme = new int[]{
                R.attr.circularImageViewStyle
        };
        public static final int Theme_circularImageViewStyle = 0;

        private styleable() {
        }

    }

}

package com.melmenix.library;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int slide_in_from_bottom = 2130772022;
        public static final int slide_in_from_top = 2130772027;
        public static final int slide_out_to_bottom = 2130772028;
        public static final int slide_out_to_top = 2130772032;
    }

    public static final class attr {
        private attr() {}

        public static final int ptrAdapterViewBackground = 2130969345;
        public static final int ptrAnimationStyle = 2130969346;
        public static final int ptrDrawable = 2130969347;
        public static final int ptrDrawableBottom = 2130969348;
        public static final int ptrDrawableEnd = 2130969349;
        public static final int ptrDrawableStart = 2130969350;
        public static final int ptrDrawableTop = 2130969351;
        public static final int ptrHeaderBackground = 2130969352;
        public static final int ptrHeaderSubTextColor = 2130969353;
        public static final int ptrHeaderTextAppearance = 2130969354;
        public static final int ptrHeaderTextColor = 2130969355;
        public static final int ptrListViewExtrasEnabled = 2130969356;
        public static final int ptrMode = 2130969357;
        public static final int ptrOverScroll = 2130969358;
        public static final int ptrRefreshableViewBackground = 2130969359;
        public static final int ptrRotateDrawableWhilePulling = 2130969360;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130969361;
        public static final int ptrShowIndicator = 2130969362;
        public static final int ptrSubHeaderTextAppearance = 2130969363;
    }

    public static final class color {
        private color() {}

        public static final int SeekbarProgressColor = 2131099648;
        public static final int alert = 2131099684;
        public static final int bg_tabbar = 2131099700;
        public static final int black_alfa_60 = 2131099702;
        public static final int black_alfa_90 = 2131099703;
        public static final int blue = 2131099705;
        public static final int confirm = 2131099752;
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
        public static final int gray_font_shade = 2131099818;
        public static final int green = 2131099819;
        public static final int grey_font = 2131099821;
        public static final int heading_color = 2131099825;
        public static final int info = 2131099872;
        public static final int light_font = 2131099882;
        public static final int list_tab_active = 2131099885;
        public static final int list_tab_selected = 2131099886;
        public static final int logged_color = 2131099887;
        public static final int moreactionbackground = 2131099928;
        public static final int pull_to_refresh_gray = 2131100000;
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
        public static final int toicricket_bkg_grey_color = 2131100074;
        public static final int white = 2131100102;
        public static final int white_alfa_60 = 2131100103;
    }

    public static final class dimen {
        private dimen() {}

        public static final int header_footer_left_right_padding = 2131165354;
        public static final int header_footer_top_bottom_padding = 2131165355;
        public static final int indicator_corner_radius = 2131165383;
        public static final int indicator_internal_padding = 2131165384;
        public static final int indicator_right_padding = 2131165385;
        public static final int multirowadapter_cell_spacing = 2131165605;
    }

    public static final class drawable {
        private drawable() {}

        public static final int above_shadow = 2131230812;
        public static final int card_background = 2131230835;
        public static final int default_ptr_flip = 2131230864;
        public static final int default_ptr_rotate = 2131230865;
        public static final int ic_launcher = 2131230922;
        public static final int indicator_arrow = 2131230940;
        public static final int indicator_bg_bottom = 2131230941;
        public static final int indicator_bg_top = 2131230942;
        public static final int list_selector = 2131230943;
    }

    public static final class id {
        private id() {}

        public static final int both = 2131296368;
        public static final int brought_by = 2131296373;
        public static final int disabled = 2131296446;
        public static final int emptyListView = 2131296466;
        public static final int fl_inner = 2131296497;
        public static final int flip = 2131296498;
        public static final int gridview = 2131296514;
        public static final int listViewHome = 2131296606;
        public static final int llParentLoading = 2131296610;
        public static final int llParentRetry = 2131296611;
        public static final int llParentStickyHeader = 2131296612;
        public static final int manualOnly = 2131296621;
        public static final int progress_image_topbar = 2131296745;
        public static final int pullDownFromTop = 2131296747;
        public static final int pullFromEnd = 2131296748;
        public static final int pullFromStart = 2131296749;
        public static final int pullUpFromBottom = 2131296750;
        public static final int pull_to_refresh_image = 2131296751;
        public static final int pull_to_refresh_progress = 2131296752;
        public static final int pull_to_refresh_sub_text = 2131296753;
        public static final int pull_to_refresh_text = 2131296754;
        public static final int rl_parent_listitem = 2131296770;
        public static final int rotate = 2131296774;
        public static final int scrollview = 2131296789;
        public static final int sliding_layout = 2131296832;
        public static final int tvHeaderText = 2131296960;
        public static final int tvUserMsg = 2131296964;
        public static final int webview = 2131297059;
    }

    public static final class layout {
        private layout() {}

        public static final int app_msg = 2131492904;
        public static final int demo_sliding_up_pane = 2131492913;
        public static final int list_loading_row = 2131492964;
        public static final int pull_to_refresh_header_horizontal = 2131493038;
        public static final int pull_to_refresh_header_vertical = 2131493039;
        public static final int view_custom_listview = 2131493089;
        public static final int view_multiitem_listview = 2131493098;
        public static final int view_multilist_wrapper = 2131493099;
        public static final int view_user_msg = 2131493103;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 2131689519;
        public static final int pull_to_refresh_from_bottom_pull_label = 2131689667;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 2131689668;
        public static final int pull_to_refresh_from_bottom_release_label = 2131689669;
        public static final int pull_to_refresh_pull_label = 2131689670;
        public static final int pull_to_refresh_refreshing_label = 2131689671;
        public static final int pull_to_refresh_release_label = 2131689672;
    }

    public static final class style {
        private style() {}

        public static final int Animations = 2131755016;
        public static final int AppBaseTheme = 2131755017;
        public static final int black_bold_14 = 2131755769;
        public static final int black_bold_15 = 2131755770;
        public static final int black_bold_16 = 2131755771;
        public static final int black_bold_18 = 2131755772;
        public static final int black_bold_20 = 2131755773;
        public static final int black_dropdown = 2131755774;
        public static final int black_normal_13 = 2131755775;
        public static final int black_normal_14 = 2131755776;
        public static final int black_normal_14_allign_left = 2131755777;
        public static final int black_normal_15 = 2131755778;
        public static final int black_normal_16 = 2131755779;
        public static final int black_normal_18 = 2131755780;
        public static final int blue_bold_16 = 2131755782;
        public static final int blue_bold_18 = 2131755783;
        public static final int dialog_transparent_bg = 2131755787;
        public static final int dropdown_selected = 2131755788;
        public static final int gaana_header_metadata = 2131755789;
        public static final int gaana_header_metadata_bold = 2131755790;
        public static final int gaana_header_metadata_right = 2131755791;
        public static final int gaana_header_metadata_right_bold = 2131755792;
        public static final int gaana_item_firstline = 2131755793;
        public static final int gaana_item_firstline_big = 2131755794;
        public static final int gaana_item_secondline = 2131755795;
        public static final int gaana_orange_bold_14 = 2131755796;
        public static final int gaana_orange_bold_18 = 2131755797;
        public static final int gaana_player_timer = 2131755798;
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
        public static final int list_tabbar_active = 2131755827;
        public static final int list_tabbar_selected = 2131755828;
        public static final int player_current_album = 2131755830;
        public static final int player_current_title = 2131755831;
        public static final int settings_btn_label = 2131755832;
        public static final int settings_logged_in_name = 2131755833;
        public static final int settings_logged_in_text = 2131755834;
        public static final int settings_logged_in_text_gaana_plus_validity = 2131755835;
        public static final int settings_logged_in_text_gaana_plus_validity_bold = 2131755836;
        public static final int settings_signout_text = 2131755837;
        public static final int sidebar_active = 2131755838;
        public static final int sidebar_inactive = 2131755839;
        public static final int sidebar_selected = 2131755840;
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
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] PullToRefresh = {
            2130969345, 2130969346, 2130969347, 2130969348,
            2130969349, 2130969350, 2130969351, 2130969352,
            2130969353, 2130969354, 2130969355, 2130969356,
            2130969357, 2130969358, 2130969359, 2130969360,
            2130969361, 2130969362, 2130969363
        };

        public static final int PullToRefresh_ptrAdapterViewBackground = 0;
        public static final int PullToRefresh_ptrAnimationStyle = 1;
        public static final int PullToRefresh_ptrDrawable = 2;
        public static final int PullToRefresh_ptrDrawableBottom = 3;
        public static final int PullToRefresh_ptrDrawableEnd = 4;
        public static final int PullToRefresh_ptrDrawableStart = 5;
        public static final int PullToRefresh_ptrDrawableTop = 6;
        public static final int PullToRefresh_ptrHeaderBackground = 7;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 8;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 9;
        public static final int PullToRefresh_ptrHeaderTextColor = 10;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 11;
        public static final int PullToRefresh_ptrMode = 12;
        public static final int PullToRefresh_ptrOverScroll = 13;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 14;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 16;
        public static final int PullToRefresh_ptrShowIndicator = 17;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 18;
    }
}

package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130968817;
        public static final int fontProviderAuthority = 2130968819;
        public static final int fontProviderCerts = 2130968820;
        public static final int fontProviderFetchStrategy = 2130968821;
        public static final int fontProviderFetchTimeout = 2130968822;
        public static final int fontProviderPackage = 2130968823;
        public static final int fontProviderQuery = 2130968824;
        public static final int fontStyle = 2130968825;
        public static final int fontWeight = 2130968827;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099852;
        public static final int notification_icon_bg_color = 2131099853;
        public static final int notification_material_background_media_default_color = 2131099854;
        public static final int primary_text_default_material_dark = 2131099859;
        public static final int ripple_material_light = 2131099864;
        public static final int secondary_text_default_material_dark = 2131099865;
        public static final int secondary_text_default_material_light = 2131099866;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165932;
        public static final int compat_button_inset_vertical_material = 2131165933;
        public static final int compat_button_padding_horizontal_material = 2131165934;
        public static final int compat_button_padding_vertical_material = 2131165935;
        public static final int compat_control_corner_material = 2131165936;
        public static final int notification_action_icon_size = 2131166116;
        public static final int notification_action_text_size = 2131166117;
        public static final int notification_big_circle_margin = 2131166118;
        public static final int notification_content_margin_start = 2131166119;
        public static final int notification_large_icon_height = 2131166120;
        public static final int notification_large_icon_width = 2131166121;
        public static final int notification_main_column_padding_top = 2131166122;
        public static final int notification_media_narrow_margin = 2131166123;
        public static final int notification_right_icon_size = 2131166124;
        public static final int notification_right_side_padding_top = 2131166125;
        public static final int notification_small_icon_background_padding = 2131166126;
        public static final int notification_small_icon_size_as_large = 2131166127;
        public static final int notification_subtext_size = 2131166128;
        public static final int notification_top_pad = 2131166129;
        public static final int notification_top_pad_large_text = 2131166130;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131230928;
        public static final int notification_bg = 2131230929;
        public static final int notification_bg_low = 2131230930;
        public static final int notification_bg_low_normal = 2131230931;
        public static final int notification_bg_low_pressed = 2131230932;
        public static final int notification_bg_normal = 2131230933;
        public static final int notification_bg_normal_pressed = 2131230934;
        public static final int notification_icon_background = 2131230935;
        public static final int notification_template_icon_bg = 2131230936;
        public static final int notification_template_icon_low_bg = 2131230937;
        public static final int notification_tile_bg = 2131230938;
        public static final int notify_panel_notification_icon_bg = 2131230939;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296293;
        public static final int action_container = 2131296301;
        public static final int action_divider = 2131296303;
        public static final int action_image = 2131296304;
        public static final int action_text = 2131296313;
        public static final int actions = 2131296314;
        public static final int async = 2131296352;
        public static final int blocking = 2131296364;
        public static final int cancel_action = 2131296400;
        public static final int chronometer = 2131296440;
        public static final int end_padder = 2131296492;
        public static final int forever = 2131296543;
        public static final int icon = 2131296566;
        public static final int icon_group = 2131296567;
        public static final int info = 2131296574;
        public static final int italic = 2131296576;
        public static final int line1 = 2131296601;
        public static final int line3 = 2131296602;
        public static final int media_actions = 2131296659;
        public static final int normal = 2131296697;
        public static final int notification_background = 2131296700;
        public static final int notification_main_column = 2131296701;
        public static final int notification_main_column_container = 2131296702;
        public static final int right_icon = 2131296729;
        public static final int right_side = 2131296730;
        public static final int status_bar_latest_event_content = 2131296834;
        public static final int text = 2131296856;
        public static final int text2 = 2131296858;
        public static final int time = 2131296871;
        public static final int title = 2131296875;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361800;
        public static final int status_bar_notification_info_maxnum = 2131361807;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492995;
        public static final int notification_action_tombstone = 2131492996;
        public static final int notification_media_action = 2131492998;
        public static final int notification_media_cancel_action = 2131492999;
        public static final int notification_template_big_media = 2131493000;
        public static final int notification_template_big_media_custom = 2131493001;
        public static final int notification_template_big_media_narrow = 2131493002;
        public static final int notification_template_big_media_narrow_custom = 2131493003;
        public static final int notification_template_custom_big = 2131493004;
        public static final int notification_template_icon_group = 2131493005;
        public static final int notification_template_lines_media = 2131493006;
        public static final int notification_template_media = 2131493007;
        public static final int notification_template_media_custom = 2131493008;
        public static final int notification_template_part_chronometer = 2131493009;
        public static final int notification_template_part_time = 2131493010;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131820618;
        public static final int status_bar_notification_info_overflow = 2131820777;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886421;
        public static final int TextAppearance_Compat_Notification_Info = 2131886422;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886423;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886424;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886425;
        public static final int TextAppearance_Compat_Notification_Media = 2131886426;
        public static final int TextAppearance_Compat_Notification_Time = 2131886427;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886428;
        public static final int TextAppearance_Compat_Notification_Title = 2131886429;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886430;
        public static final int Widget_Compat_NotificationActionContainer = 2131886612;
        public static final int Widget_Compat_NotificationActionText = 2131886613;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968817, 2130968825, 2130968826, 2130968827, 2130969196};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;

        private styleable() {
        }
    }
}

package com.lanrovan.android.httpclient;

public final class R {

    public static final class styleable {

        public static final int[] FontFamily = new int[] {
                R.attr.fontProviderAuthority,
                R.attr.fontProviderCerts,
                R.attr.fontProviderFetchStrategy,
                R.attr.fontProviderFetchTimeout,
                R.attr.fontProviderPackage,
                R.attr.fontProviderQuery
        };

        public static final int[] FontFamilyFont = new int[] {
                16844082,
                16844083,
                16844095,
                16844143,
                16844144,
                2130903174,
                2130903182,
                2130903183,
                2130903184,
                2130903421
        };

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

        private styleable() { }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689745;
        public static final int TextAppearance_Compat_Notification_Info = 2131689746;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689747;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689748;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689749;
        public static final int TextAppearance_Compat_Notification_Media = 2131689750;
        public static final int TextAppearance_Compat_Notification_Time = 2131689751;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689752;
        public static final int TextAppearance_Compat_Notification_Title = 2131689753;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689754;
        public static final int LanrovanBlueTheme = 2131689797;
        public static final int LanrovanDefaultTheme = 2131689798;
        public static final int LanrovanWhiteTheme = 2131689799;
        public static final int Widget_Compat_NotificationActionContainer = 2131689872;
        public static final int Widget_Compat_NotificationActionText = 2131689873;

        private style() { }
    }

    public static final class string {
        public static final int app_name = 2131623985;
        public static final int status_bar_notification_info_overflow = 2131624234;

        private string() { }
    }

    public static final class layout {

        public static final int layout_set_debug_url = 2131361846;
        public static final int notification_action = 2131361872;
        public static final int notification_action_tombstone = 2131361873;
        public static final int notification_media_action = 2131361874;
        public static final int notification_media_cancel_action = 2131361875;
        public static final int notification_template_big_media = 2131361876;
        public static final int notification_template_big_media_custom = 2131361877;
        public static final int notification_template_big_media_narrow = 2131361878;
        public static final int notification_template_big_media_narrow_custom = 2131361879;
        public static final int notification_template_custom_big = 2131361880;
        public static final int notification_template_icon_group = 2131361881;
        public static final int notification_template_lines_media = 2131361882;
        public static final int notification_template_media = 2131361883;
        public static final int notification_template_media_custom = 2131361884;
        public static final int notification_template_part_chronometer = 2131361885;
        public static final int notification_template_part_time = 2131361886;

        private layout() { }
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131296258;

        public static final int status_bar_notification_info_maxnum = 2131296260;

        private integer() { }
    }

    public static final class id {
        public static final int action0 = 2131230746;
        public static final int action_container = 2131230756;
        public static final int action_divider = 2131230758;
        public static final int action_image = 2131230759;
        public static final int action_text = 2131230765;
        public static final int actions = 2131230766;
        public static final int async = 2131230779;
        public static final int blocking = 2131230786;
        public static final int cancel = 2131230807;
        public static final int cancel_action = 2131230808;
        public static final int chronometer = 2131230825;
        public static final int content = 2131230833;
        public static final int end_padder = 2131230852;
        public static final int enter = 2131230853;
        public static final int forever = 2131230876;

        public static final int icon = 2131230889;
        public static final int icon_group = 2131230890;
        public static final int info = 2131230898;
        public static final int italic = 2131230900;

        public static final int line1 = 2131230933;
        public static final int line3 = 2131230934;
        public static final int media_actions = 2131230959;
        public static final int normal = 2131230972;
        public static final int notification_background = 2131230973;
        public static final int notification_main_column = 2131230974;
        public static final int notification_main_column_container = 2131230975;
        public static final int right_icon = 2131230991;
        public static final int right_side = 2131230992;

        public static final int status_bar_latest_event_content = 2131231056;

        public static final int text = 2131231067;
        public static final int text2 = 2131231068;

        public static final int time = 2131231071;
        public static final int title = 2131231072;

        private id() { }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165461;
        public static final int notification_bg = 2131165462;
        public static final int notification_bg_low = 2131165463;
        public static final int notification_bg_low_normal = 2131165464;
        public static final int notification_bg_low_pressed = 2131165465;
        public static final int notification_bg_normal = 2131165466;
        public static final int notification_bg_normal_pressed = 2131165467;

        public static final int notification_icon_background = 2131165468;
        public static final int notification_template_icon_bg = 2131165469;
        public static final int notification_template_icon_low_bg = 2131165470;
        public static final int notification_tile_bg = 2131165471;
        public static final int notify_panel_notification_icon_bg = 2131165472;

        private drawable() { }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099749;
        public static final int compat_button_inset_vertical_material = 2131099750;
        public static final int compat_button_padding_horizontal_material = 2131099751;
        public static final int compat_button_padding_vertical_material = 2131099752;
        public static final int compat_control_corner_material = 2131099753;
        public static final int notification_action_icon_size = 2131099809;

        public static final int notification_action_text_size = 2131099810;

        public static final int notification_big_circle_margin = 2131099811;
        public static final int notification_content_margin_start = 2131099812;

        public static final int notification_large_icon_height = 2131099813;
        public static final int notification_large_icon_width = 2131099814;

        public static final int notification_main_column_padding_top = 2131099815;
        public static final int notification_media_narrow_margin = 2131099816;
        public static final int notification_right_icon_size = 2131099817;
        public static final int notification_right_side_padding_top = 2131099818;

        public static final int notification_small_icon_background_padding = 2131099819;
        public static final int notification_small_icon_size_as_large = 2131099820;
        public static final int notification_subtext_size = 2131099821;
        public static final int notification_top_pad = 2131099822;
        public static final int notification_top_pad_large_text = 2131099823;

        private dimen() { }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034238;
        public static final int notification_icon_bg_color = 2131034239;

        public static final int notification_material_background_media_default_color = 2131034240;
        public static final int primary_text_default_material_dark = 2131034268;

        public static final int ripple_material_light = 2131034273;
        public static final int secondary_text_default_material_dark = 2131034274;
        public static final int secondary_text_default_material_light = 2131034275;

        private color() { }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() { }
    }

    public static final class attr {
        public static final int font = 2130903174;
        public static final int fontProviderAuthority = 2130903176;
        public static final int fontProviderCerts = 2130903177;
        public static final int fontProviderFetchStrategy = 2130903178;
        public static final int fontProviderFetchTimeout = 2130903179;
        public static final int fontProviderPackage = 2130903180;
        public static final int fontProviderQuery = 2130903181;
        public static final int fontStyle = 2130903182;
        public static final int fontWeight = 2130903184;
        public static final int tool_bar_background = 2130903412;

        private attr() { }
    }

    public static final class array {
        public static final int carrier = 2130837504;

        private array() { }
    }
}

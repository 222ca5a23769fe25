package com.android.lanrovan.webview.library;

public final class R {

    public static final class array {
        public static final int carrier = 2130837504;

        private array() {
        }
    }

    public static final class attr {
        public static final int tool_bar_background = 2130903412;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int webv_sdk_default_txtSize15 = 2131099889;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int webv_sdk_ic_disconnected = 2131165531;
        public static final int webv_sdk_loading1 = 2131165532;
        public static final int webv_sdk_loading10 = 2131165533;
        public static final int webv_sdk_loading11 = 2131165534;
        public static final int webv_sdk_loading12 = 2131165535;
        public static final int webv_sdk_loading2 = 2131165536;
        public static final int webv_sdk_loading3 = 2131165537;
        public static final int webv_sdk_loading4 = 2131165538;
        public static final int webv_sdk_loading5 = 2131165539;
        public static final int webv_sdk_loading6 = 2131165540;
        public static final int webv_sdk_loading7 = 2131165541;
        public static final int webv_sdk_loading8 = 2131165542;
        public static final int webv_sdk_loading9 = 2131165543;
        public static final int webv_sdk_loding_dialog_radius = 2131165544;
        public static final int webv_sdk_progress_round = 2131165545;

        private drawable() {
        }
    }

    public static final class id {
        public static final int cancel = 2131230807;
        public static final int content = 2131230833;
        public static final int enter = 2131230853;
        public static final int webv_ivWaitAnim = 2131231153;
        public static final int webv_tvCircleValue = 2131231159;
        public static final int wv_load_dialog_not_full = 2131231179;
        public static final int wv_load_error = 2131231180;

        private id() {
        }
    }

    public static final class layout {
        public static final int layout_set_debug_url = 2131361846;
        public static final int webv_loading = 2131361918;
        public static final int webv_webview_error = 2131361924;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131623985;
        public static final int webv_sdk_default_loading = 2131624288;
        public static final int webv_txtNetworkErrorRefresh = 2131624295;

        private string() {
        }
    }

    public static final class style {
        public static final int LanrovanBlueTheme = 2131689797;
        public static final int LanrovanDefaultTheme = 2131689798;
        public static final int LanrovanWhiteTheme = 2131689799;

        private style() {
        }
    }

    public static final class xml {
        public static final int planck_file_paths = 2131820546;

        private xml() {
        }
    }
}

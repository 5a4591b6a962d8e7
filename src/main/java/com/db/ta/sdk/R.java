package com.db.ta.sdk;

public final class R {
    public static final class attr {
        public static final int TMBr_size = 2130772411;
        public static final int TMNa_size = 2130772412;
        public static final int countTime = 2130772413;
        public static final int gif = 2130772328;
        public static final int paused = 2130772329;
        public static final int shape = 2130772410;
    }

    public static final class drawable {
        public static final int default_image_background = 2130837812;
        public static final int progress_bar_bg = 2130837815;
        public static final int tm_ad_icon = 2130837783;
        public static final int tm_btn_back_normal = 2130837784;
        public static final int tm_btn_photograph = 2130837785;
        public static final int tm_close = 2130837786;
        public static final int tm_count_down_bg = 2130837787;
        public static final int tm_progress_bar_horizontal = 2130837788;
    }

    public static final class id {
        public static final int TMBr = 2131689584;
        public static final int TMNa_750_180 = 2131689586;
        public static final int TMNa_750_420 = 2131689587;
        public static final int ad_icon = 2131689917;
        public static final int browser_controller_back = 2131689911;
        public static final int browser_controller_back2 = 2131689913;
        public static final int browser_controller_title = 2131689912;
        public static final int circular = 2131689569;
        public static final int close_button = 2131689916;
        public static final int image_content = 2131689914;
        public static final int image_gif = 2131689915;
        public static final int lander_TMBr = 2131689585;
        public static final int layout_frame = 2131689919;
        public static final int my_profile_tracker = 2131689918;
        public static final int square = 2131689583;
        public static final int time_button = 2131689920;
        public static final int tm_common_web_browser_layout = 2131689910;
    }

    public static final class layout {
        public static final int tm_activity_webview_in_sdk = 2130968715;
        public static final int tm_browser_controller = 2130968716;
        public static final int tm_dialog_tmit = 2130968717;
        public static final int tm_progress_horizontal = 2130968718;
        public static final int tm_splash_container = 2130968719;
    }

    public static final class string {
        public static final int app_name = 2131296287;
    }

    public static final class style {
        public static final int MyTheme = 2131427561;
        public static final int Theme_CustomDialog = 2131427638;
        public static final int Widget_GifView = 2131427734;
    }

    public static final class styleable {
        public static final int[] GifView = new int[]{2130772328, 2130772329};
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int[] TMAwView = new int[]{2130772410};
        public static final int TMAwView_shape = 0;
        public static final int[] TMBrTmView = new int[]{2130772411};
        public static final int TMBrTmView_TMBr_size = 0;
        public static final int[] TMNaTmView = new int[]{2130772412};
        public static final int TMNaTmView_TMNa_size = 0;
        public static final int[] TMShTmView = new int[]{2130772413};
        public static final int TMShTmView_countTime = 0;
    }
}

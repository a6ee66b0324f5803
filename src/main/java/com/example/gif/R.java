package com.example.gif;

public final class R {

    public static final class drawable {
        public static final int anim_flag_iceland = 2130837506;
        public static final int ic_launcher = 2130837577;
    }

    public static final class string {
        public static final int app_name = 2131165184;
    }

    public static final class id {
    }

    public static final class attr {
        public static final int freezesAnimation = 2130771970;
        public static final int gifSource = 2130771968;
        public static final int isOpaque = 2130771969;
    }

    public static final class layout {
        public static final int activity_main = 2130903054;
    }

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0;
        public static final int GifTextureView_isOpaque = 1;
        public static final int[] GifTextureView = {R.attr.gifSource, R.attr.isOpaque};
        public static final int GifView_freezesAnimation = 0;
        public static final int[] GifView = {R.attr.freezesAnimation};
    }
}

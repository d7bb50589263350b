package com.DradaTor.BeautifulPic;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int testing=0x7f010002;
        public static final int refreshInterval=0x7f010003;
    }
    public static final class drawable {
        public static final int bkapp=0x7f020000;
        public static final int bkface=0x7f020001;
        public static final int btnnext=0x7f020002;
        public static final int btnpre=0x7f020003;
        public static final int btnwallpaper=0x7f020004;
        public static final int face=0x7f020005;
        public static final int icon=0x7f020006;
    }
    public static final class id {
        public static final int btnNext=0x7f050002;
        public static final int btnPre=0x7f050000;
        public static final int btnWallpaper=0x7f050001;
        public static final int ivMajor=0x7f050003;
    }
    public static final class layout {
        public static final int imageshowview=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int ConfigHostUrl=0x7f040001;
    }
    public static final class styleable {
        public static final int[] com_wooboo_adlib_android_WoobooAdView={
				0x7f010000, 0x7f010001, 0x7f010002, 
				0x7f010003
        };
        public static final int com_wooboo_adlib_android_WoobooAdView_backgroundColor=0;
        public static final int com_wooboo_adlib_android_WoobooAdView_textColor=1;
        public static final int com_wooboo_adlib_android_WoobooAdView_testing=2;
        public static final int com_wooboo_adlib_android_WoobooAdView_refreshInterval=3;
    }
}

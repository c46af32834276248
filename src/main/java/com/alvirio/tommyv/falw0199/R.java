package com.alvirio.tommyv.falw0199;

public final class R {
    public static final class array {
        public static final int adv_type_names=0x7f060000;
        public static final int adv_type_values=0x7f060001;
        public static final int scroll_mode=0x7f060002;
        public static final int scroll_mode_values=0x7f060003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        /**  Set the keywords you'd like to associate with this ad. 
         */
        public static final int keywords=0x7f010003;
        /**  Set the ARGB value that you'd like to use for primary text. 
         */
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        /**  Set the ARGB value that you'd like to use for secondary text. 
         */
        public static final int secondaryTextColor=0x7f010002;
        /**  "true" to enable test ads, "false" to receive production ads. 
         */
        public static final int testing=0x7f010005;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class id {
        public static final int ad=0x7f080000;
        public static final int bottommenu=0x7f080005;
        public static final int imageView=0x7f080001;
        public static final int licacc=0x7f080007;
        public static final int licdec=0x7f080006;
        public static final int linweb=0x7f080003;
        public static final int mainWebView=0x7f080004;
        public static final int textView=0x7f080002;
        public static final int wv=0x7f080008;
    }
    public static final class layout {
        public static final int admob=0x7f030000;
        public static final int airpush_notify=0x7f030001;
        public static final int license=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class string {
        public static final int about_us=0x7f050006;
        public static final int ads_settings=0x7f050007;
        public static final int ads_type=0x7f050008;
        public static final int app_name=0x7f050000;
        public static final int get_more=0x7f050005;
        public static final int loading_from_rem=0x7f050004;
        public static final int new_ver_available=0x7f050002;
        public static final int new_ver_available_descr=0x7f050003;
        public static final int scrolling=0x7f050009;
        public static final int wallpaper_description=0x7f050001;
    }
    public static final class style {
        public static final int Theme_Transparent=0x7f070000;
    }
    public static final class xml {
        public static final int adds_settings=0x7f040000;
        public static final int wallpaper=0x7f040001;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_backgroundColor com.admob.android.ads:backgroundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_keywords com.admob.android.ads:keywords}</code></td><td> Set the keywords you'd like to associate with this ad.</td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_primaryTextColor com.admob.android.ads:primaryTextColor}</code></td><td> Set the ARGB value that you'd like to use for primary text.</td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_refreshInterval com.admob.android.ads:refreshInterval}</code></td><td></td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_secondaryTextColor com.admob.android.ads:secondaryTextColor}</code></td><td> Set the ARGB value that you'd like to use for secondary text.</td></tr>
           <tr><td><code>{@link #com_admob_android_ads_AdView_testing com.admob.android.ads:testing}</code></td><td> "true" to enable test ads, "false" to receive production ads.</td></tr>
           </table>
           @see #com_admob_android_ads_AdView_backgroundColor
           @see #com_admob_android_ads_AdView_keywords
           @see #com_admob_android_ads_AdView_primaryTextColor
           @see #com_admob_android_ads_AdView_refreshInterval
           @see #com_admob_android_ads_AdView_secondaryTextColor
           @see #com_admob_android_ads_AdView_testing
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005
        };
        /**
          <p>This symbol is the offset where the {@link com.alvirio.tommyv.falw0199.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:backgroundColor
        */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.alvirio.tommyv.falw0199.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p> Set the keywords you'd like to associate with this ad.
          @attr name com.admob.android.ads:keywords
        */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link com.alvirio.tommyv.falw0199.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p> Set the ARGB value that you'd like to use for primary text.
          @attr name com.admob.android.ads:primaryTextColor
        */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.alvirio.tommyv.falw0199.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.
          @attr name com.admob.android.ads:refreshInterval
        */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link com.alvirio.tommyv.falw0199.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p> Set the ARGB value that you'd like to use for secondary text.
          @attr name com.admob.android.ads:secondaryTextColor
        */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.alvirio.tommyv.falw0199.R.attr#testing}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.


          <p> "true" to enable test ads, "false" to receive production ads.
          @attr name com.admob.android.ads:testing
        */
        public static final int com_admob_android_ads_AdView_testing = 5;
    }
}

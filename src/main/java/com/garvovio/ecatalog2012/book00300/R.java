package com.garvovio.ecatalog2012.book00300;

public final class R {
    public static final class attr {
        /**
         * Constrains FixedAspectRatioLayout by this aspect ratio.
         */
        public static final int aspect_ratio=0x7f010000;
    }
    public static final class drawable {
        public static final int button_close=0x7f020000;
        public static final int button_close_normal=0x7f020001;
        public static final int button_close_pressed=0x7f020002;
        public static final int button_email=0x7f020003;
        public static final int button_email_normal=0x7f020004;
        public static final int button_email_pressed=0x7f020005;
        public static final int button_facebook=0x7f020006;
        public static final int button_facebook_normal=0x7f020007;
        public static final int button_facebook_pressed=0x7f020008;
        public static final int button_interactive=0x7f020009;
        public static final int button_interactive_normal=0x7f02000a;
        public static final int button_interactive_pressed=0x7f02000b;
        public static final int button_photo=0x7f02000c;
        public static final int button_photo_normal=0x7f02000d;
        public static final int button_photo_pressed=0x7f02000e;
        public static final int button_share=0x7f02000f;
        public static final int button_share_normal=0x7f020010;
        public static final int button_share_pressed=0x7f020011;
        public static final int button_twitter=0x7f020012;
        public static final int button_twitter_normal=0x7f020013;
        public static final int button_twitter_pressed=0x7f020014;
        public static final int button_video=0x7f020015;
        public static final int button_video_normal=0x7f020016;
        public static final int button_video_pressed=0x7f020017;
        public static final int icon_launcher=0x7f020018;
        public static final int page_001=0x7f020019;
        public static final int page_002=0x7f02001a;
        public static final int page_039=0x7f02001b;
        public static final int page_040=0x7f02001c;
        public static final int page_041=0x7f02001d;
        public static final int page_042=0x7f02001e;
        public static final int page_043=0x7f02001f;
        public static final int page_044=0x7f020020;
        public static final int page_045=0x7f020021;
        public static final int page_046=0x7f020022;
        public static final int page_047=0x7f020023;
        public static final int page_048=0x7f020024;
        public static final int page_049=0x7f020025;
        public static final int page_050=0x7f020026;
        public static final int page_051=0x7f020027;
        public static final int page_052=0x7f020028;
        public static final int page_053=0x7f020029;
        public static final int page_054=0x7f02002a;
        public static final int page_055=0x7f02002b;
        public static final int page_056=0x7f02002c;
        public static final int page_057=0x7f02002d;
        public static final int page_058=0x7f02002e;
        public static final int page_059=0x7f02002f;
        public static final int page_060=0x7f020030;
        public static final int page_061=0x7f020031;
        public static final int page_062=0x7f020032;
        public static final int page_063=0x7f020033;
        public static final int page_064=0x7f020034;
        public static final int page_065=0x7f020035;
        public static final int page_065_p1=0x7f020036;
        public static final int page_065_p2=0x7f020037;
        public static final int page_065_p3=0x7f020038;
        public static final int page_066=0x7f020039;
        public static final int page_066_p1=0x7f02003a;
        public static final int page_066_p2=0x7f02003b;
        public static final int page_066_p3=0x7f02003c;
        public static final int page_066_p4=0x7f02003d;
        public static final int page_067=0x7f02003e;
        public static final int page_067_p1=0x7f02003f;
        public static final int page_067_p2=0x7f020040;
        public static final int page_067_p3=0x7f020041;
        public static final int page_068=0x7f020042;
        public static final int page_069=0x7f020043;
        public static final int page_069_p1=0x7f020044;
        public static final int page_069_p2=0x7f020045;
        public static final int page_069_p3=0x7f020046;
        public static final int page_070=0x7f020047;
        public static final int page_070_p1=0x7f020048;
        public static final int page_070_p2=0x7f020049;
        public static final int page_070_p3=0x7f02004a;
        public static final int page_070_p4=0x7f02004b;
        public static final int page_071=0x7f02004c;
        public static final int page_071_p1=0x7f02004d;
        public static final int page_071_p2=0x7f02004e;
        public static final int page_071_p3=0x7f02004f;
        public static final int page_072=0x7f020050;
        public static final int page_073=0x7f020051;
        public static final int page_074=0x7f020052;
        public static final int page_075=0x7f020053;
        public static final int page_076=0x7f020054;
        public static final int page_077=0x7f020055;
        public static final int page_078=0x7f020056;
        public static final int page_079=0x7f020057;
        public static final int page_080=0x7f020058;
        public static final int page_081=0x7f020059;
        public static final int page_082=0x7f02005a;
        public static final int page_082_p1=0x7f02005b;
        public static final int page_082_p2=0x7f02005c;
        public static final int page_082_p3=0x7f02005d;
        public static final int page_082_p4=0x7f02005e;
        public static final int page_082_p5=0x7f02005f;
        public static final int page_082_p6=0x7f020060;
        public static final int page_082_p7=0x7f020061;
        public static final int page_082_p8=0x7f020062;
        public static final int page_082_p9=0x7f020063;
        public static final int page_083=0x7f020064;
        public static final int page_083_p1=0x7f020065;
        public static final int page_083_p2=0x7f020066;
        public static final int page_083_p3=0x7f020067;
        public static final int page_083_p4=0x7f020068;
        public static final int page_083_p5=0x7f020069;
        public static final int page_083_p6=0x7f02006a;
        public static final int page_083_p7=0x7f02006b;
        public static final int page_083_p8=0x7f02006c;
        public static final int page_084=0x7f02006d;
        public static final int page_085=0x7f02006e;
        public static final int page_085_p1=0x7f02006f;
        public static final int page_085_p2=0x7f020070;
        public static final int page_085_p3=0x7f020071;
        public static final int page_086=0x7f020072;
        public static final int page_086_p1=0x7f020073;
        public static final int page_086_p2=0x7f020074;
        public static final int page_086_p3=0x7f020075;
        public static final int page_087=0x7f020076;
        public static final int page_087_p1=0x7f020077;
        public static final int page_087_p2=0x7f020078;
        public static final int page_087_p3=0x7f020079;
        public static final int page_088=0x7f02007a;
        public static final int page_088_p1=0x7f02007b;
        public static final int page_088_p2=0x7f02007c;
        public static final int page_088_p3=0x7f02007d;
        public static final int page_088_p4=0x7f02007e;
        public static final int page_088_p5=0x7f02007f;
        public static final int page_088_p6=0x7f020080;
        public static final int page_088_p7=0x7f020081;
        public static final int page_088_p8=0x7f020082;
        public static final int page_088_p9=0x7f020083;
        public static final int page_089=0x7f020084;
        public static final int page_089_p1=0x7f020085;
        public static final int page_089_p2=0x7f020086;
        public static final int page_089_p3=0x7f020087;
        public static final int page_089_p4=0x7f020088;
        public static final int page_089_p5=0x7f020089;
        public static final int page_089_p6=0x7f02008a;
        public static final int page_089_p7=0x7f02008b;
        public static final int page_089_p8=0x7f02008c;
        public static final int page_090=0x7f02008d;
        public static final int page_175=0x7f02008e;
        public static final int page_176=0x7f02008f;
        public static final int thumbnail_001=0x7f020090;
        public static final int thumbnail_007=0x7f020091;
        public static final int thumbnail_031=0x7f020092;
        public static final int thumbnail_039=0x7f020093;
        public static final int thumbnail_091=0x7f020094;
        public static final int thumbnail_111=0x7f020095;
        public static final int thumbnail_143=0x7f020096;
        public static final int thumbnail_176=0x7f020097;
    }
    public static final class id {
        public static final int main_e_book_layout=0x7f040008;
        public static final int main_popup_menu_parent=0x7f040009;
        public static final int page_button_photo=0x7f040004;
        public static final int page_button_photo_album_close=0x7f040007;
        public static final int page_image_background=0x7f040003;
        public static final int page_photo_album=0x7f040006;
        public static final int page_photo_album_container=0x7f040005;
        public static final int popup_menu=0x7f04000a;
        public static final int popup_menu_scroll_view=0x7f04000b;
        public static final int popup_menu_table_of_content=0x7f04000c;
        public static final int view_tag_ebook_layout_page_index=0x7f040002;
        public static final int view_tag_page_manager_button_web_link_array=0x7f040001;
        public static final int view_tag_page_manager_page_index=0x7f040000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int popup_menu=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int button_cancel=0x7f050003;
        public static final int button_ok=0x7f050002;
        public static final int catalog_title=0x7f050000;
        public static final int launch_another_book_prompt_market=0x7f05000a;
        public static final int launch_send_text_body=0x7f050009;
        public static final int launch_send_text_error=0x7f050007;
        public static final int launch_send_text_subject=0x7f050008;
        public static final int launch_send_text_title=0x7f050006;
        public static final int launch_url_error=0x7f050005;
        public static final int launch_url_title=0x7f050004;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a FixedAspectRatioLayout.
         * <p>
         * Includes the following attributes:
         * <p>
         * <table  summary="">
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #FixedAspectRatioLayout_aspect_ratio com.garvovio.ecatalog2012.book00300:aspect_ratio}</code></td><td>Constrains this Layout by the specified aspect ratio.</td></tr>
         * </table>
         * @see #FixedAspectRatioLayout_aspect_ratio
         */
        public static final int[] FixedAspectRatioLayout={
            0x7f010000
        };
        /**
          * <p>This symbol is the offset where the {@link com.garvovio.ecatalog2012.book00300.R.attr#aspect_ratio}
          * attribute's value can be found in the {@link #FixedAspectRatioLayout} array.
          * @attr name com.garvovio.ecatalog2012.book00300:aspect_ratio
          */
        public static final int FixedAspectRatioLayout_aspect_ratio = 0;
    };
}

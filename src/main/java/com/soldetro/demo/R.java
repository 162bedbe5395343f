package com.soldetro.demo;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int slide_in_bottom=0x7f040002;
        public static final int slide_in_left=0x7f040003;
        public static final int slide_in_right=0x7f040004;
        public static final int slide_in_top=0x7f040005;
        public static final int slide_out_bottom=0x7f040006;
        public static final int slide_out_left=0x7f040007;
        public static final int slide_out_right=0x7f040008;
        public static final int slide_out_top=0x7f040009;
    }
    public static final class attr {
        public static final int autoSize=0x7f010007;
        public static final int autoSizeLine=0x7f010008;
        public static final int height=0x7f010006;
        public static final int pixelTextHeight=0x7f010009;
        public static final int src_height=0x7f010002;
        public static final int src_view=0x7f010000;
        public static final int src_width=0x7f010001;
        public static final int width=0x7f010005;
        public static final int x=0x7f010003;
        public static final int y=0x7f010004;
    }
    public static final class color {
        public static final int com_sina_weibo_sdk_blue=0x7f0a0000;
        public static final int com_sina_weibo_sdk_loginview_text_color=0x7f0a0001;
        public static final int guide_check=0x7f0a0002;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int com_sina_weibo_sdk_loginview_compound_drawable_padding=0x7f070008;
        public static final int com_sina_weibo_sdk_loginview_padding=0x7f070003;
        public static final int com_sina_weibo_sdk_loginview_padding_bottom=0x7f070007;
        public static final int com_sina_weibo_sdk_loginview_padding_left=0x7f070004;
        public static final int com_sina_weibo_sdk_loginview_padding_right=0x7f070005;
        public static final int com_sina_weibo_sdk_loginview_padding_top=0x7f070006;
        public static final int com_sina_weibo_sdk_loginview_text_size=0x7f070002;
    }
    public static final class drawable {
        public static final int about_paint1=0x7f020000;
        public static final int about_paint2=0x7f020001;
        public static final int about_paint3=0x7f020002;
        public static final int about_paint6=0x7f020003;
        public static final int about_paint7=0x7f020004;
        public static final int allin_film=0x7f020005;
        public static final int allin_main=0x7f020006;
        public static final int allin_paint=0x7f020007;
        public static final int allin_tool=0x7f020008;
        public static final int allin_wall=0x7f020009;
        public static final int allin_wall_crack=0x7f02000a;
        public static final int allin_wall_leak=0x7f02000b;
        public static final int allin_wall_powder=0x7f02000c;
        public static final int allin_wall_strip=0x7f02000d;
        public static final int app_icon=0x7f02000e;
        public static final int cart1=0x7f02000f;
        public static final int cart2=0x7f020010;
        public static final int cart3=0x7f020011;
        public static final int cart4=0x7f020012;
        public static final int cart5=0x7f020013;
        public static final int cart6=0x7f020014;
        public static final int cart7=0x7f020015;
        public static final int cart_confirm=0x7f020016;
        public static final int cart_support=0x7f020017;
        public static final int com_sina_weibo_sdk_button_blue=0x7f020018;
        public static final int com_sina_weibo_sdk_button_grey=0x7f020019;
        public static final int com_sina_weibo_sdk_login_button_with_account_text=0x7f02001a;
        public static final int com_sina_weibo_sdk_login_button_with_frame_logo=0x7f02001b;
        public static final int com_sina_weibo_sdk_login_button_with_original_logo=0x7f02001c;
        public static final int company_1=0x7f02001d;
        public static final int company_2=0x7f02001e;
        public static final int company_2_1=0x7f02001f;
        public static final int company_3=0x7f020020;
        public static final int company_4=0x7f020021;
        public static final int company_5=0x7f020022;
        public static final int dot_orange=0x7f020023;
        public static final int guide_bg=0x7f020024;
        public static final int guide_check=0x7f020025;
        public static final int guide_check_off=0x7f020026;
        public static final int guide_check_on=0x7f020027;
        public static final int guide_summary=0x7f020028;
        public static final int ic_com_sina_weibo_sdk_button_blue_focused=0x7f020029;
        public static final int ic_com_sina_weibo_sdk_button_blue_normal=0x7f02002a;
        public static final int ic_com_sina_weibo_sdk_button_blue_pressed=0x7f02002b;
        public static final int ic_com_sina_weibo_sdk_button_grey_focused=0x7f02002c;
        public static final int ic_com_sina_weibo_sdk_button_grey_normal=0x7f02002d;
        public static final int ic_com_sina_weibo_sdk_button_grey_pressed=0x7f02002e;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_focused=0x7f02002f;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_normal=0x7f020030;
        public static final int ic_com_sina_weibo_sdk_login_button_with_frame_logo_pressed=0x7f020031;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_focused=0x7f020032;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_normal=0x7f020033;
        public static final int ic_com_sina_weibo_sdk_login_with_account_text_pressed=0x7f020034;
        public static final int ic_com_sina_weibo_sdk_login_with_text=0x7f020035;
        public static final int ic_com_sina_weibo_sdk_logo=0x7f020036;
        public static final int ic_launcher=0x7f020037;
        public static final int ic_media_fullscreen=0x7f020038;
        public static final int ic_media_stop=0x7f020039;
        public static final int main=0x7f02003a;
        public static final int navigate_arrow=0x7f02003b;
        public static final int navigate_back=0x7f02003c;
        public static final int navigate_home=0x7f02003d;
        public static final int rounded_sample_bg=0x7f02003e;
        public static final int rounded_white=0x7f02003f;
        public static final int sample_0=0x7f020040;
        public static final int sample_0s=0x7f020041;
        public static final int sample_1=0x7f020042;
        public static final int sample_1s=0x7f020043;
        public static final int sample_2=0x7f020044;
        public static final int sample_2s=0x7f020045;
        public static final int sample_3=0x7f020046;
        public static final int sample_3s=0x7f020047;
        public static final int sample_4=0x7f020048;
        public static final int sample_4s=0x7f020049;
        public static final int sample_5=0x7f02004a;
        public static final int sample_5s=0x7f02004b;
        public static final int sample_bg=0x7f02004c;
        public static final int sample_info=0x7f02004d;
        public static final int sample_info_icon=0x7f02004e;
        public static final int sample_mask=0x7f02004f;
        public static final int sample_select=0x7f020050;
        public static final int sample_share=0x7f020051;
        public static final int solution1=0x7f020052;
        public static final int solution2=0x7f020053;
        public static final int solution3=0x7f020054;
        public static final int solution4=0x7f020055;
        public static final int solution5=0x7f020056;
        public static final int solution6=0x7f020057;
        public static final int solution7=0x7f020058;
        public static final int splash=0x7f020059;
        public static final int support=0x7f02005a;
        public static final int toolbar_company=0x7f02005b;
        public static final int toolbar_custom=0x7f02005c;
        public static final int toolbar_hide=0x7f02005d;
        public static final int toolbar_sample=0x7f02005e;
        public static final int toolbar_show=0x7f02005f;
        public static final int walltype_21=0x7f020060;
        public static final int walltype_22=0x7f020061;
        public static final int walltype_23=0x7f020062;
        public static final int walltype_24=0x7f020063;
        public static final int walltype_25=0x7f020064;
        public static final int walltype_backwater=0x7f020065;
        public static final int walltype_concrete=0x7f020066;
        public static final int walltype_dry=0x7f020067;
        public static final int walltype_main=0x7f020068;
        public static final int walltype_plaster=0x7f020069;
    }
    public static final class id {
        public static final int RelativeLayout1=0x7f0b0054;
        public static final int address=0x7f0b0013;
        public static final int address_EditText=0x7f0b0015;
        public static final int arrow=0x7f0b0028;
        public static final int back=0x7f0b000a;
        public static final int backwater=0x7f0b005a;
        public static final int base=0x7f0b001a;
        public static final int bg=0x7f0b0000;
        public static final int bottom=0x7f0b0041;
        public static final int bottom_space=0x7f0b0044;
        public static final int btn=0x7f0b0021;
        public static final int company=0x7f0b0010;
        public static final int company_2=0x7f0b0006;
        public static final int concrete=0x7f0b0059;
        public static final int confirm=0x7f0b0042;
        public static final int content=0x7f0b003f;
        public static final int crack=0x7f0b003c;
        public static final int custom=0x7f0b000f;
        public static final int drywall=0x7f0b0058;
        public static final int editText1=0x7f0b0057;
        public static final int film=0x7f0b0032;
        public static final int global_navigate_fragment=0x7f0b000b;
        public static final int guide_bg=0x7f0b004a;
        public static final int guide_summary_bg=0x7f0b004e;
        public static final int header=0x7f0b0017;
        public static final int home=0x7f0b0009;
        public static final int id=0x7f0b0050;
        public static final int imageView1=0x7f0b0055;
        public static final int info=0x7f0b0002;
        public static final int label=0x7f0b0014;
        public static final int leak=0x7f0b003d;
        public static final int line0=0x7f0b0016;
        public static final int line1=0x7f0b0018;
        public static final int listView=0x7f0b0019;
        public static final int main=0x7f0b000d;
        public static final int mask=0x7f0b0003;
        public static final int more=0x7f0b0007;
        public static final int movie=0x7f0b0001;
        public static final int name=0x7f0b0051;
        public static final int navigation_bar=0x7f0b0008;
        public static final int next=0x7f0b0034;
        public static final int no_square=0x7f0b004d;
        public static final int paint=0x7f0b0030;
        public static final int paint1=0x7f0b0035;
        public static final int paint2=0x7f0b0037;
        public static final int paint3=0x7f0b0038;
        public static final int paint6=0x7f0b0039;
        public static final int paint7=0x7f0b0036;
        public static final int plaster=0x7f0b005b;
        public static final int powder=0x7f0b003a;
        public static final int price=0x7f0b0053;
        public static final int product=0x7f0b0011;
        public static final int sample=0x7f0b000e;
        public static final int sample_0s=0x7f0b0020;
        public static final int sample_1s=0x7f0b0023;
        public static final int sample_2s=0x7f0b0024;
        public static final int sample_3s=0x7f0b0025;
        public static final int sample_4s=0x7f0b0026;
        public static final int sample_5s=0x7f0b0027;
        public static final int sample_info=0x7f0b002b;
        public static final int save=0x7f0b0012;
        public static final int scrollView=0x7f0b003e;
        public static final int select=0x7f0b0022;
        public static final int share=0x7f0b001c;
        public static final int share_info=0x7f0b002c;
        public static final int share_weibo=0x7f0b002e;
        public static final int share_weixin=0x7f0b002d;
        public static final int slogan=0x7f0b002f;
        public static final int space=0x7f0b0040;
        public static final int square_edit=0x7f0b004c;
        public static final int square_number=0x7f0b004b;
        public static final int strip=0x7f0b003b;
        public static final int sub_title=0x7f0b0029;
        public static final int summary=0x7f0b004f;
        public static final int support=0x7f0b0043;
        public static final int textSwitcher=0x7f0b001b;
        public static final int textView1=0x7f0b0056;
        public static final int title=0x7f0b000c;
        public static final int tool=0x7f0b0033;
        public static final int toolbar=0x7f0b001d;
        public static final int toolbar_bg=0x7f0b001e;
        public static final int toolbar_bottom=0x7f0b0046;
        public static final int toolbar_company=0x7f0b0049;
        public static final int toolbar_custom=0x7f0b0048;
        public static final int toolbar_handle=0x7f0b002a;
        public static final int toolbar_list=0x7f0b001f;
        public static final int toolbar_sample=0x7f0b0047;
        public static final int toolbar_top=0x7f0b0045;
        public static final int unit=0x7f0b0052;
        public static final int videoView=0x7f0b0004;
        public static final int viewAnimator=0x7f0b0005;
        public static final int wall=0x7f0b0031;
        public static final int walltype_preview_viewAnimator=0x7f0b005c;
    }
    public static final class layout {
        public static final int about_fragment=0x7f030000;
        public static final int activity_company=0x7f030001;
        public static final int activity_custom=0x7f030002;
        public static final int activity_main=0x7f030003;
        public static final int activity_product=0x7f030004;
        public static final int activity_sample=0x7f030005;
        public static final int activity_splash=0x7f030006;
        public static final int allin_film_fragment=0x7f030007;
        public static final int allin_fragment=0x7f030008;
        public static final int allin_paint_fragment=0x7f030009;
        public static final int allin_tool_fragment=0x7f03000a;
        public static final int allin_wall_fragment=0x7f03000b;
        public static final int allin_wall_solution_fragment=0x7f03000c;
        public static final int cart_fragment=0x7f03000d;
        public static final int global_navigate_fragment=0x7f03000e;
        public static final int guide_fragment=0x7f03000f;
        public static final int guide_summary_fragment=0x7f030010;
        public static final int product_item=0x7f030011;
        public static final int solution_fragment=0x7f030012;
        public static final int support_fragment=0x7f030013;
        public static final int test=0x7f030014;
        public static final int walltype_detail_fragment=0x7f030015;
        public static final int walltype_fragment=0x7f030016;
        public static final int walltype_preview_fragment=0x7f030017;
    }
    public static final class raw {
        public static final int movie1=0x7f060000;
        public static final int movie2=0x7f060001;
        public static final int movie3=0x7f060002;
    }
    public static final class string {
        public static final int activity_product_label=0x7f080011;
        public static final int app_name=0x7f080003;
        public static final int com_sina_weibo_sdk_login=0x7f080001;
        public static final int com_sina_weibo_sdk_login_with_weibo_account=0x7f080000;
        public static final int com_sina_weibo_sdk_logout=0x7f080002;
        public static final int hello_world=0x7f080004;
        public static final int sample_title0=0x7f080005;
        public static final int sample_title0s=0x7f080006;
        public static final int sample_title1=0x7f080007;
        public static final int sample_title1s=0x7f080008;
        public static final int sample_title2=0x7f080009;
        public static final int sample_title2s=0x7f08000a;
        public static final int sample_title3=0x7f08000b;
        public static final int sample_title3s=0x7f08000c;
        public static final int sample_title4=0x7f08000d;
        public static final int sample_title4s=0x7f08000e;
        public static final int sample_title5=0x7f08000f;
        public static final int sample_title5s=0x7f080010;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int com_sina_weibo_sdk_loginview_default_style=0x7f090002;
        public static final int com_sina_weibo_sdk_loginview_silver_style=0x7f090003;
    }
    public static final class styleable {
        /** Attributes that can be used with a PixelLayout. */
        public static final int[] PixelLayout = {
                0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
                0x7f010004, 0x7f010005, 0x7f010006
        };
        public static final int PixelLayout_height = 6;
        public static final int PixelLayout_src_height = 2;
        public static final int PixelLayout_src_view = 0;
        public static final int PixelLayout_src_width = 1;
        public static final int PixelLayout_width = 5;
        public static final int PixelLayout_x = 3;
        public static final int PixelLayout_y = 4;
        /** Attributes that can be used with a TextViewX. */
        public static final int[] TextViewX = {
                0x7f010007, 0x7f010008, 0x7f010009
        };
        public static final int TextViewX_autoSize = 0;
        public static final int TextViewX_autoSizeLine = 1;
        public static final int TextViewX_pixelTextHeight = 2;
    };
    public static final class xml {
        public static final int budget=0x7f050000;
        public static final int comparison=0x7f050001;
        public static final int item=0x7f050002;
        public static final int paint=0x7f050003;
        public static final int product=0x7f050004;
    }
}

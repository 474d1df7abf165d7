package com.brararex.androidviewmananger;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom=0x7f040004;
        public static final int slide_in_from_top=0x7f040005;
        public static final int slide_out_to_bottom=0x7f040006;
        public static final int slide_out_to_top=0x7f040007;
    }
    public static final class attr {
        public static final int border_color=0x7f010014;
        public static final int border_width=0x7f010013;
        public static final int edge_flag=0x7f010017;
        public static final int edge_size=0x7f010016;
        public static final int ptrAdapterViewBackground=0x7f010010;
        public static final int ptrAnimationStyle=0x7f01000c;
        public static final int ptrDrawable=0x7f010006;
        public static final int ptrDrawableBottom=0x7f010012;
        public static final int ptrDrawableEnd=0x7f010008;
        public static final int ptrDrawableStart=0x7f010007;
        public static final int ptrDrawableTop=0x7f010011;
        public static final int ptrHeaderBackground=0x7f010001;
        public static final int ptrHeaderSubTextColor=0x7f010003;
        public static final int ptrHeaderTextAppearance=0x7f01000a;
        public static final int ptrHeaderTextColor=0x7f010002;
        public static final int ptrListViewExtrasEnabled=0x7f01000e;
        public static final int ptrMode=0x7f010004;
        public static final int ptrOverScroll=0x7f010009;
        public static final int ptrRefreshableViewBackground=0x7f010000;
        public static final int ptrRotateDrawableWhilePulling=0x7f01000f;
        public static final int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
        public static final int ptrShowIndicator=0x7f010005;
        public static final int ptrSubHeaderTextAppearance=0x7f01000b;
        public static final int shadow_bottom=0x7f01001a;
        public static final int shadow_left=0x7f010018;
        public static final int shadow_right=0x7f010019;
        public static final int SwipeBackLayoutStyle=0x7f010015;
    }
    public static final class color {
        public static final int translucent_black=0x7f070000;
        public static final int transparent_background=0x7f070001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f08000f;
        public static final int group_item_image_heght=0x7f08000c;
        public static final int group_item_tips_heght=0x7f08000e;
        public static final int group_list_item_image_heght=0x7f08000d;
        public static final int header_footer_left_right_padding=0x7f080003;
        public static final int header_footer_top_bottom_padding=0x7f080004;
        public static final int indicator_corner_radius=0x7f080001;
        public static final int indicator_internal_padding=0x7f080002;
        public static final int indicator_right_padding=0x7f080000;
        public static final int padding_large=0x7f080007;
        public static final int padding_medium=0x7f080006;
        public static final int padding_small=0x7f080005;
        public static final int padding_xlarger=0x7f080008;
        public static final int spacing_large=0x7f08000b;
        public static final int spacing_medium=0x7f08000a;
        public static final int spacing_small=0x7f080009;
    }
    public static final class drawable {
        public static final int back_arrow=0x7f020008;
        public static final int check_box_selector=0x7f020027;
        public static final int common_loading_0=0x7f020028;
        public static final int common_loading_1=0x7f020029;
        public static final int common_loading_10=0x7f02002a;
        public static final int common_loading_11=0x7f02002b;
        public static final int common_loading_2=0x7f02002c;
        public static final int common_loading_3=0x7f02002d;
        public static final int common_loading_4=0x7f02002e;
        public static final int common_loading_5=0x7f02002f;
        public static final int common_loading_6=0x7f020030;
        public static final int common_loading_7=0x7f020031;
        public static final int common_loading_8=0x7f020032;
        public static final int common_loading_9=0x7f020033;
        public static final int default_ptr_flip=0x7f020039;
        public static final int default_ptr_rotate=0x7f02003a;
        public static final int head=0x7f020046;
        public static final int ic_check_box_disselected=0x7f020051;
        public static final int ic_check_box_selected=0x7f020052;
        public static final int ic_launcher=0x7f020055;
        public static final int indicator_arrow=0x7f02005c;
        public static final int indicator_bg_bottom=0x7f02005d;
        public static final int indicator_bg_top=0x7f02005e;
        public static final int setting_down_nor=0x7f0200a5;
        public static final int setting_down_pressed=0x7f0200a6;
        public static final int setting_down_selector=0x7f0200a7;
        public static final int setting_one_nor=0x7f0200a8;
        public static final int setting_one_pressed=0x7f0200a9;
        public static final int setting_one_selector=0x7f0200aa;
        public static final int setting_up_nor=0x7f0200ab;
        public static final int setting_up_pressed=0x7f0200ac;
        public static final int setting_up_selector=0x7f0200ad;
        public static final int shadow_bottom=0x7f0200ae;
        public static final int shadow_left=0x7f0200af;
        public static final int shadow_right=0x7f0200b0;
    }
    public static final class id {
        public static final int all=0x7f05000f;
        public static final int both=0x7f050003;
        public static final int bottom=0x7f05000e;
        public static final int disabled=0x7f050000;
        public static final int fl_inner=0x7f050144;
        public static final int flip=0x7f050008;
        public static final int fragment=0x7f050010;
        public static final int gridview=0x7f050009;
        public static final int group_item_count_tv=0x7f0500f3;
        public static final int group_item_image_iv=0x7f0500f1;
        public static final int group_item_title_tv=0x7f0500f2;
        public static final int id_action_clip=0x7f05002d;
        public static final int id_clipImageLayout=0x7f05002b;
        public static final int image_vp=0x7f05006c;
        public static final int images_gv=0x7f05006d;
        public static final int imgview_arrow_left=0x7f0500af;
        public static final int imgview_arrow_right=0x7f0500b0;
        public static final int layout=0x7f0500a5;
        public static final int layoutCancel=0x7f050028;
        public static final int left=0x7f05000c;
        public static final int list_item_cb_click_area=0x7f0500f5;
        public static final int list_item_iv=0x7f0500f4;
        public static final int loading_fail_layout=0x7f050117;
        public static final int loading_fail_tv=0x7f050118;
        public static final int loading_layout=0x7f050115;
        public static final int loading_pb=0x7f050116;
        public static final int manualOnly=0x7f050004;
        public static final int my_horizontal_scrollview=0x7f0500b1;
        public static final int pullDownFromTop=0x7f050005;
        public static final int pullFromEnd=0x7f050002;
        public static final int pullFromStart=0x7f050001;
        public static final int pullUpFromBottom=0x7f050006;
        public static final int pull_to_refresh_image=0x7f050145;
        public static final int pull_to_refresh_progress=0x7f050146;
        public static final int pull_to_refresh_sub_text=0x7f050148;
        public static final int pull_to_refresh_text=0x7f050147;
        public static final int right=0x7f05000d;
        public static final int rl_botom=0x7f05002c;
        public static final int rotate=0x7f050007;
        public static final int scrollview=0x7f05000b;
        public static final int swipe=0x7f050175;
        public static final int title_bar=0x7f050029;
        public static final int tvAlbums=0x7f050027;
        public static final int tvLine=0x7f050026;
        public static final int tvPhotograph=0x7f050025;
        public static final int tv_title=0x7f05002a;
        public static final int webview=0x7f05000a;
    }
    public static final class layout {
        public static final int activity_choose_dialog=0x7f030004;
        public static final int activity_clipimage=0x7f030005;
        public static final int activity_image_browse=0x7f030014;
        public static final int activity_image_list=0x7f030015;
        public static final int activity_tab_itemview=0x7f030033;
        public static final int activity_tab_scrollview_indicator=0x7f030034;
        public static final int activity_tab_scrollview_plugin=0x7f030035;
        public static final int activity_ui_main=0x7f030036;
        public static final int image_group_item=0x7f030052;
        public static final int image_list_item=0x7f030053;
        public static final int loading_layout=0x7f030065;
        public static final int pull_to_refresh_header_horizontal=0x7f030077;
        public static final int pull_to_refresh_header_vertical=0x7f030078;
        public static final int swipeback_layout=0x7f03008e;
    }
    public static final class string {
        public static final int app_name=0x7f09000e;
        public static final int donot_has_sdcard=0x7f090010;
        public static final int friday=0x7f09000c;
        public static final int image_count=0x7f090011;
        public static final int loaded_fail=0x7f09000f;
        public static final int monday=0x7f090008;
        public static final int no_images=0x7f090012;
        public static final int pull_to_refresh_from_bottom_pull_label=0x7f090004;
        public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f090006;
        public static final int pull_to_refresh_from_bottom_release_label=0x7f090005;
        public static final int pull_to_refresh_pull_label=0x7f090000;
        public static final int pull_to_refresh_push_label=0x7f090002;
        public static final int pull_to_refresh_refreshing_label=0x7f090003;
        public static final int pull_to_refresh_release_label=0x7f090001;
        public static final int saturday=0x7f09000d;
        public static final int sunday=0x7f090007;
        public static final int thesday=0x7f090009;
        public static final int thursday=0x7f09000b;
        public static final int wednesday=0x7f09000a;
    }
    public static final class style {
        public static final int ActivityTransparent=0x7f060001;
        public static final int dateStyle=0x7f060000;
        public static final int SwipeBackLayout=0x7f060002;
    }
    public static final class styleable {
        public static final int[] CircleImageView = { 0x7f010013, 0x7f010014 };
        public static final int CircleImageView_border_color = 1;
        public static final int CircleImageView_border_width = 0;
        public static final int[] PullToRefresh = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012 };
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        public static final int PullToRefresh_ptrDrawable = 6;
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        public static final int PullToRefresh_ptrDrawableStart = 7;
        public static final int PullToRefresh_ptrDrawableTop = 17;
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        public static final int PullToRefresh_ptrMode = 4;
        public static final int PullToRefresh_ptrOverScroll = 9;
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        public static final int PullToRefresh_ptrShowIndicator = 5;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        public static final int[] SwipeBackLayout = { 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a };
        public static final int SwipeBackLayout_edge_flag = 1;
        public static final int SwipeBackLayout_edge_size = 0;
        public static final int SwipeBackLayout_shadow_bottom = 4;
        public static final int SwipeBackLayout_shadow_left = 2;
        public static final int SwipeBackLayout_shadow_right = 3;
    }
}

package com.velnolio.smacktive;

public final class R {
    public static final class anim {
        public static final int slide_down=0x7f040000;
        public static final int slide_up=0x7f040001;
    }
    public static final class array {
        public static final int months=0x7f050000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int appTheme=0x7f010019;
        public static final int auxiliary_view_position=0x7f01002c;
        public static final int border_color=0x7f010006;
        public static final int border_width=0x7f010005;
        public static final int buyButtonAppearance=0x7f010020;
        public static final int buyButtonHeight=0x7f01001d;
        public static final int buyButtonText=0x7f01001f;
        public static final int buyButtonWidth=0x7f01001e;
        public static final int cameraBearing=0x7f010008;
        public static final int cameraTargetLat=0x7f010009;
        public static final int cameraTargetLng=0x7f01000a;
        public static final int cameraTilt=0x7f01000b;
        public static final int cameraZoom=0x7f01000c;
        public static final int confirm_logout=0x7f01002e;
        public static final int done_button_background=0x7f010038;
        public static final int done_button_text=0x7f010036;
        public static final int drag_edge=0x7f010015;
        public static final int environment=0x7f01001a;
        public static final int extra_fields=0x7f010033;
        public static final int fetch_user_info=0x7f01002f;
        public static final int foreground_color=0x7f010029;
        public static final int fragmentMode=0x7f01001c;
        public static final int fragmentStyle=0x7f01001b;
        public static final int horizontalSwipeOffset=0x7f010016;
        public static final int horizontal_alignment=0x7f01002d;
        public static final int is_cropped=0x7f01003e;
        public static final int login_text=0x7f010030;
        public static final int logout_text=0x7f010031;
        public static final int mapType=0x7f010007;
        public static final int maskedWalletDetailsBackground=0x7f010023;
        public static final int maskedWalletDetailsButtonBackground=0x7f010025;
        public static final int maskedWalletDetailsButtonTextAppearance=0x7f010024;
        public static final int maskedWalletDetailsHeaderTextAppearance=0x7f010022;
        public static final int maskedWalletDetailsLogoImageType=0x7f010027;
        public static final int maskedWalletDetailsLogoTextColor=0x7f010026;
        public static final int maskedWalletDetailsTextAppearance=0x7f010021;
        public static final int metaButtonBarButtonStyle=0x7f010004;
        public static final int metaButtonBarStyle=0x7f010003;
        public static final int multi_select=0x7f010028;
        public static final int object_id=0x7f01002a;
        public static final int preset_size=0x7f01003d;
        public static final int radius_in_meters=0x7f010039;
        public static final int results_limit=0x7f01003a;
        public static final int search_text=0x7f01003b;
        public static final int show_mode=0x7f010018;
        public static final int show_pictures=0x7f010032;
        public static final int show_search_box=0x7f01003c;
        public static final int show_title_bar=0x7f010034;
        public static final int style=0x7f01002b;
        public static final int title_bar_background=0x7f010037;
        public static final int title_text=0x7f010035;
        public static final int uiCompass=0x7f01000d;
        public static final int uiRotateGestures=0x7f01000e;
        public static final int uiScrollGestures=0x7f01000f;
        public static final int uiTiltGestures=0x7f010010;
        public static final int uiZoomControls=0x7f010011;
        public static final int uiZoomGestures=0x7f010012;
        public static final int useViewLifecycle=0x7f010013;
        public static final int verticalSwipeOffset=0x7f010017;
        public static final int zOrderOnTop=0x7f010014;
    }
    public static final class color {
        public static final int black_overlay=0x7f060000;
        public static final int com_facebook_blue=0x7f060001;
        public static final int com_facebook_likeboxcountview_border_color=0x7f060002;
        public static final int com_facebook_likeboxcountview_text_color=0x7f060003;
        public static final int com_facebook_likebutton_text_color=0x7f060004;
        public static final int com_facebook_likeview_text_color=0x7f060005;
        public static final int com_facebook_loginview_text_color=0x7f060006;
        public static final int com_facebook_picker_search_bar_background=0x7f060007;
        public static final int com_facebook_picker_search_bar_text=0x7f060008;
        public static final int com_facebook_usersettingsfragment_connected_shadow_color=0x7f060009;
        public static final int com_facebook_usersettingsfragment_connected_text_color=0x7f06000a;
        public static final int com_facebook_usersettingsfragment_not_connected_text_color=0x7f06000b;
        public static final int common_action_bar_splitter=0x7f06000c;
        public static final int common_signin_btn_dark_text_default=0x7f06000d;
        public static final int common_signin_btn_dark_text_disabled=0x7f06000e;
        public static final int common_signin_btn_dark_text_focused=0x7f06000f;
        public static final int common_signin_btn_dark_text_pressed=0x7f060010;
        public static final int common_signin_btn_default_background=0x7f060011;
        public static final int common_signin_btn_light_text_default=0x7f060012;
        public static final int common_signin_btn_light_text_disabled=0x7f060013;
        public static final int common_signin_btn_light_text_focused=0x7f060014;
        public static final int common_signin_btn_light_text_pressed=0x7f060015;
        public static final int common_signin_btn_text_dark=0x7f060024;
        public static final int common_signin_btn_text_light=0x7f060025;
        public static final int smacktive_color=0x7f060016;
        public static final int wallet_bright_foreground_disabled_holo_light=0x7f060017;
        public static final int wallet_bright_foreground_holo_dark=0x7f060018;
        public static final int wallet_bright_foreground_holo_light=0x7f060019;
        public static final int wallet_dim_foreground_disabled_holo_dark=0x7f06001a;
        public static final int wallet_dim_foreground_holo_dark=0x7f06001b;
        public static final int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f06001c;
        public static final int wallet_dim_foreground_inverse_holo_dark=0x7f06001d;
        public static final int wallet_highlighted_text_holo_dark=0x7f06001e;
        public static final int wallet_highlighted_text_holo_light=0x7f06001f;
        public static final int wallet_hint_foreground_holo_dark=0x7f060020;
        public static final int wallet_hint_foreground_holo_light=0x7f060021;
        public static final int wallet_holo_blue_light=0x7f060022;
        public static final int wallet_link_text_light=0x7f060023;
        public static final int wallet_primary_text_holo_light=0x7f060026;
        public static final int wallet_secondary_text_holo_dark=0x7f060027;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f080002;
        public static final int com_facebook_likeboxcountview_border_width=0x7f080003;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f080004;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f080005;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f080006;
        public static final int com_facebook_likeboxcountview_text_size=0x7f080007;
        public static final int com_facebook_likebutton_compound_drawable_padding=0x7f080008;
        public static final int com_facebook_likebutton_padding_bottom=0x7f080009;
        public static final int com_facebook_likebutton_padding_left=0x7f08000a;
        public static final int com_facebook_likebutton_padding_right=0x7f08000b;
        public static final int com_facebook_likebutton_padding_top=0x7f08000c;
        public static final int com_facebook_likebutton_text_size=0x7f08000d;
        public static final int com_facebook_likeview_edge_padding=0x7f08000e;
        public static final int com_facebook_likeview_internal_padding=0x7f08000f;
        public static final int com_facebook_likeview_text_size=0x7f080010;
        public static final int com_facebook_loginview_compound_drawable_padding=0x7f080011;
        public static final int com_facebook_loginview_padding_bottom=0x7f080012;
        public static final int com_facebook_loginview_padding_left=0x7f080013;
        public static final int com_facebook_loginview_padding_right=0x7f080014;
        public static final int com_facebook_loginview_padding_top=0x7f080015;
        public static final int com_facebook_loginview_text_size=0x7f080016;
        public static final int com_facebook_picker_divider_width=0x7f08001f;
        public static final int com_facebook_picker_place_image_size=0x7f080017;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f080018;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f080019;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f08001a;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f08001b;
        public static final int com_facebook_usersettingsfragment_profile_picture_height=0x7f08001c;
        public static final int com_facebook_usersettingsfragment_profile_picture_width=0x7f08001d;
        public static final int navigation_drawer_width=0x7f08001e;
    }
    public static final class drawable {
        public static final int about_us_bg_1=0x7f020000;
        public static final int about_us_bg_2=0x7f020001;
        public static final int about_us_bg_3=0x7f020002;
        public static final int about_us_marcelo_avatar=0x7f020003;
        public static final int about_us_sam_avatar=0x7f020004;
        public static final int about_us_vanessa_avatar=0x7f020005;
        public static final int action_search=0x7f020006;
        public static final int activities_icon=0x7f020007;
        public static final int alert_off=0x7f020008;
        public static final int alert_on=0x7f020009;
        public static final int alerto=0x7f02000a;
        public static final int app_icon=0x7f02000b;
        public static final int apptheme_scrubber_control_disabled_holo=0x7f02000c;
        public static final int apptheme_scrubber_control_focused_holo=0x7f02000d;
        public static final int apptheme_scrubber_control_normal_holo=0x7f02000e;
        public static final int apptheme_scrubber_control_pressed_holo=0x7f02000f;
        public static final int apptheme_scrubber_control_selector_holo_light=0x7f020010;
        public static final int apptheme_scrubber_primary_holo=0x7f020011;
        public static final int apptheme_scrubber_progress_horizontal_holo_light=0x7f020012;
        public static final int apptheme_scrubber_secondary_holo=0x7f020013;
        public static final int apptheme_scrubber_track_holo_light=0x7f020014;
        public static final int apptheme_switch_bg_disabled_holo_light=0x7f020015;
        public static final int apptheme_switch_bg_focused_holo_light=0x7f020016;
        public static final int apptheme_switch_bg_holo_light=0x7f020017;
        public static final int apptheme_switch_inner_holo_light=0x7f020018;
        public static final int apptheme_switch_thumb_activated_holo_light=0x7f020019;
        public static final int apptheme_switch_thumb_disabled_holo_light=0x7f02001a;
        public static final int apptheme_switch_thumb_holo_light=0x7f02001b;
        public static final int apptheme_switch_thumb_pressed_holo_light=0x7f02001c;
        public static final int apptheme_switch_track_holo_light=0x7f02001d;
        public static final int background_chat_res=0x7f02001e;
        public static final int baseballcard_middle=0x7f02001f;
        public static final int bg_login=0x7f020020;
        public static final int border_bg_greenlight=0x7f020021;
        public static final int border_bg_lightblue=0x7f020022;
        public static final int border_bg_orange=0x7f020023;
        public static final int border_bg_violet=0x7f020024;
        public static final int bottom_border=0x7f020025;
        public static final int bottom_border_gray_bg_transparent=0x7f020026;
        public static final int bottom_border_white=0x7f020027;
        public static final int bottom_border_white_bg_transparent=0x7f020028;
        public static final int bottom_menu_big_button_border=0x7f020029;
        public static final int bottom_menu_small_button_border=0x7f02002a;
        public static final int btn_edit_profile=0x7f02002b;
        public static final int btn_view_full_screen=0x7f02002c;
        public static final int btn_view_profile_list=0x7f02002d;
        public static final int bubble_help_pike_down=0x7f02002e;
        public static final int bubble_help_pike_left=0x7f02002f;
        public static final int bubble_help_pike_right=0x7f020030;
        public static final int bubble_help_pike_up=0x7f020031;
        public static final int chat_background=0x7f020032;
        public static final int chat_textview_res=0x7f020033;
        public static final int com_facebook_button_blue=0x7f020034;
        public static final int com_facebook_button_blue_focused=0x7f020035;
        public static final int com_facebook_button_blue_normal=0x7f020036;
        public static final int com_facebook_button_blue_pressed=0x7f020037;
        public static final int com_facebook_button_check=0x7f020038;
        public static final int com_facebook_button_check_off=0x7f020039;
        public static final int com_facebook_button_check_on=0x7f02003a;
        public static final int com_facebook_button_grey_focused=0x7f02003b;
        public static final int com_facebook_button_grey_normal=0x7f02003c;
        public static final int com_facebook_button_grey_pressed=0x7f02003d;
        public static final int com_facebook_button_like=0x7f02003e;
        public static final int com_facebook_button_like_background=0x7f02003f;
        public static final int com_facebook_button_like_background_selected=0x7f020040;
        public static final int com_facebook_button_like_icon=0x7f020041;
        public static final int com_facebook_button_like_icon_selected=0x7f020042;
        public static final int com_facebook_button_like_pressed=0x7f020043;
        public static final int com_facebook_button_like_selected=0x7f020044;
        public static final int com_facebook_close=0x7f020045;
        public static final int com_facebook_inverse_icon=0x7f020046;
        public static final int com_facebook_list_divider=0x7f020047;
        public static final int com_facebook_list_section_header_background=0x7f020048;
        public static final int com_facebook_loginbutton_silver=0x7f020049;
        public static final int com_facebook_logo=0x7f02004a;
        public static final int com_facebook_picker_default_separator_color=0x7f020103;
        public static final int com_facebook_picker_item_background=0x7f02004b;
        public static final int com_facebook_picker_list_focused=0x7f02004c;
        public static final int com_facebook_picker_list_longpressed=0x7f02004d;
        public static final int com_facebook_picker_list_pressed=0x7f02004e;
        public static final int com_facebook_picker_list_selector=0x7f02004f;
        public static final int com_facebook_picker_list_selector_background_transition=0x7f020050;
        public static final int com_facebook_picker_list_selector_disabled=0x7f020051;
        public static final int com_facebook_picker_magnifier=0x7f020052;
        public static final int com_facebook_picker_top_button=0x7f020053;
        public static final int com_facebook_place_default_icon=0x7f020054;
        public static final int com_facebook_profile_default_icon=0x7f020055;
        public static final int com_facebook_profile_picture_blank_portrait=0x7f020056;
        public static final int com_facebook_profile_picture_blank_square=0x7f020057;
        public static final int com_facebook_tooltip_black_background=0x7f020058;
        public static final int com_facebook_tooltip_black_bottomnub=0x7f020059;
        public static final int com_facebook_tooltip_black_topnub=0x7f02005a;
        public static final int com_facebook_tooltip_black_xout=0x7f02005b;
        public static final int com_facebook_tooltip_blue_background=0x7f02005c;
        public static final int com_facebook_tooltip_blue_bottomnub=0x7f02005d;
        public static final int com_facebook_tooltip_blue_topnub=0x7f02005e;
        public static final int com_facebook_tooltip_blue_xout=0x7f02005f;
        public static final int com_facebook_top_background=0x7f020060;
        public static final int com_facebook_top_button=0x7f020061;
        public static final int com_facebook_usersettingsfragment_background_gradient=0x7f020062;
        public static final int comment_icon=0x7f020063;
        public static final int common_full_open_on_phone=0x7f020064;
        public static final int common_ic_googleplayservices=0x7f020065;
        public static final int common_signin_btn_icon_dark=0x7f020066;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020067;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020068;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020069;
        public static final int common_signin_btn_icon_disabled_light=0x7f02006a;
        public static final int common_signin_btn_icon_focus_dark=0x7f02006b;
        public static final int common_signin_btn_icon_focus_light=0x7f02006c;
        public static final int common_signin_btn_icon_light=0x7f02006d;
        public static final int common_signin_btn_icon_normal_dark=0x7f02006e;
        public static final int common_signin_btn_icon_normal_light=0x7f02006f;
        public static final int common_signin_btn_icon_pressed_dark=0x7f020070;
        public static final int common_signin_btn_icon_pressed_light=0x7f020071;
        public static final int common_signin_btn_text_dark=0x7f020072;
        public static final int common_signin_btn_text_disabled_dark=0x7f020073;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020074;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020075;
        public static final int common_signin_btn_text_disabled_light=0x7f020076;
        public static final int common_signin_btn_text_focus_dark=0x7f020077;
        public static final int common_signin_btn_text_focus_light=0x7f020078;
        public static final int common_signin_btn_text_light=0x7f020079;
        public static final int common_signin_btn_text_normal_dark=0x7f02007a;
        public static final int common_signin_btn_text_normal_light=0x7f02007b;
        public static final int common_signin_btn_text_pressed_dark=0x7f02007c;
        public static final int common_signin_btn_text_pressed_light=0x7f02007d;
        public static final int cross_circle_red=0x7f02007e;
        public static final int custom_option_group_divider=0x7f02007f;
        public static final int distance_small_icon_white=0x7f020080;
        public static final int drawer_shadow=0x7f020081;
        public static final int earth=0x7f020082;
        public static final int edit_profile_btn_accept=0x7f020083;
        public static final int edit_profile_btn_cancel=0x7f020084;
        public static final int get_chat_row_header_bordered_layout=0x7f020085;
        public static final int get_smacktive_bordered_layout=0x7f020086;
        public static final int ic_drawer=0x7f020087;
        public static final int ic_launcher=0x7f020088;
        public static final int ic_menu=0x7f020089;
        public static final int ic_plusone_medium_off_client=0x7f02008a;
        public static final int ic_plusone_small_off_client=0x7f02008b;
        public static final int ic_plusone_standard_off_client=0x7f02008c;
        public static final int ic_plusone_tall_off_client=0x7f02008d;
        public static final int icon_4=0x7f02008e;
        public static final int icon_a=0x7f02008f;
        public static final int icon_active_time_a=0x7f020090;
        public static final int icon_active_time_a_copy=0x7f020091;
        public static final int icon_active_time_green=0x7f020092;
        public static final int icon_active_time_white=0x7f020093;
        public static final int icon_active_time_yellow=0x7f020094;
        public static final int icon_age_range=0x7f020095;
        public static final int icon_b=0x7f020096;
        public static final int icon_block=0x7f020097;
        public static final int icon_c=0x7f020098;
        public static final int icon_calendar_small=0x7f020099;
        public static final int icon_camera_edit_pic=0x7f02009a;
        public static final int icon_d=0x7f02009b;
        public static final int icon_day_off=0x7f02009c;
        public static final int icon_day_on=0x7f02009d;
        public static final int icon_distance=0x7f02009e;
        public static final int icon_distance_small=0x7f02009f;
        public static final int icon_e=0x7f0200a0;
        public static final int icon_f=0x7f0200a1;
        public static final int icon_female=0x7f0200a2;
        public static final int icon_flag=0x7f0200a3;
        public static final int icon_g=0x7f0200a4;
        public static final int icon_gender=0x7f0200a5;
        public static final int icon_info=0x7f0200a6;
        public static final int icon_location=0x7f0200a7;
        public static final int icon_logout=0x7f0200a8;
        public static final int icon_male=0x7f0200a9;
        public static final int icon_menu_act=0x7f0200aa;
        public static final int icon_menu_notifications=0x7f0200ab;
        public static final int icon_message=0x7f0200ac;
        public static final int icon_night_off=0x7f0200ad;
        public static final int icon_night_on=0x7f0200ae;
        public static final int icon_offline=0x7f0200af;
        public static final int icon_offline_list=0x7f0200b0;
        public static final int icon_online=0x7f0200b1;
        public static final int icon_online_list=0x7f0200b2;
        public static final int icon_profile=0x7f0200b3;
        public static final int icon_rayo_yellow=0x7f0200b4;
        public static final int icon_search=0x7f0200b5;
        public static final int icon_search_bm=0x7f0200b6;
        public static final int icon_search_gray=0x7f0200b7;
        public static final int icon_search_green=0x7f0200b8;
        public static final int icon_search_tf=0x7f0200b9;
        public static final int icon_setting=0x7f0200ba;
        public static final int icon_settings=0x7f0200bb;
        public static final int icon_support=0x7f0200bc;
        public static final int img_no_internet=0x7f0200bd;
        public static final int jupiter=0x7f0200be;
        public static final int left_gray_small_arrow=0x7f0200bf;
        public static final int left_rounded_layout_background=0x7f0200c0;
        public static final int left_rounded_layout_background_selected=0x7f0200c1;
        public static final int logo_aboutus_50p=0x7f0200c2;
        public static final int logo_settings_v2_25p=0x7f0200c3;
        public static final int logo_settings_v2_40p=0x7f0200c4;
        public static final int logo_splash_v2_50p=0x7f0200c5;
        public static final int mars=0x7f0200c6;
        public static final int mercury=0x7f0200c7;
        public static final int message_icon_white=0x7f0200c8;
        public static final int nearby_list_thumb_mask=0x7f0200c9;
        public static final int neptune=0x7f0200ca;
        public static final int placeholder_avatar=0x7f0200cb;
        public static final int powered_by_google_dark=0x7f0200cc;
        public static final int powered_by_google_light=0x7f0200cd;
        public static final int profile_icon_offline=0x7f0200ce;
        public static final int profile_icon_online=0x7f0200cf;
        public static final int profile_m_18=0x7f0200d0;
        public static final int profile_m_26=0x7f0200d1;
        public static final int profile_m_35=0x7f0200d2;
        public static final int profile_m_65=0x7f0200d3;
        public static final int profile_w_18=0x7f0200d4;
        public static final int profile_w_26=0x7f0200d5;
        public static final int profile_w_35=0x7f0200d6;
        public static final int profile_w_65=0x7f0200d7;
        public static final int push_logo=0x7f0200d8;
        public static final int radio_button=0x7f0200d9;
        public static final int radio_button_bg_transparent=0x7f0200da;
        public static final int radio_button_icon_selected=0x7f0200db;
        public static final int radio_button_icon_selected_off=0x7f0200dc;
        public static final int right_rounded_layout_background=0x7f0200dd;
        public static final int right_rounded_layout_background_selected=0x7f0200de;
        public static final int rounded_layout_background=0x7f0200df;
        public static final int saturn=0x7f0200e0;
        public static final int scrollbar_handle_holo_dark=0x7f0200e1;
        public static final int scrollbar_handle_holo_light=0x7f0200e2;
        public static final int search_activity_image=0x7f0200e3;
        public static final int search_icon_white=0x7f0200e4;
        public static final int search_people_icon=0x7f0200e5;
        public static final int search_people_image=0x7f0200e6;
        public static final int settings_bg=0x7f0200e7;
        public static final int signup_icon_birthdate=0x7f0200e8;
        public static final int signup_icon_emailaddress=0x7f0200e9;
        public static final int signup_icon_gender=0x7f0200ea;
        public static final int signup_icon_password=0x7f0200eb;
        public static final int signup_icon_person=0x7f0200ec;
        public static final int smack_clock_copy=0x7f0200ed;
        public static final int smacktive_scrubber_control_disabled_holo=0x7f0200ee;
        public static final int smacktive_scrubber_control_focused_holo=0x7f0200ef;
        public static final int smacktive_scrubber_control_normal_holo=0x7f0200f0;
        public static final int smacktive_scrubber_control_pressed_holo=0x7f0200f1;
        public static final int smacktive_scrubber_control_selector_holo_light=0x7f0200f2;
        public static final int smacktive_scrubber_primary_holo=0x7f0200f3;
        public static final int smacktive_scrubber_progress_horizontal_holo_light=0x7f0200f4;
        public static final int smacktive_scrubber_secondary_holo=0x7f0200f5;
        public static final int smacktive_scrubber_track_holo_light=0x7f0200f6;
        public static final int smacktive_small_icon_white=0x7f0200f7;
        public static final int small_clock=0x7f0200f8;
        public static final int small_clock_white=0x7f0200f9;
        public static final int speech_bubble_green=0x7f0200fa;
        public static final int speech_bubble_orange=0x7f0200fb;
        public static final int top_border=0x7f0200fc;
        public static final int uranus=0x7f0200fd;
        public static final int venus=0x7f0200fe;
        public static final int webview_background=0x7f0200ff;
        public static final int white_bordered_layout_background=0x7f020100;
        public static final int white_bordered_layout_background_selected=0x7f020101;
        public static final int wifi_image=0x7f020102;
    }
    public static final class id {
        public static final int action_settings=0x7f070172;
        public static final int action_websearch=0x7f070171;
        public static final int active_indicator_icon=0x7f0700f4;
        public static final int activities_nearby_listview=0x7f070030;
        public static final int activities_section=0x7f0700fa;
        public static final int activity_name=0x7f07012b;
        public static final int alert_header=0x7f0700db;
        public static final int alert_view_cancel=0x7f07016c;
        public static final int alert_view_message=0x7f07016a;
        public static final int alert_view_ok=0x7f07016b;
        public static final int alert_view_title=0x7f070169;
        public static final int authButton=0x7f070046;
        public static final int avatar=0x7f070052;
        public static final int background=0x7f070088;
        public static final int blank_space=0x7f0700e3;
        public static final int book_now=0x7f070016;
        public static final int bottom=0x7f070008;
        public static final int bottom_wrapper=0x7f07011d;
        public static final int box_count=0x7f07001c;
        public static final int btn_active_people_only=0x7f07015e;
        public static final int btn_block=0x7f070136;
        public static final int btn_both=0x7f07015b;
        public static final int btn_cancel=0x7f070078;
        public static final int btn_change_view_mode=0x7f0700d5;
        public static final int btn_create_account=0x7f070055;
        public static final int btn_deactivate_account=0x7f070096;
        public static final int btn_delete=0x7f070137;
        public static final int btn_done=0x7f070142;
        public static final int btn_edit_accept=0x7f070043;
        public static final int btn_edit_cancel=0x7f070044;
        public static final int btn_edit_photo=0x7f0700e4;
        public static final int btn_edit_profile=0x7f070042;
        public static final int btn_everyone=0x7f070160;
        public static final int btn_flag=0x7f0700d1;
        public static final int btn_from_library=0x7f07003f;
        public static final int btn_get_activated=0x7f070113;
        public static final int btn_header=0x7f070141;
        public static final int btn_mark_as_read=0x7f070138;
        public static final int btn_men=0x7f070157;
        public static final int btn_next=0x7f070087;
        public static final int btn_ok=0x7f070168;
        public static final int btn_open_menu=0x7f07005a;
        public static final int btn_open_profile=0x7f0700da;
        public static final int btn_open_settings=0x7f070065;
        public static final int btn_privacy_policy=0x7f070090;
        public static final int btn_reset=0x7f07014e;
        public static final int btn_search_activity=0x7f070147;
        public static final int btn_search_people=0x7f070145;
        public static final int btn_send=0x7f07003a;
        public static final int btn_signin=0x7f070056;
        public static final int btn_signup=0x7f0700a6;
        public static final int btn_support=0x7f070093;
        public static final int btn_take_a_photo=0x7f070040;
        public static final int btn_unblock=0x7f07012e;
        public static final int btn_women=0x7f070159;
        public static final int button=0x7f07001b;
        public static final int buyButton=0x7f070010;
        public static final int buy_now=0x7f070015;
        public static final int buy_with_google=0x7f070014;
        public static final int calendar_container_A=0x7f070109;
        public static final int calendar_container_B=0x7f07010e;
        public static final int center=0x7f07001e;
        public static final int check_verified=0x7f070149;
        public static final int classic=0x7f070017;
        public static final int com_facebook_body_frame=0x7f0700bc;
        public static final int com_facebook_button_xout=0x7f0700be;
        public static final int com_facebook_login_activity_progress_bar=0x7f0700ac;
        public static final int com_facebook_picker_activity_circle=0x7f0700ab;
        public static final int com_facebook_picker_checkbox=0x7f0700ae;
        public static final int com_facebook_picker_checkbox_stub=0x7f0700b2;
        public static final int com_facebook_picker_divider=0x7f0700b6;
        public static final int com_facebook_picker_done_button=0x7f0700b5;
        public static final int com_facebook_picker_image=0x7f0700af;
        public static final int com_facebook_picker_list_section_header=0x7f0700b3;
        public static final int com_facebook_picker_list_view=0x7f0700aa;
        public static final int com_facebook_picker_profile_pic_stub=0x7f0700b0;
        public static final int com_facebook_picker_row_activity_circle=0x7f0700ad;
        public static final int com_facebook_picker_search_text=0x7f0700bb;
        public static final int com_facebook_picker_title=0x7f0700b1;
        public static final int com_facebook_picker_title_bar=0x7f0700b8;
        public static final int com_facebook_picker_title_bar_stub=0x7f0700b7;
        public static final int com_facebook_picker_top_bar=0x7f0700b4;
        public static final int com_facebook_search_bar_view=0x7f0700ba;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0700c0;
        public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0700bf;
        public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0700bd;
        public static final int com_facebook_usersettingsfragment_login_button=0x7f0700c3;
        public static final int com_facebook_usersettingsfragment_logo_image=0x7f0700c1;
        public static final int com_facebook_usersettingsfragment_profile_name=0x7f0700c2;
        public static final int content=0x7f07011e;
        public static final int content_frame=0x7f070058;
        public static final int content_menu=0x7f07005b;
        public static final int create_new=0x7f070174;
        public static final int data_section=0x7f0700f2;
        public static final int data_section_mine=0x7f0700e5;
        public static final int datePicker=0x7f070167;
        public static final int drawer_layout=0x7f070057;
        public static final int edit_profile_bg=0x7f070045;
        public static final int file=0x7f070173;
        public static final int first_name=0x7f0700e8;
        public static final int frameLayout=0x7f070085;
        public static final int gender_icon=0x7f0700ec;
        public static final int get_smacktive_status=0x7f070106;
        public static final int grayscale=0x7f070018;
        public static final int header=0x7f070021;
        public static final int header_section=0x7f0700f8;
        public static final int header_title=0x7f070116;
        public static final int headers_containers=0x7f0700d2;
        public static final int help_step_1=0x7f0700d7;
        public static final int help_step_10=0x7f070115;
        public static final int help_step_11=0x7f070033;
        public static final int help_step_12=0x7f070034;
        public static final int help_step_2=0x7f0700d8;
        public static final int help_step_3=0x7f0700d9;
        public static final int help_step_4=0x7f07005c;
        public static final int help_step_5=0x7f070066;
        public static final int help_step_6=0x7f0700d4;
        public static final int help_step_7=0x7f07006a;
        public static final int help_step_8=0x7f07006b;
        public static final int help_step_9=0x7f070103;
        public static final int holo_dark=0x7f07000b;
        public static final int holo_light=0x7f07000c;
        public static final int hybrid=0x7f070004;
        public static final int icon_check_for_verified=0x7f07014b;
        public static final int icon_header_notification=0x7f070032;
        public static final int icon_search_gender_both=0x7f07015c;
        public static final int icon_search_gender_men=0x7f070158;
        public static final int icon_search_gender_women=0x7f07015a;
        public static final int icon_search_status_active=0x7f07015f;
        public static final int icon_search_status_everyone=0x7f070161;
        public static final int icon_select_activities=0x7f070148;
        public static final int icon_select_people=0x7f070146;
        public static final int imageButton=0x7f07004a;
        public static final int imageView=0x7f0700a7;
        public static final int imageView15=0x7f07011f;
        public static final int imageView16=0x7f070126;
        public static final int imageView17=0x7f070124;
        public static final int imageView18=0x7f07006d;
        public static final int imageView19=0x7f07006e;
        public static final int imageView2=0x7f070047;
        public static final int imageView20=0x7f07006f;
        public static final int imageView21=0x7f070105;
        public static final int imageView22=0x7f07006c;
        public static final int imageView23=0x7f0700c6;
        public static final int imageView24=0x7f07010c;
        public static final int imageView25=0x7f070111;
        public static final int imageView26=0x7f07012d;
        public static final int imageView27=0x7f070073;
        public static final int imageView28=0x7f07007c;
        public static final int imageView29=0x7f070074;
        public static final int imageView3=0x7f070089;
        public static final int imageView30=0x7f07007d;
        public static final int imageView31=0x7f0700e7;
        public static final int imageView32=0x7f0700cf;
        public static final int imageView34=0x7f070036;
        public static final int imageView35=0x7f0700c9;
        public static final int imageView36=0x7f0700ee;
        public static final int imageView38=0x7f07009c;
        public static final int imageView39=0x7f07009f;
        public static final int imageView4=0x7f07008a;
        public static final int imageView40=0x7f0700a1;
        public static final int imageView41=0x7f07004c;
        public static final int imageView42=0x7f070099;
        public static final int imageView43=0x7f0700a3;
        public static final int imageView44=0x7f070053;
        public static final int imageView45=0x7f0700a8;
        public static final int imageView46=0x7f070024;
        public static final int imageView47=0x7f0700cc;
        public static final int imageView5=0x7f070091;
        public static final int imageView6=0x7f070094;
        public static final int imageView7=0x7f070097;
        public static final int image_profile_container=0x7f070118;
        public static final int image_verify=0x7f0700f0;
        public static final int img_day=0x7f07013c;
        public static final int img_night=0x7f07013d;
        public static final int img_notification=0x7f07013b;
        public static final int img_verified=0x7f070050;
        public static final int inline=0x7f07001d;
        public static final int large=0x7f070020;
        public static final int last_name=0x7f0700e9;
        public static final int lay_down=0x7f070009;
        public static final int layout_time_from_container=0x7f07010b;
        public static final int layout_time_to_container=0x7f070110;
        public static final int left=0x7f070005;
        public static final int left_drawer=0x7f07005d;
        public static final int left_options=0x7f070063;
        public static final int linearLayout=0x7f07005e;
        public static final int linearLayout2=0x7f0700e6;
        public static final int linearLayout3=0x7f0700eb;
        public static final int linearLayout4=0x7f07003e;
        public static final int linearLayout5=0x7f0700ed;
        public static final int linearLayout6=0x7f0700ef;
        public static final int list=0x7f07003b;
        public static final int list_icon=0x7f07012a;
        public static final int logo_subtitle=0x7f070054;
        public static final int logout=0x7f070064;
        public static final int lst_activities=0x7f070084;
        public static final int lst_activities_search=0x7f070076;
        public static final int lyr_get_smacktive=0x7f0700cb;
        public static final int lyr_message=0x7f0700c5;
        public static final int lyr_messages=0x7f0700c8;
        public static final int lyr_search=0x7f0700ce;
        public static final int lyr_toggle_content=0x7f07014f;
        public static final int lyt_container=0x7f070104;
        public static final int lyt_people_search=0x7f070155;
        public static final int match_parent=0x7f070012;
        public static final int max_age=0x7f070166;
        public static final int menu_item_badge=0x7f070135;
        public static final int menu_item_icon=0x7f070133;
        public static final int menu_item_icon_container=0x7f070132;
        public static final int menu_item_text=0x7f070134;
        public static final int menu_layout_content=0x7f070059;
        public static final int message=0x7f070039;
        public static final int message_list=0x7f070067;
        public static final int message_text=0x7f070130;
        public static final int message_time=0x7f070131;
        public static final int min_age=0x7f070165;
        public static final int min_distance=0x7f070153;
        public static final int monochrome=0x7f070019;
        public static final int my_profile_title=0x7f070041;
        public static final int nearby_people_list=0x7f0700d3;
        public static final int nearby_text=0x7f070123;
        public static final int none=0x7f070000;
        public static final int normal=0x7f070001;
        public static final int notification_image=0x7f0700e1;
        public static final int notification_message=0x7f0700e0;
        public static final int notification_user=0x7f0700df;
        public static final int open=0x7f070175;
        public static final int option_bottom=0x7f070049;
        public static final int option_displayer=0x7f07008c;
        public static final int option_displayer_default=0x7f07008d;
        public static final int options=0x7f0700ff;
        public static final int optionsLayout=0x7f07016d;
        public static final int options_container=0x7f070071;
        public static final int people_age=0x7f070120;
        public static final int people_avatar=0x7f070121;
        public static final int people_distance=0x7f070125;
        public static final int people_name=0x7f070122;
        public static final int people_number=0x7f07012c;
        public static final int people_smack_status=0x7f070127;
        public static final int picker_subtitle=0x7f0700b9;
        public static final int production=0x7f07000d;
        public static final int profile_age=0x7f07004f;
        public static final int profile_image=0x7f070038;
        public static final int profile_image_container=0x7f0700dc;
        public static final int profile_name=0x7f07004e;
        public static final int profile_pic_example=0x7f07003c;
        public static final int progressBar=0x7f0700c4;
        public static final int pull_out=0x7f07000a;
        public static final int range_seeker_container=0x7f070164;
        public static final int relativeLayout=0x7f07005f;
        public static final int right=0x7f070006;
        public static final int rly_activity=0x7f07007b;
        public static final int rly_people=0x7f070072;
        public static final int root_container=0x7f07002e;
        public static final int row=0x7f070139;
        public static final int row_layout_bg=0x7f070128;
        public static final int row_layout_container=0x7f07012f;
        public static final int sandbox=0x7f07000e;
        public static final int satellite=0x7f070002;
        public static final int scrollOptions=0x7f0700fe;
        public static final int scrollView=0x7f070062;
        public static final int scrollView2=0x7f070048;
        public static final int scrollView3=0x7f070023;
        public static final int scroll_viewport=0x7f0700e2;
        public static final int seach_for=0x7f070144;
        public static final int search_blank_space=0x7f07013f;
        public static final int search_container=0x7f07013e;
        public static final int search_content=0x7f070140;
        public static final int seek_bar_distance=0x7f070152;
        public static final int selectionDetails=0x7f070011;
        public static final int show_blocked_list=0x7f070069;
        public static final int smack_create_step_1=0x7f070100;
        public static final int smack_create_step_2=0x7f0700fb;
        public static final int small=0x7f07001f;
        public static final int standard=0x7f07001a;
        public static final int status_container=0x7f0700f3;
        public static final int strict_sandbox=0x7f07000f;
        public static final int surface_view=0x7f070170;
        public static final int swipe_layout=0x7f07016f;
        public static final int swipe_refresh_layout=0x7f07002f;
        public static final int swipe_row=0x7f07011c;
        public static final int terrain=0x7f070003;
        public static final int textView=0x7f07008b;
        public static final int textView14=0x7f070070;
        public static final int textView15=0x7f070101;
        public static final int textView16=0x7f070107;
        public static final int textView17=0x7f0700c7;
        public static final int textView18=0x7f07010a;
        public static final int textView19=0x7f0700d0;
        public static final int textView2=0x7f07008e;
        public static final int textView20=0x7f0700ca;
        public static final int textView21=0x7f07010f;
        public static final int textView22=0x7f070077;
        public static final int textView23=0x7f070079;
        public static final int textView24=0x7f07007a;
        public static final int textView25=0x7f07007e;
        public static final int textView26=0x7f07007f;
        public static final int textView28=0x7f0700cd;
        public static final int textView29=0x7f070086;
        public static final int textView3=0x7f07008f;
        public static final int textView30=0x7f070143;
        public static final int textView31=0x7f070025;
        public static final int textView32=0x7f070026;
        public static final int textView33=0x7f070028;
        public static final int textView34=0x7f070027;
        public static final int textView35=0x7f07002a;
        public static final int textView36=0x7f070029;
        public static final int textView37=0x7f07002c;
        public static final int textView38=0x7f07002d;
        public static final int textView39=0x7f070156;
        public static final int textView4=0x7f070092;
        public static final int textView40=0x7f070150;
        public static final int textView41=0x7f070154;
        public static final int textView42=0x7f07015d;
        public static final int textView44=0x7f070162;
        public static final int textView5=0x7f070095;
        public static final int textView6=0x7f070098;
        public static final int textView8=0x7f070022;
        public static final int timePicker=0x7f07016e;
        public static final int toggle_content=0x7f07014d;
        public static final int toggle_night_day=0x7f070080;
        public static final int toggle_preferences=0x7f07014c;
        public static final int top=0x7f070007;
        public static final int txt_activity_name=0x7f07013a;
        public static final int txt_age_range_indicator=0x7f070163;
        public static final int txt_badge=0x7f07011b;
        public static final int txt_birth_date=0x7f0700a2;
        public static final int txt_char_count=0x7f070102;
        public static final int txt_check_verified=0x7f07014a;
        public static final int txt_choose_one=0x7f0700fd;
        public static final int txt_confirm_password=0x7f0700a4;
        public static final int txt_contact_us=0x7f07002b;
        public static final int txt_date=0x7f0700de;
        public static final int txt_day=0x7f070081;
        public static final int txt_distance=0x7f0700f7;
        public static final int txt_distance_indicator=0x7f070151;
        public static final int txt_email_address=0x7f07004d;
        public static final int txt_first_name=0x7f07009d;
        public static final int txt_flag_name=0x7f0700fc;
        public static final int txt_forgot_password=0x7f07004b;
        public static final int txt_fullname=0x7f070035;
        public static final int txt_gender=0x7f0700a0;
        public static final int txt_header_notification=0x7f070031;
        public static final int txt_header_section_title=0x7f0700f9;
        public static final int txt_header_title=0x7f070068;
        public static final int txt_last=0x7f070037;
        public static final int txt_last_message=0x7f070119;
        public static final int txt_last_name=0x7f07009e;
        public static final int txt_last_time=0x7f07011a;
        public static final int txt_legend=0x7f07003d;
        public static final int txt_mine_status=0x7f0700ea;
        public static final int txt_night=0x7f070083;
        public static final int txt_password=0x7f07009a;
        public static final int txt_profile_name=0x7f070117;
        public static final int txt_resend_verification=0x7f07009b;
        public static final int txt_reset=0x7f070114;
        public static final int txt_search_query=0x7f070075;
        public static final int txt_slash=0x7f070082;
        public static final int txt_status=0x7f0700f5;
        public static final int txt_terms_and_conditions=0x7f0700a5;
        public static final int txt_text=0x7f070129;
        public static final int txt_time=0x7f0700f6;
        public static final int txt_title=0x7f0700dd;
        public static final int txt_verified=0x7f070051;
        public static final int txt_verify=0x7f0700f1;
        public static final int txt_view_from=0x7f07010d;
        public static final int txt_view_to=0x7f070112;
        public static final int user_avatar=0x7f070060;
        public static final int user_full_name=0x7f070061;
        public static final int view_pager=0x7f0700d6;
        public static final int webView=0x7f0700a9;
        public static final int wrap_content=0x7f070013;
        public static final int yes_no_btn_panel=0x7f070108;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f090000;
    }
    public static final class layout {
        public static final int activity_about_us=0x7f030000;
        public static final int activity_activities_nearby=0x7f030001;
        public static final int activity_chat=0x7f030002;
        public static final int activity_choose_profile_picture=0x7f030003;
        public static final int activity_edit_profile=0x7f030004;
        public static final int activity_forgot_password=0x7f030005;
        public static final int activity_full_screen_profile=0x7f030006;
        public static final int activity_login=0x7f030007;
        public static final int activity_main=0x7f030008;
        public static final int activity_message_list=0x7f030009;
        public static final int activity_nearby_people=0x7f03000a;
        public static final int activity_no_internet_connection=0x7f03000b;
        public static final int activity_search_activities=0x7f03000c;
        public static final int activity_search_selector=0x7f03000d;
        public static final int activity_select_smacktivities=0x7f03000e;
        public static final int activity_settings=0x7f03000f;
        public static final int activity_signin=0x7f030010;
        public static final int activity_signup=0x7f030011;
        public static final int activity_splash=0x7f030012;
        public static final int activity_terms_and_conditions=0x7f030013;
        public static final int com_facebook_friendpickerfragment=0x7f030014;
        public static final int com_facebook_login_activity_layout=0x7f030015;
        public static final int com_facebook_picker_activity_circle_row=0x7f030016;
        public static final int com_facebook_picker_checkbox=0x7f030017;
        public static final int com_facebook_picker_image=0x7f030018;
        public static final int com_facebook_picker_list_row=0x7f030019;
        public static final int com_facebook_picker_list_section_header=0x7f03001a;
        public static final int com_facebook_picker_search_box=0x7f03001b;
        public static final int com_facebook_picker_title_bar=0x7f03001c;
        public static final int com_facebook_picker_title_bar_stub=0x7f03001d;
        public static final int com_facebook_placepickerfragment=0x7f03001e;
        public static final int com_facebook_placepickerfragment_list_row=0x7f03001f;
        public static final int com_facebook_search_bar_layout=0x7f030020;
        public static final int com_facebook_tooltip_bubble=0x7f030021;
        public static final int com_facebook_usersettingsfragment=0x7f030022;
        public static final int component_spinner=0x7f030023;
        public static final int drawer_list_item=0x7f030024;
        public static final int fragment_menu_type=0x7f030025;
        public static final int fragment_nearby_people=0x7f030026;
        public static final int fragment_nearby_people_full_view=0x7f030027;
        public static final int fragment_notifications=0x7f030028;
        public static final int fragment_view_system_notification=0x7f030029;
        public static final int inapp_notification_message=0x7f03002a;
        public static final int widget_baseballcard=0x7f03002b;
        public static final int widget_flag_user=0x7f03002c;
        public static final int widget_full_screen_profile=0x7f03002d;
        public static final int widget_get_smacktive=0x7f03002e;
        public static final int widget_header_chat=0x7f03002f;
        public static final int widget_message_list_row_content=0x7f030030;
        public static final int widget_nearby_people_row=0x7f030031;
        public static final int widget_notification_list_row_content=0x7f030032;
        public static final int widget_row_activities_nearby=0x7f030033;
        public static final int widget_row_blocked_list=0x7f030034;
        public static final int widget_row_chat=0x7f030035;
        public static final int widget_row_menu=0x7f030036;
        public static final int widget_row_message_list=0x7f030037;
        public static final int widget_row_notification_list=0x7f030038;
        public static final int widget_row_profile_activites_list=0x7f030039;
        public static final int widget_searchview=0x7f03003a;
        public static final int widget_smack_date_picker=0x7f03003b;
        public static final int widget_smack_dialog=0x7f03003c;
        public static final int widget_smack_loading=0x7f03003d;
        public static final int widget_smack_option_group=0x7f03003e;
        public static final int widget_smack_time_picker=0x7f03003f;
        public static final int widget_swipe_layout=0x7f030040;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
        public static final int menu_about_us=0x7f0c0001;
        public static final int menu_chat=0x7f0c0002;
        public static final int menu_choose_profile_picture=0x7f0c0003;
        public static final int menu_edit_profile=0x7f0c0004;
        public static final int menu_forgot_password=0x7f0c0005;
        public static final int menu_full_screen_profile=0x7f0c0006;
        public static final int menu_message_list=0x7f0c0007;
        public static final int menu_nearby_people=0x7f0c0008;
        public static final int menu_no_internet_connection=0x7f0c0009;
        public static final int menu_notifications=0x7f0c000a;
        public static final int menu_search=0x7f0c000b;
        public static final int menu_search_people=0x7f0c000c;
        public static final int menu_search_selector=0x7f0c000d;
        public static final int menu_settings=0x7f0c000e;
        public static final int menu_signin=0x7f0c000f;
        public static final int menu_terms_and_conditions=0x7f0c0010;
        public static final int settings=0x7f0c0011;
    }
    public static final class string {
        public static final int App_Name=0x7f0a0000;
        public static final int about_us=0x7f0a0001;
        public static final int about_us_marcelo_moyano=0x7f0a0002;
        public static final int about_us_marcelo_text=0x7f0a0003;
        public static final int about_us_sam_text=0x7f0a0004;
        public static final int about_us_vanessa_branco=0x7f0a0005;
        public static final int about_us_vanessa_text=0x7f0a0006;
        public static final int accept=0x7f0a0007;
        public static final int accept_terms_and_conditions=0x7f0a0008;
        public static final int action_example=0x7f0a0009;
        public static final int action_settings=0x7f0a000a;
        public static final int action_websearch=0x7f0a000b;
        public static final int active_people_only=0x7f0a000c;
        public static final int activites_he_likes=0x7f0a000d;
        public static final int activities=0x7f0a000e;
        public static final int activities_hash=0x7f0a000f;
        public static final int activities_nearby=0x7f0a0010;
        public static final int activities_she_likes=0x7f0a0011;
        public static final int activities_you_like=0x7f0a0012;
        public static final int activity=0x7f0a0013;
        public static final int add_picture=0x7f0a0014;
        public static final int age=0x7f0a0015;
        public static final int age_range=0x7f0a0016;
        public static final int alert_want_to_logout=0x7f0a0017;
        public static final int app_name=0x7f0a0018;
        public static final int app_not_available=0x7f0a0019;
        public static final int app_version=0x7f0a001a;
        public static final int birth_date=0x7f0a001b;
        public static final int block=0x7f0a001c;
        public static final int blocked_users=0x7f0a001d;
        public static final int both=0x7f0a001e;
        public static final int button=0x7f0a001f;
        public static final int cancel=0x7f0a0020;
        public static final int choose_a_password=0x7f0a0021;
        public static final int choose_your_preferences=0x7f0a0022;
        public static final int com_facebook_choose_friends=0x7f0a0023;
        public static final int com_facebook_dialogloginactivity_ok_button=0x7f0a0024;
        public static final int com_facebook_internet_permission_error_message=0x7f0a0025;
        public static final int com_facebook_internet_permission_error_title=0x7f0a0026;
        public static final int com_facebook_like_button_liked=0x7f0a0027;
        public static final int com_facebook_like_button_not_liked=0x7f0a0028;
        public static final int com_facebook_loading=0x7f0a0029;
        public static final int com_facebook_loginview_cancel_action=0x7f0a002a;
        public static final int com_facebook_loginview_log_in_button=0x7f0a002b;
        public static final int com_facebook_loginview_log_out_action=0x7f0a002c;
        public static final int com_facebook_loginview_log_out_button=0x7f0a002d;
        public static final int com_facebook_loginview_logged_in_as=0x7f0a002e;
        public static final int com_facebook_loginview_logged_in_using_facebook=0x7f0a002f;
        public static final int com_facebook_logo_content_description=0x7f0a0030;
        public static final int com_facebook_nearby=0x7f0a0031;
        public static final int com_facebook_picker_done_button_text=0x7f0a0032;
        public static final int com_facebook_placepicker_subtitle_catetory_only_format=0x7f0a0033;
        public static final int com_facebook_placepicker_subtitle_format=0x7f0a0034;
        public static final int com_facebook_placepicker_subtitle_were_here_only_format=0x7f0a0035;
        public static final int com_facebook_requesterror_password_changed=0x7f0a0036;
        public static final int com_facebook_requesterror_permissions=0x7f0a0037;
        public static final int com_facebook_requesterror_reconnect=0x7f0a0038;
        public static final int com_facebook_requesterror_relogin=0x7f0a0039;
        public static final int com_facebook_requesterror_web_login=0x7f0a003a;
        public static final int com_facebook_tooltip_default=0x7f0a003b;
        public static final int com_facebook_usersettingsfragment_log_in_button=0x7f0a003c;
        public static final int com_facebook_usersettingsfragment_logged_in=0x7f0a003d;
        public static final int com_facebook_usersettingsfragment_not_logged_in=0x7f0a003e;
        public static final int common_android_wear_notification_needs_update_text=0x7f0a003f;
        public static final int common_android_wear_update_text=0x7f0a0040;
        public static final int common_android_wear_update_title=0x7f0a0041;
        public static final int common_google_play_services_enable_button=0x7f0a0042;
        public static final int common_google_play_services_enable_text=0x7f0a0043;
        public static final int common_google_play_services_enable_title=0x7f0a0044;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f0a0045;
        public static final int common_google_play_services_install_button=0x7f0a0046;
        public static final int common_google_play_services_install_text_phone=0x7f0a0047;
        public static final int common_google_play_services_install_text_tablet=0x7f0a0048;
        public static final int common_google_play_services_install_title=0x7f0a0049;
        public static final int common_google_play_services_invalid_account_text=0x7f0a004a;
        public static final int common_google_play_services_invalid_account_title=0x7f0a004b;
        public static final int common_google_play_services_needs_enabling_title=0x7f0a004c;
        public static final int common_google_play_services_network_error_text=0x7f0a004d;
        public static final int common_google_play_services_network_error_title=0x7f0a004e;
        public static final int common_google_play_services_notification_needs_installation_title=0x7f0a004f;
        public static final int common_google_play_services_notification_needs_update_title=0x7f0a0050;
        public static final int common_google_play_services_notification_ticker=0x7f0a0051;
        public static final int common_google_play_services_unknown_issue=0x7f0a0052;
        public static final int common_google_play_services_unsupported_text=0x7f0a0053;
        public static final int common_google_play_services_unsupported_title=0x7f0a0054;
        public static final int common_google_play_services_update_button=0x7f0a0055;
        public static final int common_google_play_services_update_text=0x7f0a0056;
        public static final int common_google_play_services_update_title=0x7f0a0057;
        public static final int common_open_on_phone=0x7f0a0058;
        public static final int common_signin_button_text=0x7f0a0059;
        public static final int common_signin_button_text_long=0x7f0a005a;
        public static final int confirm_password=0x7f0a005b;
        public static final int create_account=0x7f0a005c;
        public static final int create_calendar_message=0x7f0a005d;
        public static final int create_calendar_title=0x7f0a005e;
        public static final int day=0x7f0a005f;
        public static final int deactivate_account=0x7f0a0060;
        public static final int decline=0x7f0a0061;
        public static final int delete=0x7f0a0062;
        public static final int distance=0x7f0a0063;
        public static final int drawer_close=0x7f0a0064;
        public static final int drawer_open=0x7f0a0065;
        public static final int dummy_button=0x7f0a0066;
        public static final int dummy_content=0x7f0a0067;
        public static final int edit_profile=0x7f0a0068;
        public static final int edit_profile_photo=0x7f0a0069;
        public static final int email_address=0x7f0a006a;
        public static final int everyone=0x7f0a006b;
        public static final int facebook_app_id=0x7f0a006c;
        public static final int female=0x7f0a006d;
        public static final int first_name=0x7f0a006e;
        public static final int flag_user_profile=0x7f0a006f;
        public static final int forgot_your_password=0x7f0a0070;
        public static final int from_library=0x7f0a0071;
        public static final int gender=0x7f0a0072;
        public static final int gender_preference=0x7f0a0073;
        public static final int get_activated=0x7f0a0074;
        public static final int get_active=0x7f0a0075;
        public static final int get_smacktive=0x7f0a0076;
        public static final int get_smacktive_header=0x7f0a0077;
        public static final int get_smacktive_hint=0x7f0a0078;
        public static final int hello_blank_fragment=0x7f0a0079;
        public static final int hello_world=0x7f0a007a;
        public static final int help_step_1=0x7f0a007b;
        public static final int help_step_10=0x7f0a007c;
        public static final int help_step_11=0x7f0a007d;
        public static final int help_step_12=0x7f0a007e;
        public static final int help_step_2=0x7f0a007f;
        public static final int help_step_3=0x7f0a0080;
        public static final int help_step_4=0x7f0a0081;
        public static final int help_step_5=0x7f0a0082;
        public static final int help_step_6=0x7f0a0083;
        public static final int help_step_7=0x7f0a0084;
        public static final int help_step_8=0x7f0a0085;
        public static final int help_step_9=0x7f0a0086;
        public static final int i_want_to_see=0x7f0a0087;
        public static final int iamge=0x7f0a0088;
        public static final int icon=0x7f0a0089;
        public static final int icon_logout=0x7f0a008a;
        public static final int instant_humans=0x7f0a008b;
        public static final int last_name=0x7f0a008c;
        public static final int let_us_do_the_work=0x7f0a008d;
        public static final int logo=0x7f0a008e;
        public static final int logout=0x7f0a008f;
        public static final int make_myself_smacktive=0x7f0a0090;
        public static final int male=0x7f0a0091;
        public static final int mark_as_read=0x7f0a0092;
        public static final int mask=0x7f0a0093;
        public static final int max_age=0x7f0a0094;
        public static final int max_distance=0x7f0a0095;
        public static final int men=0x7f0a0096;
        public static final int menu_item_icon=0x7f0a0097;
        public static final int message=0x7f0a0098;
        public static final int messages=0x7f0a0099;
        public static final int min_age=0x7f0a009a;
        public static final int min_distance=0x7f0a009b;
        public static final int my_profile=0x7f0a009c;
        public static final int navigation_drawer_close=0x7f0a009d;
        public static final int navigation_drawer_open=0x7f0a009e;
        public static final int night=0x7f0a009f;
        public static final int no=0x7f0a00a0;
        public static final int no_internet_connection_detected=0x7f0a00a1;
        public static final int notifications=0x7f0a00a2;
        public static final int ok=0x7f0a00a3;
        public static final int open_menu=0x7f0a00a4;
        public static final int password=0x7f0a00a5;
        public static final int people=0x7f0a00a6;
        public static final int people_nearby=0x7f0a00a7;
        public static final int placeholder=0x7f0a00a8;
        public static final int please_enter_your_email_address=0x7f0a00a9;
        public static final int preferences=0x7f0a00aa;
        public static final int privacy_policy=0x7f0a00ab;
        public static final int profile_photo=0x7f0a00ac;
        public static final int profile_picture=0x7f0a00ad;
        public static final int resend_verification_email=0x7f0a00ae;
        public static final int reset=0x7f0a00af;
        public static final int sam_feuer=0x7f0a00b0;
        public static final int save=0x7f0a00b1;
        public static final int search=0x7f0a00b2;
        public static final int search_activities=0x7f0a00b3;
        public static final int search_by_activity=0x7f0a00b4;
        public static final int search_distance_miles=0x7f0a00b5;
        public static final int search_for_activities_nearby=0x7f0a00b6;
        public static final int search_people=0x7f0a00b7;
        public static final int search_people_nearby=0x7f0a00b8;
        public static final int search_type_query=0x7f0a00b9;
        public static final int select_three_or_more_activities=0x7f0a00ba;
        public static final int send=0x7f0a00bb;
        public static final int send_a_message=0x7f0a00bc;
        public static final int send_message=0x7f0a00bd;
        public static final int settings=0x7f0a00be;
        public static final int settings_background=0x7f0a00bf;
        public static final int settings_logo=0x7f0a00c0;
        public static final int share_with_friends=0x7f0a00c1;
        public static final int show_me=0x7f0a00c2;
        public static final int sign_in=0x7f0a00c3;
        public static final int signin=0x7f0a00c4;
        public static final int signup=0x7f0a00c5;
        public static final int slash=0x7f0a00c6;
        public static final int status=0x7f0a00c7;
        public static final int store_picture_message=0x7f0a00c8;
        public static final int store_picture_title=0x7f0a00c9;
        public static final int support=0x7f0a00ca;
        public static final int system_alert=0x7f0a00cb;
        public static final int take_a_photo=0x7f0a00cc;
        public static final int terms_and_conditions=0x7f0a00cd;
        public static final int title_activity_about_us=0x7f0a00ce;
        public static final int title_activity_chat=0x7f0a00cf;
        public static final int title_activity_choose_profile_picture=0x7f0a00d0;
        public static final int title_activity_edit_profile=0x7f0a00d1;
        public static final int title_activity_forgot_password=0x7f0a00d2;
        public static final int title_activity_full_screen_profile=0x7f0a00d3;
        public static final int title_activity_login=0x7f0a00d4;
        public static final int title_activity_main=0x7f0a00d5;
        public static final int title_activity_message_list=0x7f0a00d6;
        public static final int title_activity_nearby_people=0x7f0a00d7;
        public static final int title_activity_no_internet_connection=0x7f0a00d8;
        public static final int title_activity_notifications=0x7f0a00d9;
        public static final int title_activity_search=0x7f0a00da;
        public static final int title_activity_search_people=0x7f0a00db;
        public static final int title_activity_search_selector=0x7f0a00dc;
        public static final int title_activity_select_smacktivites=0x7f0a00dd;
        public static final int title_activity_settings=0x7f0a00de;
        public static final int title_activity_signin=0x7f0a00df;
        public static final int title_activity_splash=0x7f0a00e0;
        public static final int title_activity_terms_and_conditions=0x7f0a00e1;
        public static final int title_people_nearby=0x7f0a00e2;
        public static final int title_section1=0x7f0a00e3;
        public static final int title_section2=0x7f0a00e4;
        public static final int title_section3=0x7f0a00e5;
        public static final int toggle_day_night=0x7f0a00e6;
        public static final int unblock=0x7f0a00e7;
        public static final int unexpected_error=0x7f0a00e8;
        public static final int user_avatar=0x7f0a00e9;
        public static final int wallet_buy_button_place_holder=0x7f0a00ea;
        public static final int what_are_you_looking_for=0x7f0a00eb;
        public static final int who_do_you_want_to_look_for=0x7f0a00ec;
        public static final int why_do_you_want_to_flag=0x7f0a00ed;
        public static final int will_you_be_active=0x7f0a00ee;
        public static final int women=0x7f0a00ef;
        public static final int yes=0x7f0a00f0;
        public static final int server_url=0x7f0a00f1;
    }
    public static final class style {
        public static final int AppTheme=0x7f0b0000;
        public static final int ButtonBar=0x7f0b0001;
        public static final int ButtonBarButton=0x7f0b0002;
        public static final int FullscreenActionBarStyle=0x7f0b0012;
        public static final int FullscreenTheme=0x7f0b0003;
        public static final int SeekBarSmacktive=0x7f0b0004;
        public static final int SmacktiveActionBar=0x7f0b0005;
        public static final int SmacktiveDefaultTheme=0x7f0b0006;
        public static final int Theme_IAPTheme=0x7f0b0007;
        public static final int TitleBarTextColor=0x7f0b0008;
        public static final int WalletFragmentDefaultButtonTextAppearance=0x7f0b0009;
        public static final int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f0b000a;
        public static final int WalletFragmentDefaultDetailsTextAppearance=0x7f0b000b;
        public static final int WalletFragmentDefaultStyle=0x7f0b000c;
        public static final int _Smacktive=0x7f0b000d;
        public static final int com_facebook_loginview_default_style=0x7f0b000e;
        public static final int com_facebook_loginview_silver_style=0x7f0b000f;
        public static final int default_top_bar=0x7f0b0010;
        public static final int tooltip_bubble_text=0x7f0b0011;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.velnolio.smacktive:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.velnolio.smacktive:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.
          @attr name com.velnolio.smacktive:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a ButtonBarContainerTheme.
           @see #ButtonBarContainerTheme_metaButtonBarButtonStyle
           @see #ButtonBarContainerTheme_metaButtonBarStyle
         */
        public static final int[] ButtonBarContainerTheme = {
            0x7f010003, 0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#metaButtonBarButtonStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          @attr name com.velnolio.smacktive:metaButtonBarButtonStyle
        */
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#metaButtonBarStyle}
          attribute's value can be found in the {@link #ButtonBarContainerTheme} array.
          @attr name com.velnolio.smacktive:metaButtonBarStyle
        */
        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        /** Attributes that can be used with a CircleImageView.
           @see #CircleImageView_border_color
           @see #CircleImageView_border_width
         */
        public static final int[] CircleImageView = {
            0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.velnolio.smacktive:border_color
        */
        public static final int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
          @attr name com.velnolio.smacktive:border_width
        */
        public static final int CircleImageView_border_width = 0;
        /** Attributes that can be used with a MapAttrs.
           @see #MapAttrs_cameraBearing
           @see #MapAttrs_cameraTargetLat
           @see #MapAttrs_cameraTargetLng
           @see #MapAttrs_cameraTilt
           @see #MapAttrs_cameraZoom
           @see #MapAttrs_mapType
           @see #MapAttrs_uiCompass
           @see #MapAttrs_uiRotateGestures
           @see #MapAttrs_uiScrollGestures
           @see #MapAttrs_uiTiltGestures
           @see #MapAttrs_uiZoomControls
           @see #MapAttrs_uiZoomGestures
           @see #MapAttrs_useViewLifecycle
           @see #MapAttrs_zOrderOnTop
         */
        public static final int[] MapAttrs = {
            0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a,
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013, 0x7f010014
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#cameraBearing}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:cameraBearing
        */
        public static final int MapAttrs_cameraBearing = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#cameraTargetLat}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:cameraTargetLat
        */
        public static final int MapAttrs_cameraTargetLat = 2;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#cameraTargetLng}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:cameraTargetLng
        */
        public static final int MapAttrs_cameraTargetLng = 3;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#cameraTilt}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:cameraTilt
        */
        public static final int MapAttrs_cameraTilt = 4;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#cameraZoom}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:cameraZoom
        */
        public static final int MapAttrs_cameraZoom = 5;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#mapType}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:mapType
        */
        public static final int MapAttrs_mapType = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#uiCompass}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:uiCompass
        */
        public static final int MapAttrs_uiCompass = 6;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#uiRotateGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:uiRotateGestures
        */
        public static final int MapAttrs_uiRotateGestures = 7;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#uiScrollGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:uiScrollGestures
        */
        public static final int MapAttrs_uiScrollGestures = 8;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#uiTiltGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:uiTiltGestures
        */
        public static final int MapAttrs_uiTiltGestures = 9;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#uiZoomControls}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:uiZoomControls
        */
        public static final int MapAttrs_uiZoomControls = 10;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#uiZoomGestures}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:uiZoomGestures
        */
        public static final int MapAttrs_uiZoomGestures = 11;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#useViewLifecycle}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:useViewLifecycle
        */
        public static final int MapAttrs_useViewLifecycle = 12;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#zOrderOnTop}
          attribute's value can be found in the {@link #MapAttrs} array.
          @attr name com.velnolio.smacktive:zOrderOnTop
        */
        public static final int MapAttrs_zOrderOnTop = 13;
        /** Attributes that can be used with a SwipeLayout.
           @see #SwipeLayout_drag_edge
           @see #SwipeLayout_horizontalSwipeOffset
           @see #SwipeLayout_show_mode
           @see #SwipeLayout_verticalSwipeOffset
         */
        public static final int[] SwipeLayout = {
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#drag_edge}
          attribute's value can be found in the {@link #SwipeLayout} array.
          @attr name com.velnolio.smacktive:drag_edge
        */
        public static final int SwipeLayout_drag_edge = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#horizontalSwipeOffset}
          attribute's value can be found in the {@link #SwipeLayout} array.
          @attr name com.velnolio.smacktive:horizontalSwipeOffset
        */
        public static final int SwipeLayout_horizontalSwipeOffset = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#show_mode}
          attribute's value can be found in the {@link #SwipeLayout} array.
          @attr name com.velnolio.smacktive:show_mode
        */
        public static final int SwipeLayout_show_mode = 3;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#verticalSwipeOffset}
          attribute's value can be found in the {@link #SwipeLayout} array.
          @attr name com.velnolio.smacktive:verticalSwipeOffset
        */
        public static final int SwipeLayout_verticalSwipeOffset = 2;
        /** Attributes that can be used with a WalletFragmentOptions.
           @see #WalletFragmentOptions_appTheme
           @see #WalletFragmentOptions_environment
           @see #WalletFragmentOptions_fragmentMode
           @see #WalletFragmentOptions_fragmentStyle
         */
        public static final int[] WalletFragmentOptions = {
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#appTheme}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
          @attr name com.velnolio.smacktive:appTheme
        */
        public static final int WalletFragmentOptions_appTheme = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#environment}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
          @attr name com.velnolio.smacktive:environment
        */
        public static final int WalletFragmentOptions_environment = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#fragmentMode}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
          @attr name com.velnolio.smacktive:fragmentMode
        */
        public static final int WalletFragmentOptions_fragmentMode = 3;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#fragmentStyle}
          attribute's value can be found in the {@link #WalletFragmentOptions} array.
          @attr name com.velnolio.smacktive:fragmentStyle
        */
        public static final int WalletFragmentOptions_fragmentStyle = 2;
        /** Attributes that can be used with a WalletFragmentStyle.
           @see #WalletFragmentStyle_buyButtonAppearance
           @see #WalletFragmentStyle_buyButtonHeight
           @see #WalletFragmentStyle_buyButtonText
           @see #WalletFragmentStyle_buyButtonWidth
           @see #WalletFragmentStyle_maskedWalletDetailsBackground
           @see #WalletFragmentStyle_maskedWalletDetailsButtonBackground
           @see #WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance
           @see #WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance
           @see #WalletFragmentStyle_maskedWalletDetailsLogoImageType
           @see #WalletFragmentStyle_maskedWalletDetailsLogoTextColor
           @see #WalletFragmentStyle_maskedWalletDetailsTextAppearance
         */
        public static final int[] WalletFragmentStyle = {
            0x7f01001d, 0x7f01001e, 0x7f01001f, 0x7f010020,
            0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
            0x7f010025, 0x7f010026, 0x7f010027
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#buyButtonAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:buyButtonAppearance
        */
        public static final int WalletFragmentStyle_buyButtonAppearance = 3;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#buyButtonHeight}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:buyButtonHeight
        */
        public static final int WalletFragmentStyle_buyButtonHeight = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#buyButtonText}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:buyButtonText
        */
        public static final int WalletFragmentStyle_buyButtonText = 2;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#buyButtonWidth}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:buyButtonWidth
        */
        public static final int WalletFragmentStyle_buyButtonWidth = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsBackground}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsBackground
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsButtonBackground}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsButtonBackground
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsButtonTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsButtonTextAppearance
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsHeaderTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsHeaderTextAppearance
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsLogoImageType}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsLogoImageType
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsLogoTextColor}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsLogoTextColor
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#maskedWalletDetailsTextAppearance}
          attribute's value can be found in the {@link #WalletFragmentStyle} array.
          @attr name com.velnolio.smacktive:maskedWalletDetailsTextAppearance
        */
        public static final int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
        /** Attributes that can be used with a com_facebook_friend_picker_fragment.
           @see #com_facebook_friend_picker_fragment_multi_select
         */
        public static final int[] com_facebook_friend_picker_fragment = {
            0x7f010028
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#multi_select}
          attribute's value can be found in the {@link #com_facebook_friend_picker_fragment} array.
          @attr name com.velnolio.smacktive:multi_select
        */
        public static final int com_facebook_friend_picker_fragment_multi_select = 0;
        /** Attributes that can be used with a com_facebook_like_view.
           @see #com_facebook_like_view_auxiliary_view_position
           @see #com_facebook_like_view_foreground_color
           @see #com_facebook_like_view_horizontal_alignment
           @see #com_facebook_like_view_object_id
           @see #com_facebook_like_view_style
         */
        public static final int[] com_facebook_like_view = {
            0x7f010029, 0x7f01002a, 0x7f01002b, 0x7f01002c,
            0x7f01002d
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#auxiliary_view_position}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
          @attr name com.velnolio.smacktive:auxiliary_view_position
        */
        public static final int com_facebook_like_view_auxiliary_view_position = 3;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#foreground_color}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
          @attr name com.velnolio.smacktive:foreground_color
        */
        public static final int com_facebook_like_view_foreground_color = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#horizontal_alignment}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
          @attr name com.velnolio.smacktive:horizontal_alignment
        */
        public static final int com_facebook_like_view_horizontal_alignment = 4;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#object_id}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
          @attr name com.velnolio.smacktive:object_id
        */
        public static final int com_facebook_like_view_object_id = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#style}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
          @attr name com.velnolio.smacktive:style
        */
        public static final int com_facebook_like_view_style = 2;
        /** Attributes that can be used with a com_facebook_login_view.
           @see #com_facebook_login_view_confirm_logout
           @see #com_facebook_login_view_fetch_user_info
           @see #com_facebook_login_view_login_text
           @see #com_facebook_login_view_logout_text
         */
        public static final int[] com_facebook_login_view = {
            0x7f01002e, 0x7f01002f, 0x7f010030, 0x7f010031
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#confirm_logout}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          @attr name com.velnolio.smacktive:confirm_logout
        */
        public static final int com_facebook_login_view_confirm_logout = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#fetch_user_info}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          @attr name com.velnolio.smacktive:fetch_user_info
        */
        public static final int com_facebook_login_view_fetch_user_info = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#login_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          @attr name com.velnolio.smacktive:login_text
        */
        public static final int com_facebook_login_view_login_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#logout_text}
          attribute's value can be found in the {@link #com_facebook_login_view} array.
          @attr name com.velnolio.smacktive:logout_text
        */
        public static final int com_facebook_login_view_logout_text = 3;
        /** Attributes that can be used with a com_facebook_picker_fragment.
           @see #com_facebook_picker_fragment_done_button_background
           @see #com_facebook_picker_fragment_done_button_text
           @see #com_facebook_picker_fragment_extra_fields
           @see #com_facebook_picker_fragment_show_pictures
           @see #com_facebook_picker_fragment_show_title_bar
           @see #com_facebook_picker_fragment_title_bar_background
           @see #com_facebook_picker_fragment_title_text
         */
        public static final int[] com_facebook_picker_fragment = {
            0x7f010032, 0x7f010033, 0x7f010034, 0x7f010035,
            0x7f010036, 0x7f010037, 0x7f010038
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#done_button_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:done_button_background
        */
        public static final int com_facebook_picker_fragment_done_button_background = 6;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#done_button_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:done_button_text
        */
        public static final int com_facebook_picker_fragment_done_button_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#extra_fields}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:extra_fields
        */
        public static final int com_facebook_picker_fragment_extra_fields = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#show_pictures}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:show_pictures
        */
        public static final int com_facebook_picker_fragment_show_pictures = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#show_title_bar}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:show_title_bar
        */
        public static final int com_facebook_picker_fragment_show_title_bar = 2;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#title_bar_background}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:title_bar_background
        */
        public static final int com_facebook_picker_fragment_title_bar_background = 5;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#title_text}
          attribute's value can be found in the {@link #com_facebook_picker_fragment} array.
          @attr name com.velnolio.smacktive:title_text
        */
        public static final int com_facebook_picker_fragment_title_text = 3;
        /** Attributes that can be used with a com_facebook_place_picker_fragment.
           @see #com_facebook_place_picker_fragment_radius_in_meters
           @see #com_facebook_place_picker_fragment_results_limit
           @see #com_facebook_place_picker_fragment_search_text
           @see #com_facebook_place_picker_fragment_show_search_box
         */
        public static final int[] com_facebook_place_picker_fragment = {
            0x7f010039, 0x7f01003a, 0x7f01003b, 0x7f01003c
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#radius_in_meters}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          @attr name com.velnolio.smacktive:radius_in_meters
        */
        public static final int com_facebook_place_picker_fragment_radius_in_meters = 0;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#results_limit}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          @attr name com.velnolio.smacktive:results_limit
        */
        public static final int com_facebook_place_picker_fragment_results_limit = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#search_text}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          @attr name com.velnolio.smacktive:search_text
        */
        public static final int com_facebook_place_picker_fragment_search_text = 2;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#show_search_box}
          attribute's value can be found in the {@link #com_facebook_place_picker_fragment} array.
          @attr name com.velnolio.smacktive:show_search_box
        */
        public static final int com_facebook_place_picker_fragment_show_search_box = 3;
        /** Attributes that can be used with a com_facebook_profile_picture_view.
           @see #com_facebook_profile_picture_view_is_cropped
           @see #com_facebook_profile_picture_view_preset_size
         */
        public static final int[] com_facebook_profile_picture_view = {
            0x7f01003d, 0x7f01003e
        };
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#is_cropped}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
          @attr name com.velnolio.smacktive:is_cropped
        */
        public static final int com_facebook_profile_picture_view_is_cropped = 1;
        /**
          <p>This symbol is the offset where the {@link com.velnolio.smacktive.R.attr#preset_size}
          attribute's value can be found in the {@link #com_facebook_profile_picture_view} array.
          @attr name com.velnolio.smacktive:preset_size
        */
        public static final int com_facebook_profile_picture_view_preset_size = 0;
    };
}

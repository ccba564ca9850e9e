package sg.edu.tp.tpdiplomas;

public final class R {
    public static final class anim {
        public static final int enter=0x7f040000;
        public static final int fade_in=0x7f040001;
        public static final int fade_out=0x7f040002;
        public static final int fade_zoom_in=0x7f040003;
        public static final int slide_down=0x7f040004;
        public static final int slide_in_from_left=0x7f040005;
        public static final int slide_in_from_right=0x7f040006;
        public static final int slide_out_exit=0x7f040007;
        public static final int slide_out_to_left=0x7f040008;
        public static final int slide_out_to_right=0x7f040009;
        public static final int slide_up=0x7f04000a;
    }
    public static final class array {
        public static final int mer_grades=0x7f080000;
        public static final int mer_subjects=0x7f080001;
    }
    public static final class attr {
        public static final int PagerIndicatorStyle=0x7f010024;
        public static final int SliderStyle=0x7f010023;
        public static final int auto_cycle=0x7f010020;
        public static final int centered=0x7f010000;
        public static final int fillColor=0x7f010004;
        public static final int indicator_visibility=0x7f01001f;
        public static final int padding_bottom=0x7f010016;
        public static final int padding_left=0x7f010013;
        public static final int padding_right=0x7f010014;
        public static final int padding_top=0x7f010015;
        public static final int pageColor=0x7f010005;
        public static final int pager_animation=0x7f010021;
        public static final int pager_animation_span=0x7f010022;
        public static final int radius=0x7f010006;
        public static final int selectedColor=0x7f010001;
        public static final int selected_color=0x7f01000b;
        public static final int selected_drawable=0x7f01000d;
        public static final int selected_height=0x7f010010;
        public static final int selected_padding_bottom=0x7f01001a;
        public static final int selected_padding_left=0x7f010017;
        public static final int selected_padding_right=0x7f010018;
        public static final int selected_padding_top=0x7f010019;
        public static final int selected_width=0x7f01000f;
        public static final int shape=0x7f01000a;
        public static final int snap=0x7f010007;
        public static final int strokeColor=0x7f010008;
        public static final int strokeWidth=0x7f010002;
        public static final int unselectedColor=0x7f010003;
        public static final int unselected_color=0x7f01000c;
        public static final int unselected_drawable=0x7f01000e;
        public static final int unselected_height=0x7f010012;
        public static final int unselected_padding_bottom=0x7f01001e;
        public static final int unselected_padding_left=0x7f01001b;
        public static final int unselected_padding_right=0x7f01001c;
        public static final int unselected_padding_top=0x7f01001d;
        public static final int unselected_width=0x7f010011;
        public static final int visibility=0x7f010009;
        public static final int vpiCirclePageIndicatorStyle=0x7f010025;
        public static final int vpiIconPageIndicatorStyle=0x7f010026;
        public static final int vpiLinePageIndicatorStyle=0x7f010027;
        public static final int vpiTabPageIndicatorStyle=0x7f010029;
        public static final int vpiTitlePageIndicatorStyle=0x7f010028;
        public static final int vpiUnderlinePageIndicatorStyle=0x7f01002a;
    }
    public static final class bool {
        /** Default CirclePageIndicator settings 
        */
        public static final int default_circle_indicator_centered=0x7f090000;
        public static final int default_circle_indicator_snap=0x7f090001;
        /** Default LinePageIndicator settings 
        */
        public static final int default_line_indicator_centered=0x7f090002;
        /** Default TitlePageIndicator settings 
        */
        public static final int default_title_indicator_selected_bold=0x7f090003;
        /** Default UnderlinePageIndicator settings 
        */
        public static final int default_underline_indicator_fades=0x7f090004;
        public static final int ga_autoActivityTracking=0x7f090005;
        public static final int ga_reportUncaughtExceptions=0x7f090006;
    }
    public static final class color {
        public static final int POI_name_label=0x7f0a0000;
        public static final int Seperator=0x7f0a0001;
        public static final int black=0x7f0a0002;
        public static final int blue_yonder=0x7f0a0003;
        public static final int bright_green=0x7f0a0004;
        public static final int bright_yellow=0x7f0a0005;
        public static final int dark_red=0x7f0a0006;
        public static final int default_circle_indicator_fill_color=0x7f0a0007;
        public static final int default_circle_indicator_page_color=0x7f0a0008;
        public static final int default_circle_indicator_stroke_color=0x7f0a0009;
        public static final int default_line_indicator_selected_color=0x7f0a000a;
        public static final int default_line_indicator_unselected_color=0x7f0a000b;
        public static final int default_title_indicator_footer_color=0x7f0a000c;
        public static final int default_title_indicator_selected_color=0x7f0a000d;
        public static final int default_title_indicator_text_color=0x7f0a000e;
        public static final int default_underline_indicator_selected_color=0x7f0a000f;
        public static final int orange=0x7f0a0010;
        public static final int splash_background=0x7f0a0011;
        public static final int tab_label=0x7f0a0012;
        public static final int tab_label_selected=0x7f0a0013;
        public static final int tabbar_background=0x7f0a0014;
        public static final int trail_status_bar=0x7f0a0015;
        public static final int transparent=0x7f0a0016;
        public static final int white=0x7f0a0017;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        /** Default CirclePageIndicator settings 
        */
        public static final int default_circle_indicator_radius=0x7f060002;
        public static final int default_circle_indicator_stroke_width=0x7f060003;
        /** Default LinePageIndicator settings 
        */
        public static final int default_line_indicator_gap_width=0x7f060004;
        public static final int default_line_indicator_line_width=0x7f060005;
        public static final int default_line_indicator_stroke_width=0x7f060006;
        public static final int default_title_indicator_clip_padding=0x7f060007;
        /** Default TitlePageIndicator settings 
        */
        public static final int default_title_indicator_footer_indicator_height=0x7f060008;
        public static final int default_title_indicator_footer_indicator_underline_padding=0x7f060009;
        public static final int default_title_indicator_footer_line_height=0x7f06000a;
        public static final int default_title_indicator_footer_padding=0x7f06000b;
        public static final int default_title_indicator_text_size=0x7f06000c;
        public static final int default_title_indicator_title_padding=0x7f06000d;
        public static final int default_title_indicator_top_padding=0x7f06000e;
    }
    public static final class drawable {
        public static final int btn_chevron=0x7f020000;
        public static final int btn_minus=0x7f020001;
        public static final int btn_plus=0x7f020002;
        public static final int callout_loading_tumbnail=0x7f020003;
        public static final int chevron=0x7f020004;
        public static final int chevron_orange=0x7f020005;
        public static final int default_image_emptybox=0x7f020006;
        public static final int default_thumbnail=0x7f020007;
        public static final int default_video_thumbnail=0x7f020008;
        public static final int event_list_selector_expanded=0x7f020009;
        public static final int gradient_bg=0x7f02000a;
        public static final int gradient_bg_hover=0x7f02000b;
        public static final int gradient_bg_purple=0x7f02000c;
        public static final int header_logo=0x7f02000d;
        public static final int header_tp_icon=0x7f02000e;
        public static final int ic_back=0x7f02000f;
        public static final int ic_blog=0x7f020010;
        public static final int ic_close=0x7f020011;
        public static final int ic_cop=0x7f020012;
        public static final int ic_driving=0x7f020013;
        public static final int ic_email=0x7f020014;
        public static final int ic_facebook=0x7f020015;
        public static final int ic_facebook_disabled=0x7f020016;
        public static final int ic_facility=0x7f020017;
        public static final int ic_flickr=0x7f020018;
        public static final int ic_graycheck=0x7f020019;
        public static final int ic_greencheck=0x7f02001a;
        public static final int ic_header_home=0x7f02001b;
        public static final int ic_header_tp=0x7f02001c;
        public static final int ic_launcher=0x7f02001d;
        public static final int ic_minus=0x7f02001e;
        public static final int ic_phone=0x7f02001f;
        public static final int ic_plus=0x7f020020;
        public static final int ic_publictransport=0x7f020021;
        public static final int ic_rotate_enabled=0x7f020022;
        public static final int ic_rotate_locked=0x7f020023;
        public static final int ic_scan=0x7f020024;
        public static final int ic_schools=0x7f020025;
        public static final int ic_search=0x7f020026;
        public static final int ic_share=0x7f020027;
        public static final int ic_tptv=0x7f020028;
        public static final int ic_twitter=0x7f020029;
        public static final int ic_twitter_disabled=0x7f02002a;
        public static final int ic_walking=0x7f02002b;
        public static final int ic_web=0x7f02002c;
        public static final int ic_youarehere=0x7f02002d;
        public static final int iit_logo=0x7f02002e;
        public static final int image_bg=0x7f02002f;
        public static final int indicator_corner_bg=0x7f020030;
        public static final int list_selector_grey=0x7f020031;
        public static final int list_selector_white=0x7f020032;
        public static final int location_display=0x7f020033;
        public static final int location_ic=0x7f020034;
        public static final int location_marker=0x7f020035;
        public static final int location_place_icon=0x7f020036;
        public static final int main_about=0x7f020037;
        public static final int main_contactus=0x7f020038;
        public static final int main_courses=0x7f020039;
        public static final int main_events=0x7f02003a;
        public static final int main_facilities=0x7f02003b;
        public static final int main_gettingtotp=0x7f02003c;
        public static final int main_social=0x7f02003d;
        public static final int main_trails=0x7f02003e;
        public static final int minus=0x7f02003f;
        public static final int minus_orange=0x7f020040;
        public static final int nextpage=0x7f020041;
        /** ONEMAP Logo 
        */
        public static final int onemap_logo=0x7f020042;
        public static final int plus=0x7f020043;
        public static final int plus_orange=0x7f020044;
        public static final int poi_marker=0x7f020045;
        public static final int splash=0x7f020046;
        public static final int tpmobile_background=0x7f020047;
        public static final int tpmobile_background2=0x7f020048;
        public static final int video_play_icon=0x7f020049;
        public static final int white_bg=0x7f02004a;
        public static final int white_box=0x7f02004b;
    }
    public static final class id {
        public static final int Accordion=0x7f0b0005;
        public static final int Background2Foreground=0x7f0b0006;
        public static final int CubeIn=0x7f0b0007;
        public static final int Default=0x7f0b0004;
        public static final int DepthPage=0x7f0b0008;
        public static final int Fade=0x7f0b0009;
        public static final int FlipHorizontal=0x7f0b000a;
        public static final int FlipPage=0x7f0b000b;
        public static final int Foreground2Background=0x7f0b000c;
        public static final int LinearLayout1=0x7f0b0014;
        public static final int POI_title=0x7f0b0096;
        public static final int RotateDown=0x7f0b000d;
        public static final int RotateUp=0x7f0b000e;
        public static final int Stack=0x7f0b000f;
        public static final int Tablet=0x7f0b0010;
        public static final int ZoomIn=0x7f0b0011;
        public static final int ZoomOut=0x7f0b0013;
        public static final int ZoomOutSlide=0x7f0b0012;
        public static final int action_settings=0x7f0b00b6;
        public static final int btnGoByCar=0x7f0b0066;
        public static final int btnGoByPublic=0x7f0b0065;
        public static final int btnGoByWalking=0x7f0b0067;
        public static final int btnSearchFacility=0x7f0b0083;
        public static final int btnTargetLocation=0x7f0b0080;
        public static final int btnToggleMapRotation=0x7f0b0082;
        public static final int btnUserLocation=0x7f0b0081;
        public static final int btn_about=0x7f0b0074;
        public static final int btn_browser=0x7f0b0048;
        public static final int btn_contactus=0x7f0b0073;
        public static final int btn_container=0x7f0b0049;
        public static final int btn_cop=0x7f0b005d;
        public static final int btn_cop_minus=0x7f0b003d;
        public static final int btn_cop_plus=0x7f0b003f;
        public static final int btn_courses=0x7f0b006d;
        public static final int btn_events=0x7f0b006e;
        public static final int btn_facebook=0x7f0b004c;
        public static final int btn_facilities=0x7f0b006f;
        public static final int btn_gettingtotp=0x7f0b0070;
        public static final int btn_schools=0x7f0b005c;
        public static final int btn_search=0x7f0b005e;
        public static final int btn_share=0x7f0b004a;
        public static final int btn_social_media=0x7f0b0071;
        public static final int btn_trails=0x7f0b0072;
        public static final int btn_twitter=0x7f0b004b;
        public static final int call_close_button=0x7f0b00a6;
        public static final int callout_details=0x7f0b00a8;
        public static final int callout_infolink=0x7f0b00a9;
        public static final int callout_thumbnail=0x7f0b00a7;
        public static final int callout_title=0x7f0b00a5;
        public static final int campusStatusMsg=0x7f0b0057;
        public static final int completionTView=0x7f0b0095;
        public static final int contactUsListHeader=0x7f0b0032;
        public static final int contact_email=0x7f0b0031;
        public static final int contact_phone=0x7f0b0030;
        public static final int contact_title=0x7f0b002f;
        public static final int copyrightText=0x7f0b007d;
        public static final int credits_android_developer=0x7f0b001b;
        public static final int credits_emaillink=0x7f0b0018;
        public static final int credits_institute=0x7f0b0016;
        public static final int credits_ios_dev1=0x7f0b001c;
        public static final int credits_ios_dev2=0x7f0b001d;
        public static final int credits_mapping=0x7f0b001e;
        public static final int credits_member=0x7f0b0019;
        public static final int credits_project_leader=0x7f0b001a;
        public static final int credits_school=0x7f0b0017;
        public static final int credits_title=0x7f0b0015;
        public static final int credits_version=0x7f0b001f;
        public static final int custom_pager_indicator=0x7f0b006b;
        public static final int daimajia_indicator_wrapper=0x7f0b00a4;
        public static final int daimajia_slider_image=0x7f0b00aa;
        public static final int daimajia_slider_viewpager=0x7f0b00ac;
        public static final int default_bottom_left_indicator=0x7f0b00af;
        public static final int default_bottom_right_indicator=0x7f0b00ae;
        public static final int default_center_bottom_indicator=0x7f0b00ad;
        public static final int default_center_top_indicator=0x7f0b00b0;
        public static final int default_center_top_left_indicator=0x7f0b00b2;
        public static final int default_center_top_right_indicator=0x7f0b00b1;
        public static final int description=0x7f0b00ab;
        public static final int description_layout=0x7f0b006a;
        public static final int event_date_tv=0x7f0b0055;
        public static final int event_description_wv=0x7f0b0050;
        public static final int event_detail_datetime=0x7f0b004e;
        public static final int event_detail_linkbtn=0x7f0b0052;
        public static final int event_detail_location=0x7f0b004f;
        public static final int event_detail_title=0x7f0b004d;
        public static final int event_link_container=0x7f0b0051;
        public static final int event_location_tv=0x7f0b0056;
        public static final int event_main_image=0x7f0b0020;
        public static final int event_thumbnail=0x7f0b0053;
        public static final int event_title_tv=0x7f0b0054;
        public static final int eventsMainMenu=0x7f0b0060;
        public static final int eventsStatusMsg=0x7f0b005f;
        public static final int events_expandableListView=0x7f0b0061;
        public static final int expandableListViewCampus=0x7f0b0058;
        public static final int facebook_icon=0x7f0b008b;
        public static final int flickr_icon=0x7f0b0091;
        public static final int fragment_content=0x7f0b0027;
        public static final int generic_popup_1=0x7f0b00a1;
        public static final int header_center_image=0x7f0b0023;
        public static final int header_left_icon=0x7f0b0022;
        public static final int header_right_icon=0x7f0b0025;
        public static final int imageView1=0x7f0b00b3;
        public static final int imgOneMap_logo=0x7f0b007e;
        public static final int img_tpblog=0x7f0b0088;
        public static final int img_tptv=0x7f0b0085;
        public static final int invisible=0x7f0b0001;
        public static final int lay_cop_searchbar=0x7f0b003b;
        public static final int lay_search_topcontent=0x7f0b0039;
        public static final int lay_toggle_container=0x7f0b003c;
        public static final int loading_bar=0x7f0b0043;
        public static final int lst_schools=0x7f0b0038;
        public static final int lst_search_results=0x7f0b0040;
        public static final int lvExp=0x7f0b005a;
        public static final int main_header=0x7f0b0021;
        public static final int main_layout=0x7f0b0028;
        public static final int main_seperator=0x7f0b0026;
        public static final int map_action_bar=0x7f0b007f;
        public static final int next_page=0x7f0b00b5;
        public static final int oval=0x7f0b0002;
        public static final int overhead_content=0x7f0b0093;
        public static final int password=0x7f0b0044;
        public static final int play_icon=0x7f0b0042;
        public static final int pop_close=0x7f0b0078;
        public static final int pop_content=0x7f0b007b;
        public static final int pop_content_wv=0x7f0b00a3;
        public static final int pop_guide=0x7f0b009c;
        public static final int pop_header_area=0x7f0b0076;
        public static final int pop_image=0x7f0b0079;
        public static final int pop_location_text=0x7f0b007a;
        public static final int pop_scroller=0x7f0b00a2;
        public static final int pop_title=0x7f0b0077;
        public static final int popup_container=0x7f0b0075;
        public static final int rect=0x7f0b0003;
        public static final int scrollView1=0x7f0b005b;
        public static final int slider=0x7f0b0069;
        public static final int slider_image=0x7f0b0041;
        public static final int slider_loading_bar=0x7f0b006c;
        public static final int status_color=0x7f0b0063;
        public static final int status_msg=0x7f0b0059;
        public static final int status_row=0x7f0b0062;
        public static final int status_text=0x7f0b0064;
        public static final int surface=0x7f0b009b;
        public static final int text=0x7f0b00b4;
        public static final int tpFacebook=0x7f0b008c;
        public static final int tpFlickr=0x7f0b0092;
        public static final int tpTwitter=0x7f0b008f;
        public static final int tpblog=0x7f0b0089;
        public static final int tpblog_btn=0x7f0b0087;
        public static final int tpfacebook_btn=0x7f0b008a;
        public static final int tpflickr_btn=0x7f0b0090;
        public static final int tptv=0x7f0b0086;
        public static final int tptv_btn=0x7f0b0084;
        public static final int tptwitter_btn=0x7f0b008d;
        public static final int trails_list=0x7f0b009a;
        public static final int trails_mainmenu_message=0x7f0b0099;
        public static final int trails_scanButton=0x7f0b0094;
        public static final int trails_scrollview=0x7f0b0097;
        public static final int trails_table=0x7f0b0098;
        public static final int tvListHeader=0x7f0b002d;
        public static final int tvListItem=0x7f0b002e;
        public static final int twitter_icon=0x7f0b008e;
        public static final int txt_cop=0x7f0b0046;
        public static final int txt_diploma_name=0x7f0b0034;
        public static final int txt_jae_code=0x7f0b0045;
        public static final int txt_pagetitle=0x7f0b0024;
        public static final int txt_school=0x7f0b0035;
        public static final int txt_school_name=0x7f0b0037;
        public static final int txt_search_cop=0x7f0b003e;
        public static final int txt_search_term=0x7f0b003a;
        public static final int txt_tag=0x7f0b0036;
        public static final int videoDescription=0x7f0b002c;
        public static final int videoTitle=0x7f0b002b;
        public static final int videoplayer_other_views=0x7f0b002a;
        public static final int video_main_layout=0x7f0b009d;
        public static final int video_other_views=0x7f0b009f;
        public static final int video_thumbnail_holder=0x7f0b0068;
        public static final int viewMap=0x7f0b007c;
        public static final int view_school_colour=0x7f0b0033;
        public static final int visible=0x7f0b0000;
        public static final int webView_blogs=0x7f0b00a0;
        public static final int web_description=0x7f0b0047;
        public static final int youtube_fragment=0x7f0b009e;
        public static final int youtube_view=0x7f0b0029;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation=0x7f0c0000;
        public static final int default_title_indicator_footer_indicator_style=0x7f0c0001;
        public static final int default_title_indicator_line_position=0x7f0c0002;
        public static final int default_underline_indicator_fade_delay=0x7f0c0003;
        public static final int default_underline_indicator_fade_length=0x7f0c0004;
        public static final int eight=0x7f0c0005;
        public static final int ga_dispatchPeriod=0x7f0c0006;
        public static final int pMaxLength=0x7f0c0007;
        public static final int two=0x7f0c0008;
    }
    public static final class layout {
        public static final int about_us=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_video_player=0x7f030002;
        /** CAMPUS FACILITIES 
        */
        public static final int campus_header=0x7f030003;
        public static final int campus_list_child=0x7f030004;
        public static final int contact_us_details=0x7f030005;
        public static final int contact_us_header=0x7f030006;
        public static final int courses_diploma_row=0x7f030007;
        public static final int courses_school_row=0x7f030008;
        public static final int courses_schools=0x7f030009;
        public static final int courses_search=0x7f03000a;
        public static final int custom_sliderlayout=0x7f03000b;
        public static final int dialog_password_trail=0x7f03000c;
        public static final int diploma_detail=0x7f03000d;
        /** Events layout 
        */
        public static final int event_details=0x7f03000e;
        public static final int event_header=0x7f03000f;
        public static final int fragment_campus=0x7f030010;
        public static final int fragment_contactus=0x7f030011;
        public static final int fragment_courses_home=0x7f030012;
        public static final int fragment_events=0x7f030013;
        public static final int fragment_gettingtotp=0x7f030014;
        public static final int fragment_home=0x7f030015;
        public static final int fragment_map=0x7f030016;
        public static final int fragment_media=0x7f030017;
        public static final int fragment_trail_list=0x7f030018;
        public static final int fragment_trail_main=0x7f030019;
        public static final int fragment_trail_scan=0x7f03001a;
        public static final int fragment_watch_video=0x7f03001b;
        public static final int fragment_webview_blog=0x7f03001c;
        public static final int generic_popup_1=0x7f03001d;
        public static final int indicator_layout=0x7f03001e;
        public static final int mapview_callout_layout=0x7f03001f;
        public static final int render_type_default=0x7f030020;
        public static final int render_type_text=0x7f030021;
        public static final int slider_layout=0x7f030022;
        public static final int splash=0x7f030023;
        public static final int trail_list_layout=0x7f030024;
    }
    public static final class menu {
        public static final int main=0x7f0e0000;
        public static final int menu_video_player=0x7f0e0001;
    }
    public static final class string {
        public static final int EventsFileHostUrl=0x7f0d0000;
        public static final int EventsFileName=0x7f0d0001;
        public static final int NoEvents=0x7f0d0002;
        public static final int POI_title=0x7f0d0003;
        public static final int TrailsFileHostUrl=0x7f0d0004;
        public static final int TrailsFileName=0x7f0d0005;
        public static final int VideosFileHostUrl=0x7f0d0006;
        public static final int VideosFileName=0x7f0d0007;
        public static final int VideosLoadingMessage=0x7f0d0008;
        public static final int acquiringlocation=0x7f0d0009;
        public static final int action_aboutus=0x7f0d000a;
        public static final int action_settings=0x7f0d000b;
        public static final int app_name=0x7f0d000c;
        public static final int app_version=0x7f0d000d;
        public static final int callout_close_btn=0x7f0d000e;
        public static final int callout_moreinfo=0x7f0d000f;
        public static final int callout_thumbnail=0x7f0d0010;
        public static final int campus_btn=0x7f0d0011;
        public static final int campus_facilities_filename=0x7f0d0012;
        public static final int campus_facilities_url=0x7f0d0013;
        public static final int cheat_code=0x7f0d0014;
        public static final int contactUs_file_name=0x7f0d0015;
        public static final int contactUs_file_url=0x7f0d0016;
        public static final int contact_btn=0x7f0d0017;
        public static final int courses_btn=0x7f0d0018;
        public static final int courses_cop_btn=0x7f0d0019;
        public static final int courses_hello=0x7f0d001a;
        public static final int courses_schools_btn=0x7f0d001b;
        public static final int courses_search_btn=0x7f0d001c;
        /** Credits Attributions Strings 
        */
        public static final int credits_design_developed=0x7f0d001d;
        public static final int credits_email_link=0x7f0d001e;
        public static final int credits_institute_name=0x7f0d001f;
        public static final int credits_mapping_provider=0x7f0d0020;
        public static final int credits_members=0x7f0d0021;
        public static final int credits_school=0x7f0d0022;
        public static final int default_trail_instruction=0x7f0d0023;
        public static final int desc_event_image=0x7f0d0024;
        public static final int desc_imgbtn=0x7f0d0025;
        public static final int desc_onemaplogo=0x7f0d0026;
        public static final int desc_thumbnail=0x7f0d0027;
        public static final int desc_tp_image=0x7f0d0028;
        /** Dialogs alert prompts 
        */
        public static final int dlg_alert_exit=0x7f0d0029;
        public static final int dlg_alert_invalid_qrcode=0x7f0d002a;
        public static final int dlg_alert_redeem_msg=0x7f0d002b;
        public static final int dlg_alert_reset_trail=0x7f0d002c;
        public static final int dlg_alert_unlock=0x7f0d002d;
        public static final int dlg_btn_cancel=0x7f0d002e;
        public static final int dlg_btn_no=0x7f0d002f;
        public static final int dlg_btn_noted=0x7f0d0030;
        public static final int dlg_btn_ok=0x7f0d0031;
        public static final int dlg_btn_view=0x7f0d0032;
        public static final int dlg_btn_yes=0x7f0d0033;
        public static final int dlg_title_cheat=0x7f0d0034;
        public static final int dlg_title_exit=0x7f0d0035;
        public static final int dlg_title_oops=0x7f0d0036;
        public static final int dlg_title_redemption=0x7f0d0037;
        public static final int dlg_title_reset_trail=0x7f0d0038;
        public static final int driving_btn=0x7f0d0039;
        public static final int events_btn=0x7f0d003a;
        public static final int facebook_link=0x7f0d003b;
        public static final int flickr_link=0x7f0d003c;
        /** Google Analytics 
        */
        public static final int ga_trackingId=0x7f0d003d;
        public static final int gettingthere_btn=0x7f0d003e;
        public static final int help_prompt_scan=0x7f0d003f;
        public static final int isLaunchableActivity=0x7f0d0040;
        public static final int jamie=0x7f0d0041;
        public static final int kok_hui=0x7f0d0042;
        public static final int location_acquired=0x7f0d0043;
        public static final int location_available_1=0x7f0d0044;
        public static final int location_available_2=0x7f0d0045;
        public static final int location_available_3=0x7f0d0046;
        /** OneMap 
        */
        public static final int map_copyright=0x7f0d0047;
        public static final int map_url=0x7f0d0048;
        /** Media Labels 
        */
        public static final int media_btn=0x7f0d0049;
        public static final int mer_lbl_EL=0x7f0d004a;
        public static final int mer_lbl_Math=0x7f0d004b;
        public static final int mer_lbl_Other=0x7f0d004c;
        public static final int mer_lbl_Subj1=0x7f0d004d;
        public static final int mer_lbl_Subj2=0x7f0d004e;
        public static final int mer_lbl_Subj3=0x7f0d004f;
        public static final int mer_results_disclaimer_str=0x7f0d0050;
        /**Min Version
         
        */
        public static final int minVersion=0x7f0d0051;
        public static final int no_contact_message=0x7f0d0052;
        public static final int no_data=0x7f0d0053;
        public static final int no_facilities_msg=0x7f0d0054;
        public static final int no_internet=0x7f0d0055;
        public static final int no_qrcode_found=0x7f0d0056;
        public static final int no_qrcodes_to_scan=0x7f0d0057;
        /** Trails Strings 
        */
        public static final int no_trails_available=0x7f0d0058;
        public static final int onemap_sr=0x7f0d0059;
        public static final int password_hint=0x7f0d005a;
        public static final int popup_close_btn=0x7f0d005b;
        public static final int popup_image=0x7f0d005c;
        public static final int ptransport_btn=0x7f0d005d;
        public static final int shuttlebus_btn=0x7f0d005e;
        public static final int swee_keat=0x7f0d005f;
        public static final int tmp_btn=0x7f0d0060;
        public static final int toast_activity_not_found=0x7f0d0061;
        public static final int toast_all_codes_unlocked=0x7f0d0062;
        public static final int toast_cheat_failed=0x7f0d0063;
        public static final int toast_incorrect_pw=0x7f0d0064;
        public static final int toast_new_qr_scanned=0x7f0d0065;
        public static final int toast_null_pw=0x7f0d0066;
        public static final int toast_spam=0x7f0d0067;
        /** TPBlog 
        */
        public static final int tpblog_link=0x7f0d0068;
        /** TPTV 
        */
        public static final int tptv_link=0x7f0d0069;
        public static final int trail_completion_message=0x7f0d006a;
        public static final int trails_btn=0x7f0d006b;
        public static final int trails_intro_message=0x7f0d006c;
        public static final int twitter_link=0x7f0d006d;
        public static final int unabletogetlocation=0x7f0d006e;
        public static final int videoplayer_title=0x7f0d006f;
        public static final int walking_btn=0x7f0d0070;
        public static final int xue_wei=0x7f0d0071;
        public static final int youtube_error=0x7f0d0072;
    }
    public static final class style {
        public static final int AndroidImageSlider_Attractive_Rect_Blue=0x7f070001;
        public static final int AndroidImageSlider_Corner_Oval_Orange=0x7f070002;
        public static final int AndroidImageSlider_Magnifier_Oval_Black=0x7f070003;
        /** 
        	    Application theme.
            */
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070004;
    }
    public static final class styleable {
        public static final int[] CirclePageIndicator={
            0x010100c4, 0x010100d4, 0x7f010000, 0x7f010002,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008
        };
        public static final int CirclePageIndicator_android_background=1;
        public static final int CirclePageIndicator_android_orientation=0;
        public static final int CirclePageIndicator_centered=2;
        public static final int CirclePageIndicator_fillColor=4;
        public static final int CirclePageIndicator_pageColor=5;
        public static final int CirclePageIndicator_radius=6;
        public static final int CirclePageIndicator_snap=7;
        public static final int CirclePageIndicator_strokeColor=8;
        public static final int CirclePageIndicator_strokeWidth=3;
        public static final int[] PagerIndicator={
            0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
            0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010,
            0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
            0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
            0x7f010019, 0x7f01001a, 0x7f01001b, 0x7f01001c,
            0x7f01001d, 0x7f01001e
        };
        public static final int PagerIndicator_padding_bottom=13;
        public static final int PagerIndicator_padding_left=10;
        public static final int PagerIndicator_padding_right=11;
        public static final int PagerIndicator_padding_top=12;
        public static final int PagerIndicator_selected_color=2;
        public static final int PagerIndicator_selected_drawable=4;
        public static final int PagerIndicator_selected_height=7;
        public static final int PagerIndicator_selected_padding_bottom=17;
        public static final int PagerIndicator_selected_padding_left=14;
        public static final int PagerIndicator_selected_padding_right=15;
        public static final int PagerIndicator_selected_padding_top=16;
        public static final int PagerIndicator_selected_width=6;
        public static final int PagerIndicator_shape=1;
        public static final int PagerIndicator_unselected_color=3;
        public static final int PagerIndicator_unselected_drawable=5;
        public static final int PagerIndicator_unselected_height=9;
        public static final int PagerIndicator_unselected_padding_bottom=21;
        public static final int PagerIndicator_unselected_padding_left=18;
        public static final int PagerIndicator_unselected_padding_right=19;
        public static final int PagerIndicator_unselected_padding_top=20;
        public static final int PagerIndicator_unselected_width=8;
        public static final int PagerIndicator_visibility=0;
        public static final int[] SliderLayout={
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022
        };
        public static final int SliderLayout_auto_cycle=1;
        public static final int SliderLayout_indicator_visibility=0;
        public static final int SliderLayout_pager_animation=2;
        public static final int SliderLayout_pager_animation_span=3;
        public static final int[] Themes={
            0x7f010023, 0x7f010024
        };
        public static final int Themes_PagerIndicatorStyle=1;
        public static final int Themes_SliderStyle=0;
        public static final int[] ViewPagerIndicator={
            0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028,
            0x7f010029, 0x7f01002a
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle=1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle=2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle=3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle=5;
    }
    public static final class xml {
        public static final int calloutstyle=0x7f050000;
    }
}

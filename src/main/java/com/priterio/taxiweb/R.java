package com.priterio.taxiweb;

public final class R {
    public static final class attr {
        /**
         * The URL to the font resource to be used for this view.
         */
        public static final int font=0x7f010000;
        /**
         * Authority of the font provider
         */
        public static final int fontProviderAuthority=0x7f010001;
        /**
         * Certificates of the font provider.
         */
        public static final int fontProviderCerts=0x7f010002;
        /**
         * The strategy for loading the font.
         */
        public static final int fontProviderFetchStrategy=0x7f010003;
        /**
         * The timeout for the font loading in millisecond.
         */
        public static final int fontProviderFetchTimeout=0x7f010004;
        /**
         * Package of the font provider.
         */
        public static final int fontProviderPackage=0x7f010005;
        /**
         * Query parameter for the font.
         */
        public static final int fontProviderQuery=0x7f010006;
        public static final int fontStyle=0x7f010007;
        public static final int fontWeight=0x7f010008;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f020000;
    }
    public static final class color {
        public static final int black=0x7f030000;
        public static final int notification_action_color_filter=0x7f030001;
        public static final int notification_icon_bg_color=0x7f030002;
        public static final int notification_material_background_media_default_color=0x7f030003;
        public static final int primary_text_default_material_dark=0x7f030004;
        public static final int ripple_material_light=0x7f030005;
        public static final int secondary_text_default_material_dark=0x7f030006;
        public static final int secondary_text_default_material_light=0x7f030007;
        public static final int white=0x7f030008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
        public static final int compat_button_inset_horizontal_material=0x7f040002;
        public static final int compat_button_inset_vertical_material=0x7f040003;
        public static final int compat_button_padding_horizontal_material=0x7f040004;
        public static final int compat_button_padding_vertical_material=0x7f040005;
        public static final int compat_control_corner_material=0x7f040006;
        public static final int notification_action_icon_size=0x7f040007;
        public static final int notification_action_text_size=0x7f040008;
        public static final int notification_big_circle_margin=0x7f040009;
        public static final int notification_content_margin_start=0x7f04000a;
        public static final int notification_large_icon_height=0x7f04000b;
        public static final int notification_large_icon_width=0x7f04000c;
        public static final int notification_main_column_padding_top=0x7f04000d;
        public static final int notification_media_narrow_margin=0x7f04000e;
        public static final int notification_right_icon_size=0x7f04000f;
        public static final int notification_right_side_padding_top=0x7f040010;
        public static final int notification_small_icon_background_padding=0x7f040011;
        public static final int notification_small_icon_size_as_large=0x7f040012;
        public static final int notification_subtext_size=0x7f040013;
        public static final int notification_top_pad=0x7f040014;
        public static final int notification_top_pad_large_text=0x7f040015;
    }
    public static final class drawable {
        public static final int abc_ab_solid_light_holo=0x7f050000;
        public static final int actionbar_button_email_dark=0x7f050001;
        public static final int actionbar_button_local_dark=0x7f050002;
        public static final int actionbar_button_map_dark=0x7f050003;
        public static final int aprel=0x7f050004;
        public static final int arrow=0x7f050005;
        public static final int balloon_incoming_normal=0x7f050006;
        public static final int balloon_outgoing_normal=0x7f050007;
        public static final int balloon_service_normal=0x7f050008;
        public static final int bars=0x7f050009;
        public static final int bg_emoji_bs=0x7f05000a;
        public static final int border=0x7f05000b;
        public static final int border_=0x7f05000c;
        public static final int border_2=0x7f05000d;
        public static final int border_forums=0x7f05000e;
        public static final int border_line_two=0x7f05000f;
        public static final int bottom_gray_border=0x7f050010;
        public static final int btn_no=0x7f050011;
        public static final int btn_ok=0x7f050012;
        public static final int btn_ok_3=0x7f050013;
        public static final int btn_ok_green=0x7f050014;
        public static final int btn_ok_morning=0x7f050015;
        public static final int btn_ok_red=0x7f050016;
        public static final int btn_ok_yellow=0x7f050017;
        public static final int btn_orders=0x7f050018;
        public static final int btn_orders_accent=0x7f050019;
        public static final int btn_white=0x7f05001a;
        public static final int button_start=0x7f05001b;
        public static final int call_disp=0x7f05001c;
        public static final int car_point=0x7f05001d;
        public static final int cartatar=0x7f05001e;
        public static final int chetai=0x7f05001f;
        public static final int city=0x7f050020;
        public static final int connection_status_offline=0x7f050021;
        public static final int connection_status_online=0x7f050022;
        public static final int credit_card=0x7f050023;
        public static final int custom_ratingbar=0x7f050024;
        public static final int custom_ratingbar_empty=0x7f050025;
        public static final int custom_ratingbar_filled=0x7f050026;
        public static final int edit_text=0x7f050027;
        public static final int elite=0x7f050028;
        public static final int galka=0x7f050029;
        public static final int glyphish_166_newspaper=0x7f05002a;
        public static final int glyphish_16_line_chart=0x7f05002b;
        public static final int glyphish_172_pricetag=0x7f05002c;
        public static final int glyphish_34_coffee=0x7f05002d;
        public static final int glyphish_40_inbox=0x7f05002e;
        public static final int glyphish_75_phone=0x7f05002f;
        public static final int goo=0x7f050030;
        public static final int gps_status_off=0x7f050031;
        public static final int gps_status_on=0x7f050032;
        public static final int gst=0x7f050033;
        public static final int header=0x7f050034;
        public static final int ic_chat_send=0x7f050035;
        public static final int ic_chat_send_active=0x7f050036;
        public static final int ic_double_tick=0x7f050037;
        public static final int ic_launcher=0x7f050038;
        public static final int ic_msg_panel_smiles=0x7f050039;
        public static final int ic_single_tick=0x7f05003a;
        public static final int ic_smiles_backspace=0x7f05003b;
        public static final int ic_smiles_backspace_active=0x7f05003c;
        public static final int ic_smiles_bell=0x7f05003d;
        public static final int ic_smiles_bell_active=0x7f05003e;
        public static final int ic_smiles_car=0x7f05003f;
        public static final int ic_smiles_car_active=0x7f050040;
        public static final int ic_smiles_flower=0x7f050041;
        public static final int ic_smiles_flower_active=0x7f050042;
        public static final int ic_smiles_grid=0x7f050043;
        public static final int ic_smiles_grid_active=0x7f050044;
        public static final int ic_smiles_recent=0x7f050045;
        public static final int ic_smiles_recent_active=0x7f050046;
        public static final int ic_smiles_smile=0x7f050047;
        public static final int ic_smiles_smile_active=0x7f050048;
        public static final int icon_car=0x7f050049;
        public static final int icon_client=0x7f05004a;
        public static final int image_ok_border=0x7f05004b;
        public static final int image_warn_border=0x7f05004c;
        public static final int priterio=0x7f05004d;
        public static final int map_pin_a_=0x7f05004e;
        public static final int map_pin_b_=0x7f05004f;
        public static final int mes_way=0x7f050050;
        public static final int mobilnoe=0x7f050051;
        public static final int money=0x7f050052;
        public static final int notification_action_background=0x7f050053;
        public static final int notification_bg=0x7f050054;
        public static final int notification_bg_low=0x7f050055;
        public static final int notification_bg_low_normal=0x7f050056;
        public static final int notification_bg_low_pressed=0x7f050057;
        public static final int notification_bg_normal=0x7f050058;
        public static final int notification_bg_normal_pressed=0x7f050059;
        public static final int notification_icon_background=0x7f05005a;
        public static final int notification_template_icon_bg=0x7f05005b;
        public static final int notification_template_icon_low_bg=0x7f05005c;
        public static final int notification_tile_bg=0x7f05005d;
        public static final int notify_panel_notification_icon_bg=0x7f05005e;
        public static final int order_point=0x7f05005f;
        public static final int parking_btn_selector_orders=0x7f050060;
        public static final int paw_off=0x7f050061;
        public static final int paw_on=0x7f050062;
        public static final int pay=0x7f050063;
        public static final int person_=0x7f050064;
        public static final int photo=0x7f050065;
        public static final int piter=0x7f050066;
        public static final int prolet=0x7f050067;
        public static final int question=0x7f050068;
        public static final int rounded=0x7f050069;
        public static final int rounded_2=0x7f05006a;
        public static final int rounded_blue=0x7f05006b;
        public static final int rounded_dialog=0x7f05006c;
        public static final int rounded_payment=0x7f05006d;
        public static final int rounded_red=0x7f05006e;
        public static final int rounded_timer=0x7f05006f;
        public static final int rounded_timer_green=0x7f050070;
        public static final int satellite_green=0x7f050071;
        public static final int serega=0x7f050072;
        public static final int sharanga=0x7f050073;
        public static final int sos=0x7f050074;
        public static final int sos2=0x7f050075;
        public static final int sos3=0x7f050076;
        public static final int sos4=0x7f050077;
        public static final int svveter=0x7f050078;
        public static final int taxom=0x7f050079;
        public static final int textfield_default=0x7f05007a;
        public static final int textfield_disabled=0x7f05007b;
        public static final int textfield_disabled_selected=0x7f05007c;
        public static final int textfield_selected=0x7f05007d;
        public static final int toggle_off=0x7f05007e;
        public static final int toggle_on=0x7f05007f;
        public static final int toogle_switch=0x7f050080;
        public static final int trojka=0x7f050081;
        public static final int user_client=0x7f050082;
        public static final int users=0x7f050083;
        public static final int users_corona=0x7f050084;
        public static final int visych=0x7f050085;
        public static final int wheel_bg=0x7f050086;
        public static final int wheel_val=0x7f050087;
        public static final int ya_client=0x7f050088;
        public static final int yelow_call=0x7f050089;
        public static final int ymk_balloon_black=0x7f05008a;
        public static final int ymk_balloon_tail_black=0x7f05008b;
        public static final int ymk_balloon_text_color=0x7f05008c;
        public static final int ymk_empty_image=0x7f05008d;
        public static final int ymk_find_me_drawable=0x7f05008e;
        public static final int ymk_no_map_image=0x7f05008f;
        public static final int ymk_scale=0x7f050090;
        public static final int ymk_sgrayvga=0x7f050091;
        public static final int ymk_sgreenvga=0x7f050092;
        public static final int ymk_sredvga=0x7f050093;
        public static final int ymk_stricolorvga=0x7f050094;
        public static final int ymk_syellowvga=0x7f050095;
        public static final int ymk_tlight_loading=0x7f050096;
        public static final int ymk_tlight_no_level_active=0x7f050097;
        public static final int ymk_tlight_no_level_active_pressed=0x7f050098;
        public static final int ymk_tlight_no_level_inactive=0x7f050099;
        public static final int ymk_tlight_no_level_inactive_pressed=0x7f05009a;
        public static final int ymk_tlight_no_level_loading_1=0x7f05009b;
        public static final int ymk_tlight_no_level_loading_2=0x7f05009c;
        public static final int ymk_tlight_no_level_loading_3=0x7f05009d;
        public static final int ymk_user_location_gps=0x7f05009e;
        public static final int ymk_user_location_lbs=0x7f05009f;
        public static final int ymk_where_am_i=0x7f0500a0;
        public static final int ymk_where_am_i_pressed=0x7f0500a1;
        public static final int ymk_ya_logo=0x7f0500a2;
        public static final int ymk_zoom_minus=0x7f0500a3;
        public static final int ymk_zoom_minus_drawable=0x7f0500a4;
        public static final int ymk_zoom_minus_pressed=0x7f0500a5;
        public static final int ymk_zoom_plus=0x7f0500a6;
        public static final int ymk_zoom_plus_drawable=0x7f0500a7;
        public static final int ymk_zoom_plus_pressed=0x7f0500a8;
    }
    public static final class id {
        public static final int Container_1=0x7f060000;
        public static final int Layout_timer=0x7f060001;
        public static final int Layout_timer_wait=0x7f060002;
        public static final int LinearLayout01=0x7f060003;
        public static final int LinearLayout1=0x7f060004;
        public static final int LinearLayoutButtons=0x7f060005;
        public static final int LinearLayout_list_tarif_list=0x7f060006;
        public static final int LinearLayout_order_pay=0x7f060007;
        public static final int Text_1=0x7f060008;
        public static final int Text_2=0x7f060009;
        public static final int Text_3=0x7f06000a;
        public static final int Text_4=0x7f06000b;
        public static final int ToggleButton_wait=0x7f06000c;
        public static final int action0=0x7f06000d;
        public static final int action_container=0x7f06000e;
        public static final int action_divider=0x7f06000f;
        public static final int action_image=0x7f060010;
        public static final int action_text=0x7f060011;
        public static final int actions=0x7f060012;
        public static final int arrow=0x7f060013;
        public static final int async=0x7f060014;
        public static final int author=0x7f060015;
        public static final int blocking=0x7f060016;
        public static final int body=0x7f060017;
        public static final int bootT=0x7f060018;
        public static final int btnOk_CONECT=0x7f060019;
        public static final int btnOk_up1=0x7f06001a;
        public static final int btnOk_up2=0x7f06001b;
        public static final int btn_kuda=0x7f06001c;
        public static final int btn_kuda_text=0x7f06001d;
        public static final int btn_otkuda=0x7f06001e;
        public static final int btn_otkuda_text=0x7f06001f;
        public static final int btn_propustit=0x7f060020;
        public static final int btn_report=0x7f060021;
        public static final int btn_save_ip=0x7f060022;
        public static final int btn_sos_=0x7f060023;
        public static final int btn_uslug=0x7f060024;
        public static final int btn_zapros_ip=0x7f060025;
        public static final int bubble=0x7f060026;
        public static final int buttonCheckoutSOS=0x7f060027;
        public static final int buttonClientsSet=0x7f060028;
        public static final int buttonDrove=0x7f060029;
        public static final int buttonFail=0x7f06002a;
        public static final int buttonOK_list_avto=0x7f06002b;
        public static final int buttonOK_report=0x7f06002c;
        public static final int buttonOK_tarif_avto=0x7f06002d;
        public static final int buttonOnMap=0x7f06002e;
        public static final int buttonSend=0x7f06002f;
        public static final int buttonSend_chat=0x7f060030;
        public static final int buttonTaxometerSOS=0x7f060031;
        public static final int buttonTaxometer_go=0x7f060032;
        public static final int buttonTaxometer_next=0x7f060033;
        public static final int buttonTaxometer_pause=0x7f060034;
        public static final int buttonTaxometer_payment=0x7f060035;
        public static final int button_call_client_order=0x7f060036;
        public static final int button_call_disp_order=0x7f060037;
        public static final int button_cancel=0x7f060038;
        public static final int button_cancel_image=0x7f060039;
        public static final int button_cancel_uslug=0x7f06003a;
        public static final int button_menu_work=0x7f06003b;
        public static final int button_oplata=0x7f06003c;
        public static final int button_save_org=0x7f06003d;
        public static final int button_sound_work=0x7f06003e;
        public static final int button_taxom=0x7f06003f;
        public static final int callSend=0x7f060040;
        public static final int call_disp=0x7f060041;
        public static final int cancel_action=0x7f060042;
        public static final int chatListView2=0x7f060043;
        public static final int chat_company_reply_text=0x7f060044;
        public static final int checkBox_details=0x7f060045;
        public static final int checkBox_menu_sh=0x7f060046;
        public static final int checkBox_raion_sh=0x7f060047;
        public static final int checkBox_say_sh=0x7f060048;
        public static final int chronometer=0x7f060049;
        public static final int date1=0x7f06004a;
        public static final int date2=0x7f06004b;
        public static final int detail_list=0x7f06004c;
        public static final int details=0x7f06004d;
        public static final int details_Layout=0x7f06004e;
        public static final int dialogLayout=0x7f06004f;
        public static final int dialogLayout_list_avto=0x7f060050;
        public static final int dialogLayout_list_tarifs=0x7f060051;
        public static final int dialog_text=0x7f060052;
        public static final int editMes=0x7f060053;
        public static final int editTextMessage=0x7f060054;
        public static final int editText_pass=0x7f060055;
        public static final int editText_poziv_=0x7f060056;
        public static final int editText_user=0x7f060057;
        public static final int editer_ip=0x7f060058;
        public static final int editer_port=0x7f060059;
        public static final int end_padder=0x7f06005a;
        public static final int false_payment=0x7f06005b;
        public static final int false_zakaz=0x7f06005c;
        public static final int finanse=0x7f06005d;
        public static final int forever=0x7f06005e;
        public static final int frameLayout1=0x7f06005f;
        public static final int hour=0x7f060060;
        public static final int icon=0x7f060061;
        public static final int icon_group=0x7f060062;
        public static final int imageView1=0x7f060063;
        public static final int image_layout=0x7f060064;
        public static final int image_name=0x7f060065;
        public static final int image_view=0x7f060066;
        public static final int image_view_pay_card=0x7f060067;
        public static final int image_view_tarif=0x7f060068;
        public static final int images_description=0x7f060069;
        public static final int images_dialog_set=0x7f06006a;
        public static final int images_list=0x7f06006b;
        public static final int inf_order_pay=0x7f06006c;
        public static final int inf_order_time=0x7f06006d;
        public static final int inf_order_time_wait=0x7f06006e;
        public static final int inf_order_time_wait2=0x7f06006f;
        public static final int inf_pay=0x7f060070;
        public static final int inf_timers=0x7f060071;
        public static final int inf_timers_wait=0x7f060072;
        public static final int inf_timers_wait2=0x7f060073;
        public static final int inf_timers_wait23=0x7f060074;
        public static final int info=0x7f060075;
        public static final int info_adres=0x7f060076;
        public static final int italic=0x7f060077;
        public static final int layout_call_delete_status_=0x7f060078;
        public static final int linLayout_forum=0x7f060079;
        public static final int line1=0x7f06007a;
        public static final int line3=0x7f06007b;
        public static final int linearLayout=0x7f06007c;
        public static final int linearLayout1=0x7f06007d;
        public static final int linearLayout_regist=0x7f06007e;
        public static final int linearLayout_uuu=0x7f06007f;
        public static final int list_auto_list=0x7f060080;
        public static final int list_tarif_list=0x7f060081;
        public static final int main_tab=0x7f060082;
        public static final int mapview_ya=0x7f060083;
        public static final int media_actions=0x7f060084;
        public static final int mes_time=0x7f060085;
        public static final int minute=0x7f060086;
        public static final int myLoc=0x7f060087;
        public static final int myTitle=0x7f060088;
        public static final int name_organization=0x7f060089;
        public static final int name_user=0x7f06008a;
        public static final int news_work=0x7f06008b;
        public static final int normal=0x7f06008c;
        public static final int notification_background=0x7f06008d;
        public static final int notification_main_column=0x7f06008e;
        public static final int notification_main_column_container=0x7f06008f;
        public static final int ok_dialog=0x7f060090;
        public static final int ok_time=0x7f060091;
        public static final int orderLayout=0x7f060092;
        public static final int order_class=0x7f060093;
        public static final int order_class_person=0x7f060094;
        public static final int order_distan_person=0x7f060095;
        public static final int order_korpus_house=0x7f060096;
        public static final int order_name=0x7f060097;
        public static final int order_price=0x7f060098;
        public static final int order_price_person=0x7f060099;
        public static final int order_rast=0x7f06009a;
        public static final int order_smen=0x7f06009b;
        public static final int order_tariff=0x7f06009c;
        public static final int order_tariff_label=0x7f06009d;
        public static final int order_tariff_person=0x7f06009e;
        public static final int order_tariff_view=0x7f06009f;
        public static final int order_where=0x7f0600a0;
        public static final int order_where_person=0x7f0600a1;
        public static final int out_line=0x7f0600a2;
        public static final int parkingBootonItemBackground=0x7f0600a3;
        public static final int parkingBootonItemCarCount=0x7f0600a4;
        public static final int parkingBootonItemClientCount=0x7f0600a5;
        public static final int parkingBootonItemText=0x7f0600a6;
        public static final int parkingCarCount_Text=0x7f0600a7;
        public static final int parkingClient_text=0x7f0600a8;
        public static final int parkingHeaderItemBackground=0x7f0600a9;
        public static final int parkingHeaderItemCarCount=0x7f0600aa;
        public static final int parkingHeaderItemCarIcon=0x7f0600ab;
        public static final int parkingHeaderItemClientCount=0x7f0600ac;
        public static final int parkingHeaderItemClientIcon=0x7f0600ad;
        public static final int parkingHeaderItemInfo=0x7f0600ae;
        public static final int parkingHeaderItemLayout2=0x7f0600af;
        public static final int parkingHeaderItemLayout_=0x7f0600b0;
        public static final int parkingHeaderItemText=0x7f0600b1;
        public static final int parkingItemBackground1=0x7f0600b2;
        public static final int parkingItemCarIcon=0x7f0600b3;
        public static final int parkingItemClientIcon=0x7f0600b4;
        public static final int parking_btn_raion_name=0x7f0600b5;
        public static final int payment_dialog_bonus_title=0x7f0600b6;
        public static final int payment_dialog_info=0x7f0600b7;
        public static final int payment_dialog_pay_title=0x7f0600b8;
        public static final int payment_edit_bonus=0x7f0600b9;
        public static final int payment_edit_card=0x7f0600ba;
        public static final int payment_edit_pay=0x7f0600bb;
        public static final int pets=0x7f0600bc;
        public static final int rascenki=0x7f0600bd;
        public static final int ratingBar1=0x7f0600be;
        public static final int ratingBar_say=0x7f0600bf;
        public static final int report_list=0x7f0600c0;
        public static final int report_list_say=0x7f0600c1;
        public static final int right_icon=0x7f0600c2;
        public static final int right_side=0x7f0600c3;
        public static final int route=0x7f0600c4;
        public static final int scroll=0x7f0600c5;
        public static final int scrollView1=0x7f0600c6;
        public static final int scrollView1282=0x7f0600c7;
        public static final int scrollView2=0x7f0600c8;
        public static final int sd1=0x7f0600c9;
        public static final int sd2=0x7f0600ca;
        public static final int sd3=0x7f0600cb;
        public static final int shrift_order_class=0x7f0600cc;
        public static final int shrift_order_class_person=0x7f0600cd;
        public static final int shrift_order_distan_person=0x7f0600ce;
        public static final int shrift_order_name=0x7f0600cf;
        public static final int shrift_order_price=0x7f0600d0;
        public static final int shrift_order_price_person=0x7f0600d1;
        public static final int shrift_order_rast=0x7f0600d2;
        public static final int shrift_order_tariff=0x7f0600d3;
        public static final int shrift_order_tariff_person=0x7f0600d4;
        public static final int shrift_order_where=0x7f0600d5;
        public static final int shrift_order_where_person=0x7f0600d6;
        public static final int shrift_textView_zakaz=0x7f0600d7;
        public static final int smena_orientacia=0x7f0600d8;
        public static final int smena_shrifta=0x7f0600d9;
        public static final int smena_sound=0x7f0600da;
        public static final int status=0x7f0600db;
        public static final int status_bar_latest_event_content=0x7f0600dc;
        public static final int status_gps_off=0x7f0600dd;
        public static final int status_gps_on=0x7f0600de;
        public static final int status_internet_off=0x7f0600df;
        public static final int status_internet_on=0x7f0600e0;
        public static final int switch_payment_dialog_card_title=0x7f0600e1;
        public static final int tab1=0x7f0600e2;
        public static final int tab2=0x7f0600e3;
        public static final int tab3=0x7f0600e4;
        public static final int tab4=0x7f0600e5;
        public static final int tab5=0x7f0600e6;
        public static final int tarif_order_layout=0x7f0600e7;
        public static final int tarif_work=0x7f0600e8;
        public static final int taxometerDrive=0x7f0600e9;
        public static final int taxometerFragment=0x7f0600ea;
        public static final int taxometerLen=0x7f0600eb;
        public static final int taxometerPrice=0x7f0600ec;
        public static final int taxometerSit=0x7f0600ed;
        public static final int taxometerStay=0x7f0600ee;
        public static final int taxometerTariff=0x7f0600ef;
        public static final int taxometerTime=0x7f0600f0;
        public static final int taxometer_label_name=0x7f0600f1;
        public static final int teme_nigth=0x7f0600f2;
        public static final int text=0x7f0600f3;
        public static final int text2=0x7f0600f4;
        public static final int textMes=0x7f0600f5;
        public static final int textView9=0x7f0600f6;
        public static final int textViewMessage=0x7f0600f7;
        public static final int textView_doplata=0x7f0600f8;
        public static final int textView_regist=0x7f0600f9;
        public static final int textView_regist_user=0x7f0600fa;
        public static final int textView_zakaz=0x7f0600fb;
        public static final int textWho=0x7f0600fc;
        public static final int text_forum=0x7f0600fd;
        public static final int text_name_btn_work=0x7f0600fe;
        public static final int text_name_head=0x7f0600ff;
        public static final int text_num=0x7f060100;
        public static final int text_sost_seti=0x7f060101;
        public static final int time=0x7f060102;
        public static final int time1=0x7f060103;
        public static final int time2=0x7f060104;
        public static final int time_item=0x7f060105;
        public static final int title=0x7f060106;
        public static final int title_payment=0x7f060107;
        public static final int true_payment=0x7f060108;
        public static final int true_zakaz=0x7f060109;
        public static final int tvName=0x7f06010a;
        public static final int tvPosition=0x7f06010b;
        public static final int tvSalary=0x7f06010c;
        public static final int txtDiaMsg=0x7f06010d;
        public static final int txtDiaMsg_ip=0x7f06010e;
        public static final int txtDiaMsg_up=0x7f06010f;
        public static final int txtDiaTitle=0x7f060110;
        public static final int txtDiaTitle_ip=0x7f060111;
        public static final int txtDiaTitle_up=0x7f060112;
        public static final int txtSatellites=0x7f060113;
        public static final int txt_Cena_tarif=0x7f060114;
        public static final int usluga_driver=0x7f060115;
        public static final int view1=0x7f060116;
        public static final int view_person=0x7f060117;
        public static final int wheel=0x7f060118;
        public static final int ymk_balloon_text_view=0x7f060119;
        public static final int ymk_find_me=0x7f06011a;
        public static final int ymk_scale=0x7f06011b;
        public static final int ymk_screen_buttons_bottom=0x7f06011c;
        public static final int ymk_screen_buttons_top=0x7f06011d;
        public static final int ymk_semaphore=0x7f06011e;
        public static final int ymk_zoom_in=0x7f06011f;
        public static final int ymk_zoom_out=0x7f060120;
        public static final int zapros_balans=0x7f060121;
        public static final int action_sorting=0x7f060122;
        public static final int action_ip=0x7f060123;
        public static final int action_organization=0x7f060124;
        public static final int action_exit=0x7f060125;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f070000;
        public static final int google_play_services_version=0x7f070001;
        public static final int status_bar_notification_info_maxnum=0x7f070002;
    }
    public static final class layout {
        public static final int activity_main=0x7f080000;
        public static final int chat_user1_item=0x7f080001;
        public static final int chat_user2_item=0x7f080002;
        public static final int details_btn=0x7f080003;
        public static final int dialog_conect_box=0x7f080004;
        public static final int dialog_information=0x7f080005;
        public static final int dialog_organization=0x7f080006;
        public static final int forum_mess=0x7f080007;
        public static final int fragment_chat2=0x7f080008;
        public static final int fragment_finance=0x7f080009;
        public static final int fragment_forum=0x7f08000a;
        public static final int fragment_raions=0x7f08000b;
        public static final int fragment_tarif=0x7f08000c;
        public static final int fragment_taxometer=0x7f08000d;
        public static final int fragment_work=0x7f08000e;
        public static final int image=0x7f08000f;
        public static final int images_dialog=0x7f080010;
        public static final int item_forum=0x7f080011;
        public static final int layout_list_order_tarif=0x7f080012;
        public static final int line_two_param=0x7f080013;
        public static final int list_auto_dialog=0x7f080014;
        public static final int list_tarifs_dialog=0x7f080015;
        public static final int mail=0x7f080016;
        public static final int maps2=0x7f080017;
        public static final int mes_entry=0x7f080018;
        public static final int notification=0x7f080019;
        public static final int notification_action=0x7f08001a;
        public static final int notification_action_tombstone=0x7f08001b;
        public static final int notification_media_action=0x7f08001c;
        public static final int notification_media_cancel_action=0x7f08001d;
        public static final int notification_template_big_media=0x7f08001e;
        public static final int notification_template_big_media_custom=0x7f08001f;
        public static final int notification_template_big_media_narrow=0x7f080020;
        public static final int notification_template_big_media_narrow_custom=0x7f080021;
        public static final int notification_template_custom_big=0x7f080022;
        public static final int notification_template_icon_group=0x7f080023;
        public static final int notification_template_lines_media=0x7f080024;
        public static final int notification_template_media=0x7f080025;
        public static final int notification_template_media_custom=0x7f080026;
        public static final int notification_template_part_chronometer=0x7f080027;
        public static final int notification_template_part_time=0x7f080028;
        public static final int parking_button=0x7f080029;
        public static final int parking_header=0x7f08002a;
        public static final int payment_order_form=0x7f08002b;
        public static final int person_order_form=0x7f08002c;
        public static final int reg_user=0x7f08002d;
        public static final int report_dialog=0x7f08002e;
        public static final int report_say_order=0x7f08002f;
        public static final int say_order_btn=0x7f080030;
        public static final int send_text_chat=0x7f080031;
        public static final int shrift_tools=0x7f080032;
        public static final int sound_tools=0x7f080033;
        public static final int time_=0x7f080034;
        public static final int title_bar=0x7f080035;
        public static final int uslugi_driver_=0x7f080036;
        public static final int view_dialog_box=0x7f080037;
        public static final int view_dialog_box_editer_ip=0x7f080038;
        public static final int view_dialog_box_update=0x7f080039;
        public static final int wheel_item_time=0x7f08003a;
        public static final int ymk_balloon_default_layout=0x7f08003b;
        public static final int ymk_screen_buttons_layout=0x7f08003c;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class raw {
        public static final int b=0x7f0a0000;
        public static final int message=0x7f0a0001;
        public static final int music=0x7f0a0002;
        public static final int ping=0x7f0a0003;
        public static final int z=0x7f0a0004;
    }
    public static final class string {
        public static final int action_connect=0x7f0b0000;
        public static final int action_disconnect=0x7f0b0001;
        public static final int action_settings=0x7f0b0002;
        public static final int app_name=0x7f0b0003;
        public static final int button_booking=0x7f0b0004;
        public static final int button_call=0x7f0b0005;
        public static final int button_cencel=0x7f0b0006;
        public static final int button_clients_set=0x7f0b0007;
        public static final int button_connect=0x7f0b0008;
        public static final int button_disconnect=0x7f0b0009;
        public static final int button_drove=0x7f0b000a;
        public static final int button_end=0x7f0b000b;
        public static final int button_fail=0x7f0b000c;
        public static final int button_finance=0x7f0b000d;
        public static final int button_go=0x7f0b000e;
        public static final int button_new=0x7f0b000f;
        public static final int button_on_map=0x7f0b0010;
        public static final int button_pause=0x7f0b0011;
        public static final int button_payment=0x7f0b0012;
        public static final int button_send=0x7f0b0013;
        public static final int button_sos=0x7f0b0014;
        public static final int button_start=0x7f0b0015;
        public static final int button_status=0x7f0b0016;
        public static final int button_stop=0x7f0b0017;
        public static final int button_tarif=0x7f0b0018;
        public static final int common_google_play_services_unknown_issue=0x7f0b0019;
        public static final int date_picker_dialog_1=0x7f0b001a;
        public static final int date_picker_dialog_2=0x7f0b001b;
        public static final int default_web_client_id=0x7f0b001c;
        public static final int exit_dialog_button_close=0x7f0b001d;
        public static final int exit_dialog_button_hide=0x7f0b001e;
        public static final int fcm_fallback_notification_channel_label=0x7f0b001f;
        public static final int firebase_database_url=0x7f0b0020;
        public static final int gcm_defaultSenderId=0x7f0b0021;
        public static final int google_api_key=0x7f0b0022;
        public static final int google_app_id=0x7f0b0023;
        public static final int google_crash_reporting_api_key=0x7f0b0024;
        public static final int google_storage_bucket=0x7f0b0025;
        public static final int images_dialog_loaded_1=0x7f0b0026;
        public static final int images_dialog_loaded_2_4=0x7f0b0027;
        public static final int images_dialog_loaded_5_0=0x7f0b0028;
        public static final int mapkit_build_date=0x7f0b0029;
        public static final int mapkit_build_number=0x7f0b002a;
        public static final int mapkit_build_year=0x7f0b002b;
        public static final int mapkit_clid_number=0x7f0b002c;
        public static final int mapkit_enable_debug=0x7f0b002d;
        public static final int mapkit_startup_url=0x7f0b002e;
        public static final int mapkit_upload_brunch=0x7f0b002f;
        public static final int mapkit_version_app=0x7f0b0030;
        public static final int mapkit_version_number=0x7f0b0031;
        public static final int new_order_dialog=0x7f0b0032;
        public static final int new_order_dialog_button_get=0x7f0b0033;
        public static final int new_order_dialog_wait=0x7f0b0034;
        public static final int order_server=0x7f0b0035;
        public static final int parking_menu_item_leave=0x7f0b0036;
        public static final int parking_menu_item_list=0x7f0b0037;
        public static final int parking_menu_item_orders=0x7f0b0038;
        public static final int parking_menu_item_register=0x7f0b0039;
        public static final int permdesc_installPackages=0x7f0b003a;
        public static final int permlab_installPackages=0x7f0b003b;
        public static final int picker_dialog=0x7f0b003c;
        public static final int picker_dialog_set=0x7f0b003d;
        public static final int project_id=0x7f0b003e;
        public static final int status_bar_notification_info_overflow=0x7f0b003f;
        public static final int status_tariff=0x7f0b0040;
        public static final int taxometer_drive=0x7f0b0041;
        public static final int taxometer_len=0x7f0b0042;
        public static final int taxometer_price=0x7f0b0043;
        public static final int taxometer_sit=0x7f0b0044;
        public static final int taxometer_stay=0x7f0b0045;
        public static final int taxometer_time=0x7f0b0046;
        public static final int text_gps=0x7f0b0047;
        public static final int text_internet=0x7f0b0048;
        public static final int text_login_org=0x7f0b0049;
        public static final int text_port=0x7f0b004a;
        public static final int text_save=0x7f0b004b;
        public static final int time_picker_dialog_1=0x7f0b004c;
        public static final int time_picker_dialog_2=0x7f0b004d;
        public static final int ymk_findme_not_found=0x7f0b004e;
        public static final int ymk_kilometers_short=0x7f0b004f;
        public static final int ymk_lang=0x7f0b0050;
        public static final int ymk_meters_short=0x7f0b0051;
        public static final int ymk_my_place=0x7f0b0052;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0001;
        public static final int CustomRatingBar=0x7f0c0002;
        public static final int Dialog=0x7f0c0003;
        public static final int Dialog_per=0x7f0c0004;
        public static final int InfoViewStyle=0x7f0c0005;
        public static final int MyOwnDialogTitle=0x7f0c0006;
        public static final int TextAppearance_Compat_Notification=0x7f0c0007;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0c0008;
        public static final int TextAppearance_Compat_Notification_Info_Media=0x7f0c0009;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0c000a;
        public static final int TextAppearance_Compat_Notification_Line2_Media=0x7f0c000b;
        public static final int TextAppearance_Compat_Notification_Media=0x7f0c000c;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0c000d;
        public static final int TextAppearance_Compat_Notification_Time_Media=0x7f0c000e;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0c000f;
        public static final int TextAppearance_Compat_Notification_Title_Media=0x7f0c0010;
        public static final int ValueStyle=0x7f0c0011;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0c0012;
        public static final int Widget_Compat_NotificationActionText=0x7f0c0013;
        public static final int blackText=0x7f0c0014;
        public static final int buttonNo=0x7f0c0015;
        public static final int buttonOk=0x7f0c0016;
        public static final int buttonOk2=0x7f0c0017;
        public static final int buttonOk3=0x7f0c0018;
        public static final int buttonOk_green=0x7f0c0019;
        public static final int buttonOk_red=0x7f0c001a;
        public static final int buttonOk_yellow=0x7f0c001b;
        public static final int buttonWhite=0x7f0c001c;
        public static final int card=0x7f0c001d;
        public static final int chat_text_message_style=0x7f0c001e;
        public static final int chat_timings=0x7f0c001f;
        public static final int ico_Style=0x7f0c0020;
        public static final int ico_Style_offline=0x7f0c0021;
        public static final int line_two_Border=0x7f0c0022;
        public static final int orderBorder=0x7f0c0023;
        public static final int whiteText=0x7f0c0024;
    }
    public static final class styleable {
        /**
         * Attributes that can be used with a FontFamilyFont.
         * @see #FontFamilyFont_font
         * @see #FontFamilyFont_fontStyle
         * @see #FontFamilyFont_fontWeight
         */
        public static final int[] FontFamilyFont={
        0x7f010000, 0x7f010007, 0x7f010008
        };
        /**
         * The URL to the font resource to be used for this view.
         */
        public static final int FontFamilyFont_font=0;
        public static final int FontFamilyFont_fontStyle=1;
        public static final int FontFamilyFont_fontWeight=2;
        /**
         * Attributes that can be used with a FontFamily.
         * @see #FontFamily_fontProviderAuthority
         * @see #FontFamily_fontProviderCerts
         * @see #FontFamily_fontProviderFetchStrategy
         * @see #FontFamily_fontProviderFetchTimeout
         * @see #FontFamily_fontProviderPackage
         * @see #FontFamily_fontProviderQuery
         */
        public static final int[] FontFamily={
        0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004, 
        0x7f010005, 0x7f010006
        };
        /**
         * Authority of the font provider
         */
        public static final int FontFamily_fontProviderAuthority=0;
        /**
         * Certificates of the font provider.
         */
        public static final int FontFamily_fontProviderCerts=1;
        /**
         * The strategy for loading the font.
         */
        public static final int FontFamily_fontProviderFetchStrategy=2;
        /**
         * The timeout for the font loading in millisecond.
         */
        public static final int FontFamily_fontProviderFetchTimeout=3;
        /**
         * Package of the font provider.
         */
        public static final int FontFamily_fontProviderPackage=4;
        /**
         * Query parameter for the font.
         */
        public static final int FontFamily_fontProviderQuery=5;
    }
    public static final class xml {
        public static final int ymk_map_layers=0x7f0e0000;
    }
}

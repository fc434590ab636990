package com.nordalix.PanelApps;

public final class R {
    private R() {}
    public static final class anim {

        private anim() {}
    public static final int close_enter=2130771992;
    public static final int close_exit=2130771993;
    public static final int open_enter=2130772014;
    public static final int open_exit=2130772015;
    }
    public static final class color {

        private color() {}
    public static final int aqua_haze=2131034141;
    public static final int background=2131034142;
    public static final int black=2131034147;
    public static final int blue=2131034148;
    public static final int blue_100=2131034149;
    public static final int blue_50=2131034150;
    public static final int colorAccent=2131034169;
    public static final int colorBackground=2131034170;
    public static final int colorPrimary=2131034171;
    public static final int error_color=2131034225;
    public static final int gray_100=2131034230;
    public static final int gray_1000=2131034231;
    public static final int gray_200=2131034232;
    public static final int gray_300=2131034233;
    public static final int gray_500=2131034234;
    public static final int gray_900=2131034235;
    public static final int help_link_color=2131034236;
    public static final int ic_launcher_background=2131034239;
    public static final int opacity_color=2131034897;
    public static final int pink_1100=2131034898;
    public static final int pinky=2131034899;
    public static final int points_progress_bar_end=2131034900;
    public static final int points_progress_bar_start=2131034901;
    public static final int popup_outer_bg=2131034902;
    public static final int progress_bar_blue=2131034911;
    public static final int rock_blue=2131034914;
    public static final int switch_off=2131034919;
    public static final int tag_image_disabled=2131034926;
    public static final int tag_text_disabled=2131034927;
    public static final int transparent=2131034930;
    public static final int white=2131034933;
    }
    public static final class dimen {

        private dimen() {}
    public static final int corner_size=2131099743;
    public static final int screen_anim_duration=2131100446;
    public static final int switch_padding=2131100451;
    public static final int switch_radius=2131100452;
    public static final int switch_size=2131100453;
    }
    public static final class drawable {

        private drawable() {}
    public static final int account_avatar=2131165388;
    public static final int alert_icon=2131165389;
    public static final int app_usage_icon=2131165390;
    public static final int arrow_white=2131165391;
    public static final int background_gradient=2131165394;
    public static final int bell_03=2131165395;
    public static final int boost_star_icon=2131165396;
    public static final int boosts_and_permissions_icon=2131165397;
    public static final int compose_coin=2131165425;
    public static final int compose_small_coin=2131165426;
    public static final int daily_streak_button=2131165427;
    public static final int daily_streak_button_disabled=2131165428;
    public static final int daily_streak_card_with_coins=2131165429;
    public static final int faqgrouplogo=2131165435;
    public static final int faqpointsprogress=2131165436;
    public static final int faqsurvey=2131165437;
    public static final int gift_box=2131165438;
    public static final int home_color=2131165441;
    public static final int ic_accept_permission=2131165442;
    public static final int ic_ask=2131165444;
    public static final int ic_back=2131165445;
    public static final int ic_back_button=2131165446;
    public static final int ic_baseline_content_copy_24=2131165447;
    public static final int ic_big_coin=2131165448;
    public static final int ic_bin=2131165449;
    public static final int ic_cam_permission=2131165456;
    public static final int ic_clock=2131165458;
    public static final int ic_close=2131165460;
    public static final int ic_coin=2131165461;
    public static final int ic_config=2131165462;
    public static final int ic_config_button=2131165463;
    public static final int ic_empty_coin=2131165464;
    public static final int ic_error_terms=2131165465;
    public static final int ic_exit_settings=2131165466;
    public static final int ic_guide_logo=2131165467;
    public static final int ic_home=2131165468;
    public static final int ic_launcher_background=2131165470;
    public static final int ic_location=2131165471;
    public static final int ic_logo=2131165472;
    public static final int ic_logo_white=2131165473;
    public static final int ic_logo_white_rounded=2131165474;
    public static final int ic_lup=2131165475;
    public static final int ic_man=2131165479;
    public static final int ic_microphone=2131165480;
    public static final int ic_money=2131165481;
    public static final int ic_my_account_icon=2131165486;
    public static final int ic_negative=2131165487;
    public static final int ic_neutral=2131165488;
    public static final int ic_pen_my_account=2131165489;
    public static final int ic_policy_terms=2131165490;
    public static final int ic_redeem_gold=2131165491;
    public static final int ic_redeem_grey=2131165492;
    public static final int ic_reload=2131165493;
    public static final int ic_squid=2131165495;
    public static final int ic_ticket=2131165496;
    public static final int ic_tutorialpoints=2131165497;
    public static final int ic_woman=2131165498;
    public static final int instagram=2131165500;
    public static final int leaning_coin=2131165501;
    public static final int not_verified_red_icon=2131165561;
    public static final int permissions_icon=2131165575;
    public static final int toggle_circle=2131165577;
    public static final int verified_green_icon=2131165580;
    }
    public static final class font {

        private font() {}
    public static final int poppins=2131230720;
    public static final int poppinsbold=2131230721;
    public static final int poppinsextrabold=2131230722;
    public static final int poppinslight=2131230723;
    public static final int poppinsmedium=2131230724;
    public static final int poppinssemibold=2131230725;
    public static final int poppinsthin=2131230726;
    public static final int robotobold=2131230727;
    public static final int robotolight=2131230728;
    public static final int robotomedium=2131230729;
    public static final int robotoregular=2131230730;
    public static final int robotothin=2131230731;
    }
    public static final class id {

        private id() {}
    public static final int date_picker=2131296409;
    public static final int date_picker_cancel=2131296411;
    public static final int date_picker_ok=2131296412;
    }
    public static final class layout {

        private layout() {}
    public static final int date_picker_dialog_layout=2131492895;
    }
    public static final class mipmap {

        private mipmap() {}
    public static final int ic_launcher=2131623936;
    public static final int ic_launcher_foreground=2131623937;
    public static final int ic_launcher_round=2131623938;
    }
    public static final class string {

        private string() {}
    public static final int PQR=2131755008;
    public static final int activate_gps_btn=2131755036;
    public static final int age_label=2131755037;
    public static final int aim_the_reward_title=2131755038;
    public static final int app_name=2131755040;
    public static final int attention_permissions_warning_1=2131755042;
    public static final int attention_permissions_warning_2=2131755043;
    public static final int backbutton_recovery_password=2131755044;
    public static final int backbutton_register=2131755045;
    public static final int bg_location_request_description=2131755046;
    public static final int bg_location_request_title=2131755047;
    public static final int big_text_tutorial_survey_complete=2131755048;
    public static final int bonus=2131755049;
    public static final int button_already_have_account=2131755056;
    public static final int button_back=2131755057;
    public static final int button_cancel=2131755058;
    public static final int button_confirm=2131755059;
    public static final int button_country=2131755060;
    public static final int button_data_processing_policy=2131755061;
    public static final int button_delete=2131755062;
    public static final int button_delete_account=2131755063;
    public static final int button_exit=2131755064;
    public static final int button_forgot_password=2131755065;
    public static final int button_go=2131755066;
    public static final int button_got_it=2131755067;
    public static final int button_help=2131755068;
    public static final int button_later=2131755069;
    public static final int button_login=2131755070;
    public static final int button_next=2131755071;
    public static final int button_ok=2131755072;
    public static final int button_participate=2131755073;
    public static final int button_payment_policy=2131755074;
    public static final int button_permissions=2131755075;
    public static final int button_privacy_policy=2131755076;
    public static final int button_recover=2131755077;
    public static final int button_redeem=2131755078;
    public static final int button_refresh=2131755079;
    public static final int button_register=2131755080;
    public static final int button_send=2131755081;
    public static final int button_send_message=2131755082;
    public static final int button_service=2131755083;
    public static final int button_service_disable=2131755084;
    public static final int button_setting=2131755085;
    public static final int button_sign_out=2131755086;
    public static final int button_subscribe_email=2131755087;
    public static final int button_terms_of_use=2131755088;
    public static final int button_unsubscribe_email=2131755089;
    public static final int button_view_more=2131755090;
    public static final int check_app_permission_enable_service=2131755101;
    public static final int check_permissions=2131755102;
    public static final int checkbox_terms_gdpr_1=2131755103;
    public static final int close_attention=2131755105;
    public static final int com_google_firebase_crashlytics_mapping_file_id=2131755108;
    public static final int concat_helper_text_f=2131755127;
    public static final int concat_helper_text_m=2131755128;
    public static final int configurations_go=2131755129;
    public static final int cpf_invalid_error=2131755131;
    public static final int cultural_idQuestFive=2131755132;
    public static final int cultural_idQuestFour=2131755133;
    public static final int cultural_idQuestOne=2131755134;
    public static final int cultural_idQuestThree=2131755135;
    public static final int cultural_idQuestTwo=2131755136;
    public static final int cultural_idTitle=2131755137;
    public static final int data_processing_policy=2131755138;
    public static final int day_box_rd=2131755139;
    public static final int days_text=2131755140;
    public static final int default_web_client_id=2131755143;
    public static final int description_register_free_1=2131755144;
    public static final int description_register_free_3=2131755145;
    public static final int dialog_alert_congratulation_2=2131755146;
    public static final int dialog_alert_congratulation_3=2131755147;
    public static final int dialog_alert_congratulation_4=2131755148;
    public static final int dialog_alert_dont_leave_me_2=2131755149;
    public static final int dialog_alert_dont_sign_out_2=2131755150;
    public static final int dialog_alert_forgot=2131755151;
    public static final int dialog_alert_forgot_2=2131755152;
    public static final int dialog_alert_reset_email_sent=2131755153;
    public static final int dialog_alert_you_won_1=2131755154;
    public static final int dialog_choose_options=2131755155;
    public static final int dialog_congratulation=2131755156;
    public static final int dialog_grant_permissions=2131755157;
    public static final int dialog_info_login=2131755158;
    public static final int dialog_info_login2=2131755159;
    public static final int dialog_loading=2131755160;
    public static final int dialog_login_viewstate=2131755161;
    public static final int dialog_login_viewstate_2=2131755162;
    public static final int dialog_my_account=2131755163;
    public static final int dialog_observer_gift=2131755164;
    public static final int dialog_permission_alert=2131755165;
    public static final int dialog_permission_alert_2=2131755166;
    public static final int dialog_permission_appusage_3=2131755167;
    public static final int dialog_permission_bg_location=2131755168;
    public static final int dialog_permission_camera_3=2131755169;
    public static final int dialog_permission_gallery_3=2131755170;
    public static final int dialog_permission_location_3=2131755171;
    public static final int dialog_permission_microphone_3=2131755172;
    public static final int dialog_pt_alert=2131755173;
    public static final int dialog_pt_allow=2131755174;
    public static final int dialog_pt_conclude=2131755175;
    public static final int dialog_pt_try_again=2131755176;
    public static final int dialog_pt_type_valid_email=2131755177;
    public static final int dialog_pt_unable_survey_list=2131755178;
    public static final int dialog_pt_verify_country_connection=2131755179;
    public static final int dialog_redeem_last_name_valid=2131755180;
    public static final int dialog_redeem_name_valid=2131755181;
    public static final int dialog_register_free=2131755182;
    public static final int dialog_register_password=2131755183;
    public static final int dialog_request_password=2131755184;
    public static final int dialog_research_report=2131755185;
    public static final int dialog_reward=2131755186;
    public static final int dialog_rewards=2131755187;
    public static final int dialog_select=2131755188;
    public static final int dialog_select_city=2131755189;
    public static final int dialog_select_country=2131755190;
    public static final int dialog_select_option=2131755191;
    public static final int dialog_select_state=2131755192;
    public static final int dialog_subscribe_email=2131755193;
    public static final int dialog_subscribe_email2=2131755194;
    public static final int dialog_type_list_cities_not_load=2131755195;
    public static final int dialog_type_list_countries_not_load=2131755196;
    public static final int dialog_type_list_states_not_load=2131755197;
    public static final int dialog_type_used_email=2131755198;
    public static final int dialog_unsubscribe_email=2131755199;
    public static final int dialog_valid_mail=2131755200;
    public static final int dialog_you_won=2131755201;
    public static final int diary_register_title=2131755202;
    public static final int do_you_want_to_participate=2131755203;
    public static final int earn_points_description=2131755205;
    public static final int earn_points_title=2131755206;
    public static final int earn_text=2131755207;
    public static final int editText_Minutes=2131755208;
    public static final int edittext_adress=2131755209;
    public static final int edittext_birthday=2131755210;
    public static final int edittext_city=2131755211;
    public static final int edittext_email=2131755212;
    public static final int edittext_email_confirm=2131755213;
    public static final int edittext_female=2131755214;
    public static final int edittext_male=2131755215;
    public static final int edittext_minutes=2131755216;
    public static final int edittext_name=2131755217;
    public static final int edittext_others=2131755218;
    public static final int edittext_password=2131755219;
    public static final int edittext_password_confirm=2131755220;
    public static final int edittext_pts=2131755221;
    public static final int edittext_reward=2131755222;
    public static final int edittext_secondname=2131755223;
    public static final int edittext_state=2131755224;
    public static final int edittext_version=2131755225;
    public static final int edittext_zipcode=2131755226;
    public static final int email_different_error=2131755227;
    public static final int email_invalid_error=2131755228;
    public static final int empty_survey=2131755229;
    public static final int enable_30_bonus=2131755230;
    public static final int enable_btn=2131755231;
    public static final int enable_location_permission=2131755232;
    public static final int enable_permissions_descr_1=2131755233;
    public static final int enable_permissions_descr_2=2131755234;
    public static final int enable_permissions_descr_3=2131755235;
    public static final int enable_permissions_earn_points1=2131755236;
    public static final int enable_permissions_earn_points2=2131755237;
    public static final int enable_permissions_title=2131755238;
    public static final int enable_permissions_to_earn_more_points=2131755239;
    public static final int enable_post_notification=2131755240;
    public static final int enable_post_notification_rationale=2131755241;
    public static final int english_language=2131755242;
    public static final int exit_app=2131755245;
    public static final int expired_session_error=2131755246;
    public static final int firebase_database_url=2131755254;
    public static final int gcm_defaultSenderId=2131755255;
    public static final int gender_label=2131755256;
    public static final int generic_error=2131755257;
    public static final int giftCard_title=2131755258;
    public static final int gift_card_description=2131755259;
    public static final int google_api_key=2131755260;
    public static final int google_app_id=2131755261;
    public static final int google_crash_reporting_api_key=2131755262;
    public static final int google_storage_bucket=2131755263;
    public static final int gps_disable=2131755264;
    public static final int gps_disable2=2131755265;
    public static final int header_PQR=2131755266;
    public static final int illegal_country_redeem=2131755269;
    public static final int insert_field=2131755272;
    public static final int instagram_follow_us=2131755273;
    public static final int internet_not_connected=2131755274;
    public static final int invalid_local_or_country=2131755275;
    public static final int keep_permission_ennable=2131755277;
    public static final int keep_up_your_daily_streak=2131755278;
    public static final int language_homeQuestFive=2131755279;
    public static final int language_homeQuestFour=2131755280;
    public static final int language_homeQuestOne=2131755281;
    public static final int language_homeQuestThree=2131755282;
    public static final int language_homeQuestTwo=2131755283;
    public static final int language_homeTitle=2131755284;
    public static final int lastName_empty_error=2131755285;
    public static final int late_notification_message=2131755286;
    public static final int late_notification_title=2131755287;
    public static final int location_permission_desc=2131755288;
    public static final int media_habitsQuestFive=2131755383;
    public static final int media_habitsQuestFour=2131755384;
    public static final int media_habitsQuestOne=2131755385;
    public static final int media_habitsQuestThree=2131755386;
    public static final int media_habitsQuestTwo=2131755387;
    public static final int media_habitsTitle=2131755388;
    public static final int money_description=2131755389;
    public static final int money_title=2131755390;
    public static final int my_account_button=2131755453;
    public static final int my_account_title=2131755454;
    public static final int my_pontuation=2131755455;
    public static final int name_empty_error=2131755456;
    public static final int not_connected=2131755458;
    public static final int not_now=2131755459;
    public static final int or_text=2131755463;
    public static final int password_equals_error=2131755464;
    public static final int payment_policy_text1=2131755470;
    public static final int permissions_activated_earning_more=2131755471;
    public static final int points=2131755472;
    public static final int points_added_to_account=2131755473;
    public static final int points_boost_disabled_description=2131755474;
    public static final int points_boost_disabled_title=2131755475;
    public static final int points_boost_enabled_description_3=2131755476;
    public static final int points_value=2131755477;
    public static final int project_id=2131755478;
    public static final int reactivate_within_one_day_1=2131755481;
    public static final int reactivate_within_one_day_2=2131755482;
    public static final int redeem_name_and_value=2131755483;
    public static final int redemption_info=2131755484;
    public static final int redemption_info_giftCard=2131755485;
    public static final int remaining_text=2131755486;
    public static final int service_notification=2131755492;
    public static final int service_running=2131755493;
    public static final int service_unavailable=2131755494;
    public static final int spanish_language=2131755497;
    public static final int start_survey=2131755498;
    public static final int streak_event_ended=2131755500;
    public static final int subtitle_points_tutorial=2131755501;
    public static final int subtitle_win_rewards_tutorial=2131755502;
    public static final int survey_available=2131755503;
    public static final int survey_url_notification=2131755504;
    public static final int surveys_unavailable=2131755505;
    public static final int textView_search=2131755509;
    public static final int text_attention=2131755510;
    public static final int text_below_subtitle=2131755511;
    public static final int text_box_day=2131755512;
    public static final int text_colect_how=2131755513;
    public static final int text_copy=2131755514;
    public static final int text_explanation_myacc=2131755515;
    public static final int text_explanation_title=2131755516;
    public static final int text_points=2131755517;
    public static final int text_survey=2131755518;
    public static final int text_survey_int=2131755519;
    public static final int text_win_rewards_tutorial=2131755520;
    public static final int thirty_percent_bonus_activated=2131755521;
    public static final int ticket_view=2131755522;
    public static final int title_faq_squid=2131755523;
    public static final int tremendous_descr=2131755526;
    public static final int tremendous_description=2131755527;
    public static final int tutorial_step_1_description=2131755528;
    public static final int tutorial_step_1_title=2131755529;
    public static final int tutorial_step_2_description_1=2131755530;
    public static final int tutorial_step_2_description_2=2131755531;
    public static final int tutorial_step_2_title=2131755532;
    public static final int tutorial_step_3_description=2131755533;
    public static final int tutorial_step_3_title=2131755534;
    public static final int tutorial_step_4_description=2131755535;
    public static final int tutorial_step_4_title=2131755536;
    public static final int tutorial_survey_complete_text=2131755537;
    public static final int update_app=2131755538;
    public static final int update_app_title=2131755539;
    public static final int validation_email=2131755540;
    public static final int validation_email_exites=2131755541;
    public static final int validation_email_invalid=2131755542;
    public static final int years_usaQuestFive=2131755543;
    public static final int years_usaQuestFour=2131755544;
    public static final int years_usaQuestOne=2131755545;
    public static final int years_usaQuestThree=2131755546;
    public static final int years_usaQuestTwo=2131755547;
    public static final int years_usaTitle=2131755548;
    public static final int your_bonus_is_disabled=2131755549;
    }
    public static final class style {
        public static final int AlertDialogTheme=2131820546;
        public static final int AlertThemeButtonStyle=2131820547;
        public static final int BackBtn=2131820557;
        public static final int BottomSheetDialog=2131820834;
        public static final int BottomSheetModal=2131820835;
        public static final int ButtonBarButtonDefault=2131820836;
        public static final int CustomAnimation=2131820840;
        public static final int DatePickerDialog=2131820841;
        public static final int DefaultDialog=2131820842;
        public static final int MyDatePicker=2131820866;
        public static final int Theme_MyApp=2131821190;
        public static final int Theme_PanelApps=2131821191;
        public static final int Widget_EditText_Black=2131821392;

        private style() {}
    }
    public static final class xml {

        private xml() {}
    public static final int filepaths=2131951616;
    }
}

/*
 * Maps string resource names to the int IDs that Android's Resources.getString and
 * Context.getString look up, so callers hold a fixed number while the text behind it can differ by
 * locale or configuration. The class has only public static final int fields, with no methods and
 * no mutable state, so there is no call order to respect and nothing is shared beyond the values.
 * Every value starts with 0x7f07. In Android's package-type-entry ID layout, the top byte 0x7f
 * marks the app's own package and the next byte is the type shared by all these entries, which
 * leaves the low 16 bits as the entry index.
 */
package com.quamelin.uuband;

/**
 * Being final, the class cannot be extended, and its fields are reached statically, as in
 * R$string.app_name. Each field is a constant variable, so Java folds its value into any class
 * that reads it. A class built against an old value keeps that old number until it is rebuilt, so
 * a change here must be rebuilt together with every class that uses it.
 */
public final class R$string {
    /**
     * Listed first because the names are ordered by character code, and uppercase U (0x55) sorts
     * before lowercase a (0x61). Declaration order has no effect on lookups, which go only by
     * value. Here 0x7f07002b has entry index 0x2b, which is 43.
     */
    public static final int UUBand_bluetooth_is_disconnected = 0x7f07002b;
    /**
     * Any of these IDs is accepted wherever an int is expected. Swapping two of them, such as this
     * one and UUBand_bluetooth_is_disconnected, still compiles, and the mistake only shows at run
     * time as the wrong text on screen.
     */
    public static final int UUBand_response_exception = 0x7f07002c;
    /**
     * The abc_ names hold the lowest values, 0x7f070000 through 0x7f070012, which are entries 0 to
     * 18. They form their own run, apart from the alphabetical run that resumes at 0x2b, so name
     * order and value order differ, and no code may assume that a later name has a larger ID.
     */
    public static final int abc_action_bar_home_description = 0x7f070000;
    public static final int abc_action_bar_home_description_format = 0x7f070001;
    public static final int abc_action_bar_home_subtitle_description_format = 0x7f070002;
    public static final int abc_action_bar_up_description = 0x7f070003;
    public static final int abc_action_menu_overflow_description = 0x7f070004;
    public static final int abc_action_mode_done = 0x7f070005;
    public static final int abc_activity_chooser_view_see_all = 0x7f070006;
    public static final int abc_activitychooserview_choose_application = 0x7f070007;
    public static final int abc_capital_off = 0x7f070008;
    public static final int abc_capital_on = 0x7f070009;
    public static final int abc_search_hint = 0x7f07000a;
    public static final int abc_searchview_description_clear = 0x7f07000b;
    public static final int abc_searchview_description_query = 0x7f07000c;
    public static final int abc_searchview_description_search = 0x7f07000d;
    public static final int abc_searchview_description_submit = 0x7f07000e;
    public static final int abc_searchview_description_voice = 0x7f07000f;
    public static final int abc_shareactionprovider_share_with = 0x7f070010;
    public static final int abc_shareactionprovider_share_with_application = 0x7f070011;
    public static final int abc_toolbar_collapse_description = 0x7f070012;
    /**
     * Continues the run left by UUBand_response_exception: 0x7f07002c is entry 44 and this
     * 0x7f07002d is entry 45. From here the main run climbs by one per name in name order, except
     * for the names that are placed in other runs.
     */
    public static final int access_to_ota_model_failed = 0x7f07002d;
    public static final int account = 0x7f07002e;
    /**
     * The constant only identifies the entry. Whether the text takes arguments is set by the
     * stored text itself, and callers that supply values use getString(int, Object...), which
     * formats that text with them.
     */
    public static final int active_count_format = 0x7f07002f;
    public static final int active_count_time_beyond_current_date_audio = 0x7f070030;
    public static final int active_time_and_sleep_time = 0x7f070031;
    public static final int activest_count_tip = 0x7f070032;
    public static final int android_version_limitation = 0x7f070033;
    /**
     * Like every field here, this is a reference, not the text. Printing it directly gives the
     * number 0x7f070034, which is 52 in decimal, rather than the name. The text comes from
     * resolving the ID through Resources, and an ID with no matching entry makes getString throw
     * Resources.NotFoundException.
     */
    public static final int app_name = 0x7f070034;
    public static final int audio_file_uploading = 0x7f070035;
    public static final int auto_connect = 0x7f070036;
    public static final int battery_low_alert_dialog_message = 0x7f070037;
    public static final int battery_low_alert_dialog_title = 0x7f070038;
    public static final int bind_failed_tips = 0x7f070039;
    public static final int bind_uuband = 0x7f07003a;
    public static final int ble_connect_failed = 0x7f07003b;
    public static final int ble_connect_success = 0x7f07003c;
    public static final int ble_disconnect_setting_failed = 0x7f07003d;
    public static final int ble_has_disconnected_please_return_the_last_view_and_try_again = 0x7f07003e;
    /**
     * Breaks the sequence around it: its neighbours are 0x3e and 0x3f, while this is 0x7f0701ac,
     * entry 428, one past yes at 0x1ab. It opens a second run, 0x1ac to 0x1c2, that sits above the
     * main alphabetical run.
     */
    public static final int ble_not_supported = 0x7f0701ac;
    public static final int ble_relogin_uuband = 0x7f07003f;
    public static final int ble_relogin_uuband_failed = 0x7f070040;
    public static final int ble_relogin_uuband_successed = 0x7f070041;
    public static final int btn_assign_ip = 0x7f070042;
    public static final int btn_auto_find = 0x7f070043;
    public static final int btn_cancel = 0x7f070044;
    public static final int btn_cancel_delete = 0x7f070045;
    public static final int btn_cloud_save = 0x7f070046;
    public static final int btn_collect = 0x7f070047;
    public static final int btn_confirm = 0x7f070048;
    public static final int btn_confirm_delete = 0x7f070049;
    public static final int btn_logout = 0x7f07004a;
    public static final int btn_pc = 0x7f07004b;
    public static final int btn_retry_sync = 0x7f07004c;
    public static final int btn_save = 0x7f07004d;
    /**
     * Also in the high run, at entry 0x1ad (429), straight after ble_not_supported. The name above
     * it, btn_save, is 0x4d and the one below is 0x4e, so this entry does not fall between them.
     */
    public static final int btn_select_count = 0x7f0701ad;
    public static final int can_not_send_sms_too_frequently = 0x7f07004e;
    public static final int cancel_bind = 0x7f07004f;
    public static final int cancel_bind_UUband_failed = 0x7f070050;
    public static final int cancel_bind_UUband_successful = 0x7f070051;
    public static final int cancel_bind_user_failed = 0x7f070052;
    public static final int cancel_bind_user_successful = 0x7f070053;
    public static final int cancel_the_permanent = 0x7f070054;
    public static final int change_the_permanent_to_user_defined = 0x7f070055;
    public static final int chart_no_data_description = 0x7f070056;
    public static final int choose_share_type = 0x7f070057;
    public static final int clear_ip_error_msg = 0x7f070058;
    public static final int close_record_audio_failed = 0x7f070059;
    public static final int close_record_audio_success = 0x7f07005a;
    public static final int close_record_sport_data_failed = 0x7f07005b;
    public static final int close_record_sport_data_success = 0x7f07005c;
    public static final int close_stop_record_audio = 0x7f07005d;
    /**
     * The com_facebook_ names fill entries 0x13 through 0x23 (19 to 35). They start right after
     * the abc_ run ends at 18 and end just before messenger_send_button_text at 0x24.
     */
    public static final int com_facebook_device_auth_instructions = 0x7f070013;
    public static final int com_facebook_image_download_unknown_error = 0x7f070014;
    public static final int com_facebook_internet_permission_error_message = 0x7f070015;
    public static final int com_facebook_internet_permission_error_title = 0x7f070016;
    public static final int com_facebook_like_button_liked = 0x7f070017;
    public static final int com_facebook_like_button_not_liked = 0x7f070018;
    public static final int com_facebook_loading = 0x7f070019;
    public static final int com_facebook_loginview_cancel_action = 0x7f07001a;
    public static final int com_facebook_loginview_log_in_button = 0x7f07001b;
    public static final int com_facebook_loginview_log_in_button_long = 0x7f07001c;
    public static final int com_facebook_loginview_log_out_action = 0x7f07001d;
    public static final int com_facebook_loginview_log_out_button = 0x7f07001e;
    public static final int com_facebook_loginview_logged_in_as = 0x7f07001f;
    public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f070020;
    public static final int com_facebook_send_button_text = 0x7f070021;
    public static final int com_facebook_share_button_text = 0x7f070022;
    public static final int com_facebook_tooltip_default = 0x7f070023;
    /**
     * Back in the main run at 0x5e after the com_facebook_ block, continuing from
     * close_stop_record_audio at 0x5d.
     */
    public static final int confirm = 0x7f07005e;
    public static final int connect_time_out = 0x7f07005f;
    public static final int connect_uuband_failed_tips = 0x7f070060;
    /**
     * High run again, at entry 0x1ae (430). Its alphabetical neighbours,
     * connect_uuband_failed_tips (0x60) and connnecting (0x61), are consecutive without it.
     */
    public static final int connected = 0x7f0701ae;
    public static final int connnecting = 0x7f070061;
    public static final int copy_share_link = 0x7f070062;
    public static final int copy_share_link_success = 0x7f070063;
    public static final int cut_audio_failed = 0x7f070064;
    public static final int cut_audio_max_min = 0x7f070065;
    public static final int cut_audio_success = 0x7f070066;
    public static final int cut_audio_title = 0x7f070067;
    public static final int decode_audio_title = 0x7f070068;
    public static final int delete_time_flag_failed = 0x7f070069;
    public static final int device_name = 0x7f07006a;
    /**
     * The dfu_ names take one consecutive block, 0x6b to 0x8d. Several states come as a pair, a
     * short entry and a matching _msg entry, each with its own ID, so code that shows both must
     * look up each ID separately.
     */
    public static final int dfu_aborted = 0x7f07006b;
    public static final int dfu_action_abort = 0x7f07006c;
    public static final int dfu_confirmation_dialog_title = 0x7f07006d;
    public static final int dfu_default_name = 0x7f07006e;
    public static final int dfu_file_size_text = 0x7f07006f;
    public static final int dfu_file_status_invalid = 0x7f070070;
    public static final int dfu_file_status_invalid_message = 0x7f070071;
    public static final int dfu_file_status_no_file = 0x7f070072;
    public static final int dfu_file_status_ok = 0x7f070073;
    public static final int dfu_status_aborted = 0x7f070074;
    public static final int dfu_status_aborted_msg = 0x7f070075;
    public static final int dfu_status_aborting = 0x7f070076;
    public static final int dfu_status_completed = 0x7f070077;
    public static final int dfu_status_completed_msg = 0x7f070078;
    public static final int dfu_status_connecting = 0x7f070079;
    public static final int dfu_status_connecting_msg = 0x7f07007a;
    public static final int dfu_status_disconnecting = 0x7f07007b;
    public static final int dfu_status_disconnecting_msg = 0x7f07007c;
    public static final int dfu_status_error = 0x7f07007d;
    public static final int dfu_status_error_msg = 0x7f07007e;
    public static final int dfu_status_initializing = 0x7f07007f;
    public static final int dfu_status_starting = 0x7f070080;
    public static final int dfu_status_starting_msg = 0x7f070081;
    public static final int dfu_status_switching_to_dfu = 0x7f070082;
    public static final int dfu_status_switching_to_dfu_msg = 0x7f070083;
    public static final int dfu_status_uploading = 0x7f070084;
    public static final int dfu_status_uploading_components_msg = 0x7f070085;
    public static final int dfu_status_uploading_msg = 0x7f070086;
    public static final int dfu_status_uploading_part = 0x7f070087;
    public static final int dfu_status_validating = 0x7f070088;
    public static final int dfu_status_validating_msg = 0x7f070089;
    public static final int dfu_success = 0x7f07008a;
    public static final int dfu_unknown_name = 0x7f07008b;
    public static final int dfu_upload_dialog_cancel_message = 0x7f07008c;
    public static final int dfu_uploading_percentage = 0x7f07008d;
    /**
     * Entry 0x1af (431) in the high run. Here connected and disconnected sit side by side (0x1ae
     * and 0x1af), although their names are far apart alphabetically.
     */
    public static final int disconnected = 0x7f0701af;
    public static final int discover_no_network = 0x7f07008e;
    public static final int done_download_new_firmware = 0x7f07008f;
    public static final int download_audio_tip = 0x7f070090;
    public static final int download_failed = 0x7f070091;
    public static final int download_success = 0x7f070092;
    public static final int download_wave_data_failed = 0x7f070093;
    public static final int downloading_firmware = 0x7f070094;
    public static final int empty_cut_audio_name_tip = 0x7f070095;
    /**
     * Entry 0x1b0 (432). This and not_support_bluetoothle at 0x7f0700eb are separate entries, so
     * changing the text behind one leaves the other as it is.
     */
    public static final int error_bluetooth_not_supported = 0x7f0701b0;
    public static final int exit_dialog_message = 0x7f070096;
    public static final int exit_dialog_title = 0x7f070097;
    /**
     * Holds the resource ID of this entry, not the stored text. Code that needs the text must
     * resolve it, for example with getString(R$string.facebook_app_id). Passing the raw int
     * 0x7f070098 where the text is expected would hand over a number instead.
     */
    public static final int facebook_app_id = 0x7f070098;
    public static final int facebook_link_content_description = 0x7f070099;
    public static final int facebook_link_content_title = 0x7f07009a;
    public static final int faile_upload_audio_file = 0x7f07009b;
    /**
     * Another name ending in _format, at entry 0x9c (156). As with active_count_format, any
     * arguments go through getString(int, Object...) and must match what the stored text expects,
     * or formatting can throw at run time.
     */
    public static final int fall_down_count_tip_format = 0x7f07009c;
    public static final int fall_down_max_count_is_zero = 0x7f07009d;
    public static final int fall_down_time_beyond_current_date_audio = 0x7f07009e;
    public static final int fall_down_tip = 0x7f07009f;
    /**
     * Comes before file_delete_confirm_title because an underscore (0x5f) sorts before d (0x64).
     * The double underscore is part of the name, so every reference must spell it that way.
     */
    public static final int file__delete_confirm_message = 0x7f0700a0;
    public static final int file_delete_confirm_title = 0x7f0700a1;
    public static final int file_existed = 0x7f0700a2;
    public static final int file_name = 0x7f0700a3;
    public static final int file_size = 0x7f0700a4;
    public static final int file_status = 0x7f0700a5;
    public static final int file_type = 0x7f0700a6;
    public static final int firmware_info = 0x7f0700a7;
    public static final int firmware_update_header = 0x7f0700a8;
    public static final int flag_count_tip = 0x7f0700a9;
    public static final int flag_description_error_msg = 0x7f0700aa;
    public static final int flag_time_error_msg = 0x7f0700ab;
    public static final int forget_password = 0x7f0700ac;
    public static final int found_no_audio = 0x7f0700ad;
    public static final int get_all_day_list_failed = 0x7f0700ae;
    public static final int get_phone_verify_code = 0x7f0700af;
    public static final int get_phone_verify_code_finish = 0x7f0700b0;
    public static final int get_sport_data_failed = 0x7f0700b1;
    public static final int get_the_verify_code_failed = 0x7f0700b2;
    public static final int get_time_flag_list_failed = 0x7f0700b3;
    public static final int get_verify_code = 0x7f0700b4;
    public static final int get_verify_email = 0x7f0700b5;
    public static final int get_verify_email_finish = 0x7f0700b6;
    public static final int getting = 0x7f0700b7;
    public static final int has_send = 0x7f0700b8;
    public static final int has_send_an_email = 0x7f0700b9;
    public static final int has_send_the_password_verify_code = 0x7f0700ba;
    public static final int has_send_the_verify_code = 0x7f0700bb;
    /**
     * High run, entry 0x1b1 (433), directly after error_bluetooth_not_supported at 0x1b0.
     */
    public static final int hello_blank_fragment = 0x7f0701b1;
    public static final int highest_active_point_count = 0x7f0700bc;
    public static final int highest_record_point_count = 0x7f0700bd;
    public static final int hour = 0x7f0700be;
    public static final int infficient_balance = 0x7f0700bf;
    public static final int init_user_info = 0x7f0700c0;
    public static final int input_cut_audio_name_txt = 0x7f0700c1;
    public static final int input_highest_active_point_count = 0x7f0700c2;
    public static final int input_highest_active_point_count_less_onehundred = 0x7f0700c3;
    public static final int input_highest_record_point_count = 0x7f0700c4;
    public static final int input_highest_record_point_count_less_onehundred = 0x7f0700c5;
    public static final int input_kid_age_tip = 0x7f0700c6;
    public static final int input_kid_height_tip = 0x7f0700c7;
    public static final int input_kid_weight_tip = 0x7f0700c8;
    public static final int input_nick_name_tip = 0x7f0700c9;
    public static final int input_password_tip = 0x7f0700ca;
    public static final int input_phone_verify_code = 0x7f0700cb;
    public static final int input_phonenumber_or_email = 0x7f0700cc;
    public static final int input_reset_password_verify_code = 0x7f0700cd;
    public static final int input_serial_number = 0x7f0700ce;
    public static final int input_sn_number_tips = 0x7f0700cf;
    public static final int ip_empty_error_msg = 0x7f0700d0;
    public static final int ip_input_error_msg = 0x7f0700d1;
    public static final int is_not_record_audio = 0x7f0700d2;
    public static final int is_set_uuband_audio_record_available = 0x7f0700d3;
    /**
     * kit_name and the three label_ names below fill 0x1b2 through 0x1b5 (434 to 437), consecutive
     * within the high run.
     */
    public static final int kit_name = 0x7f0701b2;
    public static final int label_data = 0x7f0701b3;
    public static final int label_device_address = 0x7f0701b4;
    public static final int label_state = 0x7f0701b5;
    public static final int last_activest_point_tip = 0x7f0700d4;
    public static final int last_highest_voice_point_tip = 0x7f0700d5;
    public static final int load_audio_failed = 0x7f0700d6;
    public static final int load_audio_time_list_failed = 0x7f0700d7;
    public static final int login = 0x7f0700d8;
    public static final int login_failed = 0x7f0700d9;
    public static final int login_register_tip_above = 0x7f0700da;
    public static final int login_register_tip_below = 0x7f0700db;
    public static final int login_success = 0x7f0700dc;
    public static final int login_to_facebook_cancel = 0x7f0700dd;
    public static final int login_to_facebook_error = 0x7f0700de;
    public static final int logining = 0x7f0700df;
    /**
     * Low run, entry 0x24 (36), directly after the com_facebook_ block and before
     * status_bar_notification_info_overflow at 0x25.
     */
    public static final int messenger_send_button_text = 0x7f070024;
    public static final int minute = 0x7f0700e0;
    public static final int name_cut_audio_title = 0x7f0700e1;
    public static final int new_password = 0x7f0700e2;
    public static final int next = 0x7f0700e3;
    public static final int no = 0x7f0700e4;
    public static final int no_activest_count = 0x7f0700e5;
    public static final int no_audio_collection = 0x7f0700e6;
    /**
     * High run, entry 0x1b6 (438), while the no_ names around it sit near 0xe5 to 0xea in the main
     * run.
     */
    public static final int no_data = 0x7f0701b6;
    public static final int no_highest_voice_tip = 0x7f0700e7;
    public static final int no_new_firmware_to_update = 0x7f0700e8;
    public static final int no_time_flag_tip = 0x7f0700e9;
    public static final int no_user_login = 0x7f0700ea;
    public static final int not_support_bluetoothle = 0x7f0700eb;
    public static final int not_verify_email_next = 0x7f0700ec;
    public static final int open_bluetooth_tip = 0x7f0700ed;
    public static final int open_email = 0x7f0700ee;
    public static final int open_fall_down_count_function = 0x7f0700ef;
    public static final int password_can_be_used = 0x7f0700f0;
    public static final int password_change_failed = 0x7f0700f1;
    public static final int password_change_successful = 0x7f0700f2;
    public static final int password_is_not_match = 0x7f0700f3;
    public static final int phone_bind_uuband_time_out = 0x7f0700f4;
    public static final int phone_number_or_email = 0x7f0700f5;
    public static final int play_audio_failed = 0x7f0700f6;
    public static final int please_click_confirm_button_to_restart_the_application = 0x7f0700f7;
    public static final int please_input = 0x7f0700f8;
    public static final int please_input_password = 0x7f0700f9;
    /**
     * Sorted after please_input_password because at the first differing character the a (0x61) in
     * password comes before the h (0x68) in phoneNumber. The mixed case is part of the name.
     */
    public static final int please_input_phoneNumber_or_Email = 0x7f0700fa;
    public static final int please_input_reset_password_code = 0x7f0700fb;
    public static final int please_input_save_days = 0x7f0700fc;
    public static final int please_input_the_account = 0x7f0700fd;
    public static final int please_input_the_serial_number_of_the_length_of_7 = 0x7f0700fe;
    public static final int please_input_the_veridy_code = 0x7f0700ff;
    public static final int please_select_the_uuband_device = 0x7f070100;
    public static final int please_verify_the_phone_first = 0x7f070101;
    public static final int please_wait = 0x7f070102;
    public static final int please_wear_the_uuband_on_the_head = 0x7f070103;
    public static final int re_search = 0x7f070104;
    public static final int register = 0x7f070105;
    public static final int register_failed = 0x7f070106;
    public static final int register_invalid_password = 0x7f070107;
    public static final int register_success = 0x7f070108;
    public static final int registering = 0x7f070109;
    public static final int reinput_new_pssword = 0x7f07010a;
    public static final int repeat_search = 0x7f07010b;
    public static final int request_reset_password_successful = 0x7f07010c;
    public static final int reset_password = 0x7f07010d;
    public static final int reset_password_finish = 0x7f07010e;
    public static final int reset_password_verify_code = 0x7f07010f;
    public static final int save_audio_title = 0x7f070110;
    public static final int save_button = 0x7f070111;
    public static final int save_failed = 0x7f070112;
    public static final int save_init_info = 0x7f070113;
    public static final int save_record_audio_setting_successful = 0x7f070114;
    public static final int save_record_audio_time_failed = 0x7f070115;
    public static final int save_record_audio_time_successful = 0x7f070116;
    public static final int save_sport_data_to_cloud_failed = 0x7f070117;
    public static final int save_sport_data_to_cloud_success = 0x7f070118;
    public static final int save_success_msg = 0x7f070119;
    public static final int save_successful = 0x7f07011a;
    public static final int save_time_flag_failed = 0x7f07011b;
    public static final int save_time_flag_success = 0x7f07011c;
    public static final int scan_input = 0x7f07011d;
    public static final int search_fail = 0x7f07011e;
    public static final int search_fail_tip_above = 0x7f07011f;
    public static final int search_fail_tip_below1 = 0x7f070120;
    public static final int search_fail_tip_below2 = 0x7f070121;
    public static final int search_fail_tip_below3 = 0x7f070122;
    public static final int search_select_device_time_out = 0x7f070123;
    public static final int search_sn_number_tips = 0x7f070124;
    public static final int searching_device = 0x7f070125;
    public static final int searching_uuband = 0x7f070126;
    public static final int select_kid_gender_tip = 0x7f070127;
    public static final int select_time = 0x7f070128;
    public static final int select_uuband = 0x7f070129;
    public static final int send = 0x7f07012a;
    public static final int send_sms_frequently = 0x7f07012b;
    public static final int send_sync_UUBand_sport_data_failed = 0x7f07012c;
    public static final int send_the_password_verify_code_failed = 0x7f07012d;
    public static final int send_verify_email_failed = 0x7f07012e;
    public static final int set_audio_save_btn = 0x7f07012f;
    public static final int set_kid_info_into_uuband_failed = 0x7f070130;
    public static final int set_kid_into_uuband_failed = 0x7f070131;
    public static final int set_recording_time = 0x7f070132;
    public static final int set_sport_data_record_time_failed = 0x7f070133;
    public static final int set_sport_data_record_time_successed = 0x7f070134;
    public static final int setting_audio_colllection = 0x7f070135;
    public static final int setting_storage_capacity = 0x7f070136;
    public static final int share_sotfware = 0x7f070137;
    public static final int share_to_chat_faile = 0x7f070138;
    public static final int share_to_chat_reject = 0x7f070139;
    public static final int share_to_chat_unsupport = 0x7f07013a;
    public static final int share_to_facebook = 0x7f07013b;
    public static final int share_to_more = 0x7f07013c;
    public static final int share_to_platform_cancel = 0x7f07013d;
    public static final int share_to_platform_error = 0x7f07013e;
    public static final int share_to_platform_success = 0x7f07013f;
    public static final int share_to_twitter = 0x7f070140;
    public static final int share_to_wechat_friend = 0x7f070141;
    public static final int share_to_wechat_friend_circle = 0x7f070142;
    /**
     * High run, entry 0x1b7 (439). It is a separate entry from txt_uuband_software at 0x193, so
     * the two resolve to their own texts independently.
     */
    public static final int software_version = 0x7f0701b7;
    public static final int sport_data_line_name = 0x7f070143;
    /**
     * Low run, entry 0x25 (37), the last before the tw__ entries that begin at 0x26.
     */
    public static final int status_bar_notification_info_overflow = 0x7f070025;
    public static final int sync_UUBand_data_finish = 0x7f070144;
    public static final int sync_phone_time_failed = 0x7f070145;
    public static final int sync_phone_time_successful = 0x7f070146;
    public static final int syncing_uuband_data = 0x7f070147;
    public static final int system_toast_network_connected = 0x7f070148;
    public static final int system_toast_network_disconnected = 0x7f070149;
    public static final int text_audio_synchronization = 0x7f07014a;
    public static final int text_set_audio_play = 0x7f07014b;
    public static final int the_avatar_is_too_large = 0x7f07014c;
    public static final int the_battery_is_too_low = 0x7f07014d;
    public static final int the_battery_is_too_lower_for_update_firmware = 0x7f07014e;
    public static final int the_email_is_not_register = 0x7f07014f;
    public static final int the_user_name_have_been_registered = 0x7f070150;
    public static final int time_flag_beyond_current_date_audio = 0x7f070151;
    public static final int tip_email_above = 0x7f070152;
    public static final int tip_email_below = 0x7f070153;
    public static final int tip_phone_above = 0x7f070154;
    public static final int tip_phone_below = 0x7f070155;
    /**
     * The two title_ entries are 0x1b8 and 0x1b9 (440 and 441) in the high run, not in the main
     * run among the other t names near 0x150.
     */
    public static final int title_activity_login = 0x7f0701b8;
    public static final int title_devices = 0x7f0701b9;
    /**
     * The tw__ names are split into two groups. Five sit in the low run at 0x26 to 0x2a (38 to
     * 42), and five more sit at 0x1ba to 0x1be (442 to 446) in the high run. Entries that share a
     * prefix therefore need not have neighbouring IDs.
     */
    public static final int tw__allow_btn_txt = 0x7f070026;
    public static final int tw__composer_hint = 0x7f0701ba;
    public static final int tw__install = 0x7f0701bb;
    public static final int tw__login_btn_txt = 0x7f070027;
    public static final int tw__max_tweet_chars = 0x7f0701bc;
    public static final int tw__not_now_btn_txt = 0x7f070028;
    public static final int tw__play_store = 0x7f0701bd;
    public static final int tw__post_tweet = 0x7f0701be;
    public static final int tw__share_email_desc = 0x7f070029;
    public static final int tw__share_email_title = 0x7f07002a;
    /**
     * Main run, entry 0x156 (342). As with facebook_app_id, this holds only the ID, and the text
     * must be obtained through getString.
     */
    public static final int twitter_app_id = 0x7f070156;
    public static final int txt_age_unit = 0x7f070157;
    public static final int txt_avatar = 0x7f070158;
    public static final int txt_backend_version = 0x7f070159;
    public static final int txt_cancel_bind = 0x7f07015a;
    public static final int txt_fall_down_test = 0x7f07015b;
    public static final int txt_height_unit = 0x7f07015c;
    public static final int txt_help = 0x7f07015d;
    public static final int txt_highest_liveness_point_count = 0x7f07015e;
    public static final int txt_kid_age = 0x7f07015f;
    public static final int txt_kid_female = 0x7f070160;
    public static final int txt_kid_gender = 0x7f070161;
    public static final int txt_kid_height = 0x7f070162;
    public static final int txt_kid_male = 0x7f070163;
    public static final int txt_kid_name = 0x7f070164;
    public static final int txt_kid_weight = 0x7f070165;
    public static final int txt_logout = 0x7f070166;
    public static final int txt_mac_address = 0x7f070167;
    public static final int txt_model = 0x7f070168;
    public static final int txt_modify_password = 0x7f070169;
    /**
     * One of several separate save-related entries: btn_save is 0x4d, save_button is 0x111,
     * set_audio_save_btn is 0x12f, and this one is 0x16a. Changing the text behind one does not
     * change the others, so a screen shows whichever ID its code passes.
     */
    public static final int txt_save_btn = 0x7f07016a;
    public static final int txt_setting_audio_collection = 0x7f07016b;
    public static final int txt_setting_audio_time_limit = 0x7f07016c;
    public static final int txt_setting_band = 0x7f07016d;
    public static final int txt_setting_band_title = 0x7f07016e;
    public static final int txt_setting_cache_capacity = 0x7f07016f;
    public static final int txt_setting_cache_day = 0x7f070170;
    public static final int txt_setting_cache_in = 0x7f070171;
    public static final int txt_setting_end_record_audio = 0x7f070172;
    public static final int txt_setting_end_time = 0x7f070173;
    public static final int txt_setting_finish = 0x7f070174;
    public static final int txt_setting_firmware_update = 0x7f070175;
    public static final int txt_setting_flag = 0x7f070176;
    public static final int txt_setting_flag_edit = 0x7f070177;
    public static final int txt_setting_flag_edit_description = 0x7f070178;
    public static final int txt_setting_flag_edit_time = 0x7f070179;
    /**
     * The weekday names follow alphabetical, not weekday, order: friday 0x17a, monday 0x180,
     * saturday 0x183, sunday 0x188, thursday 0x189, tuesday 0x18b, wednesday 0x18f. Code that maps
     * a day number to one of them needs an explicit table, because the gaps differ and arithmetic
     * on the values would land on unrelated entries.
     */
    public static final int txt_setting_friday = 0x7f07017a;
    public static final int txt_setting_get_audio = 0x7f07017b;
    public static final int txt_setting_info = 0x7f07017c;
    public static final int txt_setting_info_title = 0x7f07017d;
    public static final int txt_setting_kid = 0x7f07017e;
    public static final int txt_setting_kid_title = 0x7f07017f;
    public static final int txt_setting_monday = 0x7f070180;
    public static final int txt_setting_record_time = 0x7f070181;
    public static final int txt_setting_repeat_day = 0x7f070182;
    public static final int txt_setting_saturday = 0x7f070183;
    public static final int txt_setting_start_time = 0x7f070184;
    public static final int txt_setting_storage = 0x7f070185;
    public static final int txt_setting_storage_description = 0x7f070186;
    public static final int txt_setting_storage_title = 0x7f070187;
    public static final int txt_setting_sunday = 0x7f070188;
    public static final int txt_setting_thursday = 0x7f070189;
    public static final int txt_setting_title = 0x7f07018a;
    public static final int txt_setting_tuesday = 0x7f07018b;
    public static final int txt_setting_user = 0x7f07018c;
    public static final int txt_setting_user_title = 0x7f07018d;
    public static final int txt_setting_uuband_title = 0x7f07018e;
    public static final int txt_setting_wednesday = 0x7f07018f;
    public static final int txt_sn = 0x7f070190;
    public static final int txt_uuband_battery = 0x7f070191;
    public static final int txt_uuband_name = 0x7f070192;
    public static final int txt_uuband_software = 0x7f070193;
    public static final int txt_voice_highest_point_count = 0x7f070194;
    public static final int txt_weight_unit = 0x7f070195;
    /**
     * The three unknown_ names fill 0x1bf through 0x1c1 (447 to 449), near the top of the high
     * run.
     */
    public static final int unknown_characteristic = 0x7f0701bf;
    public static final int unknown_device = 0x7f0701c0;
    public static final int unknown_service = 0x7f0701c1;
    public static final int update_firmware_dialog_message = 0x7f070196;
    public static final int update_firmware_dialog_title = 0x7f070197;
    public static final int update_firmware_failed = 0x7f070198;
    public static final int update_firmware_success = 0x7f070199;
    public static final int updating_firmware = 0x7f07019a;
    public static final int upload_audio_network_timeout = 0x7f07019b;
    public static final int user_login_bledevice_failed = 0x7f07019c;
    public static final int user_login_bledevice_successful = 0x7f07019d;
    public static final int username_password_isnot_match = 0x7f07019e;
    /**
     * Main run, entry 0x19f (415). Because Java identifiers are case sensitive, this field and the
     * UUBand_ fields at the top are unrelated names.
     */
    public static final int uuband = 0x7f07019f;
    public static final int uuband_bluetooth_service_start_failed = 0x7f0701a0;
    /**
     * The highest value here, 0x7f0701c2, entry 450, and the last entry of the high run.
     */
    public static final int uuband_copyright_declaration = 0x7f0701c2;
    public static final int uuband_info = 0x7f0701a1;
    public static final int uuband_is_charging = 0x7f0701a2;
    public static final int verify_email = 0x7f0701a3;
    public static final int verify_failed = 0x7f0701a4;
    public static final int verify_successful = 0x7f0701a5;
    public static final int voice_highest_tip = 0x7f0701a6;
    public static final int voice_time_beyond_current_date_audio = 0x7f0701a7;
    public static final int waitting = 0x7f0701a8;
    public static final int welcome_tip_above = 0x7f0701a9;
    public static final int welcome_tip_below = 0x7f0701aa;
    /**
     * At 0x7f0701ab, entry 427, this closes the main alphabetical run. The next index, 428
     * (0x1ac), is where the high run begins with ble_not_supported.
     */
    public static final int yes = 0x7f0701ab;
}

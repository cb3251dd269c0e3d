/*
 * Holds int constants that identify view elements in the com.quamelin.uuband package; other
 * classes read them as R$id fields and get back a fixed number. Each field is public static final
 * with a literal value, so each one is a compile-time constant. The compiler copies these values
 * into any class that uses them, and they can serve as case labels in a switch. The class has no
 * methods and no mutable state, so call order never matters. Every value shown shares the upper
 * part 0x7f0d and differs only in its low 16 bits.
 */
package com.quamelin.uuband;

/**
 * The class is final, so it cannot be subclassed, and it declares no instance members, so it acts
 * only as a namespace. With no declared constructor, Java supplies a default one, but reading the
 * static fields never needs an instance.
 */
public final class R$id {
  /**
   * The declarations follow name order, not value order, so a field's position says nothing about
   * its number. ack_btn comes first with 0x7f0d0155, while the smallest value, 0x7f0d0000, belongs
   * to action_bar_activity_content three lines below. Since callers hold inlined copies of these
   * constants, a changed value here only reaches a class once that class is compiled again.
   */
  public static final int ack_btn = 0x7f0d0155;
  /**
   * action0 sorts ahead of action_bar because the digit character has a lower code than the
   * underscore. The listing keeps this character-code ordering throughout.
   */
  public static final int action0 = 0x7f0d0163;
  public static final int action_bar = 0x7f0d0054;
  public static final int action_bar_activity_content = 0x7f0d0000;
  public static final int action_bar_container = 0x7f0d0053;
  public static final int action_bar_root = 0x7f0d004f;
  public static final int action_bar_spinner = 0x7f0d0001;
  public static final int action_bar_subtitle = 0x7f0d0035;
  public static final int action_bar_title = 0x7f0d0034;
  public static final int action_context_bar = 0x7f0d0055;
  public static final int action_divider = 0x7f0d0167;
  public static final int action_menu_divider = 0x7f0d0002;
  public static final int action_menu_presenter = 0x7f0d0003;
  /**
   * action_mode_bar_stub holds 0x7f0d0050 and action_mode_bar holds 0x7f0d0051, one apart,
   * although name order lists the bar first.
   */
  public static final int action_mode_bar = 0x7f0d0051;
  public static final int action_mode_bar_stub = 0x7f0d0050;
  public static final int action_mode_close_button = 0x7f0d0036;
  public static final int activity_chooser_view_content = 0x7f0d0037;
  public static final int alertTitle = 0x7f0d0043;
  /**
   * always (0x7f0d001c), collapseActionView (0x7f0d001d), ifRoom (0x7f0d001e), never (0x7f0d001f)
   * and withText (0x7f0d0020) form one consecutive run of values, spread across the alphabetical
   * listing.
   */
  public static final int always = 0x7f0d001c;
  public static final int arrang_action_view = 0x7f0d0084;
  public static final int audio = 0x7f0d0159;
  public static final int audio_collection_list = 0x7f0d00ff;
  public static final int audio_date = 0x7f0d0098;
  public static final int audio_name = 0x7f0d0097;
  public static final int audio_time_limit = 0x7f0d0130;
  public static final int automatic = 0x7f0d002d;
  public static final int avatar = 0x7f0d0068;
  /**
   * beginning (0x7f0d0019), end (0x7f0d001a) and middle (0x7f0d001b) hold three adjacent values
   * directly below the run that starts at always.
   */
  public static final int beginning = 0x7f0d0019;
  public static final int bind_failed_tips = 0x7f0d00bc;
  public static final int binded_success = 0x7f0d00bd;
  public static final int body = 0x7f0d0094;
  public static final int bottom = 0x7f0d0027;
  public static final int box_count = 0x7f0d0024;
  /**
   * btn_PC sorts before btn_active_count because uppercase letters have lower character codes than
   * lowercase ones.
   */
  public static final int btn_PC = 0x7f0d006b;
  public static final int btn_active_count = 0x7f0d0089;
  public static final int btn_back = 0x7f0d00c0;
  public static final int btn_blueTooth = 0x7f0d006a;
  public static final int btn_cancel = 0x7f0d00a7;
  public static final int btn_cancel_cut = 0x7f0d0090;
  public static final int btn_confirm = 0x7f0d00a8;
  public static final int btn_cut_audio = 0x7f0d0083;
  /**
   * The four cut-seek buttons are not adjacent in value. start-backward is 0x7f0d007a and
   * end-backward is 0x7f0d007b, while start-forward is 0x7f0d007f and end-forward is 0x7f0d0080.
   * The play and pause values sit between the two pairs.
   */
  public static final int btn_cut_end_fast_backward = 0x7f0d007b;
  public static final int btn_cut_end_fast_forward = 0x7f0d0080;
  public static final int btn_cut_start_fast_backward = 0x7f0d007a;
  public static final int btn_cut_start_fast_forward = 0x7f0d007f;
  public static final int btn_fall_down_count = 0x7f0d008c;
  public static final int btn_fast_backward = 0x7f0d0079;
  public static final int btn_fast_forward = 0x7f0d007e;
  public static final int btn_flag_count = 0x7f0d0085;
  public static final int btn_gender = 0x7f0d00b1;
  public static final int btn_open_fall_down_test = 0x7f0d00d8;
  /**
   * btn_pause holds 0x7f0d007d, one above btn_play at 0x7f0d007c, even though pause is listed
   * first.
   */
  public static final int btn_pause = 0x7f0d007d;
  public static final int btn_play = 0x7f0d007c;
  public static final int btn_radio_female = 0x7f0d00b3;
  public static final int btn_radio_male = 0x7f0d00b2;
  public static final int btn_retry_sync = 0x7f0d014d;
  public static final int btn_save_cut = 0x7f0d0091;
  public static final int btn_setting = 0x7f0d006c;
  public static final int btn_voice_highest = 0x7f0d0087;
  public static final int button = 0x7f0d0025;
  /**
   * button1 (0x7f0d0152) and button2 (0x7f0d0154) are not consecutive. button_send_value takes
   * 0x7f0d0153 between them.
   */
  public static final int button1 = 0x7f0d0152;
  public static final int button2 = 0x7f0d0154;
  public static final int buttonPanel = 0x7f0d003e;
  public static final int button_assign_ip = 0x7f0d0110;
  public static final int button_autofind = 0x7f0d010f;
  public static final int button_id = 0x7f0d010e;
  public static final int button_send_value = 0x7f0d0153;
  public static final int button_syncdatarequest = 0x7f0d0156;
  public static final int cancel_action = 0x7f0d0164;
  public static final int cancel_button = 0x7f0d00a0;
  public static final int center = 0x7f0d002a;
  public static final int center_main_view = 0x7f0d006e;
  /**
   * checkbox holds 0x7f0d004c, far below the weekday checkboxes that share its prefix, so a shared
   * prefix does not imply nearby values.
   */
  public static final int checkbox = 0x7f0d004c;
  /**
   * The weekday checkboxes hold consecutive values from checkbox_monday at 0x7f0d0141 to
   * checkbox_sunday at 0x7f0d0147, in Monday-to-Sunday order. The name listing hides that order by
   * starting at friday.
   */
  public static final int checkbox_friday = 0x7f0d0145;
  public static final int checkbox_monday = 0x7f0d0141;
  public static final int checkbox_saturday = 0x7f0d0146;
  public static final int checkbox_sunday = 0x7f0d0147;
  public static final int checkbox_thursday = 0x7f0d0144;
  public static final int checkbox_tuesday = 0x7f0d0142;
  public static final int checkbox_wednesday = 0x7f0d0143;
  public static final int chronometer = 0x7f0d016a;
  public static final int circle_progressbar = 0x7f0d0104;
  public static final int collapseActionView = 0x7f0d001d;
  /**
   * The com_facebook_ fields all fall between 0x7f0d009c and 0x7f0d00a6. That range also holds
   * confirmation_code (0x7f0d009d), progress_bar (0x7f0d009e) and cancel_button (0x7f0d00a0),
   * which lack the prefix, so a value in this range does not by itself show which naming group it
   * belongs to.
   */
  public static final int com_facebook_body_frame = 0x7f0d00a2;
  public static final int com_facebook_button_xout = 0x7f0d00a4;
  public static final int com_facebook_device_auth_instructions = 0x7f0d009f;
  public static final int com_facebook_fragment_container = 0x7f0d009c;
  public static final int com_facebook_login_activity_progress_bar = 0x7f0d00a1;
  public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0d00a6;
  public static final int com_facebook_tooltip_bubble_view_text_body = 0x7f0d00a5;
  public static final int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0d00a3;
  public static final int confirmation_code = 0x7f0d009d;
  public static final int connection_state = 0x7f0d0150;
  public static final int contentPanel = 0x7f0d0044;
  public static final int custom = 0x7f0d004a;
  public static final int customPanel = 0x7f0d0049;
  public static final int cut_audio_name = 0x7f0d0162;
  /**
   * data_value (0x7f0d0151), connection_state (0x7f0d0150), device_address (0x7f0d014f) and
   * next_btn (0x7f0d014e) form a descending run just below button1.
   */
  public static final int data_value = 0x7f0d0151;
  public static final int day_list_layout = 0x7f0d006f;
  public static final int decor_content_parent = 0x7f0d0052;
  public static final int default_activity_button = 0x7f0d003a;
  public static final int delete_collection_audio = 0x7f0d009b;
  public static final int delete_collection_flag = 0x7f0d00aa;
  public static final int device_address = 0x7f0d014f;
  public static final int device_name = 0x7f0d0160;
  /**
   * The upload-status entries run consecutively. file_name is 0x7f0d00c3, file_type 0x7f0d00c4,
   * file_size 0x7f0d00c5, file_status 0x7f0d00c6, dfu_status_uploading 0x7f0d00c7,
   * textviewProgress 0x7f0d00c8, progressbar_file 0x7f0d00c9 and waitStartUpdateLoading
   * 0x7f0d00ca.
   */
  public static final int dfu_status_uploading = 0x7f0d00c7;
  public static final int disableHome = 0x7f0d000c;
  public static final int display_always = 0x7f0d002e;
  public static final int divece_storage = 0x7f0d0133;
  public static final int edit_query = 0x7f0d0056;
  public static final int email_lgo = 0x7f0d00d1;
  public static final int email_tip_above = 0x7f0d00d2;
  public static final int end = 0x7f0d001a;
  public static final int end_padder = 0x7f0d016f;
  public static final int end_recording_time = 0x7f0d0140;
  /**
   * The login entries also run in sequence. enter_phone_or_email is 0x7f0d00dd and its tip
   * 0x7f0d00de, then password_label_left 0x7f0d00df, enter_password 0x7f0d00e0, password_visible
   * 0x7f0d00e1, enter_password_tip 0x7f0d00e2, forget_password_textview 0x7f0d00e3, login_btn
   * 0x7f0d00e4 and register_btn 0x7f0d00e5.
   */
  public static final int enter_password = 0x7f0d00e0;
  public static final int enter_password_tip = 0x7f0d00e2;
  public static final int enter_phone_or_email = 0x7f0d00dd;
  public static final int enter_phone_or_email_tip = 0x7f0d00de;
  public static final int error_remind = 0x7f0d0114;
  public static final int expand_activities_button = 0x7f0d0038;
  public static final int expanded_menu = 0x7f0d004b;
  public static final int fall_down_tip_layout = 0x7f0d008b;
  public static final int file_name = 0x7f0d00c3;
  public static final int file_size = 0x7f0d00c5;
  public static final int file_status = 0x7f0d00c6;
  public static final int file_type = 0x7f0d00c4;
  public static final int finish_btn = 0x7f0d00ef;
  public static final int firmware_info = 0x7f0d00c1;
  /**
   * firmware_update_back_btn (0x7f0d00bf), btn_back (0x7f0d00c0), firmware_info (0x7f0d00c1) and
   * firware_update_device_name (0x7f0d00c2) are adjacent in value, directly before the file_
   * entries.
   */
  public static final int firmware_update_back_btn = 0x7f0d00bf;
  public static final int firware_update_device_name = 0x7f0d00c2;
  public static final int forget_password_textview = 0x7f0d00e3;
  public static final int fragment = 0x7f0d0065;
  public static final int gatt_services_list = 0x7f0d015c;
  public static final int get_phone_verify_code = 0x7f0d00cf;
  public static final int get_phone_verify_code_finish = 0x7f0d00d0;
  public static final int go_back_header = 0x7f0d00d5;
  public static final int header = 0x7f0d0066;
  public static final int height = 0x7f0d0032;
  public static final int highest_active_point_count = 0x7f0d00fc;
  public static final int highest_record_voice_count = 0x7f0d012c;
  public static final int home = 0x7f0d0004;
  public static final int homeAsUp = 0x7f0d000d;
  public static final int icon = 0x7f0d003c;
  public static final int ifRoom = 0x7f0d001e;
  public static final int image = 0x7f0d0039;
  /**
   * imageView holds 0x7f0d0175, which lies inside the block of values otherwise taken by the tw__
   * fields.
   */
  public static final int imageView = 0x7f0d0175;
  public static final int image_avatar = 0x7f0d00ab;
  public static final int image_sn = 0x7f0d00b8;
  public static final int image_vertical = 0x7f0d00b9;
  public static final int info = 0x7f0d016e;
  public static final int inline = 0x7f0d0028;
  public static final int input_ip = 0x7f0d0113;
  public static final int input_phonenumber_or_email = 0x7f0d00e7;
  public static final int input_serial_number = 0x7f0d00ba;
  public static final int input_sn_edittext = 0x7f0d00b7;
  public static final int input_verify_code = 0x7f0d00ce;
  public static final int iv_firmWareUpgrade_tip = 0x7f0d0128;
  public static final int kid_age = 0x7f0d0119;
  public static final int kid_avatar = 0x7f0d0067;
  public static final int kid_height = 0x7f0d0117;
  public static final int kid_name = 0x7f0d0069;
  public static final int kid_weight = 0x7f0d0118;
  public static final int large = 0x7f0d0030;
  public static final int layout_cut_end_time = 0x7f0d0081;
  public static final int layout_cut_start_time = 0x7f0d0077;
  public static final int layout_logo = 0x7f0d00f0;
  public static final int layout_play_time = 0x7f0d0075;
  /**
   * The layout_setting_ values run from 0x7f0d011d (band) through user, kid, flag, storage,
   * get_audio, audio_collection, highest_liveness_point_count, voice_highest_point_count and
   * fall_down_test to firmware_update at 0x7f0d0127. Then 0x7f0d0128 goes to
   * iv_firmWareUpgrade_tip, and help ends the run at 0x7f0d0129.
   */
  public static final int layout_setting_audio_collection = 0x7f0d0123;
  public static final int layout_setting_band = 0x7f0d011d;
  public static final int layout_setting_fall_down_test = 0x7f0d0126;
  public static final int layout_setting_firmware_update = 0x7f0d0127;
  public static final int layout_setting_flag = 0x7f0d0120;
  public static final int layout_setting_get_audio = 0x7f0d0122;
  public static final int layout_setting_help = 0x7f0d0129;
  public static final int layout_setting_highest_liveness_point_count = 0x7f0d0124;
  public static final int layout_setting_kid = 0x7f0d011f;
  public static final int layout_setting_storage = 0x7f0d0121;
  public static final int layout_setting_user = 0x7f0d011e;
  public static final int layout_setting_voice_highest_point_count = 0x7f0d0125;
  public static final int left = 0x7f0d002b;
  public static final int line1 = 0x7f0d0168;
  public static final int line3 = 0x7f0d016c;
  public static final int listMode = 0x7f0d0009;
  public static final int list_item = 0x7f0d003b;
  public static final int listview = 0x7f0d015e;
  /**
   * The loading-mask entries mix camel case and underscores, so name order scatters them.
   * loadingMask is 0x7f0d0092, loadingMaskBinded 0x7f0d00b6, loadingMaskBinding 0x7f0d00be,
   * loadingMaskConnect 0x7f0d00fa, loading_mask_upload_audio 0x7f0d0103 and loadingMaskKid
   * 0x7f0d011b. A search on the fragment finds them more reliably than reading neighbours.
   */
  public static final int loadingMask = 0x7f0d0092;
  public static final int loadingMaskBandSetting = 0x7f0d014a;
  public static final int loadingMaskBinded = 0x7f0d00b6;
  public static final int loadingMaskBinding = 0x7f0d00be;
  public static final int loadingMaskConnect = 0x7f0d00fa;
  public static final int loadingMaskKid = 0x7f0d011b;
  public static final int loadingMaskResetPassword = 0x7f0d00e9;
  public static final int loadingUpdateFirmware = 0x7f0d012a;
  /**
   * loading_mask_upload_audio sorts after loadingUpdateFirmware because the underscore's character
   * code is higher than that of uppercase U.
   */
  public static final int loading_mask_upload_audio = 0x7f0d0103;
  public static final int login = 0x7f0d0157;
  public static final int login_btn = 0x7f0d00e4;
  public static final int logout = 0x7f0d0136;
  public static final int lv_device = 0x7f0d00f7;
  public static final int mainToolBar = 0x7f0d0074;
  public static final int main_chart_view = 0x7f0d0071;
  public static final int media_actions = 0x7f0d0166;
  public static final int messenger_send_button = 0x7f0d0161;
  public static final int middle = 0x7f0d001b;
  public static final int modify_password = 0x7f0d0135;
  public static final int multiply = 0x7f0d0014;
  public static final int never = 0x7f0d001f;
  public static final int never_display = 0x7f0d002f;
  public static final int new_password = 0x7f0d00eb;
  public static final int new_password_visible = 0x7f0d00ec;
  public static final int next_binding_uuband = 0x7f0d00f9;
  public static final int next_btn = 0x7f0d014e;
  public static final int nick_name = 0x7f0d00ac;
  public static final int none = 0x7f0d000e;
  public static final int normal = 0x7f0d000a;
  public static final int not_verify_email = 0x7f0d00d4;
  public static final int open_graph = 0x7f0d0021;
  public static final int page = 0x7f0d0022;
  public static final int pair_fragment = 0x7f0d0093;
  public static final int parentPanel = 0x7f0d0040;
  public static final int password_label_left = 0x7f0d00df;
  public static final int password_visible = 0x7f0d00e1;
  public static final int phone_logo = 0x7f0d00cb;
  public static final int platform_img_icon = 0x7f0d0170;
  public static final int platform_name = 0x7f0d0171;
  public static final int play_collection_audio = 0x7f0d0099;
  public static final int progress_bar = 0x7f0d009e;
  public static final int progress_circular = 0x7f0d0005;
  public static final int progress_horizontal = 0x7f0d0006;
  public static final int progressbar_file = 0x7f0d00c9;
  public static final int radio = 0x7f0d004e;
  public static final int re_enter_password = 0x7f0d00ed;
  public static final int register_btn = 0x7f0d00e5;
  public static final int repeat_input_password_visible = 0x7f0d00ee;
  /**
   * repeat_search_btn holds 0x7f0d00f5 and searching_logo 0x7f0d00f6, directly after the four
   * search_fail_tip entries.
   */
  public static final int repeat_search_btn = 0x7f0d00f5;
  public static final int reset_password_btn = 0x7f0d00e8;
  public static final int reset_password_logo = 0x7f0d00e6;
  public static final int reset_password_verify_code = 0x7f0d00ea;
  public static final int retain_audio_forever = 0x7f0d0131;
  public static final int retry_sync_data_layout = 0x7f0d014c;
  public static final int right = 0x7f0d002c;
  public static final int save_cut_audio_layout = 0x7f0d008f;
  public static final int scan_input = 0x7f0d00bb;
  public static final int screen = 0x7f0d0015;
  public static final int scrollIndicatorDown = 0x7f0d0048;
  public static final int scrollIndicatorUp = 0x7f0d0045;
  public static final int scrollView = 0x7f0d0046;
  public static final int scroll_content_view = 0x7f0d006d;
  public static final int search_badge = 0x7f0d0058;
  public static final int search_bar = 0x7f0d0057;
  public static final int search_button = 0x7f0d0059;
  public static final int search_close_btn = 0x7f0d005e;
  public static final int search_edit_frame = 0x7f0d005a;
  /**
   * search_fail_tip_above, below1, below2 and below3 take the consecutive values 0x7f0d00f1 to
   * 0x7f0d00f4, matching their suffix order.
   */
  public static final int search_fail_tip_above = 0x7f0d00f1;
  public static final int search_fail_tip_below1 = 0x7f0d00f2;
  public static final int search_fail_tip_below2 = 0x7f0d00f3;
  public static final int search_fail_tip_below3 = 0x7f0d00f4;
  public static final int search_go_btn = 0x7f0d0060;
  public static final int search_mag_icon = 0x7f0d005b;
  public static final int search_plate = 0x7f0d005c;
  public static final int search_src_text = 0x7f0d005d;
  public static final int search_voice_btn = 0x7f0d0061;
  public static final int searching_logo = 0x7f0d00f6;
  public static final int select_dialog_listview = 0x7f0d0062;
  public static final int select_time = 0x7f0d012f;
  public static final int select_uuband = 0x7f0d015f;
  public static final int selectionView = 0x7f0d0073;
  /**
   * Each setting_ back button has its own value, for example setting_active_points_back at
   * 0x7f0d00fb and setting_record_points_back at 0x7f0d012b. No single constant serves all of
   * them.
   */
  public static final int setting_active_points_back = 0x7f0d00fb;
  public static final int setting_active_points_save_btn = 0x7f0d00fd;
  public static final int setting_audio_btn_back = 0x7f0d010d;
  public static final int setting_audio_collection_back_btn = 0x7f0d00fe;
  public static final int setting_audio_play_save_btn = 0x7f0d0115;
  public static final int setting_fall_down_test = 0x7f0d00d7;
  public static final int setting_flag_add_btn = 0x7f0d010b;
  public static final int setting_flag_back_btn = 0x7f0d010a;
  public static final int setting_flag_edit_description = 0x7f0d0107;
  public static final int setting_flag_edit_error_msg = 0x7f0d0108;
  public static final int setting_flag_edit_time = 0x7f0d0106;
  /**
   * setting_flag_time_description_item (0x7f0d00a9) sits far from
   * setting_flag_time_description_list (0x7f0d010c), though the two names differ only in their
   * last word.
   */
  public static final int setting_flag_time_description_item = 0x7f0d00a9;
  public static final int setting_flag_time_description_list = 0x7f0d010c;
  public static final int setting_flagedit_back_btn = 0x7f0d0105;
  public static final int setting_flagedit_save_btn = 0x7f0d0109;
  public static final int setting_kid_finish = 0x7f0d00b5;
  public static final int setting_kid_save_btn = 0x7f0d011a;
  public static final int setting_kids_back_btn = 0x7f0d0116;
  public static final int setting_main_btn_back = 0x7f0d011c;
  public static final int setting_record_points_back = 0x7f0d012b;
  public static final int setting_record_points_save_btn = 0x7f0d012d;
  public static final int setting_storage_back_btn = 0x7f0d012e;
  public static final int setting_storage_save_btn = 0x7f0d0134;
  public static final int setting_user_back_btn = 0x7f0d00d6;
  /**
   * setting_uuband_back_btn (0x7f0d0137) and setting_uuband_save_btn (0x7f0d0138) are adjacent,
   * while setting_uuband_cancel_bind_btn (0x7f0d0149) lies well above them.
   */
  public static final int setting_uuband_back_btn = 0x7f0d0137;
  public static final int setting_uuband_cancel_bind_btn = 0x7f0d0149;
  public static final int setting_uuband_save_btn = 0x7f0d0138;
  public static final int share_audio_to_platform = 0x7f0d0100;
  public static final int share_audio_to_platform_gridview = 0x7f0d0102;
  public static final int share_audio_transparency = 0x7f0d0101;
  public static final int share_collection_audio = 0x7f0d009a;
  /**
   * shortcut holds 0x7f0d004d, between checkbox at 0x7f0d004c and radio at 0x7f0d004e.
   */
  public static final int shortcut = 0x7f0d004d;
  /**
   * showCustom (0x7f0d000f), showHome (0x7f0d0010), showTitle (0x7f0d0011), useLogo (0x7f0d0012)
   * and wrap_content (0x7f0d0013) hold consecutive values, just after none at 0x7f0d000e.
   */
  public static final int showCustom = 0x7f0d000f;
  public static final int showHome = 0x7f0d0010;
  public static final int showTitle = 0x7f0d0011;
  public static final int small = 0x7f0d0031;
  public static final int spacer = 0x7f0d003f;
  public static final int split_action_bar = 0x7f0d0007;
  public static final int sport = 0x7f0d015a;
  public static final int spread_line_chart = 0x7f0d0072;
  /**
   * src_atop, src_in and src_over take 0x7f0d0016 to 0x7f0d0018. multiply (0x7f0d0014) and screen
   * (0x7f0d0015) sit directly below them.
   */
  public static final int src_atop = 0x7f0d0016;
  public static final int src_in = 0x7f0d0017;
  public static final int src_over = 0x7f0d0018;
  public static final int standard = 0x7f0d0026;
  public static final int start_recording_time = 0x7f0d013f;
  public static final int status_bar_latest_event_content = 0x7f0d0165;
  public static final int stop_record_audio = 0x7f0d0148;
  public static final int storage_used_txt = 0x7f0d0132;
  public static final int submit_area = 0x7f0d005f;
  public static final int surfaceview = 0x7f0d0063;
  public static final int switch_email_or_phone = 0x7f0d00dc;
  public static final int systime = 0x7f0d0158;
  /**
   * tabMode (0x7f0d000b) follows normal (0x7f0d000a) and listMode (0x7f0d0009) in value.
   */
  public static final int tabMode = 0x7f0d000b;
  public static final int text = 0x7f0d016d;
  public static final int text2 = 0x7f0d016b;
  public static final int textSpacerNoButtons = 0x7f0d0047;
  public static final int textviewProgress = 0x7f0d00c8;
  public static final int textview_ip = 0x7f0d0112;
  public static final int textview_return_result = 0x7f0d015b;
  public static final int time = 0x7f0d0169;
  public static final int tip_above = 0x7f0d0095;
  public static final int tip_below = 0x7f0d0096;
  public static final int tip_phone_above = 0x7f0d00cc;
  public static final int tip_phone_below = 0x7f0d00cd;
  public static final int title = 0x7f0d003d;
  public static final int title_template = 0x7f0d0042;
  public static final int top = 0x7f0d0029;
  public static final int topPanel = 0x7f0d0041;
  /**
   * The 23 tw__ fields fall between 0x7f0d0172 and 0x7f0d0189. Only imageView's 0x7f0d0175 is
   * taken by a field outside the prefix. tw__post_tweet at 0x7f0d0189 is the largest value
   * declared in this class.
   */
  public static final int tw__allow_btn = 0x7f0d0178;
  public static final int tw__app_image = 0x7f0d0179;
  public static final int tw__app_info_layout = 0x7f0d017a;
  public static final int tw__app_install_button = 0x7f0d017b;
  public static final int tw__app_name = 0x7f0d017c;
  public static final int tw__app_store_name = 0x7f0d017d;
  public static final int tw__author_avatar = 0x7f0d0181;
  public static final int tw__card_view = 0x7f0d0185;
  public static final int tw__char_count = 0x7f0d0188;
  public static final int tw__composer_close = 0x7f0d017f;
  public static final int tw__composer_header = 0x7f0d017e;
  public static final int tw__composer_profile_divider = 0x7f0d0182;
  public static final int tw__composer_scroll_view = 0x7f0d0183;
  public static final int tw__composer_toolbar = 0x7f0d0187;
  public static final int tw__composer_toolbar_divider = 0x7f0d0186;
  public static final int tw__composer_view = 0x7f0d0172;
  public static final int tw__edit_tweet = 0x7f0d0184;
  public static final int tw__not_now_btn = 0x7f0d0177;
  public static final int tw__post_tweet = 0x7f0d0189;
  public static final int tw__share_email_desc = 0x7f0d0176;
  public static final int tw__spinner = 0x7f0d0174;
  public static final int tw__twitter_logo = 0x7f0d0180;
  public static final int tw__web_view = 0x7f0d0173;
  /**
   * The 394 fields here span 0x7f0d0000 to 0x7f0d0189, a range that also contains 394 values.
   */
  public static final int txt_backend_version = 0x7f0d013c;
  public static final int txt_current_date = 0x7f0d0070;
  public static final int txt_cut_end_time = 0x7f0d0082;
  public static final int txt_cut_start_time = 0x7f0d0078;
  public static final int txt_date = 0x7f0d015d;
  public static final int txt_error_tip = 0x7f0d00b4;
  public static final int txt_fall_down_count = 0x7f0d008d;
  public static final int txt_flag_count = 0x7f0d0086;
  public static final int txt_highest_active_point = 0x7f0d008a;
  public static final int txt_highest_voice_point = 0x7f0d0088;
  public static final int txt_kid_active_and_sleep_time = 0x7f0d008e;
  /**
   * txt_kid_height (0x7f0d00ae), txt_kid_weight (0x7f0d00af) and txt_kid_age (0x7f0d00b0) follow
   * image_avatar (0x7f0d00ab), nick_name (0x7f0d00ac) and txt_nick_name (0x7f0d00ad) in one
   * consecutive run.
   */
  public static final int txt_kid_age = 0x7f0d00b0;
  public static final int txt_kid_height = 0x7f0d00ae;
  public static final int txt_kid_weight = 0x7f0d00af;
  public static final int txt_mac_address = 0x7f0d013a;
  public static final int txt_model = 0x7f0d0139;
  public static final int txt_nick_name = 0x7f0d00ad;
  public static final int txt_play_time = 0x7f0d0076;
  public static final int txt_serial_number = 0x7f0d013b;
  /**
   * txt_sync_data_tip (0x7f0d014b), retry_sync_data_layout (0x7f0d014c) and btn_retry_sync
   * (0x7f0d014d) are adjacent in value, though their names put them far apart.
   */
  public static final int txt_sync_data_tip = 0x7f0d014b;
  public static final int txt_uuband_electric = 0x7f0d013e;
  /**
   * unknown holds 0x7f0d0023 and is an ordinary int id like every other field here, with no
   * special meaning in this class.
   */
  public static final int unknown = 0x7f0d0023;
  public static final int up = 0x7f0d0008;
  public static final int useLogo = 0x7f0d0012;
  public static final int uuband_connect_or_bleservice_not_found = 0x7f0d00f8;
  public static final int uuband_is_charging = 0x7f0d013d;
  public static final int uuband_logo = 0x7f0d00d9;
  public static final int uuband_tipabove = 0x7f0d00da;
  public static final int uuband_tipbelow = 0x7f0d00db;
  public static final int verify_email = 0x7f0d00d3;
  public static final int viewfinderview = 0x7f0d0064;
  public static final int visible_input_ip = 0x7f0d0111;
  public static final int waitStartUpdateLoading = 0x7f0d00ca;
  public static final int width = 0x7f0d0033;
  public static final int withText = 0x7f0d0020;
  /**
   * wrap_content comes last in name order but holds the low value 0x7f0d0013, which again shows
   * that a field's position here does not follow its value.
   */
  public static final int wrap_content = 0x7f0d0013;
}

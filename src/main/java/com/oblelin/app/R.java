package com.oblelin.app;

public final class R {
  private R() {}

  public static final class color {

    public static int black = 2131034145;

    public static int ic_launcher_background = 2131034208;

    public static int white = 2131034889;

    private color() {}
  }

  public static final class drawable {

    public static int ic_check = 2131165327;

    public static int ic_launcher_background = 2131165331;

    public static int ic_launcher_foreground = 2131165332;

    public static int ic_notification = 2131165340;

    public static int ic_snooze = 2131165342;

    private drawable() {}
  }

  public static final class id {

    public static int main = 2131230941;

    private id() {}
  }

  public static final class layout {

    public static int activity_main = 2131427356;

    private layout() {}
  }

  public static final class mipmap {

    public static int ic_launcher = 2131558400;

    public static int ic_launcher_background = 2131558401;

    public static int ic_launcher_foreground = 2131558402;

    public static int ic_launcher_monochrome = 2131558403;

    public static int ic_launcher_round = 2131558404;

    private mipmap() {}
  }

  public static final class raw {

    public static int alerta_insistencia_baja = 2131689472;

    public static int alerta_insistencia_fuerte = 2131689473;

    public static int alerta_insistencia_media = 2131689474;

    public static int oblelin_alert = 2131689475;

    private raw() {}
  }

  public static final class string {

    public static int app_name = 2131755036;

    public static int battery_optimization_instructions = 2131755039;

    public static int battery_protection_message = 2131755040;

    public static int battery_protection_negative = 2131755041;

    public static int battery_protection_positive = 2131755042;

    public static int battery_protection_title = 2131755043;

    public static int bottom_nav_agenda = 2131755044;

    public static int bottom_nav_debug = 2131755045;

    public static int bottom_nav_tasks = 2131755046;

    public static int bottom_nav_today = 2131755047;

    public static int bottom_nav_tools = 2131755048;

    public static int cancel = 2131755062;

    public static int critical_alert_accept = 2131755069;

    public static int critical_alert_default_message = 2131755070;

    public static int critical_alert_reject = 2131755071;

    public static int critical_alert_title = 2131755072;

    public static int debug_db_tasks_title = 2131755073;

    public static int debug_logs_title = 2131755074;

    public static int debug_task_acknowledged = 2131755075;

    public static int debug_task_finished = 2131755076;

    public static int debug_task_id = 2131755077;

    public static int debug_task_last_reminder = 2131755078;

    public static int debug_task_next_reminder_finished = 2131755079;

    public static int debug_task_next_reminder_label = 2131755080;

    public static int debug_task_next_reminder_time = 2131755081;

    public static int debug_task_reminders = 2131755082;

    public static int debug_task_status = 2131755083;

    public static int debug_title = 2131755084;

    public static int dropzone_already_granted = 2131755088;

    public static int dropzone_instructions = 2131755089;

    public static int dropzone_unavailable = 2131755090;

    public static int harmony4_launch_manager_instructions = 2131755096;

    public static int home_app_bar_title = 2131755098;

    public static int home_empty_screen_subtitle = 2131755099;

    public static int home_empty_screen_title = 2131755100;

    public static int home_menu_more = 2131755101;

    public static int home_menu_settings = 2131755102;

    public static int home_permission_button = 2131755103;

    public static int home_permission_needed_subtitle = 2131755104;

    public static int home_permission_needed_title = 2131755105;

    public static int home_task_card_time_format = 2131755106;

    public static int home_task_status_delayed = 2131755107;

    public static int home_task_status_finished = 2131755108;

    public static int home_task_status_ongoing = 2131755109;

    public static int home_task_status_upcoming_days = 2131755110;

    public static int home_task_status_upcoming_hours = 2131755111;

    public static int home_task_status_upcoming_minutes = 2131755112;

    public static int huawei_app_launch_instructions = 2131755113;

    public static int huawei_manual_instructions = 2131755114;

    public static int huawei_optimization_message = 2131755115;

    public static int huawei_optimization_message_harmony4 = 2131755116;

    public static int huawei_optimization_title = 2131755117;

    public static int later = 2131755122;

    public static int loading = 2131755123;

    public static int next = 2131755282;

    public static int notification_action_acknowledge = 2131755284;

    public static int notification_action_finish_done = 2131755285;

    public static int notification_critical_alert_title = 2131755286;

    public static int notification_critical_channel_description = 2131755287;

    public static int notification_critical_channel_name = 2131755288;

    public static int notification_general_channel_description = 2131755289;

    public static int notification_general_channel_name = 2131755290;

    public static int notification_general_subtext = 2131755291;

    public static int notification_general_title = 2131755292;

    public static int notification_heartbeat_channel_description = 2131755293;

    public static int notification_heartbeat_channel_name = 2131755294;

    public static int notification_heartbeat_title = 2131755295;

    public static int notification_new_task_added = 2131755296;

    public static int notification_service_channel_description = 2131755297;

    public static int notification_service_channel_name = 2131755298;

    public static int notification_service_text = 2131755299;

    public static int notification_service_title = 2131755300;

    public static int ok = 2131755301;

    public static int open_app_launch = 2131755302;

    public static int open_battery_settings = 2131755303;

    public static int open_launch_manager = 2131755304;

    public static int powergenie_warning_message = 2131755310;

    public static int powergenie_warning_title = 2131755311;

    public static int save_and_finish = 2131755314;

    public static int settings_24h_reminders_info = 2131755320;

    public static int settings_24h_reminders_label = 2131755321;

    public static int settings_alarm_offset_info = 2131755322;

    public static int settings_auto_alarm_info = 2131755323;

    public static int settings_back_button_description = 2131755324;

    public static int settings_error = 2131755325;

    public static int settings_first_reminder_label = 2131755326;

    public static int settings_high_urgency_interval_label = 2131755327;

    public static int settings_info_button_ok = 2131755328;

    public static int settings_info_title = 2131755329;

    public static int settings_insistence_interval_info = 2131755330;

    public static int settings_insistence_interval_section_title = 2131755331;

    public static int settings_insistence_profile_info = 2131755332;

    public static int settings_low_urgency_interval_label = 2131755333;

    public static int settings_personality_info = 2131755334;

    public static int settings_personality_label = 2131755335;

    public static int settings_personality_section_title = 2131755336;

    public static int settings_pre_event_reminders_info = 2131755337;

    public static int settings_pre_event_reminders_section_title = 2131755338;

    public static int settings_second_reminder_label = 2131755339;

    public static int settings_slider_minutes_label = 2131755340;

    public static int settings_snooze_info = 2131755341;

    public static int settings_third_reminder_label = 2131755342;

    public static int settings_title = 2131755343;

    public static int settings_user_name_info = 2131755344;

    public static int settings_user_name_label = 2131755345;

    public static int settings_work_end_time_label = 2131755346;

    public static int settings_work_hours_info = 2131755347;

    public static int settings_work_hours_section_title = 2131755348;

    public static int settings_work_start_time_label = 2131755349;

    public static int setup_battery_optimization_button = 2131755350;

    public static int setup_battery_optimization_message = 2131755351;

    public static int setup_battery_optimization_title = 2131755352;

    public static int setup_calendar_permission_button = 2131755353;

    public static int setup_calendar_permission_message = 2131755354;

    public static int setup_calendar_permission_title = 2131755355;

    public static int setup_final_settings_customize_button = 2131755356;

    public static int setup_final_settings_default_button = 2131755357;

    public static int setup_final_settings_message = 2131755358;

    public static int setup_final_settings_title = 2131755359;

    public static int setup_name_input_label = 2131755360;

    public static int setup_name_input_message = 2131755361;

    public static int setup_name_input_title = 2131755362;

    public static int setup_notification_permission_button = 2131755363;

    public static int setup_notification_permission_message = 2131755364;

    public static int setup_notification_permission_title = 2131755365;

    public static int setup_user_name_placeholder = 2131755366;

    public static int setup_welcome_button = 2131755367;

    public static int setup_welcome_message = 2131755368;

    public static int setup_welcome_title = 2131755369;

    public static int understood = 2131755382;

    private string() {}
  }

  public static final class style {

    public static int Base_Theme_Oblelin = 2131820633;

    public static int Theme_Oblelin = 2131821102;

    public static int Theme_Oblelin_CriticalAlert = 2131821103;

    public static int Theme_Oblelin_FullScreen = 2131821104;

    private style() {}
  }

  public static final class xml {

    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    private xml() {}
  }
}

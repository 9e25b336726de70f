/*
 * Declares a flat table of named int constants, so other code can refer to a number by a name such
 * as ViewIds.title instead of writing it out. The class has no methods and no mutable state, so
 * there is no call order to respect. Every field is static final with a literal initializer, which
 * makes each one a compile-time constant. The compiler therefore copies the number into every
 * class that reads it, and a changed value here reaches those classes only once they are
 * recompiled as well.
 */
package app.ui.callbacks;

/**
 * Marked final so it cannot be subclassed. It is only ever read through its static fields, so
 * nothing needs an instance of it. Because the fields are constant expressions, they can serve as
 * case labels in a switch. Any switch that lists two names sharing one value would then fail to
 * compile with a duplicate case label.
 */
public final class ViewIds {
    /**
     * The six all-uppercase names open the table and take the six lowest values, 2131296256
     * through 2131296261, in line order. ALT is the smallest value in the class.
     */
    public final static int ALT = 2131296256;
    public final static int CTRL = 2131296257;
    public final static int FUNCTION = 2131296258;
    public final static int META = 2131296259;
    public final static int SHIFT = 2131296260;
    public final static int SYM = 2131296261;
    /**
     * The values here break line order. action0 holds 2131296263, while action_battery on the next
     * line holds 2131296262. So a constant's value cannot be worked out from its position or from
     * its neighbours, and any new entry needs its number checked against the whole table.
     */
    public final static int action0 = 2131296263;
    public final static int action_battery = 2131296262;
    /**
     * From action_bar onward the values rise by one per line. For example, action_bar is
     * 2131296264, and dimensions, 87 lines further down, is 2131296351 (2131296264 plus 87).
     */
    public final static int action_bar = 2131296264;
    public final static int action_bar_activity_content = 2131296265;
    public final static int action_bar_container = 2131296266;
    public final static int action_bar_root = 2131296267;
    public final static int action_bar_spinner = 2131296268;
    public final static int action_bar_subtitle = 2131296269;
    public final static int action_bar_title = 2131296270;
    public final static int action_container = 2131296271;
    public final static int action_context_bar = 2131296272;
    public final static int action_divider = 2131296273;
    public final static int action_image = 2131296274;
    public final static int action_measure_weight = 2131296275;
    public final static int action_menu = 2131296276;
    public final static int action_menu_divider = 2131296277;
    public final static int action_menu_presenter = 2131296278;
    public final static int action_mode_bar = 2131296279;
    public final static int action_mode_bar_stub = 2131296280;
    public final static int action_mode_close_button = 2131296281;
    public final static int action_text = 2131296282;
    public final static int actions = 2131296283;
    public final static int activity_chooser_view_content = 2131296284;
    public final static int add = 2131296285;
    public final static int adjust_height = 2131296286;
    public final static int adjust_width = 2131296287;
    public final static int alertTitle = 2131296288;
    public final static int all = 2131296289;
    public final static int always = 2131296290;
    public final static int ampm_hitspace = 2131296291;
    public final static int ampm_label = 2131296292;
    public final static int animator = 2131296293;
    public final static int async = 2131296294;
    public final static int auto = 2131296295;
    public final static int barrier = 2131296296;
    public final static int beginning = 2131296297;
    public final static int blocking = 2131296298;
    public final static int bottom = 2131296299;
    public final static int browser_actions_header_text = 2131296300;
    public final static int browser_actions_menu_item_icon = 2131296301;
    public final static int browser_actions_menu_item_text = 2131296302;
    public final static int browser_actions_menu_items = 2131296303;
    public final static int browser_actions_menu_view = 2131296304;
    /**
     * The btn_ and button names sit in one consecutive stretch, 2131296305 to 2131296311.
     * button_retry comes before buttonPanel both in the text and in value, so neither alphabetical
     * nor case-sensitive sorting explains the line order on its own.
     */
    public final static int btn_cancel = 2131296305;
    public final static int btn_done = 2131296306;
    public final static int btn_noti_close = 2131296307;
    public final static int btn_noti_ok = 2131296308;
    public final static int btn_save = 2131296309;
    public final static int button_retry = 2131296310;
    public final static int buttonPanel = 2131296311;
    public final static int cancel = 2131296312;
    public final static int cancel_action = 2131296313;
    public final static int cb_alarm = 2131296314;
    public final static int cb_user_gender_female = 2131296315;
    public final static int cb_user_gender_male = 2131296316;
    public final static int center = 2131296317;
    public final static int center_horizontal = 2131296318;
    public final static int center_vertical = 2131296319;
    public final static int center_view = 2131296320;
    public final static int chains = 2131296321;
    public final static int changing = 2131296322;
    public final static int checkbox = 2131296323;
    public final static int chronometer = 2131296324;
    public final static int clamp = 2131296325;
    public final static int clip_horizontal = 2131296326;
    public final static int clip_vertical = 2131296327;
    public final static int collapseActionView = 2131296328;
    public final static int container = 2131296329;
    public final static int content = 2131296330;
    public final static int contentPanel = 2131296331;
    public final static int content_sign_up = 2131296332;
    public final static int coordinator = 2131296333;
    public final static int crop_image = 2131296334;
    public final static int custom = 2131296335;
    public final static int customPanel = 2131296336;
    public final static int dark = 2131296337;
    public final static int date_picker_day = 2131296338;
    public final static int date_picker_header = 2131296339;
    public final static int date_picker_month = 2131296340;
    public final static int date_picker_month_and_day = 2131296341;
    public final static int date_picker_year = 2131296342;
    public final static int day_picker_selected_date_layout = 2131296343;
    public final static int decor_content_parent = 2131296344;
    public final static int default_activity_button = 2131296345;
    public final static int design_bottom_sheet = 2131296346;
    public final static int design_menu_item_action_area = 2131296347;
    public final static int design_menu_item_action_area_stub = 2131296348;
    public final static int design_menu_item_text = 2131296349;
    public final static int design_navigation_view = 2131296350;
    public final static int dimensions = 2131296351;
    public final static int direct = 2131296352;
    public final static int disableHome = 2131296353;
    public final static int done_background = 2131296354;
    public final static int done_cancel_bar = 2131296355;
    public final static int edit_query = 2131296356;
    /**
     * These five edit_user_ constants take the consecutive values 2131296357 to 2131296361. Code
     * that compares against them must use the names, because the values carry no grouping of their
     * own.
     */
    public final static int edit_user_email = 2131296357;
    public final static int edit_user_name = 2131296358;
    public final static int edit_user_pw = 2131296359;
    public final static int edit_user_pw_confirm = 2131296360;
    public final static int edit_user_pw_new = 2131296361;
    public final static int end = 2131296362;
    public final static int end_padder = 2131296363;
    public final static int enterAlways = 2131296364;
    public final static int enterAlwaysCollapsed = 2131296365;
    public final static int exitUntilCollapsed = 2131296366;
    public final static int expand_activities_button = 2131296367;
    public final static int expand_collapse = 2131296368;
    public final static int expandable_text = 2131296369;
    public final static int expanded_menu = 2131296370;
    public final static int fill = 2131296371;
    public final static int fill_horizontal = 2131296372;
    public final static int fill_vertical = 2131296373;
    public final static int filled = 2131296374;
    public final static int fixed = 2131296375;
    public final static int forever = 2131296376;
    public final static int fullscreen_loading = 2131296377;
    public final static int gauge = 2131296378;
    public final static int ghost_view = 2131296379;
    public final static int gone = 2131296380;
    public final static int group_divider = 2131296381;
    public final static int groups = 2131296382;
    public final static int home = 2131296383;
    public final static int homeAsUp = 2131296384;
    public final static int hour_space = 2131296385;
    public final static int hours = 2131296386;
    public final static int icon = 2131296387;
    public final static int icon_group = 2131296388;
    public final static int icon_only = 2131296389;
    /**
     * Nothing in this class checks that values are distinct. If two names held the same number,
     * any code comparing a value with == against both would treat them as the same thing.
     */
    public final static int id_linear_layout_main = 2131296390;
    public final static int id_webview = 2131296391;
    public final static int ifRoom = 2131296392;
    public final static int image = 2131296393;
    public final static int image_device = 2131296394;
    public final static int image_picture = 2131296395;
    public final static int image_start1 = 2131296396;
    public final static int image_start2 = 2131296397;
    public final static int image_start3 = 2131296398;
    public final static int image_start4 = 2131296399;
    public final static int img_push_content = 2131296400;
    public final static int indicator = 2131296401;
    public final static int info = 2131296402;
    public final static int invisible = 2131296403;
    public final static int italic = 2131296404;
    public final static int item_touch_helper_previous_elevation = 2131296405;
    public final static int iv_arrow_l = 2131296406;
    public final static int iv_arrow_r = 2131296407;
    public final static int iv_camera = 2131296408;
    public final static int iv_noti = 2131296409;
    public final static int labeled = 2131296410;
    public final static int largeLabel = 2131296411;
    public final static int layout_description = 2131296412;
    public final static int layout_drawer = 2131296413;
    /**
     * Another swap of adjacent values: layout_popup_close holds 2131296415 and layout_retry, on
     * the next line, holds 2131296414. After this pair, left resumes the one-per-line climb at
     * 2131296416.
     */
    public final static int layout_popup_close = 2131296415;
    public final static int layout_retry = 2131296414;
    public final static int left = 2131296416;
    public final static int light = 2131296417;
    public final static int line1 = 2131296418;
    public final static int line3 = 2131296419;
    public final static int listMode = 2131296420;
    public final static int list_item = 2131296421;
    public final static int ll_first = 2131296422;
    public final static int ll_fourth = 2131296423;
    public final static int ll_second = 2131296424;
    public final static int login_close_button = 2131296425;
    public final static int login_close_layout = 2131296426;
    public final static int login_list_view = 2131296427;
    public final static int login_method_icon = 2131296428;
    public final static int login_method_layout = 2131296429;
    public final static int login_method_text = 2131296430;
    public final static int login_title_text = 2131296431;
    public final static int masked = 2131296432;
    public final static int media_actions = 2131296433;
    public final static int message = 2131296434;
    public final static int middle = 2131296435;
    public final static int mini = 2131296436;
    public final static int minutes = 2131296437;
    public final static int minutes_space = 2131296438;
    public final static int mirror = 2131296439;
    public final static int month_text_view = 2131296440;
    public final static int mtrl_child_content_container = 2131296441;
    public final static int mtrl_internal_children_alpha_tag = 2131296442;
    public final static int multiply = 2131296443;
    public final static int navigation_header_container = 2131296444;
    public final static int never = 2131296445;
    public final static int none = 2131296446;
    public final static int normal = 2131296447;
    public final static int notification_background = 2131296448;
    public final static int notification_main_column = 2131296449;
    public final static int notification_main_column_container = 2131296450;
    /**
     * The names mix plain words, prefixed forms and camelCase. They are ordinary Java identifiers,
     * so any renaming must be followed by every reader, and the numbers stay the same.
     */
    public final static int ok = 2131296451;
    public final static int outline = 2131296452;
    public final static int packed = 2131296453;
    public final static int pager = 2131296454;
    public final static int parallax = 2131296455;
    public final static int parent = 2131296456;
    public final static int parentPanel = 2131296457;
    public final static int parent_matrix = 2131296458;
    public final static int pb_loading = 2131296459;
    public final static int percent = 2131296460;
    public final static int pin = 2131296461;
    public final static int progress = 2131296462;
    public final static int progress_bar = 2131296463;
    public final static int progress_circular = 2131296464;
    public final static int progress_common = 2131296465;
    public final static int progress_horizontal = 2131296466;
    public final static int radio = 2131296467;
    public final static int rb_1 = 2131296468;
    public final static int rb_2 = 2131296469;
    public final static int repeat = 2131296470;
    public final static int right = 2131296471;
    public final static int right_icon = 2131296472;
    public final static int right_side = 2131296473;
    public final static int save_image_matrix = 2131296474;
    public final static int save_non_transition_alpha = 2131296475;
    public final static int save_scale_type = 2131296476;
    public final static int screen = 2131296477;
    public final static int scroll = 2131296478;
    public final static int scrollIndicatorDown = 2131296479;
    public final static int scrollIndicatorUp = 2131296480;
    public final static int scrollView = 2131296481;
    public final static int scrollable = 2131296482;
    public final static int search_badge = 2131296483;
    public final static int search_bar = 2131296484;
    public final static int search_button = 2131296485;
    public final static int search_close_btn = 2131296486;
    public final static int search_edit_frame = 2131296487;
    public final static int search_go_btn = 2131296488;
    public final static int search_mag_icon = 2131296489;
    public final static int search_plate = 2131296490;
    public final static int search_src_text = 2131296491;
    public final static int search_voice_btn = 2131296492;
    public final static int select_dialog_listview = 2131296493;
    public final static int selected = 2131296494;
    public final static int separator = 2131296495;
    public final static int shortcut = 2131296496;
    public final static int showCustom = 2131296497;
    public final static int showHome = 2131296498;
    public final static int showTitle = 2131296499;
    public final static int smallLabel = 2131296500;
    public final static int snackbar_action = 2131296501;
    public final static int snackbar_text = 2131296502;
    public final static int snap = 2131296503;
    public final static int snapMargins = 2131296504;
    public final static int spacer = 2131296505;
    public final static int split_action_bar = 2131296506;
    public final static int spread = 2131296507;
    public final static int spread_inside = 2131296508;
    public final static int src_atop = 2131296509;
    public final static int src_in = 2131296510;
    public final static int src_over = 2131296511;
    public final static int standard = 2131296512;
    public final static int start = 2131296513;
    public final static int status_bar_latest_event_content = 2131296514;
    public final static int stretch = 2131296515;
    public final static int submenuarrow = 2131296516;
    public final static int submit_area = 2131296517;
    public final static int tabMode = 2131296518;
    public final static int tag_transition_group = 2131296519;
    public final static int tag_unhandled_key_event_manager = 2131296520;
    public final static int tag_unhandled_key_listeners = 2131296521;
    /**
     * In the text block, line order and value order diverge the most. text is 2131296522. The six
     * underscore names text_bettery_status, text_description, text_status, text_status1 and
     * text_title take the next values, 2131296523 to 2131296527. Only then come text2 at
     * 2131296528 and the camelCase names at 2131296529 onward.
     */
    public final static int text = 2131296522;
    public final static int text2 = 2131296528;
    public final static int textSpacerNoButtons = 2131296529;
    public final static int textSpacerNoTitle = 2131296530;
    public final static int textStart = 2131296531;
    public final static int textView3 = 2131296532;
    /**
     * Although it appears seven lines after text, text_bettery_status holds 2131296523, exactly
     * one above text's 2131296522. It is the first value of the underscore run that the lines
     * above skipped over.
     */
    public final static int text_bettery_status = 2131296523;
    public final static int text_description = 2131296524;
    /**
     * text_input_password_toggle continues the numbering after textView3. It holds 2131296533, one
     * above textView3's 2131296532, even though text_status and its neighbours appear between them
     * in the file.
     */
    public final static int text_input_password_toggle = 2131296533;
    public final static int text_status = 2131296525;
    public final static int text_status1 = 2131296526;
    public final static int text_title = 2131296527;
    /**
     * From textinput_counter at 2131296534 the values again rise by exactly one per line to the
     * end of the class. For example, top, 17 lines below, is 2131296551.
     */
    public final static int textinput_counter = 2131296534;
    public final static int textinput_error = 2131296535;
    public final static int textinput_helper_text = 2131296536;
    public final static int time = 2131296537;
    public final static int time_display = 2131296538;
    public final static int time_display_background = 2131296539;
    public final static int time_picker = 2131296540;
    public final static int time_picker_dialog = 2131296541;
    public final static int time_picker_header = 2131296542;
    public final static int title = 2131296543;
    public final static int titleDividerNoCustom = 2131296544;
    public final static int title_template = 2131296545;
    public final static int toolbar = 2131296546;
    public final static int toolbar_title = 2131296547;
    public final static int toolbar_title_center = 2131296548;
    public final static int toolbar_title_left = 2131296549;
    public final static int toolbar_title_right = 2131296550;
    public final static int top = 2131296551;
    public final static int topPanel = 2131296552;
    public final static int touch_outside = 2131296553;
    public final static int transition_current_scene = 2131296554;
    public final static int transition_layout_save = 2131296555;
    public final static int transition_position = 2131296556;
    public final static int transition_scene_layoutid_cache = 2131296557;
    public final static int transition_transform = 2131296558;
    public final static int triangle = 2131296559;
    /**
     * The tv_ and txt_ constants run in consecutive order from 2131296560 to 2131296579. Inserting
     * a constant among them with a new number would require renumbering or picking a value outside
     * the block.
     */
    public final static int tv_cur_version_info = 2131296560;
    public final static int tv_firmware_version = 2131296561;
    public final static int tv_hardware_version = 2131296562;
    public final static int tv_logout = 2131296563;
    public final static int tv_mobile_number = 2131296564;
    public final static int tv_noti_content = 2131296565;
    public final static int tv_noti_title = 2131296566;
    public final static int tv_ok = 2131296567;
    public final static int tv_serial_number = 2131296568;
    public final static int tv_system_id = 2131296569;
    public final static int tv_update_version = 2131296570;
    public final static int tv_version_info = 2131296571;
    public final static int txt_dlg_no = 2131296572;
    public final static int txt_dlg_yes = 2131296573;
    public final static int txt_guide = 2131296574;
    public final static int txt_push_confim = 2131296575;
    public final static int txt_push_content = 2131296576;
    public final static int txt_push_subject = 2131296577;
    public final static int txt_recent_value = 2131296578;
    public final static int txt_title = 2131296579;
    public final static int underline = 2131296580;
    public final static int uniform = 2131296581;
    public final static int unlabeled = 2131296582;
    public final static int up = 2131296583;
    public final static int useLogo = 2131296584;
    public final static int view_offset_helper = 2131296585;
    public final static int visible = 2131296586;
    public final static int webview = 2131296587;
    public final static int wide = 2131296588;
    public final static int withText = 2131296589;
    public final static int wrap = 2131296590;
    /**
     * The largest value in the class, 2131296591. It lies 335 above ALT's 2131296256, so the
     * lowest and highest values bound a span of 336 numbers. It is also 16187056 below
     * Integer.MAX_VALUE, so adding an offset larger than that to it in int arithmetic would
     * overflow into a negative number.
     */
    public final static int wrap_content = 2131296591;
}

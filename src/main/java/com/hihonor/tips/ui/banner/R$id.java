/*
 * Supplies a fixed table of named int constants that other code reads by name, such as R$id.title,
 * with no methods, no mutable state and no instances. Every value lies between 2131296257 and
 * 2131296905. The values strictly increase as the names run in character-code order, so no two
 * fields share a value. Because each field is a constant variable, other classes copy the number
 * into their own compiled code, and reading one does not initialize this class. A changed value
 * therefore reaches a caller only once that caller is recompiled.
 */
package com.hihonor.tips.ui.banner;

/**
 * The class is final and has only a private constructor, so the constants are reached only through
 * the class name and the type cannot be subclassed. Because the values are distinct compile-time
 * constants, callers can use them as switch case labels or compare them with == without clashes.
 * For example, title (2131296814) and text (2131296798) can both be labels in one switch.
 */
public final class R$id {
    /**
     * Names beginning with a capital letter come first because ordering follows character codes,
     * where every uppercase letter precedes every lowercase one. CIRCLE holds the smallest value
     * in the table, 2131296257.
     */
    public static final int CIRCLE = 2131296257;
    /**
     * The values are not consecutive. 2131296258 and 2131296259 fall between CIRCLE and
     * FixedBehind and belong to no field here, so adding 1 to CIRCLE lands on a number that no
     * field holds.
     */
    public static final int FixedBehind = 2131296260;
    public static final int FixedFront = 2131296261;
    public static final int Key_PageItemPosition = 2131296262;
    public static final int Key_PageItemPositionReal = 2131296263;
    public static final int Key_PageViewHolder = 2131296264;
    /**
     * MatchLayout is 2131296266 and Key_PageViewHolder is 2131296264, so 2131296265 is unassigned
     * in this class.
     */
    public static final int MatchLayout = 2131296266;
    public static final int RECT = 2131296267;
    /**
     * RECT at 2131296267 and Scale at 2131296270 leave two unassigned values between them.
     * Translate, at 2131296271, is the last capitalized name, and the lowercase names start
     * directly after it at 2131296272.
     */
    public static final int Scale = 2131296270;
    public static final int Translate = 2131296271;
    /**
     * accessibility_action_clickable_span precedes the custom actions because, after the shared
     * prefix accessibility_, the letter a sorts before c.
     */
    public static final int accessibility_action_clickable_span = 2131296272;
    /**
     * The thirty-two custom action fields are ordered by text, not by the number in their names,
     * so the suffix cannot be turned into a value by arithmetic. accessibility_custom_action_0
     * plus 2 gives 2131296275, which is accessibility_custom_action_10, while
     * accessibility_custom_action_2 is 2131296285. The group does fill one unbroken run,
     * 2131296273 to 2131296304, so a range test over that run matches exactly these fields.
     */
    public static final int accessibility_custom_action_0 = 2131296273;
    public static final int accessibility_custom_action_1 = 2131296274;
    public static final int accessibility_custom_action_10 = 2131296275;
    public static final int accessibility_custom_action_11 = 2131296276;
    public static final int accessibility_custom_action_12 = 2131296277;
    public static final int accessibility_custom_action_13 = 2131296278;
    public static final int accessibility_custom_action_14 = 2131296279;
    public static final int accessibility_custom_action_15 = 2131296280;
    public static final int accessibility_custom_action_16 = 2131296281;
    public static final int accessibility_custom_action_17 = 2131296282;
    public static final int accessibility_custom_action_18 = 2131296283;
    public static final int accessibility_custom_action_19 = 2131296284;
    /**
     * accessibility_custom_action_2 sits after accessibility_custom_action_19 because comparison
     * stops at the first differing character, and 2 is greater than 1. The same rule puts _3 after
     * _29 and _4 after _31.
     */
    public static final int accessibility_custom_action_2 = 2131296285;
    public static final int accessibility_custom_action_20 = 2131296286;
    public static final int accessibility_custom_action_21 = 2131296287;
    public static final int accessibility_custom_action_22 = 2131296288;
    public static final int accessibility_custom_action_23 = 2131296289;
    public static final int accessibility_custom_action_24 = 2131296290;
    public static final int accessibility_custom_action_25 = 2131296291;
    public static final int accessibility_custom_action_26 = 2131296292;
    public static final int accessibility_custom_action_27 = 2131296293;
    public static final int accessibility_custom_action_28 = 2131296294;
    public static final int accessibility_custom_action_29 = 2131296295;
    public static final int accessibility_custom_action_3 = 2131296296;
    public static final int accessibility_custom_action_30 = 2131296297;
    public static final int accessibility_custom_action_31 = 2131296298;
    public static final int accessibility_custom_action_4 = 2131296299;
    public static final int accessibility_custom_action_5 = 2131296300;
    public static final int accessibility_custom_action_6 = 2131296301;
    public static final int accessibility_custom_action_7 = 2131296302;
    public static final int accessibility_custom_action_8 = 2131296303;
    /**
     * accessibility_custom_action_9 closes the run at 2131296304. action0 follows at 2131296305
     * because acc sorts before act.
     */
    public static final int accessibility_custom_action_9 = 2131296304;
    /**
     * action0 precedes action_bar because the digit 0 has a lower character code than the
     * underscore. The action_ entries then run without a break up to action_text at 2131296322.
     */
    public static final int action0 = 2131296305;
    public static final int action_bar = 2131296306;
    public static final int action_bar_activity_content = 2131296307;
    public static final int action_bar_container = 2131296308;
    public static final int action_bar_root = 2131296309;
    public static final int action_bar_spinner = 2131296310;
    public static final int action_bar_subtitle = 2131296311;
    public static final int action_bar_title = 2131296312;
    public static final int action_container = 2131296313;
    public static final int action_context_bar = 2131296314;
    public static final int action_divider = 2131296315;
    public static final int action_image = 2131296316;
    public static final int action_menu_divider = 2131296317;
    public static final int action_menu_presenter = 2131296318;
    public static final int action_mode_bar = 2131296319;
    public static final int action_mode_bar_stub = 2131296320;
    public static final int action_mode_close_button = 2131296321;
    public static final int action_text = 2131296322;
    /**
     * actions follows action_text because the underscore sorts below s. 2131296324 is skipped
     * before activity_chooser_view_content at 2131296325.
     */
    public static final int actions = 2131296323;
    public static final int activity_chooser_view_content = 2131296325;
    public static final int add = 2131296326;
    public static final int alertTitle = 2131296327;
    public static final int allEffect = 2131296329;
    public static final int always = 2131296330;
    public static final int anchored = 2131296331;
    public static final int async = 2131296334;
    public static final int auto = 2131296335;
    public static final int baseline = 2131296338;
    public static final int basic_type = 2131296339;
    public static final int blocking = 2131296342;
    public static final int blur = 2131296343;
    public static final int blur_hwsearchview = 2131296344;
    public static final int blur_hwsearchview_placeholder = 2131296345;
    public static final int blur_hwsubtab = 2131296346;
    public static final int blur_hwsubtab_header = 2131296347;
    public static final int blur_search_back_img = 2131296348;
    public static final int blur_toolbar = 2131296349;
    public static final int both = 2131296350;
    public static final int bottom = 2131296351;
    public static final int btn_setting_network = 2131296358;
    public static final int bubble_type = 2131296360;
    public static final int buttonPanel = 2131296361;
    public static final int button_type = 2131296363;
    public static final int cancel_action = 2131296365;
    public static final int card_anim_layout = 2131296367;
    public static final int card_background = 2131296368;
    public static final int card_divider = 2131296371;
    public static final int card_effect_item_previous_elevation = 2131296372;
    public static final int card_type = 2131296373;
    public static final int center = 2131296375;
    public static final int changeSizeFirst = 2131296379;
    public static final int checkbox = 2131296380;
    public static final int checked = 2131296381;
    public static final int chronometer = 2131296382;
    public static final int classic = 2131296387;
    public static final int collapsed = 2131296391;
    /**
     * column and column_reverse take 2131296392 and 2131296393, so a name directly precedes its
     * longer extension. flex_end and flex_start, and row and row_reverse, show the same adjacency
     * further down. This holds only where no other name sorts between the pair.
     */
    public static final int column = 2131296392;
    public static final int column_reverse = 2131296393;
    public static final int container = 2131296397;
    public static final int content = 2131296398;
    public static final int contentPanel = 2131296399;
    public static final int content_frame = 2131296401;
    public static final int content_header_id = 2131296402;
    public static final int content_type = 2131296403;
    public static final int custom = 2131296404;
    public static final int customPanel = 2131296405;
    public static final int dark = 2131296408;
    public static final int decor_content_parent = 2131296409;
    public static final int default_activity_button = 2131296410;
    public static final int default_type = 2131296411;
    public static final int dialog_button = 2131296413;
    public static final int dot = 2131296417;
    public static final int drag = 2131296418;
    public static final int edit_query = 2131296420;
    public static final int end = 2131296421;
    public static final int end_padder = 2131296422;
    public static final int expand_activities_button = 2131296424;
    public static final int expanded = 2131296425;
    public static final int expanded_menu = 2131296426;
    public static final int extra_thick = 2131296427;
    public static final int familyname_list_item = 2131296428;
    public static final int familyname_overlay = 2131296429;
    public static final int familyname_overlay_bottom_gradient = 2131296430;
    public static final int familyname_overlay_list = 2131296431;
    public static final int familyname_overlay_top_gradient = 2131296432;
    public static final int familyname_overlay_true = 2131296433;
    public static final int fast = 2131296434;
    public static final int filledRing = 2131296438;
    public static final int fl_base_content_container = 2131296439;
    public static final int fl_base_popup_dialog_container = 2131296440;
    /**
     * fl_base_popup_dialog_container at 2131296440 and fl_shortcut at 2131296455 leave fourteen
     * unassigned values between them. A number inside the table's overall range is therefore not
     * guaranteed to match any field.
     */
    public static final int fl_shortcut = 2131296455;
    public static final int flex_end = 2131296460;
    public static final int flex_start = 2131296461;
    public static final int follow = 2131296462;
    public static final int forever = 2131296463;
    public static final int fragment_container_view_tag = 2131296464;
    public static final int ghost_view = 2131296469;
    public static final int ghost_view_holder = 2131296470;
    public static final int glide_custom_view_target_tag = 2131296471;
    public static final int gone = 2131296472;
    public static final int group_divider = 2131296473;
    public static final int h5_set_net = 2131296477;
    public static final int h5_tips = 2131296478;
    public static final int headline = 2131296480;
    public static final int hidden = 2131296481;
    /**
     * The hn_blur_ fields sort before the hnbubble_ fields because the underscore after hn sorts
     * below b. Together the two groups fill 2131296482 through 2131296501 with no value skipped.
     */
    public static final int hn_blur_bottom_container = 2131296482;
    public static final int hn_blur_bottom_view = 2131296483;
    public static final int hn_blur_content_view = 2131296484;
    public static final int hn_blur_mask_view = 2131296485;
    public static final int hn_blur_pattern = 2131296486;
    public static final int hn_blur_toolbar = 2131296487;
    public static final int hn_blur_top_container = 2131296488;
    public static final int hn_blur_top_view = 2131296489;
    public static final int hnbubble_button_compensate_view = 2131296490;
    public static final int hnbubble_button_container = 2131296491;
    public static final int hnbubble_cancel_button = 2131296492;
    public static final int hnbubble_center_compensate_view = 2131296493;
    public static final int hnbubble_first_button = 2131296494;
    public static final int hnbubble_image = 2131296495;
    public static final int hnbubble_margin_view = 2131296496;
    public static final int hnbubble_message = 2131296497;
    public static final int hnbubble_second_button = 2131296498;
    public static final int hnbubble_text_button_container = 2131296499;
    public static final int hnbubble_text_container = 2131296500;
    public static final int hnbubble_title = 2131296501;
    public static final int hnsubtab_widget = 2131296502;
    /**
     * home follows hnsubtab_widget because n sorts below o. 2131296504 is unassigned before
     * horizontal at 2131296505.
     */
    public static final int home = 2131296503;
    public static final int horizontal = 2131296505;
    public static final int hsv_search = 2131296506;
    /**
     * From hwcardview_action_expand at 2131296508 to icon_group at 2131296564 every value is
     * taken. Within this stretch, neighbouring names in sort order hold neighbouring numbers.
     */
    public static final int hwcardview_action_expand = 2131296508;
    public static final int hwcardview_action_info = 2131296509;
    public static final int hwcardview_action_more = 2131296510;
    public static final int hwcardview_btn_negative = 2131296511;
    public static final int hwcardview_btn_neutral = 2131296512;
    public static final int hwcardview_btn_positive = 2131296513;
    public static final int hwcardview_card = 2131296514;
    public static final int hwcardview_content_stub = 2131296515;
    public static final int hwcardview_footer_stub = 2131296516;
    public static final int hwcardview_header_stub = 2131296517;
    public static final int hwcardview_icon = 2131296518;
    public static final int hwcardview_layout = 2131296519;
    public static final int hwcardview_text = 2131296520;
    public static final int hwcardview_title = 2131296521;
    public static final int hwsearchview_back_button = 2131296522;
    public static final int hwsearchview_barcode_button = 2131296523;
    public static final int hwsearchview_end_icon = 2131296524;
    public static final int hwsearchview_flipper = 2131296525;
    public static final int hwsearchview_intelligent_button = 2131296526;
    public static final int hwsearchview_search_bar = 2131296527;
    public static final int hwsearchview_search_plate_container = 2131296528;
    public static final int hwsearchview_search_src_icon = 2131296529;
    public static final int hwsearchview_search_text_button = 2131296530;
    public static final int hwsearchview_spinner = 2131296531;
    public static final int hwsearchview_start_title = 2131296532;
    public static final int hwsearchview_voice_button = 2131296533;
    public static final int hwsubheader_action_right = 2131296534;
    public static final int hwsubheader_action_right_container = 2131296535;
    public static final int hwsubheader_guide_horizontal = 2131296536;
    public static final int hwsubheader_header = 2131296537;
    public static final int hwsubheader_header_framelayout = 2131296538;
    public static final int hwsubheader_icon_left = 2131296539;
    public static final int hwsubheader_left_container = 2131296540;
    public static final int hwsubheader_more_arrow = 2131296541;
    public static final int hwsubheader_more_arrow_container = 2131296542;
    public static final int hwsubheader_more_container = 2131296543;
    public static final int hwsubheader_more_text = 2131296544;
    public static final int hwsubheader_progress_right = 2131296545;
    public static final int hwsubheader_recyclerview = 2131296546;
    public static final int hwsubheader_right_container = 2131296547;
    /**
     * The three right_icon fields rise by one with their digit, 2131296548 to 2131296550, only
     * because no other name sorts between them.
     */
    public static final int hwsubheader_right_icon1 = 2131296548;
    public static final int hwsubheader_right_icon2 = 2131296549;
    public static final int hwsubheader_right_icon3 = 2131296550;
    public static final int hwsubheader_right_icon_container = 2131296551;
    public static final int hwsubheader_space = 2131296552;
    public static final int hwsubheader_space_before = 2131296553;
    public static final int hwsubheader_spinner_left = 2131296554;
    public static final int hwsubheader_spinner_right = 2131296555;
    public static final int hwsubheader_title_description = 2131296556;
    public static final int hwsubheader_title_left = 2131296557;
    public static final int hwsubheader_title_left_container = 2131296558;
    public static final int hwsubheader_view_guide = 2131296559;
    public static final int hwsubtab_function_icon = 2131296560;
    public static final int hwsubtab_view_container = 2131296561;
    public static final int icon = 2131296562;
    public static final int icon_frame = 2131296563;
    public static final int icon_group = 2131296564;
    public static final int image = 2131296567;
    public static final int img_no_lang = 2131296568;
    public static final int info = 2131296569;
    public static final int inner_view_container = 2131296570;
    public static final int invisible = 2131296571;
    /**
     * isHoverEnabled comes before isHovered because capital E (69) sorts below lowercase e (101).
     * Here the longer name takes the smaller value.
     */
    public static final int isHoverEnabled = 2131296572;
    public static final int isHovered = 2131296573;
    public static final int italic = 2131296574;
    /**
     * item1 through item4 hold 2131296575 through 2131296578, so item1 plus 3 equals item4 in this
     * table.
     */
    public static final int item1 = 2131296575;
    public static final int item2 = 2131296576;
    public static final int item3 = 2131296577;
    public static final int item4 = 2131296578;
    public static final int item_touch_helper_previous_elevation = 2131296579;
    public static final int ivPlay = 2131296580;
    public static final int iv_back = 2131296581;
    public static final int iv_clickGoSearch = 2131296584;
    public static final int iv_darkModeChangeTransition = 2131296585;
    public static final int iv_icon = 2131296588;
    public static final int iv_mobile_tips_back = 2131296592;
    public static final int iv_share = 2131296595;
    public static final int iv_shortcut = 2131296596;
    public static final int large = 2131296599;
    public static final int left = 2131296601;
    public static final int light = 2131296602;
    /**
     * line1 and line3 hold adjacent values, 2131296604 and 2131296605. The digit in a name says
     * nothing about the distance between values.
     */
    public static final int line1 = 2131296604;
    public static final int line3 = 2131296605;
    public static final int listMode = 2131296606;
    public static final int list_item = 2131296608;
    public static final int list_type = 2131296609;
    public static final int ll_end = 2131296617;
    public static final int ll_loading = 2131296620;
    public static final int ll_menuContainer = 2131296621;
    public static final int ll_network_bt = 2131296622;
    public static final int ll_searchContainer = 2131296625;
    public static final int ll_searchToolbar = 2131296626;
    public static final int ll_start = 2131296629;
    public static final int ll_subtab_container = 2131296631;
    public static final int ll_tips_container = 2131296632;
    public static final int ll_titleContainer = 2131296633;
    public static final int load_info = 2131296637;
    public static final int load_retry = 2131296638;
    /**
     * The magic_ fields fill 2131296640 to 2131296648 without a break, running from the card_
     * names to origin_ to safe_inset_ in letter order.
     */
    public static final int magic_card_effect_view_id = 2131296640;
    public static final int magic_card_view_delete_item = 2131296641;
    public static final int magic_card_view_old_minimum_height = 2131296642;
    public static final int magic_card_view_old_padding_bottom = 2131296643;
    public static final int magic_card_view_old_padding_top = 2131296644;
    public static final int magic_origin_end_padding = 2131296645;
    public static final int magic_origin_start_padding = 2131296646;
    public static final int magic_safe_inset_end_offset = 2131296647;
    public static final int magic_safe_inset_start_offset = 2131296648;
    public static final int media_actions = 2131296650;
    public static final int menuToolbar = 2131296651;
    public static final int message = 2131296652;
    public static final int middle = 2131296653;
    public static final int min_type = 2131296654;
    public static final int mtb_manualSearchToolbar = 2131296655;
    public static final int multiply = 2131296656;
    public static final int never = 2131296657;
    public static final int noLight = 2131296658;
    public static final int noRing = 2131296660;
    public static final int none = 2131296661;
    public static final int normal = 2131296662;
    public static final int notification_background = 2131296663;
    public static final int notification_main_column = 2131296664;
    public static final int notification_main_column_container = 2131296665;
    public static final int nowrap = 2131296666;
    public static final int off = 2131296671;
    public static final int on = 2131296672;
    public static final int other = 2131296673;
    public static final int overlap = 2131296674;
    /**
     * overlay1 and overlay1_outer are adjacent, at 2131296675 and 2131296676, because the shorter
     * name is a prefix of the longer.
     */
    public static final int overlay1 = 2131296675;
    public static final int overlay1_outer = 2131296676;
    public static final int overlay_phonebook_textview = 2131296677;
    public static final int packed = 2131296678;
    public static final int parent = 2131296679;
    public static final int parentPanel = 2131296680;
    public static final int parent_matrix = 2131296681;
    public static final int pb_loading = 2131296682;
    public static final int percent = 2131296685;
    public static final int popup_dialog_shadow = 2131296686;
    public static final int progress_circular = 2131296687;
    public static final int progress_horizontal = 2131296688;
    public static final int radio = 2131296689;
    public static final int recycler_view = 2131296693;
    public static final int regular = 2131296694;
    public static final int right = 2131296696;
    public static final int right_icon = 2131296697;
    public static final int right_side = 2131296698;
    public static final int rl_mobile_tip_container = 2131296699;
    public static final int row = 2131296700;
    public static final int row_reverse = 2131296701;
    public static final int save_card_item_position = 2131296709;
    public static final int save_non_transition_alpha = 2131296710;
    public static final int save_overlay_view = 2131296711;
    public static final int screen = 2131296712;
    public static final int scrollIndicatorDown = 2131296713;
    public static final int scrollIndicatorUp = 2131296714;
    public static final int scrollView = 2131296715;
    public static final int search_badge = 2131296716;
    public static final int search_bar = 2131296717;
    public static final int search_button = 2131296718;
    public static final int search_close_btn = 2131296719;
    public static final int search_edit_frame = 2131296720;
    public static final int search_go_btn = 2131296721;
    public static final int search_mag_icon = 2131296722;
    public static final int search_only = 2131296723;
    public static final int search_plate = 2131296724;
    public static final int search_src_text = 2131296725;
    public static final int search_subtab = 2131296726;
    public static final int search_voice_btn = 2131296727;
    public static final int section_text = 2131296728;
    public static final int seekbar = 2131296729;
    public static final int seekbar_value = 2131296730;
    public static final int select_dialog_listview = 2131296731;
    public static final int sheet_indicate = 2131296732;
    public static final int shortcut = 2131296733;
    public static final int single = 2131296740;
    public static final int single_icon = 2131296741;
    public static final int slow = 2131296743;
    public static final int small = 2131296744;
    public static final int solid = 2131296748;
    public static final int space_around = 2131296749;
    public static final int space_between = 2131296750;
    public static final int space_evenly = 2131296751;
    public static final int spacer = 2131296752;
    public static final int special_effects_controller_view_tag = 2131296753;
    public static final int spinner = 2131296754;
    public static final int split_action_bar = 2131296755;
    public static final int spread = 2131296756;
    public static final int spread_inside = 2131296757;
    public static final int src_atop = 2131296758;
    public static final int src_in = 2131296759;
    public static final int src_over = 2131296760;
    public static final int srl_classics_arrow = 2131296761;
    public static final int srl_classics_center = 2131296762;
    public static final int srl_classics_progress = 2131296763;
    public static final int srl_classics_title = 2131296764;
    public static final int srl_classics_update = 2131296765;
    public static final int sst_search = 2131296767;
    public static final int st_searchType = 2131296768;
    public static final int start = 2131296770;
    public static final int start_icon = 2131296771;
    public static final int status_bar_latest_event_content = 2131296772;
    public static final int stretch = 2131296774;
    public static final int submenuarrow = 2131296777;
    public static final int submit_area = 2131296778;
    public static final int subtab_only = 2131296779;
    public static final int subtab_search = 2131296780;
    public static final int subtab_search_subtab = 2131296781;
    public static final int switchWidget = 2131296782;
    public static final int tabMode = 2131296783;
    /**
     * The tag_ fields run from 2131296784 to 2131296796 with no break. 2131296797 is unassigned
     * before text at 2131296798.
     */
    public static final int tag_accessibility_actions = 2131296784;
    public static final int tag_accessibility_clickable_spans = 2131296785;
    public static final int tag_accessibility_heading = 2131296786;
    public static final int tag_accessibility_pane_title = 2131296787;
    public static final int tag_on_apply_window_listener = 2131296788;
    public static final int tag_on_receive_content_listener = 2131296789;
    public static final int tag_on_receive_content_mime_types = 2131296790;
    public static final int tag_screen_reader_focusable = 2131296791;
    public static final int tag_state_description = 2131296792;
    public static final int tag_transition_group = 2131296793;
    public static final int tag_unhandled_key_event_manager = 2131296794;
    public static final int tag_unhandled_key_listeners = 2131296795;
    public static final int tag_window_insets_animation_callback = 2131296796;
    public static final int text = 2131296798;
    public static final int text2 = 2131296799;
    public static final int textSpacerNoButtons = 2131296800;
    public static final int textSpacerNoTitle = 2131296801;
    public static final int thick = 2131296803;
    public static final int thin = 2131296804;
    public static final int tickRing = 2131296805;
    public static final int time = 2131296808;
    /**
     * tipsBanner precedes tips_webview because B sorts below the underscore. 2131296810 to
     * 2131296812 are unassigned between them.
     */
    public static final int tipsBanner = 2131296809;
    public static final int tips_webview = 2131296813;
    /**
     * title, titleDividerNoCustom and title_only sort in that order because D (68) is below the
     * underscore (95). 2131296816 is skipped before title_only.
     */
    public static final int title = 2131296814;
    public static final int titleDividerNoCustom = 2131296815;
    public static final int title_only = 2131296817;
    public static final int title_search = 2131296818;
    public static final int title_search_subtab = 2131296819;
    public static final int title_subtab = 2131296820;
    public static final int title_subtab_search = 2131296821;
    public static final int title_template = 2131296822;
    public static final int toolbar_container = 2131296823;
    public static final int top = 2131296824;
    public static final int topPanel = 2131296825;
    public static final int top_icon = 2131296826;
    public static final int transition_current_scene = 2131296827;
    public static final int transition_layout_save = 2131296828;
    public static final int transition_position = 2131296829;
    public static final int transition_scene_layoutid_cache = 2131296830;
    public static final int transition_transform = 2131296831;
    public static final int translucent = 2131296832;
    /**
     * After transparent at 2131296833, the next value is tv_loading at 2131296851, leaving
     * seventeen unassigned numbers. For example, 2131296840 lies inside the table's range but
     * matches no field.
     */
    public static final int transparent = 2131296833;
    public static final int tv_loading = 2131296851;
    public static final int tv_mobile_tips_first = 2131296852;
    public static final int tv_mobile_tips_second = 2131296853;
    /**
     * tv_mobile_tips_second at 2131296853 and tv_shortcut_red_icon at 2131296863 leave nine
     * unassigned values between them.
     */
    public static final int tv_shortcut_red_icon = 2131296863;
    public static final int tv_title = 2131296866;
    public static final int txt_no_lang = 2131296870;
    public static final int ultra_thick = 2131296873;
    public static final int unchecked = 2131296874;
    public static final int uniform = 2131296875;
    public static final int up = 2131296876;
    public static final int update_item_card_type = 2131296877;
    public static final int vertical = 2131296880;
    public static final int verticalOffset = 2131296881;
    public static final int view_blur_bottom_container = 2131296882;
    public static final int view_blur_pattern = 2131296883;
    public static final int view_blur_top_container = 2131296884;
    public static final int view_clickGoSearch = 2131296886;
    /**
     * The four view_origin_padding fields hold 2131296889 to 2131296892 in the letter order
     * bottom, left, right, top, not in any layout order.
     */
    public static final int view_origin_paddingbottom = 2131296889;
    public static final int view_origin_paddingleft = 2131296890;
    public static final int view_origin_paddingright = 2131296891;
    public static final int view_origin_paddingtop = 2131296892;
    /**
     * The three view_tree_ fields are adjacent, 2131296894 to 2131296896, because no other name
     * sorts between them.
     */
    public static final int view_tree_lifecycle_owner = 2131296894;
    public static final int view_tree_saved_state_registry_owner = 2131296895;
    public static final int view_tree_view_model_store_owner = 2131296896;
    public static final int visible_removing_fragment_view_tag = 2131296897;
    /**
     * wrap, wrapFirst, wrap_content and wrap_reverse take 2131296902 to 2131296905. wrap comes
     * first as a prefix, wrapFirst precedes wrap_content because F sorts below the underscore, and
     * wrap_content precedes wrap_reverse because c sorts below r.
     */
    public static final int wrap = 2131296902;
    public static final int wrapFirst = 2131296903;
    public static final int wrap_content = 2131296904;
    /**
     * wrap_reverse holds the largest value, 2131296905, which is 16186742 below Integer.MAX_VALUE
     * (2147483647). Every field therefore fits a signed int without wrapping.
     */
    public static final int wrap_reverse = 2131296905;

    /**
     * This is the only constructor and it is private, so no code outside the class can create an
     * instance. All access goes through the static fields.
     */
    private R$id() {
    }
}

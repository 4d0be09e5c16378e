/*
 * Holds 1317 named int constants and nothing else: no method runs, and no value changes after the
 * class loads. Names are listed in character-code order and the values rise with them, from
 * 0x7f080064 to 0x7f0805a3. As a result every value is distinct, and any two fields compare the
 * same way by name and by number. Each field is a static final int with a literal initializer,
 * which Java treats as a compile-time constant and copies into every class that reads it. A
 * changed value here therefore reaches other classes only when they are recompiled.
 */
package com.hihonor.tips.ui.banner;

/**
 * Declared final, with only static members and a private constructor, so it serves purely as a
 * holder of values. The dollar sign is a legal identifier character in Java, so other code imports
 * the class and writes a field as R$drawable.tips_logo. Because the fields are compile-time
 * constants, they can also serve as case labels in a switch, and their distinct values keep such a
 * switch free of duplicate-label errors.
 */
public final class R$drawable {
  /**
   * Lowest value in the class. In decimal, as an int would appear in a log, 0x7f080064 is
   * 2130706432 + 524288 + 100 = 2131230820. Every value here shares the upper half 0x7f08, so
   * subtracting 2131230720 from a logged value gives its low part directly, here 100.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080064;

  public static final int abc_action_bar_item_background_material = 0x7f080065;

  public static final int abc_btn_borderless_material = 0x7f080066;

  /**
   * A name that is a prefix of another sorts first, so abc_btn_check_material (0x7f080067) sits
   * one below abc_btn_check_material_anim (0x7f080068). They are separate ids, and a caller that
   * wants the _anim form must name it explicitly.
   */
  public static final int abc_btn_check_material = 0x7f080067;

  public static final int abc_btn_check_material_anim = 0x7f080068;

  /**
   * Numeric suffixes compare character by character, not as numbers: _000 gets 0x7f080069 and _015
   * gets 0x7f08006a because '0' sorts before '1'. The padded digits keep that order in line with
   * the numeric one; under this ordering, an unpadded _15 would land after _100.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080069;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08006a;

  public static final int abc_btn_colored_material = 0x7f08006b;

  public static final int abc_btn_default_mtrl_shape = 0x7f08006c;

  public static final int abc_btn_radio_material = 0x7f08006d;

  public static final int abc_btn_radio_material_anim = 0x7f08006e;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08006f;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080070;

  /**
   * The suffixes _00001 and _00012 also compare by characters: the first three match, and the
   * fourth, '0' against '1', decides the order, giving 0x7f080071 and then 0x7f080072.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080071;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080072;

  public static final int abc_cab_background_internal_bg = 0x7f080073;

  public static final int abc_cab_background_top_material = 0x7f080074;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080075;

  public static final int abc_control_background_material = 0x7f080076;

  public static final int abc_dialog_material_background = 0x7f080077;

  public static final int abc_edit_text_material = 0x7f080078;

  public static final int abc_ic_ab_back_material = 0x7f080079;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08007a;

  public static final int abc_ic_clear_material = 0x7f08007b;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08007c;

  public static final int abc_ic_go_search_api_material = 0x7f08007d;

  /**
   * The abc_ic_menu entries sort by the word after menu_, so copy, cut, overflow, paste, selectall
   * and share take 0x7f08007e to 0x7f080083 in that order. selectall comes before share because
   * 'e' precedes 'h'.
   */
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08007e;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08007f;

  public static final int abc_ic_menu_overflow_material = 0x7f080080;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080081;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080082;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080083;

  public static final int abc_ic_search_api_material = 0x7f080084;

  public static final int abc_ic_voice_search_api_material = 0x7f080085;

  public static final int abc_item_background_holo_dark = 0x7f080086;

  public static final int abc_item_background_holo_light = 0x7f080087;

  public static final int abc_list_divider_material = 0x7f080088;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080089;

  public static final int abc_list_focused_holo = 0x7f08008a;

  public static final int abc_list_longpressed_holo = 0x7f08008b;

  public static final int abc_list_pressed_holo_dark = 0x7f08008c;

  public static final int abc_list_pressed_holo_light = 0x7f08008d;

  /**
   * Among the abc_list_selector names, the word after the shared stem sets the order: background,
   * then disabled, then holo. That puts the two transition entries at 0x7f08008e and 0x7f08008f,
   * ahead of the disabled pair at 0x7f080090 and 0x7f080091.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08008e;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08008f;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080090;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080091;

  public static final int abc_list_selector_holo_dark = 0x7f080092;

  public static final int abc_list_selector_holo_light = 0x7f080093;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080094;

  public static final int abc_popup_background_mtrl_mult = 0x7f080095;

  public static final int abc_ratingbar_indicator_material = 0x7f080096;

  public static final int abc_ratingbar_material = 0x7f080097;

  public static final int abc_ratingbar_small_material = 0x7f080098;

  /**
   * abc_scrubber_control_off sorts before the abc_scrubber_control_to_pressed entries because 'o'
   * precedes 't'. The off entry is therefore 0x7f080099, and the two numbered entries follow at
   * 0x7f08009a and 0x7f08009b.
   */
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080099;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08009a;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08009b;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08009c;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08009d;

  public static final int abc_seekbar_thumb_material = 0x7f08009e;

  public static final int abc_seekbar_tick_mark_material = 0x7f08009f;

  public static final int abc_seekbar_track_material = 0x7f0800a0;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f0800a1;

  public static final int abc_spinner_textfield_background_material = 0x7f0800a2;

  /**
   * abc_star_black_48dp (0x7f0800a3) precedes abc_star_half_black_48dp (0x7f0800a4) because 'b'
   * precedes 'h' at the first differing character.
   */
  public static final int abc_star_black_48dp = 0x7f0800a3;

  public static final int abc_star_half_black_48dp = 0x7f0800a4;

  public static final int abc_switch_thumb_material = 0x7f0800a5;

  public static final int abc_switch_track_mtrl_alpha = 0x7f0800a6;

  public static final int abc_tab_indicator_material = 0x7f0800a7;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f0800a8;

  public static final int abc_text_cursor_material = 0x7f0800a9;

  /**
   * The left, middle and right handles take 0x7f0800aa to 0x7f0800ac. All abc_text_ names come
   * before the abc_textfield ones because '_' (code 95) precedes 'f' (code 102).
   */
  public static final int abc_text_select_handle_left_mtrl = 0x7f0800aa;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f0800ab;

  public static final int abc_text_select_handle_right_mtrl = 0x7f0800ac;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f0800ad;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f0800ae;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f0800af;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f0800b0;

  public static final int abc_textfield_search_material = 0x7f0800b1;

  /**
   * Closes the first unbroken run: 0x7f080064 to 0x7f0800b2 spans 178 - 100 + 1 = 79 numbers, and
   * 79 fields occupy them. Within the abc_ names alone, a field's value equals 0x7f080064 plus its
   * zero-based position, but that arithmetic does not carry across the whole class.
   */
  public static final int abc_vector_test = 0x7f0800b2;

  /**
   * Continues directly at 0x7f0800b3 (decimal 2131230899), one above abc_vector_test, because 'b'
   * precedes 'n' at the second character, so every abc_ name sorts before every anim_ name.
   */
  public static final int anim_func = 0x7f0800b3;

  /**
   * Each light name is followed by its _dark twin one value higher: 0x7f0800b4 then 0x7f0800b5,
   * and 0x7f0800b6 then 0x7f0800b7. Nothing in this class chooses between them, so the caller
   * decides which id to pass.
   */
  public static final int anim_icsvg_hntips_featured_filled = 0x7f0800b4;

  public static final int anim_icsvg_hntips_featured_filled_dark = 0x7f0800b5;

  public static final int anim_icsvg_hntips_tips_filled = 0x7f0800b6;

  public static final int anim_icsvg_hntips_tips_filled_dark = 0x7f0800b7;

  public static final int anim_subject = 0x7f0800b8;

  /**
   * background_primary (0x7f0800b9) sorts ahead of every bg_ name because 'a' precedes 'g' at the
   * second character.
   */
  public static final int background_primary = 0x7f0800b9;

  public static final int bg_dialog = 0x7f0800ba;

  public static final int bg_experience_button = 0x7f0800bb;

  public static final int bg_experience_button_normal = 0x7f0800bc;

  public static final int bg_experience_button_pressed = 0x7f0800bd;

  /**
   * bg_history_tag is 0x7f0800be and the next field, bg_item_pressed, is 0x7f0800c2: a step of 4,
   * not 1. The values are ordered but not dense, so code must not derive one id by adding to
   * another, or size a table from the difference between the first and last values.
   */
  public static final int bg_history_tag = 0x7f0800be;

  public static final int bg_item_pressed = 0x7f0800c2;

  public static final int bg_like_button = 0x7f0800c3;

  public static final int bg_like_button_normal = 0x7f0800c4;

  public static final int bg_like_button_pressed = 0x7f0800c5;

  public static final int bg_multi_edit_text = 0x7f0800c6;

  public static final int bg_open_comment_popup_dialog = 0x7f0800c7;

  public static final int bg_round_item_pressed = 0x7f0800c8;

  /**
   * A step of 7 separates bg_round_item_pressed (0x7f0800c8, low part 200) from blur_toolbar_back
   * (0x7f0800cf, low part 207). Less-than and greater-than comparisons still follow name order;
   * only the spacing varies.
   */
  public static final int blur_toolbar_back = 0x7f0800cf;

  /**
   * Each transition name sits right after the state it names first: checked (0x7f0800d0),
   * checked_to_unchecked, unchecked, then unchecked_to_checked (0x7f0800d3). The btn_radio entries
   * repeat this pattern with off and on at 0x7f0800d4 to 0x7f0800d7.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800d0;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800d1;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800d2;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800d3;

  public static final int btn_radio_off_mtrl = 0x7f0800d4;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800d5;

  public static final int btn_radio_on_mtrl = 0x7f0800d6;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800d7;

  /**
   * The four card_detail names sort by character code (bottom, middle, single, top), so their
   * values 0x7f0800d8 to 0x7f0800db follow that order and not any on-screen order. A lookup by
   * position must map through the names, not through value arithmetic.
   */
  public static final int card_detail_bottom = 0x7f0800d8;

  public static final int card_detail_middle = 0x7f0800d9;

  public static final int card_detail_single = 0x7f0800da;

  public static final int card_detail_top = 0x7f0800db;

  /**
   * The card_layout constants form twelve ids, 0x7f0800dc to 0x7f0800e7, in four sets of three:
   * the plain name, _dark and _translucent. Within a set the plain name is lowest because it is a
   * prefix of the other two, and _dark precedes _translucent because 'd' precedes 't'. For
   * example, the middle set is 0x7f0800df, 0x7f0800e0 and 0x7f0800e1.
   */
  public static final int card_layout_bottom_background = 0x7f0800dc;

  public static final int card_layout_bottom_background_dark = 0x7f0800dd;

  public static final int card_layout_bottom_background_translucent = 0x7f0800de;

  public static final int card_layout_middle_background = 0x7f0800df;

  public static final int card_layout_middle_background_dark = 0x7f0800e0;

  public static final int card_layout_middle_background_translucent = 0x7f0800e1;

  public static final int card_layout_single_background = 0x7f0800e2;

  public static final int card_layout_single_background_dark = 0x7f0800e3;

  public static final int card_layout_single_background_translucent = 0x7f0800e4;

  public static final int card_layout_top_background = 0x7f0800e5;

  public static final int card_layout_top_background_dark = 0x7f0800e6;

  public static final int card_layout_top_background_translucent = 0x7f0800e7;

  /**
   * clickable_item_selector (0x7f0800e8) sorts before clickable_round_item_selector (0x7f0800e9)
   * because 'i' precedes 'r' after the shared stem.
   */
  public static final int clickable_item_selector = 0x7f0800e8;

  public static final int clickable_round_item_selector = 0x7f0800e9;

  public static final int color_error_bg = 0x7f0800ea;

  public static final int divider_rv = 0x7f0800eb;

  /**
   * The family_body_gradient ids pair bottom and top, each with _dark before _default, giving
   * 0x7f0800ec through 0x7f0800ef. _dark sorts first only because 'a' precedes 'e'; the order
   * implies no priority between the two.
   */
  public static final int family_body_gradient_bottom_dark = 0x7f0800ec;

  public static final int family_body_gradient_bottom_default = 0x7f0800ed;

  public static final int family_body_gradient_top_dark = 0x7f0800ee;

  public static final int family_body_gradient_top_default = 0x7f0800ef;

  public static final int fastscroll_familyname_normal = 0x7f0800f0;

  /**
   * fastscroll_label_phonebook_magic_icon (0x7f0800f1) comes before the _magic_null_icon entry
   * (0x7f0800f2) because 'i' precedes 'n'.
   */
  public static final int fastscroll_label_phonebook_magic_icon = 0x7f0800f1;

  public static final int fastscroll_label_phonebook_magic_null_icon = 0x7f0800f2;

  public static final int hnblurbasepattern_container_divider = 0x7f0800f3;

  public static final int hnblurbasepattern_container_divider_dark = 0x7f0800f4;

  /**
   * The hnbubble ids run from 0x7f0800f5 to 0x7f0800f7, with the two cancel entries ordered _dark
   * before _light.
   */
  public static final int hnbubble_imageview_default_corner = 0x7f0800f5;

  public static final int hnbubble_svg_cancel_dark = 0x7f0800f6;

  public static final int hnbubble_svg_cancel_light = 0x7f0800f7;

  public static final int hnscrollbarview_thumb_normal = 0x7f0800f8;

  public static final int hwalphaindexerlistview_bg_label = 0x7f0800f9;

  /**
   * hwbottomnavigationview and hwbottomsheet share the stem hwbottom. Since 'n' precedes 's', the
   * navigation dividers take 0x7f0800fa and 0x7f0800fb, and the sheet ids begin at 0x7f0800fc.
   */
  public static final int hwbottomnavigationview_divider = 0x7f0800fa;

  public static final int hwbottomnavigationview_divider_dark = 0x7f0800fb;

  public static final int hwbottomsheet_background = 0x7f0800fc;

  /**
   * hwbottomsheet_dowm_middle_anim is used exactly as spelled. It sorts after
   * hwbottomsheet_background (0x7f0800fc) because 'b' precedes 'd', and takes 0x7f0800fd.
   */
  public static final int hwbottomsheet_dowm_middle_anim = 0x7f0800fd;

  public static final int hwbottomsheet_indicate_down = 0x7f0800fe;

  public static final int hwbottomsheet_indicate_middle = 0x7f0800ff;

  public static final int hwbottomsheet_indicate_up = 0x7f080100;

  public static final int hwbottomsheet_middle_down_anim = 0x7f080101;

  public static final int hwbottomsheet_middle_up_anim = 0x7f080102;

  /**
   * From hwbottomsheet_middle_up_anim (0x7f080102, low part 258) to hwbottomsheet_up_middle_anim
   * (0x7f080104, low part 260) the step is 2, showing that numbers can also be skipped inside a
   * single name family.
   */
  public static final int hwbottomsheet_up_middle_anim = 0x7f080104;

  /**
   * The hwbutton constants occupy 84 consecutive values, 0x7f080105 through 0x7f080158. Within a
   * size group the order after the stem is: plain; _dark; three _disable_drawable forms; three
   * _drawable forms; three _pressed_layer forms; then _translucent. This follows from dark <
   * disable < drawable < pressed < translucent by character code.
   */
  public static final int hwbutton_default_large_magic = 0x7f080105;

  public static final int hwbutton_default_large_magic_dark = 0x7f080106;

  public static final int hwbutton_default_large_magic_disable_drawable = 0x7f080107;

  public static final int hwbutton_default_large_magic_disable_drawable_dark = 0x7f080108;

  public static final int hwbutton_default_large_magic_disable_drawable_translucent = 0x7f080109;

  public static final int hwbutton_default_large_magic_drawable = 0x7f08010a;

  public static final int hwbutton_default_large_magic_drawable_dark = 0x7f08010b;

  public static final int hwbutton_default_large_magic_drawable_translucent = 0x7f08010c;

  public static final int hwbutton_default_large_magic_pressed_layer = 0x7f08010d;

  public static final int hwbutton_default_large_magic_pressed_layer_dark = 0x7f08010e;

  public static final int hwbutton_default_large_magic_pressed_layer_translucent = 0x7f08010f;

  public static final int hwbutton_default_large_magic_translucent = 0x7f080110;

  /**
   * hwbutton_default_magic has 18 ids (0x7f080111 to 0x7f080122), not twelve, because it adds blur
   * entries. _blur_dark and _blur_light sort before _dark since 'b' precedes 'd'. Four more blur
   * entries, from _drawable_blur to _drawable_pressed_blur_dark, fall between _drawable and
   * _drawable_translucent.
   */
  public static final int hwbutton_default_magic = 0x7f080111;

  public static final int hwbutton_default_magic_blur_dark = 0x7f080112;

  public static final int hwbutton_default_magic_blur_light = 0x7f080113;

  public static final int hwbutton_default_magic_dark = 0x7f080114;

  public static final int hwbutton_default_magic_disable_drawable = 0x7f080115;

  public static final int hwbutton_default_magic_disable_drawable_dark = 0x7f080116;

  public static final int hwbutton_default_magic_disable_drawable_translucent = 0x7f080117;

  public static final int hwbutton_default_magic_drawable = 0x7f080118;

  public static final int hwbutton_default_magic_drawable_blur = 0x7f080119;

  public static final int hwbutton_default_magic_drawable_blur_dark = 0x7f08011a;

  public static final int hwbutton_default_magic_drawable_dark = 0x7f08011b;

  public static final int hwbutton_default_magic_drawable_pressed_blur = 0x7f08011c;

  public static final int hwbutton_default_magic_drawable_pressed_blur_dark = 0x7f08011d;

  public static final int hwbutton_default_magic_drawable_translucent = 0x7f08011e;

  public static final int hwbutton_default_magic_pressed_layer = 0x7f08011f;

  public static final int hwbutton_default_magic_pressed_layer_dark = 0x7f080120;

  public static final int hwbutton_default_magic_pressed_layer_translucent = 0x7f080121;

  public static final int hwbutton_default_magic_translucent = 0x7f080122;

  public static final int hwbutton_default_small_magic = 0x7f080123;

  public static final int hwbutton_default_small_magic_dark = 0x7f080124;

  public static final int hwbutton_default_small_magic_disable_drawable = 0x7f080125;

  public static final int hwbutton_default_small_magic_disable_drawable_dark = 0x7f080126;

  public static final int hwbutton_default_small_magic_disable_drawable_translucent = 0x7f080127;

  public static final int hwbutton_default_small_magic_drawable = 0x7f080128;

  public static final int hwbutton_default_small_magic_drawable_dark = 0x7f080129;

  public static final int hwbutton_default_small_magic_drawable_translucent = 0x7f08012a;

  public static final int hwbutton_default_small_magic_pressed_layer = 0x7f08012b;

  public static final int hwbutton_default_small_magic_pressed_layer_dark = 0x7f08012c;

  public static final int hwbutton_default_small_magic_pressed_layer_translucent = 0x7f08012d;

  public static final int hwbutton_default_small_magic_translucent = 0x7f08012e;

  /**
   * No fixed offset links the default and emphasize families. emphasize_large_magic (0x7f08012f)
   * is default_large_magic (0x7f080105) plus 42, but emphasize_small_magic (0x7f080147) is
   * default_small_magic (0x7f080123) plus 36. The difference arises because the emphasize_magic
   * set has twelve entries and no blur ids, while default_magic has eighteen.
   */
  public static final int hwbutton_emphasize_large_magic = 0x7f08012f;

  public static final int hwbutton_emphasize_large_magic_dark = 0x7f080130;

  public static final int hwbutton_emphasize_large_magic_disable_drawable = 0x7f080131;

  public static final int hwbutton_emphasize_large_magic_disable_drawable_dark = 0x7f080132;

  public static final int hwbutton_emphasize_large_magic_disable_drawable_translucent = 0x7f080133;

  public static final int hwbutton_emphasize_large_magic_drawable = 0x7f080134;

  public static final int hwbutton_emphasize_large_magic_drawable_dark = 0x7f080135;

  public static final int hwbutton_emphasize_large_magic_drawable_translucent = 0x7f080136;

  public static final int hwbutton_emphasize_large_magic_pressed_layer = 0x7f080137;

  public static final int hwbutton_emphasize_large_magic_pressed_layer_dark = 0x7f080138;

  public static final int hwbutton_emphasize_large_magic_pressed_layer_translucent = 0x7f080139;

  public static final int hwbutton_emphasize_large_magic_translucent = 0x7f08013a;

  public static final int hwbutton_emphasize_magic = 0x7f08013b;

  public static final int hwbutton_emphasize_magic_dark = 0x7f08013c;

  public static final int hwbutton_emphasize_magic_disable_drawable = 0x7f08013d;

  public static final int hwbutton_emphasize_magic_disable_drawable_dark = 0x7f08013e;

  public static final int hwbutton_emphasize_magic_disable_drawable_translucent = 0x7f08013f;

  public static final int hwbutton_emphasize_magic_drawable = 0x7f080140;

  public static final int hwbutton_emphasize_magic_drawable_dark = 0x7f080141;

  public static final int hwbutton_emphasize_magic_drawable_translucent = 0x7f080142;

  public static final int hwbutton_emphasize_magic_pressed_layer = 0x7f080143;

  public static final int hwbutton_emphasize_magic_pressed_layer_dark = 0x7f080144;

  public static final int hwbutton_emphasize_magic_pressed_layer_translucent = 0x7f080145;

  public static final int hwbutton_emphasize_magic_translucent = 0x7f080146;

  public static final int hwbutton_emphasize_small_magic = 0x7f080147;

  public static final int hwbutton_emphasize_small_magic_dark = 0x7f080148;

  public static final int hwbutton_emphasize_small_magic_disable_drawable = 0x7f080149;

  public static final int hwbutton_emphasize_small_magic_disable_drawable_dark = 0x7f08014a;

  public static final int hwbutton_emphasize_small_magic_disable_drawable_translucent = 0x7f08014b;

  public static final int hwbutton_emphasize_small_magic_drawable = 0x7f08014c;

  public static final int hwbutton_emphasize_small_magic_drawable_dark = 0x7f08014d;

  public static final int hwbutton_emphasize_small_magic_drawable_translucent = 0x7f08014e;

  public static final int hwbutton_emphasize_small_magic_pressed_layer = 0x7f08014f;

  public static final int hwbutton_emphasize_small_magic_pressed_layer_dark = 0x7f080150;

  public static final int hwbutton_emphasize_small_magic_pressed_layer_translucent = 0x7f080151;

  public static final int hwbutton_emphasize_small_magic_translucent = 0x7f080152;

  /**
   * The hwbutton run ends with small groups: selector_borderless_magic and its _dark form at
   * 0x7f080153 and 0x7f080154, the text_btn entries at 0x7f080155 to 0x7f080157, and
   * hwbutton_transparentmagic at 0x7f080158, which sorts last because 'te' precedes 'tr'.
   */
  public static final int hwbutton_selector_borderless_magic = 0x7f080153;

  public static final int hwbutton_selector_borderless_magic_dark = 0x7f080154;

  public static final int hwbutton_text_btn_default = 0x7f080155;

  public static final int hwbutton_text_btn_pressed = 0x7f080156;

  public static final int hwbutton_text_btn_pressed_dark = 0x7f080157;

  public static final int hwbutton_transparentmagic = 0x7f080158;

  /**
   * The hwcardview ids run from 0x7f080159 to 0x7f080164, twelve in all. The
   * selector_list_background entries order disabled, longpress, then the one ending directly in
   * _magic, then pressed and transition, because 'm' falls between 'l' and 'p'.
   */
  public static final int hwcardview_header_action_info = 0x7f080159;

  public static final int hwcardview_header_action_more = 0x7f08015a;

  public static final int hwcardview_header_action_notepad = 0x7f08015b;

  public static final int hwcardview_ic_public_arrow_down = 0x7f08015c;

  public static final int hwcardview_ic_public_arrow_up = 0x7f08015d;

  public static final int hwcardview_list_focused_magic = 0x7f08015e;

  public static final int hwcardview_selector_button = 0x7f08015f;

  public static final int hwcardview_selector_list_background_disabled_magic = 0x7f080160;

  public static final int hwcardview_selector_list_background_longpress_magic = 0x7f080161;

  public static final int hwcardview_selector_list_background_magic = 0x7f080162;

  public static final int hwcardview_selector_list_background_pressed_magic = 0x7f080163;

  public static final int hwcardview_selector_list_background_transition_magic = 0x7f080164;

  /**
   * hwprogressbar_horizontal_magic and its _dark twin are adjacent at 0x7f080165 and 0x7f080166,
   * since no other suffix sorts between them.
   */
  public static final int hwprogressbar_horizontal_magic = 0x7f080165;

  public static final int hwprogressbar_horizontal_magic_dark = 0x7f080166;

  /**
   * hwsearchview takes 37 consecutive ids, 0x7f080167 to 0x7f08018b. The ic_public icons keep the
   * variant order plain, _dark, _translucent, but not every icon has all three: input_code has
   * only a plain and a _translucent form (0x7f08016f and 0x7f080170), and hivoice, scan and search
   * have one id each.
   */
  public static final int hwsearchview_cancel_pressed = 0x7f080167;

  public static final int hwsearchview_cancel_pressed_dark = 0x7f080168;

  public static final int hwsearchview_ic_hivoice = 0x7f080169;

  public static final int hwsearchview_ic_public_back = 0x7f08016a;

  public static final int hwsearchview_ic_public_back_dark = 0x7f08016b;

  public static final int hwsearchview_ic_public_cancel = 0x7f08016c;

  public static final int hwsearchview_ic_public_cancel_dark = 0x7f08016d;

  public static final int hwsearchview_ic_public_cancel_translucent = 0x7f08016e;

  public static final int hwsearchview_ic_public_input_code = 0x7f08016f;

  public static final int hwsearchview_ic_public_input_code_translucent = 0x7f080170;

  public static final int hwsearchview_ic_public_input_search = 0x7f080171;

  public static final int hwsearchview_ic_public_input_search_dark = 0x7f080172;

  public static final int hwsearchview_ic_public_input_search_translucent = 0x7f080173;

  public static final int hwsearchview_ic_public_scan = 0x7f080174;

  public static final int hwsearchview_ic_public_search = 0x7f080175;

  public static final int hwsearchview_ic_public_voice = 0x7f080176;

  public static final int hwsearchview_ic_public_voice_dark = 0x7f080177;

  public static final int hwsearchview_search_bg = 0x7f080178;

  /**
   * search_bg_actived is used as spelled. It sorts after the plain search_bg (0x7f080178) but
   * before search_bg_dark (0x7f08017c), because 'a' precedes 'd', so the three actived ids at
   * 0x7f080179 to 0x7f08017b split the plain name from its own _dark and _translucent forms.
   */
  public static final int hwsearchview_search_bg_actived = 0x7f080179;

  public static final int hwsearchview_search_bg_actived_dark = 0x7f08017a;

  public static final int hwsearchview_search_bg_actived_translucent = 0x7f08017b;

  public static final int hwsearchview_search_bg_dark = 0x7f08017c;

  public static final int hwsearchview_search_bg_translucent = 0x7f08017d;

  public static final int hwsearchview_selector_button_clicked = 0x7f08017e;

  public static final int hwsearchview_selector_cancel_bg = 0x7f08017f;

  public static final int hwsearchview_selector_cancel_bg_dark = 0x7f080180;

  public static final int hwsearchview_selector_ic_public_back = 0x7f080181;

  public static final int hwsearchview_selector_ic_public_back_dark = 0x7f080182;

  public static final int hwsearchview_selector_ic_public_input_search = 0x7f080183;

  public static final int hwsearchview_selector_ic_public_input_search_dark = 0x7f080184;

  public static final int hwsearchview_selector_ic_public_input_search_translucent = 0x7f080185;

  public static final int hwsearchview_selector_ic_public_search = 0x7f080186;

  public static final int hwsearchview_selector_search_bg = 0x7f080187;

  public static final int hwsearchview_selector_search_bg_dark = 0x7f080188;

  public static final int hwsearchview_selector_search_bg_translucent = 0x7f080189;

  public static final int hwsearchview_text_search_cursor_magic = 0x7f08018a;

  public static final int hwsearchview_text_search_cursor_magic_dark = 0x7f08018b;

  /**
   * hwspinner ids span 0x7f08018c to 0x7f0801bd, 50 values with no skip. The
   * list_selector_background entries are grouped by state first (disabled, focused, longpress,
   * pressed, transition) and by position second, so finding one state's positions means naming
   * each field, not adding an offset to a base.
   */
  public static final int hwspinner_default_magic = 0x7f08018c;

  public static final int hwspinner_default_magic_dark = 0x7f08018d;

  public static final int hwspinner_disabled_magic = 0x7f08018e;

  public static final int hwspinner_disabled_magic_dark = 0x7f08018f;

  public static final int hwspinner_divider_horizontal_gray_magic = 0x7f080190;

  public static final int hwspinner_list_selector_background_disabled_magic = 0x7f080191;

  /**
   * Only the focused state carries a _dark form for each position; its eight ids are bottom,
   * middle, single and top, each followed by _dark, at 0x7f080192 to 0x7f080199.
   */
  public static final int hwspinner_list_selector_background_focused_bottom_magic = 0x7f080192;

  public static final int hwspinner_list_selector_background_focused_bottom_magic_dark = 0x7f080193;

  public static final int hwspinner_list_selector_background_focused_middle_magic = 0x7f080194;

  public static final int hwspinner_list_selector_background_focused_middle_magic_dark = 0x7f080195;

  public static final int hwspinner_list_selector_background_focused_single_magic = 0x7f080196;

  public static final int hwspinner_list_selector_background_focused_single_magic_dark = 0x7f080197;

  public static final int hwspinner_list_selector_background_focused_top_magic = 0x7f080198;

  public static final int hwspinner_list_selector_background_focused_top_magic_dark = 0x7f080199;

  /**
   * The longpress, pressed and transition states each have five ids: bottom, a plain _magic with a
   * _dark twin, single and top. For example, longpress takes 0x7f08019a to 0x7f08019e. Because
   * these sets are five wide and the focused set is eight wide, state offsets cannot be shared
   * between them.
   */
  public static final int hwspinner_list_selector_background_longpress_bottom_magic = 0x7f08019a;

  public static final int hwspinner_list_selector_background_longpress_magic = 0x7f08019b;

  public static final int hwspinner_list_selector_background_longpress_magic_dark = 0x7f08019c;

  public static final int hwspinner_list_selector_background_longpress_single_magic = 0x7f08019d;

  public static final int hwspinner_list_selector_background_longpress_top_magic = 0x7f08019e;

  public static final int hwspinner_list_selector_background_pressed_bottom_magic = 0x7f08019f;

  public static final int hwspinner_list_selector_background_pressed_magic = 0x7f0801a0;

  public static final int hwspinner_list_selector_background_pressed_magic_dark = 0x7f0801a1;

  public static final int hwspinner_list_selector_background_pressed_single_magic = 0x7f0801a2;

  public static final int hwspinner_list_selector_background_pressed_top_magic = 0x7f0801a3;

  public static final int hwspinner_list_selector_background_transition_bottom_magic = 0x7f0801a4;

  public static final int hwspinner_list_selector_background_transition_magic = 0x7f0801a5;

  public static final int hwspinner_list_selector_background_transition_magic_dark = 0x7f0801a6;

  public static final int hwspinner_list_selector_background_transition_single_magic = 0x7f0801a7;

  public static final int hwspinner_list_selector_background_transition_top_magic = 0x7f0801a8;

  public static final int hwspinner_list_selector_bottom_magic = 0x7f0801a9;

  public static final int hwspinner_list_selector_magic = 0x7f0801aa;

  public static final int hwspinner_list_selector_magic_dark = 0x7f0801ab;

  public static final int hwspinner_list_selector_single_magic = 0x7f0801ac;

  public static final int hwspinner_list_selector_top_magic = 0x7f0801ad;

  /**
   * hwspinner_menu orders menu (0x7f0801ae), menu_bg, menu_bg_dark, then menu_dark (0x7f0801b1).
   * The _bg pair lands between the plain name and its own _dark form because 'b' precedes 'd'.
   */
  public static final int hwspinner_menu = 0x7f0801ae;

  public static final int hwspinner_menu_bg = 0x7f0801af;

  public static final int hwspinner_menu_bg_dark = 0x7f0801b0;

  public static final int hwspinner_menu_dark = 0x7f0801b1;

  public static final int hwspinner_selector_background_magic = 0x7f0801b2;

  public static final int hwspinner_selector_background_magic_dark = 0x7f0801b3;

  public static final int hwspinner_selector_background_magic_translucent = 0x7f0801b4;

  public static final int hwspinner_shadow = 0x7f0801b5;

  /**
   * The triangle entries cover bg or round, enabled or _disabled, and light or _dark: eight ids
   * from 0x7f0801b6 to 0x7f0801bd. bg sorts before round, and within each the plain and _dark pair
   * comes before the _disabled and _disabled_dark pair.
   */
  public static final int hwspinner_triangle_bg = 0x7f0801b6;

  public static final int hwspinner_triangle_bg_dark = 0x7f0801b7;

  public static final int hwspinner_triangle_bg_disabled = 0x7f0801b8;

  public static final int hwspinner_triangle_bg_disabled_dark = 0x7f0801b9;

  public static final int hwspinner_triangle_round = 0x7f0801ba;

  public static final int hwspinner_triangle_round_dark = 0x7f0801bb;

  public static final int hwspinner_triangle_round_disabled = 0x7f0801bc;

  public static final int hwspinner_triangle_round_disabled_dark = 0x7f0801bd;

  public static final int hwsubheader_ic_public_arrow = 0x7f0801be;

  public static final int hwsubheader_selector_pressed = 0x7f0801bf;

  public static final int hwsubtab_item_shape = 0x7f0801c0;

  public static final int hwsubtab_item_shape_dark = 0x7f0801c1;

  public static final int hwsubtab_item_shape_translucent = 0x7f0801c2;

  public static final int hwsubtab_selector_item_bg = 0x7f0801c3;

  public static final int hwsubtab_selector_item_bg_dark = 0x7f0801c4;

  public static final int hwsubtab_selector_item_bg_translucent = 0x7f0801c5;

  public static final int hwsubtab_underline = 0x7f0801c6;

  /**
   * hwtoggle covers five stems times three variants in 15 consecutive ids, 0x7f0801c7 to
   * 0x7f0801d5. The stems are checked, checked_disable, normal, normal_disable and selector, each
   * with _bg, _bg_dark and _bg_translucent. Here a fixed step holds: checked_bg_dark (0x7f0801c8)
   * is checked_bg plus 1, and normal_bg (0x7f0801cd) is checked_bg plus 6, but only because these
   * fifteen are consecutive.
   */
  public static final int hwtoggle_checked_bg = 0x7f0801c7;

  public static final int hwtoggle_checked_bg_dark = 0x7f0801c8;

  public static final int hwtoggle_checked_bg_translucent = 0x7f0801c9;

  public static final int hwtoggle_checked_disable_bg = 0x7f0801ca;

  public static final int hwtoggle_checked_disable_bg_dark = 0x7f0801cb;

  public static final int hwtoggle_checked_disable_bg_translucent = 0x7f0801cc;

  public static final int hwtoggle_normal_bg = 0x7f0801cd;

  public static final int hwtoggle_normal_bg_dark = 0x7f0801ce;

  public static final int hwtoggle_normal_bg_translucent = 0x7f0801cf;

  public static final int hwtoggle_normal_disable_bg = 0x7f0801d0;

  public static final int hwtoggle_normal_disable_bg_dark = 0x7f0801d1;

  public static final int hwtoggle_normal_disable_bg_translucent = 0x7f0801d2;

  public static final int hwtoggle_selector_bg = 0x7f0801d3;

  public static final int hwtoggle_selector_bg_dark = 0x7f0801d4;

  public static final int hwtoggle_selector_bg_translucent = 0x7f0801d5;

  /**
   * The short ic_ names have the most frequent skips. ic_arrow_down_24dp and ic_back_btn are
   * adjacent at 0x7f0801d6 and 0x7f0801d7, yet ic_data is 0x7f0801d9, ic_hntips_featured is
   * 0x7f0801db, and the step from ic_hot (0x7f0801df) to ic_menu_close (0x7f0801e3) is 4.
   */
  public static final int ic_arrow_down_24dp = 0x7f0801d6;

  public static final int ic_back_btn = 0x7f0801d7;

  public static final int ic_data = 0x7f0801d9;

  public static final int ic_hntips_featured = 0x7f0801db;

  public static final int ic_hntips_featured_filled = 0x7f0801dc;

  public static final int ic_hntips_tips = 0x7f0801dd;

  public static final int ic_hntips_tips_filled = 0x7f0801de;

  public static final int ic_hot = 0x7f0801df;

  public static final int ic_menu_close = 0x7f0801e3;

  public static final int ic_menu_list = 0x7f0801e4;

  /**
   * ic_mobile_play (0x7f0801e5), ic_new_pos (0x7f0801e7), ic_public_next_arrow (0x7f0801ea),
   * ic_search (0x7f0801ed) and ic_share (0x7f0801ef) step by 2, 3, 3 and 2, so no formula relates
   * these ids.
   */
  public static final int ic_mobile_play = 0x7f0801e5;

  public static final int ic_new_pos = 0x7f0801e7;

  public static final int ic_public_next_arrow = 0x7f0801ea;

  public static final int ic_search = 0x7f0801ed;

  public static final int ic_share = 0x7f0801ef;

  /**
   * The three star ids are consecutive, 0x7f0801f1 to 0x7f0801f3, ordered highlight, normal,
   * overlay by their first differing letter.
   */
  public static final int ic_star_highlight = 0x7f0801f1;

  public static final int ic_star_normal = 0x7f0801f2;

  public static final int ic_star_overlay = 0x7f0801f3;

  public static final int ic_tips_point = 0x7f0801f4;

  /**
   * ic_wlan (0x7f0801f6) is the last ic_ name. Every icsvg_ name comes after it because, after the
   * shared 'ic', '_' (code 95) precedes 's' (code 115).
   */
  public static final int ic_wlan = 0x7f0801f6;

  /**
   * The three icsvg_delete_filled ids (background, body, head) are consecutive at 0x7f0801f7 to
   * 0x7f0801f9, with background before body because 'a' precedes 'o'.
   */
  public static final int icsvg_delete_filled_background = 0x7f0801f7;

  public static final int icsvg_delete_filled_body = 0x7f0801f8;

  public static final int icsvg_delete_filled_head = 0x7f0801f9;

  /**
   * The icsvg_hntips names run from 0x7f0801fa to 0x7f080212. Stems with a full set take four ids
   * in the order plain, _bold, _filled, _regular; for example, check_for_update takes 0x7f0801fb
   * to 0x7f0801fe. Others, such as bulb, education and method, appear only as _filled.
   */
  public static final int icsvg_hntips_bulb_filled = 0x7f0801fa;

  public static final int icsvg_hntips_check_for_update = 0x7f0801fb;

  public static final int icsvg_hntips_check_for_update_bold = 0x7f0801fc;

  public static final int icsvg_hntips_check_for_update_filled = 0x7f0801fd;

  public static final int icsvg_hntips_check_for_update_regular = 0x7f0801fe;

  public static final int icsvg_hntips_education_filled = 0x7f0801ff;

  public static final int icsvg_hntips_featured = 0x7f080200;

  public static final int icsvg_hntips_featured_bold = 0x7f080201;

  public static final int icsvg_hntips_featured_filled = 0x7f080202;

  public static final int icsvg_hntips_featured_regular = 0x7f080203;

  public static final int icsvg_hntips_light = 0x7f080204;

  public static final int icsvg_hntips_light_bold = 0x7f080205;

  public static final int icsvg_hntips_light_filled = 0x7f080206;

  public static final int icsvg_hntips_light_regular = 0x7f080207;

  public static final int icsvg_hntips_method_filled = 0x7f080208;

  public static final int icsvg_hntips_my_device_filled = 0x7f080209;

  public static final int icsvg_hntips_notification = 0x7f08020a;

  public static final int icsvg_hntips_prompt_filled = 0x7f08020b;

  public static final int icsvg_hntips_smart_assistance_filled = 0x7f08020c;

  public static final int icsvg_hntips_smart_life_filled = 0x7f08020d;

  public static final int icsvg_hntips_tips = 0x7f08020e;

  public static final int icsvg_hntips_tips_bold = 0x7f08020f;

  public static final int icsvg_hntips_tips_filled = 0x7f080210;

  public static final int icsvg_hntips_tips_regular = 0x7f080211;

  public static final int icsvg_hntips_update = 0x7f080212;

  /**
   * The icsvg_public names form the largest unbroken run: 845 fields filling 0x7f080213 (decimal
   * 2131231251) to 0x7f08055f (decimal 2131232095) with no skipped number, since 1375 - 531 + 1 =
   * 845. A stem with the common full set takes four consecutive ids in the order plain, _bold,
   * _filled, _regular, as 4g does at 0x7f080213 to 0x7f080216.
   */
  public static final int icsvg_public_4g = 0x7f080213;

  public static final int icsvg_public_4g_bold = 0x7f080214;

  public static final int icsvg_public_4g_filled = 0x7f080215;

  public static final int icsvg_public_4g_regular = 0x7f080216;

  public static final int icsvg_public_about = 0x7f080217;

  public static final int icsvg_public_about_bold = 0x7f080218;

  /**
   * _doublelayer_filled sorts between _bold and _filled because 'd' precedes 'f'. Adding that
   * variant widens the about set from four ids to five, here 0x7f080217 to 0x7f08021b.
   */
  public static final int icsvg_public_about_doublelayer_filled = 0x7f080219;

  public static final int icsvg_public_about_filled = 0x7f08021a;

  public static final int icsvg_public_about_regular = 0x7f08021b;

  public static final int icsvg_public_add = 0x7f08021c;

  public static final int icsvg_public_add_bold = 0x7f08021d;

  public static final int icsvg_public_add_filled = 0x7f08021e;

  /**
   * icsvg_public_add and icsvg_public_add_norm interleave. add, add_bold and add_filled
   * (0x7f08021c to 0x7f08021e) come first; the five add_norm ids follow at 0x7f08021f to
   * 0x7f080223 because 'n' lies between 'f' and 'r'; and add_regular closes the group at
   * 0x7f080224, cut off from its siblings by the norm ids.
   */
  public static final int icsvg_public_add_norm = 0x7f08021f;

  public static final int icsvg_public_add_norm_bold = 0x7f080220;

  public static final int icsvg_public_add_norm_doublelayer_filled = 0x7f080221;

  public static final int icsvg_public_add_norm_filled = 0x7f080222;

  public static final int icsvg_public_add_norm_regular = 0x7f080223;

  public static final int icsvg_public_add_regular = 0x7f080224;

  public static final int icsvg_public_ai_auto_filled = 0x7f080225;

  public static final int icsvg_public_airtickets = 0x7f080226;

  public static final int icsvg_public_airtickets_bold = 0x7f080227;

  public static final int icsvg_public_airtickets_filled = 0x7f080228;

  public static final int icsvg_public_airtickets_regular = 0x7f080229;

  public static final int icsvg_public_albums = 0x7f08022a;

  public static final int icsvg_public_albums_bold = 0x7f08022b;

  public static final int icsvg_public_albums_filled = 0x7f08022c;

  public static final int icsvg_public_albums_regular = 0x7f08022d;

  public static final int icsvg_public_allergies = 0x7f08022e;

  public static final int icsvg_public_allergies_bold = 0x7f08022f;

  public static final int icsvg_public_allergies_filled = 0x7f080230;

  public static final int icsvg_public_allergies_regular = 0x7f080231;

  public static final int icsvg_public_app = 0x7f080232;

  public static final int icsvg_public_app_bold = 0x7f080233;

  public static final int icsvg_public_app_filled = 0x7f080234;

  public static final int icsvg_public_app_regular = 0x7f080235;

  public static final int icsvg_public_appstore = 0x7f080236;

  public static final int icsvg_public_appstore_bold = 0x7f080237;

  public static final int icsvg_public_appstore_filled = 0x7f080238;

  public static final int icsvg_public_appstore_regular = 0x7f080239;

  public static final int icsvg_public_arrowdown = 0x7f08023a;

  /**
   * Digits sort before the underscore, so arrowdown12 and its _bold and _regular forms (0x7f08023b
   * to 0x7f08023d) land between the plain arrowdown (0x7f08023a) and arrowdown_bold (0x7f08023e).
   * There is no arrowdown12_filled; the filled form with 12 is arrowdown_filled12 at 0x7f080240,
   * just after arrowdown_filled.
   */
  public static final int icsvg_public_arrowdown12 = 0x7f08023b;

  public static final int icsvg_public_arrowdown12_bold = 0x7f08023c;

  public static final int icsvg_public_arrowdown12_regular = 0x7f08023d;

  public static final int icsvg_public_arrowdown_bold = 0x7f08023e;

  public static final int icsvg_public_arrowdown_filled = 0x7f08023f;

  public static final int icsvg_public_arrowdown_filled12 = 0x7f080240;

  public static final int icsvg_public_arrowdown_regular = 0x7f080241;

  /**
   * arrowup repeats the same eight-name layout, so each arrowup id is its arrowdown counterpart
   * plus 8; for example, arrowup_regular is 0x7f080249 against arrowdown_regular at 0x7f080241.
   * That step holds only because both stems have identical sets of names.
   */
  public static final int icsvg_public_arrowup = 0x7f080242;

  public static final int icsvg_public_arrowup12 = 0x7f080243;

  public static final int icsvg_public_arrowup12_bold = 0x7f080244;

  public static final int icsvg_public_arrowup12_regular = 0x7f080245;

  public static final int icsvg_public_arrowup_bold = 0x7f080246;

  public static final int icsvg_public_arrowup_filled = 0x7f080247;

  public static final int icsvg_public_arrowup_filled12 = 0x7f080248;

  public static final int icsvg_public_arrowup_regular = 0x7f080249;

  public static final int icsvg_public_autorotate = 0x7f08024a;

  public static final int icsvg_public_autorotate_bold = 0x7f08024b;

  public static final int icsvg_public_autorotate_filled = 0x7f08024c;

  /**
   * The autorotate_on entries sort between autorotate_filled and autorotate_regular because 'o'
   * lies between 'f' and 'r', which places autorotate_regular (0x7f080251) five ids above
   * autorotate_filled (0x7f08024c).
   */
  public static final int icsvg_public_autorotate_on = 0x7f08024d;

  public static final int icsvg_public_autorotate_on_bold = 0x7f08024e;

  public static final int icsvg_public_autorotate_on_filled = 0x7f08024f;

  public static final int icsvg_public_autorotate_on_regular = 0x7f080250;

  public static final int icsvg_public_autorotate_regular = 0x7f080251;

  /**
   * icsvg_public_avaliable_time is used as spelled. It and its three variants take 0x7f080252 to
   * 0x7f080255, after autorotate because 'u' precedes 'v'.
   */
  public static final int icsvg_public_avaliable_time = 0x7f080252;

  public static final int icsvg_public_avaliable_time_bold = 0x7f080253;

  public static final int icsvg_public_avaliable_time_filled = 0x7f080254;

  public static final int icsvg_public_avaliable_time_regular = 0x7f080255;

  public static final int icsvg_public_back = 0x7f080256;

  public static final int icsvg_public_back_bold = 0x7f080257;

  public static final int icsvg_public_back_filled = 0x7f080258;

  public static final int icsvg_public_back_regular = 0x7f080259;

  public static final int icsvg_public_battery = 0x7f08025a;

  public static final int icsvg_public_battery_bold = 0x7f08025b;

  public static final int icsvg_public_battery_filled = 0x7f08025c;

  public static final int icsvg_public_battery_regular = 0x7f08025d;

  public static final int icsvg_public_bind_mobilephonenumber = 0x7f08025e;

  public static final int icsvg_public_bind_mobilephonenumber_bold = 0x7f08025f;

  public static final int icsvg_public_bind_mobilephonenumber_filled = 0x7f080260;

  public static final int icsvg_public_bind_mobilephonenumber_regular = 0x7f080261;

  public static final int icsvg_public_bluetooth = 0x7f080262;

  public static final int icsvg_public_bluetooth_bold = 0x7f080263;

  public static final int icsvg_public_bluetooth_filled = 0x7f080264;

  public static final int icsvg_public_bluetooth_off = 0x7f080265;

  public static final int icsvg_public_bluetooth_off_bold = 0x7f080266;

  public static final int icsvg_public_bluetooth_off_filled = 0x7f080267;

  public static final int icsvg_public_bluetooth_off_regular = 0x7f080268;

  public static final int icsvg_public_bluetooth_regular = 0x7f080269;

  public static final int icsvg_public_bottom_albums_filled = 0x7f08026a;

  public static final int icsvg_public_bottom_appstore_filled = 0x7f08026b;

  public static final int icsvg_public_bottom_calendar_filled = 0x7f08026c;

  public static final int icsvg_public_bottom_cloud_vip_filled = 0x7f08026d;

  public static final int icsvg_public_bottom_discover_filled = 0x7f08026e;

  public static final int icsvg_public_bottom_file_filled = 0x7f08026f;

  public static final int icsvg_public_bottom_game_filled = 0x7f080270;

  public static final int icsvg_public_bottom_home_filled = 0x7f080271;

  public static final int icsvg_public_bottom_note_filled = 0x7f080272;

  public static final int icsvg_public_bottom_object_temp_filled = 0x7f080273;

  public static final int icsvg_public_bottom_steps_filled = 0x7f080274;

  public static final int icsvg_public_bottom_todo_filled = 0x7f080275;

  public static final int icsvg_public_brightness = 0x7f080276;

  public static final int icsvg_public_brightness_bold = 0x7f080277;

  public static final int icsvg_public_brightness_filled = 0x7f080278;

  /**
   * brightness_medium_filled and brightness_min_filled (0x7f080279 and 0x7f08027a) are single ids
   * with no bold or regular forms. They sit between brightness_filled and brightness_regular, with
   * medium first because 'e' precedes 'i'.
   */
  public static final int icsvg_public_brightness_medium_filled = 0x7f080279;

  public static final int icsvg_public_brightness_min_filled = 0x7f08027a;

  public static final int icsvg_public_brightness_regular = 0x7f08027b;

  public static final int icsvg_public_calendar = 0x7f08027c;

  /**
   * calendar1 and calendar2, with their variants (0x7f08027d to 0x7f080284), come before
   * calendar_bold (0x7f080285) because digits precede '_'. As a result, eight ids separate the
   * plain calendar at 0x7f08027c from its own _bold form.
   */
  public static final int icsvg_public_calendar1 = 0x7f08027d;

  public static final int icsvg_public_calendar1_bold = 0x7f08027e;

  public static final int icsvg_public_calendar1_filled = 0x7f08027f;

  public static final int icsvg_public_calendar1_regular = 0x7f080280;

  public static final int icsvg_public_calendar2 = 0x7f080281;

  public static final int icsvg_public_calendar2_bold = 0x7f080282;

  public static final int icsvg_public_calendar2_filled = 0x7f080283;

  public static final int icsvg_public_calendar2_regular = 0x7f080284;

  public static final int icsvg_public_calendar_bold = 0x7f080285;

  public static final int icsvg_public_calendar_filled = 0x7f080286;

  public static final int icsvg_public_calendar_regular = 0x7f080287;

  public static final int icsvg_public_calories = 0x7f080288;

  public static final int icsvg_public_calories_bold = 0x7f080289;

  public static final int icsvg_public_calories_filled = 0x7f08028a;

  public static final int icsvg_public_calories_regular = 0x7f08028b;

  public static final int icsvg_public_cancel = 0x7f08028c;

  public static final int icsvg_public_cancel_bold = 0x7f08028d;

  public static final int icsvg_public_cancel_filled = 0x7f08028e;

  public static final int icsvg_public_cancel_regular = 0x7f08028f;

  public static final int icsvg_public_car = 0x7f080290;

  public static final int icsvg_public_car_bold = 0x7f080291;

  public static final int icsvg_public_car_filled = 0x7f080292;

  public static final int icsvg_public_car_regular = 0x7f080293;

  public static final int icsvg_public_cards = 0x7f080294;

  public static final int icsvg_public_cards_bold = 0x7f080295;

  public static final int icsvg_public_cards_filled = 0x7f080296;

  public static final int icsvg_public_cards_regular = 0x7f080297;

  public static final int icsvg_public_charge = 0x7f080298;

  public static final int icsvg_public_charge_bold = 0x7f080299;

  public static final int icsvg_public_charge_filled = 0x7f08029a;

  public static final int icsvg_public_charge_regular = 0x7f08029b;

  /**
   * icsvg_public_checkbox has three ids (plain, _doublelayer_filled and _filled, at 0x7f08029c to
   * 0x7f08029e) and no _bold or _regular name, so a stem in this class does not guarantee every
   * suffix.
   */
  public static final int icsvg_public_checkbox = 0x7f08029c;

  public static final int icsvg_public_checkbox_doublelayer_filled = 0x7f08029d;

  public static final int icsvg_public_checkbox_filled = 0x7f08029e;

  public static final int icsvg_public_clean = 0x7f08029f;

  public static final int icsvg_public_clean_bold = 0x7f0802a0;

  public static final int icsvg_public_clean_filled = 0x7f0802a1;

  public static final int icsvg_public_clean_regular = 0x7f0802a2;

  public static final int icsvg_public_close = 0x7f0802a3;

  public static final int icsvg_public_close_bold = 0x7f0802a4;

  public static final int icsvg_public_close_doublelayer_filled = 0x7f0802a5;

  public static final int icsvg_public_close_filled = 0x7f0802a6;

  public static final int icsvg_public_close_regular = 0x7f0802a7;

  public static final int icsvg_public_cloud_exercise_filled = 0x7f0802a8;

  public static final int icsvg_public_cloud_vip = 0x7f0802a9;

  public static final int icsvg_public_cloud_vip_bold = 0x7f0802aa;

  public static final int icsvg_public_cloud_vip_filled = 0x7f0802ab;

  public static final int icsvg_public_cloud_vip_regular = 0x7f0802ac;

  /**
   * icsvg_public_comfirm and icsvg_public_confirm are separate constants with separate values,
   * 0x7f0802ad and 0x7f0802b1. comfirm has four variants while confirm has only plain and _filled,
   * and writing one where the other is meant selects a different id without any compile error.
   */
  public static final int icsvg_public_comfirm = 0x7f0802ad;

  public static final int icsvg_public_comfirm_bold = 0x7f0802ae;

  public static final int icsvg_public_comfirm_filled = 0x7f0802af;

  public static final int icsvg_public_comfirm_regular = 0x7f0802b0;

  public static final int icsvg_public_confirm = 0x7f0802b1;

  public static final int icsvg_public_confirm_filled = 0x7f0802b2;

  public static final int icsvg_public_connection = 0x7f0802b3;

  public static final int icsvg_public_connection_bold = 0x7f0802b4;

  public static final int icsvg_public_connection_filled = 0x7f0802b5;

  public static final int icsvg_public_connection_regular = 0x7f0802b6;

  public static final int icsvg_public_copy = 0x7f0802b7;

  public static final int icsvg_public_copy_bold = 0x7f0802b8;

  public static final int icsvg_public_copy_filled = 0x7f0802b9;

  public static final int icsvg_public_copy_regular = 0x7f0802ba;

  public static final int icsvg_public_defraudcall_doublelayer_filled = 0x7f0802bb;

  public static final int icsvg_public_delete = 0x7f0802bc;

  public static final int icsvg_public_delete_bold = 0x7f0802bd;

  public static final int icsvg_public_delete_filled = 0x7f0802be;

  public static final int icsvg_public_delete_regular = 0x7f0802bf;

  public static final int icsvg_public_deletevoice = 0x7f0802c0;

  public static final int icsvg_public_deletevoice_bold = 0x7f0802c1;

  public static final int icsvg_public_deletevoice_filled = 0x7f0802c2;

  public static final int icsvg_public_deletevoice_regular = 0x7f0802c3;

  public static final int icsvg_public_device_phone = 0x7f0802c4;

  public static final int icsvg_public_device_phone_filled = 0x7f0802c5;

  public static final int icsvg_public_discover = 0x7f0802c6;

  public static final int icsvg_public_discover_bold = 0x7f0802c7;

  public static final int icsvg_public_discover_filled = 0x7f0802c8;

  public static final int icsvg_public_discover_regular = 0x7f0802c9;

  public static final int icsvg_public_documents = 0x7f0802ca;

  public static final int icsvg_public_documents_bold = 0x7f0802cb;

  public static final int icsvg_public_documents_filled = 0x7f0802cc;

  public static final int icsvg_public_documents_regular = 0x7f0802cd;

  public static final int icsvg_public_donot_disturb = 0x7f0802ce;

  public static final int icsvg_public_donot_disturb_bold = 0x7f0802cf;

  public static final int icsvg_public_donot_disturb_filled = 0x7f0802d0;

  public static final int icsvg_public_donot_disturb_regular = 0x7f0802d1;

  public static final int icsvg_public_double_arrows = 0x7f0802d2;

  public static final int icsvg_public_double_arrows_bold = 0x7f0802d3;

  public static final int icsvg_public_double_arrows_filled = 0x7f0802d4;

  public static final int icsvg_public_double_arrows_regular = 0x7f0802d5;

  public static final int icsvg_public_download = 0x7f0802d6;

  public static final int icsvg_public_download_bold = 0x7f0802d7;

  public static final int icsvg_public_download_filled = 0x7f0802d8;

  /**
   * download_highlight_filled (0x7f0802d9) is a single extra id between download_filled and
   * download_regular, placed there because 'h' lies between 'f' and 'r'.
   */
  public static final int icsvg_public_download_highlight_filled = 0x7f0802d9;

  public static final int icsvg_public_download_regular = 0x7f0802da;

  public static final int icsvg_public_drafts = 0x7f0802db;

  public static final int icsvg_public_drafts_bold = 0x7f0802dc;

  public static final int icsvg_public_drafts_filled = 0x7f0802dd;

  public static final int icsvg_public_drafts_regular = 0x7f0802de;

  public static final int icsvg_public_drawer = 0x7f0802df;

  public static final int icsvg_public_drawer_bold = 0x7f0802e0;

  public static final int icsvg_public_drawer_filled = 0x7f0802e1;

  public static final int icsvg_public_drawer_regular = 0x7f0802e2;

  public static final int icsvg_public_dryeye_protect = 0x7f0802e3;

  public static final int icsvg_public_dryeye_protect_bold = 0x7f0802e4;

  public static final int icsvg_public_dryeye_protect_filled = 0x7f0802e5;

  public static final int icsvg_public_dryeye_protect_regular = 0x7f0802e6;

  public static final int icsvg_public_duplicate = 0x7f0802e7;

  public static final int icsvg_public_duplicate_bold = 0x7f0802e8;

  /**
   * duplicate has plain, _bold and _regular forms but no _filled; the nearest filled name,
   * duplicate_file_filled at 0x7f0802e9, sorts between _bold and _regular.
   */
  public static final int icsvg_public_duplicate_file_filled = 0x7f0802e9;

  public static final int icsvg_public_duplicate_regular = 0x7f0802ea;

  public static final int icsvg_public_ebook_filled = 0x7f0802eb;

  public static final int icsvg_public_edit = 0x7f0802ec;

  public static final int icsvg_public_edit_bold = 0x7f0802ed;

  public static final int icsvg_public_edit_filled = 0x7f0802ee;

  /**
   * The four edit_fullscreen ids (0x7f0802ef to 0x7f0802f2) sit between edit_filled and
   * edit_regular. edit_regular is therefore 0x7f0802f3, seven above the plain edit at 0x7f0802ec,
   * and the edit_remark set follows from 0x7f0802f4.
   */
  public static final int icsvg_public_edit_fullscreen = 0x7f0802ef;

  public static final int icsvg_public_edit_fullscreen_bold = 0x7f0802f0;

  public static final int icsvg_public_edit_fullscreen_filled = 0x7f0802f1;

  public static final int icsvg_public_edit_fullscreen_regular = 0x7f0802f2;

  public static final int icsvg_public_edit_regular = 0x7f0802f3;

  public static final int icsvg_public_edit_remark = 0x7f0802f4;

  public static final int icsvg_public_edit_remark_bold = 0x7f0802f5;

  public static final int icsvg_public_edit_remark_filled = 0x7f0802f6;

  public static final int icsvg_public_edit_remark_regular = 0x7f0802f7;

  public static final int icsvg_public_email = 0x7f0802f8;

  public static final int icsvg_public_email_bold = 0x7f0802f9;

  public static final int icsvg_public_email_filled = 0x7f0802fa;

  public static final int icsvg_public_email_regular = 0x7f0802fb;

  public static final int icsvg_public_emoji_back = 0x7f0802fc;

  public static final int icsvg_public_emoji_back_bold = 0x7f0802fd;

  public static final int icsvg_public_emoji_back_filled = 0x7f0802fe;

  public static final int icsvg_public_emoji_back_regular = 0x7f0802ff;

  public static final int icsvg_public_eraser = 0x7f080300;

  public static final int icsvg_public_eraser_bold = 0x7f080301;

  public static final int icsvg_public_eraser_filled = 0x7f080302;

  public static final int icsvg_public_eraser_regular = 0x7f080303;

  public static final int icsvg_public_fast = 0x7f080304;

  public static final int icsvg_public_fast_bold = 0x7f080305;

  public static final int icsvg_public_fast_filled = 0x7f080306;

  public static final int icsvg_public_fast_regular = 0x7f080307;

  public static final int icsvg_public_favorite = 0x7f080308;

  public static final int icsvg_public_favorite_bold = 0x7f080309;

  public static final int icsvg_public_favorite_filled = 0x7f08030a;

  public static final int icsvg_public_favorite_regular = 0x7f08030b;

  public static final int icsvg_public_file = 0x7f08030c;

  public static final int icsvg_public_file_bold = 0x7f08030d;

  public static final int icsvg_public_file_filled = 0x7f08030e;

  public static final int icsvg_public_file_regular = 0x7f08030f;

  public static final int icsvg_public_flag = 0x7f080310;

  public static final int icsvg_public_flag_bold = 0x7f080311;

  public static final int icsvg_public_flag_filled = 0x7f080312;

  public static final int icsvg_public_flag_regular = 0x7f080313;

  public static final int icsvg_public_flashlight = 0x7f080314;

  public static final int icsvg_public_flashlight_bold = 0x7f080315;

  public static final int icsvg_public_flashlight_filled = 0x7f080316;

  public static final int icsvg_public_flashlight_on = 0x7f080317;

  public static final int icsvg_public_flashlight_on_bold = 0x7f080318;

  public static final int icsvg_public_flashlight_on_filled = 0x7f080319;

  public static final int icsvg_public_flashlight_on_regular = 0x7f08031a;

  public static final int icsvg_public_flashlight_regular = 0x7f08031b;

  public static final int icsvg_public_flightmode_filled = 0x7f08031c;

  public static final int icsvg_public_folder = 0x7f08031d;

  public static final int icsvg_public_folder_bold = 0x7f08031e;

  public static final int icsvg_public_folder_filled = 0x7f08031f;

  public static final int icsvg_public_folder_regular = 0x7f080320;

  public static final int icsvg_public_font = 0x7f080321;

  public static final int icsvg_public_font_bold = 0x7f080322;

  public static final int icsvg_public_font_filled = 0x7f080323;

  public static final int icsvg_public_font_regular = 0x7f080324;

  public static final int icsvg_public_format = 0x7f080325;

  public static final int icsvg_public_format_bold = 0x7f080326;

  public static final int icsvg_public_format_filled = 0x7f080327;

  public static final int icsvg_public_format_regular = 0x7f080328;

  public static final int icsvg_public_forward = 0x7f080329;

  public static final int icsvg_public_forward_bold = 0x7f08032a;

  public static final int icsvg_public_forward_filled = 0x7f08032b;

  public static final int icsvg_public_forward_regular = 0x7f08032c;

  public static final int icsvg_public_fullscreen = 0x7f08032d;

  public static final int icsvg_public_fullscreen_bold = 0x7f08032e;

  public static final int icsvg_public_fullscreen_filled = 0x7f08032f;

  public static final int icsvg_public_fullscreen_regular = 0x7f080330;

  public static final int icsvg_public_fullscreen_right = 0x7f080331;

  public static final int icsvg_public_fullscreen_right_bold = 0x7f080332;

  public static final int icsvg_public_fullscreen_right_filled = 0x7f080333;

  public static final int icsvg_public_fullscreen_right_regular = 0x7f080334;

  public static final int icsvg_public_game = 0x7f080335;

  public static final int icsvg_public_game_bold = 0x7f080336;

  public static final int icsvg_public_game_filled = 0x7f080337;

  public static final int icsvg_public_game_regular = 0x7f080338;

  public static final int icsvg_public_gift = 0x7f080339;

  public static final int icsvg_public_gift_bold = 0x7f08033a;

  public static final int icsvg_public_gift_filled = 0x7f08033b;

  public static final int icsvg_public_gift_regular = 0x7f08033c;

  public static final int icsvg_public_handwrite = 0x7f08033d;

  public static final int icsvg_public_handwrite_bold = 0x7f08033e;

  public static final int icsvg_public_handwrite_filled = 0x7f08033f;

  public static final int icsvg_public_handwrite_regular = 0x7f080340;

  public static final int icsvg_public_health = 0x7f080341;

  public static final int icsvg_public_health_bold = 0x7f080342;

  public static final int icsvg_public_health_filled = 0x7f080343;

  public static final int icsvg_public_health_regular = 0x7f080344;

  public static final int icsvg_public_healthy_use_filled = 0x7f080345;

  public static final int icsvg_public_help = 0x7f080346;

  public static final int icsvg_public_help_bold = 0x7f080347;

  public static final int icsvg_public_help_doublelayer_filled = 0x7f080348;

  public static final int icsvg_public_help_filled = 0x7f080349;

  public static final int icsvg_public_help_regular = 0x7f08034a;

  public static final int icsvg_public_highlight = 0x7f08034b;

  public static final int icsvg_public_highlight_bold = 0x7f08034c;

  public static final int icsvg_public_highlight_filled = 0x7f08034d;

  public static final int icsvg_public_highlight_regular = 0x7f08034e;

  public static final int icsvg_public_history = 0x7f08034f;

  public static final int icsvg_public_history_bold = 0x7f080350;

  public static final int icsvg_public_history_filled = 0x7f080351;

  public static final int icsvg_public_history_regular = 0x7f080352;

  public static final int icsvg_public_hivision = 0x7f080353;

  public static final int icsvg_public_hivision_bold = 0x7f080354;

  public static final int icsvg_public_hivision_filled = 0x7f080355;

  public static final int icsvg_public_hivision_regular = 0x7f080356;

  /**
   * icsvg_public_hneditor_remove_demibold (0x7f080357) is the only name here ending in _demibold,
   * and no other weight of that stem is defined in this class.
   */
  public static final int icsvg_public_hneditor_remove_demibold = 0x7f080357;

  public static final int icsvg_public_home = 0x7f080358;

  public static final int icsvg_public_home_bold = 0x7f080359;

  public static final int icsvg_public_home_filled = 0x7f08035a;

  public static final int icsvg_public_home_regular = 0x7f08035b;

  public static final int icsvg_public_honorshare = 0x7f08035c;

  public static final int icsvg_public_honorshare_bold = 0x7f08035d;

  public static final int icsvg_public_honorshare_filled = 0x7f08035e;

  public static final int icsvg_public_honorshare_regular = 0x7f08035f;

  public static final int icsvg_public_hotspot = 0x7f080360;

  public static final int icsvg_public_hotspot_bold = 0x7f080361;

  public static final int icsvg_public_hotspot_filled = 0x7f080362;

  public static final int icsvg_public_hotspot_regular = 0x7f080363;

  /**
   * instanttranslation has plain, _bold and _regular forms only (0x7f080364 to 0x7f080366), with
   * no _filled id.
   */
  public static final int icsvg_public_instanttranslation = 0x7f080364;

  public static final int icsvg_public_instanttranslation_bold = 0x7f080365;

  public static final int icsvg_public_instanttranslation_regular = 0x7f080366;

  public static final int icsvg_public_interface_av_filled = 0x7f080367;

  public static final int icsvg_public_io = 0x7f080368;

  public static final int icsvg_public_io_bold = 0x7f080369;

  public static final int icsvg_public_io_filled = 0x7f08036a;

  public static final int icsvg_public_io_regular = 0x7f08036b;

  public static final int icsvg_public_list = 0x7f08036c;

  public static final int icsvg_public_list_bold = 0x7f08036d;

  public static final int icsvg_public_list_cycle = 0x7f08036e;

  public static final int icsvg_public_list_cycle_bold = 0x7f08036f;

  public static final int icsvg_public_list_cycle_filled = 0x7f080370;

  public static final int icsvg_public_list_cycle_regular = 0x7f080371;

  public static final int icsvg_public_list_filled = 0x7f080372;

  public static final int icsvg_public_list_regular = 0x7f080373;

  public static final int icsvg_public_low_volume = 0x7f080374;

  public static final int icsvg_public_low_volume_bold = 0x7f080375;

  public static final int icsvg_public_low_volume_filled = 0x7f080376;

  public static final int icsvg_public_low_volume_regular = 0x7f080377;

  public static final int icsvg_public_lte = 0x7f080378;

  public static final int icsvg_public_lte_bold = 0x7f080379;

  public static final int icsvg_public_lte_filled = 0x7f08037a;

  public static final int icsvg_public_lte_regular = 0x7f08037b;

  public static final int icsvg_public_mobile_data = 0x7f08037c;

  public static final int icsvg_public_mobile_data_bold = 0x7f08037d;

  public static final int icsvg_public_mobile_data_filled = 0x7f08037e;

  public static final int icsvg_public_mobile_data_regular = 0x7f08037f;

  /**
   * mobiledataz sorts after every mobile_data name because, after the shared 'mobile', '_' (95)
   * precedes 'd' (100). That gives mobile_data 0x7f08037c to 0x7f08037f and mobiledataz 0x7f080380
   * to 0x7f080383.
   */
  public static final int icsvg_public_mobiledataz = 0x7f080380;

  public static final int icsvg_public_mobiledataz_bold = 0x7f080381;

  public static final int icsvg_public_mobiledataz_filled = 0x7f080382;

  public static final int icsvg_public_mobiledataz_regular = 0x7f080383;

  /**
   * more12, more24 and more_width each have four ids and appear in that order, with digits before
   * '_', from 0x7f080384 to 0x7f08038f.
   */
  public static final int icsvg_public_more12 = 0x7f080384;

  public static final int icsvg_public_more12_bold = 0x7f080385;

  public static final int icsvg_public_more12_filled = 0x7f080386;

  public static final int icsvg_public_more12_regular = 0x7f080387;

  public static final int icsvg_public_more24 = 0x7f080388;

  public static final int icsvg_public_more24_bold = 0x7f080389;

  public static final int icsvg_public_more24_filled = 0x7f08038a;

  public static final int icsvg_public_more24_regular = 0x7f08038b;

  public static final int icsvg_public_more_width = 0x7f08038c;

  public static final int icsvg_public_more_width_bold = 0x7f08038d;

  public static final int icsvg_public_more_width_filled = 0x7f08038e;

  public static final int icsvg_public_more_width_regular = 0x7f08038f;

  /**
   * move, movelist and movie are three stems sorted as move < movel < movi, starting at
   * 0x7f080390, 0x7f080394 and 0x7f080398, four ids apart.
   */
  public static final int icsvg_public_move = 0x7f080390;

  public static final int icsvg_public_move_bold = 0x7f080391;

  public static final int icsvg_public_move_filled = 0x7f080392;

  public static final int icsvg_public_move_regular = 0x7f080393;

  public static final int icsvg_public_movelist = 0x7f080394;

  public static final int icsvg_public_movelist_bold = 0x7f080395;

  public static final int icsvg_public_movelist_filled = 0x7f080396;

  public static final int icsvg_public_movelist_regular = 0x7f080397;

  public static final int icsvg_public_movie = 0x7f080398;

  public static final int icsvg_public_movie_bold = 0x7f080399;

  public static final int icsvg_public_movie_filled = 0x7f08039a;

  public static final int icsvg_public_movie_regular = 0x7f08039b;

  public static final int icsvg_public_multiscreen = 0x7f08039c;

  public static final int icsvg_public_multiscreen_bold = 0x7f08039d;

  public static final int icsvg_public_multiscreen_filled = 0x7f08039e;

  public static final int icsvg_public_multiscreen_regular = 0x7f08039f;

  public static final int icsvg_public_music = 0x7f0803a0;

  public static final int icsvg_public_music_bold = 0x7f0803a1;

  public static final int icsvg_public_music_filled = 0x7f0803a2;

  /**
   * The four music_off ids (0x7f0803a3 to 0x7f0803a6) fall between music_filled and music_regular
   * because 'o' lies between 'f' and 'r', so music_regular (0x7f0803a7) sits five above
   * music_filled (0x7f0803a2).
   */
  public static final int icsvg_public_music_off = 0x7f0803a3;

  public static final int icsvg_public_music_off_bold = 0x7f0803a4;

  public static final int icsvg_public_music_off_filled = 0x7f0803a5;

  public static final int icsvg_public_music_off_regular = 0x7f0803a6;

  public static final int icsvg_public_music_regular = 0x7f0803a7;

  public static final int icsvg_public_mute = 0x7f0803a8;

  public static final int icsvg_public_mute_bold = 0x7f0803a9;

  public static final int icsvg_public_mute_filled = 0x7f0803aa;

  /**
   * mute_off repeats the music_off layout: its ids 0x7f0803ab to 0x7f0803ae separate mute_filled
   * from mute_regular.
   */
  public static final int icsvg_public_mute_off = 0x7f0803ab;

  public static final int icsvg_public_mute_off_bold = 0x7f0803ac;

  public static final int icsvg_public_mute_off_filled = 0x7f0803ad;

  public static final int icsvg_public_mute_off_regular = 0x7f0803ae;

  public static final int icsvg_public_mute_regular = 0x7f0803af;

  public static final int icsvg_public_mv = 0x7f0803b0;

  public static final int icsvg_public_mv_bold = 0x7f0803b1;

  public static final int icsvg_public_mv_filled = 0x7f0803b2;

  public static final int icsvg_public_mv_regular = 0x7f0803b3;

  public static final int icsvg_public_myopia_protect = 0x7f0803b4;

  public static final int icsvg_public_myopia_protect_bold = 0x7f0803b5;

  public static final int icsvg_public_myopia_protect_filled = 0x7f0803b6;

  public static final int icsvg_public_myopia_protect_regular = 0x7f0803b7;

  public static final int icsvg_public_natural_color = 0x7f0803b8;

  public static final int icsvg_public_natural_color_bold = 0x7f0803b9;

  public static final int icsvg_public_natural_color_filled = 0x7f0803ba;

  public static final int icsvg_public_natural_color_regular = 0x7f0803bb;

  public static final int icsvg_public_newfolder = 0x7f0803bc;

  public static final int icsvg_public_newfolder_bold = 0x7f0803bd;

  public static final int icsvg_public_newfolder_filled = 0x7f0803be;

  public static final int icsvg_public_newfolder_regular = 0x7f0803bf;

  public static final int icsvg_public_next = 0x7f0803c0;

  /**
   * next12 and its _bold and _regular forms (0x7f0803c1 to 0x7f0803c3) precede next_bold because
   * digits sort before '_', and next_filled12 (0x7f0803c6) follows next_filled. This is the same
   * eight-name layout arrowdown uses.
   */
  public static final int icsvg_public_next12 = 0x7f0803c1;

  public static final int icsvg_public_next12_bold = 0x7f0803c2;

  public static final int icsvg_public_next12_regular = 0x7f0803c3;

  public static final int icsvg_public_next_bold = 0x7f0803c4;

  public static final int icsvg_public_next_filled = 0x7f0803c5;

  public static final int icsvg_public_next_filled12 = 0x7f0803c6;

  public static final int icsvg_public_next_regular = 0x7f0803c7;

  public static final int icsvg_public_note = 0x7f0803c8;

  public static final int icsvg_public_note_bold = 0x7f0803c9;

  public static final int icsvg_public_note_filled = 0x7f0803ca;

  public static final int icsvg_public_note_regular = 0x7f0803cb;

  public static final int icsvg_public_notepad = 0x7f0803cc;

  public static final int icsvg_public_notepad_filled = 0x7f0803cd;

  public static final int icsvg_public_notification = 0x7f0803ce;

  public static final int icsvg_public_notification_bold = 0x7f0803cf;

  public static final int icsvg_public_notification_filled = 0x7f0803d0;

  /**
   * notification_flightmode_filled (0x7f0803d1) is a single id between notification_filled and
   * notification_regular. A separate flightmode_filled exists at 0x7f08031c, and the two hold
   * different values.
   */
  public static final int icsvg_public_notification_flightmode_filled = 0x7f0803d1;

  public static final int icsvg_public_notification_regular = 0x7f0803d2;

  public static final int icsvg_public_object_temp = 0x7f0803d3;

  public static final int icsvg_public_object_temp_bold = 0x7f0803d4;

  public static final int icsvg_public_object_temp_filled = 0x7f0803d5;

  public static final int icsvg_public_object_temp_regular = 0x7f0803d6;

  public static final int icsvg_public_office = 0x7f0803d7;

  public static final int icsvg_public_office_bold = 0x7f0803d8;

  public static final int icsvg_public_office_filled = 0x7f0803d9;

  public static final int icsvg_public_office_regular = 0x7f0803da;

  public static final int icsvg_public_official_service = 0x7f0803db;

  public static final int icsvg_public_official_service_bold = 0x7f0803dc;

  public static final int icsvg_public_official_service_filled = 0x7f0803dd;

  public static final int icsvg_public_official_service_regular = 0x7f0803de;

  public static final int icsvg_public_order = 0x7f0803df;

  public static final int icsvg_public_order_bold = 0x7f0803e0;

  public static final int icsvg_public_order_filled = 0x7f0803e1;

  public static final int icsvg_public_order_play = 0x7f0803e2;

  public static final int icsvg_public_order_play_bold = 0x7f0803e3;

  public static final int icsvg_public_order_play_filled = 0x7f0803e4;

  public static final int icsvg_public_order_play_regular = 0x7f0803e5;

  public static final int icsvg_public_order_regular = 0x7f0803e6;

  public static final int icsvg_public_orientation = 0x7f0803e7;

  public static final int icsvg_public_orientation_bold = 0x7f0803e8;

  public static final int icsvg_public_orientation_filled = 0x7f0803e9;

  public static final int icsvg_public_orientation_regular = 0x7f0803ea;

  public static final int icsvg_public_pause = 0x7f0803eb;

  public static final int icsvg_public_pause_bold = 0x7f0803ec;

  public static final int icsvg_public_pause_filled = 0x7f0803ed;

  /**
   * pause_norm and play_norm follow the add_norm pattern: each set of four falls between the
   * _filled and _regular forms of the shorter stem. pause_regular is therefore 0x7f0803f2, seven
   * above pause at 0x7f0803eb.
   */
  public static final int icsvg_public_pause_norm = 0x7f0803ee;

  public static final int icsvg_public_pause_norm_bold = 0x7f0803ef;

  public static final int icsvg_public_pause_norm_filled = 0x7f0803f0;

  public static final int icsvg_public_pause_norm_regular = 0x7f0803f1;

  public static final int icsvg_public_pause_regular = 0x7f0803f2;

  public static final int icsvg_public_phone_system = 0x7f0803f3;

  public static final int icsvg_public_phone_system_bold = 0x7f0803f4;

  public static final int icsvg_public_phone_system_filled = 0x7f0803f5;

  public static final int icsvg_public_phone_system_regular = 0x7f0803f6;

  public static final int icsvg_public_pin = 0x7f0803f7;

  public static final int icsvg_public_pin_bold = 0x7f0803f8;

  public static final int icsvg_public_pin_filled = 0x7f0803f9;

  public static final int icsvg_public_pin_regular = 0x7f0803fa;

  public static final int icsvg_public_play = 0x7f0803fb;

  public static final int icsvg_public_play_bold = 0x7f0803fc;

  public static final int icsvg_public_play_filled = 0x7f0803fd;

  public static final int icsvg_public_play_norm = 0x7f0803fe;

  public static final int icsvg_public_play_norm_bold = 0x7f0803ff;

  public static final int icsvg_public_play_norm_filled = 0x7f080400;

  public static final int icsvg_public_play_norm_regular = 0x7f080401;

  public static final int icsvg_public_play_regular = 0x7f080402;

  public static final int icsvg_public_previous = 0x7f080403;

  /**
   * previous uses the same eight-name layout as next, from 0x7f080403 to 0x7f08040a, so each
   * previous id is its next counterpart plus 0x43; for example, previous_regular is 0x7f08040a
   * against next_regular at 0x7f0803c7.
   */
  public static final int icsvg_public_previous12 = 0x7f080404;

  public static final int icsvg_public_previous12_bold = 0x7f080405;

  public static final int icsvg_public_previous12_regular = 0x7f080406;

  public static final int icsvg_public_previous_bold = 0x7f080407;

  public static final int icsvg_public_previous_filled = 0x7f080408;

  public static final int icsvg_public_previous_filled12 = 0x7f080409;

  public static final int icsvg_public_previous_regular = 0x7f08040a;

  /**
   * privacy_agreement has a single id, 0x7f08040b, with no weight variants.
   */
  public static final int icsvg_public_privacy_agreement = 0x7f08040b;

  public static final int icsvg_public_quickstart = 0x7f08040c;

  public static final int icsvg_public_quickstart_bold = 0x7f08040d;

  public static final int icsvg_public_quickstart_filled = 0x7f08040e;

  public static final int icsvg_public_quickstart_regular = 0x7f08040f;

  public static final int icsvg_public_radio = 0x7f080410;

  public static final int icsvg_public_radio_bold = 0x7f080411;

  public static final int icsvg_public_radio_filled = 0x7f080412;

  public static final int icsvg_public_radio_regular = 0x7f080413;

  public static final int icsvg_public_recorder = 0x7f080414;

  public static final int icsvg_public_recorder_bold = 0x7f080415;

  public static final int icsvg_public_recorder_filled = 0x7f080416;

  public static final int icsvg_public_recorder_regular = 0x7f080417;

  public static final int icsvg_public_recording_microphone_filled = 0x7f080418;

  public static final int icsvg_public_refresh = 0x7f080419;

  public static final int icsvg_public_refresh_bold = 0x7f08041a;

  public static final int icsvg_public_refresh_filled = 0x7f08041b;

  public static final int icsvg_public_refresh_regular = 0x7f08041c;

  public static final int icsvg_public_remove = 0x7f08041d;

  public static final int icsvg_public_remove_bold = 0x7f08041e;

  public static final int icsvg_public_remove_doublelayer_filled = 0x7f08041f;

  public static final int icsvg_public_remove_filled = 0x7f080420;

  public static final int icsvg_public_remove_regular = 0x7f080421;

  public static final int icsvg_public_rename = 0x7f080422;

  public static final int icsvg_public_rename_bold = 0x7f080423;

  public static final int icsvg_public_rename_filled = 0x7f080424;

  public static final int icsvg_public_rename_regular = 0x7f080425;

  public static final int icsvg_public_reset = 0x7f080426;

  public static final int icsvg_public_reset_bold = 0x7f080427;

  public static final int icsvg_public_reset_filled = 0x7f080428;

  public static final int icsvg_public_reset_regular = 0x7f080429;

  public static final int icsvg_public_restriction = 0x7f08042a;

  public static final int icsvg_public_restriction_bold = 0x7f08042b;

  public static final int icsvg_public_restriction_filled = 0x7f08042c;

  public static final int icsvg_public_restriction_regular = 0x7f08042d;

  public static final int icsvg_public_return = 0x7f08042e;

  public static final int icsvg_public_return_bold = 0x7f08042f;

  public static final int icsvg_public_return_filled = 0x7f080430;

  public static final int icsvg_public_return_regular = 0x7f080431;

  public static final int icsvg_public_ring_off = 0x7f080432;

  public static final int icsvg_public_ring_off_bold = 0x7f080433;

  public static final int icsvg_public_ring_off_filled = 0x7f080434;

  public static final int icsvg_public_ring_off_regular = 0x7f080435;

  public static final int icsvg_public_rotate = 0x7f080436;

  public static final int icsvg_public_rotate_bold = 0x7f080437;

  public static final int icsvg_public_rotate_filled = 0x7f080438;

  public static final int icsvg_public_rotate_regular = 0x7f080439;

  public static final int icsvg_public_save = 0x7f08043a;

  public static final int icsvg_public_save_bold = 0x7f08043b;

  public static final int icsvg_public_save_filled = 0x7f08043c;

  public static final int icsvg_public_save_regular = 0x7f08043d;

  public static final int icsvg_public_scan = 0x7f08043e;

  public static final int icsvg_public_scan_bold = 0x7f08043f;

  public static final int icsvg_public_scan_filled = 0x7f080440;

  public static final int icsvg_public_scan_regular = 0x7f080441;

  public static final int icsvg_public_screenshot = 0x7f080442;

  public static final int icsvg_public_screenshot_bold = 0x7f080443;

  public static final int icsvg_public_screenshot_filled = 0x7f080444;

  public static final int icsvg_public_screenshot_regular = 0x7f080445;

  public static final int icsvg_public_search = 0x7f080446;

  public static final int icsvg_public_search_bold = 0x7f080447;

  public static final int icsvg_public_search_filled = 0x7f080448;

  public static final int icsvg_public_search_regular = 0x7f080449;

  public static final int icsvg_public_select_all = 0x7f08044a;

  public static final int icsvg_public_select_all_bold = 0x7f08044b;

  public static final int icsvg_public_select_all_filled = 0x7f08044c;

  public static final int icsvg_public_select_all_regular = 0x7f08044d;

  public static final int icsvg_public_sent = 0x7f08044e;

  public static final int icsvg_public_sent_bold = 0x7f08044f;

  public static final int icsvg_public_sent_filled = 0x7f080450;

  public static final int icsvg_public_sent_regular = 0x7f080451;

  public static final int icsvg_public_sent_reply = 0x7f080452;

  public static final int icsvg_public_sent_reply_bold = 0x7f080453;

  public static final int icsvg_public_sent_reply_filled = 0x7f080454;

  public static final int icsvg_public_sent_reply_regular = 0x7f080455;

  public static final int icsvg_public_settings = 0x7f080456;

  public static final int icsvg_public_settings_bold = 0x7f080457;

  public static final int icsvg_public_settings_filled = 0x7f080458;

  public static final int icsvg_public_settings_regular = 0x7f080459;

  public static final int icsvg_public_share = 0x7f08045a;

  public static final int icsvg_public_share_bold = 0x7f08045b;

  public static final int icsvg_public_share_filled = 0x7f08045c;

  public static final int icsvg_public_share_regular = 0x7f08045d;

  public static final int icsvg_public_shortcut_morecard = 0x7f08045e;

  public static final int icsvg_public_shortcut_morecard_bold = 0x7f08045f;

  public static final int icsvg_public_shortcut_morecard_filled = 0x7f080460;

  public static final int icsvg_public_shortcut_morecard_regular = 0x7f080461;

  /**
   * showallfolder is a single id, 0x7f080462, placed after the shortcut_morecard set ('r' < 'w')
   * and before shuffle ('o' < 'u').
   */
  public static final int icsvg_public_showallfolder = 0x7f080462;

  public static final int icsvg_public_shuffle = 0x7f080463;

  public static final int icsvg_public_shuffle_bold = 0x7f080464;

  public static final int icsvg_public_shuffle_filled = 0x7f080465;

  public static final int icsvg_public_shuffle_regular = 0x7f080466;

  public static final int icsvg_public_shut = 0x7f080467;

  public static final int icsvg_public_shut_bold = 0x7f080468;

  public static final int icsvg_public_shut_filled = 0x7f080469;

  public static final int icsvg_public_shut_regular = 0x7f08046a;

  public static final int icsvg_public_sidebar_off = 0x7f08046b;

  public static final int icsvg_public_sidebar_off_bold = 0x7f08046c;

  public static final int icsvg_public_sidebar_off_filled = 0x7f08046d;

  public static final int icsvg_public_sidebar_off_regular = 0x7f08046e;

  public static final int icsvg_public_sidebar_open = 0x7f08046f;

  public static final int icsvg_public_sidebar_open_bold = 0x7f080470;

  public static final int icsvg_public_sidebar_open_filled = 0x7f080471;

  public static final int icsvg_public_sidebar_open_regular = 0x7f080472;

  public static final int icsvg_public_single_cycle = 0x7f080473;

  public static final int icsvg_public_single_cycle_bold = 0x7f080474;

  public static final int icsvg_public_single_cycle_filled = 0x7f080475;

  public static final int icsvg_public_single_cycle_regular = 0x7f080476;

  public static final int icsvg_public_single_next = 0x7f080477;

  public static final int icsvg_public_single_next_bold = 0x7f080478;

  public static final int icsvg_public_single_next_filled = 0x7f080479;

  public static final int icsvg_public_single_next_regular = 0x7f08047a;

  public static final int icsvg_public_single_previous = 0x7f08047b;

  public static final int icsvg_public_single_previous_bold = 0x7f08047c;

  public static final int icsvg_public_single_previous_filled = 0x7f08047d;

  public static final int icsvg_public_single_previous_regular = 0x7f08047e;

  public static final int icsvg_public_sounds = 0x7f08047f;

  public static final int icsvg_public_sounds_bold = 0x7f080480;

  public static final int icsvg_public_sounds_filled = 0x7f080481;

  public static final int icsvg_public_sounds_regular = 0x7f080482;

  public static final int icsvg_public_sqcode = 0x7f080483;

  public static final int icsvg_public_sqcode_bold = 0x7f080484;

  public static final int icsvg_public_sqcode_filled = 0x7f080485;

  public static final int icsvg_public_sqcode_regular = 0x7f080486;

  public static final int icsvg_public_star = 0x7f080487;

  public static final int icsvg_public_star_bold = 0x7f080488;

  public static final int icsvg_public_star_filled = 0x7f080489;

  /**
   * star_half_filled (0x7f08048a) lies between star_filled and star_regular.
   */
  public static final int icsvg_public_star_half_filled = 0x7f08048a;

  public static final int icsvg_public_star_regular = 0x7f08048b;

  public static final int icsvg_public_steps = 0x7f08048c;

  public static final int icsvg_public_steps_bold = 0x7f08048d;

  public static final int icsvg_public_steps_filled = 0x7f08048e;

  public static final int icsvg_public_steps_regular = 0x7f08048f;

  public static final int icsvg_public_storage = 0x7f080490;

  public static final int icsvg_public_storage_bold = 0x7f080491;

  public static final int icsvg_public_storage_filled = 0x7f080492;

  public static final int icsvg_public_storage_regular = 0x7f080493;

  public static final int icsvg_public_stretching_exercise_filled = 0x7f080494;

  public static final int icsvg_public_super_power_saving_filled = 0x7f080495;

  public static final int icsvg_public_superterminal_filled = 0x7f080496;

  public static final int icsvg_public_switch_audio = 0x7f080497;

  public static final int icsvg_public_switch_audio_bold = 0x7f080498;

  public static final int icsvg_public_switch_audio_filled = 0x7f080499;

  public static final int icsvg_public_switch_audio_regular = 0x7f08049a;

  public static final int icsvg_public_system_forward = 0x7f08049b;

  public static final int icsvg_public_system_forward_bold = 0x7f08049c;

  public static final int icsvg_public_system_forward_filled = 0x7f08049d;

  public static final int icsvg_public_system_forward_regular = 0x7f08049e;

  public static final int icsvg_public_tag = 0x7f08049f;

  public static final int icsvg_public_tag_bold = 0x7f0804a0;

  public static final int icsvg_public_tag_filled = 0x7f0804a1;

  public static final int icsvg_public_tag_regular = 0x7f0804a2;

  public static final int icsvg_public_text = 0x7f0804a3;

  public static final int icsvg_public_text_bold = 0x7f0804a4;

  public static final int icsvg_public_text_filled = 0x7f0804a5;

  public static final int icsvg_public_text_regular = 0x7f0804a6;

  public static final int icsvg_public_themes = 0x7f0804a7;

  public static final int icsvg_public_themes_bold = 0x7f0804a8;

  public static final int icsvg_public_themes_filled = 0x7f0804a9;

  public static final int icsvg_public_themes_regular = 0x7f0804aa;

  public static final int icsvg_public_thumbsdown = 0x7f0804ab;

  public static final int icsvg_public_thumbsdown_bold = 0x7f0804ac;

  public static final int icsvg_public_thumbsdown_filled = 0x7f0804ad;

  public static final int icsvg_public_thumbsdown_regular = 0x7f0804ae;

  public static final int icsvg_public_thumbsup = 0x7f0804af;

  public static final int icsvg_public_thumbsup_bold = 0x7f0804b0;

  public static final int icsvg_public_thumbsup_filled = 0x7f0804b1;

  public static final int icsvg_public_thumbsup_regular = 0x7f0804b2;

  public static final int icsvg_public_timercircle_filled = 0x7f0804b3;

  public static final int icsvg_public_tips = 0x7f0804b4;

  public static final int icsvg_public_tips_bold = 0x7f0804b5;

  public static final int icsvg_public_tips_doublelayer_filled = 0x7f0804b6;

  public static final int icsvg_public_tips_filled = 0x7f0804b7;

  public static final int icsvg_public_tips_regular = 0x7f0804b8;

  public static final int icsvg_public_todo = 0x7f0804b9;

  public static final int icsvg_public_todo_bold = 0x7f0804ba;

  public static final int icsvg_public_todo_doublelayer_filled = 0x7f0804bb;

  public static final int icsvg_public_todo_filled = 0x7f0804bc;

  public static final int icsvg_public_todo_regular = 0x7f0804bd;

  /**
   * The 69 toolbar names occupy 0x7f0804be to 0x7f080502 without a skip, mostly as single ids with
   * no weight variants. Where a _filled form exists, as for favorite, select_all, star and volume,
   * it sits directly after its plain name.
   */
  public static final int icsvg_public_toolbar_add = 0x7f0804be;

  public static final int icsvg_public_toolbar_add_norm = 0x7f0804bf;

  public static final int icsvg_public_toolbar_blocked = 0x7f0804c0;

  public static final int icsvg_public_toolbar_calendar = 0x7f0804c1;

  public static final int icsvg_public_toolbar_camera = 0x7f0804c2;

  public static final int icsvg_public_toolbar_cancel = 0x7f0804c3;

  public static final int icsvg_public_toolbar_clean = 0x7f0804c4;

  public static final int icsvg_public_toolbar_cloud_exercise = 0x7f0804c5;

  public static final int icsvg_public_toolbar_comfirm = 0x7f0804c6;

  public static final int icsvg_public_toolbar_comments = 0x7f0804c7;

  public static final int icsvg_public_toolbar_contacts = 0x7f0804c8;

  public static final int icsvg_public_toolbar_copy = 0x7f0804c9;

  public static final int icsvg_public_toolbar_delete = 0x7f0804ca;

  public static final int icsvg_public_toolbar_download = 0x7f0804cb;

  public static final int icsvg_public_toolbar_edit = 0x7f0804cc;

  public static final int icsvg_public_toolbar_favorite = 0x7f0804cd;

  public static final int icsvg_public_toolbar_favorite_filled = 0x7f0804ce;

  public static final int icsvg_public_toolbar_file = 0x7f0804cf;

  public static final int icsvg_public_toolbar_floating_window = 0x7f0804d0;

  public static final int icsvg_public_toolbar_folder_move = 0x7f0804d1;

  public static final int icsvg_public_toolbar_forward = 0x7f0804d2;

  public static final int icsvg_public_toolbar_gift = 0x7f0804d3;

  public static final int icsvg_public_toolbar_health = 0x7f0804d4;

  public static final int icsvg_public_toolbar_health_connect = 0x7f0804d5;

  public static final int icsvg_public_toolbar_help = 0x7f0804d6;

  public static final int icsvg_public_toolbar_intercept = 0x7f0804d7;

  public static final int icsvg_public_toolbar_list = 0x7f0804d8;

  public static final int icsvg_public_toolbar_location = 0x7f0804d9;

  public static final int icsvg_public_toolbar_lock = 0x7f0804da;

  public static final int icsvg_public_toolbar_message = 0x7f0804db;

  public static final int icsvg_public_toolbar_more12 = 0x7f0804dc;

  public static final int icsvg_public_toolbar_move = 0x7f0804dd;

  public static final int icsvg_public_toolbar_music = 0x7f0804de;

  public static final int icsvg_public_toolbar_navigation_drawer_expansion = 0x7f0804df;

  public static final int icsvg_public_toolbar_navigation_drawer_fold = 0x7f0804e0;

  public static final int icsvg_public_toolbar_newfolder = 0x7f0804e1;

  public static final int icsvg_public_toolbar_next = 0x7f0804e2;

  public static final int icsvg_public_toolbar_notification = 0x7f0804e3;

  public static final int icsvg_public_toolbar_official_service = 0x7f0804e4;

  public static final int icsvg_public_toolbar_password = 0x7f0804e5;

  public static final int icsvg_public_toolbar_phonecall = 0x7f0804e6;

  public static final int icsvg_public_toolbar_photos = 0x7f0804e7;

  public static final int icsvg_public_toolbar_previous = 0x7f0804e8;

  public static final int icsvg_public_toolbar_privacy = 0x7f0804e9;

  public static final int icsvg_public_toolbar_recorder = 0x7f0804ea;

  public static final int icsvg_public_toolbar_refresh = 0x7f0804eb;

  public static final int icsvg_public_toolbar_reset = 0x7f0804ec;

  public static final int icsvg_public_toolbar_restriction = 0x7f0804ed;

  public static final int icsvg_public_toolbar_return = 0x7f0804ee;

  public static final int icsvg_public_toolbar_save = 0x7f0804ef;

  public static final int icsvg_public_toolbar_scan = 0x7f0804f0;

  public static final int icsvg_public_toolbar_search = 0x7f0804f1;

  public static final int icsvg_public_toolbar_select_all = 0x7f0804f2;

  public static final int icsvg_public_toolbar_select_all_filled = 0x7f0804f3;

  public static final int icsvg_public_toolbar_sent = 0x7f0804f4;

  public static final int icsvg_public_toolbar_setting = 0x7f0804f5;

  public static final int icsvg_public_toolbar_share = 0x7f0804f6;

  public static final int icsvg_public_toolbar_sort = 0x7f0804f7;

  public static final int icsvg_public_toolbar_sqcode = 0x7f0804f8;

  public static final int icsvg_public_toolbar_star = 0x7f0804f9;

  public static final int icsvg_public_toolbar_star_filled = 0x7f0804fa;

  public static final int icsvg_public_toolbar_system_forward = 0x7f0804fb;

  public static final int icsvg_public_toolbar_time = 0x7f0804fc;

  public static final int icsvg_public_toolbar_tips = 0x7f0804fd;

  public static final int icsvg_public_toolbar_todo = 0x7f0804fe;

  public static final int icsvg_public_toolbar_video = 0x7f0804ff;

  public static final int icsvg_public_toolbar_voice = 0x7f080500;

  public static final int icsvg_public_toolbar_volume = 0x7f080501;

  public static final int icsvg_public_toolbar_volume_filled = 0x7f080502;

  /**
   * icsvg_public_top comes after every toolbar name because 'too' precedes 'top'. Its four ids
   * start at 0x7f080503, and the four untop ids follow the ultra_power_saver entry, starting at
   * 0x7f08050c.
   */
  public static final int icsvg_public_top = 0x7f080503;

  public static final int icsvg_public_top_bold = 0x7f080504;

  public static final int icsvg_public_top_filled = 0x7f080505;

  public static final int icsvg_public_top_regular = 0x7f080506;

  /**
   * translate_c2e and translate_e2c each have a plain and a _filled id, at 0x7f080507 to
   * 0x7f08050a, with c2e first because 'c' precedes 'e'.
   */
  public static final int icsvg_public_translate_c2e = 0x7f080507;

  public static final int icsvg_public_translate_c2e_filled = 0x7f080508;

  public static final int icsvg_public_translate_e2c = 0x7f080509;

  public static final int icsvg_public_translate_e2c_filled = 0x7f08050a;

  public static final int icsvg_public_ultra_power_saver_filled = 0x7f08050b;

  public static final int icsvg_public_untop = 0x7f08050c;

  public static final int icsvg_public_untop_bold = 0x7f08050d;

  public static final int icsvg_public_untop_filled = 0x7f08050e;

  public static final int icsvg_public_untop_regular = 0x7f08050f;

  public static final int icsvg_public_vibration = 0x7f080510;

  public static final int icsvg_public_vibration_bold = 0x7f080511;

  public static final int icsvg_public_vibration_filled = 0x7f080512;

  public static final int icsvg_public_vibration_regular = 0x7f080513;

  public static final int icsvg_public_voice = 0x7f080514;

  public static final int icsvg_public_voice_bold = 0x7f080515;

  public static final int icsvg_public_voice_filled = 0x7f080516;

  public static final int icsvg_public_voice_regular = 0x7f080517;

  public static final int icsvg_public_volume = 0x7f080518;

  public static final int icsvg_public_volume_bold = 0x7f080519;

  /**
   * The four volume_down ids (0x7f08051a to 0x7f08051d) sit between volume_bold and volume_filled
   * because 'd' precedes 'f'. Unlike music_off, which lands after _filled, this inserted stem
   * splits _bold from _filled.
   */
  public static final int icsvg_public_volume_down = 0x7f08051a;

  public static final int icsvg_public_volume_down_bold = 0x7f08051b;

  public static final int icsvg_public_volume_down_filled = 0x7f08051c;

  public static final int icsvg_public_volume_down_regular = 0x7f08051d;

  public static final int icsvg_public_volume_filled = 0x7f08051e;

  public static final int icsvg_public_volume_regular = 0x7f08051f;

  /**
   * Each wifi stem expands to eight ids: plain, _bold and _filled, then four _lock forms, then
   * _regular, because _lock sorts between _filled and _regular. Each plus stem follows its base
   * stem because '_' precedes 'p', so wifi6 is 0x7f080520, wifi6plus 0x7f080528, wifi7 0x7f080530
   * and wifi7plus 0x7f080538, eight apart.
   */
  public static final int icsvg_public_wifi6 = 0x7f080520;

  public static final int icsvg_public_wifi6_bold = 0x7f080521;

  public static final int icsvg_public_wifi6_filled = 0x7f080522;

  public static final int icsvg_public_wifi6_lock = 0x7f080523;

  public static final int icsvg_public_wifi6_lock_bold = 0x7f080524;

  public static final int icsvg_public_wifi6_lock_filled = 0x7f080525;

  public static final int icsvg_public_wifi6_lock_regular = 0x7f080526;

  public static final int icsvg_public_wifi6_regular = 0x7f080527;

  public static final int icsvg_public_wifi6plus = 0x7f080528;

  public static final int icsvg_public_wifi6plus_bold = 0x7f080529;

  public static final int icsvg_public_wifi6plus_filled = 0x7f08052a;

  public static final int icsvg_public_wifi6plus_lock = 0x7f08052b;

  public static final int icsvg_public_wifi6plus_lock_bold = 0x7f08052c;

  public static final int icsvg_public_wifi6plus_lock_filled = 0x7f08052d;

  public static final int icsvg_public_wifi6plus_lock_regular = 0x7f08052e;

  public static final int icsvg_public_wifi6plus_regular = 0x7f08052f;

  public static final int icsvg_public_wifi7 = 0x7f080530;

  public static final int icsvg_public_wifi7_bold = 0x7f080531;

  public static final int icsvg_public_wifi7_filled = 0x7f080532;

  public static final int icsvg_public_wifi7_lock = 0x7f080533;

  public static final int icsvg_public_wifi7_lock_bold = 0x7f080534;

  public static final int icsvg_public_wifi7_lock_filled = 0x7f080535;

  public static final int icsvg_public_wifi7_lock_regular = 0x7f080536;

  public static final int icsvg_public_wifi7_regular = 0x7f080537;

  public static final int icsvg_public_wifi7plus = 0x7f080538;

  public static final int icsvg_public_wifi7plus_bold = 0x7f080539;

  public static final int icsvg_public_wifi7plus_filled = 0x7f08053a;

  public static final int icsvg_public_wifi7plus_lock = 0x7f08053b;

  public static final int icsvg_public_wifi7plus_lock_bold = 0x7f08053c;

  public static final int icsvg_public_wifi7plus_lock_filled = 0x7f08053d;

  public static final int icsvg_public_wifi7plus_lock_regular = 0x7f08053e;

  public static final int icsvg_public_wifi7plus_regular = 0x7f08053f;

  /**
   * wireless_projection starts at 0x7f080540, after all the wifi ids, because 'f' precedes 'r' at
   * the third letter of the stem.
   */
  public static final int icsvg_public_wireless_projection = 0x7f080540;

  public static final int icsvg_public_wireless_projection_bold = 0x7f080541;

  public static final int icsvg_public_wireless_projection_filled = 0x7f080542;

  public static final int icsvg_public_wireless_projection_regular = 0x7f080543;

  /**
   * The wlan names split by their second word: the error, medium, no, none, password and weak sets
   * fall among the plain wlan's own variants. wlan_bold (0x7f080545) and wlan_filled (0x7f08054a)
   * are therefore five apart, and wlan_regular lands at 0x7f08055b. wlan_no and its forms precede
   * wlan_none because '_' sorts before 'n'.
   */
  public static final int icsvg_public_wlan = 0x7f080544;

  public static final int icsvg_public_wlan_bold = 0x7f080545;

  public static final int icsvg_public_wlan_error = 0x7f080546;

  public static final int icsvg_public_wlan_error_bold = 0x7f080547;

  public static final int icsvg_public_wlan_error_filled = 0x7f080548;

  public static final int icsvg_public_wlan_error_regular = 0x7f080549;

  public static final int icsvg_public_wlan_filled = 0x7f08054a;

  public static final int icsvg_public_wlan_medium = 0x7f08054b;

  public static final int icsvg_public_wlan_medium_bold = 0x7f08054c;

  public static final int icsvg_public_wlan_medium_filled = 0x7f08054d;

  public static final int icsvg_public_wlan_medium_regular = 0x7f08054e;

  public static final int icsvg_public_wlan_no = 0x7f08054f;

  public static final int icsvg_public_wlan_no_bold = 0x7f080550;

  public static final int icsvg_public_wlan_no_filled = 0x7f080551;

  public static final int icsvg_public_wlan_no_regular = 0x7f080552;

  public static final int icsvg_public_wlan_none = 0x7f080553;

  public static final int icsvg_public_wlan_none_bold = 0x7f080554;

  public static final int icsvg_public_wlan_none_filled = 0x7f080555;

  public static final int icsvg_public_wlan_none_regular = 0x7f080556;

  public static final int icsvg_public_wlan_password = 0x7f080557;

  public static final int icsvg_public_wlan_password_bold = 0x7f080558;

  public static final int icsvg_public_wlan_password_filled = 0x7f080559;

  public static final int icsvg_public_wlan_password_regular = 0x7f08055a;

  public static final int icsvg_public_wlan_regular = 0x7f08055b;

  public static final int icsvg_public_wlan_weak = 0x7f08055c;

  public static final int icsvg_public_wlan_weak_bold = 0x7f08055d;

  public static final int icsvg_public_wlan_weak_filled = 0x7f08055e;

  /**
   * Last icsvg id, at 0x7f08055f (low part 1375). The magic_card_effect names continue at
   * 0x7f080560 without a skip.
   */
  public static final int icsvg_public_wlan_weak_regular = 0x7f08055f;

  /**
   * magic_card_effect_background has eight ids: four under the bare name and four under _src, each
   * ordered plain, _dark, _simple, _translucent. The _src set is placed before the bare name's
   * _translucent because 's' precedes 't', giving 0x7f080560 to 0x7f080567.
   */
  public static final int magic_card_effect_background = 0x7f080560;

  public static final int magic_card_effect_background_dark = 0x7f080561;

  public static final int magic_card_effect_background_simple = 0x7f080562;

  public static final int magic_card_effect_background_src = 0x7f080563;

  public static final int magic_card_effect_background_src_dark = 0x7f080564;

  public static final int magic_card_effect_background_src_simple = 0x7f080565;

  public static final int magic_card_effect_background_src_translucent = 0x7f080566;

  public static final int magic_card_effect_background_translucent = 0x7f080567;

  /**
   * The eight horizontal divider ids put bolded before divider. _no_padding and _nopadding are
   * separate spellings, each with a _dark twin, and together they fill 0x7f080568 to 0x7f08056f.
   */
  public static final int magic_horizontal_bolded_divider = 0x7f080568;

  public static final int magic_horizontal_bolded_divider_dark = 0x7f080569;

  public static final int magic_horizontal_bolded_divider_no_padding = 0x7f08056a;

  public static final int magic_horizontal_bolded_divider_no_padding_dark = 0x7f08056b;

  public static final int magic_horizontal_divider = 0x7f08056c;

  public static final int magic_horizontal_divider_dark = 0x7f08056d;

  public static final int magic_horizontal_divider_nopadding = 0x7f08056e;

  public static final int magic_horizontal_divider_nopadding_dark = 0x7f08056f;

  /**
   * The six magic_launchercard_public_btn ids run from 0x7f080570 to 0x7f080575 in the order
   * plain, _dark, _disable_drawable, _disable_drawable_dark, _drawable, _drawable_dark.
   */
  public static final int magic_launchercard_public_btn = 0x7f080570;

  public static final int magic_launchercard_public_btn_dark = 0x7f080571;

  public static final int magic_launchercard_public_btn_disable_drawable = 0x7f080572;

  public static final int magic_launchercard_public_btn_disable_drawable_dark = 0x7f080573;

  public static final int magic_launchercard_public_btn_drawable = 0x7f080574;

  public static final int magic_launchercard_public_btn_drawable_dark = 0x7f080575;

  /**
   * magicui_hovered has twelve ids, 0x7f080576 to 0x7f080581: the bare name, then the _borderless,
   * _large and _small sets, each with _dark and _translucent. The bare name's own _dark
   * (0x7f08057a) and _translucent (0x7f080581) therefore end up split apart by those sets.
   */
  public static final int magicui_hovered = 0x7f080576;

  public static final int magicui_hovered_borderless = 0x7f080577;

  public static final int magicui_hovered_borderless_dark = 0x7f080578;

  public static final int magicui_hovered_borderless_translucent = 0x7f080579;

  public static final int magicui_hovered_dark = 0x7f08057a;

  public static final int magicui_hovered_large = 0x7f08057b;

  public static final int magicui_hovered_large_dark = 0x7f08057c;

  public static final int magicui_hovered_large_translucent = 0x7f08057d;

  public static final int magicui_hovered_small = 0x7f08057e;

  public static final int magicui_hovered_small_dark = 0x7f08057f;

  public static final int magicui_hovered_small_translucent = 0x7f080580;

  public static final int magicui_hovered_translucent = 0x7f080581;

  /**
   * notification_action_background is 0x7f080584, three above magicui_hovered_translucent at
   * 0x7f080581, another point where the values step by more than one.
   */
  public static final int notification_action_background = 0x7f080584;

  public static final int notification_bg = 0x7f080585;

  public static final int notification_bg_low = 0x7f080586;

  public static final int notification_bg_low_normal = 0x7f080587;

  public static final int notification_bg_low_pressed = 0x7f080588;

  public static final int notification_bg_normal = 0x7f080589;

  public static final int notification_bg_normal_pressed = 0x7f08058a;

  public static final int notification_icon_background = 0x7f08058b;

  public static final int notification_template_icon_bg = 0x7f08058c;

  public static final int notification_template_icon_low_bg = 0x7f08058d;

  public static final int notification_tile_bg = 0x7f08058e;

  /**
   * notify_panel_notification_icon_bg (0x7f08058f) follows every notification_ name because
   * 'notifi' precedes 'notify'.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f08058f;

  /**
   * placeholder_banner jumps from 0x7f08058f to 0x7f080591. The six placeholder ids are then
   * consecutive through 0x7f080596.
   */
  public static final int placeholder_banner = 0x7f080591;

  public static final int placeholder_card_group_icon = 0x7f080592;

  public static final int placeholder_device = 0x7f080593;

  public static final int placeholder_subject_big = 0x7f080594;

  public static final int placeholder_subject_icon = 0x7f080595;

  public static final int placeholder_subject_small = 0x7f080596;

  /**
   * The three png_ ids are consecutive, 0x7f080597 to 0x7f080599, with moments before more because
   * 'm' precedes 'r' at the third letter.
   */
  public static final int png_moments = 0x7f080597;

  public static final int png_more = 0x7f080598;

  public static final int png_wechat = 0x7f080599;

  public static final int preference_list_divider_material = 0x7f08059a;

  /**
   * red_dot (0x7f08059b) and shortcut_red_dot (0x7f08059e) are different constants three apart;
   * neither value is derived from the other.
   */
  public static final int red_dot = 0x7f08059b;

  public static final int selector_func = 0x7f08059c;

  public static final int selector_subject = 0x7f08059d;

  public static final int shortcut_red_dot = 0x7f08059e;

  /**
   * test_level_drawable is 0x7f0805a0, two above shortcut_red_dot. From here to the end the values
   * are consecutive.
   */
  public static final int test_level_drawable = 0x7f0805a0;

  public static final int tips_logo = 0x7f0805a1;

  public static final int tooltip_frame_dark = 0x7f0805a2;

  /**
   * Highest value in the class: 0x7f0805a3 is 2131230720 + 1443 = 2131232163, still below
   * Integer.MAX_VALUE (2147483647). Every value here is therefore a positive int, and signed
   * comparison orders them the same way as their hex forms.
   */
  public static final int tooltip_frame_light = 0x7f0805a3;

  /**
   * No instance is ever needed because every field is static; making the only constructor private
   * stops code outside the class from calling new R$drawable().
   */
  private R$drawable() {}
}

/*
 * Maps names to fixed int constants in the same style as the drawable table, with values between
 * 2131427329 and 2131427424. That range lies entirely above the highest drawable value,
 * 2131165461, so no number here repeats one there.
 */
package app.resources;

/**
 * Final, with only static constants, so reads need no instance and the values are inlined into
 * callers at compile time.
 */
public final class LayoutRes {
    /**
     * A consecutive run starts here: abc_tooltip, 27 lines later, is 2131427329 + 27 = 2131427356.
     */
    public static final int abc_action_bar_title_item = 2131427329;
    public static final int abc_action_bar_up_container = 2131427330;
    public static final int abc_action_menu_item_layout = 2131427331;
    public static final int abc_action_menu_layout = 2131427332;
    public static final int abc_action_mode_bar = 2131427333;
    public static final int abc_action_mode_close_item_material = 2131427334;
    public static final int abc_activity_chooser_view = 2131427335;
    public static final int abc_activity_chooser_view_list_item = 2131427336;
    public static final int abc_alert_dialog_button_bar_material = 2131427337;
    public static final int abc_alert_dialog_material = 2131427338;
    public static final int abc_alert_dialog_title_material = 2131427339;
    public static final int abc_cascading_menu_item_layout = 2131427340;
    public static final int abc_dialog_title_material = 2131427341;
    public static final int abc_expanded_menu_layout = 2131427342;
    public static final int abc_list_menu_item_checkbox = 2131427343;
    public static final int abc_list_menu_item_icon = 2131427344;
    public static final int abc_list_menu_item_layout = 2131427345;
    public static final int abc_list_menu_item_radio = 2131427346;
    public static final int abc_popup_menu_header_item_layout = 2131427347;
    public static final int abc_popup_menu_item_layout = 2131427348;
    public static final int abc_screen_content_include = 2131427349;
    public static final int abc_screen_simple = 2131427350;
    public static final int abc_screen_simple_overlay_action_mode = 2131427351;
    public static final int abc_screen_toolbar = 2131427352;
    public static final int abc_search_dropdown_item_icons_2line = 2131427353;
    public static final int abc_search_view = 2131427354;
    public static final int abc_select_dialog_material = 2131427355;
    public static final int abc_tooltip = 2131427356;
    /**
     * The values jump from 2131427356 to 2131427363 here, skipping six, and the next field jumps
     * again by 49 to 2131427412.
     */
    public static final int custom_dialog = 2131427363;
    public static final int notification_action = 2131427412;
    public static final int notification_action_tombstone = 2131427413;
    public static final int notification_template_custom_big = 2131427414;
    public static final int notification_template_icon_group = 2131427415;
    public static final int notification_template_part_chronometer = 2131427416;
    public static final int notification_template_part_time = 2131427417;
    /**
     * One value, 2131427418, is skipped before this entry, and two more, 2131427422 and
     * 2131427423, are skipped before support_simple_spinner_dropdown_item.
     */
    public static final int select_dialog_item_material = 2131427419;
    public static final int select_dialog_multichoice_material = 2131427420;
    public static final int select_dialog_singlechoice_material = 2131427421;
    public static final int support_simple_spinner_dropdown_item = 2131427424;
}

package androidx.fragment;

public final class R {
    private R() {
    }

    public static final class animator {
        private animator() {
        }

        public static int fragment_open_enter = 0x7f020004;
        public static int fragment_open_exit = 0x7f020005;
        public static int fragment_close_enter = 0x7f020000;
        public static int fragment_close_exit = 0x7f020001;
        public static int fragment_fade_enter = 0x7f020002;
        public static int fragment_fade_exit = 0x7f020003;
    }

    public static final class attr {
        private attr() {
        }

        public static int alpha = 0x7f030030;

        public static int fontProviderAuthority = 0x7f030099;
        public static int fontProviderCerts = 0x7f03009a;
        public static int fontProviderFetchStrategy = 0x7f03009b;
        public static int fontProviderFetchTimeout = 0x7f03009c;
        public static int fontProviderPackage = 0x7f03009d;
        public static int fontProviderQuery = 0x7f03009e;

        public static int font = 0x7f030097;
        public static int fontStyle = 0x7f0300a0;
        public static int fontVariationSettings = 0x7f0300a1;
        public static int fontWeight = 0x7f0300a2;
        public static int ttcIndex = 0x7f03016f;
    }

    public static final class styleable {
        private styleable() {
        }

        public static int[] GradientColor = {
                0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2,
                0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
                0x01010510, 0x01010511, 0x01010512, 0x01010513,
        };

        public static int GradientColor_android_startColor = 0;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_type = 2;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;

        public static int[] GradientColorItem = {
                0x010101a5, 0x01010514,
        };

        public static int GradientColorItem_android_color = 0;
        public static int GradientColorItem_android_offset = 1;

        public static int[] ColorStateListItem = {
                0x010101a5, 0x0101031f, 0x01010647, 0x7f030030, 0x7f0300bf,
        };
        public static int ColorStateListItem_android_color = 0;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_lStar = 2;
        public static int ColorStateListItem_alpha = 3;
        public static int ColorStateListItem_lStar = 4;

        public static int[] Fragment = {
                0x01010003, 0x010100d0, 0x010100d1,
        };
        public static int Fragment_android_name = 0;
        public static int Fragment_android_id = 1;
        public static int Fragment_android_tag = 2;

        public static int[] FragmentContainerView = {
                0x01010003, 0x010100d1,
        };
        public static int FragmentContainerView_android_name = 0;
        public static int FragmentContainerView_android_tag = 1;

        public static int[] FontFamily = {
                0x7f030099, 0x7f03009a, 0x7f03009b,
                0x7f03009c, 0x7f03009d, 0x7f03009e,
                0x7f03009f,
        };
        public static int FontFamily_fontProviderAuthority = 0;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int FontFamily_fontProviderSystemFontFamily = 6;

        public static int[] FontFamilyFont = {
                0x01010532, 0x01010533, 0x0101053f, 0x0101056f,
                0x01010570, 0x7f030097, 0x7f0300a0, 0x7f0300a1,
                0x7f0300a2, 0x7f03016f,
        };
        public static int FontFamilyFont_android_font = 0;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int notification_bg = 0x7f0700dd;
        public static int notification_bg_low = 0x7f0700de;
        public static int notification_bg_low_normal = 0x7f0700df;
        public static int notification_bg_low_pressed = 0x7f0700e0;
        public static int notification_bg_normal = 0x7f0700e1;
        public static int notification_bg_normal_pressed = 0x7f0700e2;
        public static int notification_template_icon_bg = 0x7f0700e5;
        public static int notification_template_icon_low_bg = 0x7f0700e6;
        public static int notification_tile_bg = 0x7f0700e7;
        public static int notify_panel_notification_icon_bg = 0x7f0700e8;


        public static int notification_action_background = 0x7f0700dc;

        public static int notification_icon_background = 0x7f0700e3;

    }

    public static final class id {
        public static int forever = 0x7f0800c8;
        public static int line3 = 0x7f0800f9;
        public static int normal = 0x7f08011a;

        public static int italic = 0x7f0800e6;

        public static int tag_accessibility_heading = 0x7f08017b;

        public static int tag_accessibility_pane_title = 0x7f08017c;

        public static int tag_screen_reader_focusable = 0x7f080180;

        public static int tag_transition_group = 0x7f080182;

        public static int tag_unhandled_key_event_manager = 0x7f080183;

        public static int tag_unhandled_key_listeners = 0x7f080184;

        public static int tag_accessibility_clickable_spans = 0x7f08017a;
        public static int tag_accessibility_actions = 0x7f080179;

        private id() {


        }


        public static int view_tree_lifecycle_owner = 0x7f0801b9;

        public static int view_tree_view_model_store_owner = 0x7f0801bc;

        public static int view_tree_saved_state_registry_owner = 0x7f0801bb;

        public static int special_effects_controller_view_tag = 0x7f080163;

        public static int fragment_container_view_tag = 0x7f0800ca;

        public static int visible_removing_fragment_view_tag = 0x7f0801be;

        public static int accessibility_custom_action_0 = 0x7f080008;

        public static int accessibility_custom_action_1 = 0x7f080009;

        public static int accessibility_custom_action_10 = 0x7f08000a;

        public static int accessibility_custom_action_11 = 0x7f08000b;

        public static int accessibility_custom_action_12 = 0x7f08000c;

        public static int accessibility_custom_action_13 = 0x7f08000d;

        public static int accessibility_custom_action_14 = 0x7f08000e;

        public static int accessibility_custom_action_15 = 0x7f08000f;

        public static int accessibility_custom_action_16 = 0x7f080010;

        public static int accessibility_custom_action_17 = 0x7f080011;

        public static int accessibility_custom_action_18 = 0x7f080012;

        public static int accessibility_custom_action_19 = 0x7f080013;

        public static int accessibility_custom_action_2 = 0x7f080014;

        public static int accessibility_custom_action_20 = 0x7f080015;

        public static int accessibility_custom_action_21 = 0x7f080016;

        public static int accessibility_custom_action_22 = 0x7f080017;


        public static int accessibility_custom_action_23 = 0x7f080018;

        public static int accessibility_custom_action_24 = 0x7f080019;

        public static int accessibility_custom_action_25 = 0x7f08001a;

        public static int accessibility_custom_action_26 = 0x7f08001b;

        public static int accessibility_custom_action_27 = 0x7f08001c;

        public static int accessibility_custom_action_28 = 0x7f08001d;

        public static int accessibility_custom_action_29 = 0x7f08001e;

        public static int accessibility_custom_action_3 = 0x7f08001f;

        public static int accessibility_custom_action_30 = 0x7f080020;

        public static int accessibility_custom_action_31 = 0x7f080021;

        public static int accessibility_custom_action_4 = 0x7f080022;

        public static int accessibility_custom_action_5 = 0x7f080023;

        public static int accessibility_custom_action_6 = 0x7f080024;

        public static int accessibility_custom_action_7 = 0x7f080025;

        public static int accessibility_custom_action_8 = 0x7f080026;

        public static int accessibility_custom_action_9 = 0x7f080027;
        public static int accessibility_action_clickable_span = 0x7f080007;

        public static int action_container = 0x7f08002f;

        public static int action_divider = 0x7f080031;

        public static int action_image = 0x7f080032;

        public static int action_text = 0x7f080038;

        public static int actions = 0x7f080039;

        public static int async = 0x7f080048;

        public static int blocking = 0x7f08004e;

        public static int chronometer = 0x7f08006e;

        public static int dialog_button = 0x7f0800af;

        public static int icon = 0x7f0800d7;

        public static int icon_group = 0x7f0800d8;

        public static int info = 0x7f0800e5;

        public static int line1 = 0x7f0800f8;

        public static int notification_background = 0x7f08011b;

        public static int notification_main_column = 0x7f08011c;

        public static int notification_main_column_container = 0x7f08011d;

        public static int right_icon = 0x7f080139;

        public static int right_side = 0x7f08013a;

        public static int text = 0x7f080186;

        public static int text2 = 0x7f080187;

        public static int time = 0x7f08018e;

        public static int title = 0x7f080190;


    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 0x7f090004;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 0x7f0b0024;

        public static int notification_action = 0x7f0b0058;

        public static int notification_action_tombstone = 0x7f0b0059;

        public static int notification_template_custom_big = 0x7f0b005a;

        public static int notification_template_icon_group = 0x7f0b005b;

        public static int notification_template_part_chronometer = 0x7f0b005c;

        public static int notification_template_part_time = 0x7f0b005d;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 0x7f0f0187;

        private string() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 0x7f05005f;
        public static int notification_icon_bg_color = 0x7f050060;

        public static int ripple_material_light = 0x7f05006a;
        public static int secondary_text_default_material_light = 0x7f05006c;

        private color() {
        }
    }

    public static final class anim {
        private anim() {
        }

        public static int fragment_fast_out_extra_slow_in = 0x7f010026;
    }

    public static final class dimen {

        public static int notification_action_icon_size = 0x7f06006e;

        public static int notification_action_text_size = 0x7f06006f;

        public static int notification_big_circle_margin = 0x7f060070;

        public static int notification_content_margin_start = 0x7f060071;

        public static int notification_large_icon_height = 0x7f060072;

        public static int notification_large_icon_width = 0x7f060073;

        public static int notification_main_column_padding_top = 0x7f060074;

        public static int notification_media_narrow_margin = 0x7f060075;

        public static int notification_right_icon_size = 0x7f060076;

        public static int notification_right_side_padding_top = 0x7f060077;

        public static int notification_small_icon_background_padding = 0x7f060078;

        public static int notification_small_icon_size_as_large = 0x7f060079;

        public static int notification_subtext_size = 0x7f06007a;

        public static int notification_top_pad = 0x7f06007b;

        public static int notification_top_pad_large_text = 0x7f06007c;

        public static int compat_button_inset_horizontal_material = 0x7f060052;

        public static int compat_button_inset_vertical_material = 0x7f060053;

        public static int compat_button_padding_horizontal_material = 0x7f060054;

        public static int compat_button_padding_vertical_material = 0x7f060055;

        public static int compat_control_corner_material = 0x7f060056;

        public static int compat_notification_large_icon_max_height = 0x7f060057;

        public static int compat_notification_large_icon_max_width = 0x7f060058;
        private dimen() {

        }
    }

    public static final class style {

        private style() {
        }

        public static int Widget_Compat_NotificationActionContainer = 0x7f100176;

        public static int Widget_Compat_NotificationActionText = 0x7f100177;

        public static int TextAppearance_Compat_Notification_Line2 = 0x7f100102;

        public static int TextAppearance_Compat_Notification_Time = 0x7f100103;

        public static int TextAppearance_Compat_Notification_Title = 0x7f100104;

        public static int TextAppearance_Compat_Notification_Info = 0x7f100101;

        public static int TextAppearance_Compat_Notification = 0x7f100100;

    }

}

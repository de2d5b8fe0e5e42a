/*
 * Maps style names to integer values through public static int fields that other code reads by
 * class name; nothing is computed and no method exists. Names starting with an uppercase letter
 * come first and lowercase ones after, each run in ASCII order, and the values rise in that same
 * order. Because the fields are plain statics, their values stay as set at initialization unless
 * some code reassigns them.
 */
package app.im;

/**
 * Abstract only to block instantiation, since it declares no abstract members. No field is final,
 * so none is a compile-time constant. Readers fetch each value at run time, no value can appear as
 * a case label or annotation argument, and a write from anywhere changes it for all readers.
 */
public abstract class StyleRes {
        /**
         * Values start at 2132017153 and grow with the name order. ActivityFullScreen to
         * ActivityThemeMain are four consecutive numbers, while the next field, AlertDialogStyle,
         * skips to 2132017159, so do not compute a value from a neighbour.
         */
        public static int ActivityFullScreen = 2132017153;
        public static int ActivityTheme = 2132017154;
        public static int ActivityThemeDark = 2132017155;
        public static int ActivityThemeMain = 2132017156;
        public static int AlertDialogStyle = 2132017159;
        public static int AlertDialogStyleWhite = 2132017160;
        public static int AnimBottom = 2132017161;
        public static int AnimationActivity = 2132017171;
        public static int Animations = 2132017172;
        public static int AppText = 2132017174;
        /**
         * These two underscore-joined names sit on consecutive values, 2132017176 and 2132017177.
         */
        public static int AppTheme_AppBarOverlay = 2132017176;
        public static int AppTheme_PopupOverlay = 2132017177;
        /**
         * The numbers jump here from 2132017177 to 2132017463, even though the names are adjacent
         * in sort order.
         */
        public static int ButtonBar = 2132017463;
        public static int ButtonBarButton = 2132017464;
        public static int CallActivityTheme = 2132017470;
        public static int CameraTheme = 2132017471;
        public static int CaptchaPopupAnimation = 2132017472;
        public static int CaptchaPopupDialog = 2132017473;
        public static int CommonDialog = 2132017477;
        public static int CustomCheckboxTheme = 2132017478;
        public static int DialogBtnText = 2132017479;
        public static int DialogContentText = 2132017480;
        public static int DialogLayout = 2132017481;
        public static int DialogTitleText = 2132017482;
        /**
         * Another wide step, from DialogTitleText at 2132017482 to 2132017516.
         */
        public static int FragmentThemeDark = 2132017516;
        public static int LauncherTheme = 2132017518;
        /**
         * LauncherTheme and LauncherThemeNoBackground are consecutive because a name sorts
         * directly before any longer name it prefixes.
         */
        public static int LauncherThemeNoBackground = 2132017519;
        public static int LibreOfficeTheme = 2132017520;
        public static int LibreOfficeTheme_Base = 2132017521;
        public static int LibreOfficeTheme_NavigationView = 2132017522;
        public static int LibreOfficeTheme_Toolbar = 2132017523;
        public static int List = 2132017524;
        public static int ListItemText = 2132017525;
        public static int NewDocumentTextView = 2132017546;
        public static int PassCodeTitle = 2132017555;
        public static int RecordThemeStyle = 2132017601;
        public static int ResultButton = 2132017602;
        public static int SecTheme = 2132017622;
        public static int ShareButton = 2132017685;
        /**
         * SplashTheme to SwipeBackLayout is a step of one, then TitleStyleCenter jumps to
         * 2132018081.
         */
        public static int SplashTheme = 2132017734;
        public static int SwipeBackLayout = 2132017735;
        public static int TitleStyleCenter = 2132018081;
        public static int TitleStyleRight = 2132018082;
        public static int Translucent = 2132018083;
        public static int Translucent_NoTitle = 2132018084;
        public static int Transparent = 2132018085;
        /**
         * UnStableInCallScreenTheme sorts ahead of UnsecTheme because in ASCII an uppercase S
         * comes before a lowercase s. Their values, 2132018086 and 2132018087, follow that order.
         */
        public static int UnStableInCallScreenTheme = 2132018086;
        public static int UnsecTheme = 2132018087;
        /**
         * This is the first name with a lowercase initial, and the values leap from 2132018087 to
         * 2132018465, so every lowercase name lies above every uppercase one.
         */
        public static int ak_dialog_btn = 2132018465;
        public static int anim_popup_dir = 2132018466;
        public static int authsdk_activity_dialog = 2132018467;
        public static int back_btn_img_bc_style = 2132018472;
        public static int back_btn_img_style = 2132018473;
        public static int back_btn_style = 2132018474;
        public static int back_gray = 2132018475;
        public static int baseTextAppearance = 2132018476;
        public static int base_tab_style = 2132018477;
        public static int bg_circle_green = 2132018478;
        public static int bg_item_setting_style_ll = 2132018479;
        public static int bg_ll_user_info_style = 2132018480;
        public static int bg_radius_12 = 2132018481;
        /**
         * bg_radius_12 and bg_radius_12_grey are consecutive by the same prefix rule.
         */
        public static int bg_radius_12_grey = 2132018482;
        public static int bg_setting_single_card_ll_style = 2132018483;
        public static int bg_theme_radius_8 = 2132018484;
        public static int bg_validation_messages = 2132018485;
        public static int bolaa_dialog = 2132018486;
        public static int bonchat_button_strip_style = 2132018487;
        public static int btn_dialog_option_item = 2132018488;
        public static int btn_dialog_option_title = 2132018489;
        public static int btn_info_edit_style = 2132018490;
        public static int btn_positive_style = 2132018491;
        public static int btnnum_white = 2132018492;
        public static int button_cancellation_style = 2132018493;
        public static int button_strip_style = 2132018494;
        public static int ca_edit_style = 2132018495;
        public static int ca_info_text_style = 2132018496;
        public static int ca_repeat_pin_text_style = 2132018497;
        public static int chat_avatar_style = 2132018498;
        public static int chat_tool_btn_style = 2132018499;
        public static int chat_tool_btn_style_bonchat = 2132018500;
        public static int chooseServerMarginStyle = 2132018501;
        public static int clickable_left_txt_right_arrow = 2132018502;
        public static int edit_cursor_style = 2132018504;
        public static int fakeLoginBtnStyle = 2132018505;
        public static int focus_textview = 2132018506;
        public static int fortuneTextStyle = 2132018507;
        /**
         * The value steps from 2132018507 to 2132018509 between these adjacent names.
         */
        public static int harfTransparent = 2132018509;
        public static int head_bom_style = 2132018510;
        public static int image_sv_dark_theme = 2132018511;
        public static int item_user_info_ll_layout_style = 2132018512;
        public static int item_user_info_tv_left_style = 2132018513;
        public static int item_user_info_tv_right_style = 2132018514;
        public static int left_txt_right_arrow = 2132018515;
        public static int loginBtnStyle = 2132018516;
        public static int main_bottom_tab_style = 2132018517;
        public static int main_tab_bottom = 2132018518;
        /**
         * mimoIconStyle has camel case inside a lowercase-initial name, but it still sorts by raw
         * character codes, so it falls between main_tab_bottom and msg_layout_style.
         */
        public static int mimoIconStyle = 2132018519;
        public static int msg_layout_style = 2132018520;
        public static int multi_select_op_text_style = 2132018521;
        public static int new_group_item_style = 2132018522;
        public static int new_msg_layout_style = 2132018523;
        public static int new_setting_item_style = 2132018524;
        /**
         * new_setting_item_style and new_setting_item_style1 take 2132018524 and 2132018525, with
         * the suffixed name sorting right after its prefix.
         */
        public static int new_setting_item_style1 = 2132018525;
        public static int notice_type_select = 2132018526;
        public static int pay_popwindow_anim_style = 2132018527;
        public static int penSettingHintTextStyle = 2132018528;
        public static int penTypeIndicatorStyle = 2132018529;
        public static int penTypeLayoutStyle = 2132018530;
        public static int penTypeTextStyle = 2132018531;
        public static int pointsTextStyle = 2132018532;
        public static int popwindow_anim_style = 2132018533;
        public static int popwindow_button_style = 2132018534;
        public static int profile_tv_1 = 2132018535;
        public static int progress = 2132018536;
        public static int recv_bubble_style = 2132018537;
        public static int recv_nick_style = 2132018538;
        public static int refreshStyle = 2132018539;
        public static int review_index_layout_style = 2132018540;
        public static int right_corner_delete = 2132018541;
        public static int right_corner_search_icon = 2132018542;
        public static int scanMask = 2132018543;
        public static int search_specified_content_style = 2132018544;
        public static int search_style_common = 2132018545;
        public static int search_style_white = 2132018546;
        public static int send_bubble_style = 2132018547;
        /**
         * From setting_card_style through settings_item_style_right_arrow, twelve fields take the
         * unbroken run 2132018548 to 2132018559.
         */
        public static int setting_card_style = 2132018548;
        public static int setting_clickable_item = 2132018549;
        public static int setting_clickable_left_txt_right_arrow = 2132018550;
        public static int setting_item_bottom_style = 2132018551;
        public static int setting_item_bottom_style_right_arrow = 2132018552;
        public static int setting_item_single_style_right_arrow = 2132018553;
        public static int setting_item_style_sign = 2132018554;
        public static int setting_item_top_style = 2132018555;
        public static int setting_item_top_style_right_arrow = 2132018556;
        public static int setting_single_item_style = 2132018557;
        public static int setting_single_item_style_right_arrow = 2132018558;
        public static int settings_item_style_right_arrow = 2132018559;
        /**
         * The run breaks here: 2132018559, then 2132018561.
         */
        public static int title_bar_txt_style = 2132018561;
        public static int title_button = 2132018562;
        public static int title_search_style = 2132018563;
        public static int tv_popup_window_chat_image_preview_style = 2132018567;
        /**
         * The values skip again, from 2132018567 to 2132018574, between these neighbours.
         */
        public static int userInfoMiMoSendImgStyle = 2132018574;
        public static int user_info_item_style = 2132018575;
        public static int user_info_mode_hint_base_style = 2132018576;
        public static int user_info_mode_hint_top_style = 2132018577;
        public static int wealedger_edittext = 2132018578;
        /**
         * The five workflow_* fields close the table with the consecutive values 2132018579 to
         * 2132018583, the largest here.
         */
        public static int workflow_layout_style = 2132018579;
        public static int workflow_left_txt_base_margin_style = 2132018580;
        public static int workflow_left_txt_base_style = 2132018581;
        public static int workflow_left_txt_style = 2132018582;
        public static int workflow_right_select_txt_style = 2132018583;
}

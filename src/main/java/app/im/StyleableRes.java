/*
 * Pairs integer arrays with index fields. Each array holds the values for one named group, and
 * each int field whose name starts with that group's name plus an underscore gives a position
 * inside that array. An index is only meaningful against its own array, so the two must change
 * together. The index fields come first and the arrays last; nothing here runs beyond field
 * initialization.
 */
package app.im;

/**
 * Cannot be instantiated, being abstract. All fields, arrays included, are non-final statics, so a
 * reassignment or element write by any code is seen by every reader.
 */
public abstract class StyleableRes {
        /**
         * Indexes restart at 0 for each group and rise by one in name order. For example,
         * AutoNewLineLayout_horizontalSpace is 0 and AutoNewLineLayout_vertivalSpace is 1,
         * matching the two entries of AutoNewLineLayout.
         */
        public static int AutoNewLineLayout_horizontalSpace = 0;
        public static int AutoNewLineLayout_vertivalSpace = 1;
        public static int CustomTextView_customHint = 0;
        public static int CustomTextView_text = 1;
        /**
         * FloatingActionButton has 23 indexes, 0 to 22, and its array holds exactly 23 values, so
         * FloatingActionButton_useCompatPadding = 22 selects the last entry, 2130970339.
         */
        public static int FloatingActionButton_android_enabled = 0;
        public static int FloatingActionButton_backgroundTint = 1;
        public static int FloatingActionButton_backgroundTintMode = 2;
        /**
         * This index is 3 and points at 2130968866. PasswordView_borderWidth is 1 and points at
         * the same value in PasswordView, so one value can sit at different positions in different
         * arrays.
         */
        public static int FloatingActionButton_borderWidth = 3;
        public static int FloatingActionButton_colors = 4;
        public static int FloatingActionButton_drawable = 5;
        public static int FloatingActionButton_elevation = 6;
        public static int FloatingActionButton_ensureMinTouchTargetSize = 7;
        public static int FloatingActionButton_fabCustomSize = 8;
        public static int FloatingActionButton_fabSize = 9;
        public static int FloatingActionButton_hideMotionSpec = 10;
        public static int FloatingActionButton_hoveredFocusedTranslationZ = 11;
        public static int FloatingActionButton_maxImageSize = 12;
        public static int FloatingActionButton_pressedTranslationZ = 13;
        public static int FloatingActionButton_rippleColor = 14;
        public static int FloatingActionButton_shadowColor = 15;
        public static int FloatingActionButton_shadowDx = 16;
        public static int FloatingActionButton_shadowDy = 17;
        public static int FloatingActionButton_shadowRadius = 18;
        public static int FloatingActionButton_shapeAppearance = 19;
        public static int FloatingActionButton_shapeAppearanceOverlay = 20;
        public static int FloatingActionButton_showMotionSpec = 21;
        public static int FloatingActionButton_useCompatPadding = 22;
        public static int OptionalEditText_et_hint = 0;
        public static int OptionalEditText_tv_optional = 1;
        /**
         * PasswordView indexes 0 to 8 match the nine values of its array, ending with
         * PasswordView_passwordPadding at 2130969829.
         */
        public static int PasswordView_borderColor = 0;
        public static int PasswordView_borderWidth = 1;
        public static int PasswordView_cipherEnable = 2;
        public static int PasswordView_cursorColor = 3;
        public static int PasswordView_cursorFlashTime = 4;
        public static int PasswordView_isCursorEnable = 5;
        public static int PasswordView_passWordMode = 6;
        public static int PasswordView_passwordLength = 7;
        public static int PasswordView_passwordPadding = 8;
        /**
         * PatternLockTheme has a single index, 0, and a one-element array.
         */
        public static int PatternLockTheme_patternViewStyle = 0;
        /**
         * PatternView runs from 0 to 14 over fifteen values, so PatternView_successColor = 14
         * reads 2130970101.
         */
        public static int PatternView_arrowUpDrawable = 0;
        public static int PatternView_aspect = 1;
        public static int PatternView_circleColor = 2;
        public static int PatternView_circleDrawable = 3;
        public static int PatternView_circleDrawableDefault = 4;
        public static int PatternView_circleSize = 5;
        public static int PatternView_dotColor = 6;
        public static int PatternView_dotDrawableDefault = 7;
        public static int PatternView_dotDrawableTouched = 8;
        public static int PatternView_errorColor = 9;
        public static int PatternView_gridColumns = 10;
        public static int PatternView_gridRows = 11;
        public static int PatternView_pathColor = 12;
        public static int PatternView_regularColor = 13;
        public static int PatternView_successColor = 14;
        /**
         * Six indexes, 0 to 5, over six values; RecordingAudioAnimView_minLineHeight = 5 reads
         * 2130969719.
         */
        public static int RecordingAudioAnimView_audioLineColor = 0;
        public static int RecordingAudioAnimView_audioLineWidth = 1;
        public static int RecordingAudioAnimView_level = 2;
        public static int RecordingAudioAnimView_lineInterval = 3;
        public static int RecordingAudioAnimView_maxLineHeight = 4;
        public static int RecordingAudioAnimView_minLineHeight = 5;
        public static int RippleBackgroundView_ripple_amount = 0;
        public static int RippleBackgroundView_ripple_color = 1;
        public static int RippleBackgroundView_ripple_duration = 2;
        public static int RippleBackgroundView_ripple_radius = 3;
        public static int RippleBackgroundView_ripple_scale = 4;
        public static int RippleBackgroundView_ripple_type = 5;
        public static int RippleBackgroundView_ripple_width = 6;
        public static int RoundImageView_content_alpha = 0;
        public static int RoundImageView_cornerType = 1;
        public static int RoundImageView_round_border_color = 2;
        public static int RoundImageView_round_border_exist = 3;
        public static int RoundImageView_round_border_width = 4;
        public static int RoundImageView_round_radius = 5;
        public static int SetTextSizeView_circleColors = 0;
        public static int SetTextSizeView_circleRadius = 1;
        public static int SetTextSizeView_lineColor = 2;
        public static int SetTextSizeView_lineWidth = 3;
        public static int SetTextSizeView_totalCount = 4;
        public static int SideBar_choose_color = 0;
        public static int SideBar_normal_color = 1;
        public static int SideBar_text_size = 2;
        /**
         * SlidingMenu's fourteen indexes, 0 to 13, line up with fourteen values;
         * SlidingMenu_viewBehind = 13 gives 2130970350.
         */
        public static int SlidingMenu_behindOffset = 0;
        public static int SlidingMenu_behindScrollScale = 1;
        public static int SlidingMenu_behindWidth = 2;
        public static int SlidingMenu_fadeDegree = 3;
        public static int SlidingMenu_fadeEnabled = 4;
        public static int SlidingMenu_mode = 5;
        public static int SlidingMenu_selectorDrawable = 6;
        public static int SlidingMenu_selectorEnabled = 7;
        public static int SlidingMenu_shadowDrawable = 8;
        public static int SlidingMenu_shadowWidth = 9;
        public static int SlidingMenu_touchModeAbove = 10;
        public static int SlidingMenu_touchModeBehind = 11;
        public static int SlidingMenu_viewAbove = 12;
        public static int SlidingMenu_viewBehind = 13;
        /**
         * SwipeBackLayout uses 0 to 4 over five values, the last index group before the arrays.
         */
        public static int SwipeBackLayout_edge_flag = 0;
        public static int SwipeBackLayout_edge_size = 1;
        public static int SwipeBackLayout_shadow_bottom = 2;
        public static int SwipeBackLayout_shadow_left = 3;
        public static int SwipeBackLayout_shadow_right = 4;
        /**
         * The array declarations follow the index fields in the same group order, and the elements
         * of each array rise in value. Keep that order, and renumber the matching index fields if
         * an entry is added or removed.
         */
        public static int[] AutoNewLineLayout = new int[]{2130969402, 2130970348};
        public static int[] CustomTextView = new int[]{2130969159, 2130970151};
        /**
         * The first entry, 16842766, is much smaller than the rest and holds position 0, matching
         * FloatingActionButton_android_enabled; the ascending order is what puts it first.
         */
        public static int[] FloatingActionButton = new int[]{16842766, 2130968683, 2130968684, 2130968866, 2130969078, 2130969210, 2130969235, 2130969259, 2130969301, 2130969302, 2130969386, 2130969403, 2130969699, 2130969877, 2130969932, 2130969985, 2130969987, 2130969988, 2130969989, 2130969994, 2130970002, 2130970015, 2130970339};
        public static int[] OptionalEditText = new int[]{2130969273, 2130970304};
        public static int[] PasswordView = new int[]{2130968863, 2130968866, 2130968975, 2130969150, 2130969152, 2130969434, 2130969827, 2130969828, 2130969829};
        public static int[] PatternLockTheme = new int[]{2130969838};
        public static int[] PatternView = new int[]{2130968655, 2130968657, 2130968976, 2130968979, 2130968980, 2130968982, 2130969203, 2130969204, 2130969205, 2130969264, 2130969374, 2130969375, 2130969835, 2130969923, 2130970101};
        public static int[] RecordingAudioAnimView = new int[]{2130968660, 2130968661, 2130969587, 2130969594, 2130969701, 2130969719};
        public static int[] RippleBackgroundView = new int[]{2130969933, 2130969934, 2130969935, 2130969936, 2130969937, 2130969938, 2130969939};
        /**
         * Six values; RoundImageView_round_radius = 5 reads the last one, 2130969946.
         */
        public static int[] RoundImageView = new int[]{2130969104, 2130969121, 2130969943, 2130969944, 2130969945, 2130969946};
        public static int[] SetTextSizeView = new int[]{2130968977, 2130968981, 2130969592, 2130969596, 2130970275};
        public static int[] SideBar = new int[]{2130968974, 2130969796, 2130970215};
        public static int[] SlidingMenu = new int[]{2130968721, 2130968722, 2130968723, 2130969303, 2130969304, 2130969733, 2130969980, 2130969981, 2130969986, 2130969990, 2130970278, 2130970279, 2130970349, 2130970350};
        /**
         * SwipeBackLayout_shadow_right = 4 reads 2130969993, the last element.
         */
        public static int[] SwipeBackLayout = new int[]{2130969229, 2130969230, 2130969991, 2130969992, 2130969993};
}

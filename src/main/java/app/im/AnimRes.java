/*
 * Holds a flat table of named integer values, one public static int per animation name, which
 * other code reads through the class name. No logic runs here; the class only supplies numbers
 * once it is initialized. Names appear in ASCII order, and their values rise in that same order,
 * though the numbers skip in places.
 */
package app.im;

/**
 * It is abstract but declares no abstract members, so it cannot be instantiated and every field is
 * reached statically. The fields are not final, so none is a compile-time constant: each read
 * fetches the current value, any code may reassign one, and none can serve as a switch case label.
 */
public abstract class AnimRes {
        /**
         * Values are not contiguous. Here it is 2130771980, then 2130771981 and 2130771982, then a
         * jump to 2130771984, so never derive a field's value from its neighbour's.
         */
        public static int abkey_loading_animation = 2130771980;
        public static int activity_alpha_action_in = 2130771981;
        public static int alpha_change = 2130771982;
        public static int base_slide_remain = 2130771984;
        public static int base_slide_right_in = 2130771985;
        public static int base_slide_right_out = 2130771986;
        public static int cancel_rc = 2130771999;
        public static int cancel_rc2 = 2130772000;
        public static int captcha_dialog_in = 2130772001;
        public static int captcha_dialog_out = 2130772002;
        public static int custom_item_anim = 2130772003;
        public static int disappear = 2130772008;
        public static int enter_avatar_anim = 2130772009;
        public static int enter_avatar_auxiliary_ainm = 2130772010;
        public static int exit_avatar_anim = 2130772011;
        public static int exit_avatar_auxiliary_ainm = 2130772012;
        /**
         * The six grow_from_* fields take the consecutive values 2130772014 to 2130772019. They
         * share their direction suffixes with the six shrink_from_* fields below, which run from
         * 2130772052 to 2130772057.
         */
        public static int grow_from_bottom = 2130772014;
        public static int grow_from_bottomleft_to_topright = 2130772015;
        public static int grow_from_bottomright_to_topleft = 2130772016;
        public static int grow_from_top = 2130772017;
        public static int grow_from_topleft_to_bottomright = 2130772018;
        public static int grow_from_topright_to_bottomleft = 2130772019;
        public static int guide_welcome_fade_in_scale = 2130772020;
        public static int in_from_bottom = 2130772021;
        public static int in_from_down = 2130772022;
        public static int in_from_up = 2130772023;
        public static int layout_animation = 2130772024;
        public static int left_enter_anim = 2130772025;
        public static int left_exit_anim = 2130772026;
        public static int out_from_up = 2130772042;
        public static int out_to_up = 2130772043;
        public static int pophidden_anim = 2130772044;
        public static int popshow_anim = 2130772045;
        public static int pump_bottom = 2130772046;
        public static int pump_top = 2130772047;
        public static int rail = 2130772048;
        public static int record_delay_anim = 2130772049;
        public static int right_enter_anim = 2130772050;
        public static int right_exit_anim = 2130772051;
        public static int shrink_from_bottom = 2130772052;
        public static int shrink_from_bottomleft_to_topright = 2130772053;
        public static int shrink_from_bottomright_to_topleft = 2130772054;
        public static int shrink_from_top = 2130772055;
        public static int shrink_from_topleft_to_bottomright = 2130772056;
        public static int shrink_from_topright_to_bottomleft = 2130772057;
        public static int slide_in = 2130772058;
        public static int slide_in_bottom = 2130772059;
        public static int slide_left_in = 2130772060;
        public static int slide_left_out = 2130772061;
        public static int slide_out = 2130772062;
        public static int slide_out_bottom = 2130772063;
        public static int slide_right_in = 2130772064;
        public static int slide_right_out = 2130772065;
        public static int translate_down = 2130772066;
        public static int translate_down_btn = 2130772067;
        public static int translate_down_current = 2130772068;
        public static int translate_up = 2130772069;
        public static int translate_up_current = 2130772070;
        public static int translate_up_current_btn = 2130772071;
        /**
         * The last six fields form three in/out pairs whose values run consecutively from
         * 2130772074 to 2130772079.
         */
        public static int umeng_socialize_fade_in = 2130772074;
        public static int umeng_socialize_fade_out = 2130772075;
        public static int umeng_socialize_shareboard_animation_in = 2130772076;
        public static int umeng_socialize_shareboard_animation_out = 2130772077;
        public static int umeng_socialize_slide_in_from_bottom = 2130772078;
        public static int umeng_socialize_slide_out_from_bottom = 2130772079;
}

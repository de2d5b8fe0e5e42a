/*
 * Holds three named integer values as mutable static fields, with no logic.
 */
package app.im;

public abstract class ArrayRes {
        public static int country_code_list = 2130903043;
        public static int refresh_color = 2130903052;
        public static int week_day = 2130903059;
}

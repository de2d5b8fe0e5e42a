/*
 * Switches an Activity's window between translucent and opaque by calling hidden Activity methods
 * through reflection, and also formats byte counts for display. Each reflective helper looks up
 * the hidden method by name, makes it accessible and invokes it. Any Throwable is swallowed, so
 * where the method or its signature does not exist the call simply does nothing. The two
 * to-translucent variants differ only in signature: one passes the activity's current
 * ActivityOptions as a second argument, the other calls the single-argument form.
 */
package ak.im.ui.view;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;
import java.text.DecimalFormat;

public abstract class ActivityTranslucentUtils {

    private static void convertActivityToTranslucentInternal(Activity activity) {
        try {
            // The activity's own options are fetched first so they can be handed back unchanged to
            // convertToTranslucent.
            Method getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            Object  options = getActivityOptions.invoke(activity);

            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversion = null;
            for (Class clazz : classes) {
                //遍历内部类，获取TranslucentConversionListener类
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    // If several nested classes match, the last one found in the array is kept.
                    translucentConversion = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversion, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);

            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable t) {
            // hidden API may be unavailable, ignore
        }
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        try {
            Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
            method.setAccessible(true);
            method.invoke(activity);
        } catch (Throwable t) {
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        convertActivityToTranslucentInternal(activity);
    }

    public static void convertActivityToTranslucentBeforeL(Activity activity) {
        try {
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            Class<?> translucentConversion = null;
            for (Class clazz : classes) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversion = clazz;
                }
            }

            Method convertToTranslucent = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversion);
            convertToTranslucent.setAccessible(true);

            // Wrapping null in an Object array passes it as the one argument; a bare null would be
            // read as a null varargs array, meaning no arguments at all.
            convertToTranslucent.invoke(activity, new Object[]{null});
        } catch (Throwable t) {

        }
    }

    /**
     * @param capacity size in bytes
     * @return size with one decimal and unit (B, K, M or G)
     */
    public static String getShowCapacity(long capacity) {
        String flag = "B";
        float showCapacity = capacity;
        if (capacity < 1024) { // Byte
            flag = "B";
        } else if (capacity < 1024 * 1024) {
            // Values from 102.4 K upward are already shown in M, so the K unit never exceeds
            // 102.4: 200000 bytes gives 0.19 M, printed 0.2M, while 2048 gives 2.0K.
            if (capacity >= 1024 * 102.4) {
                showCapacity = capacity / (1024f * 1024);
                flag = "M";
            } else {
                showCapacity = capacity / 1024f;
                flag = "K";
            }
        } else {
            // From 1 MiB up to just under 1 GiB the value is shown in M, e.g. 5242880 gives 5.0M;
            // 1073741824 and above go to G, giving 1.0G.
            if ((float) capacity < 1024f * 1024 * 1024) {
                showCapacity = capacity / (1024f * 1024);
                flag = "M";
            } else {
                showCapacity = capacity / (1024f * 1024 * 1024);
                flag = "G";
            }
        }
        // The pattern always keeps exactly one decimal, so 500 bytes prints as 500.0B.
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        String showCapcational = decimalFormat.format(showCapacity);
        return showCapcational + flag;
    }

}

package app.drawable

import android.content.Context

/** Converts sizes for the screen. */
object DisplayUtil {
    /** dp to px on the context's screen; 0 without a context. */
    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int =
        if (context == null) 0 else (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

/*
 * Sets visibility on views that may be null, ignoring null, and converts dp to pixels.
 */
package views

import android.content.Context
import android.view.View

/** Shows and hides views. */
object ViewUtils {
    fun visible(view: View?) {
        view?.visibility = View.VISIBLE
    }

    fun invisible(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * Adding 0.5 before truncating rounds: 3dp at density 1.5 gives 4.5 + 0.5, so 5 px.
     */
    fun dp2px(dp: Float, context: Context): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}

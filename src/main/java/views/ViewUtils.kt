package views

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
}

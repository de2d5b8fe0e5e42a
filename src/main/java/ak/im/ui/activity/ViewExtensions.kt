/*
 * Show or hide a view; a null receiver is left alone.
 */
package ak.im.ui.activity

import android.view.View

fun View?.visible() {
    this?.visibility = View.VISIBLE
}

fun View?.gone() {
    this?.visibility = View.GONE
}

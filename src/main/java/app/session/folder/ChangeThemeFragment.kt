/*
 * Lets the user pick the follow-system, light or dark theme, stored as the mode in
 * AppConfigManager. On inflation the stored mode is read and the matching checkmark image is
 * shown. A button press saves the new mode and asks the host activity to apply it, and back asks
 * the host to close this fragment. Both requests go through companion helpers that recognise three
 * settings activities as hosts and only log for any other host.
 */
package app.session.folder

import app.im.BeepSettingActivity
import app.im.LayoutIds
import app.im.ViewIds
import ak.im.sdk.manager.AppConfigManager
import ak.im.ui.activity.SettingGeneralActivity
import ak.im.ui.activity.settings.SystemSettingActivity
import ak.im.utils.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ak.im.ui.activity.visible

class ChangeThemeFragment : BaseFragment() {

    /**
     * The default is replaced from AppConfigManager when the view is inflated.
     */
    var themeType :Int = 1
    var recyclerView:RecyclerView?=null

    override fun getViewStubLayoutResource(): Int {
        return LayoutIds.fragment_change_theme

    }

    override fun onCreateViewAfterViewStubInflated(inflatView: View?) {
        inflatView?.findViewById<View>(ViewIds.back)?.setOnClickListener { onBackClick(it) }
        inflatView?.findViewById<View>(ViewIds.btn_sys)?.setOnClickListener { onSystemThemeClick(it) }
        inflatView?.findViewById<View>(ViewIds.btn_light)?.setOnClickListener { onLightThemeClick(it) }
        inflatView?.findViewById<View>(ViewIds.btn_dark)?.setOnClickListener { onDarkThemeClick(it) }
        themeType = AppConfigManager.getInstance().appThemeMode
        val iv1= inflatView?.findViewById<ImageView>(ViewIds.iv_1)
        val iv2= inflatView?.findViewById<ImageView>(ViewIds.iv_2)
        val iv3= inflatView?.findViewById<ImageView>(ViewIds.iv_3)
        // 0: follow system, 1: light, 2: dark
        when (themeType){
            // Any stored value other than 0 or 1 marks the dark option.
            0 -> iv1.visible()
            1 -> iv2.visible()
            else -> iv3.visible()
        }
        Log.i(TAG, "onCreateViewAfterViewStubInflated")
    }

    private fun changeToSpecialTheme(theme:Int){
        val preTheme = themeType
        // Compares against the mode read at inflation, so choosing the option already shown does
        // nothing.
        if (preTheme == theme) return

        val manager = AppConfigManager.getInstance()
        manager.appThemeMode = theme
        // The mode is saved before the host is asked to re-theme, so the host sees the new value.
        dispatchChangeTheme(activity, this)
    }

    private fun onBackClick(v:View?){
        dispatchClose(activity,this)
    }

    private fun onSystemThemeClick(v:View?){
        changeToSpecialTheme(0)
    }

    private fun onLightThemeClick(v:View?){
        changeToSpecialTheme(1)
    }

    private fun onDarkThemeClick(v:View?){
        changeToSpecialTheme(2)
    }

    companion object {
        @JvmStatic
        fun dispatchChangeTheme(activity: FragmentActivity?,fragment:Fragment){
            // Each supported host class has its own changeTheme. For a null or other host the new
            // mode stays saved but only a warning is logged.
            when (activity) {
                is SettingGeneralActivity -> activity.changeTheme(fragment)
                is SystemSettingActivity -> activity.changeTheme(fragment)
                is BeepSettingActivity -> activity.changeTheme(fragment)
                else -> Log.w("ChangeThemeFragment","dispatchChangeTheme: unexpected host ${activity?.javaClass?.name}")
            }
        }

        @JvmStatic
        fun dispatchClose(activity: FragmentActivity?,fragment:Fragment){
            // Same dispatch for closing: an unrecognised or null host leaves the fragment open and
            // logs a warning.
            when (activity) {
                is SettingGeneralActivity -> activity.closeFragment(fragment)
                is SystemSettingActivity -> activity.closeFragment(fragment)
                is BeepSettingActivity -> activity.closeFragment(fragment)
                else -> Log.w("ChangeThemeFragment","dispatchClose: unexpected host ${activity?.javaClass?.name}")
            }
        }
    }
}

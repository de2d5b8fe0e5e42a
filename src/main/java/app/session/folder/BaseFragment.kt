package app.session.folder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The base of the folder and approval fragments: the fragment's view is a ViewStub that inflates
 * getViewStubLayoutResource(); the subclass sets up the inflated view in
 * onCreateViewAfterViewStubInflated.
 */
abstract class BaseFragment : Fragment() {
    protected val TAG: String = javaClass.simpleName

    /** The host, set when the fragment is attached. */
    protected lateinit var mContext: Context

    /** The host activity; null while detached. */
    protected val baseActivity: FragmentActivity?
        get() = activity

    /** The host's context; null while detached. */
    protected val hostContext: Context?
        get() = context

    internal abstract fun getViewStubLayoutResource(): Int

    abstract fun onCreateViewAfterViewStubInflated(inflatedView: View?)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val stub = ViewStub(inflater.context, getViewStubLayoutResource())
        root.addView(stub, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        onCreateViewAfterViewStubInflated(stub.inflate())
        return root
    }

    /** Removes this fragment from its host. */
    fun closeFragment() {
        parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}

/*
 * Common base for the app's fragments. It requires the host activity to implement BaseListener,
 * injects PreferenceHelper through a Toothpick scope chain in onCreate, and forwards title and
 * floating-button changes to the activity. The listener exists only between onAttach and onDetach,
 * so the forwarding helpers do nothing while the fragment is detached.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.Fragment
import javax.inject.Inject
import eldedor.japaneseconjugation.di.FragmentModule
import eldedor.japaneseconjugation.di.Scopes
import eldedor.japaneseconjugation.utility.PreferenceHelper
import toothpick.ktp.KTP
import toothpick.smoothie.lifecycle.closeOnDestroy

abstract class BaseFragment : Fragment() {

    private var listener: BaseListener? = null

    @Inject
    lateinit var preferenceHelper: PreferenceHelper

    lateinit var prefs: SharedPreferences

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            listener = activity as BaseListener
        } catch (e: ClassCastException) {
            // The exception is rethrown with a message naming the activity, so a host without
            // BaseListener fails at attach time.
            throw ClassCastException("$activity must implement base listener")
        }

    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KTP.openRootScope()
                .openSubScope(Scopes.APP)
                .openSubScope(Scopes.ACTIVITY)
                .openSubScope(Scopes.FRAGMENT)
                .installModules(FragmentModule())
                .closeOnDestroy(this)
                .inject(this)
        // This must come after inject, because preferenceHelper is a lateinit set by injection;
        // closeOnDestroy releases the fragment scope when the fragment is destroyed.
        prefs = preferenceHelper.prefs
    }

    fun setTitle(title: String) {
        listener?.setFragmentTitle(title)
    }

    fun showFab() {
        listener?.setFabVisibility(true)
    }

    fun hideFab() {
        listener?.setFabVisibility(false)
    }

    interface BaseListener {

        fun setFragmentTitle(title: String)

        fun setFabVisibility(isVisible: Boolean)
    }
}

/*
 * Base activity for the app's screens: it injects shared dependencies through a Toothpick activity
 * scope, wraps each subclass layout in a navigation-drawer layout with a floating action button,
 * and lets the drawer handle menu and back events first. Fragments set the action bar title and
 * FAB visibility through the BaseFragment.BaseListener methods. Fragment replace and remove
 * requests are committed at once while isRunning is true. From onPause until the next onResume
 * they are queued instead, then committed in request order from onPostResume.
 */
package eldedor.japaneseconjugation.ui.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.os.PersistableBundle
import android.view.MenuItem
import android.view.View
import android.view.ViewStub

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.ArrayDeque

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.di.ActivityModule
import eldedor.japaneseconjugation.di.Scopes
import eldedor.japaneseconjugation.event.FabClickedEvent
import eldedor.japaneseconjugation.ui.fragment.BaseFragment
import eldedor.japaneseconjugation.ui.widget.NavigationDrawer
import eldedor.japaneseconjugation.utility.DeferredFragmentTransaction
import eldedor.japaneseconjugation.utility.PreferenceHelper

import toothpick.ktp.KTP
import toothpick.smoothie.lifecycle.closeOnDestroy

// Subclasses must call super on onCreate and onSaveInstanceState.
abstract class BaseActivity : AppCompatActivity(), BaseFragment.BaseListener {
    /**
     * Created in setContentView; menu and back handling use it, so setContentView must run before
     * either.
     */
    private lateinit var navigationDrawer: NavigationDrawer
    /**
     * Assigned in setContentView; subclasses can read it, but only this class sets it.
     */
    protected lateinit var fab: FloatingActionButton
        private set
    /**
     * Filled by the scope injection in onCreate, which must run before prefs is read from it.
     */
    @Inject lateinit var preferenceHelper: PreferenceHelper
    protected lateinit var prefs: SharedPreferences
    private val IS_RUNNING = "isRunning"
    //Track state of activity for fragment transactions. Activity cannot commit fragment transactions unless it is running.
    private var isRunning = true
    /**
     * FIFO queue of transactions requested while not running; drained in onPostResume.
     */
    private val deferredFragmentTransactions: ArrayDeque<DeferredFragmentTransaction> = ArrayDeque()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // open the Activity scope below the App scope
        val scope = KTP.openRootScope().openSubScope(Scopes.APP).openSubScope(Scopes.ACTIVITY).installModules(ActivityModule())
        // use the scope to inject the current instance
        scope.closeOnDestroy(this).inject(this)

        // On recreation, restores the flag saved by onSaveInstanceState; with no saved state the
        // field keeps its initial true.
        savedInstanceState?.getBoolean(IS_RUNNING)?.let {isRunning = it}
        prefs = preferenceHelper.prefs
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // Written under IS_RUNNING so onCreate can read it back.
        outState.putBoolean(IS_RUNNING, isRunning)
    }

    override fun onResume() {
        super.onResume()
        isRunning = true
    }

    override fun onPause() {
        super.onPause()
        isRunning = false
    }

    override fun onPostResume() {
        super.onPostResume()
        // onPostResume runs after onResume has set isRunning to true. Each queued item calls the
        // create method directly, so replaying never queues again, and taking items from the head
        // keeps request order.
        while (!deferredFragmentTransactions.isEmpty()) {
            deferredFragmentTransactions.remove().commit()
        }
    }

    /**
     * The drawer layout always becomes the content, and the given layout is inflated into its
     * layout_stub. Subclasses must call this before the drawer or fab are used.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(R.layout.base_navigation_drawer_layout)
        // Inflate content view and setup nav drawer
        val stub = findViewById<ViewStub>(R.id.layout_stub)
        stub.layoutResource = layoutResId
        stub.inflate()
        navigationDrawer = NavigationDrawer(this, preferenceHelper)
        // Setup Fab
        fab = findViewById(R.id.fab)
        // A FAB tap is only posted to the default EventBus as a FabClickedEvent; this class does
        // nothing else with it.
        fab.setOnClickListener { EventBus.getDefault().post(FabClickedEvent()) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer gets the item first; a true return means it consumed it.
        if (navigationDrawer.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back falls through to the default behaviour only when the drawer reports it did not
        // handle the press.
        if (!navigationDrawer.onBackPressed()) {
            super.onBackPressed()
        }
    }

    fun setTitle(titleText: String) {
        // Does nothing when no action bar is set.
        supportActionBar?.run {
            title = titleText
        }
    }

    override fun setFragmentTitle(title: String) {
        setTitle(title)
    }

    override fun setFabVisibility(isVisible: Boolean) {
        // GONE also frees the button's layout space, unlike INVISIBLE.
        fab.visibility = (if (isVisible) View.VISIBLE else View.GONE)
    }

    fun replaceFragment(contentFrameId: Int, replacingFragment: Fragment, fragmentTag: String, addToBackStack: Boolean) {
        // While paused, the arguments are captured in an anonymous DeferredFragmentTransaction
        // whose commit runs the same replace later.
        if (!isRunning) {
            val transaction = object : DeferredFragmentTransaction(contentFrameId, replacingFragment, fragmentTag, addToBackStack) {
                override fun commit() {
                    createReplaceTransaction(contentFrameId, replacingFragment, fragmentTag, addToBackStack)
                }
            }
            deferredFragmentTransactions.add(transaction)
        } else {
            createReplaceTransaction(contentFrameId, replacingFragment, fragmentTag, addToBackStack)
        }
    }

    private fun createReplaceTransaction(contentFrameId: Int, replacingFragment: Fragment, fragmentTag: String, addToBackStack: Boolean) {
        when(addToBackStack){
            // The fragment tag is also used as the back-stack entry name.
            true -> supportFragmentManager.beginTransaction().replace(contentFrameId, replacingFragment, fragmentTag).addToBackStack(fragmentTag).commit()
            false -> supportFragmentManager.beginTransaction().replace(contentFrameId, replacingFragment, fragmentTag).commit()
        }
    }

    fun removeFragment(fragmentToBeRemoved: Fragment) {
        // Same deferral rule as replaceFragment; only the fragment is handed to the deferred
        // object.
        if (!isRunning) {
            val transaction = object : DeferredFragmentTransaction(fragment = fragmentToBeRemoved) {
                override fun commit() {
                    createRemoveTransaction(fragmentToBeRemoved)
                }
            }
            deferredFragmentTransactions.add(transaction)
        } else {
            createRemoveTransaction(fragmentToBeRemoved)
        }
    }

    private fun createRemoveTransaction(fragmentToBeRemoved: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragmentToBeRemoved).commit()
    }
}

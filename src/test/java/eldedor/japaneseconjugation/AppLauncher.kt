package eldedor.japaneseconjugation

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * Not a test: the start command (README). It does the host's part: starts the app as its manifest says
 * (JCCApplication, then the launcher activity) and prints what the screen shows.
 */
class AppLauncher : AppTest() {

    @Test
    fun start() {
        println(describe(launch()))
    }

    companion object {
        /** Starts the launcher activity that the manifest names. */
        fun launch(): AppCompatActivity = launchController().get() as AppCompatActivity

        fun launchController(): ActivityController<out Activity> {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            // Throws if the manifest declares no launcher activity.
            val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() takes the activity through create, start and resume until it is visible.
            return Robolectric.buildActivity(type, intent).setup()
        }

        /** The toolbar title, the texts shown and the drawer's items. */
        fun describe(activity: AppCompatActivity): String {
            val texts = ArrayList<String>()
            fun walk(view: View) {
                // A hidden view and everything under it are left out.
                if (!view.isShown) return
                if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
                // The drawer is not walked here; its items are listed separately below, so they
                // don't appear twice.
                if (view is ViewGroup && view !is NavigationView) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
            walk(activity.window.decorView)
            // Throws if the launched activity has no nav_view.
            val drawer = activity.findViewById<NavigationView>(R.id.nav_view).menu
            val items = (0 until drawer.size()).map { drawer.getItem(it).title.toString() }
            return "Title: ${activity.supportActionBar?.title}\nScreen: ${texts.joinToString(" | ")}\nDrawer: ${items.joinToString(" | ")}"
        }
    }
}

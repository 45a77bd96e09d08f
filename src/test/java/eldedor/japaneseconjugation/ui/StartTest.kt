/*
 * Launches the app and checks the home screen it lands on: SelectTestActivity with its title, the
 * add button, an empty saved-tests list with its empty view, and the drawer's items in a fixed
 * order.
 */
package eldedor.japaneseconjugation.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.ui.activity.SelectTestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {

    @Test
    fun appStartsToTheHomeScreenWithItsDrawer() {
        val home = AppLauncher.launch()

        assertTrue(home is SelectTestActivity)
        assertEquals(app.getString(R.string.select_test_title), home.supportActionBar?.title)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.fab).visibility)
        // A list without an adapter counts as zero items.
        assertEquals(0, home.findViewById<RecyclerView>(R.id.saved_tests_list).adapter?.itemCount ?: 0)
        assertTrue(home.findViewById<View>(R.id.saved_tests_empty).isShown)
        val drawer = home.findViewById<NavigationView>(R.id.nav_view).menu
        val items = listOf(R.id.home, R.id.conjugationLessons, R.id.vocab_list, R.id.stats, R.id.displaySettings,
                R.id.nightMode, R.id.support, R.id.report, R.id.about, R.id.rate, R.id.privacyPolicy)
        // Compares the whole id list, so any added, removed or moved drawer item fails the test.
        assertEquals(items, (0 until drawer.size()).map { drawer.getItem(it).itemId })
    }
}

/*
 * Connects the activity's toolbar, drawer layout and navigation menu, and sends each drawer menu
 * choice to a screen, a dialog or an outside intent. The constructor looks up views by id, so it
 * needs the activity's content view to be set already. It also makes the toolbar the support
 * action bar and sets the night-mode switch from the stored preference. onOptionsItemSelected and
 * onBackPressed return true when the drawer toggle or the open drawer handled the event, and false
 * to let the caller go on with its own handling.
 */
package eldedor.japaneseconjugation.ui.widget

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.ui.activity.AboutActivity
import eldedor.japaneseconjugation.ui.activity.LessonActivity
import eldedor.japaneseconjugation.ui.activity.SelectTestActivity
import eldedor.japaneseconjugation.ui.activity.SelectVocabListActivity
import eldedor.japaneseconjugation.ui.activity.StatActivity
import eldedor.japaneseconjugation.ui.activity.TestActivity
import eldedor.japaneseconjugation.ui.dialog.ConjugationLessonDisplaySettingsDialogFragment
import eldedor.japaneseconjugation.ui.dialog.InAppPurchaseDialogFragment
import eldedor.japaneseconjugation.ui.dialog.TestDisplaySettingsDialogFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment
import eldedor.japaneseconjugation.ui.fragment.TestCompleteFragment
import eldedor.japaneseconjugation.ui.fragment.TestFragment
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.PreferenceHelper

/**
 * activity is both the host of the looked-up views and, through runtime type checks, the key for
 * choosing which display-settings dialog opens.
 */
class NavigationDrawer(val activity: AppCompatActivity, val preferenceHelper: PreferenceHelper)
    : NavigationView.OnNavigationItemSelectedListener {

    private val toolbar: Toolbar
    private val drawer: DrawerLayout
    private val toggle: ActionBarDrawerToggle
    private val navigationView: NavigationView
    /**
     * The switch sits in the action view of the nightMode menu item. Selecting that row returns
     * false, so only the switch itself changes the mode.
     */
    private val nightModeSwitch: SwitchCompat

    init {
        //setup the navigation drawer.
        toolbar = activity.findViewById<Toolbar>(R.id.tool_bar)
        drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Registering the toggle as a drawer listener lets the toolbar icon follow drawer slides.
        // syncState makes the icon match the drawer's current open or closed state.
        toggle = ActionBarDrawerToggle(activity, drawer, toolbar, R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        navigationView = activity.findViewById<NavigationView>(R.id.nav_view)
        navigationView.setNavigationItemSelectedListener(this)

        activity.setSupportActionBar(toolbar)

        //turn the night mode checkbox button on/off according to what is in the shared preferences
        nightModeSwitch = (navigationView.menu.findItem(R.id.nightMode).actionView).findViewById<SwitchCompat>(R.id.action_switch)
        // The stored value is applied before the change listener is attached below, so this first
        // setting writes nothing back.
        val nightModeChecked = preferenceHelper.getBoolean(PreferenceHelper.NIGHT_MODE)
        nightModeSwitch.isChecked = nightModeChecked

        nightModeSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                if (isChecked) {
                    preferenceHelper.putBoolean(PreferenceHelper.NIGHT_MODE, true)
                    // setDefaultNightMode applies to the whole app, not just this activity.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                } else {
                    preferenceHelper.putBoolean(PreferenceHelper.NIGHT_MODE, false)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        }
    }


    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        // Navigation branches use FLAG_ACTIVITY_CLEAR_TOP. If the target activity is already in
        // the task, the activities above it are finished rather than a duplicate being stacked on
        // top.
        when (item.itemId) {
            R.id.home -> {
                val intent = Intent(activity, SelectTestActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
            }
            R.id.conjugationLessons -> {
                val intent = Intent(activity, LessonActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
            }
            R.id.vocab_list -> {
                val intent = Intent(activity, SelectVocabListActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
            }
            R.id.stats -> {
                val intent = Intent(activity, StatActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
            }
            R.id.displaySettings -> {
                // Branches on the concrete type of the host activity. Any activity that is not a
                // lesson, test or stat activity gets the default dialog.
                if (activity is LessonActivity) {
                    showLessonDisplaySettingDialog(activity)
                } else if (activity is TestActivity) {
                    showTestDisplaySettingDialog(activity)
                } else if (activity is StatActivity) {
                    showStatDisplaySettingDialog(activity)
                } else {
                    showDefaultDisplaySettingDialog()
                }
            }
            R.id.nightMode -> {
                // Returning false skips the drawer close below and tells NavigationView not to
                // mark this row as selected.
                return false
            }
            R.id.support -> {
                showInAppPurchaseDialog()
            }
            R.id.report -> {
                val feedbackIntent = Intent(Intent.ACTION_SENDTO).apply {
                    data = Uri.parse("mailto:feedback@mail.example")
                    putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.about_email_subject))
                }
                // If no activity can handle the chooser, ActivityNotFoundException is caught and a
                // toast replaces the crash.
                try {
                    activity.startActivity(Intent.createChooser(feedbackIntent, "Provide Feedback for Japanese Conjugation City Android"))
                } catch (ex: ActivityNotFoundException) {
                    Toast.makeText(activity, activity.getString(R.string.about_no_email_client), Toast.LENGTH_SHORT).show()
                }

            }
            R.id.about -> {
                val intent = Intent(activity, AboutActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
            }
            R.id.rate -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=eldedor.japaneseconjugation")
                }
                activity.startActivity(intent)
            }
            R.id.privacyPolicy -> {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("http://www.app-site.example/privacyPolicy.html")
                }
                activity.startActivity(intent)
            }
            else -> {
            }
        }
        // Every branch except nightMode reaches this line, so the drawer closes after any other
        // selection, unknown ids included.
        drawer.closeDrawer(GravityCompat.START)
        return true
    }

    fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Gives the toggle first claim on the item, such as the home button that opens or closes
        // the drawer.
        if (toggle.onOptionsItemSelected(item)) {
            return true
        }
        return false
    }

    fun onBackPressed(): Boolean {
        // Returns true when the back press was used up closing the drawer. False lets the caller
        // run its normal back behaviour.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
            return true
        }
        return false
    }

    private fun showInAppPurchaseDialog() {
        // The old dialog with the same tag is removed in the same transaction that show commits,
        // so only one copy stays.
        activity.supportFragmentManager.beginTransaction().apply {
            //Add fragment to backstack so when user presses back, the menu dialog will go away
            activity.supportFragmentManager.findFragmentByTag(FragmentTags.IAP_DIALOG)?.let { remove(it) }
            addToBackStack(null)
            InAppPurchaseDialogFragment().show(this, FragmentTags.IAP_DIALOG)
        }
    }

    private fun showLessonDisplaySettingDialog(lessonActivity: LessonActivity) {
        lessonActivity.supportFragmentManager.beginTransaction().apply {
            //Add fragment to backstack so when user presses back, the menu dialog will go away
            lessonActivity.supportFragmentManager.findFragmentByTag(FragmentTags.LESSON_DISPLAY_SETTINGS_DIALOG)?.let { remove(it) }
            addToBackStack(null)
            val dialog = ConjugationLessonDisplaySettingsDialogFragment()
            dialog.show(this, FragmentTags.LESSON_DISPLAY_SETTINGS_DIALOG)
            dialog.setListener(lessonActivity)
        }
    }

    private fun showTestDisplaySettingDialog(testActivity: TestActivity) {
        testActivity.supportFragmentManager.beginTransaction().apply {
            testActivity.supportFragmentManager.findFragmentByTag(FragmentTags.DISPLAY_SETTINGS_DIALOG)?.let{
                remove(it)
            }

            // After queuing the back-stack entry, the running test's timer is paused. The as? cast
            // yields null and skips the pause when no TestFragment carries the TEST tag.
            addToBackStack(null)
            (testActivity.supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment)?.pauseTimer()

            val testCompleteFragment = testActivity.supportFragmentManager.findFragmentByTag(FragmentTags.TEST_COMPLETE) as? TestCompleteFragment

            // A TestCompleteFragment under its tag selects TEST_COMPLETE mode; otherwise the mode
            // is TEST. For example, after a finished test shows the completion screen, the dialog
            // opens in TEST_COMPLETE.
            val dialog = if(testCompleteFragment != null) {
                TestDisplaySettingsDialogFragment.createInstance(TestDisplaySettingsDialogFragment
                        .TestDisplayDialogMode.TEST_COMPLETE)
            } else {
                TestDisplaySettingsDialogFragment.createInstance(TestDisplaySettingsDialogFragment
                        .TestDisplayDialogMode.TEST)
            }

            dialog.show(this, FragmentTags.DISPLAY_SETTINGS_DIALOG)
            dialog.setListener(testActivity)
        }
    }

    private fun showStatDisplaySettingDialog(statActivity: StatActivity) {
        // The elvis operator calls replaceFragment only when no fragment with the
        // STAT_DISPLAY_SETTINGS tag exists, so repeated taps do not stack copies in
        // root_container.
        statActivity.supportFragmentManager.findFragmentByTag(FragmentTags.STAT_DISPLAY_SETTINGS) ?:
                statActivity.replaceFragment(R.id.root_container, StatDisplaySettingsFragment(),
                        FragmentTags.STAT_DISPLAY_SETTINGS, true)
    }

    private fun showDefaultDisplaySettingDialog() {
        activity.supportFragmentManager.beginTransaction().apply {
            activity.supportFragmentManager.findFragmentByTag(FragmentTags.DISPLAY_SETTINGS_DIALOG)?.let {
                remove(it)
            }

            addToBackStack(null)

            // Activities that are not lesson, test or stat hosts always get the TEST_COMPLETE
            // mode.
            val dialog = TestDisplaySettingsDialogFragment.createInstance(TestDisplaySettingsDialogFragment
                    .TestDisplayDialogMode.TEST_COMPLETE)

            dialog.show(this, FragmentTags.DISPLAY_SETTINGS_DIALOG)
            // The listener is attached only when the host implements OnDismissListener. Otherwise
            // the dialog has no listener.
            if(activity is DialogInterface.OnDismissListener) {
                dialog.setListener(activity)
            }
        }
    }

}

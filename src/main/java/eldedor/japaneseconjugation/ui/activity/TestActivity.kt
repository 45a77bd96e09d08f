/*
 * Runs a conjugation test, starting with a TestFragment and replacing it with a
 * TestCompleteFragment once the fragment reports the result through endTest. A toolbar button
 * opens a display settings dialog whose mode depends on whether the completion screen is showing.
 * The test timer is paused while that dialog is open, and onDismiss restarts it and refreshes
 * whichever fragments are present. Pressing back mid-test asks for confirmation, and a yes answer
 * ends the test through the fragment. A one-time showcase tutorial points at the settings button.
 */
package eldedor.japaneseconjugation.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.TestStat
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import eldedor.japaneseconjugation.ui.dialog.TestDisplaySettingsDialogFragment
import eldedor.japaneseconjugation.ui.fragment.TestCompleteFragment
import eldedor.japaneseconjugation.ui.fragment.TestFragment
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.PreferenceHelper

import uk.co.deanwild.materialshowcaseview.IShowcaseListener
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * Activity which contains the conjugation tests.
 */
class TestActivity : BaseSinglePaneActivity(), DialogInterface.OnDismissListener, TestFragment.TestListener, ConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Action view of the first options menu item, assigned in onCreateOptionsMenu; showTutorial
     * reads it, so the tutorial can only run after the menu is built.
     */
    private lateinit var settingsButton: ImageView

    /**
     * The tag is set before the fragment is returned so that later lookups by FragmentTags.TEST
     * find this fragment.
     */
    override fun onCreatePane(): Fragment {
        setFragmentTag(FragmentTags.TEST)
        return TestFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.display_settings_menu, menu)
        // Assumes the first item in display_settings_menu has an ImageView as its action view;
        // otherwise the cast throws.
        settingsButton = menu.getItem(0).actionView as ImageView
        settingsButton.setPadding(0, 0,
                resources.getDimensionPixelOffset(R.dimen.start_margin), 0)
        settingsButton.setImageResource(R.drawable.white_options)

        settingsButton.setOnClickListener {
            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag(FragmentTags.DISPLAY_SETTINGS_DIALOG)
            // Any dialog already shown under this tag is removed first so that only one settings
            // dialog exists, and the back stack entry lets back close it.
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            (supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment)?.pauseTimer()
            // The completion screen is detected by looking up its tag, which endTest uses when it
            // swaps fragments.
            val displayTestSettingsDialogFragment = if (supportFragmentManager.findFragmentByTag(FragmentTags.TEST_COMPLETE) is TestCompleteFragment) {
                TestDisplaySettingsDialogFragment.createInstance(TestDisplaySettingsDialogFragment.TestDisplayDialogMode.TEST_COMPLETE)
            } else {
                TestDisplaySettingsDialogFragment.createInstance(TestDisplaySettingsDialogFragment.TestDisplayDialogMode.TEST)
            }

            displayTestSettingsDialogFragment.show(ft, FragmentTags.DISPLAY_SETTINGS_DIALOG)
            // The activity is the dismiss listener, so closing the dialog reaches onDismiss and
            // resumes the timer.
            displayTestSettingsDialogFragment.setListener(this@TestActivity)
        }
        // Called here because settingsButton, the showcase target, only exists once the menu has
        // been inflated.
        showTutorial()
        return true
    }

    /**
     * Re-attaches this activity as listener to a settings dialog the fragment manager restored
     * after recreation, so its dismissal still reaches onDismiss.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (supportFragmentManager.findFragmentByTag(FragmentTags.DISPLAY_SETTINGS_DIALOG) as? TestDisplaySettingsDialogFragment)?.setListener(this)
    }

    override fun onBackPressed() {
        val testFragment = supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment
        // A current question of 0 counts as not started, and once the completion fragment has
        // replaced the test the lookup is null, so in both cases back behaves normally.
        if (testFragment != null && testFragment.currentQuestion != 0) {
            val configuration = ConfirmationDialogFragment.ConfirmationDialogConfiguration(
                    getString(R.string.test_end_test),
                    getString(R.string.test_back_pressed),
                    getString(R.string.generic_button_yes),
                    getString(R.string.generic_button_no))
            val ft = supportFragmentManager.beginTransaction()
            val prev = supportFragmentManager.findFragmentByTag(FragmentTags.END_TEST_DIALOG)
            if (prev != null) {
                ft.remove(prev)
            }
            ft.addToBackStack(null)

            val confirmationDialog = ConfirmationDialogFragment.newInstance(configuration)
            confirmationDialog.show(ft, FragmentTags.END_TEST_DIALOG)
            // A yes answer arrives in positiveButtonClicked tagged END_TEST_DIALOG.
            confirmationDialog.setConfirmationListener(this)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Each fragment is looked up separately and skipped through the safe calls when absent, so
     * this works both during a test and on the completion screen.
     */
    private fun updateTestFieldVisibility() {
        val testFragment = supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment
        testFragment?.updateFieldVisibility()
        testFragment?.updateMultipleChoiceWithNewDisplayType()
        val testCompleteFragment = supportFragmentManager.findFragmentByTag(FragmentTags.TEST_COMPLETE) as? TestCompleteFragment
        testCompleteFragment?.updateDisplaySetting()
    }

    private fun showTutorial() {
        // The flag is written only in onShowcaseDismissed, so the tutorial keeps appearing until a
        // showcase is actually dismissed.
        if (!prefs.getBoolean(PreferenceHelper.SETTINGS_TUTORIAL_SHOWN, false)) {
            (supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment)?.pauseTimer()
            val sequence = MaterialShowcaseView.Builder(this)
            sequence.setTarget(settingsButton)
                    .setContentText(getString(R.string.display_settings_showcase_text))
                    .setTitleText(getString(R.string.display_settings_showcase_title))
                    .renderOverNavigationBar()
                    .setShapePadding(resources.getDimensionPixelOffset(R.dimen.showcase_padding))
                    .setDismissOnTouch(false)
                    .setTargetTouchable(true)
                    .setListener(object : IShowcaseListener {
                        override fun onShowcaseDisplayed(showcaseView: MaterialShowcaseView) {

                        }

                        override fun onShowcaseDismissed(showcaseView: MaterialShowcaseView) {
                            prefs.edit().putBoolean(PreferenceHelper.SETTINGS_TUTORIAL_SHOWN, true).apply()
                        }
                    })
                    .setDelay(100)
                    .show()
        }
    }

    /**
     * Fired when the settings dialog closes: the display is refreshed to match the new settings,
     * then a running test's timer resumes.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        updateTestFieldVisibility()
        (supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment)?.startTimer()
    }

    override fun positiveButtonClicked(fragmentTag: String) {
        // Only the end-test confirmation is handled; other tags are ignored.
        when (fragmentTag) {
            FragmentTags.END_TEST_DIALOG -> (supportFragmentManager.findFragmentByTag(FragmentTags.TEST) as? TestFragment)?.endTest()
        }
    }

    override fun endTest(incorrect: Int, correct: Int, total: Int, testVerbStatMap: HashMap<ConjugationType, TestStat>, testAdjectiveStatMap: HashMap<ConjugationType, TestStat>) {
        // Passes the counts and per-type stat maps to the completion fragment under FRAGMENT
        // TEST_COMPLETE's tag, which the settings button and updateTestFieldVisibility look up.
        replaceFragment(R.id.root_container, TestCompleteFragment.createInstance(incorrect, correct, total, testVerbStatMap, testAdjectiveStatMap), FragmentTags.TEST_COMPLETE, false)
    }

    /**
     * Declining needs no action: the dialog closes and the test continues.
     */
    override fun negativeButtonClicked(fragmentTag: String) {

    }

    override fun confirmDialogCanceled(fragmentTag: String) {

    }
}

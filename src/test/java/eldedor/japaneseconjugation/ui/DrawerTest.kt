/*
 * Robolectric tests that start the app from its launcher activity and pick navigation drawer
 * items, then check what each one does. They cover the intents started, the toast when no email
 * app exists, a saved display setting, night mode kept across a restart, and the support dialog's
 * billing-unavailable message followed by a purchase that hides the lessons ad. Started activities
 * are not really run, so the tests read the recorded intents and build the next screen from them.
 */
package eldedor.japaneseconjugation.ui

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.google.android.material.navigation.NavigationView
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.ui.activity.AboutActivity
import eldedor.japaneseconjugation.ui.activity.LessonActivity
import eldedor.japaneseconjugation.ui.dialog.InAppPurchaseDialogFragment
import eldedor.japaneseconjugation.ui.dialog.TestDisplaySettingsDialogFragment
import eldedor.japaneseconjugation.utility.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import toothpick.Toothpick

class DrawerTest : AppTest() {

    /**
     * performIdentifierAction fires the item's handler as a tap would; idleUntil { true } runs the
     * main looper once so started activities and dialog transactions exist before the checks.
     */
    private fun AppCompatActivity.choose(item: Int) {
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
        idleUntil { true }
    }

    /**
     * Each call takes the next recorded intent off the queue, so calls must follow the order in
     * which the activities were started.
     */
    private fun AppCompatActivity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Builds the screen through setup, which creates, starts and resumes it with that intent.
     */
    private fun <T : AppCompatActivity> open(type: Class<T>, intent: Intent): T =
            Robolectric.buildActivity(type, intent).setup().get()

    @Test
    fun aboutAndTheDrawerLinksStartTheirIntents() {
        val home = AppLauncher.launch()
        home.choose(R.id.about)
        val about = open(AboutActivity::class.java, home.nextStarted())
        about.findViewById<TextView>(R.id.email_text).performClick()
        // The email link starts a chooser, and the send intent it wraps sits in EXTRA_INTENT.
        val email = about.nextStarted().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, email.action)
        assertEquals("mailto:feedback@mail.example", email.dataString)
        about.findViewById<TextView>(R.id.review_text).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=eldedor.japaneseconjugation", about.nextStarted().dataString)

        home.choose(R.id.report)
        // Starting the report must leave the home screen open.
        assertFalse(home.isFinishing)
        val report = home.nextStarted()
        assertEquals(Intent.ACTION_CHOOSER, report.action)
        assertEquals(app.getString(R.string.about_email_subject),
                report.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_SUBJECT))
        val rest = AppLauncher.launch()
        rest.choose(R.id.rate)
        assertEquals("https://play.google.com/store/apps/details?id=eldedor.japaneseconjugation", rest.nextStarted().dataString)
        rest.choose(R.id.privacyPolicy)
        assertEquals("http://www.app-site.example/privacyPolicy.html", rest.nextStarted().dataString)
    }

    @Test
    fun withNoEmailAppReportShowsItsToast() {
        val home = AppLauncher.launch()
        // With activity checks on, starting an intent that no activity resolves throws, which
        // sends the report item down its no-email-client path.
        shadowOf(app).checkActivities(true)
        home.choose(R.id.report)
        assertEquals(app.getString(R.string.about_no_email_client), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun displaySettingOnTheHomeScreenSavesTheChoice() {
        val home = AppLauncher.launch()
        home.choose(R.id.displaySettings)
        val dialog = home.supportFragmentManager.findFragmentByTag("displaySettingsDialog") as TestDisplaySettingsDialogFragment
        // Opened from the home screen, the dialog hides the meaning choice.
        assertEquals(View.GONE, dialog.requireView().findViewById<View>(R.id.meaning_check_box).visibility)
        dialog.requireView().findViewById<View>(R.id.romaji).performClick()
        assertEquals(DisplayType.ROM.toString(), app.preferenceHelper.prefs.getString(PreferenceHelper.DISPLAY_SETTING, null))
    }

    @Test
    fun nightModeSwitchIsSavedAndAppliedAtTheNextStart() {
        val home = AppLauncher.launch()
        val switch = home.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nightMode)
                .actionView!!.findViewById<SwitchCompat>(R.id.action_switch)
        // The switch is marked pressed before the click, as a real touch would leave it.
        switch.isPressed = true
        switch.performClick()
        assertTrue(app.preferenceHelper.getBoolean(PreferenceHelper.NIGHT_MODE))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())

        // The mode is forced back and Toothpick reset before app.onCreate runs again, so the YES
        // that follows can only come from the saved preference.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        Toothpick.reset()
        app.onCreate()
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(AppLauncher.launch().findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nightMode)
                .actionView!!.findViewById<SwitchCompat>(R.id.action_switch).isChecked)
        // The default night mode is static and outlives this test, unlike the state AppTest drops,
        // so both it and the preference are set back.
        app.preferenceHelper.putBoolean(PreferenceHelper.NIGHT_MODE, false)
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun donatingWithoutBillingShowsTheUnavailableMessageAndAPurchaseRemovesAds() {
        val controller = AppLauncher.launchController()
        val home = controller.get() as AppCompatActivity
        home.choose(R.id.support)
        val dialog = home.supportFragmentManager.findFragmentByTag("iapDialog") as InAppPurchaseDialogFragment
        // Lets the billing setup answer before its message is read.
        idleUntil { true }
        val text = dialog.requireView().findViewById<TextView>(R.id.product_text)
        assertEquals(app.getString(R.string.iap_dialog_billing_unavaiable), text.text.toString())
        assertFalse(app.preferenceHelper.getBoolean(PreferenceHelper.REMOVE_ADS))

        val purchase = Purchase("{\"productId\":\"donate1\",\"purchaseToken\":\"token\",\"purchaseState\":1}", "signature")
        // The purchase is handed straight to the dialog's listener with an OK result, as the
        // billing client would deliver it.
        dialog.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build(), mutableListOf(purchase))
        controller.pause().resume()
        assertTrue(app.preferenceHelper.getBoolean(PreferenceHelper.REMOVE_ADS))
        assertEquals(app.getString(R.string.thank_you_dialog_title), dialog.requireView().findViewById<TextView>(R.id.title).text.toString())
        assertEquals(app.getString(R.string.thank_you_dialog_text), text.text.toString())

        home.choose(R.id.conjugationLessons)
        val lessons = open(LessonActivity::class.java, home.nextStarted())
        lessons.findViewById<View>(R.id.adjective).performClick()
        // The ad view exists only once the adjective lesson has loaded, so the test waits for it
        // before checking that it is hidden.
        idleUntil { lessons.findViewById<View>(R.id.conjugationLessonsAd) != null }
        assertEquals(View.GONE, lessons.findViewById<View>(R.id.conjugationLessonsAd).visibility)
    }
}

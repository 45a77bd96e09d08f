/*
 * Drives the lessons screen from the home screen's drawer and checks the title and text shown for
 * verb and adjective lessons, the script setting and the ad banner. openLesson launches the app,
 * performs the drawer's lessons item, builds LessonActivity from the intent it started and clicks
 * a word type view. The other helpers extend that activity: pick a form, switch a tab, or read the
 * title and description. All tests share the app's preferences through app, so a script is stored
 * before a lesson is opened whenever the expected text depends on it.
 */
package eldedor.japaneseconjugation.ui

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.ConjugationType.*
import eldedor.japaneseconjugation.ui.activity.LessonActivity
import eldedor.japaneseconjugation.utility.PreferenceHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LessonsTest : AppTest() {

    /**
     * wordType is a view id on the selection screen (R.id.verb or R.id.adjective). The returned
     * activity already shows a lesson, because the wait ends only once type_title exists.
     */
    private fun openLesson(wordType: Int): LessonActivity {
        val home = AppLauncher.launch()
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.conjugationLessons, 0)
        // The drawer action only records the started intent, so the activity is built by hand from
        // shadowOf(home).nextStartedActivity. Each call consumes one started intent.
        val lessons = Robolectric.buildActivity(LessonActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // Until a word type is picked, the action bar shows the selection title; the tests then
        // check that it changed to the word type's title.
        assertEquals(app.getString(R.string.word_type_select_lesson), lessons.supportActionBar?.title)
        lessons.findViewById<View>(wordType).performClick()
        idleUntil { lessons.findViewById<View>(R.id.type_title) != null }
        return lessons
    }

    private fun LessonActivity.chooseVerbForm(form: ConjugationType) {
        // Radio buttons are found by a tag equal to their ConjugationType anywhere in the pager.
        // The wait on isShown covers a page whose button exists but is not yet displayed.
        idleUntil { findViewById<View>(R.id.view_pager).findViewWithTag<RadioButton>(form)?.isShown == true }
        findViewById<View>(R.id.view_pager).findViewWithTag<RadioButton>(form).performClick()
        idleUntil { true }
    }

    private fun LessonActivity.switchTab(position: Int) {
        // getTabAt returns null for a position past the tab count; the !! makes that a failure
        // here.
        findViewById<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        idleUntil { true }
    }

    /**
     * descriptionId defaults to the verb lesson's description view; adjective lessons pass
     * R.id.conjugation_description_text, a different id.
     */
    private fun LessonActivity.assertLesson(title: Int, text: Int, descriptionId: Int = R.id.conjugationDescriptionText) {
        assertEquals(getString(title), findViewById<TextView>(R.id.type_title).text.toString())
        assertEquals(getString(text), findViewById<TextView>(descriptionId).text.toString())
    }

    private fun chooseScriptInDialog(lessons: LessonActivity, script: Int) {
        // Waits for the "lessonDisplaySettingsDialog" fragment's view, clicks the script and OK,
        // then waits until the fragment is gone, so callers assert on the redrawn lesson.
        idleUntil { lessons.supportFragmentManager.findFragmentByTag("lessonDisplaySettingsDialog")?.view != null }
        val dialog = lessons.supportFragmentManager.findFragmentByTag("lessonDisplaySettingsDialog")!!.requireView()
        dialog.findViewById<View>(script).performClick()
        dialog.findViewById<View>(R.id.okButton).performClick()
        idleUntil { lessons.supportFragmentManager.findFragmentByTag("lessonDisplaySettingsDialog") == null }
    }

    private fun setScript(script: String) =
        app.preferenceHelper.prefs.edit().putString(PreferenceHelper.LESSONS_DISPLAY_SETTING, script).apply()

    @Test
    fun verbLessonChosenOnEachTabShowsItsTextAndTheMatchingFormAfterATabSwitch() {
        // With "HIR" stored before the lesson opens, the verb lessons are expected to show their
        // hiragana texts.
        setScript("HIR")
        val lessons = openLesson(R.id.verb)
        assertEquals(getString(R.string.conjugation_lessons_verb_title), lessons.supportActionBar?.title)

        lessons.chooseVerbForm(POLITE)
        lessons.assertLesson(R.string.non_past_polite, R.string.verb_lesson_polite_hiragana)
        // After POLITE is chosen on tab 0, tab 1 shows negative non-past polite: switching tabs
        // carries over the paired form.
        lessons.switchTab(1)
        lessons.assertLesson(R.string.negative_non_past_polite, R.string.verb_lesson_negative_polite_hiragana)

        lessons.chooseVerbForm(NEGATIVE_PAST)
        lessons.assertLesson(R.string.negative_past, R.string.verb_lesson_negative_past_hiragana)
        // The pairing also runs the other way: NEGATIVE_PAST on tab 1 becomes PAST on tab 0, with
        // PAST's radio button checked.
        lessons.switchTab(0)
        lessons.assertLesson(R.string.past, R.string.verb_lesson_past_hiragana)
        assertEquals(true, lessons.findViewById<View>(R.id.view_pager).findViewWithTag<RadioButton>(PAST).isChecked)
    }

    @Test
    fun adjectiveLessonShowsItsTextAndTheExceptionExplanation() {
        // No script is stored here, so the adjective lesson opens on negative non-past with the
        // Japanese text and the exception explanation.
        val lessons = openLesson(R.id.adjective)
        assertEquals(getString(R.string.conjugation_lessons_adjective_title), lessons.supportActionBar?.title)
        lessons.assertLesson(R.string.negative_non_past, R.string.adjective_lesson_negative_japanese, R.id.conjugation_description_text)
        assertEquals(getString(R.string.adjective_lesson_exception_explanation), lessons.findViewById<TextView>(R.id.exception_explanation).text.toString())

        lessons.findViewById<View>(R.id.adjective_past_radio_button).performClick()
        lessons.assertLesson(R.string.past, R.string.adjective_lesson_past_japanese, R.id.conjugation_description_text)
        lessons.findViewById<View>(R.id.teFormRadioButton).performClick()
        lessons.assertLesson(R.string.te_form, R.string.adjective_lesson_te_form_japanese, R.id.conjugation_description_text)
        // Selecting te-form hides the exception explanation.
        assertEquals(View.GONE, lessons.findViewById<View>(R.id.exception_explanation).visibility)
    }

    @Test
    fun changingTheDisplaySettingRedrawsTheOpenLesson() {
        val verbs = openLesson(R.id.verb)
        verbs.chooseVerbForm(TE_FORM)
        verbs.assertLesson(R.string.te_form, R.string.verb_lesson_te_form_japanese)
        // The options menu opens the same display settings dialog. Choosing romaji redraws the
        // te-form text in romaji and stores "ROM".
        shadowOf(verbs).clickMenuItem(R.id.lesson_options)
        chooseScriptInDialog(verbs, R.id.romaji)
        verbs.assertLesson(R.string.te_form, R.string.verb_lesson_te_form_romaji)
        assertEquals("ROM", app.preferenceHelper.prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, null))

        val adjectives = openLesson(R.id.adjective)
        // The adjective screen reaches that dialog through its drawer's displaySettings item
        // instead of the menu.
        adjectives.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.displaySettings, 0)
        chooseScriptInDialog(adjectives, R.id.hiragana)
        adjectives.assertLesson(R.string.negative_non_past, R.string.adjective_lesson_negative_hiragana, R.id.conjugation_description_text)
    }

    @Test
    fun bannerIsShownUnlessRemoveAdsIsSet() {
        // While REMOVE_ADS is unset the banner shows. After it is set, every newly opened lesson
        // hides it, for both word types.
        assertEquals(View.VISIBLE, openLesson(R.id.verb).findViewById<View>(R.id.conjugationLessonsAd).visibility)
        app.preferenceHelper.putBoolean(PreferenceHelper.REMOVE_ADS, true)
        assertEquals(View.GONE, openLesson(R.id.verb).findViewById<View>(R.id.conjugationLessonsAd).visibility)
        assertEquals(View.GONE, openLesson(R.id.adjective).findViewById<View>(R.id.conjugationLessonsAd).visibility)
    }

    private fun getString(id: Int) = app.getString(id)
}

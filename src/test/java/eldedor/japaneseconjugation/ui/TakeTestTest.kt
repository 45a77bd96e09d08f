/*
 * Takes saved tests from start to finish. saveTest stores a TestOption through
 * TestOptionViewModel, startTest taps its card on the home screen and builds TestActivity from the
 * started intent, and answers are entered in the answer field or on the multiple-choice cards. The
 * current WordConjugator and ending form live in private fields of the TestFragment tagged "test";
 * they are read by reflection, which is how rightAnswer knows what to type. Time passes only
 * through idleFor on the main looper, so the millisecond values decide what has happened before
 * each assertion. The checks cover the counters, the "testComplete" results fragment, the
 * statistics written to the DAOs, how words are chosen, the timer, back press, display settings
 * with their tutorial, and state restoration.
 */
package eldedor.japaneseconjugation.ui

import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestOptionConjugationForm
import eldedor.japaneseconjugation.poko.TestOptionWordType
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.TestType
import eldedor.japaneseconjugation.poko.enums.WordType
import eldedor.japaneseconjugation.ui.activity.TestActivity
import eldedor.japaneseconjugation.ui.fragment.TestCompleteFragment
import eldedor.japaneseconjugation.ui.fragment.TestFragment
import eldedor.japaneseconjugation.utility.WanaKanaJava
import eldedor.japaneseconjugation.utility.WordConjugator
import eldedor.japaneseconjugation.viewmodel.TestOptionViewModel
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import java.time.Duration

class TakeTestTest : AppTest() {

    /**
     * starting decides whether the form is used as a starting or an ending form; saveTest places
     * each form in the matching set.
     */
    private fun form(type: ConjugationType, starting: Boolean) = TestOptionConjugationForm(type, 0, starting)

    /** Saves a test of JLPT 5 Godan and Ichidan verbs, non-past to past, through the app's view model. */
    private fun saveTest(name: String = "test", testType: TestType = TestType.FILL_IN_THE_BLANK, questions: Int = 3,
                         configure: TestOption.() -> Unit = {}) {
        // By default the test covers JLPT 5 only, Godan and Ichidan, with non-past as the start
        // and past as the end. configure runs afterwards, so a test can replace any of these.
        val test = TestOption(JLPT5 = true, numberOfQuestions = questions, optionName = name, testType = testType,
            startingConjugationForms = hashSetOf(form(ConjugationType.NON_PAST, true)),
            endingConjugationForms = hashSetOf(form(ConjugationType.PAST, false)),
            wordTypes = hashSetOf(TestOptionWordType(WordType.Godan, 0), TestOptionWordType(WordType.Ichidan, 0)))
        test.configure()
        val model = TestOptionViewModel()
        model.insertTestOptions(test)
        // Awaits the insert so the saved test exists before the home screen is launched.
        model.insertTestOption.await()
    }

    /** Taps the saved test's card on the home screen and follows the started TestActivity. */
    private fun startTest(home: AppCompatActivity = AppLauncher.launch(), name: String = "test"): ActivityController<TestActivity> {
        val list = home.findViewById<RecyclerView>(R.id.saved_tests_list)
        idleUntil { list.childCount > 0 }
        (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            // The 100 ms after each scroll lets the card bind. firstNotNullOf throws if no card
            // has the name.
            idleFor(100)
            list.findViewHolderForAdapterPosition(position)!!.itemView
                .takeIf { it.findViewById<TextView>(R.id.test_name).text == name }
        }.performClick()
        // Returns the controller rather than the activity, so callers can recreate the activity or
        // save its state.
        return Robolectric.buildActivity(TestActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }

    private val TestActivity.test get() = supportFragmentManager.findFragmentByTag("test") as TestFragment
    private fun TestActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun TestActivity.visibility(id: Int) = findViewById<View>(id).visibility
    /**
     * Reads a private TestFragment field by its name; if the field is renamed, this fails only at
     * run time.
     */
    private fun state(activity: TestActivity, name: String) =
        TestFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(activity.test)
    private val TestActivity.conjugator get() = state(this, "conjugator") as WordConjugator
    private val TestActivity.ending get() = state(this, "currentEndingConjugationType") as ConjugationType
    /**
     * The first kana form of the current ending type, which counts as a right answer when typed.
     */
    private val TestActivity.rightAnswer get() = conjugator.getConjugationForType(ending, false).first()

    /**
     * Advances the paused main looper's clock by millis and runs the tasks that are due by then.
     */
    private fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Types the answer in romaji, which the field turns into kana, and submits it. */
    private fun answer(activity: TestActivity, kana: String) {
        val field = activity.findViewById<EditText>(R.id.answer_text)
        // The field turns romaji into kana. The assertion confirms that the round trip gives the
        // same kana before submitting.
        field.setText(WanaKanaJava(false).toRomaji(kana))
        assertEquals(kana, field.text.toString())
        activity.findViewById<View>(R.id.submit_button).performClick()
        // Every answer is followed by 1000 ms, after which the tests read the next question's
        // state.
        idleFor(1000)
    }

    private fun TestActivity.dialog(tag: String): DialogFragment {
        idleFor(100)
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    private fun DialogFragment.click(id: Int) {
        // dialog is the shown Dialog of the fragment; the !! fails if it is not showing yet.
        dialog!!.findViewById<View>(id).performClick()
        idleFor(100)
    }

    private fun TestActivity.results(): List<String> {
        // Fails unless the results fragment is shown; the three texts are right, wrong and total.
        assertTrue(supportFragmentManager.findFragmentByTag("testComplete") is TestCompleteFragment)
        return listOf(text(R.id.correct), text(R.id.incorrect), text(R.id.total))
    }

    @Test
    fun fillInTheBlankTestEndsOnResultsAndWritesStatistics() {
        saveTest()
        val activity = startTest().get()
        val asked = ArrayList<Verb>()

        // question_text names the ending form, and furigana_text shows the kana of the starting
        // non-past form.
        assertEquals(ConjugationType.PAST.type, activity.text(R.id.question_text))
        assertEquals(activity.conjugator.getConjugationForType(ConjugationType.NON_PAST, false).toCommaSeparatedString(),
            activity.text(R.id.furigana_text))
        // The word is recorded before answering, because the conjugator moves on to the next word
        // afterwards.
        asked.add(activity.conjugator.word as Verb)
        answer(activity, activity.rightAnswer)
        // The progress bar yields an Int and the counters yield Strings, hence 1 and not "1".
        assertEquals(listOf("1", "0", 1), listOf(activity.text(R.id.correct_text), activity.text(R.id.incorrect_Text),
            activity.findViewById<ProgressBar>(R.id.score_progress).progress))

        asked.add(activity.conjugator.word as Verb)
        // A wrong answer adds one to the wrong count and shows the check image and the explanation
        // button.
        answer(activity, "あああ")
        assertEquals("1", activity.text(R.id.incorrect_Text))
        assertEquals(View.VISIBLE, activity.visibility(R.id.check_image))
        activity.findViewById<View>(R.id.explanation_button).performClick()
        val explanation = activity.dialog("explainDialog")
        assertEquals(activity.conjugator.getExplanation(ConjugationType.PAST, activity),
            explanation.dialog!!.findViewById<TextView>(R.id.message).text.toString())
        assertTrue(activity.conjugator.getExplanation(ConjugationType.PAST, activity).isNotBlank())
        explanation.click(R.id.positive_button)
        // The same word is answered again after the dialog. The results of 2 right and 1 wrong
        // over 3 show that this retry is not counted.
        answer(activity, activity.rightAnswer)

        asked.add(activity.conjugator.word as Verb)
        answer(activity, activity.rightAnswer)
        assertEquals(listOf("2", "1", "3"), activity.results())
        assertEquals(ConjugationType.PAST.type, activity.findViewById<TextView>(R.id.conjugation_type).text.toString().trim(':', ' '))

        // Per word: the first and third are right once, the second is wrong once; the retry adds
        // nothing.
        assertEquals(listOf(1 to 0, 0 to 1, 1 to 0), asked.map { database.verbDAO().getVerb(it.verbID)!!.let { v -> v.correct to v.incorrect } })
        val stat = database.conjugationStatDAO().getVerbConjugationStatByType(ConjugationType.PAST.name)!!
        // The PAST form's statistics over the three questions: 2 right, 1 wrong.
        assertEquals(2 to 1, stat.correct to stat.incorrect)

        activity.findViewById<View>(R.id.ok_button).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultCardsKeepTheirOwnRowsWhenScrolled() {
        // Twelve questions over eight ending forms guarantee that some form has more than one
        // word.
        saveTest(questions = 12) {
            endingConjugationForms = listOf(ConjugationType.PAST, ConjugationType.NEGATIVE, ConjugationType.POLITE, ConjugationType.TE_FORM,
                ConjugationType.POLITE_PAST, ConjugationType.NEGATIVE_PAST, ConjugationType.VOLITIONAL, ConjugationType.POTENTIAL)
                .mapTo(HashSet()) { form(it, false) }
        }
        val activity = startTest().get()
        repeat(12) { answer(activity, activity.rightAnswer) }
        val stats = (activity.supportFragmentManager.findFragmentByTag("testComplete") as TestCompleteFragment).verbStatMap
        val list = activity.findViewById<RecyclerView>(R.id.recyler_view)
        // Scrolls down through every position and back up, so cards are rebound with other
        // positions' data; a card that kept old rows would show the wrong count.
        for (position in stats.values.indices + stats.values.indices.reversed()) {
            list.scrollToPosition(position)
            idleFor(100)
        }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.associate { card ->
            card.findViewById<TextView>(R.id.conjugation_type).text.toString() to card.findViewById<ViewGroup>(R.id.stat_cont).childCount
        }
        // Expected rows per card: one per word, plus one more when there are two or more words.
        // Only cards that are currently laid out are compared.
        assertEquals(stats.values.associate { it.conjugationStat.conjugationType.type to it.words.size.let { words -> if (words > 1) words + 1 else words } }
            .filterKeys { it in rows }, rows)
    }

    @Test
    fun multipleChoiceGradesTheChosenForm() {
        saveTest(testType = TestType.MULTIPLE_CHOICE, questions = 1) {
            startingConjugationForms = hashSetOf(form(ConjugationType.ADJECTIVE_NON_PAST, true))
            endingConjugationForms = hashSetOf(form(ConjugationType.ADJECTIVE_NEGATIVE, false))
            wordTypes = hashSetOf(TestOptionWordType(WordType.I, 0), TestOptionWordType(WordType.NA, 0))
        }
        val activity = startTest().get()
        // The DisplayType.ALL text of the ending form, matched against each card's text to tell
        // the right choice from the wrong ones.
        val right = activity.conjugator.buildConjugationStringForDisplayType(DisplayType.ALL, activity.ending)
        val choices = activity.findViewById<ViewGroup>(R.id.multiple_choice_cont)
        val fields = (0 until choices.childCount).map { choices.getChildAt(it) }
        fun pick(rightOne: Boolean) {
            fields.first { (it.findViewById<TextView>(R.id.multiple_choice_field_text).text == right) == rightOne }
                .findViewById<View>(R.id.multiple_choice_field_card).performClick()
            idleFor(1000)
        }

        // A wrong pick counts as wrong and shows the explanation button. The right pick then ends
        // the single question, giving 0 right, 1 wrong, 1 total.
        pick(false)
        assertEquals("1", activity.text(R.id.incorrect_Text))
        assertEquals(View.VISIBLE, activity.visibility(R.id.multiple_choice_explanation_button))
        pick(true)
        assertEquals(listOf("0", "1", "1"), activity.results())
        assertEquals(ConjugationType.ADJECTIVE_NEGATIVE.type, activity.findViewById<TextView>(R.id.conjugation_type).text.toString().trim(':', ' '))
        val stat = database.conjugationStatDAO().getAdjectiveConjugationStatByType(ConjugationType.ADJECTIVE_NEGATIVE.name)!!
        assertEquals(0 to 1, stat.correct to stat.incorrect)
    }

    @Test
    fun wordsComeFromTheVocabListOrTheCorrectPercentFilter() {
        val lists = VocabListViewModel()
        val verbs = database.verbDAO().getVerbs()
        lists.addVerb(verbs[2])
        lists.addVerb(verbs[10])
        lists.saveNewVocabList("list")
        val list = lists.insertVocabList.await()
        saveTest("vocab", questions = 1) { vocabList = list }
        // This N5 Godan verb gets 1 right and 1 wrong, which is 50%; the "half" test is expected
        // to ask only this verb.
        val halfRight = verbs.first { it.JLPT == JLPT.N5 && it.wordType == WordType.Godan }
        database.verbDAO().updateVerbCorrect(1, halfRight.verbID)
        database.verbDAO().updateVerbIncorrect(1, halfRight.verbID)
        saveTest("half", questions = 1) { correctPercent = 50 }
        saveTest("none", questions = 1) { correctPercent = 0 }
        val home = AppLauncher.launch()

        // The "vocab" test draws its word from the saved list's verb ids, here the verbs at
        // indices 2 and 10.
        assertTrue((startTest(home, "vocab").get().conjugator.word as Verb).verbID in list.verbIds)
        assertEquals(halfRight.verbID, (startTest(home, "half").get().conjugator.word as Verb).verbID)
        // Finding a word for "half" shows no toast.
        assertNull(ShadowToast.getLatestToast())
        val word = startTest(home, "none").get().conjugator.word
        // With correctPercent 0 every word is filtered out: a toast says so, and the word still
        // comes from the test's JLPT level and word types.
        assertEquals(app.getString(R.string.test_all_verbs_filtered, 0), ShadowToast.getTextOfLatestToast())
        assertTrue(word.JLPT == JLPT.N5 && word.wordType in listOf(WordType.Godan, WordType.Ichidan))
    }

    @Test
    fun timeLimitGradesAnEmptyAnswerAsWrongAndARightOneOnce() {
        saveTest(questions = 2) { questionTimeLimit = 2 }
        // Marks the display settings tutorial as already shown, so its showcase is not drawn over
        // this timed test.
        app.preferenceHelper.prefs.edit().putBoolean("settingsTutorialShown", true).apply()
        val activity = startTest().get()
        assertEquals(View.VISIBLE, activity.visibility(R.id.timer_progress_bar))
        // The time runs out while the right answer's check mark shows.
        idleFor(1700)
        // Answered at 1.7 s of the 2 s limit, and counted right once.
        answer(activity, activity.rightAnswer)
        assertEquals(listOf("1", "0", 1), listOf(activity.text(R.id.correct_text), activity.text(R.id.incorrect_Text),
            activity.findViewById<ProgressBar>(R.id.score_progress).progress))

        // The first limit passes while the check mark shows and adds no wrong answer. The second
        // question, left empty, is graded wrong once its own limit runs out.
        idleFor(1000)
        assertEquals("0", activity.text(R.id.incorrect_Text))
        idleFor(1500)
        assertEquals("1", activity.text(R.id.incorrect_Text))
        assertEquals(View.VISIBLE, activity.visibility(R.id.explanation_button))
    }

    @Test
    fun backMidTestAsksAndEndsTheTest() {
        saveTest()
        // Nine questions already taken: this test reaches the ad break, and without an interstitial the results show.
        app.preferenceHelper.prefs.edit().putInt("adBreak", 9).apply()
        val activity = startTest().get()
        answer(activity, activity.rightAnswer)
        // Back mid-test opens "endTestDialog"; its positive button ends the test with the answers
        // given so far, 1 right of 1.
        activity.onBackPressed()
        val dialog = activity.dialog("endTestDialog")
        assertEquals(app.getString(R.string.test_back_pressed), dialog.dialog!!.findViewById<TextView>(R.id.message).text)
        dialog.click(R.id.positive_button)
        assertEquals(listOf("1", "0", "1"), activity.results())
    }

    @Test
    fun displaySettingsRedrawTheQuestionAndTheTutorialPointsAtThem() {
        saveTest(questions = 1)
        val activity = startTest().get()
        // Waits 200 ms for the tutorial showcase to be added to the decor view.
        idleFor(200)
        val decor = activity.window.decorView as ViewGroup
        val showcase = (0 until decor.childCount).map { decor.getChildAt(it) }.single { it is MaterialShowcaseView }
        val target = activity.findViewById<Toolbar>(R.id.tool_bar).menu.findItem(R.id.display_settings).actionView!!
        // Taps down and up at the centre of the display settings action view. The tap is expected
        // to open "displaySettingsDialog" and set settingsTutorialShown.
        val rect = android.graphics.Rect().also { target.getGlobalVisibleRect(it) }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            showcase.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rect.exactCenterX(), rect.exactCenterY(), 0))
        }
        val prefs = app.preferenceHelper.prefs
        assertTrue(prefs.getBoolean("settingsTutorialShown", false))

        val settings = activity.dialog("displaySettingsDialog")
        // Choosing romaji and unticking the meaning stores "ROM" and false, and leaves only the
        // romaji text visible.
        settings.click(R.id.romaji)
        settings.click(R.id.meaning_check_box)
        settings.click(R.id.okButton)
        assertEquals(DisplayType.ROM.name to false, prefs.getString("displaySetting", null) to prefs.getBoolean("showEnglishMeaning", true))
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.kanji_text, R.id.furigana_text, R.id.romaji_text, R.id.meaning_text).map { activity.visibility(it) })

        // The drawer opens the same dialog tag; choosing hiragana shows only the furigana text.
        activity.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.displaySettings, 0)
        val drawerSettings = activity.dialog("displaySettingsDialog")
        drawerSettings.click(R.id.hiragana)
        drawerSettings.click(R.id.okButton)
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE),
            listOf(R.id.kanji_text, R.id.furigana_text, R.id.romaji_text).map { activity.visibility(it) })
    }

    /** Leaves the app: the saved state goes through a Parcel, and the activity comes back from it. */
    private fun saveAndRestore(controller: ActivityController<TestActivity>): ActivityController<TestActivity> {
        val out = Bundle()
        // Stopping before saving the state, then writing the Bundle to a Parcel and reading it
        // back, puts the state through the same serialising a process restart would.
        controller.pause().stop().saveInstanceState(out)
        val parcel = Parcel.obtain()
        parcel.writeBundle(out)
        parcel.setDataPosition(0)
        // The test's class loader is used to resolve the app's Parcelable classes in the bundle.
        val restored = parcel.readBundle(javaClass.classLoader)
        parcel.recycle()
        controller.destroy()
        // A new TestActivity is built from the same intent and set up with the restored bundle.
        return Robolectric.buildActivity(TestActivity::class.java, controller.intent).setup(restored)
    }

    @Test
    fun testStateSurvivesRecreation() {
        saveTest(questions = 2)
        var controller = startTest()
        answer(controller.get(), "あああ")
        val word = controller.get().conjugator.word
        // After a wrong first answer, recreate must keep the word, the 0 and 1 counts and the
        // explanation button.
        controller.recreate()
        var activity = controller.get()
        assertEquals(word, activity.conjugator.word)
        assertEquals(listOf("0", "1"), listOf(activity.text(R.id.correct_text), activity.text(R.id.incorrect_Text)))
        assertEquals(View.VISIBLE, activity.visibility(R.id.explanation_button))
        answer(activity, activity.rightAnswer)

        val secondWord = activity.conjugator.word
        // The second question comes back through the Parcel and is answered right, giving 1 right
        // and 1 wrong of 2; the results survive one more recreate.
        controller = saveAndRestore(controller)
        activity = controller.get()
        assertEquals(secondWord, activity.conjugator.word)
        answer(activity, activity.rightAnswer)
        assertEquals(listOf("1", "1", "2"), activity.results())
        controller.recreate()
        assertEquals(listOf("1", "1", "2"), controller.get().results())
    }
}

/*
 * Runs a conjugation quiz in which each question shows a random verb or adjective in one
 * conjugation type and asks for a different type, either typed into a text field or picked from a
 * multiple-choice list. Words come from pools filled through the database DAOs. Each answer goes
 * through gradeAnswer into correctAnswer or incorrectAnswer, which update the on-screen counters,
 * the per-test statistic maps and the stored database counts. A correct answer plays an animation,
 * and when it finishes handleCorrectAnimationComplete either shows the next question or ends the
 * test, sometimes after an interstitial ad, by passing the tallies to the host activity's
 * TestListener. All question state is written to the saved-instance Bundle and read back in
 * onViewCreated, which relies on onCreateView having bound every view first.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

import javax.inject.Inject

import kotlin.math.absoluteValue
import kotlin.random.Random

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.ConjugationStat
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestStat
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.TestType
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.activity.TestActivity
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment.ConfirmationDialogConfiguration
import eldedor.japaneseconjugation.ui.widget.CircleProgressBar
import eldedor.japaneseconjugation.ui.widget.MultipleChoiceContainer
import eldedor.japaneseconjugation.ui.widget.MultipleChoiceContainer.MultipleChoiceContainerListener
import eldedor.japaneseconjugation.ui.widget.MultipleChoiceField
import eldedor.japaneseconjugation.utility.DatabaseJsonInserter
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.JapaneseTranslator
import eldedor.japaneseconjugation.utility.PreferenceHelper
import eldedor.japaneseconjugation.utility.WanaKanaJava
import eldedor.japaneseconjugation.utility.WordConjugator

/**
 * Also acts as the multiple-choice container's listener, so option clicks and the end of an
 * option's animation come back here for grading and advancing.
 */
class TestFragment : BaseFragment(), MultipleChoiceContainerListener {

    /**
     * The host activity, cast in onAttach; it receives the final tallies when the test ends.
     */
    private lateinit var testListener: TestListener
    private lateinit var rootCont: ViewGroup
    private lateinit var scrollView: NestedScrollView
    private lateinit var correctText: TextView
    private lateinit var incorrectText: TextView
    private lateinit var scoreProgressBar: ProgressBar
    private lateinit var questionText: TextView
    private lateinit var multipleChoiceQuestionText: TextView
    private lateinit var kanjiText: TextView
    private lateinit var furiganaText: TextView
    private lateinit var romajiText: TextView
    private lateinit var meaningText: TextView
    private lateinit var answerEditText: TextInputEditText
    private lateinit var submitButton: Button
    private lateinit var explanationButton: Button
    private lateinit var multipleChoiceExplanationButton: Button
    private lateinit var answerLayout: TextInputLayout
    private lateinit var checkImage: ImageView
    private lateinit var timerProgressBar: CircleProgressBar
    private lateinit var multipleChoiceContainer: MultipleChoiceContainer
    private lateinit var constraintLayout: ConstraintLayout

    private lateinit var testOption: TestOption
    /**
     * Count of questions already scored. It is incremented exactly once per question, either by
     * the first wrong answer or by a first-try correct answer, and handleCorrectAnimationComplete
     * compares it with numberOfQuestions to decide when the test is over.
     */
    var currentQuestion: Int = 0
        private set
    private var correct: Int = 0
    private var incorrect: Int = 0
    /**
     * Holds the word for the current question. It is null only until the first nextQuestion or
     * restore, and most methods dereference it with !!.
     */
    private var conjugator: WordConjugator? = null
    /**
     * The type the word is displayed in; the user must answer with currentEndingConjugationType,
     * which nextQuestion picks so that it differs from this type whenever another ending type
     * exists.
     */
    private var currentStartingConjugationType: ConjugationType? = null
    private var currentEndingConjugationType: ConjugationType? = null
    /**
     * True once the current question has been answered wrongly. Further wrong answers, and the
     * eventual correct one, then leave the counters and stats unchanged.
     */
    private var currentlyIncorrect: Boolean = false
    /**
     * Set when a correct answer is accepted and cleared only at the end of
     * handleCorrectAnimationComplete. If the view is recreated, or the context is gone before the
     * animation ends, onResume sees the flag still set and advances the test.
     */
    private var correctAnimationNeedsToBeHandled: Boolean = false
    private val INTERSTITIAL_AD_ID: String = "ca-app-pub-0000000000000000/0000000000"
    /**
     * Stays null until a load succeeds and is set back to null on a failed load; endTest then
     * skips the ad.
     */
    private var mInterstitialAd: InterstitialAd? = null

    @Inject
    lateinit var databaseProvider: AppDatabaseProvider

    @Inject
    lateinit var databaseJsonInserter: DatabaseJsonInserter

    /**
     * Bundle keys. Each one is written in onSaveInstanceState and read under the same key in
     * onViewCreated; CHECK_END_TEST carries correctAnimationNeedsToBeHandled.
     */
    private val CURRENT_QUESTION = "currentQuestion"
    private val CORRECT = "correct"
    private val INCORRECT = "incorrect"
    private val CONJUGATOR = "conjugator"
    private val VERBS = "verbs"
    private val ADJECTIVES = "adjectives"
    private val CURRENTLY_INCORRECT = "currentlyIncorrect"
    private val CURRENT_ENDING_CONJUGATION_TYPE = "currentEndingConjugationType"
    private val CURRENT_STARTING_CONJUGATION_TYPE = "currentStartingConjugationType"
    private val TEST_VERB_STAT_MAP = "testVerbStatMap"
    private val TEST_ADJECTIVE_STAT_MAP = "testAdjectiveStatMap"
    private val CHECK_END_TEST = "checkEndTest"
    private val SUBMIT_ENABLED = "submitEnabled"
    private val TIME_LEFT = "timeLeft"
    private val MULTIPLE_CHOICE_MAP = "multipleChoiceMap"
    private val SELECTED_MULTIPLE_CHOICE_FIELD_ID = "selectedMultipleChoiceFieldId"

    /**
     * The starting types are the test option's starting types minus a lone ending type. The ending
     * types are kept separately for verbs and adjectives.
     */
    private lateinit var startingConjugationTypes: ArrayList<ConjugationType>
    private lateinit var endingVerbConjugationTypes: ArrayList<ConjugationType>
    private lateinit var endingAdjectiveConjugationTypes: ArrayList<ConjugationType>
    private lateinit var jlptTypes: List<JLPT>
    /**
     * Per-test statistics keyed by ending type. Each TestStat holds the counts for that type and
     * the words answered with it; both maps are passed to the listener at the end.
     */
    private var testVerbStatMap: HashMap<ConjugationType, TestStat> = HashMap()
    private var testAdjectiveStatMap: HashMap<ConjugationType, TestStat> = HashMap()
    /**
     * Maps each offered ending type to the text shown for that option. Being a LinkedHashMap, it
     * keeps the options in the order the conjugator produced them.
     */
    private var multipleChoiceMap: LinkedHashMap<ConjugationType, String> = LinkedHashMap()
    /**
     * Words not yet asked. Each question removes one word, and an empty pool is fetched again.
     */
    private var verbs: ArrayList<Verb> = arrayListOf<Verb>()
    private var adjectives: ArrayList<Adjective> = arrayListOf<Adjective>()
    /**
     * Guards the submit button and the editor action. It is false from an accepted correct answer
     * until the next question is ready, so taps during the animation do not grade twice.
     */
    private var submitEnabled: Boolean = true
    private var timer: CountDownTimer? = null
    /**
     * Milliseconds left on the current question's countdown, updated on every tick; 0 means no
     * countdown is in progress.
     */
    private var timeLeft: Long = 0
    /**
     * View id of the option that was checked before recreation, or -1 when none was checked.
     */
    private var selectedMultipleChoiceFieldId: Int = -1

    /**
     * total is passed as currentQuestion, the number of questions scored so far.
     */
    interface TestListener {
        fun endTest(incorrect: Int, correct: Int, total: Int,
                    testVerbStatMap: HashMap<ConjugationType, TestStat>,
                    testAdjectiveStatMap: HashMap<ConjugationType, TestStat>)
    }

    /**
     * Fails at attach time with a clear message when the host does not implement TestListener,
     * instead of failing later at endTest.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            testListener = activity as TestListener
        } catch (e: ClassCastException) {
            throw ClassCastException("Activity needs to implement test listener")
        }
    }

    /**
     * The order matters here: testOption must be read first, from the Bundle or else from the
     * intent extra, because setFieldsForTestOption builds the type lists from it. A restore reads
     * back every saved field and redraws the same question through resetFields. A fresh start
     * fetches pools only for word classes that have starting types, then draws the first question.
     * The ad is preloaded only while REMOVE_ADS is false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (prefs.getBoolean(PreferenceHelper.REMOVE_ADS, false).not()) {
            setupInterstitialAd()
        }
        if (savedInstanceState != null) {
            testOption = savedInstanceState.getParcelable("testOption") ?: TestOption()
        } else {
            testOption = activity?.intent?.getParcelableExtra<TestOption>(IntentExtra.TEST_OPTION) ?: TestOption()
        }
        setFieldsForTestOption()
        if (savedInstanceState != null) {
            currentQuestion = savedInstanceState.getInt(CURRENT_QUESTION)
            correct = savedInstanceState.getInt(CORRECT)
            incorrect = savedInstanceState.getInt(INCORRECT)
            conjugator = savedInstanceState.getParcelable(CONJUGATOR)
            verbs = savedInstanceState.getParcelableArrayList(VERBS) ?: arrayListOf<Verb>()
            adjectives = savedInstanceState.getParcelableArrayList(ADJECTIVES) ?: arrayListOf<Adjective>()
            currentEndingConjugationType =
                savedInstanceState.getSerializable(CURRENT_ENDING_CONJUGATION_TYPE) as? ConjugationType
            currentStartingConjugationType =
                savedInstanceState.getSerializable(CURRENT_STARTING_CONJUGATION_TYPE) as? ConjugationType
            currentlyIncorrect = savedInstanceState.getBoolean(CURRENTLY_INCORRECT)
            // The stat maps are saved as lists of their values and are rebuilt here keyed by each
            // stat's own conjugation type.
            testVerbStatMap = savedInstanceState.getParcelableArrayList<TestStat>(TEST_VERB_STAT_MAP)
                ?.associateByTo(HashMap()) { it.conjugationStat.conjugationType } ?: HashMap()
            testAdjectiveStatMap =
                savedInstanceState.getParcelableArrayList<TestStat>(TEST_ADJECTIVE_STAT_MAP)
                    ?.associateByTo(HashMap()) { it.conjugationStat.conjugationType } ?: HashMap()
            multipleChoiceMap =
                savedInstanceState.getSerializable(MULTIPLE_CHOICE_MAP) as? LinkedHashMap<ConjugationType, String> ?: LinkedHashMap()
            correctAnimationNeedsToBeHandled = savedInstanceState.getBoolean(CHECK_END_TEST, false)
            submitEnabled = savedInstanceState.getBoolean(SUBMIT_ENABLED, true)
            timeLeft = savedInstanceState.getLong(TIME_LEFT, 0)
            selectedMultipleChoiceFieldId = savedInstanceState.getInt(SELECTED_MULTIPLE_CHOICE_FIELD_ID, -1)
            // Redraws the restored question instead of drawing a new one, so the same word, types
            // and options come back.
            resetFields()
        } else {
            // A word class with no starting types is never asked, so its pool is not loaded.
            if (testOption.getStartingVerbConjugationTypes().isNotEmpty())
                fetchVerbs()
            if (testOption.getStartingAdjectiveConjugationTypes().isNotEmpty())
                fetchAdjectives()
            nextQuestion()
        }
        // Listeners are attached only after the first question or the restored question has been
        // drawn.
        setListeners()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Binds every lateinit view. All other view access in this class assumes this method has
        // already run.
        val view = inflater.inflate(R.layout.fragment_test, container, false)
        correctText = view.findViewById<TextView>(R.id.correct_text)
        incorrectText = view.findViewById<TextView>(R.id.incorrect_Text)
        scoreProgressBar = view.findViewById<ProgressBar>(R.id.score_progress)
        questionText = view.findViewById<TextView>(R.id.question_text)
        multipleChoiceQuestionText = view.findViewById<TextView>(R.id.multiple_choice_question_text)
        kanjiText = view.findViewById<TextView>(R.id.kanji_text)
        furiganaText = view.findViewById<TextView>(R.id.furigana_text)
        romajiText = view.findViewById<TextView>(R.id.romaji_text)
        meaningText = view.findViewById<TextView>(R.id.meaning_text)
        answerEditText = view.findViewById<TextInputEditText>(R.id.answer_text)
        submitButton = view.findViewById<Button>(R.id.submit_button)
        explanationButton = view.findViewById<Button>(R.id.explanation_button)
        multipleChoiceExplanationButton = view.findViewById<Button>(R.id.multiple_choice_explanation_button)
        answerLayout = view.findViewById<TextInputLayout>(R.id.answer_layout)
        checkImage = view.findViewById<ImageView>(R.id.check_image)
        timerProgressBar = view.findViewById<CircleProgressBar>(R.id.timer_progress_bar)
        multipleChoiceContainer = view.findViewById<MultipleChoiceContainer>(R.id.multiple_choice_cont)
        constraintLayout = view.findViewById<ConstraintLayout>(R.id.test_constraint_layout)
        rootCont = view.findViewById<ViewGroup>(R.id.test_root_cont)
        scrollView = view.findViewById<NestedScrollView>(R.id.test_scroll_view)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("testOption", testOption)
        outState.putInt(CURRENT_QUESTION, currentQuestion)
        outState.putInt(CORRECT, correct)
        outState.putInt(INCORRECT, incorrect)
        outState.putParcelable(CONJUGATOR, conjugator)
        outState.putParcelableArrayList(VERBS, verbs)
        outState.putParcelableArrayList(ADJECTIVES, adjectives)
        outState.putSerializable(CURRENT_ENDING_CONJUGATION_TYPE, currentEndingConjugationType)
        outState.putSerializable(CURRENT_STARTING_CONJUGATION_TYPE, currentStartingConjugationType)
        outState.putBoolean(CURRENTLY_INCORRECT, currentlyIncorrect)
        // TestStat values are Parcelable while the maps are not put directly, so only the values
        // are written; the keys are recovered from each stat on restore.
        outState.putParcelableArrayList(TEST_VERB_STAT_MAP, ArrayList(testVerbStatMap.values))
        outState.putParcelableArrayList(TEST_ADJECTIVE_STAT_MAP, ArrayList(testAdjectiveStatMap.values))
        outState.putSerializable(MULTIPLE_CHOICE_MAP, multipleChoiceMap)
        outState.putBoolean(CHECK_END_TEST, correctAnimationNeedsToBeHandled)
        outState.putBoolean(SUBMIT_ENABLED, submitEnabled)
        outState.putLong(TIME_LEFT, timeLeft)
        // Reads the id from the container rather than from selectedMultipleChoiceFieldId, so a
        // choice made since the last redraw is kept.
        outState.putInt(SELECTED_MULTIPLE_CHOICE_FIELD_ID, multipleChoiceContainer.getCheckedId())
    }

    /**
     * A pending correct answer is handled first, so the next question is in place before the
     * keyboard or the layout is set up. The multiple-choice constraints are applied again on every
     * resume, and the ad callback is attached again so that a loaded ad still ends the test.
     */
    override fun onResume() {
        super.onResume()
        if (correctAnimationNeedsToBeHandled) {
            handleCorrectAnimationComplete()
        }
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> {
                showKeyboard()
            }

            TestType.MULTIPLE_CHOICE -> {
                setupMultipleChoiceLayout()
            }

            else -> {}
        }
        mInterstitialAd?.fullScreenContentCallback = getFullScreenContentCallBack()
    }

    /**
     * Loads one interstitial asynchronously. The callback stores the ad on success and clears it
     * on failure.
     */
    private fun setupInterstitialAd() {
        val adRequest = AdRequest.Builder().build()
        context?.let {
            InterstitialAd.load(it, INTERSTITIAL_AD_ID, adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    mInterstitialAd = null
                }

                override fun onAdLoaded(ad: InterstitialAd) {
                    mInterstitialAd = ad
                }
            })
        }
    }

    /**
     * Dismissing the ad and failing to show it both end the test. Only a dismissal resets AD_BREAK
     * to 0, so after a failed show the stored count stays at or above the threshold.
     */
    private fun getFullScreenContentCallBack(): FullScreenContentCallback {
        return object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                prefs.edit().apply {
                    putInt(PreferenceHelper.AD_BREAK, 0)
                }.apply()
                testListener.endTest(incorrect, correct, currentQuestion,
                    testVerbStatMap, testAdjectiveStatMap)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                testListener.endTest(incorrect, correct, currentQuestion,
                    testVerbStatMap, testAdjectiveStatMap)
            }
        }
    }

    /**
     * Needs a live activity to show the ad over, and does nothing once ads are removed. The
     * callback is set before show so that closing the ad ends the test.
     */
    private fun showInterstitialAd() {
        val activity = activity
        if (activity != null && prefs.getBoolean(PreferenceHelper.REMOVE_ADS, false).not()) {
            mInterstitialAd?.fullScreenContentCallback = getFullScreenContentCallBack()
            mInterstitialAd?.show(activity)
        }
    }

    /**
     * Turns the typed-answer screen into the multiple-choice screen. It hides the text input,
     * question text and submit button, tints the root background, and rewires constraints: the
     * timer sits to the right of the question text, and the check image is anchored above the
     * submit button. With a time limit, the option list goes below the timer and the question text
     * hangs above the list. It returns early without a context.
     */
    private fun setupMultipleChoiceLayout() {
        val context = context ?: return
        answerLayout.visibility = View.GONE
        questionText.visibility = View.GONE
        submitButton.visibility = View.GONE
        multipleChoiceContainer.visibility = View.VISIBLE
        multipleChoiceQuestionText.visibility = View.VISIBLE
        rootCont.backgroundTintList =
            ColorStateList.valueOf(ContextCompat.getColor(context, R.color.background))
        val divider = context.resources.getDimensionPixelOffset(R.dimen.top_margin)
        val startMargin = context.resources.getDimensionPixelOffset(R.dimen.start_margin)
        val constraintSet = ConstraintSet()
        // Cloning starts from the layout's current constraints, so only the connections changed
        // below differ from the XML.
        constraintSet.clone(constraintLayout)

        constraintSet.connect(
            timerProgressBar.id,
            START,
            multipleChoiceQuestionText.id,
            END,
            0
        )
        constraintSet.connect(
            timerProgressBar.id,
            END,
            PARENT_ID,
            END,
            startMargin
        )

        constraintSet.clear(checkImage.id, START)
        constraintSet.clear(checkImage.id, TOP)
        constraintSet.connect(
            checkImage.id,
            BOTTOM,
            submitButton.id,
            TOP,
            divider
        )

        if (testOption.questionTimeLimit != null) {
            constraintSet.connect(
                multipleChoiceContainer.id,
                TOP,
                timerProgressBar.id,
                BOTTOM,
                divider
            )
            // The top constraint is cleared so that the question text is placed only by its bottom
            // edge, just above the option list.
            constraintSet.clear(multipleChoiceQuestionText.id, TOP)
            constraintSet.connect(
                multipleChoiceQuestionText.id,
                BOTTOM,
                multipleChoiceContainer.id,
                TOP,
                divider
            )
        }
        constraintSet.applyTo(constraintLayout)
    }

    private fun setListeners() {
        submitButton.setOnClickListener {
            if (submitEnabled) {
                gradeAnswer()
            }
        }
        explanationButton.setOnClickListener { showExplanation() }
        multipleChoiceExplanationButton.setOnClickListener { showExplanation() }
        // An Enter key-down, the Done action and the Next action all submit. Returning true
        // consumes the event in every case.
        answerEditText.setOnEditorActionListener { _, actionId, event ->
            if ((event?.action == KeyEvent.ACTION_DOWN &&
                        event.keyCode == KeyEvent.KEYCODE_ENTER) ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT) {
                if (submitEnabled) {
                    gradeAnswer()
                }
            }
            true
        }
        // Converts romaji to hiragana as the user types, so answers can be entered on a Latin
        // keyboard.
        answerEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val contents = editable?.toString() ?: ""
                if (contents.isNotBlank() && JapaneseTranslator.containsRomaji(contents)) {
                    // The watcher is detached while the Editable is replaced, because editing it
                    // inside afterTextChanged would call this watcher again on its own output.
                    this@TestFragment.answerEditText.removeTextChangedListener(this)
                    editable?.replace(0, editable.length, JapaneseTranslator.romajiToHiragana(contents))
                    this@TestFragment.answerEditText.addTextChangedListener(this)
                }
            }

            override fun beforeTextChanged(text: CharSequence?,
                                           start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // After a wrong answer, tapping the cross clears the field so the user can try again.
        checkImage.setOnClickListener {
            if (currentlyIncorrect) {
                answerEditText.text?.clear()
            }
        }

        multipleChoiceContainer.setListener(this)
    }

    /**
     * Copies the option's type lists into mutable lists. When only one ending type exists for a
     * word class, that type is removed from the starting types, so nextQuestion always has a
     * different ending type to pick. For example, endings [PAST] with starting types [NON_PAST,
     * PAST] leave the starting types as [NON_PAST]. The score bar's maximum is set to the number
     * of questions.
     */
    private fun setFieldsForTestOption() {
        startingConjugationTypes = ArrayList(testOption.getStartingConjugationTypes())
        endingVerbConjugationTypes = ArrayList(testOption.getEndingVerbConjugationTypes())
        endingAdjectiveConjugationTypes = ArrayList(testOption.getEndingAdjectiveConjugationTypes())
        if (endingVerbConjugationTypes.size == 1) {
            startingConjugationTypes.remove(endingVerbConjugationTypes.first())
        }
        if (endingAdjectiveConjugationTypes.size == 1) {
            startingConjugationTypes.remove(endingAdjectiveConjugationTypes.first())
        }
        jlptTypes = testOption.jlptList
        scoreProgressBar.max = testOption.numberOfQuestions
    }

    /**
     * Used only on restore. It redraws the word and the counters from the restored fields and
     * shows the wrong-answer indicators again when the question had already been answered wrongly.
     * It relies on conjugator and both current types having been restored.
     */
    private fun resetFields() {
        setFieldsForWord(conjugator!!.word)
        correctText.text = correct.toString()
        incorrectText.text = incorrect.toString()
        updateFieldVisibility()
        if (currentlyIncorrect) {
            when (testOption.testType) {
                TestType.FILL_IN_THE_BLANK -> {
                    explanationButton.visibility = View.VISIBLE
                    checkImage.setImageResource(R.drawable.wrong)
                    checkImage.alpha = 1f
                    checkImage.visibility = View.VISIBLE
                }

                TestType.MULTIPLE_CHOICE -> {
                    multipleChoiceExplanationButton.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
    }

    /**
     * Refills the pool when it is used up, then draws a random verb and removes it, so the same
     * verb is not asked again until the next refill.
     */
    private fun setupConjugatorWithVerb() {
        if (verbs.isEmpty()) {
            fetchVerbs()
        }
        val randomNumber = Random.nextInt(verbs.size)
        val verb = verbs[randomNumber]
        verbs.remove(verb)
        conjugator = WordConjugator(verb)
    }

    private fun setupConjugatorWithAdjective() {
        if (adjectives.isEmpty()) {
            fetchAdjectives()
        }
        val randomInt = Random.nextInt(adjectives.size)
        val adjective = adjectives[randomInt]
        adjectives.remove(adjective)
        conjugator = WordConjugator(adjective)
    }

    /**
     * A typed answer is graded only when it is not empty. For multiple choice, the checked
     * option's id, which is the absolute hash code of its conjugation type, is turned back into a
     * type and compared with the expected ending type.
     */
    private fun gradeAnswer() {
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> {
                val answer = answerEditText.text.toString()
                if (answer.length > 0) {
                    if (conjugator!!.answerIsCorrect(currentEndingConjugationType!!, answer)) {
                        correctAnswer()
                    } else {
                        incorrectAnswer()
                    }
                }
            }

            TestType.MULTIPLE_CHOICE -> {
                if (ConjugationType.getConjugationTypeForPositiveHashCode(multipleChoiceContainer.getCheckedId()) ==
                    currentEndingConjugationType) {
                    correctAnswer()
                } else {
                    incorrectAnswer()
                }
            }

            else -> {}
        }
    }

    /**
     * Builds the explanation text, then shows it in a dialog with a single OK button, passing the
     * host activity as the dialog's confirmation listener.
     */
    private fun showExplanation() {
        val configuration = ConfirmationDialogConfiguration(positiveText = getString(R.string.generic_button_ok))
        setWordExplanation(configuration)
        activity?.apply {
            // Any dialog already shown under the tag is removed in the same transaction, so only
            // one copy exists. Adding to the back stack lets Back dismiss the dialog, and show
            // commits the transaction.
            val ft = supportFragmentManager.beginTransaction()
            supportFragmentManager
                .findFragmentByTag(FragmentTags.EXPLAIN_DIALOG)
                ?.let { ft.remove(it) }
            ft.addToBackStack(null)
            ConfirmationDialogFragment.newInstance(configuration)
                .apply {
                    show(ft, FragmentTags.EXPLAIN_DIALOG)
                    setConfirmationListener(this@TestFragment.activity as TestActivity)
                }
        }
    }

    /**
     * The dialog title is the ending type's label. Non-past endings are explained from the
     * starting type, because their form depends on what they are converted from; every other
     * ending is explained on its own. It returns early without a context.
     */
    private fun setWordExplanation(configuration: ConfirmationDialogConfiguration) {
        val context: Context = context ?: return
        configuration.title = currentEndingConjugationType!!.type
        val explanation: String =
            if (currentEndingConjugationType == ConjugationType.NON_PAST ||
                currentEndingConjugationType == ConjugationType.ADJECTIVE_NON_PAST) {
                conjugator!!.explainNonPast(context, currentStartingConjugationType!!)
            } else {
                conjugator!!.getExplanation(currentEndingConjugationType!!, context)
            }
        configuration.message = explanation
    }

    /**
     * Draws a new question: it clears the typed answer, picks a random starting type, picks an
     * ending type of the same word class that differs from it, then draws a word of that class.
     */
    private fun nextQuestion() {
        answerEditText.text?.clear()
        currentStartingConjugationType = startingConjugationTypes.random()
        when (currentStartingConjugationType?.wordType()) {
            WordClass.VERB -> {
                //Temporarily remove the starting type so the ending type differs from it
                var removedStartingType =
                    endingVerbConjugationTypes.remove(currentStartingConjugationType)
                // random() throws on an empty list. setFieldsForTestOption prevents this when the
                // list held only the starting type.
                currentEndingConjugationType = endingVerbConjugationTypes.random()
                if (removedStartingType) {
                    // Puts the starting type back at the end of the list; only its presence
                    // matters, because picks are random.
                    endingVerbConjugationTypes.add(currentStartingConjugationType!!)
                }
                setupConjugatorWithVerb()
            }

            WordClass.ADJECTIVE -> {
                //Temporarily remove the starting type so the ending type differs from it
                var removedStartingType =
                    endingAdjectiveConjugationTypes.remove(currentStartingConjugationType)
                currentEndingConjugationType = endingAdjectiveConjugationTypes.random()
                if (removedStartingType) {
                    endingAdjectiveConjugationTypes.add(currentStartingConjugationType!!)
                }
                setupConjugatorWithAdjective()
            }

            else -> {}
        }
        // Options are built in the text form chosen by the display setting, and a missing
        // preference falls back to ALL.
        multipleChoiceMap = conjugator!!.getMultipleChoiceAnswers(
            currentStartingConjugationType!!,
            currentEndingConjugationType!!,
            DisplayType.valueOf(prefs.getString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.name)
                ?: DisplayType.ALL.name)
        )
        setFieldsForWord(conjugator!!.word)
        updateFieldVisibility()
    }

    /**
     * Stops the countdown and counts the answer only if it is the first try. A retried question
     * was already counted as incorrect, so here it only hides the explanation buttons. Input is
     * then locked, and the pending flag is set so the advance survives recreation.
     */
    private fun correctAnswer() {
        pauseTimer()
        if (this.currentlyIncorrect.not()) {
            incrementCorrect()
        } else {
            explanationButton.visibility = View.GONE
            multipleChoiceExplanationButton.visibility = View.GONE
        }
        multipleChoiceContainer.isEnabled = false
        submitEnabled = false
        currentlyIncorrect = false
        correctAnimationNeedsToBeHandled = true
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> {
                // Typed answers advance once showCorrectAnswerAnimation finishes.
                showCorrectAnswerAnimation()
            }

            TestType.MULTIPLE_CHOICE -> {
                // For multiple choice, this call advances nothing; correctAnswerAnimationComplete
                // below is what calls handleCorrectAnimationComplete.
                multipleChoiceContainer.getSelectedField()?.correctAnswer()
            }

            else -> {}
        }
    }

    /**
     * Only the first wrong answer per question is counted. For typed answers, a first miss fades
     * the cross in, and each later miss makes it blink.
     */
    private fun incorrectAnswer() {
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> {
                if (this.currentlyIncorrect.not()) {
                    setCurrentlyIncorrect()
                    showIncorrectAnswerAnimation(false)
                } else {
                    showIncorrectAnswerAnimation(true)
                }
            }

            TestType.MULTIPLE_CHOICE -> {
                if (this.currentlyIncorrect.not()) {
                    setCurrentlyIncorrect()
                }
                multipleChoiceContainer.getSelectedField()?.incorrectAnswer()
            }

            else -> {}
        }
    }

    /**
     * Counts the miss, which also advances currentQuestion and records the stat, marks the
     * question as missed, shows the explanation button for the test type, and stops the countdown
     * at 0.
     */
    private fun setCurrentlyIncorrect() {
        incrementIncorrect()
        currentlyIncorrect = true
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> {
                explanationButton.visibility = View.VISIBLE
            }

            TestType.MULTIPLE_CHOICE -> {
                multipleChoiceExplanationButton.visibility = View.VISIBLE
            }

            else -> {}
        }
        // With timeLeft at 0 and currentlyIncorrect true, setTimer later builds a zero-length
        // timer that is never started, so a missed question has no countdown.
        resetTimer(clear = true)
    }

    /**
     * Fades the check in over 400 ms and out over 400 ms, about 800 ms in all, then hides it and
     * advances the test.
     */
    private fun showCorrectAnswerAnimation() {
        checkImage.alpha = 0f
        checkImage.setImageResource(R.drawable.check)
        checkImage.visibility = View.VISIBLE
        val animationDuration = 400L
        checkImage
            .animate()
            .alpha(1f)
            .setDuration(animationDuration)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction {
                checkImage
                    .animate()
                    .alpha(0f)
                    .setDuration(animationDuration)
                    .setInterpolator(AccelerateInterpolator())
                    .withEndAction {
                        checkImage.visibility = View.GONE
                        handleCorrectAnimationComplete()
                    }
                    .start()
            }
            .start()
    }

    /**
     * A first miss fades the cross in over 600 ms. A repeated miss fades the visible cross out and
     * back in, 600 ms each way, as a blink.
     */
    private fun showIncorrectAnswerAnimation(fadeOut: Boolean) {
        if (fadeOut) {
            checkImage
                .animate()
                .alpha(0f)
                .setDuration(600)
                .setInterpolator(AccelerateInterpolator())
                .withEndAction {
                    checkImage
                        .animate()
                        .alpha(1f)
                        .setDuration(600)
                        .setInterpolator(AccelerateInterpolator())
                        .start()
                }
                .start()
        } else {
            checkImage.setImageResource(R.drawable.wrong)
            checkImage.alpha = 0f
            checkImage.visibility = View.VISIBLE
            checkImage
                .animate()
                .alpha(1f)
                .setDuration(600)
                .setInterpolator(AccelerateInterpolator())
                .start()
        }
    }

    /**
     * Without a context it returns at once and leaves correctAnimationNeedsToBeHandled set, so
     * onResume retries the advance. Otherwise it scrolls to the top, drops the saved selection,
     * cancels the timer so the next question starts with a full limit, then ends the test or draws
     * the next question, and only then unlocks input.
     */
    private fun handleCorrectAnimationComplete() {
        context ?: return
        scrollView.smoothScrollTo(0, 0)
        selectedMultipleChoiceFieldId = -1
        resetTimer()
        // For example, with 10 questions the test ends once the tenth question has been scored; a
        // ninth scored question leads to another question.
        if (currentQuestion >= testOption.numberOfQuestions) {
            endTest()
        } else {
            nextQuestion()
        }
        correctAnimationNeedsToBeHandled = false
        submitEnabled = true
        multipleChoiceContainer.isEnabled = true
    }

    /**
     * Updates the counter, the score bar and the stats together, so a question is counted in all
     * three at once.
     */
    private fun incrementCorrect() {
        correct++
        correctText.text = correct.toString()
        incrementCurrentQuestion()
        updateStats(correct = true)
    }

    private fun incrementIncorrect() {
        incorrect++
        incorrectText.text = incorrect.toString()
        incrementCurrentQuestion()
        updateStats(correct = false)
    }

    private fun incrementCurrentQuestion() {
        currentQuestion++
        scoreProgressBar.progress = currentQuestion
    }

    /**
     * Both the expected type and the current word must be adjectives. updateStats and
     * updateHintText use this check to pick the adjective branch.
     */
    private fun isAdjectiveConjugation(): Boolean {
        return currentEndingConjugationType?.wordType() == WordClass.ADJECTIVE &&
                conjugator?.word?.wordClass() == WordClass.ADJECTIVE
    }

    private fun isVerbConjugation(): Boolean {
        return currentEndingConjugationType?.wordType() == WordClass.VERB &&
                conjugator?.word?.wordClass() == WordClass.VERB
    }

    /**
     * While ads are on, the number of questions in this test is added to the stored AD_BREAK
     * count. When the total reaches 10 and an ad is loaded, the ad is shown and its callback ends
     * the test; in every other case the test ends at once. For example, a stored 6 plus 5
     * questions gives 11, so an ad is shown.
     */
    fun endTest() {
        if (prefs.getBoolean(PreferenceHelper.REMOVE_ADS, false).not()) {
            var adBreak = prefs.getInt(PreferenceHelper.AD_BREAK, 0) + currentQuestion
            prefs.edit().apply {
                putInt(PreferenceHelper.AD_BREAK, adBreak)
            }.apply()
            if (adBreak >= 10 ) {
                if (mInterstitialAd != null) {
                    showInterstitialAd()
                } else {
                    testListener.endTest(incorrect, correct, currentQuestion,
                        testVerbStatMap, testAdjectiveStatMap)
                }
            } else {
                testListener.endTest(incorrect, correct, currentQuestion,
                    testVerbStatMap, testAdjectiveStatMap)
            }
        } else {
            testListener.endTest(incorrect, correct, currentQuestion,
                testVerbStatMap, testAdjectiveStatMap)
        }
    }

    /**
     * Shows the word in the starting form as kanji, kana and romaji, each joined with commas when
     * the conjugator returns several spellings, then sets the question text for the test type.
     */
    private fun setFieldsForWord(word: Word) {
        val wanaKana = WanaKanaJava(false)
        kanjiText.text = conjugator!!.getConjugationForType(
            currentStartingConjugationType!!,
            true
        ).toCommaSeparatedString()
        val furigana: Set<String> =
            conjugator!!.getConjugationForType(currentStartingConjugationType!!, false)
        furiganaText.text = furigana.toCommaSeparatedString()
        // Romaji is derived from the kana forms, not from the kanji.
        val romaji = wanaKana.hiraganaToRomaji(furigana).toCommaSeparatedString()
        romajiText.text = romaji
        meaningText.text = word.meaning
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> {
                questionText.text = currentEndingConjugationType?.type
                updateHintText()
            }

            TestType.MULTIPLE_CHOICE -> {
                // The multiple-choice prompt embeds the lower-cased ending label, and the option
                // views are rebuilt right after it.
                multipleChoiceQuestionText.text =
                    context?.getString(
                        R.string.test_select_conjugation,
                        currentEndingConjugationType?.type?.lowercase()
                    )
                setMultipleChoiceFields()
            }

            else -> {}
        }

    }

    /**
     * Sets the answer-field hint from the ending type. Adjective endings reuse the matching verb
     * hint strings. A type with no entry leaves the previous hint in place.
     */
    private fun updateHintText() {
        if (isVerbConjugation()) {
            when (currentEndingConjugationType) {
                ConjugationType.PAST -> answerLayout.hint = getString(R.string.test_hint_past)
                ConjugationType.NEGATIVE -> answerLayout.hint = getString(R.string.test_hint_negative)
                ConjugationType.NEGATIVE_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_negative_past)
                ConjugationType.POLITE -> answerLayout.hint = getString(R.string.test_hint_polite)
                ConjugationType.POLITE_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_polite_past)
                ConjugationType.NEGATIVE_POLITE ->
                    answerLayout.hint = getString(R.string.test_hint_polite_negative)
                ConjugationType.NEGATIVE_POLITE_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_polite_negative_past)
                ConjugationType.TE_FORM -> answerLayout.hint = getString(R.string.test_hint_te_form)
                ConjugationType.NEGATIVE_TE_FORM ->
                    answerLayout.hint = getString(R.string.test_hint_negative_te_form)
                ConjugationType.POTENTIAL -> answerLayout.hint = getString(R.string.test_hint_potential)
                ConjugationType.PASSIVE -> answerLayout.hint = getString(R.string.test_hint_passive)
                ConjugationType.CAUSATIVE ->
                    answerLayout.hint = getString(R.string.test_hint_causative)
                ConjugationType.CAUSATIVE_PASSIVE ->
                    answerLayout.hint = getString(R.string.test_hint_causative_passive)
                ConjugationType.VOLITIONAL ->
                    answerLayout.hint = getString(R.string.test_hint_volitional)
                ConjugationType.POLITE_VOLITIONAL ->
                    answerLayout.hint = getString(R.string.test_hint_polite_volitional)
                ConjugationType.COMMAND ->
                    answerLayout.hint = getString(R.string.test_hint_command)
                ConjugationType.POLITE_COMMAND ->
                    answerLayout.hint = getString(R.string.test_hint_polite_command)
                ConjugationType.NEGATIVE_COMMAND ->
                    answerLayout.hint = getString(R.string.test_hint_negative_command)
                ConjugationType.BA -> answerLayout.hint = getString(R.string.test_hint_ba)
                ConjugationType.TAI -> answerLayout.hint = getString(R.string.test_hint_tai)
                ConjugationType.NEGATIVE_PASSIVE ->
                    answerLayout.hint = getString(R.string.test_hint_negative_passive)
                ConjugationType.NEGATIVE_CAUSATIVE ->
                    answerLayout.hint = getString(R.string.test_hint_negative_causative)
                ConjugationType.NEGATIVE_CAUSATIVE_PASSIVE ->
                    answerLayout.hint = getString(R.string.test_hint_negative_causative_passive)
                ConjugationType.NEGATIVE_VOLITIONAL ->
                    answerLayout.hint = getString(R.string.test_hint_negative_volitional)
                ConjugationType.NEGATIVE_POLITE_VOLITIONAL ->
                    answerLayout.hint = getString(R.string.test_hint_negative_polite_volitional)
                ConjugationType.NEGATIVE_POTENTIAL ->
                    answerLayout.hint = getString(R.string.test_hint_negative_potential)
                ConjugationType.PROGRESSIVE ->
                    answerLayout.hint = getString(R.string.test_hint_progressive_form)
                ConjugationType.NEGATIVE_PROGRESSIVE ->
                    answerLayout.hint = getString(R.string.test_hint_negative_progressive)
                ConjugationType.NON_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_non_past)
                else -> {}
            }
        } else if (isAdjectiveConjugation()) {
            when (currentEndingConjugationType) {
                ConjugationType.ADJECTIVE_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_past)
                ConjugationType.ADJECTIVE_NEGATIVE ->
                    answerLayout.hint = getString(R.string.test_hint_negative)
                ConjugationType.ADJECTIVE_NEGATIVE_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_negative_past)
                ConjugationType.ADJECTIVE_BA ->
                    answerLayout.hint = getString(R.string.test_hint_ba)
                ConjugationType.ADJECTIVE_TE ->
                    answerLayout.hint = getString(R.string.test_hint_te_form)
                ConjugationType.ADJECTIVE_NON_PAST ->
                    answerLayout.hint = getString(R.string.test_hint_non_past)
                else -> {}
            }
        }
    }

    /**
     * Restarts the countdown through setTimer, then shows the kanji, kana and romaji lines that
     * the display setting asks for, and shows the English meaning unless that preference is off.
     */
    fun updateFieldVisibility() {
        setTimer()
        val displayType = DisplayType.valueOf(
            prefs.getString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.name) ?: DisplayType.ALL.name
        )
        when (displayType) {
            DisplayType.JAP -> {
                // Words with no kanji fall back to kana. For example, under JAP a kana-only word
                // shows its kana line rather than an empty kanji line.
                val hasKanji = conjugator?.word?.kanji?.isNotEmpty() ?: false
                if (hasKanji) {
                    kanjiText.visibility = View.VISIBLE
                    furiganaText.visibility = View.GONE
                } else {
                    kanjiText.visibility = View.GONE
                    furiganaText.visibility = View.VISIBLE
                }
                romajiText.visibility = View.GONE
            }

            DisplayType.HIR -> {
                kanjiText.visibility = View.GONE
                furiganaText.visibility = View.VISIBLE
                romajiText.visibility = View.GONE
            }

            DisplayType.ROM -> {
                kanjiText.visibility = View.GONE
                furiganaText.visibility = View.GONE
                romajiText.visibility = View.VISIBLE
            }

            DisplayType.JAP_HIR -> {
                val hasKanji = conjugator?.word?.kanji?.isNotEmpty() ?: false
                if (hasKanji) {
                    kanjiText.visibility = View.VISIBLE
                    furiganaText.visibility = View.VISIBLE
                } else {
                    kanjiText.visibility = View.GONE
                    furiganaText.visibility = View.VISIBLE
                }
                romajiText.visibility = View.GONE
            }

            DisplayType.HIR_ROM -> {
                kanjiText.visibility = View.GONE
                furiganaText.visibility = View.VISIBLE
                romajiText.visibility = View.VISIBLE
            }

            DisplayType.JAP_ROM -> {
                val hasKanji = conjugator?.word?.kanji?.isNotEmpty() ?: false
                if (hasKanji) {
                    kanjiText.visibility = View.VISIBLE
                    romajiText.visibility = View.VISIBLE
                } else {
                    kanjiText.visibility = View.GONE
                    romajiText.visibility = View.VISIBLE
                }
                furiganaText.visibility = View.GONE
            }

            DisplayType.ALL -> {
                val hasKanji = conjugator?.word?.kanji?.isNotEmpty() ?: false
                kanjiText.visibility = if (hasKanji) View.VISIBLE else View.GONE
                furiganaText.visibility = View.VISIBLE
                romajiText.visibility = View.VISIBLE
            }

            else -> {}
        }
        if (prefs.getBoolean(PreferenceHelper.SHOW_ENGLISH_MEANING, true)) {
            meaningText.visibility = View.VISIBLE
        } else {
            meaningText.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the option views from multipleChoiceMap in its order. Each view's id is the
     * absolute hash code of its conjugation type, which gradeAnswer maps back to a type. The
     * option whose id matches the saved selection is checked again.
     */
    fun setMultipleChoiceFields() {
        multipleChoiceContainer.removeAllViews()
        multipleChoiceMap
            .entries
            .forEach {
                val conjugationType = it.key
                val answer = it.value
                // This return leaves setMultipleChoiceFields itself, so without a context no
                // further options are added.
                val context = context ?: return
                MultipleChoiceField(context, null).apply {
                    setText(answer)
                    id = conjugationType.hashCode().absoluteValue
                }.also {
                    it.setChecked(it.id == selectedMultipleChoiceFieldId)
                    multipleChoiceContainer.addView(it)
                }
            }
    }
    /**
     * Updates the option texts in place for the current display setting and writes them back into
     * multipleChoiceMap, so the saved state and a later rebuild use the new text. Views are found
     * by the same hash-code id that setMultipleChoiceFields assigned.
     */
    fun updateMultipleChoiceWithNewDisplayType() {
        multipleChoiceMap.entries.forEach {
            val conjugationType = it.key
            (multipleChoiceContainer.findViewById<View>(
                conjugationType.hashCode().absoluteValue
            ) as? MultipleChoiceField)
                ?.let { field ->
                    val displayType = DisplayType.valueOf(
                        prefs.getString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.name) ?: DisplayType.ALL.name
                    )
                    val answer: String = conjugator?.buildConjugationStringForDisplayType(
                        displayType, conjugationType
                    ) ?: ""
                    multipleChoiceMap[conjugationType] = answer
                    field.setText(answer)
                }
        }
    }

    /**
     * Without a time limit the timer is hidden. Otherwise the countdown resumes from timeLeft, or
     * starts from the full limit when nothing is in progress and the question has not been missed.
     * For example, a 10-second limit gives 10000 ms, and a restore with timeLeft 4300 resumes from
     * 4300 ms.
     */
    private fun setTimer() {
        val timeLimit = testOption.questionTimeLimit
        if (timeLimit == null) {
            timerProgressBar.visibility = View.GONE
        } else {
            var timeRemaining = if (timeLeft == 0L && currentlyIncorrect.not())
                timeLimit * 1000L else timeLeft
            timerProgressBar.visibility = View.VISIBLE
            timerProgressBar.setMaxValue(timeLimit)
            timerProgressBar.setMinValue(0)
            // A missed question has 0 ms left: the bar shows 0 and the timer below is built but
            // never started.
            if (timeRemaining == 0L) {
                timerProgressBar.setTimeRemaining(0)
            }

            // Ticks every 500 ms and records the milliseconds left, so a save during the countdown
            // keeps the remaining time.
            timer = object : CountDownTimer(timeRemaining, 500) {
                override fun onTick(millisUntilFinished: Long) {
                    // A precision of 0 means no rounding, so the division is exact. The result is
                    // truncated and then increased by 1: 4300 ms gives 4.3, shown as 5, and 900 ms
                    // gives 0.9, shown as 1.
                    val seconds = BigDecimal(millisUntilFinished).divide(
                        BigDecimal(1000).round(MathContext(0, RoundingMode.HALF_UP))
                    )
                    timerProgressBar.setTimeRemaining(seconds.toInt() + 1)
                    timeLeft = millisUntilFinished
                }

                // When time runs out, an empty typed answer counts as a miss, while a non-empty
                // one is graded as it stands. For multiple choice, whatever option is checked gets
                // graded.
                override fun onFinish() {
                    timerProgressBar.setTimeRemaining(0)
                    timeLeft = 0
                    when (testOption.testType) {
                        TestType.FILL_IN_THE_BLANK -> {
                            if (answerEditText.text.toString().isEmpty()) {
                               incorrectAnswer()
                            } else {
                                gradeAnswer()
                            }
                        }
                        TestType.MULTIPLE_CHOICE -> {
                            gradeAnswer()
                        }

                        else -> {}
                    }
                }
            }
            if (timeRemaining != 0L) {
                timer!!.start()
            }
        }
    }

    /**
     * Cancels the timer and sets timeLeft to 0 so the next setTimer starts from the full limit.
     * clear also shows 0 on the bar.
     */
    private fun resetTimer(clear: Boolean = false) {
        timer?.let {
            it.cancel()
            timeLeft = 0
            if (clear) {
                timerProgressBar.setTimeRemaining(0)
            } else {
                pauseTimer()
            }
        }
    }

    /**
     * Stops the ticks but keeps timeLeft and the timer object.
     */
    fun pauseTimer() {
        timer?.cancel()
    }

    /**
     * CountDownTimer.start counts again from the duration the timer was built with, not from
     * timeLeft.
     */
    fun startTimer() {
        timer?.start()
    }

    /**
     * A vocabulary list takes precedence and supplies verbs by id. Otherwise verbs are queried by
     * JLPT level and word type, and the query is limited to the number of questions. Without a
     * vocabulary list, nothing is loaded unless word types are chosen and a context exists.
     */
    private fun fetchVerbs() {
        if (testOption.vocabList != null) {
            verbs = ArrayList(
                databaseProvider.get().verbDAO().verbsForTestFromVocabList(
                    testOption.vocabList!!.verbIds,
                    testOption.numberOfQuestions
                )
            )
        } else if (testOption.verbWordTypes.isNotEmpty() && context != null) {
            // At 100 percent no correctness filter applies. Any other percentage is passed as a
            // fraction, so 80 becomes 0.8.
            verbs = if (testOption.correctPercent == 100) {
                ArrayList(
                    databaseProvider.get().verbDAO().verbsForTest(
                        jlptTypes.toList(),
                        testOption.verbWordTypes,
                        testOption.numberOfQuestions
                    )
                )

            } else {
                ArrayList(
                    databaseProvider.get().verbDAO().verbsForTestFilteredByCorrectPercent(
                        jlptTypes.toList(),
                        testOption.verbWordTypes,
                        testOption.correctPercent / 100.0,
                        testOption.numberOfQuestions
                    )
                )
            }
            // When the filter leaves nothing, the user is told and the unfiltered query is used.
            // If even that query is empty, the verbs are migrated and the query is run again.
            if (verbs.isEmpty()) {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.test_all_verbs_filtered, testOption.correctPercent),
                    Toast.LENGTH_LONG
                ).show()
                verbs = ArrayList(
                    databaseProvider.get().verbDAO().verbsForTest(
                        jlptTypes.toList(),
                        testOption.verbWordTypes,
                        testOption.numberOfQuestions
                    )
                )
                if (verbs.isEmpty()) {
                    databaseJsonInserter.migrateVerbs()
                    verbs = ArrayList(
                        databaseProvider.get().verbDAO().verbsForTest(
                            jlptTypes.toList(),
                            testOption.verbWordTypes,
                            testOption.numberOfQuestions
                        )
                    )
                }
            }
        }
    }

    /**
     * Works like fetchVerbs for adjectives: the vocabulary list first, then the JLPT and word-type
     * query with an optional correctness fraction, then the unfiltered fallback, and finally an
     * insert of adjectives followed by a retry.
     */
    private fun fetchAdjectives() {
        if (testOption.vocabList != null) {
            adjectives = ArrayList(
                databaseProvider.get().adjectiveDAO().adjectivesForTestFromVocabList(
                    testOption.vocabList!!.adjectiveIds,
                    testOption.numberOfQuestions
                )
            )
        } else if (testOption.adjectiveWordTypes.isNotEmpty() && context != null) {
            adjectives = if (testOption.correctPercent == 100) {
                ArrayList(
                    databaseProvider.get().adjectiveDAO().adjectivesForTest(
                        jlptTypes.toList(),
                        testOption.adjectiveWordTypes,
                        testOption.numberOfQuestions
                    )
                )
            } else {
                ArrayList(
                    databaseProvider.get().adjectiveDAO().adjectivesForTestFilteredByCorrectPercent(
                        jlptTypes.toList(),
                        testOption.adjectiveWordTypes,
                        testOption.correctPercent / 100.0,
                        testOption.numberOfQuestions
                    )
                )

            }
            if (adjectives.isEmpty()) {
                Toast.makeText(
                    requireContext(), getString(R.string.test_all_adjectives_filtered,
                        testOption.correctPercent),
                    Toast.LENGTH_LONG
                ).show()
                adjectives = ArrayList(
                    databaseProvider.get().adjectiveDAO().adjectivesForTest(
                        jlptTypes.toList(),
                        testOption.adjectiveWordTypes,
                        testOption.numberOfQuestions
                    )
                )
                if (adjectives.isEmpty()) {
                    databaseJsonInserter.insertAdjectives()
                    adjectives = ArrayList(
                        databaseProvider.get().adjectiveDAO().adjectivesForTest(
                            jlptTypes.toList(),
                            testOption.adjectiveWordTypes,
                            testOption.numberOfQuestions
                        )
                    )
                }
            }
        }
    }

    /**
     * Records the answer against the current ending type for verbs or adjectives. A word whose
     * class does not match the ending type records nothing.
     */
    private fun updateStats(correct: Boolean) {
        if (isVerbConjugation()) {
            updateVerbStats(correct)
        } else if (isAdjectiveConjugation()) {
            updateAdjectiveStats(correct)
        }
    }

    /**
     * Updates three records. The per-test TestStat holds counts and the answered words; the stored
     * conjugation stat for this ending type is read or created; and the stored verb gets its
     * correct or incorrect count raised by 1 from the database value.
     */
    private fun updateVerbStats(correct: Boolean) {
        val database = databaseProvider.get()
        val word = conjugator!!.word as Verb
        val dbVerb = database.verbDAO().getVerb(word.verbID)
        var stat =
            database.conjugationStatDAO().getVerbConjugationStatByType(
                currentEndingConjugationType!!.name
            )
        // When an entry already exists, the conjugation stat and the word list below are taken
        // from it and changed in place, so only the first answer for a type creates a new
        // TestStat.
        var testStat = testVerbStatMap.get(currentEndingConjugationType!!)
        var conjugationStat = testStat?.conjugationStat
        var verbList = testStat?.words as? ArrayList<Verb> ?: ArrayList()
        var verbWord = verbList.find { it.verbID == word.verbID }
        if (verbWord == null) {
            verbWord = Verb(word)
            verbList.add(verbWord)
        }
        if (conjugationStat == null) {
            conjugationStat =
                ConjugationStat(
                    currentEndingConjugationType!!,
                    WordClass.VERB,
                    0,
                    0
                )
        }
        // When no stored row exists for this type yet, one is built from the test's stat before
        // the increment below.
        if (stat == null) {
            stat =
                ConjugationStat(conjugationStat)
        }
        // The same outcome is added to the test stat, the word's test copy, the stored verb and
        // the stored type stat, keeping all four in step.
        if (correct) {
            conjugationStat.correct++
            verbWord.correct++
            database.verbDAO().updateVerbCorrect(dbVerb!!.correct + 1, dbVerb.verbID)
            stat.correct++
        } else {
            conjugationStat.incorrect++
            verbWord.incorrect++
            database.verbDAO().updateVerbIncorrect(dbVerb!!.incorrect + 1, dbVerb.verbID)
            stat.incorrect++
        }
        // Writes the updated type stat back to the database.
        database.conjugationStatDAO().insertConjugationStat(stat)
        // Only a type's first answer in this test adds a new entry; later answers already changed
        // the mapped objects in place.
        testStat = testStat ?:
                TestStat(conjugationStat, verbList as ArrayList<Word>)
        testVerbStatMap[currentEndingConjugationType!!] = testStat
    }

    /**
     * Same as updateVerbStats, for adjectives: test stat, answered word, stored adjective counts
     * and stored type stat are updated together.
     */
    private fun updateAdjectiveStats(correct: Boolean) {
        val database = databaseProvider.get()
        val word = conjugator!!.word as Adjective
        val dbAdjective = database.adjectiveDAO().getAdjective(word.adjectiveID)
        var stat =
            database.conjugationStatDAO().getAdjectiveConjugationStatByType(
                currentEndingConjugationType!!.name
            )
        var testStat = testAdjectiveStatMap.get(currentEndingConjugationType!!)
        var conjugationStat = testStat?.conjugationStat
        var adjectiveList = testStat?.words as? ArrayList<Adjective> ?: ArrayList()
        var adjectiveWord = adjectiveList.find { it.adjectiveID == word.adjectiveID }
        if (adjectiveWord == null) {
            adjectiveWord = Adjective(word)
            adjectiveList.add(adjectiveWord)
        }
        if (conjugationStat == null) {
            conjugationStat =
                ConjugationStat(
                    currentEndingConjugationType!!,
                    WordClass.ADJECTIVE,
                    0,
                    0
                )
        }
        if (stat == null) {
            stat =
                ConjugationStat(conjugationStat)
        }
        if (correct) {
            conjugationStat.correct++
            adjectiveWord.correct++
            database.adjectiveDAO().updateAdjectiveCorrect(dbAdjective!!.correct + 1, dbAdjective.adjectiveID)
            stat.correct++
        } else {
            conjugationStat.incorrect++
            adjectiveWord.incorrect++
            database.adjectiveDAO().updateAdjectiveIncorrect(dbAdjective!!.incorrect + 1, dbAdjective.adjectiveID)
            stat.incorrect++
        }
        database.conjugationStatDAO().insertConjugationStat(stat)
        testStat = testStat ?:
                TestStat(conjugationStat, adjectiveList as ArrayList<Word>)
        testAdjectiveStatMap[currentEndingConjugationType!!] = testStat
    }

    /**
     * Focuses the answer field and asks for the soft keyboard without forcing it.
     */
    private fun showKeyboard() {
        answerEditText.requestFocus()
        val imm = activity?.getSystemService(
            Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(answerEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Called when a multiple-choice option finishes its correct-answer animation; it advances the
     * test just as the typed-answer check animation does.
     */
    override fun correctAnswerAnimationComplete() {
        handleCorrectAnimationComplete()
    }

    /**
     * Clicking an option grades it at once; there is no separate submit step.
     */
    override fun onFieldClicked() {
        gradeAnswer()
    }

    /**
     * A wrong option needs no follow-up, so the question stays open for another pick.
     */
    override fun incorrectAnswerAnimationComplete() {}
}

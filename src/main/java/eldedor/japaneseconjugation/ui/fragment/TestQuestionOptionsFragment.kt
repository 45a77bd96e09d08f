/*
 * Lets the user set up or edit a conjugation test's options and passes the result to the host
 * activity. newInstance puts a TestOption and mode flags into the arguments. onCreateView binds
 * the views, copies the TestOption into them and only then attaches listeners, so loading the
 * initial values triggers no validation or slider callbacks. While the screen is open, the slider
 * listeners keep currentNumberOfQuestions and currentTime current, and the shared view model's
 * vocab list LiveData rebuilds the spinner. A save click validates the fields, writes them back
 * into the same TestOption instance and hands it to the activity through saveTest.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.activityViewModels

import com.google.android.material.textfield.TextInputLayout

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestOptionWordType
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.enums.TestType
import eldedor.japaneseconjugation.poko.enums.WordType
import eldedor.japaneseconjugation.ui.adapter.VocabListArrayAdapter
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel

class TestQuestionOptionsFragment : BaseFragment() {
    /**
     * Implemented by the host activity. saveTest receives the filled-in TestOption. isNewTest is
     * true from the save test button and false from the save edits button.
     */
    interface TestQuestionOptionsFragmentListener {
        fun saveTest(testOption: TestOption, isNewTest: Boolean)
    }

    /**
     * The option being edited. setTestOptionFromFields changes this instance in place before it is
     * passed to saveTest.
     */
    private lateinit var testOption: TestOption
    /**
     * Read from the arguments. When true, the save edits button is shown and the word type
     * checkboxes are taken from the option instead of all being checked.
     */
    private var isEditMode = false

    // Options Views
    private lateinit var godanCheckBox: CheckBox
    private lateinit var ichidanCheckBox: CheckBox
    private lateinit var iCheckBox: CheckBox
    private lateinit var naCheckBox: CheckBox
    private lateinit var fillInTheBlankRadioButton: RadioButton
    private lateinit var multipleChoiceRadioButton: RadioButton
    private lateinit var n5CheckBox: CheckBox
    private lateinit var n4CheckBox: CheckBox
    private lateinit var n3CheckBox: CheckBox
    private lateinit var n2CheckBox: CheckBox
    private lateinit var n1CheckBox: CheckBox
    private lateinit var selectAllCheckBox: CheckBox
    private lateinit var testNameEditText: EditText
    private lateinit var testNameLayout: TextInputLayout
    private lateinit var testQuestionText: TextView
    private lateinit var testQuestionSlider: SeekBar
    private lateinit var testTimeLimitText: TextView
    private lateinit var testTimeLimitSlider: SeekBar
    private lateinit var saveTestButton: Button
    private lateinit var saveEditsButton: Button

    private lateinit var verbTypeContainer: ViewGroup
    private lateinit var adjectiveTypeContainer: ViewGroup
    private lateinit var jlptContainer: ViewGroup
    private lateinit var correctPercentContainer: ViewGroup

    private lateinit var correctPercentageEditText: EditText
    private lateinit var correctPercentageLayout: TextInputLayout

    private lateinit var vocabListSpinner: Spinner


    /**
     * Bundle key for the select-all checkbox label, which this class saves and restores itself in
     * onSaveInstanceState and onCreateView.
     */
    private val JLPT_ALL_CHECKED_TEXT = "jlptAllCheckedText"

    private val vocabListViewModel: VocabListViewModel by activityViewModels()

    /**
     * Used as the question slider's max. Progress runs 0..99, so the question count runs 1..100.
     */
    private val MAX_QUESTIONS = 99
    /**
     * Used as the time slider's max. Progress runs 0..26, so currentTime runs 1..27. Any value
     * above 26, which can only be 27, means no time limit.
     */
    private val MAX_TIME = 26
    /**
     * Always equals the question slider progress plus one. It starts at 50, which is also the
     * fallback for an option whose stored count is 0.
     */
    private var currentNumberOfQuestions = 50
    /**
     * Slider-side time value. The stored limit is this plus 4, so 27 gives a null limit and 1
     * gives 5.
     */
    private var currentTime = 27

    private lateinit var testQuestionOptionsFragmentListener: TestQuestionOptionsFragmentListener

    /**
     * Mirror of the view model's list. Spinner position 0 is the no-custom-list entry, so spinner
     * position p maps to vocabLists[p - 1].
     */
    private var vocabLists: ArrayList<VocabList> = arrayListOf()

    companion object {
        const val EDIT_MODE = "editMode"
        const val IS_VIEW_ONLY_MODE = "isViewOnlyMode"

        // The TestOption is stored as a Parcelable under "testOption", which onCreateView reads
        // back, and the boolean flags go under the companion keys.
        fun newInstance(testOption: TestOption, isEditMode: Boolean, isViewOnlyMode: Boolean): TestQuestionOptionsFragment {
            val args = Bundle()
            args.putParcelable("testOption", testOption)
            args.putBoolean(EDIT_MODE, isEditMode)
            args.putBoolean(IS_VIEW_ONLY_MODE, isViewOnlyMode)

            val fragment = TestQuestionOptionsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        try {
            // The cast fails if the activity does not implement the listener. The failure is
            // rethrown with a message naming the activity, so attaching to the wrong host fails at
            // once and not at save time.
            testQuestionOptionsFragmentListener = activity as TestQuestionOptionsFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement test question options listener")
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflate the layout for this fragment
        val fragmentView = inflater.inflate(R.layout.fragment_test_question_options, container, false)

        n5CheckBox = fragmentView.findViewById(R.id.n5_checkbox)
        n4CheckBox = fragmentView.findViewById(R.id.n4_checkbox)
        n3CheckBox = fragmentView.findViewById(R.id.n3_checkbox)
        n2CheckBox = fragmentView.findViewById(R.id.n2_checkbox)
        n1CheckBox = fragmentView.findViewById(R.id.n1_checkbox)
        selectAllCheckBox = fragmentView.findViewById(R.id.jlpt_all_checkbox)
        ichidanCheckBox = fragmentView.findViewById(R.id.ichidan_checkbox)
        godanCheckBox = fragmentView.findViewById(R.id.godan_checkbox)
        iCheckBox = fragmentView.findViewById(R.id.i_checkbox)
        naCheckBox = fragmentView.findViewById(R.id.na_checkbox)
        fillInTheBlankRadioButton = fragmentView.findViewById(R.id.fill_in_the_blank_radio_button)
        multipleChoiceRadioButton = fragmentView.findViewById(R.id.multiple_choice_radio_button)
        testNameEditText = fragmentView.findViewById(R.id.test_name_edit_text)
        testNameLayout = fragmentView.findViewById(R.id.test_name_layout)
        testQuestionText = fragmentView.findViewById(R.id.test_question_text)
        testQuestionSlider = fragmentView.findViewById(R.id.test_question_slider)
        testTimeLimitText = fragmentView.findViewById(R.id.test_time_limit_text)
        testTimeLimitSlider = fragmentView.findViewById(R.id.test_time_limit_slider)
        saveTestButton = fragmentView.findViewById(R.id.save_test_button)
        saveEditsButton = fragmentView.findViewById(R.id.save_edits_button)
        verbTypeContainer = fragmentView.findViewById(R.id.verb_type_cont)
        adjectiveTypeContainer = fragmentView.findViewById(R.id.adjective_type_cont)
        jlptContainer = fragmentView.findViewById(R.id.jlpt_cont)
        correctPercentContainer = fragmentView.findViewById(R.id.correct_percent_cont)
        correctPercentageEditText = fragmentView.findViewById(R.id.correct_percentage_edit_text)
        correctPercentageLayout = fragmentView.findViewById(R.id.correct_percentage_layout)
        vocabListSpinner = fragmentView.findViewById(R.id.vocab_list_spinner)

        arguments?.let {
            // A missing parcel falls back to a fresh TestOption, so the form opens with that
            // class's defaults.
            testOption = it.getParcelable("testOption") ?: TestOption()
            isEditMode = it.getBoolean(EDIT_MODE, false)
        }

        if (isEditMode) {
            saveEditsButton.visibility = View.VISIBLE
        }


        val titleString = getString(R.string.test_question_options_title)
        setTitle(titleString)

        // Must come before setupListeners. Otherwise setting the text and slider progress here
        // would fire the watchers and seek bar callbacks with the initial values.
        setFieldsForTestOption(testOption)
        setupListeners()

        // Runs after setFieldsForTestOption, which has already written the label from the
        // checkboxes. The saved label therefore wins on recreation.
        if (savedInstanceState != null) {
            selectAllCheckBox.text = savedInstanceState.getString(JLPT_ALL_CHECKED_TEXT)
        }

        return fragmentView
    }

    override fun onResume() {
        super.onResume()

        // Asks the view model to load the lists again on each resume. The result arrives through
        // the allVocabLists observer set up in setupListeners.
        vocabListViewModel.getVocabLists()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(JLPT_ALL_CHECKED_TEXT, selectAllCheckBox.text.toString())
    }

    private fun setFieldsForTestOption(testOption: TestOption) {
        n5CheckBox.isChecked = testOption.JLPT5
        n4CheckBox.isChecked = testOption.JLPT4
        n3CheckBox.isChecked = testOption.JLPT3
        n2CheckBox.isChecked = testOption.JLPT2
        n1CheckBox.isChecked = testOption.JLPT1

        testNameEditText.setText(testOption.optionName)

        // A stored count of 0 is treated as unset and becomes 50.
        currentNumberOfQuestions = if (testOption.numberOfQuestions != 0) testOption.numberOfQuestions else 50
        // Converts the stored limit to the slider scale. A limit of 10 gives currentTime 6 and
        // slider progress 5. A null limit gives 27, the no-limit position.
        currentTime = if (testOption.questionTimeLimit != null) testOption.questionTimeLimit!! - 4 else 27

        // correct percentage
        correctPercentageEditText.setText(testOption.correctPercent.toString())


        setupSliders()
        // Syncs the select-all checkbox and its label with the five JLPT boxes just set.
        updateAllJLPTChecked()

        // A test type other than the two handled here leaves both radio buttons as the layout
        // defines them.
        when (testOption.testType) {
            TestType.FILL_IN_THE_BLANK -> fillInTheBlankRadioButton.isChecked = true
            TestType.MULTIPLE_CHOICE -> multipleChoiceRadioButton.isChecked = true
            else -> {}
        }

        setWordTypesForTestOption(testOption)
    }

    /**
     * In edit mode, only the word types stored on the option are checked. Boxes for types not in
     * the list keep the layout's initial state. Verb and adjective groups are hidden when the
     * option has no starting conjugation of that kind. showWordOptions repeats this rule later.
     */
    private fun setWordTypesForTestOption(testOption: TestOption) {
        if (isEditMode) {
            for (wordType in testOption.wordTypes) {
                when (wordType.wordType) {
                    WordType.Godan -> godanCheckBox.isChecked = true
                    WordType.Ichidan -> ichidanCheckBox.isChecked = true
                    WordType.I -> iCheckBox.isChecked = true
                    WordType.NA -> naCheckBox.isChecked = true
                    else -> {}
                }
            }
        } else { // if making new test, check all the word types by default
            godanCheckBox.isChecked = true
            ichidanCheckBox.isChecked = true
            iCheckBox.isChecked = true
            naCheckBox.isChecked = true
        }

        if (testOption.getStartingVerbConjugationTypes().isEmpty()) {
            verbTypeContainer.visibility = View.GONE
        }
        if (testOption.getStartingAdjectiveConjugationTypes().isEmpty()) {
            adjectiveTypeContainer.visibility = View.GONE
        }
    }

    /**
     * The JLPT levels, correct percent and word types are written only when no custom list is
     * chosen. With a custom list, those fields keep whatever values the option already had.
     */
    private fun setTestOptionFromFields() {
        // if vocab list spinner is 0, that means they selected no custom list, so use the options in the test
        if (vocabListSpinner.selectedItemPosition == 0) {
            testOption.vocabList = null

            testOption.JLPT5 = n5CheckBox.isChecked
            testOption.JLPT4 = n4CheckBox.isChecked
            testOption.JLPT3 = n3CheckBox.isChecked
            testOption.JLPT2 = n2CheckBox.isChecked
            testOption.JLPT1 = n1CheckBox.isChecked

            // Text that does not parse as an Int, including an empty field, is stored as 100.
            testOption.correctPercent = try {
                correctPercentageEditText.text.toString().toInt()
            } catch (e: Exception) {
                100
            }

            addWordTypesToTest()
        } else {
            // Shifts by one because spinner position 0 is the no-custom-list entry.
            testOption.vocabList = vocabLists[vocabListSpinner.selectedItemPosition - 1]
        }

        testOption.numberOfQuestions = currentNumberOfQuestions
        // Inverse of the conversion in setFieldsForTestOption. currentTime 6 is stored as 10, and
        // 27 is stored as null, meaning no limit.
        testOption.questionTimeLimit = if (currentTime > MAX_TIME) null else currentTime + 4
        testOption.testType = if (fillInTheBlankRadioButton.isChecked) TestType.FILL_IN_THE_BLANK else TestType.MULTIPLE_CHOICE
        testOption.optionName = testNameEditText.text.toString()
    }

    /**
     * Rebuilds the option's word type list from the four checkboxes. Each entry is tied to the
     * option's testOptionID, and clearing first prevents duplicates on repeated saves.
     */
    private fun addWordTypesToTest() {
        testOption.wordTypes.clear()
        if (godanCheckBox.isChecked) {
            testOption.wordTypes.add(TestOptionWordType(WordType.Godan, testOption.testOptionID))
        }
        if (ichidanCheckBox.isChecked) {
            testOption.wordTypes.add(TestOptionWordType(WordType.Ichidan, testOption.testOptionID))
        }
        if (naCheckBox.isChecked) {
            testOption.wordTypes.add(TestOptionWordType(WordType.NA, testOption.testOptionID))
        }
        if (iCheckBox.isChecked) {
            testOption.wordTypes.add(TestOptionWordType(WordType.I, testOption.testOptionID))
        }
    }

    private fun setupSliders() {
        testQuestionSlider.max = MAX_QUESTIONS
        // The slider is zero-based while the count starts at 1. For example, 50 questions sit at
        // progress 49.
        testQuestionSlider.progress = currentNumberOfQuestions - 1
        testQuestionText.text = context?.getString(R.string.conjugation_selection_test_length, currentNumberOfQuestions)

        testTimeLimitSlider.max = MAX_TIME
        testTimeLimitSlider.progress = currentTime - 1
        testTimeLimitText.text = getTestTimeText(currentTime)
    }

    /**
     * Shows currentTime plus 4 seconds, or the no-limit string when currentTime is past MAX_TIME.
     * It returns null if the fragment has no context.
     */
    private fun getTestTimeText(currentTime: Int): String? {
        return context?.getString(if (currentTime > MAX_TIME) R.string.conjugation_selection_test_time_infinite else R.string.conjugation_selection_test_time, currentTime + 4)
    }

    private fun setupListeners() {
        // Tied to the view lifecycle. Each emission replaces the local copy and rebuilds the
        // spinner adapter.
        vocabListViewModel.allVocabLists.observe(viewLifecycleOwner) {
            vocabLists = ArrayList(it)
            setupSpinner()
        }

        saveTestButton.setOnClickListener { handleSaveTestClick(true) }
        saveEditsButton.setOnClickListener { handleSaveTestClick(false) }

        testQuestionSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Keeps the count in sync with the slider. It is read only when saving.
                    currentNumberOfQuestions = progress + 1
                    testQuestionText.text = context?.getString(R.string.conjugation_selection_test_length, currentNumberOfQuestions)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })

        testTimeLimitSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress 26 gives currentTime 27, which getTestTimeText and
                    // setTestOptionFromFields both treat as no limit.
                    currentTime = progress + 1
                    testTimeLimitText.text = getTestTimeText(currentTime)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })

        // A click on any single level re-evaluates whether all five are checked, so the select-all
        // box follows individual changes.
        val jlptCheckListener = View.OnClickListener { updateAllJLPTChecked() }
        n5CheckBox.setOnClickListener(jlptCheckListener)
        n4CheckBox.setOnClickListener(jlptCheckListener)
        n3CheckBox.setOnClickListener(jlptCheckListener)
        n2CheckBox.setOnClickListener(jlptCheckListener)
        n1CheckBox.setOnClickListener(jlptCheckListener)

        // Copies the select-all state to every level, then refreshes the label through
        // updateAllJLPTChecked.
        selectAllCheckBox.setOnClickListener {
            val checkedValue = selectAllCheckBox.isChecked
            n5CheckBox.isChecked = checkedValue
            n4CheckBox.isChecked = checkedValue
            n3CheckBox.isChecked = checkedValue
            n2CheckBox.isChecked = checkedValue
            n1CheckBox.isChecked = checkedValue
            updateAllJLPTChecked()
        }

        correctPercentageEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Empty text reports the required error. Otherwise the value must be between 1 and
            // 100, so 0 reports too low, 150 reports too high and 80 clears the error. Non-numeric
            // text counts as 100 and clears the error. handleSaveTestClick relies on this layout
            // error.
            override fun afterTextChanged(s: Editable?) {
                if (s?.toString() == null || s.toString().isEmpty()) {
                    correctPercentageLayout.error = getString(R.string.conjugation_stat_required)
                } else {
                    val numValue = try {
                        s.toString().toInt()
                    } catch (e: Exception) {
                        100
                    }
                    correctPercentageLayout.error = when {
                        numValue < 1 -> getString(R.string.conjugation_stat_less_than_1)
                        numValue > 100 -> getString(R.string.conjugation_stat_over_100)
                        else -> null
                    }
                }
            }
        })

        testNameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The layout error set or cleared here is what handleSaveTestClick checks before
                // saving.
                if (s.isNullOrEmpty()) {
                    testNameLayout.error = getString(R.string.conjugation_selection_enter_test_name)
                } else {
                    testNameLayout.error = null
                }
            }
        })

        vocabListSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 means no custom list, so the word filters apply. Any other position
                // hides them, because the chosen list supplies the words.
                if (position == 0) {
                    showWordOptions()
                } else {
                    hideWordOptions()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
    }

    /**
     * Needs a context to build the adapter and does nothing without one. The option's current list
     * is found with indexOf, which relies on VocabList equality. A list that is not found leaves
     * the spinner on its default entry.
     */
    private fun setupSpinner() {
        context?.let {
            vocabListSpinner.adapter = VocabListArrayAdapter(it, vocabLists)
            val selectedVocabListIndex = vocabLists.indexOf(testOption.vocabList)
            if (selectedVocabListIndex != -1) {
                vocabListSpinner.setSelection(selectedVocabListIndex + 1) // + 1 because of default value in spinner
            }
        }
    }

    private fun hideWordOptions() {
        verbTypeContainer.visibility = View.GONE
        adjectiveTypeContainer.visibility = View.GONE
        jlptContainer.visibility = View.GONE
        correctPercentContainer.visibility = View.GONE
    }

    /**
     * Verb and adjective groups come back only if the option has starting conjugations of that
     * kind. This matches the hiding done in setWordTypesForTestOption.
     */
    private fun showWordOptions() {
        verbTypeContainer.visibility = if (testOption.getStartingVerbConjugationTypes().isEmpty()) View.GONE else View.VISIBLE
        adjectiveTypeContainer.visibility = if (testOption.getStartingAdjectiveConjugationTypes().isEmpty()) View.GONE else View.VISIBLE
        jlptContainer.visibility = View.VISIBLE
        correctPercentContainer.visibility = View.VISIBLE
    }

    /**
     * An empty name marks the field and focuses it, but checking goes on. If any selection errors
     * exist they are shown in one long toast. Saving happens only when there are no such errors
     * and neither the percentage nor the name layout shows an error.
     */
    private fun handleSaveTestClick(isNewTest: Boolean) {
        if (testNameEditText.text.isNullOrEmpty()) {
            testNameLayout.error = getString(R.string.conjugation_selection_enter_test_name)
            testNameEditText.requestFocus()
        }

        val errorMessage = getErrorMessage()
        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
        } else {
            // This error comes only from the percentage watcher. The initial value does not set
            // it, because the watcher is attached after the field is filled.
            if (correctPercentageLayout.error == null) { // good value in correct percent
                if (testNameLayout.error == null) { // good value for test name
                    setTestOptionFromFields()
                    testQuestionOptionsFragmentListener.saveTest(testOption, isNewTest)
                }
            }
        }
    }

    private fun isJlptSelected(): Boolean {
        return n5CheckBox.isChecked ||
                n4CheckBox.isChecked ||
                n3CheckBox.isChecked ||
                n2CheckBox.isChecked ||
                n1CheckBox.isChecked
    }

    /**
     * A hidden verb group counts as satisfied, so tests without verb conjugations do not require a
     * verb type.
     */
    private fun isVerbTypeSelected(): Boolean {
        if (verbTypeContainer.visibility == View.VISIBLE) {
            return ichidanCheckBox.isChecked || godanCheckBox.isChecked
        }
        return true
    }

    /**
     * Works like isVerbTypeSelected, but for the two adjective kinds.
     */
    private fun isAdjectiveTypeSelected(): Boolean {
        if (adjectiveTypeContainer.visibility == View.VISIBLE) {
            return iCheckBox.isChecked || naCheckBox.isChecked
        }
        return true
    }

    /**
     * Without a custom list, each missing selection adds its own line. With a custom list, at most
     * one message is produced. When both verbs and adjectives are needed and either id list is
     * empty, the combined message is used; otherwise the single verb or adjective message is
     * chosen.
     */
    private fun getErrorMessage(): String? {
        var errorMessage: String? = null
        if (vocabListSpinner.selectedItemPosition == 0) {
            if (!isVerbTypeSelected()) {
                val verbTypeError = getString(R.string.conjugation_selection_select_verb_type)
                errorMessage = appendToErrorMessage(null, verbTypeError)
            }
            if (!isAdjectiveTypeSelected()) {
                val adjectiveTypeError = getString(R.string.conjugation_selection_select_adjective_type)
                errorMessage = appendToErrorMessage(errorMessage, adjectiveTypeError)
            }
            if (!isJlptSelected()) {
                val jlptError = getString(R.string.conjugation_selection_select_jlpt)
                errorMessage = appendToErrorMessage(errorMessage, jlptError)
            }
        } else {
            val selectedVocabList = vocabLists[vocabListSpinner.selectedItemPosition - 1]
            val verbsNeeded = testOption.getStartingVerbConjugationTypes().isNotEmpty()
            val adjectivesNeeded = testOption.getStartingAdjectiveConjugationTypes().isNotEmpty()
            if (verbsNeeded && adjectivesNeeded &&
                (selectedVocabList.verbIds.isEmpty() || selectedVocabList.adjectiveIds.isEmpty())) {
                val verbAndAdjectiveError = getString(R.string.conjugation_selection_select_adjective_and_verb_vocab)
                errorMessage = appendToErrorMessage(null, verbAndAdjectiveError)
            } else if (verbsNeeded && selectedVocabList.verbIds.isEmpty()) {
                val verbError = getString(R.string.conjugation_selection_select_verb_vocab)
                errorMessage = appendToErrorMessage(null, verbError)
            } else if (adjectivesNeeded && selectedVocabList.adjectiveIds.isEmpty()) {
                val adjectiveError = getString(R.string.conjugation_selection_select_adjective_vocab)
                errorMessage = appendToErrorMessage(null, adjectiveError)
            }
        }
        return errorMessage
    }

    /**
     * Joins messages with a newline. null plus "A" gives "A", and "A" plus "B" gives "A\nB".
     */
    private fun appendToErrorMessage(errorMessage: String?, appendedMessage: String): String {
        return errorMessage?.let { "$it\n$appendedMessage" } ?: appendedMessage
    }

    /**
     * The select-all box is checked only when all five levels are checked. Its label switches
     * between the deselect-all and select-all strings, so it always names the action a click will
     * take.
     */
    private fun updateAllJLPTChecked() {
        if (n5CheckBox.isChecked && n4CheckBox.isChecked && n3CheckBox.isChecked &&
            n2CheckBox.isChecked && n1CheckBox.isChecked) {
            selectAllCheckBox.isChecked = true
            selectAllCheckBox.text = getString(R.string.conjugation_selection_deselect_all_jlpt)
        } else {
            selectAllCheckBox.isChecked = false
            selectAllCheckBox.text = getString(R.string.conjugation_selection_select_all_jlpt)
        }
    }
}

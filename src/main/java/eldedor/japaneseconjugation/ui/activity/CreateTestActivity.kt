/*
 * Hosts the screens for creating or editing a test. It starts with a ConjugationSelectionFragment,
 * swaps in later fragments when they call the listener methods, and saves through
 * TestOptionViewModel. An optional TestOption from the intent is handed to the first fragment.
 * When the view model emits the inserted or updated option, the activity returns that option to
 * its caller with TEST_CREATED or TEST_EDITED and finishes.
 */
package eldedor.japaneseconjugation.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.ui.fragment.ConjugationSelectionFragment
import eldedor.japaneseconjugation.ui.fragment.TestQuestionOptionsFragment
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.ResultCodes
import eldedor.japaneseconjugation.viewmodel.TestOptionViewModel

class CreateTestActivity : BaseActivity(), ConjugationSelectionFragment.ConjugationSelectionFragmentListener, TestQuestionOptionsFragment.TestQuestionOptionsFragmentListener {
    private var selectedTestOption: TestOption? = null
    private val testOptionViewModel: TestOptionViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)
        // Null when the intent has no TEST_OPTION extra; its nullness is passed on to
        // TestQuestionOptionsFragment later.
        selectedTestOption = intent.getParcelableExtra(IntentExtra.TEST_OPTION)
        if (savedInstanceState == null) {
            replaceFragment(R.id.root_container, ConjugationSelectionFragment.newInstance(selectedTestOption, true), FragmentTags.CONJUGATION_SELECTION, false)
        }
        // Observers are registered on every creation, including after recreation, and are bound to
        // this activity's lifecycle.
        setupObservers()
    }

    private fun setupObservers(){
        testOptionViewModel.insertTestOption.observe(this) {
            setResult(ResultCodes.TEST_CREATED, Intent().putExtra(IntentExtra.TEST_OPTION, it))
            finish()
        }
        testOptionViewModel.updateTestOption.observe(this) {
            setResult(ResultCodes.TEST_EDITED, Intent().putExtra(IntentExtra.TEST_OPTION, it))
            finish()
        }
    }


    override fun moveToTestQuestionOptions(testOption: TestOption?) {
        // testOption must not be null here, or the !! throws. This step goes on the back stack, so
        // Back returns to the previous fragment.
        replaceFragment(R.id.root_container, TestQuestionOptionsFragment.newInstance(testOption!!, selectedTestOption != null, false), FragmentTags.TEST_QUESTION_OPTIONS, true)
    }

    override fun moveToEndConjugations(testOption: TestOption?) {
        replaceFragment(R.id.root_container, ConjugationSelectionFragment.newInstance(testOption, false), FragmentTags.CONJUGATION_SELECTION, true)
    }

    /**
     * Saving is asynchronous: only the observers above set the result and finish the activity.
     */
    override fun saveTest(testOption: TestOption, isNewTest: Boolean) {
        if (isNewTest) {
            testOptionViewModel.insertTestOptions(testOption)
        } else {
            testOptionViewModel.updateTestOptions(testOption)
        }
    }
}

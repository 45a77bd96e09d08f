/*
 * Shows the list of tests and reacts to EventBus events. Starting a test opens TestActivity, while
 * the add button and edit action open CreateTestActivity for a result. A delete asks for
 * confirmation before removing the test through the view model and from the list fragment. The
 * test being edited or deleted is held in fields and saved in the instance state, because the
 * result or the confirmation can arrive after the activity has been recreated. When
 * CreateTestActivity returns, the new or changed test goes to the list fragment, along with the
 * original test in the edit case.
 */
package eldedor.japaneseconjugation.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import org.greenrobot.eventbus.Subscribe
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.DeleteTestEvent
import eldedor.japaneseconjugation.event.EditTestEvent
import eldedor.japaneseconjugation.event.FabClickedEvent
import eldedor.japaneseconjugation.event.StartTestEvent
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import eldedor.japaneseconjugation.ui.fragment.SelectTestFragment
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.RequestCodes
import eldedor.japaneseconjugation.utility.ResultCodes
import eldedor.japaneseconjugation.viewmodel.TestOptionViewModel

/**
 * This activity handles both the selection of a test to take as well as addition or deletion of
 * tests.
 */
class SelectTestActivity : BaseEventBusActivity(), ConfirmationDialogFragment.ConfirmationDialogListener {


    /**
     * Bundle keys for the two pending tests, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private val TEST_BEING_EDITED = "testBeingEdited"
    private val TEST_BEING_DELETED = "testBeingDeleted"
    /**
     * Set when an edit starts and read when TEST_EDITED comes back; null means no edit has been
     * started.
     */
    private var testBeingEdited: TestOption? = null
    /**
     * Set when the delete dialog opens and read in positiveButtonClicked; it is not cleared after
     * a delete or a cancel.
     */
    private var testBeingDeleted: TestOption? = null
    private val testOptionViewModel by viewModels<TestOptionViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_test)
        // After recreation the fragment manager restores the list fragment, so only the pending
        // tests are read back; only a fresh start places the fragment.
        if (null != savedInstanceState) {
            testBeingEdited = savedInstanceState.getParcelable(TEST_BEING_EDITED)
            testBeingDeleted = savedInstanceState.getParcelable(TEST_BEING_DELETED)
        } else {
            replaceFragment(
                R.id.select_test_cont, SelectTestFragment(),
                FragmentTags.SELECT_TEST, false
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Create and edit share one request code and are told apart by the result code; any
            // other result code, such as a cancel, leaves the list unchanged.
            RequestCodes.CREATE_TEST -> when (resultCode) {
                // A new test is passed with null as its original; if no fragment is found under
                // the tag, the ?. call skips the update.
                ResultCodes.TEST_CREATED -> {
                    (supportFragmentManager.findFragmentByTag(FragmentTags.SELECT_TEST) as? SelectTestFragment)
                        ?.addTest(
                            data?.getParcelableExtra(IntentExtra.TEST_OPTION),
                            null
                        )

                }
                // Passes testBeingEdited, which was restored from the bundle if the activity was
                // recreated while CreateTestActivity was open, so the fragment receives both the
                // old and the new version.
                ResultCodes.TEST_EDITED -> {
                    (supportFragmentManager.findFragmentByTag(FragmentTags.SELECT_TEST) as? SelectTestFragment)
                        ?.addTest(
                            data?.getParcelableExtra(IntentExtra.TEST_OPTION),
                            testBeingEdited
                        )
                }
            }
        }
    }

    /**
     * Saves the test being edited and the test being deleted so that we can re-establish those
     * when the activity is recreated.
     * @param outState Bundle for storing necessary information so that we can re-display the
     * necessary content when the activity is restarted.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Null values are stored as they are, so a field with nothing pending comes back as null
        // in onCreate.
        super.onSaveInstanceState(outState)
        outState.putParcelable(TEST_BEING_EDITED, testBeingEdited)
        outState.putParcelable(TEST_BEING_DELETED, testBeingDeleted)
    }

    /**
     * Opens TestActivity with the chosen test; no result is expected back.
     */
    @Subscribe
    fun startTest(event: StartTestEvent) {
        startActivity(
            Intent(
                this@SelectTestActivity,
                TestActivity::class.java
            )
                .putExtra(IntentExtra.TEST_OPTION, event.testOption)
        )
    }

    /**
     * Launches CreateTestActivity with no test extra, unlike editTest, and its answer arrives in
     * onActivityResult under CREATE_TEST.
     */
    @Subscribe
    fun createTest(event: FabClickedEvent) {
        startActivityForResult(
            Intent(
                this, CreateTestActivity::class.java
            ),
            RequestCodes.CREATE_TEST
        )
    }

    @Subscribe
    fun editTest(event: EditTestEvent) {
        // Stored before launching, because only the changed test comes back and onActivityResult
        // still needs the original.
        testBeingEdited = event.testOption
        startActivityForResult(
            Intent(this, CreateTestActivity::class.java)
                .putExtra(IntentExtra.TEST_OPTION, event.testOption),
            RequestCodes.CREATE_TEST
        )
    }

    @Subscribe
    fun deleteTest(event: DeleteTestEvent) {

        testBeingDeleted = event.testOption
        // The message inserts the name of the pending test.
        var deleteDialogConf =
            ConfirmationDialogFragment.ConfirmationDialogConfiguration(
                getString(R.string.conjugation_selection_delete_title),
                getString(
                    R.string.conjugation_selection_delete_message,
                    testBeingDeleted?.optionName
                ),
                getString(R.string.generic_button_ok), getString(
                    R.string.generic_button_cancel
                )
            )
        // Any delete dialog that is already shown is removed in the same transaction that show
        // commits, so repeated delete events leave one dialog; the back stack entry lets Back
        // dismiss it.
        supportFragmentManager.beginTransaction().run {
            val prev = supportFragmentManager
                .findFragmentByTag(FragmentTags.DELETE_TEST_DIALOG)
            if (prev != null) {
                remove(prev)
            }
            addToBackStack(null)
            val dialogFragment = ConfirmationDialogFragment.newInstance(deleteDialogConf)
            dialogFragment.show(this, FragmentTags.DELETE_TEST_DIALOG)
            // The dialog's buttons call back into positiveButtonClicked and the two handlers below
            // it.
            dialogFragment.setConfirmationListener(this@SelectTestActivity)
        }
    }

    /**
     * The fragment tag is ignored because this activity opens only one kind of confirmation
     * dialog. The test is deleted through the view model, a toast names it, and then it is removed
     * from the list fragment; with nothing pending, the let block skips all three steps.
     */
    override fun positiveButtonClicked(fragmentTag: String) {
        testBeingDeleted?.let {
            testOptionViewModel.deleteTestOptions(it)
            Toast.makeText(
                this,
                getString(R.string.conjugation_selection_delete_successful, it.optionName),
                Toast.LENGTH_SHORT
            ).show()
            (supportFragmentManager.findFragmentByTag(FragmentTags.SELECT_TEST) as? SelectTestFragment)
                ?.deleteTest(it)
        }
    }

    /**
     * Cancelling keeps testBeingDeleted, but only a later positive click acts on it, and each new
     * delete event overwrites it first.
     */
    override fun negativeButtonClicked(fragmentTag: String) {
        // don't need to do anything here
    }

    override fun confirmDialogCanceled(fragmentTag: String) {
        // don't need to do anything here
    }
}

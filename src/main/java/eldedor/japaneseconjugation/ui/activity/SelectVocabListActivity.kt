/*
 * Hosts SelectVocabListFragment and turns its EventBus events into actions: a FAB click or a list
 * click opens CreateVocabListActivity for a result, and a delete event opens a confirmation
 * dialog. A confirmed delete first asks VocabListViewModel for the test options tied to that list.
 * When testOptionsForVocabList emits, each of them is deleted through TestOptionViewModel, then
 * the list itself. The list being edited and the one awaiting confirmation are kept in the saved
 * state so they survive recreation.
 */
package eldedor.japaneseconjugation.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import org.greenrobot.eventbus.Subscribe
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.FabClickedEvent
import eldedor.japaneseconjugation.event.VocabListClickedEvent
import eldedor.japaneseconjugation.event.VocabListDeleteEvent
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import eldedor.japaneseconjugation.ui.fragment.SelectVocabListFragment
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.viewmodel.TestOptionViewModel
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel
import eldedor.japaneseconjugation.utility.RequestCodes
import eldedor.japaneseconjugation.utility.ResultCodes

/**
 * Lists the vocab lists and handles their creation, edition and deletion.
 */
class SelectVocabListActivity : BaseEventBusActivity(), ConfirmationDialogFragment.ConfirmationDialogListener {

    /**
     * Bundle keys for the two pending lists below.
     */
    private val VOCAB_LIST_BEING_EDITED = "vocabListBeingEdited"
    private val VOCAB_LIST_BEING_DELETED = "vocabListBeingDeleted"
    /**
     * The list opened for editing, or null when creating; on VOCAB_LIST_EDITED it is handed to the
     * fragment along with the result.
     */
    private var vocabListBeingEdited: VocabList? = null
    /**
     * Set by a delete event and held until the dialog answers; either button clears it.
     */
    private var vocabListBeingDeleted: VocabList? = null
    private val viewModel by viewModels<VocabListViewModel>()
    private val testOptionViewModel by viewModels<TestOptionViewModel>()
    // The confirmed list, deleted only after the saved tests that use it are read (its deletion cascades to their link).
    // Not saved in the state: after a recreate, testOptionsForVocabList hands back its last value.
    private var vocabListWithTestsBeingDeleted: VocabList? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)
        setTitle(R.string.select_vocab_list_title)
        // On recreation only the pending lists are restored, because the fragment manager brings
        // back the fragment itself; the fragment is added only on first creation.
        if (null != savedInstanceState) {
            vocabListBeingEdited = savedInstanceState.getParcelable(VOCAB_LIST_BEING_EDITED)
            vocabListBeingDeleted = savedInstanceState.getParcelable(VOCAB_LIST_BEING_DELETED)
        } else {
            replaceFragment(R.id.root_container, SelectVocabListFragment(), FragmentTags.SELECT_VOCAB_LIST, false)
        }
        // The pending list is cleared after every emission, so a later emission with no confirmed
        // delete changes nothing.
        viewModel.testOptionsForVocabList.observe(this) { testOptions ->
            vocabListWithTestsBeingDeleted?.let {
                testOptions.forEach { testOptionViewModel.deleteTestOptions(it) }
                viewModel.deleteVocabList(it)
            }
            vocabListWithTestsBeingDeleted = null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(VOCAB_LIST_BEING_EDITED, vocabListBeingEdited)
        outState.putParcelable(VOCAB_LIST_BEING_DELETED, vocabListBeingDeleted)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only CREATE_VOCAB_LIST requests are handled, and other result codes, such as a cancel,
        // leave the list as it is; if no fragment is found by its tag, the result is dropped.
        if (requestCode == RequestCodes.CREATE_VOCAB_LIST) {
            val fragment = supportFragmentManager.findFragmentByTag(FragmentTags.SELECT_VOCAB_LIST) as? SelectVocabListFragment
            when (resultCode) {
                ResultCodes.VOCAB_LIST_CREATED -> fragment?.addVocabList(data?.getParcelableExtra(IntentExtra.VOCAB_LIST), null)
                ResultCodes.VOCAB_LIST_EDITED -> fragment?.addVocabList(data?.getParcelableExtra(IntentExtra.VOCAB_LIST), vocabListBeingEdited)
            }
        }
    }

    @Subscribe
    fun createVocabList(event: FabClickedEvent) {
        vocabListBeingEdited = null
        startActivityForResult(Intent(this, CreateVocabListActivity::class.java), RequestCodes.CREATE_VOCAB_LIST)
    }

    @Subscribe
    fun editVocabList(event: VocabListClickedEvent) {
        vocabListBeingEdited = event.vocabList
        startActivityForResult(
            Intent(this, CreateVocabListActivity::class.java).putExtra(IntentExtra.VOCAB_LIST, event.vocabList), RequestCodes.CREATE_VOCAB_LIST
        )
    }

    @Subscribe
    fun deleteVocabList(event: VocabListDeleteEvent) {
        vocabListBeingDeleted = event.vocabList
        val deleteDialogConf = ConfirmationDialogFragment.ConfirmationDialogConfiguration(
            getString(R.string.select_vocab_list_delete_title),
            getString(R.string.select_vocab_list_delete_message, event.vocabList.name),
            getString(R.string.generic_button_ok),
            getString(R.string.generic_button_cancel)
        )
        // An earlier dialog with the same tag is removed in the same transaction, so only one
        // confirmation shows; show commits the transaction, and the listener is set on the new
        // dialog after that.
        supportFragmentManager.beginTransaction().run {
            supportFragmentManager.findFragmentByTag("deleteVocabListDialog")?.let { remove(it) }
            addToBackStack(null)
            val dialogFragment = ConfirmationDialogFragment.newInstance(deleteDialogConf)
            dialogFragment.show(this, "deleteVocabListDialog")
            dialogFragment.setConfirmationListener(this@SelectVocabListActivity)
        }
    }

    /**
     * fragmentTag is not checked because this screen shows only the delete dialog. The fragment
     * loses the entry at once, while the database delete waits until the observer in onCreate
     * receives the test options.
     */
    override fun positiveButtonClicked(fragmentTag: String) {
        vocabListBeingDeleted?.let {
            vocabListWithTestsBeingDeleted = it
            viewModel.getTestOptionsForVocabList(it)
            (supportFragmentManager.findFragmentByTag(FragmentTags.SELECT_VOCAB_LIST) as? SelectVocabListFragment)
                ?.deleteVocabList(it)
        }
        vocabListBeingDeleted = null
    }

    override fun negativeButtonClicked(fragmentTag: String) {
        vocabListBeingDeleted = null
    }

    override fun confirmDialogCanceled(fragmentTag: String) {
        // don't need to do anything here
    }
}

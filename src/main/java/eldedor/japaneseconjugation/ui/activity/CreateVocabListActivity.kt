/*
 * Lets the user build a new vocab list or edit an existing one in a single pane. On a fresh start
 * it adds the list-building fragment, and if the launching intent carries a VocabList it hands
 * that list to the view model for editing. Word-type clicks swap in the word selection fragment,
 * and the stats menu item swaps in the display settings fragment. Save clicks go to the view
 * model, and the activity finishes only when the view model's insert or update LiveData emits,
 * returning the saved list with a created or edited result code.
 */
package eldedor.japaneseconjugation.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.fragment.CreateVocabListFragment
import eldedor.japaneseconjugation.ui.fragment.SelectWordsFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment.StatSettingsDisplayMode
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.ResultCodes
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel

class CreateVocabListActivity : BaseActivity(), CreateVocabListFragment.CreateVocabListListener {


    /**
     * Scoped to this activity through viewModels, so the same instance survives configuration
     * changes; it receives any list being edited and emits the save results observed in
     * setupObservers.
     */
    private val viewModel by viewModels<VocabListViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)
        setTitle(R.string.create_vocab_list_title)
        setupObservers()
        // Only a fresh start adds the fragment and seeds the edit list, because after recreation
        // the fragment manager restores the fragment and the view model instance is kept, so doing
        // it again would stack a second fragment.
        if (null == savedInstanceState) {
            // Add the create vocab list fragment.
            launchCreateVocabListFragment()

            // Check if we received a vocab list that we should edit.
            if (null != intent) {
                // A missing extra yields null, which means a new list is being created rather than
                // an existing one edited.
                val vocabListToEdit =
                    intent.getParcelableExtra<VocabList>(IntentExtra.VOCAB_LIST)
                if (null != vocabListToEdit) {
                    addSelectedVocabListToViewModel(vocabListToEdit)
                }
            }
        }
    }

    private fun addSelectedVocabListToViewModel(vocabListToEdit: VocabList) {
        viewModel.selectWordsForVocabList(vocabListToEdit)
    }

    private fun launchCreateVocabListFragment() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.root_container, CreateVocabListFragment(), FragmentTags.CREATE_VOCAB_LIST)
            commit()
        }
    }

    private fun setupObservers() {
        // Closing happens here rather than in the save callbacks, so the caller gets the list as
        // emitted by the view model after the save completes.
        viewModel.insertVocabList.observe(this, {
            setResult(ResultCodes.VOCAB_LIST_CREATED,
                Intent().putExtra(IntentExtra.VOCAB_LIST, it))
            finish()
        })
        viewModel.updateVocabList.observe(this, {
            setResult(ResultCodes.VOCAB_LIST_EDITED,
                Intent().putExtra(IntentExtra.VOCAB_LIST, it))
            finish()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.stats_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The tag lookup stops repeated taps from pushing another settings fragment onto the
            // back stack while one is already shown.
            R.id.stat_options -> if (null == supportFragmentManager.findFragmentByTag(FragmentTags.STAT_DISPLAY_SETTINGS)) {
                replaceFragment(
                    R.id.root_container,
                    StatDisplaySettingsFragment
                        .createInstance(
                            StatSettingsDisplayMode.NO_STAT_OPTIONS),
                    FragmentTags.STAT_DISPLAY_SETTINGS,
                    true
                )
            }
        }
        // The superclass result is returned whether or not the settings item was handled above.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the clicked word type in the intent and shows the select words fragment.
     */
    override fun wordTypeClicked(wordClass: WordClass) {
        // The extra overwrites any earlier word class, so if the user goes back and picks another
        // type the intent holds only the latest choice.
        intent.putExtra(IntentExtra.WORD_TYPE, wordClass)
        replaceFragment(R.id.root_container, SelectWordsFragment(), FragmentTags.SELECT_WORDS, true)
    }

    override fun saveNewClicked(name: String) {
        // Only the name is passed here, and this screen stays open until insertVocabList emits.
        viewModel.saveNewVocabList(name)
    }

    override fun saveEditsClicked(vocabList: VocabList) {
        // This screen stays open until updateVocabList emits, and then it returns
        // VOCAB_LIST_EDITED.
        viewModel.updateVocabList(vocabList)
    }

}

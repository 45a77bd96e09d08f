/*
 * Leads from a word class choice to its statistics, and from there to one word's conjugations, by
 * replacing the fragment in root_container and adding each later step to the back stack. The
 * chosen class and the search mode travel as extras on the activity's own intent. Explanation
 * requests for either word kind arrive over EventBus and open one reusable explanation dialog.
 */
package eldedor.japaneseconjugation.ui.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import org.greenrobot.eventbus.Subscribe
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.AdjectiveExplanationClickedEvent
import eldedor.japaneseconjugation.event.VerbExplanationClickedEvent
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment.ConfirmationDialogConfiguration
import eldedor.japaneseconjugation.ui.fragment.AdjectiveInfoFragment
import eldedor.japaneseconjugation.ui.fragment.SelectWordTypeFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment.StatSettingsDisplayMode
import eldedor.japaneseconjugation.ui.fragment.StatFragment
import eldedor.japaneseconjugation.ui.fragment.VerbInfoFragment
import eldedor.japaneseconjugation.ui.fragment.WordStatFragment
import eldedor.japaneseconjugation.utility.FragmentTags
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.WordConjugator

/**
 * Shows the statistics of the chosen word class, and the conjugations of a word.
 */
class StatActivity : BaseEventBusActivity(), SelectWordTypeFragment.SelectWordTypeListener,
    WordStatFragment.WordStatListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)

        // The picker is added only on first creation; after a recreate the fragment manager
        // restores whichever fragment was showing.
        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.root_container, SelectWordTypeFragment
                        .newInstance(getString(R.string.word_type_select_stats)),
                    FragmentTags.SELECT_WORD_TYPE
                )
                commit()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.stats_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opening the settings only when none is shown keeps repeated taps from stacking
            // copies on the back stack.
            R.id.stat_options -> if (null == supportFragmentManager.findFragmentByTag(FragmentTags.STAT_DISPLAY_SETTINGS)) {
                replaceFragment(
                    R.id.root_container,
                    StatDisplaySettingsFragment.createInstance(StatSettingsDisplayMode.STAT_OPTIONS),
                    FragmentTags.STAT_DISPLAY_SETTINGS,
                    true
                )
            }
        }
        // The return value comes from super, whether or not the settings item was handled here.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the clicked word class in the intent and shows its statistics.
     */
    override fun wordTypeSelected(wordClass: WordClass) {
        intent.putExtra(IntentExtra.WORD_TYPE, wordClass)
        replaceFragment(R.id.root_container, StatFragment(), FragmentTags.STAT, true)
    }

    /**
     * Shows the conjugations of the clicked word; the stats come back on the words tab.
     */
    override fun wordClicked(word: Word) {
        // Search mode is set for every clicked word; a Word that is neither Verb nor Adjective
        // opens no fragment but still leaves the flag set.
        intent.putExtra(IntentExtra.SEARCH_MODE, true)
        when (word) {
            is Verb -> replaceFragment(R.id.root_container, VerbInfoFragment.createInstance(word), FragmentTags.VERB_INFO, true)
            is Adjective -> replaceFragment(R.id.root_container, AdjectiveInfoFragment.createInstance(word), FragmentTags.ADJECTIVE_INFO, true)
        }
    }

    /**
     * Both event types carry a conjugator and a conjugation type, so they share showExplanation.
     */
    @Subscribe
    fun verbExplanationClicked(event: VerbExplanationClickedEvent) {
        showExplanation(event.wordConjugator, event.conjugationType)
    }

    @Subscribe
    fun adjectiveExplanationClicked(event: AdjectiveExplanationClickedEvent) {
        showExplanation(event.wordConjugator, event.conjugationType)
    }

    private fun showExplanation(conjugator: WordConjugator, conjugationType: ConjugationType) {
        // Only a positive button is given: the dialog shows the type as its title and the
        // conjugator's explanation as its message.
        val configuration = ConfirmationDialogConfiguration(
            title = conjugationType.type,
            message = conjugator.getExplanation(conjugationType, this),
            positiveText = getString(R.string.generic_button_ok)
        )
        supportFragmentManager.beginTransaction().run {
            // Removing a previous explanation dialog in the same transaction keeps at most one on
            // screen; show commits the transaction with it added to the back stack.
            supportFragmentManager.findFragmentByTag(FragmentTags.EXPLAIN_DIALOG)?.let { remove(it) }
            addToBackStack(null)
            ConfirmationDialogFragment.newInstance(configuration).show(this, FragmentTags.EXPLAIN_DIALOG)
        }
    }
}

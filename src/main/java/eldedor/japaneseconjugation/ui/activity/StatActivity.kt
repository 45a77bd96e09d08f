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
import eldedor.japaneseconjugation.utility.WordConjugator

/**
 * Shows the statistics of the chosen word class, and the conjugations of a word.
 */
class StatActivity : BaseEventBusActivity(), SelectWordTypeFragment.SelectWordTypeListener,
    WordStatFragment.WordStatListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)

        if (null == savedInstanceState) {
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.root_container, SelectWordTypeFragment
                        .newInstance(getString(R.string.word_type_select_stats)),
                    "selectWordType"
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
            R.id.stat_options -> if (null == supportFragmentManager.findFragmentByTag("statDisplaySettings")) {
                replaceFragment(
                    R.id.root_container,
                    StatDisplaySettingsFragment.createInstance(StatSettingsDisplayMode.STAT_OPTIONS),
                    "statDisplaySettings",
                    true
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stores the clicked word class in the intent and shows its statistics.
     */
    override fun wordTypeSelected(wordClass: WordClass) {
        intent.putExtra("wordType", wordClass)
        replaceFragment(R.id.root_container, StatFragment(), "stat", true)
    }

    /**
     * Shows the conjugations of the clicked word; the stats come back on the words tab.
     */
    override fun wordClicked(word: Word) {
        intent.putExtra("searchMode", true)
        when (word) {
            is Verb -> replaceFragment(R.id.root_container, VerbInfoFragment.createInstance(word), "verbInfo", true)
            is Adjective -> replaceFragment(R.id.root_container, AdjectiveInfoFragment.createInstance(word), "adjectiveInfo", true)
        }
    }

    @Subscribe
    fun verbExplanationClicked(event: VerbExplanationClickedEvent) {
        showExplanation(event.wordConjugator, event.conjugationType)
    }

    @Subscribe
    fun adjectiveExplanationClicked(event: AdjectiveExplanationClickedEvent) {
        showExplanation(event.wordConjugator, event.conjugationType)
    }

    private fun showExplanation(conjugator: WordConjugator, conjugationType: ConjugationType) {
        val configuration = ConfirmationDialogConfiguration(
            title = conjugationType.type,
            message = conjugator.getExplanation(conjugationType, this),
            positiveText = getString(R.string.generic_button_ok)
        )
        supportFragmentManager.beginTransaction().run {
            supportFragmentManager.findFragmentByTag("explainDialog")?.let { remove(it) }
            addToBackStack(null)
            ConfirmationDialogFragment.newInstance(configuration).show(this, "explainDialog")
        }
    }
}

/*
 * Shows per-conjugation counts of correct and incorrect answers for the word class named in the
 * host activity's intent, with a summed total row and a sort control. onViewCreated runs a fixed
 * chain: it loads rows from the database, appends the total, attaches the adapter, fills the sort
 * spinner and wires the listeners. Each step reads fields set by the one before it, so the order
 * matters. Every re-sort goes through updateConjugationFilter, which hands the adapter the chosen
 * criterion, the direction flag and the total row. Only the direction flag is written to the saved
 * instance state.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.poko.ConjugationStat
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.adapter.ConjugationStatAdapter
import eldedor.japaneseconjugation.utility.IntentExtra

class ConjugationStatFragment : BaseFragment() {

    @Inject
    lateinit var databaseProvider: AppDatabaseProvider

    private lateinit var conjugationStatRecyclerView: RecyclerView
    private lateinit var conjugationFilter: Spinner
    private lateinit var conjugationFilterArrow: ImageView
    private lateinit var conjugationArrowCont: ViewGroup

    /**
     * Holds the database rows plus the total row appended in setupConjugationStatRecyclerView; the
     * same list instance is handed to the adapter.
     */
    private lateinit var conjugationStats: ArrayList<ConjugationStat>
    private lateinit var wordClass: WordClass
    private lateinit var statDisplaySettings: StatDisplaySettings
    private var conjugationAllCorrect: Int = 0
    private var conjugationAllIncorrect: Int = 0

    private val CONJUGATION_ASCENDING = "conjugationAscending"
    /**
     * Starts true, is overwritten from the saved state in onViewCreated before setupFilters reads
     * it to pick the arrow icon, and is flipped by each arrow click.
     */
    private var conjugationAscending = true
    /**
     * Kept in its own field so every call to updateFilter can be given the total row along with
     * the criterion.
     */
    private lateinit var conjugationAllStat: ConjugationStat

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putBoolean(CONJUGATION_ASCENDING, conjugationAscending)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val parentView = inflater.inflate(R.layout.fragment_conjugation_stats, container, false)
        conjugationFilter = parentView.findViewById(R.id.conjugation_filter)
        conjugationStatRecyclerView = parentView.findViewById(R.id.conjugation_stats_list)
        conjugationFilterArrow = parentView.findViewById(R.id.conjugation_filter_arrow)
        conjugationArrowCont = parentView.findViewById(R.id.conjugation_arrow_cont)

        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe cast means a missing extra, or one that is not a WordClass, falls back to VERB.
        wordClass =
            activity?.intent?.getSerializableExtra(IntentExtra.WORD_TYPE) as? WordClass
                ?: WordClass.VERB
        savedInstanceState?.let {
            conjugationAscending = it.getBoolean(CONJUGATION_ASCENDING)
        }
        statDisplaySettings = preferenceHelper.getStatSettings() ?: StatDisplaySettings()
        getConjugationStats()
        setupConjugationStatRecyclerView()
        setupFilters()
        setupListeners()
        /* Update list based on current filter */
        updateConjugationFilter(conjugationFilter.selectedItem.toString())
    }

    private fun getConjugationStats() {
        // Skips loading when the fragment has no context.
        if (context == null) {
            return
        }
        // The when covers both WordClass values, and each branch copies the DAO result into an
        // ArrayList so a row can be appended afterwards.
        conjugationStats = when (wordClass) {
            WordClass.VERB -> {
                ArrayList(
                    databaseProvider.get().conjugationStatDAO().getVerbConjugationStats()
                )
            }
            WordClass.ADJECTIVE -> {
                ArrayList(
                    databaseProvider.get().conjugationStatDAO().getAdjectiveConjugationStats()
                )
            }
        }
    }

    private fun setupConjugationStatRecyclerView() {
        // The sums restart from zero on each call. For example, rows with 3/1 and 2/4
        // correct/incorrect give a total row of 5 correct and 5 incorrect.
        conjugationAllCorrect = 0
        conjugationAllIncorrect = 0
        for (conjugationStat: ConjugationStat in conjugationStats) {
            conjugationAllCorrect += conjugationStat.correct
            conjugationAllIncorrect += conjugationStat.incorrect
        }
        conjugationAllStat =
            ConjugationStat(
                conjugationType = ConjugationType.TOTAL,
                wordClass = wordClass,
                correct = conjugationAllCorrect,
                incorrect = conjugationAllIncorrect
            )
        // The total row goes at the end of the list, after the database rows.
        conjugationStats.add(conjugationAllStat)

        context?.let {
            conjugationStatRecyclerView.adapter =
                ConjugationStatAdapter(conjugationStats, it, statDisplaySettings)
            conjugationStatRecyclerView.addItemDecoration(
                DividerItemDecoration(it, DividerItemDecoration.HORIZONTAL)
            )
        }
    }

    private fun setupFilters() {
        // The spinner lists these labels in this order, and the first one, the alphabetical sort,
        // is the selected item when the list first loads.
        val sortByCriteria = ArrayList<String>().apply {
            add(getString(R.string.filter_sort_alpha))
            add(getString(R.string.filter_sort_correct))
            add(getString(R.string.filter_sort_correct_percent))
            add(getString(R.string.filter_sort_incorrect))
            add(getString(R.string.filter_sort_total))
        }

        context?.let {
            ArrayAdapter(it, android.R.layout.simple_spinner_item, sortByCriteria).also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                conjugationFilter.adapter = adapter
            }
        }
        // The icon follows the restored direction, up for ascending and down for descending, so it
        // matches after a configuration change.
        conjugationFilterArrow.setImageResource(
            if (conjugationAscending) R.drawable.up_drop_down_arrow
            else R.drawable.down_drop_down_arrow
        )
    }

    private fun setupListeners() {
        // A click swaps the icon to the opposite direction, flips the flag, and re-sorts with the
        // spinner's current criterion.
        conjugationArrowCont.setOnClickListener {
            if (conjugationAscending) {
                conjugationFilterArrow.setImageResource(R.drawable.down_drop_down_arrow)
            } else {
                conjugationFilterArrow.setImageResource(R.drawable.up_drop_down_arrow)
            }
            conjugationAscending = !conjugationAscending
            updateConjugationFilter(conjugationFilter.selectedItem as String)
        }

        conjugationFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?, view: View?, position: Int, id: Long
            ) {
                // Each new selection re-sorts using the current direction flag.
                updateConjugationFilter(conjugationFilter.getItemAtPosition(position) as String)
            }

            // With nothing selected, the list keeps its current order.
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
    }

    private fun updateConjugationFilter(sortCriteria: String) {
        // The safe cast makes this a no-op when no ConjugationStatAdapter was attached, for
        // example when there was no context during setup. Otherwise the list scrolls to the top so
        // the first sorted row is visible.
        val adapter = (conjugationStatRecyclerView.adapter as? ConjugationStatAdapter)
        adapter?.let {
            it.updateFilter(sortCriteria, conjugationAscending, conjugationAllStat)
            conjugationStatRecyclerView.scrollToPosition(0)
        }
    }
}

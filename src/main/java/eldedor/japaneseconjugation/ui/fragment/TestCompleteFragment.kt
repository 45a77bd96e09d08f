/*
 * Shows the results screen at the end of a test: the correct, incorrect and total counts with a
 * circular score bar, and a collapsible panel of per-conjugation statistics split into verb and
 * adjective pages. createInstance packs the counts and stat lists into the arguments.
 * onViewCreated unpacks them, then fills the summary, wires the click handlers and builds the
 * pager, in that order because each step reads the restored counts or maps. The pager has one page
 * per non-empty category, and the tab strip appears only when both categories exist.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.UpdateTestCompleteDisplayEvent
import eldedor.japaneseconjugation.poko.TestStat
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.ui.widget.CircleProgressBar

class TestCompleteFragment : BaseFragment() {
    private var correct = 0
    private var incorrect = 0
    private var total = 0
    /**
     * Keyed by each stat's conjugation type; rebuilt in onViewCreated from the list stored in the
     * arguments, then handed on to the page fragments.
     */
    lateinit var verbStatMap: HashMap<ConjugationType, TestStat>
    lateinit var adjectiveStatMap: HashMap<ConjugationType, TestStat>

    private lateinit var correctView: TextView
    private lateinit var incorrectView: TextView
    private lateinit var totalView: TextView

    private lateinit var statCont: ViewGroup
    private lateinit var testDetailsCont: ViewGroup
    private lateinit var scoreProgress: CircleProgressBar
    private lateinit var dropDown: ImageView
    private lateinit var listDivider: View
    private lateinit var rootCont: ViewGroup

    private lateinit var okButton: Button
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    /**
     * Arguments must come from createInstance: if they are absent the maps stay uninitialized and
     * setupViewPager throws, and a missing stat list throws at the !! below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            correct = it.getInt(CORRECT)
            incorrect = it.getInt(INCORRECT)
            total = it.getInt(TOTAL)
            // associateByTo keeps the last stat when two share a conjugation type.
            verbStatMap = it.getParcelableArrayList<TestStat>(VERB_STAT_MAP)!!.associateByTo(HashMap()) { it.conjugationStat.conjugationType }
            adjectiveStatMap = it.getParcelableArrayList<TestStat>(ADJECTIVE_STAT_MAP)!!.associateByTo(HashMap()) { it.conjugationStat.conjugationType }
        }

        val displayString = getString(R.string.test_complete)
        setTitle(displayString)
        setInitialState()
        setListeners()
        setupViewPager()
    }

    /**
     * Runs before onViewCreated, so every view field is bound before the counts and pager are
     * filled in.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_test_complete, container, false)
        correctView = root.findViewById(R.id.correct)
        incorrectView = root.findViewById(R.id.incorrect)
        totalView = root.findViewById(R.id.total)
        testDetailsCont = root.findViewById(R.id.test_details_cont)
        scoreProgress = root.findViewById(R.id.score_progress)
        statCont = root.findViewById(R.id.stat_cont)
        dropDown = root.findViewById(R.id.drop_down)
        okButton = root.findViewById(R.id.ok_button)
        listDivider = root.findViewById(R.id.list_divider)
        rootCont = root.findViewById(R.id.root)
        viewPager = root.findViewById(R.id.view_pager)
        tabLayout = root.findViewById(R.id.tab_layout)
        return root
    }

    private fun setupViewPager() {
        viewPager.adapter = object : FragmentStateAdapter(this@TestCompleteFragment) {
            // One page per non-empty category, so 0, 1 or 2; with both maps empty the pager shows
            // nothing.
            override fun getItemCount(): Int {
                var count = 0
                if (verbStatMap.isNotEmpty()) count += 1
                if (adjectiveStatMap.isNotEmpty()) count += 1
                return count
            }

            // The first page shows verbs when there are any, otherwise adjectives
            override fun createFragment(position: Int): Fragment {
                val hasVerb = verbStatMap.isNotEmpty()
                return when {
                    position == 0 && hasVerb -> TestCompleteVerbFragment.createInstance(verbStatMap)
                    // Reached at position 0 only when there are no verbs, and at position 1 only
                    // when both categories exist, so the adjective page either follows the verb
                    // page or stands alone.
                    position == 0 || position == 1 -> TestCompleteAdjectiveFragment.createInstance(adjectiveStatMap)
                    else -> Fragment()
                }
            }
        }

        // Top padding makes room for the tab strip, which is needed only when two pages exist.
        if (verbStatMap.isNotEmpty() && adjectiveStatMap.isNotEmpty()) {
            testDetailsCont.setPadding(0, resources.getDimensionPixelOffset(R.dimen.test_details_cont_top_padding), 0, 0)
        } else {
            tabLayout.visibility = View.GONE
            testDetailsCont.setPadding(0, 0, 0, 0)
        }

        // Titles assume the two-page order, verbs then adjectives; they are seen only when both
        // pages exist, since otherwise the strip was hidden above.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> context?.getString(R.string.test_verb)
                1 -> context?.getString(R.string.test_adjective)
                else -> ""
            }
        }.attach()
    }

    private fun setInitialState() {
        correctView.text = correct.toString()
        incorrectView.text = incorrect.toString()
        totalView.text = total.toString()
        // The max is set before the progress so the bar scales against the total, e.g. 7 correct
        // of 10 fills seven tenths.
        scoreProgress.setMaxValue(total)
        scoreProgress.setProgress(correct)
    }

    /**
     * Posts an event that TestCompleteVerbFragment.updateDisplay receives, which rebinds its list
     * with the current display preferences.
     */
    fun updateDisplaySetting() {
        EventBus.getDefault().post(UpdateTestCompleteDisplayEvent())
    }

    private fun setListeners() {
        // Toggles the details panel; while it is collapsed the root gets bottom padding with
        // clipping off so content can draw into it, and the arrow flips to show the next action.
        statCont.setOnClickListener {
            if (testDetailsCont.visibility == View.VISIBLE) {
                testDetailsCont.visibility = View.GONE
                listDivider.visibility = View.GONE
                rootCont.setPadding(0, 0, 0, resources.getDimensionPixelOffset(R.dimen.bottom_card_padding))
                rootCont.clipToPadding = false
                dropDown.setImageResource(R.drawable.down_drop_down_arrow)
            } else {
                testDetailsCont.visibility = View.VISIBLE
                listDivider.visibility = View.VISIBLE
                rootCont.setPadding(0, 0, 0, 0)
                rootCont.clipToPadding = true
                dropDown.setImageResource(R.drawable.up_drop_down_arrow)
            }
        }

        okButton.setOnClickListener {
            // Closes the hosting activity, leaving the results screen entirely.
            activity?.finish()
        }
    }

    /**
     * Argument keys shared by createInstance and onViewCreated.
     */
    companion object {
        private const val CORRECT = "correct"
        private const val INCORRECT = "incorrect"
        private const val TOTAL = "total"
        private const val VERB_STAT_MAP = "verbStatMap"
        private const val ADJECTIVE_STAT_MAP = "adjectiveStatMap"

        /**
         * Incorrect comes before correct in the parameters. The maps are stored as lists of their
         * values, since each TestStat carries its own conjugation type and onViewCreated rebuilds
         * the keys from it.
         */
        fun createInstance(incorrect: Int, correct: Int,
                           total: Int, verbStatMap: HashMap<ConjugationType, TestStat>,
                           adjectiveStatMap: HashMap<ConjugationType, TestStat>): TestCompleteFragment {
            val fragment = TestCompleteFragment()
            val bundle = Bundle()
            bundle.putInt(INCORRECT, incorrect)
            bundle.putInt(CORRECT, correct)
            bundle.putInt(TOTAL, total)
            bundle.putParcelableArrayList(VERB_STAT_MAP, ArrayList(verbStatMap.values))
            bundle.putParcelableArrayList(ADJECTIVE_STAT_MAP, ArrayList(adjectiveStatMap.values))
            fragment.arguments = bundle
            return fragment
        }
    }
}

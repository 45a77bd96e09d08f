/*
 * Sets up a statistics screen with two swipeable pages and a matching tab strip. It reads the word
 * class from the hosting activity's intent and uses it to choose the screen title and the label of
 * the second tab. The word class must be stored before the pager and tabs are set up, because the
 * tab labels read it. A search-mode flag on the intent opens the second tab once, and the flag is
 * then cleared.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.utility.IntentExtra

class StatFragment : BaseFragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    private lateinit var wordClass: WordClass

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_stats, container, false)
        viewPager = view.findViewById(R.id.view_pager)
        tabLayout = view.findViewById(R.id.tab_layout)

        // A missing extra, or one of another type, falls back to VERB because of the safe cast.
        wordClass = activity?.intent?.getSerializableExtra(IntentExtra.WORD_TYPE) as? WordClass ?: WordClass.VERB
        context?.let {
            val title =  if (wordClass == WordClass.VERB) it.getString(R.string.conjugation_verb_stats_title) else it.getString(R.string.conjugation_adjective_stats_title)
            setTitle(title)
        }
        // Must run before the search-mode check below, because the tabs only exist once the
        // mediator has attached.
        setupViewPager()

        if (activity?.intent?.getBooleanExtra(IntentExtra.SEARCH_MODE, false) == true) {
            tabLayout.getTabAt(1)?.select()
            // Clearing the flag on the activity's intent means that when this view is recreated,
            // it opens on the first tab again instead of jumping back to the second.
            activity?.intent?.putExtra(IntentExtra.SEARCH_MODE, false)
        }
        return view
    }

    private fun setupViewPager() {

        viewPager.adapter = object : FragmentStateAdapter(this) {
            // The tab count comes from this value, so it must match the positions handled in
            // createFragment and in the tab labels.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> ConjugationStatFragment()
                    1 -> WordStatFragment()
                    else -> Fragment()
                }
            }

        }

        // The mediator creates one tab per adapter item and keeps tab selection and page swipes in
        // step.
        TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            tab.text = when (position) {
                0 -> context?.getString(R.string.conjugation_stats_tab)
                1 -> if (wordClass == WordClass.VERB) context?.getString(R.string.verb_stats_tab) else context?.getString(R.string.adjective_stats_tab)
                else -> ""
            }
        }).attach()
    }
}

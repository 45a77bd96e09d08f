/*
 * Shows the per-conjugation adjective test results as a list with dividers. The caller passes a
 * map from conjugation type to result. Only its values go into the fragment arguments, and
 * onViewCreated rebuilds the map from each result's own conjugation type. onCreateView must assign
 * the RecyclerView before onViewCreated binds the adapter. An update-display event rebuilds the
 * adapter with the current display preferences.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.Subscribe
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.UpdateTestCompleteDisplayEvent
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.TestStat
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.ui.adapter.TestAdapter
import eldedor.japaneseconjugation.utility.PreferenceHelper

class TestCompleteAdjectiveFragment(): BaseEventBusFragment() {

    private lateinit var adjectiveStatMap: HashMap<ConjugationType, TestStat>
    private lateinit var adjectiveStatList: RecyclerView

    companion object {
        private const val ADJECTIVE_STAT_MAP = "adjectiveStatMap"

        fun createInstance(adjectiveStatMap: HashMap<ConjugationType, TestStat>): TestCompleteAdjectiveFragment {
            val fragment = TestCompleteAdjectiveFragment()
            val bundle = Bundle()
            // Keys are dropped here. They are restored from each stat's
            // conjugationStat.conjugationType, so if two stats share a type, only the later one is
            // kept.
            bundle.putParcelableArrayList(ADJECTIVE_STAT_MAP, ArrayList(adjectiveStatMap.values))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there are no arguments, the map is empty and the list shows nothing.
        adjectiveStatMap = arguments?.getParcelableArrayList<TestStat>(ADJECTIVE_STAT_MAP)?.associateByTo(HashMap()) { it.conjugationStat.conjugationType } ?: hashMapOf()
        bindAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.recycler_view_layout, container, false)
        adjectiveStatList = view.findViewById(R.id.recyler_view)
        return view
    }

    private fun bindAdapter() {
        // When the fragment is not attached to a context, nothing is bound.
        context?.let {
            // Row order follows HashMap iteration order, not the order of the conjugation types.
            val statList = ArrayList(adjectiveStatMap.values)
            // The stored name defaults to ALL. valueOf throws IllegalArgumentException for any
            // string that is not a DisplayType name.
            val displaySetting = DisplayType.valueOf(prefs.getString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.name) ?: DisplayType.ALL.name)
            val statSettings = preferenceHelper.getStatSettings() ?: StatDisplaySettings()
            adjectiveStatList.adapter = TestAdapter(statList, it, displaySetting, statSettings)
            // This guard stops repeated rebinds from stacking extra dividers.
            if (adjectiveStatList.itemDecorationCount == 0) adjectiveStatList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        }
    }

    /**
     * Rebinding re-reads both display preferences and replaces the whole adapter.
     */
    @Subscribe
    fun updateDisplay(event: UpdateTestCompleteDisplayEvent) {
        bindAdapter()
    }
}

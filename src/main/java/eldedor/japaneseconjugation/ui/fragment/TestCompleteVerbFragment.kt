/*
 * Lists the verb statistics of a finished test in a RecyclerView through TestAdapter, using the
 * display type and stat settings currently saved in preferences. createInstance builds it as a
 * page of the results pager. It binds once when its view is created, and binds again whenever an
 * UpdateTestCompleteDisplayEvent arrives, so preference changes show without recreating the
 * fragment.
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

class TestCompleteVerbFragment : BaseEventBusFragment() {
    private lateinit var verbStatMap: HashMap<ConjugationType, TestStat>

    private lateinit var verbStatList: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments give an empty map and an empty list rather than a crash.
        verbStatMap = arguments?.getParcelableArrayList<TestStat>(VERB_STAT_MAP)
            ?.associateByTo(HashMap()) { it.conjugationStat.conjugationType } ?: hashMapOf()
        bindAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.recycler_view_layout, container, false)
        verbStatList = root.findViewById(R.id.recyler_view)
        return root
    }

    private fun bindAdapter() {
        // Skipped while detached, when context is null.
        context?.let { context ->
            val verbStatArray = ArrayList(verbStatMap.values)
            // Falls back to ALL when nothing is stored; a stored name that matches no DisplayType
            // makes valueOf throw.
            val displayType = DisplayType.valueOf(prefs.getString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.name) ?: DisplayType.ALL.name)
            val statSettings = preferenceHelper.getStatSettings() ?: StatDisplaySettings()
            val adapter = TestAdapter(verbStatArray, context, displayType, statSettings)
            verbStatList.adapter = adapter
            // Rebinding runs on every event, so this guard stops dividers from stacking up.
            if (verbStatList.itemDecorationCount == 0) verbStatList.addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.HORIZONTAL))
        }
    }

    /**
     * Each call builds a new adapter rather than updating the old one, re-reading the preferences.
     */
    @Subscribe
    fun updateDisplay(event: UpdateTestCompleteDisplayEvent) {
        bindAdapter()
    }

    companion object {
        /**
         * Same key string the parent uses, but this fragment only reads what its own
         * createInstance wrote.
         */
        private const val VERB_STAT_MAP = "verbStatMap"

        fun createInstance(verbStatMap: HashMap<ConjugationType, TestStat>): TestCompleteVerbFragment {
            val fragment = TestCompleteVerbFragment()
            val bundle = Bundle()
            bundle.putParcelableArrayList(VERB_STAT_MAP, ArrayList(verbStatMap.values))
            fragment.arguments = bundle
            return fragment
        }
    }
}

/*
 * Shows a verb's affirmative conjugations in a RecyclerView and rebuilds the list whenever an
 * UpdateVerbInfoDisplayEvent arrives. The verb comes in through the argument bundle that
 * createInstance fills. onCreateView finds the list view, and onViewCreated then reads the verb
 * and binds the first adapter. Later events repeat only the binding step, using the current
 * display setting.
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
import eldedor.japaneseconjugation.event.UpdateVerbInfoDisplayEvent
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.ui.adapter.WordConjugationAdapter

class AffirmativeVerbInfoFragment : BaseEventBusFragment() {

    /**
     * Kept as its own copy, because the ArrayList constructor copies ConjugationType's shared list
     * before the adapter gets it.
     */
    private val affirmativeConjugations = ArrayList(ConjugationType.affirmativeVerbConjugations)

    private lateinit var verb: Verb

    private lateinit var affirmativeList: RecyclerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        if (args != null) {
            // This is set only when arguments exist, so a fragment built without createInstance
            // leaves verb uninitialized and bindAdapter then throws when it reads it.
            verb = args.getParcelable<Verb>(VERB)!!
        }

        bindAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.recycler_view_layout, container, false)

        affirmativeList = view.findViewById(R.id.recyler_view)

        return view
    }

    private fun bindAdapter() {
        val context = context
        if (context != null) {
            val statSettings = preferenceHelper.getStatSettings()
            // Falls back to JAP when no stat settings are stored.
            val displayType = statSettings?.displayType ?: DisplayType.JAP

            val adapter = WordConjugationAdapter(affirmativeConjugations, verb, displayType, context)
            affirmativeList.adapter = adapter
            // Each rebind creates a new adapter, but the divider is added only on the first pass,
            // so repeated events never stack dividers.
            if (affirmativeList.itemDecorationCount == 0) affirmativeList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        }
    }

    @Subscribe
    fun updateDisplay(event: UpdateVerbInfoDisplayEvent) {
        bindAdapter()
    }

    companion object {

        private val VERB = "verb"

        fun createInstance(verb: Verb): AffirmativeVerbInfoFragment {

            val fragment = AffirmativeVerbInfoFragment()
            val args = Bundle()
            args.putParcelable(VERB, verb)
            fragment.arguments = args

            return fragment
        }
    }

}

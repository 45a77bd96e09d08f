/*
 * Lists a verb's negative conjugations in a RecyclerView. createInstance puts the verb into the
 * fragment arguments; onCreateView inflates the layout and finds the list, then onViewCreated
 * reads the verb and binds a WordConjugationAdapter. The display type comes from stored stat
 * settings and falls back to DisplayType.JAP. An UpdateVerbInfoDisplayEvent delivered through the
 * event bus rebinds the adapter, so a changed display setting takes effect.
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

class NegativeVerbInfoFragment : BaseEventBusFragment()
{
    private lateinit var negativeList: RecyclerView
    /**
     * Copied into a new ArrayList that the adapter receives.
     */
    private val negativeConjugations: ArrayList<ConjugationType> = ArrayList(ConjugationType.negativeVerbConjugations)
    private lateinit var verb: Verb

    companion object
    {
        private const val VERB = "verb"

        // Fragment arguments are kept when the fragment is recreated, so the verb survives without
        // extra saving.
        fun createInstance(verb: Verb): NegativeVerbInfoFragment
        {
            val frag = NegativeVerbInfoFragment()
            val args = Bundle()
            args.putParcelable(VERB, verb)
            frag.arguments = args
            return frag
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // The !! throws if the arguments lack a verb under this key.
            verb = it.getParcelable(VERB)!!
        }
        bindAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.recycler_view_layout, container, false)
        negativeList = view.findViewById(R.id.recyler_view)
        return view
    }

    private fun bindAdapter()
    {
        // Skipped when the fragment has no context.
        context?.let {
            val statSettings = preferenceHelper.getStatSettings()
            val displayType = statSettings?.displayType ?: DisplayType.JAP
            val wordAdapter = WordConjugationAdapter(negativeConjugations, verb, displayType, it)
            negativeList.adapter = wordAdapter
            // Without this guard every rebind would add another divider.
            if (negativeList.itemDecorationCount == 0) negativeList.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        }
    }

    /**
     * Replaces the whole adapter rather than notifying the existing one.
     */
    @Subscribe
    fun updateDisplay(event: UpdateVerbInfoDisplayEvent)
    {
        bindAdapter()
    }
}

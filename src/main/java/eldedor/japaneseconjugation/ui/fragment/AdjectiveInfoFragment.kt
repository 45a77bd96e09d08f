/*
 * Shows one adjective's meaning, word type, JLPT level and title, plus a list of its conjugations.
 * The adjective arrives as a parcelable argument placed by createInstance and is read back in
 * onCreateView. updateDisplay then picks the title format from the stored display setting and
 * swaps in a fresh conjugation adapter. bindAdapter attaches an adapter and a divider.
 * updateDisplay is public and can be rerun to refresh both the title and the list.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.ui.adapter.WordConjugationAdapter

/**
 * This [Fragment] displays the details and conjugations of an [Adjective]
 */
class AdjectiveInfoFragment : BaseFragment() {

    companion object {
        /**
         * This is the key under which createInstance stores the adjective in the arguments bundle
         * and onCreateView reads it back.
         */
        private const val ADJECTIVE = "adjective"

        /**
         * @return a new instance of the [Fragment]
         * @param adjective The [Adjective] for the [Fragment]
         */
        fun createInstance(adjective: Adjective): AdjectiveInfoFragment {
            val fragment = AdjectiveInfoFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ADJECTIVE, adjective)
            }
            return fragment
        }
    }

    /**
     * This fixed order of conjugation rows is handed to every adapter this fragment builds, so it
     * decides the order of the list.
     */
    private val conjugationList = arrayListOf(
        ConjugationType.NON_PAST,
        ConjugationType.ADJECTIVE_NEGATIVE,
        ConjugationType.ADJECTIVE_PAST,
        ConjugationType.ADJECTIVE_NEGATIVE_PAST,
        ConjugationType.ADJECTIVE_BA,
        ConjugationType.ADJECTIVE_TE,
    )

    /**
     * This is assigned from the arguments in onCreateView, and reading it before then throws
     * because it is lateinit.
     */
    private lateinit var adjective: Adjective
    private lateinit var adjectiveTitle: TextView
    private lateinit var meaning: TextView
    private lateinit var type: TextView
    private lateinit var jlpt: TextView
    private lateinit var conjugationRecyclerView: RecyclerView
    /**
     * This is assigned only inside updateDisplay, so updateDisplay must run before bindAdapter
     * reads it.
     */
    private lateinit var displayType: DisplayType

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        setTitle(getString(R.string.adjective_info_title))
        val view = inflater.inflate(R.layout.fragment_adjective_info, container, false)
        meaning = view.findViewById(R.id.meaning)
        type = view.findViewById(R.id.type)
        jlpt = view.findViewById(R.id.jlpt)
        adjectiveTitle = view.findViewById(R.id.adjective_title)

        conjugationRecyclerView = view.findViewById(R.id.conjugation_list)

        // This requires the fragment to be built through createInstance. A missing adjective entry
        // fails the non-null assertion, and missing arguments leave the field unset for the next
        // line.
        arguments?.let { arguments ->
            adjective = arguments.getParcelable<Adjective>(ADJECTIVE)!!
        }

        meaning.text = adjective.meaning
        type.text = adjective.wordType.name
        jlpt.text = adjective.JLPT.name

        // The order matters: updateDisplay assigns displayType, which bindAdapter then passes to
        // the adapter it attaches.
        updateDisplay()
        bindAdapter()
        return view
    }

    /**
     * Binds the adapter to the recycler view to display the conjugations of the [Word]
     */
    private fun bindAdapter() {
        // When the fragment has no context, this whole block is skipped and the list gets no
        // adapter or divider from here.
        context?.let {
            conjugationRecyclerView.adapter =
                WordConjugationAdapter(conjugationList, adjective, displayType, it)
            conjugationRecyclerView.addItemDecoration(
                DividerItemDecoration(it, DividerItemDecoration.HORIZONTAL)
            )
        }
    }

    /**
     * Updates the display based on the currently set [DisplayType]
     */
    fun updateDisplay() {
        context?.let { context ->
            displayType = preferenceHelper.getStatSettings()?.displayType ?: DisplayType.JAP
            // Each mode builds the title from readings converted with toCommaSeparatedString. With
            // kanji present, ALL gives the form "kanji (furigana, romaji)", JAP_HIR gives "kanji
            // (furigana)", and JAP_ROM gives "kanji (romaji)". Each of these falls back to the
            // kana or romaji form when kanji is null or empty.
            adjectiveTitle.text =
                when (displayType) {
                    // JAP shows the converted kanji text, or the furigana when that text is empty.
                    DisplayType.JAP -> {
                        var japDisplay = adjective.kanji!!.toCommaSeparatedString()
                        if (japDisplay.isNullOrEmpty()) {
                            japDisplay = adjective.furigana.toCommaSeparatedString()
                        } else {
                            japDisplay = adjective.kanji!!.toCommaSeparatedString()
                        }
                        japDisplay
                    }
                    DisplayType.HIR -> adjective.furigana.toCommaSeparatedString()
                    DisplayType.ROM -> adjective.romaji.toCommaSeparatedString()
                    DisplayType.JAP_HIR -> {
                        if (adjective.kanji.isNullOrEmpty()) {
                            adjective.furigana.toCommaSeparatedString()
                        } else {
                            "${
                                adjective.kanji!!.toCommaSeparatedString()
                            } (${
                                adjective.furigana.toCommaSeparatedString()
                            })"
                        }
                    }
                    DisplayType.JAP_ROM -> {
                        if (adjective.kanji.isNullOrEmpty()) {
                            adjective.romaji.toCommaSeparatedString()
                        } else {
                            "${
                                adjective.kanji!!.toCommaSeparatedString()
                            } (${
                                adjective.romaji.toCommaSeparatedString()
                            })"
                        }
                    }
                    // HIR_ROM has no kanji check and always renders the form "furigana (romaji)".
                    DisplayType.HIR_ROM -> {
                        "${
                            adjective.furigana.toCommaSeparatedString()
                        } (${
                            adjective.romaji.toCommaSeparatedString()
                        })"
                    }
                    DisplayType.ALL -> {
                        if (adjective.kanji.isNullOrEmpty()) {
                            "${adjective.furigana.toCommaSeparatedString()} (${adjective.romaji.toCommaSeparatedString()})"
                        } else {
                            "${adjective.kanji!!.toCommaSeparatedString()} (${adjective.furigana.toCommaSeparatedString()}, ${adjective.romaji.toCommaSeparatedString()})"
                        }
                    }
                }

            // swapAdapter installs a new adapter so the rows pick up the current displayType.
            // Passing true removes and recycles the existing views rather than keeping them bound
            // from the old adapter.
            conjugationRecyclerView.swapAdapter(
                WordConjugationAdapter(conjugationList, adjective, displayType, context),
                true,
            )
        }
    }
}

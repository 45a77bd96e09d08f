/*
 * Shows one verb: its meaning, word type, JLPT level, a title in the user's chosen script, and a
 * two-tab pager of affirmative and negative pages. onCreateView inflates the layout and caches the
 * views. onViewCreated then reads the verb from the arguments and fills the text, pager and title,
 * so the verb must be set before those helpers run. updateDisplay can be called again later to
 * redraw the title after the display setting changes. Each call posts an
 * UpdateVerbInfoDisplayEvent on the default EventBus.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.EventBus
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.UpdateVerbInfoDisplayEvent
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.enums.DisplayType

class VerbInfoFragment : BaseFragment() {
    private lateinit var meaning: TextView
    private lateinit var type: TextView
    private lateinit var jlpt: TextView
    private lateinit var verbTitle: TextView
    private lateinit var viewPager : ViewPager2
    private lateinit var tabLayout : TabLayout
    /**
     * Set only in onViewCreated from the arguments; any read before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var verb: Verb

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // With no arguments the verb stays unset and setText throws; a bundle without the key
            // fails here on the not-null assertion.
            verb = it.getParcelable(VERB)!!
        }
        // The verb must be assigned above before these three run, because each of them reads it.
        setText()
        setupViewPager()
        updateDisplay()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_verb_info, container, false)
        meaning = view.findViewById(R.id.meaning)
        type = view.findViewById(R.id.type)
        jlpt = view.findViewById(R.id.jlpt)
        verbTitle = view.findViewById(R.id.verb_title)
        viewPager = view.findViewById(R.id.view_pager)
        tabLayout = view.findViewById(R.id.tab_layout)
        return view
    }

    private fun setText() {
        setTitle(getString(R.string.verb_info_title))
        meaning.text = verb.meaning
        type.text = verb.wordType.name
        jlpt.text = verb.JLPT.name
    }

    private fun setupViewPager() {
        // Passing this fragment scopes the page fragments to its child fragment manager and
        // lifecycle.
        viewPager.adapter = object: FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return when(position){
                    0 -> {
                        AffirmativeVerbInfoFragment.createInstance(verb)
                    }
                    1 -> {
                        NegativeVerbInfoFragment.createInstance(verb)
                    }
                    else -> {
                        // Never reached while the item count is 2; it keeps the when expression
                        // exhaustive.
                        Fragment()
                    }
                }
            }

            override fun getItemCount(): Int {
                // Must match the position cases in createFragment and in the tab labels below.
                return 2
            }
        }


        // attach links tab positions to pages; a detached context gives a null label, and
        // positions past 1 get an empty one.
        TabLayoutMediator(tabLayout, viewPager, { tab, position ->
            tab.text = when(position){
                0 ->  context?.getString(R.string.affirmative)
                1 ->  context?.getString(R.string.negative)
                else -> ""
            }
        }).attach()
    }

    /**
     * Builds the title from the display setting; for example, JAP_HIR with kanji list [A] and
     * furigana [a] yields "A (a)".
     */
    fun updateDisplay() {
        // When detached, the title is left unchanged, but the event below is still posted.
        if (context != null) {
            val statSettings = preferenceHelper.getStatSettings()
            // Missing stat settings fall back to kanji-only display.
            val displayType: DisplayType = statSettings?.displayType ?: DisplayType.JAP
            val title = when (displayType) {
                DisplayType.ROM -> verb.romaji.toCommaSeparatedString()
                DisplayType.HIR -> verb.furigana.toCommaSeparatedString()
                DisplayType.JAP -> {
                    // Kanji-based modes fall back to furigana or romaji when the verb has no
                    // kanji, so kana-only verbs never get an empty title.
                    if (verb.kanji.isNullOrEmpty()) {
                        verb.furigana.toCommaSeparatedString()
                    } else {
                        verb.kanji!!.toCommaSeparatedString()
                    }
                }
                DisplayType.JAP_HIR -> {
                    if (verb.kanji.isNullOrEmpty()) {
                        verb.furigana.toCommaSeparatedString();
                    } else {
                        "${verb.kanji!!.toCommaSeparatedString()} (${verb.furigana.toCommaSeparatedString()})"
                    }
                }
                DisplayType.JAP_ROM -> {
                    if (verb.kanji.isNullOrEmpty()) {
                        verb.romaji.toCommaSeparatedString()
                    } else {
                        "${verb.kanji!!.toCommaSeparatedString()} (${verb.romaji.toCommaSeparatedString()})"
                    }
                }
                DisplayType.HIR_ROM -> "${verb.furigana.toCommaSeparatedString()} (${verb.romaji.toCommaSeparatedString()})"
                DisplayType.ALL -> {
                    if (verb.kanji.isNullOrEmpty()) {
                        "${verb.furigana.toCommaSeparatedString()} (${verb.romaji.toCommaSeparatedString()})"
                    } else {
                        "${verb.kanji!!.toCommaSeparatedString()} (${verb.furigana.toCommaSeparatedString()}, ${verb.romaji.toCommaSeparatedString()})"
                    }
                }
            }
            verbTitle.text = title
        }

        // Posted on every call, including when the title was skipped for lack of context.
        EventBus.getDefault().post(UpdateVerbInfoDisplayEvent())
    }

    companion object {
        /**
         * The verb is stored in the arguments bundle, which is kept when the fragment is
         * recreated, so onViewCreated can read it again.
         */
        fun createInstance(verb: Verb): VerbInfoFragment {
            val fragment =
                VerbInfoFragment()
            val bundle = Bundle()
            bundle.putParcelable(VERB, verb)
            fragment.arguments = bundle
            return fragment
        }

        private const val VERB = "verb"
    }
}

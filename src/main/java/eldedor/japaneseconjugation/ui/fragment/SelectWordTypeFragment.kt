/*
 * Offers two choices, adjective and verb, and reports the tapped one as a WordClass to the host
 * activity through SelectWordTypeListener. newInstance stores the title in the arguments, and
 * onCreateView reads it back and passes it to setTitle. The listener is captured in onAttach, so
 * the click handlers set up in onCreateView can call it directly.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.WordClass

class SelectWordTypeFragment : BaseFragment() {

    companion object {
        /**
         * Bundle key written by newInstance and read in onCreateView.
         */
        const val TITLE_TEXT = "titleText"

        fun newInstance(titleText: String): SelectWordTypeFragment =
            SelectWordTypeFragment().apply {
                arguments = Bundle().apply {
                    putString(TITLE_TEXT, titleText)
                }
            }
    }

    private lateinit var selectWordTypeListener: SelectWordTypeListener
    private lateinit var titleText: String

    private lateinit var verbView: TextView
    private lateinit var adjectiveView: TextView

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The cast throws ClassCastException when the host activity does not implement
        // SelectWordTypeListener, so the failure shows up at attach time.
        selectWordTypeListener = activity as SelectWordTypeListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_select_word_type, container, false)

        with(view) {
            adjectiveView = findViewById(R.id.adjective)
            verbView = findViewById(R.id.verb)
        }

        // Missing arguments or a missing key give an empty title.
        titleText = arguments?.getString(TITLE_TEXT) ?: ""
        setTitle(titleText)

        setupListeners()
        return view
    }

    private fun setupListeners() {
        adjectiveView.setOnClickListener {
            selectWordTypeListener.wordTypeSelected(WordClass.ADJECTIVE)
        }
        verbView.setOnClickListener {
            selectWordTypeListener.wordTypeSelected(WordClass.VERB)
        }

    }

    /**
     * Implemented by the host activity; it receives WordClass.ADJECTIVE or WordClass.VERB
     * depending on which view was tapped.
     */
    interface SelectWordTypeListener {
        fun wordTypeSelected(wordClass: WordClass)
    }

}

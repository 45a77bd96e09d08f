/*
 * Feeds a spinner whose first entry is a "no vocab list" placeholder, followed by each VocabList.
 * getView and getDropDownView both go through bindView, which reuses the given row or inflates a
 * new one and fills it for the placeholder or for a real list. The drop-down version also shows
 * the row's divider.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.VocabList

class VocabListArrayAdapter(context: Context, val vocabLists: List<VocabList>) : ArrayAdapter<VocabList>(context, R.layout.simple_spinner_item, vocabLists) {

    /**
     * The count is one extra for the placeholder, so an empty vocabLists still yields one entry.
     */
    override fun getCount() = vocabLists.size + 1

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(position, convertView, parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return bindView(position, convertView, parent).apply {
            findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }
    }

    /**
     * The verb and adjective lines are hidden because the placeholder has no counts.
     */
    private fun setNoVocabListSelectedLayout(root: View){
        root.findViewById<TextView>(R.id.vocab_list_name).text = context.getString(R.string.conjugation_selection_no_vocab_list)
        root.findViewById<TextView>(R.id.verbs).visibility = View.GONE
        root.findViewById<TextView>(R.id.adjectives).visibility = View.GONE
    }

    /**
     * Both count lines are made visible again, since a reused row may have hidden them while
     * showing the placeholder.
     */
    private fun setVocabListLayout(root: View, vocabList: VocabList) {
        root.findViewById<TextView>(R.id.vocab_list_name).text = vocabList.name
        root.findViewById<TextView>(R.id.verbs).apply {
            visibility = View.VISIBLE
            text = context.getString(R.string.create_vocab_list_verbs_selected, vocabList.verbIds.size)
        }
        root.findViewById<TextView>(R.id.adjectives).apply{
            visibility = View.VISIBLE
            text = context.getString(R.string.create_vocab_list_adjectives_selected, vocabList.adjectiveIds.size)

        }
    }

    /**
     * Position 0 is the placeholder, and position n shows vocabLists[n - 1]; for example, position
     * 1 shows the first list.
     */
    private fun bindView(position: Int, convertView: View?, parent: ViewGroup) =
        (convertView ?: LayoutInflater.from(context).inflate(R.layout.vocab_list_array_row, parent, false)).apply {
            if (position == 0) {
                setNoVocabListSelectedLayout(this)
            } else {
                setVocabListLayout(this, vocabLists[position - 1])
            }
        }

}

/*
 * Lists saved vocab lists in a RecyclerView, one row per VocabList showing its name and how many
 * adjectives and verbs it holds. Taps are not handled here. Tapping the row posts
 * VocabListClickedEvent, and tapping the delete icon posts VocabListDeleteEvent. Both carry the
 * bound list and go to the default EventBus, so behaviour depends on whichever subscriber is
 * registered.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.VocabListClickedEvent
import eldedor.japaneseconjugation.event.VocabListDeleteEvent
import eldedor.japaneseconjugation.poko.VocabList

class VocabListAdapter(val context: Context, val vocabLists: ArrayList<VocabList>) : RecyclerView.Adapter<VocabListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.vocab_list_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val vocabList = vocabLists[position]
        updatePadding(position, holder)
        holder.vocabListName.text = vocabList.name
        holder.adjectives.text = context.getString(R.string.create_vocab_list_adjectives_selected, vocabList.adjectiveIds.size)
        holder.verbs.text = context.getString(R.string.create_vocab_list_verbs_selected, vocabList.verbIds.size)

        // The delete icon is made visible on every bind.
        holder.delete.visibility = View.VISIBLE

        // Listeners are replaced on each bind, so a recycled holder posts events for the list it
        // now shows, not an earlier one.
        holder.root.setOnClickListener {
            EventBus.getDefault().post(VocabListClickedEvent(vocabList))
        }

        holder.delete.setOnClickListener {
            EventBus.getDefault().post(VocabListDeleteEvent(vocabList))
        }
    }

    /**
     * The first row gets stat_top_card_padding above and below. A middle row gets it only below.
     * The last row gets bottom_card_padding below. When only one list exists, the first-position
     * case wins.
     */
    private fun updatePadding(position: Int, holder: ViewHolder) {
        if(position == 0){
            holder.root.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.stat_top_card_padding), 0, context.resources.getDimensionPixelSize(R.dimen.stat_top_card_padding))
        }else if(position == vocabLists.size - 1){
            holder.root.setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.bottom_card_padding))
        }else{
            holder.root.setPadding(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.stat_top_card_padding))
        }
    }

    override fun getItemCount(): Int {
        return vocabLists.size
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val vocabListName: TextView = view.findViewById(R.id.vocab_list_name)
        val adjectives: TextView = view.findViewById(R.id.adjectives)
        val verbs: TextView = view.findViewById(R.id.verbs)
        val delete: ImageView = view.findViewById(R.id.delete)
        val root: ViewGroup = view.findViewById(R.id.root)
    }

}

/*
 * Builds the rows of a RecyclerView list of per-word answer statistics from a LinkedList of Word
 * objects that the caller passes in and that this adapter sorts in place. Each bind sets the row
 * padding by position, then fills in the text. A row whose first kanji entry equals
 * ConjugationType.TOTAL.type is drawn as the aggregate row; every other row shows the word in the
 * scripts picked by StatDisplaySettings.displayType, plus its JLPT level. Tapping a row posts a
 * WordStatClickedEvent on the default EventBus. updateFilter reorders the shared list and then
 * redraws every row.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.WordStatClickedEvent
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType

/**
 * The words list is shared with the caller, and updateFilter reorders it in place. context
 * supplies the strings, dimensions and colors used when binding.
 */
class WordStatAdapter(private val words: LinkedList<Word>,
                      private val statDisplaySettings: StatDisplaySettings,
                      private val context: Context)
    : RecyclerView.Adapter<WordStatAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return words.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowView = LayoutInflater.from(parent.context)
                .inflate(R.layout.word_stat_row, parent, false)
        return ViewHolder(rowView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val word = words[position]

        updatePadding(position, holder)
        setFields(word, holder)

        // The listener is set again on every bind because holders are recycled, so each tap
        // reports the word currently bound to that row.
        holder.root.setOnClickListener {
            EventBus.getDefault().post(WordStatClickedEvent(word))
        }
    }

    private fun setFields(word: Word, holder: ViewHolder) {
        // A null kanji list gives null here, so such a word takes the normal-word branch and not
        // the total branch.
        if (word.kanji?.firstOrNull() != ConjugationType.TOTAL.type) {
            // not the "Total" stats row
            when (statDisplaySettings.displayType) {
                // Words without kanji fall back to furigana, so the top line is never left blank
                // because kanji is missing; with no bottom text the secondary line is hidden.
                DisplayType.JAP -> updateFields(holder, (if (word.kanji.isNullOrEmpty()) word.furigana else word.kanji!!).toCommaSeparatedString())
                DisplayType.HIR -> updateFields(holder, word.furigana.toCommaSeparatedString())
                DisplayType.ROM -> updateFields(holder, word.romaji.toCommaSeparatedString())
                DisplayType.JAP_HIR -> {
                    if (word.kanji.isNullOrEmpty()) {
                        updateFields(holder, word.furigana.toCommaSeparatedString())
                    } else {
                        updateFields(holder, word.kanji!!.toCommaSeparatedString(),
                                word.furigana.toCommaSeparatedString())
                    }
                }
                DisplayType.JAP_ROM -> {
                    if (word.kanji.isNullOrEmpty()) {
                        updateFields(holder, word.romaji.toCommaSeparatedString())
                    } else {
                        updateFields(holder, word.kanji!!.toCommaSeparatedString(),
                                word.romaji.toCommaSeparatedString())
                    }
                }
                DisplayType.HIR_ROM -> updateFields(holder, word.furigana.toCommaSeparatedString(),
                        word.romaji.toCommaSeparatedString())
                // With kanji present, kanji goes on top and furigana and romaji are stacked below
                // it on two lines; without kanji, furigana moves to the top and romaji sits below.
                DisplayType.ALL -> {
                    if (word.kanji.isNullOrEmpty()) {
                        updateFields(holder, word.furigana.toCommaSeparatedString(),
                                word.romaji.toCommaSeparatedString())
                    } else {
                        updateFields(holder, word.kanji!!.toCommaSeparatedString(),
                                word.furigana.toCommaSeparatedString() + "\n" + word.romaji.toCommaSeparatedString())
                    }
                }
            }
            holder.jlpt.visibility = View.VISIBLE
            // The level is shown by its enum name, passed into the jlpt_level format string.
            holder.jlpt.text = context.getString(R.string.jlpt_level, word.JLPT.name)
        } else {
            // "Total" row, stats for total of all words
            holder.jlpt.visibility = View.GONE
            updateFields(holder, word.kanji!!.toCommaSeparatedString())
        }
        holder.correctPercentage.text = context.getString(R.string.correct_percentage,
                word.calculateCorrectPercent())
        holder.incorrect.text = word.incorrect.toString()
        holder.correct.text = word.correct.toString()
        holder.total.text = (word.incorrect + word.correct).toString()

        // With no answers at all, the percentage is hidden and its color is left unset; otherwise
        // it is shown and colored by getPercentColor.
        if (word.correct == 0 && word.incorrect == 0) {
            holder.correctPercentage.visibility = View.GONE
        } else {
            holder.correctPercentage.visibility = View.VISIBLE
            holder.correctPercentage.setTextColor(getPercentColor(word))
        }
    }

    /**
     * Padding is set on every bind because a recycled row keeps its old padding. If the list has
     * one item, the position 0 case wins and bottom_card_padding is never applied.
     */
    private fun updatePadding(position: Int, holder: ViewHolder) {
        if (position == 0) {
            // item is at top
            holder.root.setPadding(0, context.resources
                    .getDimensionPixelOffset(R.dimen.stat_top_card_padding),
                    0, context.resources.getDimensionPixelSize(R.dimen.stat_top_card_padding))
        } else if (position == words.size-1) {
            // item at the bottom
            holder.root.setPadding(0, 0, 0, context.resources
                    .getDimensionPixelSize(R.dimen.bottom_card_padding))
        } else {
            // Middle rows get only bottom spacing, which separates each card from the next one.
            holder.root.setPadding(0, 0, 0, context.resources
                    .getDimensionPixelOffset(R.dimen.stat_top_card_padding))
        }
    }

    /**
     * Thresholds are checked from highest to lowest. For example, with greenPercent 80 and
     * yellowPercent 50, a score of 80 gets the correct color, 65 gets yellow and 49 gets the
     * incorrect color.
     */
    private fun getPercentColor(stat: Word): Int {
        val correctPercent = stat.calculateCorrectPercent()
        return when {
            correctPercent >= statDisplaySettings.greenPercent ->
                ContextCompat.getColor(context, R.color.correct)
            correctPercent >= statDisplaySettings.yellowPercent ->
                ContextCompat.getColor(context, R.color.yellow)
            else -> ContextCompat.getColor(context, R.color.incorrect)
        }
    }

    /**
     * The secondary line is hidden whenever bottomText is null or empty, which resets rows that
     * showed a second line before they were recycled.
     */
    private fun updateFields(holder: ViewHolder, topText: String, bottomText: String? = null) {
        holder.statType.text = topText
        bottomText?.let {
            if (it.isNotEmpty()) {
                holder.secondaryStatType.text = it
                holder.secondaryStatType.visibility = View.VISIBLE
            } else {
                holder.secondaryStatType.visibility = View.GONE
            }
        } ?: run {
            holder.secondaryStatType.visibility = View.GONE
        }
    }

    /**
     * sortType is matched against localized string resources. An unmatched value leaves the order
     * unchanged but still redraws. For the count-based sorts the total row is sorted like any
     * other row; the alphabetical and JLPT sorts pin it to the end instead.
     */
    fun updateFilter(sortType: String, ascending: Boolean, allStat: Word?) {
        if (sortType == context.getString(R.string.filter_sort_correct)) {
            if (ascending) {
                if (words.size > 1)
                    // sortBy is stable, so words with equal counts keep their previous relative
                    // order.
                    words.sortBy { it.correct }
            } else {
                if (words.size > 1)
                    words.sortByDescending { it.correct }
            }
        } else if (sortType == context.getString(R.string.filter_sort_correct_percent)) {
            if (ascending) {
                if (words.size > 1)
                    // This sorts on the same value that getPercentColor and the displayed
                    // percentage use.
                    words.sortBy { it.calculateCorrectPercent() }
            } else {
                if (words.size > 1)
                    words.sortByDescending { it.calculateCorrectPercent() }
            }
        } else if (sortType == context.getString(R.string.filter_sort_incorrect)) {
            if (ascending) {
                if (words.size > 1)
                    words.sortBy { it.incorrect }
            } else {
                if (words.size > 1)
                    words.sortByDescending { it.incorrect }
            }
        } else if (sortType == context.getString(R.string.filter_sort_total)) {
            if (ascending) {
                if (words.size > 1)
                    // The key matches the total shown in the row, which is correct plus incorrect.
                    words.sortBy { it.correct + it.incorrect }
            } else {
                if (words.size > 1)
                    words.sortByDescending { it.correct + it.incorrect }
            }
        } else if (sortType == context.getString(R.string.filter_sort_alpha)) {
            // The total row is taken out before sorting so it does not land among the words;
            // contains and remove match it by equals.
            allStat?.let {
                if (words.contains(it)) {
                    words.remove(it)
                }
            }
            if (ascending) {
                if (words.size > 1)
                    // Only the first romaji form of each word is used as the key.
                    words.sortBy { it.romaji.first() }
            } else {
                if (words.size > 1)
                    words.sortByDescending { it.romaji.first() }
            }
            // allStat is appended after sorting in both directions, even if it was not in the list
            // before, so the total row ends up last.
            allStat?.let { words.add(it) }
        } else if (sortType == context.getString(R.string.filter_sort_jlpt)) {
            allStat?.let {
                if (words.contains(it)) {
                    words.remove(it)
                }
            }
            if (ascending) {
                if (words.size > 1)
                    // Levels are ordered by their declaration order in the JLPT enum, not by their
                    // names.
                    words.sortBy { it.JLPT.ordinal }
            } else {
                if (words.size > 1)
                    words.sortByDescending { it.JLPT.ordinal }
            }
            allStat?.let { words.add(it) }
        }
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once per inflated row so that binding does not search the layout
     * again.
     */
    inner class ViewHolder constructor(val view: View) : RecyclerView.ViewHolder(view) {
        val jlpt: TextView = view.findViewById(R.id.jlpt)
        val correctPercentage: TextView = view.findViewById(R.id.correct_percent)
        val statType: TextView = view.findViewById(R.id.stat_type)
        val secondaryStatType: TextView = view.findViewById(R.id.secondary_stat_type)
        val incorrect: TextView = view.findViewById(R.id.incorrect)
        val correct: TextView = view.findViewById(R.id.correct)
        val total: TextView = view.findViewById(R.id.total)
        /**
         * root is the container that receives both the click listener and the position-based
         * padding.
         */
        val root: ViewGroup = view.findViewById(R.id.root)
    }
}

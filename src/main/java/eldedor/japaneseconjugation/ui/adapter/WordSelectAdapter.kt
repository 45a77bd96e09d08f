/*
 * Shows a list of words as checkable rows in a RecyclerView, with each row's text picked by the
 * current display type plus the word's JLPT level. Binding takes the word at a position, sets the
 * row's padding from that position, fills the text fields, and hooks the checkbox to post a
 * WordSelectedEvent on the default EventBus. The adapter only reads selectedWords to restore
 * checkbox state and leaves updating it to whoever handles the event. updateFilter reorders the
 * shared words list in place and then redraws every row.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.util.LinkedList

import org.greenrobot.eventbus.EventBus

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.WordSelectedEvent
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.DisplayType

/**
 * The words list and the selectedWords map are held by reference, so changes made to them
 * elsewhere appear on the next bind; a word missing from the map counts as unchecked.
 */
class WordSelectAdapter(
    private val words: LinkedList<Word>,
    private val selectedWords: HashMap<Word, Boolean>,
    private val statDisplaySettings: StatDisplaySettings,
    private val context: Context
) : RecyclerView.Adapter<WordSelectAdapter.ViewHolder>() {
  override fun getItemCount() = words.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).run {
      inflate(R.layout.word_select_row, parent, false)
    }
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val word = words[position]
    updatePadding(position, holder)
    setFields(word, holder)
    // The listener is set again on every bind because holders are recycled. It reads isChecked
    // when clicked, after the box has toggled, so the event carries the new state.
    holder.wordCheckBox.setOnClickListener {
      EventBus.getDefault().post(WordSelectedEvent(word, holder.wordCheckBox.isChecked))
    }
  }

  private fun setFields(
    word: Word,
    holder: ViewHolder
  ) {
    val displayType = statDisplaySettings.displayType
    if (displayType == DisplayType.JAP) {
      // A null or empty kanji falls back to furigana, so a kana-only word still gets a top line.
      val topString = if (word.kanji.isNullOrEmpty()) word.furigana else word.kanji!!
      updateFields(holder, topString.toCommaSeparatedString())

    } else if (displayType == DisplayType.HIR) {
      updateFields(holder, word.furigana.toCommaSeparatedString())

    } else if (displayType == DisplayType.ROM) {
      updateFields(holder, word.romaji.toCommaSeparatedString())

    } else if (displayType == DisplayType.JAP_HIR) {
      // Without kanji only one value is left, so updateFields gets no bottom text and hides the
      // second line.
      if (word.kanji.isNullOrEmpty()) updateFields(holder, word.furigana.toCommaSeparatedString())
      else updateFields(holder, word.kanji!!.toCommaSeparatedString(), word.furigana.toCommaSeparatedString())

    } else if (displayType == DisplayType.JAP_ROM) {
      if (word.kanji.isNullOrEmpty()) updateFields(holder, word.romaji.toCommaSeparatedString())
      else updateFields(holder, word.kanji!!.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())

    } else if (displayType == DisplayType.HIR_ROM) {
      updateFields(holder, word.furigana.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())

    } else if (displayType == DisplayType.ALL) {
      if (word.kanji.isNullOrEmpty()) updateFields(holder, word.furigana.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())
      else updateFields(holder, word.kanji!!.toCommaSeparatedString(), word.furigana.toCommaSeparatedString() + "\n" + word.romaji.toCommaSeparatedString())
    }
    holder.jlpt.visibility = View.VISIBLE
    holder.jlpt.text = context.getString(R.string.jlpt_level, word.JLPT.name)
    // This must be set on every bind, or a recycled row would keep the previous word's checked
    // state.
    holder.wordCheckBox.isChecked = selectedWords[word] ?: false
  }

  private fun updatePadding(
    position: Int,
    holder: ViewHolder
  ) {
    // The first row gets top and bottom padding, the last row gets bottom_card_padding, and the
    // rest get bottom padding only. With a single word, position 0 hits the first branch, so
    // bottom_card_padding is never applied.
    when (position) {
      //top card
      0 -> holder.root.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.stat_top_card_padding), 0, context.resources.getDimensionPixelSize(R.dimen.stat_top_card_padding))
      //bottom card
      words.size - 1 -> holder.root.setPadding(0, 0, 0, context.resources.getDimensionPixelSize(R.dimen.bottom_card_padding))
      else -> holder.root.setPadding(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.stat_top_card_padding))
    }
  }

  /**
   * A null or empty bottomText sets the second view to GONE, so it takes no layout space.
   */
  private fun updateFields(holder: ViewHolder, topText: String, bottomText: String? = null) {
    holder.statType.text = topText
    if (bottomText.isNullOrEmpty()) {
      holder.secondaryStatType.visibility = View.GONE
    } else {
      holder.secondaryStatType.text = bottomText
      holder.secondaryStatType.visibility = View.VISIBLE
    }
  }

  fun updateFilter(
    sortType: String,
    ascending: Boolean
  ) {
    // sortType is matched against resource strings, so it must be the same localized text; an
    // unmatched value leaves the order unchanged but still redraws. sortBy is stable, so in the
    // alphabetical case words whose romaji.first() values are equal keep their earlier relative
    // order.
    when (sortType) {
      context.getString(R.string.filter_sort_correct) ->
        if (ascending) words.sortBy { it.correct }
        else words.sortByDescending { it.correct }
      context.getString(R.string.filter_sort_correct_percent) ->
        if (ascending) words.sortBy { it.calculateCorrectPercent() }
        else words.sortByDescending { it.calculateCorrectPercent() }
      context.getString(R.string.filter_sort_incorrect) ->
        if (ascending) words.sortBy { it.incorrect }
        else words.sortByDescending { it.incorrect }
      context.getString(R.string.filter_sort_total) ->
        if (ascending) words.sortBy { it.correct + it.incorrect }
        else words.sortByDescending { it.correct + it.incorrect }
      context.getString(R.string.filter_sort_alpha) ->
        if (ascending) words.sortBy { it.romaji.first() }
        else words.sortByDescending { it.romaji.first() }
      context.getString(R.string.filter_sort_jlpt) ->
        if (ascending) words.sortBy { it.JLPT.ordinal }
        else words.sortByDescending { it.JLPT.ordinal }
    }
    // Any row may have moved, so the whole data set is marked changed rather than single items.
    notifyDataSetChanged()
  }

  /**
   * The views are looked up once when a row is inflated and reused on each later bind.
   */
  inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val jlpt: TextView = view.findViewById(R.id.jlpt)
    val statType: TextView = view.findViewById(R.id.stat_type)
    val secondaryStatType: TextView = view.findViewById(R.id.secondary_stat_type)
    val wordCheckBox: CheckBox = view.findViewById(R.id.word_check_box)
    val root: ViewGroup = view.findViewById(R.id.root)
  }
}

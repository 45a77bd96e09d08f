/*
 * Shows one card per TestStat in a RecyclerView. Each card shows a conjugation type's score, then
 * one row per word tested. onBindViewHolder sets the card's padding from its position and writes
 * the title. It then rebuilds the card's stat container: first an optional total row built from
 * the ConjugationStat, then one word row per word. setStatRowFieldsForWord fills each word row by
 * choosing its text lines from displayType and handing them to updateFields. The percent colour
 * comes from the thresholds in statDisplaySettings.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.ConjugationStat
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.TestStat
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType

class TestAdapter(
        private val testStats: ArrayList<TestStat>,
        private val context: Context,
        private val displayType: DisplayType,
        private val statDisplaySettings: StatDisplaySettings
) : RecyclerView.Adapter<TestAdapter.TestViewHolder>() {

    override fun getItemCount(): Int {
        return testStats.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.test_item, parent, false)
        return TestViewHolder(view)
    }

    override fun onBindViewHolder(holder: TestViewHolder, position: Int) {
        val testStat = testStats[position]
        val conjugationStat = testStat.conjugationStat
        // The first card gets the larger title top padding. Its bottom padding depends on whether
        // it is also the last card. Position 0 is taken here, so the last-card branch below is
        // never reached for it.
        if (position == 0) {
            // first
            holder.conjugationType.setPadding(
                    0,
                    context.resources.getDimensionPixelOffset(R.dimen.card_title_top_padding),
                    0,
                    0
            )
            // With a single TestStat, the only card is both first and last, so it takes
            // bottom_card_padding, which is the spacing used at the end of the list.
            if(itemCount == 1) {
                // but also last
                holder.root.setPadding(
                        0,
                        0,
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.bottom_card_padding)
                )
            }else{
                holder.root.setPadding(
                        0,
                        0,
                        0,
                        context.resources.getDimensionPixelOffset(R.dimen.ten_padding)
                )
            }
        } else if (position == testStats.size - 1) {
            // last
            holder.conjugationType.setPadding(
                    0,
                    context.resources.getDimensionPixelOffset(R.dimen.six_padding),
                    0,
                    0
            )
            holder.root.setPadding(
                    0,
                    0,
                    0,
                    context.resources.getDimensionPixelSize(R.dimen.bottom_card_padding)
            )
        } else {
            // everyone
            holder.conjugationType.setPadding(
                    0,
                    context.resources.getDimensionPixelOffset(R.dimen.six_padding),
                    0,
                    0
            )
            holder.root.setPadding(
                    0,
                    0,
                    0,
                    context.resources.getDimensionPixelOffset(R.dimen.ten_padding)
            )
        }
        // The title is the string resource formatted with the conjugation type's type text.
        holder.conjugationType.text =
                context.getString(R.string.test_conjugation_type, conjugationStat.conjugationType.type)
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Holders are recycled, so rows added while binding an earlier position must be removed
        // first, or they would pile up in the container.
        holder.statCont.removeAllViews()
        // The total row is added only when more than one word was tested, and it always comes
        // before the word rows.
        if (testStat.words.size > 1) {
            val conjTotal = inflater.inflate(R.layout.conjugation_stat_row, holder.statCont, false)
            conjTotal.findViewById<TextView>(R.id.stat_type).text = ConjugationType.TOTAL.type
            conjTotal.findViewById<TextView>(R.id.incorrect).text = conjugationStat.incorrect.toString()
            conjTotal.findViewById<TextView>(R.id.correct).text = conjugationStat.correct.toString()
            conjTotal.findViewById<TextView>(R.id.total).text =
                (conjugationStat.correct + conjugationStat.incorrect).toString()
            val correctPercent = conjTotal.findViewById<TextView>(R.id.correct_percent)
            // The percent is computed from the ConjugationStat, and the same integer picks the
            // text colour, so the number shown and its colour always agree.
            val correctPercentInt = calculateCorrectPercent(conjugationStat)
            correctPercent.text = context.getString(R.string.correct_percentage, correctPercentInt)
            correctPercent.setTextColor(getPercentColor(correctPercentInt))
            holder.statCont.addView(conjTotal)
        }

        // Each word gets a freshly inflated test_stat_row, added in list order.
        testStat.words.forEach { word ->
            val statRow = inflater.inflate(R.layout.test_stat_row, holder.statCont, false)
            setStatRowFieldsForWord(statRow, word)
            holder.statCont.addView(statRow)
        }
    }

    /**
     * Fills one word row: it picks up to three text lines and then writes the word's own
     * incorrect, correct and total counts.
     */
    private fun setStatRowFieldsForWord(statRow : View, word: Word){
        // A word whose first kanji entry equals TOTAL's type text is shown by its kanji list
        // alone, whatever displayType is.
        if(word.kanji?.firstOrNull() == ConjugationType.TOTAL.type){
          updateFields(statRow, word.kanji!!.toCommaSeparatedString())
        }else{
            // Modes that lead with kanji fall back when kanji is null or empty. JAP shows
            // furigana, JAP_HIR shows furigana only, JAP_ROM shows romaji only, and ALL shows
            // furigana then romaji.
            when (displayType){
                DisplayType.JAP -> {
                    updateFields(statRow, if(word.kanji == null || word.kanji!!.isEmpty()) word.furigana.toCommaSeparatedString() else word.kanji!!.toCommaSeparatedString())
                }
                DisplayType.HIR -> {
                    updateFields(statRow, word.furigana.toCommaSeparatedString())
                }
                DisplayType.ROM -> {
                    updateFields(statRow, word.romaji.toCommaSeparatedString())
                }
                DisplayType.JAP_HIR -> {
                    if(word.kanji == null || word.kanji!!.isEmpty()) {
                        updateFields(statRow, word.furigana.toCommaSeparatedString())
                    }else{
                        updateFields(statRow, word.kanji!!.toCommaSeparatedString(), word.furigana.toCommaSeparatedString())
                    }
                }
                DisplayType.JAP_ROM -> {
                    if(word.kanji == null || word.kanji!!.isEmpty()) {
                        updateFields(statRow, word.romaji.toCommaSeparatedString())
                    }else{
                        updateFields(statRow, word.kanji!!.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())
                    }
                }
                DisplayType.HIR_ROM -> {
                    updateFields(statRow, word.furigana.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())
                }
                DisplayType.ALL -> {
                    if(word.kanji == null || word.kanji!!.isEmpty()) {
                        updateFields(statRow, word.furigana.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())
                    }else{
                        updateFields(statRow, word.kanji!!.toCommaSeparatedString(), word.furigana.toCommaSeparatedString(), word.romaji.toCommaSeparatedString())
                    }
                }
            }
        }
        // The total is the sum of the two counts; for example, 4 correct and 1 incorrect show 5.
        statRow.findViewById<TextView>(R.id.incorrect).text = word.incorrect.toString()
        statRow.findViewById<TextView>(R.id.correct).text = word.correct.toString()
        statRow.findViewById<TextView>(R.id.total).text =
            (word.correct + word.incorrect).toString()
    }

    /**
     * topText is always set. The second and third lines are hidden with GONE, taking no space,
     * when null or empty, and made visible otherwise, so callers pass only the lines a mode needs.
     */
    private fun updateFields(statRow : View, topText: String, middleText: String? = null, bottomText: String? = null){
        val firstText= statRow.findViewById<TextView>(R.id.stat_type)
        val secondText= statRow.findViewById<TextView>(R.id.secondary_stat_type)
        val thirdText= statRow.findViewById<TextView>(R.id.third_stat_type)
        firstText.text = topText
        if(middleText.isNullOrEmpty()) {
            secondText.visibility = View.GONE
        }else{
            secondText.text = middleText
            secondText.visibility = View.VISIBLE
        }

        if(bottomText.isNullOrEmpty()) {
            thirdText.visibility = View.GONE
        }else{
            thirdText.text = bottomText
            thirdText.visibility = View.VISIBLE
        }
    }

    /**
     * The green threshold is checked before yellow. For example, with green 80 and yellow 50, a
     * score of 70 is yellow, 80 is green and 49 gets the incorrect colour.
     */
    private fun getPercentColor(correctPercent: Int): Int {
        return when {
            correctPercent >= statDisplaySettings.greenPercent -> ContextCompat.getColor(context, R.color.correct)
            correctPercent >= statDisplaySettings.yellowPercent -> ContextCompat.getColor(context, R.color.yellow)
            else -> ContextCompat.getColor(context, R.color.incorrect)
        }
    }

    /**
     * The result is truncated, not rounded: 2 correct out of 3 gives 66. With no answers the
     * division yields NaN, which Kotlin's toInt turns into 0.
     */
    private fun calculateCorrectPercent(stat: ConjugationStat) =
            (stat.correct.toDouble() / (stat.correct + stat.incorrect) * 100).toInt()

    /**
     * Looks up the title, the stat container and the padded root once per holder, so later binds
     * can reuse them.
     */
    class TestViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val conjugationType: TextView = view.findViewById(R.id.conjugation_type)
        val statCont: ViewGroup = view.findViewById(R.id.stat_cont)
        val root: ViewGroup = view.findViewById(R.id.root)
    }
}

/*
 * Shows one card per conjugation type with its correct, incorrect and total counts and a correct
 * percentage. The percentage is colored against the thresholds in statDisplaySettings. The adapter
 * holds the caller's ArrayList directly, so updateFilter sorts that same list in place and then
 * redraws every row with notifyDataSetChanged. calculateCorrectPercent feeds the label, the color
 * choice and the percent sort, so all three use the same truncated whole number.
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
import eldedor.japaneseconjugation.poko.ConjugationStat
import eldedor.japaneseconjugation.poko.StatDisplaySettings

class ConjugationStatAdapter(
    private val conjugationStats: ArrayList<ConjugationStat>,
    private val context: Context,
    private val statDisplaySettings: StatDisplaySettings
): RecyclerView.Adapter<ConjugationStatAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return conjugationStats.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.stat_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val conjugationStat = conjugationStats[position]

        // Rows are recycled, so padding is reset on every bind; otherwise a holder that last
        // showed the final row would keep its extra bottom padding. With one item, position 0 is
        // also size - 1, and the first branch wins.
        when (position) {
            (conjugationStats.size - 1) -> {
                holder.root.setPadding(0,0,0, context.resources.getDimensionPixelSize(R.dimen.bottom_card_padding))
            }
            0 -> {
                holder.root.setPadding(0,0,0,0)
            }
            else -> {
                holder.root.setPadding(0,0,0,0)
            }
        }

        holder.statType.text = conjugationStat.conjugationType.type
        holder.correctPercentage.text = context.getString(R.string.correct_percentage, calculateCorrectPercent(conjugationStat))
        holder.incorrect.text = conjugationStat.incorrect.toString()
        holder.correct.text = conjugationStat.correct.toString()
        // Total is derived here, not stored; the same sum drives the total sort in updateFilter.
        holder.total.text = (conjugationStat.correct + conjugationStat.incorrect).toString()

        holder.correctPercentage.setTextColor(getPercentColor(conjugationStat))
    }

    private fun calculateCorrectPercent(conjugationStat: ConjugationStat): Int {
        // Truncates toward zero: 2 correct and 1 incorrect gives 66.66 and shows 66. With no
        // answers the division is 0.0 / 0, which is NaN, and Kotlin's toInt turns that into 0, so
        // untried types sort as 0%.
        return ((conjugationStat.correct.toDouble() / (conjugationStat.correct + conjugationStat.incorrect)) * 100).toInt()
    }

    private fun getPercentColor(conjugationStat: ConjugationStat): Int {
        // Untried types keep the plain text color instead of the red their 0 would earn.
        return if (conjugationStat.correct == 0 && conjugationStat.incorrect == 0) {
            ContextCompat.getColor(context, R.color.textColorPrimary)
        } else {
            val percentage = calculateCorrectPercent(conjugationStat)
            // Thresholds are checked from green down. With green 80 and yellow 50, a score of 70
            // is yellow and 49 is red. If yellow were above green, yellow could never be reached.
            if (percentage >= statDisplaySettings.greenPercent) ContextCompat.getColor(
                context,
                R.color.correct
            )
            else if (percentage >= statDisplaySettings.yellowPercent) ContextCompat.getColor(
                context,
                R.color.yellow
            )
            else ContextCompat.getColor(context, R.color.incorrect)
        }
    }

    /**
     * sortType must equal the text of one of the filter_sort string resources; any other value
     * keeps the order but still redraws. sortBy is stable, so ties keep their previous order.
     */
    fun updateFilter(sortType: String, conjugationAscending: Boolean, conjugationAllStat: ConjugationStat) {
        if (sortType == context.getString(R.string.filter_sort_correct)) {
            if (conjugationAscending) {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortBy { it.correct }
                }
            } else {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortByDescending { it.correct }
                }
            }
        } else if (sortType == context.getString(R.string.filter_sort_correct_percent)) {
            if (conjugationAscending) {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortBy {
                        calculateCorrectPercent(it)
                    }
                }
            } else {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortByDescending {
                        calculateCorrectPercent(it)
                    }
                }
            }
        } else if (sortType == context.getString(R.string.filter_sort_incorrect)) {
            if (conjugationAscending) {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortBy { it.incorrect }
                }
            } else {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortByDescending { it.incorrect }
                }
            }
        } else if (sortType == context.getString(R.string.filter_sort_total)) {
            if (conjugationAscending) {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortBy { it.correct + it.incorrect }
                }
            } else {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortByDescending { it.correct + it.incorrect }
                }
            }
        } else if (sortType == context.getString(R.string.filter_sort_alpha)) {
            // The combined stat is removed by equality before the name sort and appended
            // afterwards, so it ends up last in either direction. It is added even if it was not
            // in the list before. The other sorts order it with the rest by its numbers.
            if (conjugationStats.contains(conjugationAllStat)) conjugationStats.remove(conjugationAllStat)
            if (conjugationAscending) {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortBy { it.conjugationType.type }
                }
            } else {
                if (conjugationStats.size > 1) {
                    conjugationStats.sortByDescending { it.conjugationType.type }
                }
            }
            conjugationStats.add(conjugationAllStat)
        }
        // A sort can move any row, so the whole data set is invalidated.
        notifyDataSetChanged()
    }

    /**
     * Finds the row's views once per holder, so each bind only sets text, color and padding.
     */
    class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val statType: TextView = view.findViewById(R.id.stat_type)
        val correctPercentage: TextView = view.findViewById(R.id.correct_percent)
        val incorrect: TextView = view.findViewById(R.id.incorrect)
        val correct: TextView = view.findViewById(R.id.correct)
        val total: TextView = view.findViewById(R.id.total)
        val root: ViewGroup = view.findViewById(R.id.root)
    }
}

/*
 * Binds a list of saved TestOption entries to cards and turns taps into EventBus events: edit,
 * delete or start a test. The Context used for strings and dimensions is injected inside
 * onCreateViewHolder, so every bind relies on at least one holder having been created first, which
 * RecyclerView does before binding. Cards for options with a vocab list show the list name; the
 * others show JLPT, correct percent and verb or adjective types. The reorder handle starts a drag
 * on the shared ItemTouchHelper, and moveItem then reorders the backing list.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.di.FragmentModule
import eldedor.japaneseconjugation.di.Scopes
import eldedor.japaneseconjugation.event.DeleteTestEvent
import eldedor.japaneseconjugation.event.EditTestEvent
import eldedor.japaneseconjugation.event.StartTestEvent
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.enums.TestType

import toothpick.ktp.KTP

class SavedTestsAdapter(private val savedTests: ArrayList<TestOption>, private val itemTouchHelper: ItemTouchHelper): RecyclerView.Adapter<SavedTestsAdapter.ViewHolder>() {
    /**
     * Not set in the constructor; filled by the fragment scope injection in onCreateViewHolder, so
     * reading it before any holder is created would throw.
     */
    @Inject
    lateinit var context: Context

    override fun getItemCount(): Int {
        return savedTests.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SavedTestsAdapter.ViewHolder {
        // Walks root, APP, ACTIVITY and FRAGMENT scopes, installs FragmentModule and injects this
        // adapter again each time a holder is created.
        val fragmentScope = KTP.openRootScope().openSubScope(Scopes.APP).openSubScope(Scopes.ACTIVITY)
                .openSubScope(Scopes.FRAGMENT).installModules(FragmentModule())
        fragmentScope.inject(this)
        val view = LayoutInflater.from(parent.context).inflate(R.layout.saved_test_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = savedTests[position]
        // Views are recycled, so padding is set on every branch. The first card gets top and
        // bottom padding. The last gets only the bottom-card padding. Middle cards get only bottom
        // padding. A one-item list takes the first branch.
        if(position == 0) {
            holder.root.setPadding(0, context.resources.getDimensionPixelOffset(R.dimen.stat_top_card_padding),
                    0, context.resources.getDimensionPixelSize(R.dimen.stat_top_card_padding))
        }else if(position == savedTests.size-1) {
            holder.root.setPadding(0, 0,
                    0, context.resources.getDimensionPixelSize(R.dimen.bottom_card_padding))
        }else {
            holder.root.setPadding(0, 0,
                    0, context.resources.getDimensionPixelOffset(R.dimen.stat_top_card_padding))
        }
        holder.testName.text = option.optionName
        // Each branch resets every conditional view, because a recycled holder may still carry the
        // other layout's visibilities. hideVocabListFields makes the type rows visible first, and
        // the checks below may then hide them again, so their order matters.
        if (option.vocabList != null) {
            showVocabListFields(holder)
            holder.vocabListName.text = option.vocabList!!.name
        } else {
            hideVocabListFields(holder)
            holder.jlptIncluded.text = option.jlptIncludedString
            holder.correctPercent.text = "${option.correctPercent}%"
            // The type label and text are shown only if there is at least one starting conjugation
            // type of that kind.
            if (!option.getStartingVerbConjugationTypes().isEmpty()) {
                holder.verbTypes.visibility = View.VISIBLE
                holder.verbTypeLabel.visibility = View.VISIBLE
                holder.verbTypes.text = option.verbTypeString
            } else {
                holder.verbTypes.visibility = View.GONE
                holder.verbTypeLabel.visibility = View.GONE
            }
            if (!option.getStartingAdjectiveConjugationTypes().isEmpty()) {
                holder.adjectiveTypes.visibility = View.VISIBLE
                holder.adjectiveTypeLabel.visibility = View.VISIBLE
                holder.adjectiveTypes.text = option.adjectiveTypeString
            } else {
                holder.adjectiveTypes.visibility = View.GONE
                holder.adjectiveTypeLabel.visibility = View.GONE
            }
        }
        holder.numberOfTestQuestions.text = option.numberOfQuestions.toString()
        // The when covers both TestType values, so it needs no else branch.
        holder.testType.text = when(option.testType) {
            TestType.FILL_IN_THE_BLANK -> context.getString(R.string.conjugation_selection_fill_in_the_blank)
            TestType.MULTIPLE_CHOICE -> context.getString(R.string.conjugation_selection_multiple_choice)
        }
        // A null time limit shows an infinity sign; otherwise the limit is formatted into the
        // seconds string.
        holder.timeLimit.text = if(option.questionTimeLimit != null) context.getString(R.string.select_test_seconds, option.questionTimeLimit) else "∞"
        // Both counts are list sizes. For example, 3 starting and 5 ending verb types become "3"
        // and "5" in the format string.
        holder.verbConjugations.text = context.getString(R.string.select_test_verb_conjugations, option.getStartingVerbConjugationTypes().size.toString(), option.getEndingVerbConjugationTypes().size.toString())
        holder.adjectiveConjugations.text = context.getString(R.string.select_test_adjective_conjugations, option.getStartingAdjectiveConjugationTypes().size.toString(), option.getEndingAdjectiveConjugationTypes().size.toString())
        // Listeners are replaced on every bind, so each one posts the option now bound, not one
        // from an earlier use of the holder.
        holder.editButton.setOnClickListener {
            EventBus.getDefault().post(EditTestEvent(option))
        }
        holder.deleteButton.setOnClickListener {
            EventBus.getDefault().post(DeleteTestEvent(option))
        }
        holder.root.setOnClickListener {
            EventBus.getDefault().post(StartTestEvent(option))
        }
        // Dragging means nothing with a single item, so the handle is hidden then.
        holder.reorderHandle.visibility = if (savedTests.size == 1) View.GONE else View.VISIBLE
        // Start dragging as soon as the handle is pressed
        holder.reorderHandle.setOnTouchListener { _, motionEvent ->
            if(motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                itemTouchHelper.startDrag(holder)
            }
            // Returning true consumes every touch on the handle, including the ones that follow
            // ACTION_DOWN.
            true
        }
    }

    private fun hideVocabListFields(holder: ViewHolder) {
        holder.vocabListNameLabel.visibility = View.GONE
        holder.vocabListName.visibility = View.GONE
        holder.verbTypeLabel.visibility = View.VISIBLE
        holder.verbTypes.visibility = View.VISIBLE
        holder.adjectiveTypeLabel.visibility = View.VISIBLE
        holder.adjectiveTypes.visibility = View.VISIBLE
        holder.jlptIncludedLabel.visibility = View.VISIBLE
        holder.jlptIncluded.visibility = View.VISIBLE
        holder.correctPercentLabel.visibility = View.VISIBLE
        holder.correctPercent.visibility = View.VISIBLE
    }

    private fun showVocabListFields(holder: ViewHolder) {
        holder.vocabListNameLabel.visibility = View.VISIBLE
        holder.vocabListName.visibility = View.VISIBLE
        holder.verbTypeLabel.visibility = View.GONE
        holder.verbTypes.visibility = View.GONE
        holder.adjectiveTypeLabel.visibility = View.GONE
        holder.adjectiveTypes.visibility = View.GONE
        holder.jlptIncludedLabel.visibility = View.GONE
        holder.jlptIncluded.visibility = View.GONE
        holder.correctPercentLabel.visibility = View.GONE
        holder.correctPercent.visibility = View.GONE
    }

    /**
     * Moves one element in the backing list without any notify call. After removeAt, every index
     * above from drops by one. So a forward move inserts at to-1: [A,B,C,D] with from=0 and to=3
     * becomes [B,C,A,D]. A backward move inserts at to: from=3 and to=1 gives [A,D,B,C].
     */
    fun moveItem(from: Int, to: Int) {
        val movedItem = savedTests[from]
        savedTests.removeAt(from)
        if(to < from) {
            savedTests.add(to, movedItem)
        }else {
            savedTests.add(to-1, movedItem)
        }
    }

    /**
     * Looks up each child view of saved_test_item once per inflated card, so binding does no
     * further view searches.
     */
    class ViewHolder(val view: View): RecyclerView.ViewHolder(view) {
        val testName: TextView = view.findViewById(R.id.test_name)
        val vocabListName: TextView = view.findViewById(R.id.vocab_list_name)
        val vocabListNameLabel: TextView = view.findViewById(R.id.vocab_list_name_label)
        val jlptIncluded: TextView = view.findViewById(R.id.jlpt_included)
        val jlptIncludedLabel: TextView = view.findViewById(R.id.jlpt_included_label)
        val verbTypes: TextView = view.findViewById(R.id.verb_type)
        val verbTypeLabel: TextView = view.findViewById(R.id.verb_type_label)
        val adjectiveTypes: TextView = view.findViewById(R.id.adjective_type)
        val adjectiveTypeLabel: TextView = view.findViewById(R.id.adjective_type_label)
        val numberOfTestQuestions: TextView = view.findViewById(R.id.test_question)
        val testType: TextView = view.findViewById(R.id.test_type)
        val timeLimit: TextView = view.findViewById(R.id.test_time)
        val correctPercent: TextView = view.findViewById(R.id.correct_percent)
        val correctPercentLabel: TextView = view.findViewById(R.id.correct_percent_label)
        val verbConjugations: TextView = view.findViewById(R.id.verb_conjugations)
        val adjectiveConjugations: TextView = view.findViewById(R.id.adjective_conjugations)

        /**
         * Takes the card tap that starts a test and the position-dependent padding.
         */
        val root: ViewGroup = view.findViewById(R.id.root)
        val editButton: Button = view.findViewById(R.id.edit_button)
        val deleteButton: Button = view.findViewById(R.id.delete_button)
        val reorderHandle: ImageView = view.findViewById(R.id.reorder)
    }
}

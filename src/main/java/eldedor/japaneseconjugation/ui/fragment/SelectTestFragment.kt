/*
 * Shows the saved tests from the activity-scoped TestOptionViewModel in a RecyclerView. Each time
 * the view model publishes tests, the observer sorts them by the id order stored in preferences,
 * gives the result a new SavedTestsAdapter and toggles the empty text. Drags go through the
 * ItemTouchHelper, which moves the item in the adapter and, when the drop ends, writes the ids of
 * savedTests back to preferences. addTest and deleteTest edit savedTests in place and refresh the
 * rows.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.ui.adapter.SavedTestsAdapter
import eldedor.japaneseconjugation.viewmodel.TestOptionViewModel

/**
 * Lists the saved tests. A test is reordered by dragging its handle, and the order is kept.
 */
class SelectTestFragment : BaseFragment() {
    private val viewModel: TestOptionViewModel by activityViewModels()

    private var savedTests = arrayListOf<TestOption>()
    private lateinit var savedTestsRecyclerView: RecyclerView
    private lateinit var emptyText: TextView

    /**
     * Drags are up and down only, with no swipe directions, so onSwiped never runs. Long press is
     * off, so a drag begins only through startDrag on this helper, which the adapter receives.
     */
    private val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
    ) {
        override fun isLongPressDragEnabled() = false

        override fun onMove(
            recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val from = viewHolder.adapterPosition
            // A downward move shifts the target by one. Dragging row 1 onto row 3 calls
            // moveItem(1, 4), which lands the item at index 3. Dragging row 3 up onto row 1 calls
            // moveItem(3, 1).
            val to = target.adapterPosition
            // moveItem inserts before the given position of the list as it was.
            (recyclerView.adapter as? SavedTestsAdapter)?.moveItem(from, if (to > from) to + 1 else to)
            recyclerView.adapter?.notifyItemMoved(from, to)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Runs once when the drop ends rather than on each move, and saves the ids in the
            // current order of savedTests.
            preferenceHelper.saveSavedTestOrder(ArrayList(savedTests.map { it.testOptionID }))
            recyclerView.adapter?.notifyDataSetChanged()
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_select_test, container, false)
        savedTestsRecyclerView = view.findViewById(R.id.saved_tests_list)
        emptyText = view.findViewById(R.id.saved_tests_empty)
        itemTouchHelper.attachToRecyclerView(savedTestsRecyclerView)
        setTitle(getString(R.string.select_test_title))
        showFab()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        // The observer is attached before the fetch, so the fetched tests reach it.
        viewModel.getTestOptions()
    }

    private fun setupObservers() {
        viewModel.testOptions.observe(viewLifecycleOwner) {
            // Nothing is saved until the first move.
            val order: List<Long> = preferenceHelper.getSavedTestOrder() ?: listOf()
            // Ids missing from the stored order sort last, and sortedBy is stable, so they keep
            // the view model's order; order [7, 3] with ids 3, 5, 7 gives 7, 3, 5.
            savedTests = ArrayList((it ?: listOf()).sortedBy { test ->
                order.indexOf(test.testOptionID).let { index -> if (index == -1) Int.MAX_VALUE else index }
            })
            bindSavedTests()
            updateSavedTestVisibility()
        }
    }

    private fun bindSavedTests() {
        savedTestsRecyclerView.adapter = SavedTestsAdapter(savedTests, itemTouchHelper)
    }

    /**
     * Adds a created test to the list, or replaces the edited one in place.
     * @param testOption The test that was saved, null if the test was not saved.
     * @param oldTestOption The test that was edited, null if a new test was created.
     */
    fun addTest(testOption: TestOption?, oldTestOption: TestOption?) {
        testOption ?: return
        // Matching is by id, not by object: an edited test whose id is in the list replaces that
        // slot, and anything else is appended.
        val index = oldTestOption?.let { old -> savedTests.indexOfFirst { it.testOptionID == old.testOptionID } } ?: -1
        if (index != -1) {
            savedTests[index] = testOption
        } else {
            savedTests.add(testOption)
        }
        savedTestsRecyclerView.adapter?.notifyDataSetChanged()
        updateSavedTestVisibility()
    }

    fun deleteTest(testOption: TestOption) {
        // Removes every entry with that id, duplicates included; an id that is not present changes
        // nothing but still refreshes the rows.
        savedTests.removeAll { it.testOptionID == testOption.testOptionID }
        savedTestsRecyclerView.adapter?.notifyDataSetChanged()
        updateSavedTestVisibility()
    }

    private fun updateSavedTestVisibility() {
        if (savedTests.isEmpty()) {
            savedTestsRecyclerView.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
        } else {
            savedTestsRecyclerView.visibility = View.VISIBLE
            emptyText.visibility = View.GONE
        }
    }
}

/*
 * Shows the vocab lists from an activity-scoped view model in a RecyclerView, and swaps to an
 * empty-state container when there are none. onCreateView binds the views. onViewCreated then
 * registers the observer before requesting the lists, so the first result is caught. Each emission
 * replaces the local copy and builds a new adapter. addVocabList and deleteVocabList edit the
 * local copy in place and refresh the adapter without going through the view model.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.ui.adapter.VocabListAdapter
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel

class SelectVocabListFragment : BaseFragment() {
    private val viewModel: VocabListViewModel by activityViewModels()

    /**
     * Local copy that the adapter is built from; addVocabList and deleteVocabList change it
     * directly.
     */
    private var vocabLists = arrayListOf<VocabList>()
    private lateinit var vocabListRecyclerView: RecyclerView
    private lateinit var emptyCont: ViewGroup


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_select_vocab_list, container, false)
        vocabListRecyclerView = view.findViewById(R.id.recyler_view)
        emptyCont = view.findViewById(R.id.empty_cont)
        vocabListRecyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        showFab()
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        viewModel.getVocabLists()
    }

    private fun setupObservers() {
        viewModel.allVocabLists.observe(viewLifecycleOwner) {
            // Copying into a new ArrayList means later local edits do not change the list object
            // that the LiveData emitted.
            vocabLists = ArrayList(it)
            bindVocabLists()
            updateSavedVocabListVisibility()
        }
    }

    private fun bindVocabLists() {
        // No adapter is set while the fragment has no context.
        context?.let {
            vocabListRecyclerView.adapter = VocabListAdapter(it, vocabLists)
        }
    }

    /**
     * When replacing, the old list is removed and the new one goes into its former slot; for
     * example, an old list at index 2 puts the new one at index 2. If the old list is absent or
     * not found, the new one is appended. If vocabList is null, only the removal happens.
     */
    fun addVocabList(vocabList: VocabList?, oldVocabList: VocabList? = null) {
        var indexOfVocab = -1
        oldVocabList?.let {
            indexOfVocab = vocabLists.indexOf(it)
            vocabLists.remove(it)
        }
        vocabList?.let {
            if (vocabLists.isEmpty()) {
                // A new list object is assigned here, so a new adapter is created for it instead
                // of notifying the old one.
                vocabLists = arrayListOf(it)
                updateSavedVocabListVisibility()
                bindVocabLists()
            } else {
                if (indexOfVocab != -1) {
                    vocabLists.add(indexOfVocab, vocabList)
                } else {
                    vocabLists.add(it)
                }
                vocabListRecyclerView.adapter?.notifyDataSetChanged()
            }

        }
    }

    fun deleteVocabList(vocabList: VocabList) {
        // remove matches by equals and drops only the first match; nothing changes if the list is
        // not present.
        vocabLists.apply { remove(vocabList) }
        vocabListRecyclerView.adapter?.notifyDataSetChanged()
        updateSavedVocabListVisibility()
    }

    private fun updateSavedVocabListVisibility() {
        if (vocabLists.isEmpty()) {
            vocabListRecyclerView.visibility = View.GONE
            emptyCont.visibility = View.VISIBLE
        } else {
            vocabListRecyclerView.visibility = View.VISIBLE
            emptyCont.visibility = View.GONE
        }
    }

}

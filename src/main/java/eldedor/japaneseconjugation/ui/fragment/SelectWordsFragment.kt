/*
 * Lets the user pick verbs or adjectives for a vocabulary list from a sortable, fuzzy-searchable
 * list, keeping the picks in a view model shared with the host activity. On view creation it loads
 * words from the database by enabled JLPT levels, builds the list adapter, the select-all card and
 * the sort spinner, and then wires listeners. Row toggles arrive as EventBus WordSelectedEvents,
 * and the select-all checkbox adds or removes every word in the current scope. The scope is the
 * search results when there are any, or else the full list. The sort direction and search results
 * survive recreation through the saved state bundle.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.checkbox.MaterialCheckBox

import java.util.LinkedList

import javax.inject.Inject

import kotlin.collections.reversed

import me.xdrop.fuzzywuzzy.FuzzySearch

import org.greenrobot.eventbus.Subscribe

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.event.WordSelectedEvent
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.StatSetting
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.adapter.WordSelectAdapter
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.WanaKanaJava
import eldedor.japaneseconjugation.viewmodel.VocabListViewModel

class SelectWordsFragment : BaseEventBusFragment() {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onViewCreated.
     */
    private val ASCENDING = "ascending"
    private val SEARCH_RESULTS = "searchResults"

    @Inject
    lateinit var databaseProvider: AppDatabaseProvider
    private lateinit var wordClass: WordClass
    private val viewModel: VocabListViewModel by activityViewModels()
    private lateinit var wordFilter: Spinner
    private lateinit var wordRecyclerView: RecyclerView
    private lateinit var words: LinkedList<Word>
    /**
     * Stays false until the spinner's first selection callback, which fires when the spinner is
     * laid out, so that callback is not treated as a user choice.
     */
    private var userInteracting = false
    private lateinit var filterArrow: ImageView
    private lateinit var searchView: EditText
    private lateinit var arrowCont: ViewGroup
    /**
     * Lazy so the same listener instance is created once and can be detached and reattached around
     * programmatic checkbox changes in updateSelectAllText.
     */
    private val selectAllListener: CompoundButton.OnCheckedChangeListener by lazy { lazySelectAllCheckChangedListener() }
    private lateinit var selectAllCard: CardView
    private lateinit var selectAllCheckBox: MaterialCheckBox
    private lateinit var selectAllText: TextView
    private var ascending = true
    private var searchResults = LinkedList<Word>()
    /**
     * Scratch map rebuilt by each searchWords call; keys are fuzzy match scores and values are the
     * words that scored exactly that.
     */
    private val searchedWordsMap = hashMapOf<Int, ArrayList<Word>>()
    private lateinit var statDisplaySettings: StatDisplaySettings

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to VERB when the activity has no intent extra or the extra is not a
        // WordClass.
        wordClass = activity?.intent?.getSerializableExtra(IntentExtra.WORD_TYPE) as? WordClass
            ?: WordClass.VERB
        statDisplaySettings = preferenceHelper.getStatSettings() ?: StatDisplaySettings()
        savedInstanceState?.let {
            ascending = it.getBoolean(ASCENDING)
            // Saved entries are Parcelables and are cast back to Word; a missing list restores as
            // empty, which later code treats as no active search.
            searchResults = LinkedList(it.getParcelableArrayList<Parcelable>(SEARCH_RESULTS)?.map { word -> word as Word } ?: emptyList())
        }

        // Order matters: words must be loaded before the adapter is built, and the select-all card
        // is set before setupListeners attaches its checkbox listener, so setting isChecked there
        // selects nothing.
        getWords()
        setupWordRecyclerView()
        setupSelectAllCard()
        setupFilters()
        setupListeners()
        // A restored search shows its matches in score order; otherwise the full list is shown
        // with the current spinner sort and direction applied.
        if (searchResults.isNotEmpty()) {
            updateWordsInAdapter(searchResults)
        } else {
            updateFilter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_word_list, container, false)
        wordFilter = view.findViewById(R.id.filter)
        wordRecyclerView = view.findViewById(R.id.word_list)
        filterArrow = view.findViewById(R.id.filter_arrow)
        arrowCont = view.findViewById(R.id.arrow_cont)
        searchView = view.findViewById(R.id.search_text)
        selectAllCard = view.findViewById(R.id.select_all_card)
        selectAllText = view.findViewById(R.id.select_all_text)
        selectAllCheckBox = view.findViewById(R.id.select_all_check_box)
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(ASCENDING, ascending)
        // Each Word is cast to Parcelable for the bundle, so a Word that is not Parcelable would
        // throw ClassCastException here.
        outState.putParcelableArrayList(SEARCH_RESULTS, ArrayList(searchResults.map { it as Parcelable }))
    }

    private fun getWords() {
        context?.let {
            // Collects only the enabled levels; for example, with n5 and n3 on, the DAO receives
            // [N5, N3]. With every level off, the list passed to the DAO is empty.
            val jlpts = arrayListOf<JLPT>().apply {
                if (statDisplaySettings.n5) {
                    add(JLPT.N5)
                }
                if (statDisplaySettings.n4) {
                    add(JLPT.N4)
                }
                if (statDisplaySettings.n3) {
                    add(JLPT.N3)
                }
                if (statDisplaySettings.n2) {
                    add(JLPT.N2)
                }
                if (statDisplaySettings.n1) {
                    add(JLPT.N1)
                }
            }

            // Word class picks the adjective or verb DAO, and the stat setting picks between the
            // plain JLPT query (ALL) and the WithStats query (FILTER).
            words = when (wordClass) {
                WordClass.ADJECTIVE -> {
                    when (statDisplaySettings.statSetting) {
                        StatSetting.ALL -> {
                            LinkedList(databaseProvider.get().adjectiveDAO().adjectivesByJLPT(jlpts))
                        }
                        StatSetting.FILTER -> {
                            LinkedList(databaseProvider.get().adjectiveDAO().adjectivesByJLPTWithStats(jlpts))
                        }
                    }
                }
                WordClass.VERB -> {
                    when (statDisplaySettings.statSetting) {
                        StatSetting.ALL -> {
                            LinkedList(databaseProvider.get().verbDAO().verbsByJLPT(jlpts))
                        }
                        StatSetting.FILTER -> {
                            LinkedList(databaseProvider.get().verbDAO().verbsByJLPTWithStats(jlpts))
                        }
                    }
                }
            }
        }
    }

    private fun setupSelectAllCard() {
        selectAllCard.visibility = View.VISIBLE
        // Sets the label and checkbox to match the view model's current selection before any
        // listener exists.
        val allWordsSelected = allWordsSelected()
        selectAllText.text = getString(
            if (allWordsSelected) {
                R.string.create_vocab_list_deselect_all_words
            } else {
                R.string.create_vocab_list_select_all_words
            }
        )
        selectAllCheckBox.isChecked = allWordsSelected
    }

    private fun setupWordRecyclerView() {
        context?.let {
            val selectedWords = getSelectedWords()
            // The adapter gets the view model's selection map itself, so rows reflect picks made
            // earlier in the same activity. Later list changes replace this adapter through
            // updateWordsInAdapter.
            val wordSelectAdapter = WordSelectAdapter(words, selectedWords, statDisplaySettings, it)
            wordRecyclerView.adapter = wordSelectAdapter
            wordRecyclerView.addItemDecoration(DividerItemDecoration(it, DividerItemDecoration.HORIZONTAL))
        }
    }

    private fun setupFilters() {
        // The selected label text itself is what updateFilter passes to the adapter as the sort
        // key.
        val dataList = arrayListOf<String>().apply {
            add(getString(R.string.filter_sort_alpha))
            add(getString(R.string.filter_sort_correct))
            add(getString(R.string.filter_sort_correct_percent))
            add(getString(R.string.filter_sort_incorrect))
            add(getString(R.string.filter_sort_total))
            add(getString(R.string.filter_sort_jlpt))
        }

        context?.let {
            val dataAdapter = ArrayAdapter<String>(it, R.layout.simple_spinner_item, dataList)
            dataAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            wordFilter.adapter = dataAdapter
        }

        // The up arrow marks ascending order, matching the restored direction.
        filterArrow.setImageResource(
            if (ascending) {
                R.drawable.up_drop_down_arrow
            } else {
                R.drawable.down_drop_down_arrow
            }
        )
    }

    private fun setupListeners() {
        arrowCont.setOnClickListener {
            // The icon is switched before the flag flips, so it shows the new direction, and then
            // the sort is reapplied.
            if (ascending) {
                filterArrow.setImageResource(R.drawable.down_drop_down_arrow)
            } else {
                filterArrow.setImageResource(R.drawable.up_drop_down_arrow)
            }
            ascending = !ascending
            updateFilter()
        }
        wordFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first callback only sets the flag; every later selection re-sorts.
                if (userInteracting) { // Prevent from running on view restore
                    updateFilter()
                } else {
                    userInteracting = true
                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }
        searchView.setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // Asks for the soft keyboard on every touch, before checking whether the touch was
                // on the clear icon.
                val imm: InputMethodManager = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)

                // Tapping the drawable at the end of the field clears the search text
                event?.takeIf { event.action == MotionEvent.ACTION_UP }?.also {
                    // compoundDrawables[2] is the end drawable on the right; for example, with a
                    // field width of 500 and an icon width of 48, a release at x 452 or more
                    // clears the text and consumes the event. Returning false otherwise lets the
                    // EditText handle the touch normally.
                    if (event.x >= (searchView.width - searchView.compoundDrawables[2].bounds.width())) {
                        searchView.editableText.clear()
                        return true
                    }
                }

                return false
            }
        })
        searchView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Changing the text changes the select-all scope, so the label and checkbox are
                // recomputed after the new results are shown.
                updateSearch(s.toString())
                updateSelectAllText()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener)
    }

    /**
     * Handler for WordSelectedEvent posted through EventBus; it sends the toggled word to the verb
     * or adjective set in the view model, then refreshes the select-all state so it reflects the
     * change.
     */
    @Subscribe
    fun wordSelected(wordSelectedEvent: WordSelectedEvent) {
        when (wordClass) {
            WordClass.VERB -> {
                wordSelectedEvent.apply {
                    if (isSelected) {
                        viewModel.addVerb(word)
                    } else {
                        viewModel.removeVerb(word)
                    }
                }
            }
            WordClass.ADJECTIVE -> {
                wordSelectedEvent.apply {
                    if (isSelected) {
                        viewModel.addAdjective(word)
                    } else {
                        viewModel.removeAdjective(word)
                    }
                }
            }
        }
        updateSelectAllText()
    }

    private fun updateSelectAllText() {
        // Detached while isChecked is set in code; otherwise the listener would add or remove
        // every word in scope and rebuild the adapter.
        selectAllCheckBox.setOnCheckedChangeListener(null)
        if (allWordsSelected()) {
            selectAllText.text = getString(R.string.create_vocab_list_deselect_all_words)
            selectAllCheckBox.isChecked = true
        } else {
            selectAllText.text = getString(R.string.create_vocab_list_select_all_words)
            selectAllCheckBox.isChecked = false
        }
        selectAllCheckBox.setOnCheckedChangeListener(selectAllListener)
    }

    /**
     * Returns the view model's map for the current word class; membership checks elsewhere use
     * containsKey, so they depend on Word's equals and hashCode.
     */
    private fun getSelectedWords(): HashMap<Word, Boolean> {
        return when (wordClass) {
            WordClass.ADJECTIVE -> viewModel.selectedAdjectivesOrEmpty
            WordClass.VERB -> viewModel.selectedVerbsOrEmpty
        }
    }

    /**
     * Returns false at the first word in scope missing from the selection. An empty scope returns
     * true, so the label then reads as deselect all.
     */
    private fun allWordsSelected(): Boolean {
        val selectedWords = getSelectedWords()
        val searchableWords = if (searchResults.isEmpty()) {
            words
        } else {
            searchResults
        }
        searchableWords.forEach {
            if (!selectedWords.containsKey(it)) {
                return false
            }
        }
        return true
    }

    private fun updateFilter() {
        (wordRecyclerView.adapter as? WordSelectAdapter)?.apply {
            updateFilter(wordFilter.selectedItem.toString(), ascending)
            wordRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Runs for user taps on the select-all checkbox. It adds or removes every word in scope
     * through the view model, sets the matching label and rebuilds the adapter on that scope so
     * every row's check state is redrawn.
     */
    private fun lazySelectAllCheckChangedListener(): CompoundButton.OnCheckedChangeListener {
        return CompoundButton.OnCheckedChangeListener { _, isChecked ->
            val searchableWords = if (searchResults.isEmpty()) {
                words
            } else {
                searchResults
            }
            if (isChecked) {
                searchableWords.forEach {
                    when (wordClass) {
                        WordClass.ADJECTIVE -> viewModel.addAdjective(it)
                        WordClass.VERB -> viewModel.addVerb(it)
                    }
                }
                selectAllText.text = getString(R.string.create_vocab_list_deselect_all_words)
            } else {
                searchableWords.forEach {
                    when (wordClass) {
                        WordClass.ADJECTIVE -> viewModel.removeAdjective(it)
                        WordClass.VERB -> viewModel.removeVerb(it)
                    }
                }
                selectAllText.text = getString(R.string.create_vocab_list_select_all_words)
            }
            updateWordsInAdapter(searchableWords)
        }
    }

    /**
     * Scores every loaded word against the text and returns the kept matches, highest score first.
     * Kanji input is compared with a word's first kanji form when the word has one; otherwise the
     * first romaji form is compared with the text, converted to romaji first if it is hiragana.
     */
    private fun searchWords(searchText: String): LinkedList<Word> {
        searchedWordsMap.clear()
        val wanaKanaJava = WanaKanaJava(false)
        val searchTextIsKanji = wanaKanaJava.isKanji(searchText)
        val searchString = if (wanaKanaJava.isHiragana(searchText)) wanaKanaJava.toRomaji(searchText) else searchText
        words.forEach { word ->
            val ratio = if (searchTextIsKanji && !word.kanji.isNullOrEmpty()) {
                FuzzySearch.tokenSetRatio(searchText, word.kanji?.first())
            } else {
                FuzzySearch.tokenSetRatio(searchString, word.romaji.first())
            }
            if (searchTextIsKanji && !word.kanji.isNullOrEmpty()) {
                word.kanji?.also {
                    // A word is kept when its token set ratio is at least 70, or else when the
                    // compared form contains the search string, ignoring case, so short substrings
                    // still match despite a low score.
                    if (ratio >= 70) {
                        updateSearchedWordsMap(word, ratio)
                    } else if (it.first().contains(searchText, ignoreCase = true)) {
                        updateSearchedWordsMap(word, ratio)
                    }
                }
            } else {
                if (ratio >= 70) {
                    updateSearchedWordsMap(word, ratio)
                } else if (word.romaji.first().contains(searchString, ignoreCase = true)) {
                    updateSearchedWordsMap(word, ratio)
                }
            }
        }

        val sortedWords = LinkedList<Word>()
        // toSortedMap orders scores ascending and reversed puts the best first; for example,
        // buckets 100, 85 and 72 come out in that order. Words within a bucket are ordered by the
        // given comparator.
        searchedWordsMap.toSortedMap().values.reversed().forEach { list ->
            list.sortedWith(SelectWordsFragmentSearchWordsInlinedSortedByClosure<Word>()).forEach { word ->
                sortedWords.add(word)
            }
        }
        return sortedWords
    }

    /**
     * Appends the word to the bucket for its exact score, creating the bucket on first use.
     */
    private fun updateSearchedWordsMap(word: Word, ratio: Int) {
        val existingList = searchedWordsMap[ratio]
        if (existingList.isNullOrEmpty()) {
            searchedWordsMap[ratio] = arrayListOf(word)
        } else {
            existingList.add(word)
            searchedWordsMap[ratio] = existingList
        }
    }

    private fun updateSearch(searchText: String) {
        context?.let {
            if (searchText.isNotEmpty()) {
                // Switches the end icon to the clear drawable, which the touch listener treats as
                // the tap target for clearing.
                searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.clear, 0)

                // Search results replace the displayed list in score order; the spinner sort is
                // not applied to them.
                searchResults = searchWords(searchText)
                updateWordsInAdapter(searchResults)
            } else {
                // Restores the full list, empties the search scope, brings back the search icon
                // and reapplies the spinner sort and direction.
                updateWordsInAdapter(words)
                searchResults.clear()
                searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.search, 0)
                updateFilter()
            }
        }
    }

    /**
     * Builds a fresh adapter over the given list and the current selection map on each call.
     * swapAdapter with true recycles the old row views, so no stale check states remain.
     */
    private fun updateWordsInAdapter(items: LinkedList<Word>) {
        context?.let {
            val selectedWords = getSelectedWords()
            val wordSelectAdapter = WordSelectAdapter(items, selectedWords, statDisplaySettings, it)
            wordRecyclerView.swapAdapter(wordSelectAdapter, true)
            wordSelectAdapter.notifyDataSetChanged()
        }
    }
}

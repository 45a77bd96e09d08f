/*
 * Shows per-word correct and incorrect counts for verbs or adjectives, loaded from the database
 * for the JLPT levels enabled in the stored stat settings, with a synthetic total row added to the
 * list. onCreateView binds the views. onViewCreated then reads the word class and settings,
 * restores sort direction and search results, loads words, builds the adapter, spinner and
 * listeners, and either shows the restored results or applies the sort. Sorting is delegated to
 * WordStatAdapter.updateFilter. Search fuzzy-matches typed text against kanji or romaji and shows
 * ranked matches in a fresh adapter. Row clicks arrive over the event bus and go to the host
 * activity, except for the total row.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.app.Activity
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
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList
import javax.inject.Inject
import me.xdrop.fuzzywuzzy.FuzzySearch
import org.greenrobot.eventbus.Subscribe
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.database.AppDatabaseProvider
import eldedor.japaneseconjugation.event.WordStatClickedEvent
import eldedor.japaneseconjugation.extensions.closeKeyboard
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.StatSetting
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.poko.enums.WordType
import eldedor.japaneseconjugation.ui.adapter.WordStatAdapter
import eldedor.japaneseconjugation.utility.IntentExtra
import eldedor.japaneseconjugation.utility.WanaKanaJava

class WordStatFragment : BaseEventBusFragment() {

    /**
     * The host activity must implement this; onAttach rethrows a ClassCastException with a message
     * when it does not.
     */
    interface WordStatListener {
        fun wordClicked(word: Word)
    }

    /**
     * Read only in getWords, through get(), to reach the verb and adjective DAOs.
     */
    @Inject
    lateinit var databaseProvider: AppDatabaseProvider

    private lateinit var wordFilter: Spinner
    private lateinit var statRecyclerView: RecyclerView
    private lateinit var statListener: WordStatListener
    private lateinit var filterArrow: ImageView
    private lateinit var arrowCont: ViewGroup
    private lateinit var searchView: EditText
    /**
     * Holds the loaded words plus allWordStat when no search is active; the total row is removed
     * while searching so it can neither match nor be shown.
     */
    private lateinit var words: LinkedList<Word>
    private lateinit var wordClass: WordClass
    private lateinit var statDisplaySettings: StatDisplaySettings

    /**
     * The synthetic total row; wordStatClicked compares clicks against it and ignores it.
     */
    private lateinit var allWordStat: Word
    private val ASCENDING = "ascending"
    private val SEARCH_RESULTS = "searchResults"
    /**
     * Maps a fuzzy score to the words that got that score; it is cleared and rebuilt on every
     * search.
     */
    private var searchedWordsMap = hashMapOf<Int, ArrayList<Word>>()

    /**
     * Non-empty means a search was active; it is saved and restored across recreation so the
     * results come back without searching again.
     */
    private var searchResults = LinkedList<Word>()
    /**
     * The spinner's first onItemSelected callback is swallowed, so only later selections re-sort.
     */
    private var userInteracting = false
    private var ascending = true

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)

        try {
            statListener = activity as WordStatListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement stat listener")
        }
    }

    /**
     * Each Word is cast to Parcelable, so Word instances must be Parcelable or saving throws.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(ASCENDING, ascending)
        outState.putParcelableArrayList(SEARCH_RESULTS, ArrayList(searchResults.map { it as Parcelable }))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to VERB when the intent has no extra or it is not a WordClass.
        wordClass = activity?.intent?.getSerializableExtra(IntentExtra.WORD_TYPE) as? WordClass ?: WordClass.VERB

        statDisplaySettings = preferenceHelper.getStatSettings() ?: StatDisplaySettings()

        // Runs only on recreation, restoring direction and search results before the lists and
        // spinner are built.
        savedInstanceState?.run {
            ascending = getBoolean(ASCENDING)
            searchResults = LinkedList(getParcelableArrayList<Parcelable>(SEARCH_RESULTS)?.map { it as Word } ?: emptyList())
        }

        // Order matters: getWords fills words, setupStatRecylerView reads it, and setupFilters
        // must populate the spinner before updateFilter reads its selected item.
        getWords()
        setupStatRecylerView()
        setupFilters()
        setupListeners()

        // Restored search results are shown as is; otherwise the full list is sorted by the
        // current spinner choice and direction.
        if (searchResults.isNotEmpty()) {
            updateWordsInAdapter(searchResults)
        } else {
            updateFilter()
        }
    }

    /**
     * Runs before onViewCreated, so every lateinit view here is set before setup code touches it.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val layout = inflater.inflate(R.layout.fragment_word_list, container, false)
        wordFilter = layout.findViewById(R.id.filter)
        statRecyclerView = layout.findViewById(R.id.word_list)
        filterArrow = layout.findViewById(R.id.filter_arrow)
        arrowCont = layout.findViewById(R.id.arrow_cont)
        searchView = layout.findViewById(R.id.search_text)
        return layout
    }

    /**
     * Builds the JLPT list from the level flags, e.g. only n5 and n3 set gives [N5, N3], then
     * picks the DAO query by word class and stat setting.
     */
    private fun getWords() {
        context?.run {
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

            // Both whens cover every enum value, so words is assigned for any class and setting.
            words = when (wordClass) {
                WordClass.ADJECTIVE -> {
                    when (statDisplaySettings.statSetting) {
                        StatSetting.ALL -> LinkedList(
                            databaseProvider.get().adjectiveDAO().adjectivesByJLPT(jlpts)
                        )
                        StatSetting.FILTER -> LinkedList(
                            databaseProvider.get().adjectiveDAO().adjectivesByJLPTWithStats(jlpts)
                        )
                    }
                }
                WordClass.VERB -> {
                    when (statDisplaySettings.statSetting) {
                        StatSetting.ALL -> LinkedList(
                            databaseProvider.get().verbDAO().verbsByJLPT(jlpts)
                        )
                        StatSetting.FILTER -> LinkedList(
                            databaseProvider.get().verbDAO().verbsByJLPTWithStats(jlpts)
                        )
                    }
                }
            }
        }
    }

    /**
     * The total is computed before it is appended, so it sums only real words; the adapter shares
     * this same list.
     */
    private fun setupStatRecylerView() {
        allWordStat = getAllWordStat()
        words.add(allWordStat)
        context?.run {
            val adapter = WordStatAdapter(words, statDisplaySettings, this)
            statRecyclerView.adapter = adapter
            statRecyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL))
        }
    }

    /**
     * Sums the counts over words, e.g. rows with 3 correct/1 incorrect and 2 correct/4 incorrect
     * give 5 and 5. The romaji slot carries the TOTAL label, and the other fields are fixed
     * filler. Incorrect is passed before correct, matching the constructor order.
     */
    private fun getAllWordStat(): Word {
        var incorrect = 0
        var correct = 0

        words.forEach {
            correct += it.correct
            incorrect += it.incorrect
        }

        val romaji = LinkedList<String>().apply { add(ConjugationType.TOTAL.type) }
        return if (wordClass == WordClass.ADJECTIVE) {
            Adjective(
                LinkedList(),
                romaji,
                LinkedList(),
                "",
                WordType.NA,
                JLPT.N5,
                incorrect,
                correct
            )
        } else {
            Verb(
                LinkedList(),
                romaji,
                LinkedList(),
                "",
                WordType.Ichidan,
                JLPT.N5,
                incorrect,
                correct
            )
        }
    }

    /**
     * The selected label text is what updateFilter passes to the adapter, so this order and these
     * strings define the sort choices.
     */
    private fun setupFilters() {
        val filterOptions = arrayListOf<String>().apply {
            add(getString(R.string.filter_sort_alpha))
            add(getString(R.string.filter_sort_correct))
            add(getString(R.string.filter_sort_correct_percent))
            add(getString(R.string.filter_sort_incorrect))
            add(getString(R.string.filter_sort_total))
            add(getString(R.string.filter_sort_jlpt))
        }

        context?.apply {
            val filterAdapter =
                ArrayAdapter(this, R.layout.simple_spinner_item, filterOptions)
            filterAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item)
            wordFilter.adapter = filterAdapter
        }

        // Shows the arrow for the restored or default direction.
        val arrowDrawable =
            if (ascending) {
                R.drawable.up_drop_down_arrow
            } else {
                R.drawable.down_drop_down_arrow
            }
        filterArrow.setImageResource(arrowDrawable)
    }

    private fun setupListeners() {
        // Flips the icon and the direction, then re-sorts.
        arrowCont.setOnClickListener {
            if (ascending) {
                filterArrow.setImageResource(R.drawable.down_drop_down_arrow)
            } else {
                filterArrow.setImageResource(R.drawable.up_drop_down_arrow)
            }
            ascending = !ascending
            updateFilter()
        }

        wordFilter.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long
            ) {
                // The first callback only sets the flag, which avoids a second sort on top of the
                // one in onViewCreated.
                if (userInteracting) {
                    updateFilter()
                } else {
                    userInteracting = true
                }
            }

            override fun onNothingSelected(p0: AdapterView<*>) {

            }
        }

        // Every touch requests the soft keyboard. An ACTION_UP whose x falls within the width of
        // compound drawable index 2, measured from the right edge, clears the text, and that
        // triggers updateSearch("") to restore the full list.
        searchView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(searchView, InputMethodManager.SHOW_IMPLICIT)

                event?.run {
                    if (action == MotionEvent.ACTION_UP) {
                        // tap on the end drawable clears the search text
                        if (x >= searchView.width -
                            searchView.compoundDrawables[2].bounds.width()) {
                            searchView.editableText.clear()

                            // Consumes the clear tap; returning false below lets the EditText
                            // handle all other touches normally.
                            return true
                        }
                    }
                }

                return false
            }
        })

        // Every edit reruns the search, or restores the full list when the text becomes empty.
        searchView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(searchText: Editable?) {
                updateSearch(searchText.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * The total row is passed to the adapter only with an empty search, and null otherwise; the
     * list then scrolls back to the top.
     */
    private fun updateFilter() {
        (statRecyclerView.adapter as? WordStatAdapter)?.apply {
            if (searchView.editableText.toString().isEmpty()) {
                updateFilter(
                    wordFilter.selectedItem.toString(), ascending, allWordStat
                )
            } else {
                updateFilter(
                    wordFilter.selectedItem.toString(), ascending, null
                )
            }

            statRecyclerView.scrollToPosition(0)
        }
    }

    /**
     * Event-bus subscriber for row taps; the total row is ignored, and the keyboard is closed
     * before the host is told.
     */
    @Subscribe
    fun wordStatClicked(wordStatClickedEvent: WordStatClickedEvent) {
        val word = wordStatClickedEvent.word
        if (word != allWordStat) {
            activity?.apply {
                closeKeyboard(currentFocus, context)
            }
            statListener.wordClicked(word)
        }
    }

    /**
     * Hiragana input is converted to romaji, e.g. たべる becomes taberu, and compared against each
     * word's first romaji form. Kanji input is compared against the first kanji form. A word
     * matches at a token-set ratio of 70 or more, or when its form contains the text, ignoring
     * case.
     */
    private fun searchWords(searchText: String): LinkedList<Word> {
        searchedWordsMap.clear()
        val wanaKana = WanaKanaJava(false)
        val isKanji = wanaKana.isKanji(searchText)
        val updatedSearchText =
            if (wanaKana.isHiragana(searchText)) {
                wanaKana.toRomaji(searchText)
            } else searchText

        words.forEach {
            // A kanji search against a word with no kanji falls back to comparing the unchanged
            // text with romaji.
            var ratio = if (isKanji && !it.kanji.isNullOrEmpty()) {
                FuzzySearch.tokenSetRatio(searchText, it.kanji?.first())
            } else {
                FuzzySearch.tokenSetRatio(updatedSearchText, it.romaji.first())
            }

            if (isKanji && !it.kanji.isNullOrEmpty()) {
                it.kanji?.let { kanji ->
                    // if fuzzy search doesnt find anything contains is a good fallback
                    if (ratio >= 70 || kanji.first().contains(searchText, true)) {
                        updateSearchedWordsMap(it, ratio)
                    }
                }

                // Kanji-compared words skip the romaji check below whether or not they matched.
                return@forEach
            }

            if (ratio < 70 && !it.romaji.first()
                    .contains(updatedSearchText, true)) {
                return@forEach
            }

            updateSearchedWordsMap(it, ratio)
        }

        // Sorted keys ascend, so reversing them puts the highest score first. For example, buckets
        // {100:[a], 72:[c, b]} yield a first, then c and b in comparator order.
        val sortedTotalWords = searchedWordsMap.toSortedMap()

        val sortedWords = LinkedList<Word>()

        sortedTotalWords.values.reversed().forEach { wordsForRatio ->
            wordsForRatio.sortedWith(WordStatFragmentSearchWordsInlinedSortedByClosure()).forEach { word ->
                sortedWords.add(word)
            }
        }

        return sortedWords
    }

    /**
     * Runs inside context?.run, so nothing happens once the fragment is detached.
     */
    private fun updateSearch(searchText: String) {
        context?.run {
            if (searchText.isNotEmpty()) {
                // The total row leaves words during a search so it never appears among the
                // matches.
                if (words.contains(allWordStat)) {
                    words.remove(allWordStat)
                }

                searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.clear, 0
                )

                searchResults = searchWords(searchText)
                updateWordsInAdapter(searchResults)
            } else {
                // The adapter shares the words list, so re-adding the total row afterwards still
                // shows it, and updateFilter then re-sorts with it included.
                updateWordsInAdapter(words)
                searchResults.clear()
                if (!words.contains(allWordStat)) {
                    words.add(allWordStat)
                }
                searchView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, R.drawable.search, 0
                )
                updateFilter()
            }
        }
    }

    /**
     * Each call builds a new adapter around the given list. swapAdapter with true removes and
     * recycles the old views, so no state from the previous adapter carries over.
     */
    private fun updateWordsInAdapter(newWords: LinkedList<Word>) {
        context?.run {
            val newAdapter = WordStatAdapter(newWords, statDisplaySettings, this)
            statRecyclerView.swapAdapter(newAdapter, true)
            newAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Appends to the existing bucket for this score, or starts a one-element bucket.
     */
    private fun updateSearchedWordsMap(word: Word, ratio: Int) {
        val searchWords = searchedWordsMap.get(ratio)

        if (searchWords.isNullOrEmpty()) {
            searchedWordsMap[ratio] = arrayListOf(word)
        } else {
            searchWords.add(word)
            searchedWordsMap[ratio] = searchWords
        }
    }
}

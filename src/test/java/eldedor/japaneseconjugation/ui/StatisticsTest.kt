/*
 * Checks the statistics screen: per-form figures and their colour, the word list with its total
 * row and search, a word's conjugation tables against WordConjugator, the explanation dialog and
 * the display settings. @Before writes figures straight through the DAOs, so every test starts
 * from known counts. openStats assigns the lateinit stats field, which tab, shown, wordsTab and
 * openSettings all read, so each test calls it first. Fragments are reached by tag: "stat" hosts
 * the tab pages, whose child fragments are tagged "f" followed by the position.
 */
package eldedor.japaneseconjugation.ui

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.ConjugationStat
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.activity.StatActivity
import eldedor.japaneseconjugation.ui.fragment.AdjectiveInfoFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment
import eldedor.japaneseconjugation.ui.fragment.VerbInfoFragment
import eldedor.japaneseconjugation.utility.PreferenceHelper
import eldedor.japaneseconjugation.utility.WanaKanaJava
import eldedor.japaneseconjugation.utility.WordConjugator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StatisticsTest : AppTest() {

    private lateinit var stats: StatActivity

    /** Statistics as taking a test writes them: 食べる 3 right 1 wrong, 稼ぐ (N2) only right, the past form 3/1. */
    @Before
    fun writeStatistics() {
        // Across all verbs this comes to 5 right and 1 wrong, the figures the words tab's total
        // row is expected to show.
        val verbs = database.verbDAO()
        verbs.updateVerbCorrect(3, verb("taberu").verbID)
        verbs.updateVerbIncorrect(1, verb("taberu").verbID)
        verbs.updateVerbCorrect(2, verb("kasegu").verbID)
        // This is the only stat row: 3 of 4 is 75%, below the green threshold of 80 checked later,
        // and the conjugation tab is expected to colour it yellow.
        database.conjugationStatDAO().insertConjugationStat(ConjugationStat(ConjugationType.PAST, WordClass.VERB, 3, 1))
    }

    /**
     * Matches on the first romaji reading; first() throws if no verb has it.
     */
    private fun verb(romaji: String) = database.verbDAO().getVerbs().first { it.romaji.first() == romaji }

    /** From the app's start: the drawer's stats item, then the word class view (R.id.verb or R.id.adjective). */
    private fun openStats(wordClass: Int) {
        val home = AppLauncher.launch()
        home.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.stats, 0)
        stats = Robolectric.buildActivity(StatActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        stats.findViewById<View>(wordClass).performClick()
        // The pager creates its pages after the click, so the test waits for tab 0's view.
        idleUntil { tab(0) != null }
    }

    /**
     * Returns null until the "stat" fragment, the page fragment and its view all exist, which
     * makes it usable as a wait condition.
     */
    private fun tab(position: Int): View? = stats.supportFragmentManager.findFragmentByTag("stat")
            ?.childFragmentManager?.findFragmentByTag("f$position")?.view

    /**
     * The cast to T is unchecked, so a wrong type argument fails only where the result is used.
     */
    private fun <T : Fragment> shown(tag: String): T {
        idleUntil { stats.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        @Suppress("UNCHECKED_CAST")
        return stats.supportFragmentManager.findFragmentByTag(tag) as T
    }

    private fun wordsTab(): RecyclerView {
        stats.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        idleUntil { tab(1) != null }
        // The wait above ensures tab(1) is non-null here.
        return tab(1)!!.findViewById(R.id.word_list)
    }

    /** [read] of every row of [list], each scrolled into view in turn. */
    private fun <T> rows(list: RecyclerView, read: (View) -> T): List<T> = (0 until list.adapter!!.itemCount).map { i ->
        list.scrollToPosition(i)
        // A RecyclerView binds only rows near its visible area. Scrolling to each position and
        // waiting for its holder lets every row be read, not only the first screenful.
        idleUntil { list.findViewHolderForAdapterPosition(i) != null }
        read(list.findViewHolderForAdapterPosition(i)!!.itemView)
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun openWord(title: String) {
        val list = wordsTab()
        // indexOf returns -1 for a missing title, which has no view holder, so the !! below fails
        // in that case.
        val position = rows(list) { it.text(R.id.stat_type) }.indexOf(title)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The table's (label, shown form) rows against WordConjugator's forms of [word] in kanji, or in romaji. */
    private fun assertTable(list: RecyclerView, word: Word, types: List<ConjugationType>, romaji: Boolean = false) {
        val conjugator = WordConjugator(word)
        // Romaji mode converts the kana forms (false) with WanaKanaJava; otherwise the forms from
        // true are used. Both are joined with toCommaSeparatedString, as the cell shows them.
        val expected = types.map {
            it.label to if (romaji) WanaKanaJava(false).hiraganaToRomaji(conjugator.getConjugationForType(it, false)).toCommaSeparatedString()
            else conjugator.getConjugationForType(it, true).toCommaSeparatedString()
        }
        assertEquals(expected, rows(list) { it.text(R.id.conjugation_type) to it.text(R.id.top_conjugation) })
    }

    private fun verbTable(tabPosition: Int): RecyclerView {
        val info = shown<VerbInfoFragment>("verbInfo")
        info.requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(tabPosition)!!.select()
        // The info fragment has its own pager, whose pages are child fragments tagged "f" followed
        // by the position; the test waits for the chosen page's view.
        idleUntil { info.childFragmentManager.findFragmentByTag("f$tabPosition")?.view != null }
        return info.childFragmentManager.findFragmentByTag("f$tabPosition")!!.requireView().findViewById(R.id.recyler_view)
    }

    private fun openSettings(): StatDisplaySettingsFragment {
        stats.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.displaySettings, 0)
        return shown("statDisplaySettings")
    }

    @Test
    fun conjugationTabShowsAFormsNumbersColouredByTheThresholds() {
        openStats(R.id.verb)
        val list = tab(0)!!.findViewById<RecyclerView>(R.id.conjugation_stats_list)
        val shown = rows(list) { it.text(R.id.stat_type) to listOf(it.text(R.id.correct), it.text(R.id.incorrect), it.text(R.id.total),
                it.text(R.id.correct_percent), it.findViewById<TextView>(R.id.correct_percent).currentTextColor) }
        // 3 right and 1 wrong make a total of 4 and 3/4 = 75%, drawn in yellow.
        val past = listOf("3", "1", "4", "75%", ContextCompat.getColor(stats, R.color.yellow))
        // Only PAST has data, so the TOTAL row repeats its figures and no other form gets a row.
        assertEquals(listOf(ConjugationType.PAST.type to past, ConjugationType.TOTAL.type to past), shown)
    }

    @Test
    fun wordsTabListsTheWordsWithTheirNumbersAndTheTotalAndSearches() {
        openStats(R.id.verb)
        val list = wordsTab()
        val shown = rows(list) { listOf(it.text(R.id.stat_type), it.text(R.id.correct), it.text(R.id.incorrect), it.text(R.id.total)) }
        // One row per verb, plus the total row.
        assertEquals(database.verbDAO().getVerbs().size + 1, shown.size)
        assertTrue(shown.contains(listOf("食べる", "3", "1", "4")) && shown.contains(listOf("稼ぐ", "2", "0", "2")))
        // The total row comes last: 3 + 2 right, 1 + 0 wrong, 6 in all.
        assertEquals(listOf("Total", "5", "1", "6"), shown.last())

        // A romaji search for "taberu" is expected to put 食べる in the first row.
        tab(1)!!.findViewById<EditText>(R.id.search_text).setText("taberu")
        idleUntil { true }
        assertEquals(listOf("食べる", "3", "1", "4"), rows(list) { listOf(it.text(R.id.stat_type), it.text(R.id.correct), it.text(R.id.incorrect), it.text(R.id.total)) }.first())
    }

    @Test
    fun aVerbsAndAnAdjectivesTablesShowWordConjugatorsFormsAndBackReturnsToTheWords() {
        openStats(R.id.verb)
        openWord("食べる")
        val taberu = verb("taberu")
        val info = shown<VerbInfoFragment>("verbInfo").requireView()
        assertEquals(listOf(taberu.meaning, "Ichidan", "N5"), listOf(info.text(R.id.meaning), info.text(R.id.type), info.text(R.id.jlpt)))
        assertTable(verbTable(0), taberu, ConjugationType.affirmativeVerbConjugations)
        assertTable(verbTable(1), taberu, ConjugationType.negativeVerbConjugations)

        // Back from the word's info returns to the words tab, still selected at position 1.
        stats.onBackPressed()
        idleUntil { tab(1)?.isShown == true }
        assertEquals(1, stats.findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition)

        // openStats launches the app again and replaces the stats field with the new screen.
        openStats(R.id.adjective)
        openWord("高い")
        val takai = database.adjectiveDAO().getAdjectives().first { it.romaji.first() == "takai" }
        val table = shown<AdjectiveInfoFragment>("adjectiveInfo").requireView().findViewById<RecyclerView>(R.id.conjugation_list)
        assertTable(table, takai, listOf(ConjugationType.NON_PAST, ConjugationType.ADJECTIVE_NEGATIVE, ConjugationType.ADJECTIVE_PAST,
                ConjugationType.ADJECTIVE_NEGATIVE_PAST, ConjugationType.ADJECTIVE_BA, ConjugationType.ADJECTIVE_TE))
    }

    @Test
    fun aFormsInfoIconOpensItsExplanation() {
        openStats(R.id.verb)
        openWord("食べる")
        val list = verbTable(0)
        // The table lists affirmativeVerbConjugations in order, as assertTable checks, so PAST's
        // index in that list is also its adapter position.
        val position = ConjugationType.affirmativeVerbConjugations.indexOf(ConjugationType.PAST)
        list.scrollToPosition(position)
        idleUntil { list.findViewHolderForAdapterPosition(position) != null }
        val label = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.conjugation_type)
        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at the label's right edge (x = width - 1, y = 1) is enough to open
        // "explainDialog".
        label.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, label.width - 1f, 1f, 0))

        val dialog = shown<Fragment>("explainDialog").requireView()
        assertEquals(ConjugationType.PAST.type, dialog.text(R.id.title))
        // The message must equal WordConjugator's explanation of PAST for 食べる. The blank check
        // below keeps this from passing on two empty strings.
        assertEquals(WordConjugator(verb("taberu")).getExplanation(ConjugationType.PAST, stats), dialog.text(R.id.message))
        assertTrue(dialog.text(R.id.message).isNotBlank())
    }

    @Test
    fun romajiAndJlptN5OnlyChangeTheTablesScriptAndTheWordsListed() {
        openStats(R.id.verb)
        val settings = openSettings().requireView()
        // Clicking N4 to N1 is expected to untick them and leave only N5; romaji switches the
        // script.
        listOf(R.id.romaji, R.id.n4_checkbox, R.id.n3_checkbox, R.id.n2_checkbox, R.id.n1_checkbox)
                .forEach { settings.findViewById<View>(it).performClick() }
        stats.onBackPressed()
        idleUntil { tab(0) != null }

        val words = rows(wordsTab()) { it.text(R.id.stat_type) to it.text(R.id.jlpt) }
        val n5 = database.verbDAO().getVerbs().filter { it.JLPT.name == "N5" }.map { it.romaji.toCommaSeparatedString() to "JLPT N5" }
        // In romaji mode the words list shows each N5 verb's romaji with "JLPT N5", sorted by
        // romaji; dropLast removes the total row.
        assertEquals(n5.sortedBy { it.first }, words.dropLast(1))
        // kasegu has statistics but no N5 level, so the filter leaves it out.
        assertFalse(words.any { it.first == "kasegu" })

        openWord("taberu")
        assertEquals("taberu", shown<VerbInfoFragment>("verbInfo").requireView().text(R.id.verb_title))
        assertTable(verbTable(0), verb("taberu"), ConjugationType.affirmativeVerbConjugations, romaji = true)
    }

    @Test
    fun thresholdsOver100OrGreenNotAboveYellowAreRefused() {
        openStats(R.id.verb)
        val settings = openSettings().requireView()
        val green = settings.findViewById<EditText>(R.id.green_percent_edit_text)
        val greenLayout = settings.findViewById<TextInputLayout>(R.id.green_percent_layout)
        // 50 is not above the yellow threshold and gets the green error; 101 gets the over-100
        // error.
        green.setText("50")
        assertEquals(app.getString(R.string.conjugation_stat_green_error), greenLayout.error)
        green.setText("101")
        assertEquals(app.getString(R.string.conjugation_stat_over_100), greenLayout.error)
        stats.onBackPressed()
        idleUntil { tab(0) != null }
        // Neither refused value is stored, so after closing, green is still the 80 it was before.
        assertEquals(80, PreferenceHelper(app).getStatSettings()!!.greenPercent)

        // Yellow refused as not under green, then a green above it: both are kept.
        val again = openSettings().requireView()
        again.findViewById<EditText>(R.id.yellow_percent_edit_text).setText("85")
        again.findViewById<EditText>(R.id.green_percent_edit_text).setText("90")
        stats.onBackPressed()
        idleUntil { tab(0) != null }
        // The pair shows that yellow 85, refused while green was 80, is stored once green 90 makes
        // it valid.
        assertEquals(90 to 85, PreferenceHelper(app).getStatSettings()!!.let { it.greenPercent to it.yellowPercent })
    }
}

/*
 * Robolectric tests that drive the vocab-list screens through their UI: creating, editing and
 * deleting lists, the word picker and its settings, and saved tests built over a list. `screens`
 * works as a stack of activity controllers: `follow` pushes the activity the top screen started,
 * and `close` pops the top and hands its result to the screen below. `openVocabLists` must run
 * first, because `start` and `lists` read positions 0 and 1 of that stack. Outcomes are checked
 * twice, once on the rows shown and once through the repositories on `database`.
 */
package eldedor.japaneseconjugation.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.database.repository.TestOptionRepository
import eldedor.japaneseconjugation.database.repository.VocabListRepository
import eldedor.japaneseconjugation.ui.activity.CreateTestActivity
import eldedor.japaneseconjugation.ui.activity.CreateVocabListActivity
import eldedor.japaneseconjugation.ui.activity.SelectTestActivity
import eldedor.japaneseconjugation.ui.activity.SelectVocabListActivity
import eldedor.japaneseconjugation.ui.activity.TestActivity
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import eldedor.japaneseconjugation.ui.fragment.StatDisplaySettingsFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

class VocabListsTest : AppTest() {

    /**
     * `start` and `lists` are getters that re-read the stack, so when the list screen is closed
     * and later reopened, `lists` points at the new instance at index 1.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val start get() = screens[0].get() as AppCompatActivity
    private val lists get() = screens[1].get() as SelectVocabListActivity

    /** Starts the app and opens the vocab lists from the drawer. */
    private fun openVocabLists() {
        screens.add(AppLauncher.launchController())
        start.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.vocab_list, 0)
        follow(SelectVocabListActivity::class.java)
        // The empty placeholder becoming visible means the list screen has loaded, and that no
        // lists exist yet.
        idleUntil { lists.findViewById<View>(R.id.empty_cont).visibility == View.VISIBLE }
    }

    /** Builds the activity that the top screen started last, which stops the top screen. */
    private fun <T : Activity> follow(type: Class<T>): T {
        // The `!!` on `component` and the class check make a wrong or implicit intent fail here
        // rather than later.
        val intent = shadowOf(screens.last().get()).nextStartedActivityForResult.intent
        assertEquals(type.name, intent.component!!.className)
        // The covered screen is paused and stopped before the new one runs create, start and
        // resume, matching the usual lifecycle order.
        screens.last().pause().stop()
        screens.add(Robolectric.buildActivity(type, intent).setup())
        @Suppress("UNCHECKED_CAST") return screens.last().get() as T
    }

    /** Once the top screen finished, destroys it and brings back the one below with its result. */
    private fun close() {
        // The top controller is removed first, so `screens.last()` below refers to the screen that
        // gets the result.
        val closed = screens.removeAt(screens.size - 1)
        idleUntil { closed.get().isFinishing }
        screens.last().restart()
        // `receiveResult` matches the request by its intent, so it must be the same intent that
        // `follow` used to build the closed screen. The result is delivered before `resume`, as on
        // a device.
        shadowOf(screens.last().get()).receiveResult(closed.get().intent, shadowOf(closed.get()).resultCode, shadowOf(closed.get()).resultIntent)
        screens.last().resume()
        closed.pause().stop().destroy()
        idle()
    }

    private fun rows(recycler: RecyclerView): List<View> {
        // With an exact 1000 by 100000 px size, the recycler binds every row that fits. Rows past
        // that height would not be children and would be missing from the returned list.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1000, 100000)
        return (0 until recycler.childCount).map { recycler.getChildAt(it) }
    }

    /**
     * This only runs tasks already posted to the main looper. Work that finishes later is awaited
     * with `idleUntil`.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Fails with a null-pointer error if no view with [id] exists under the receiver.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The FAB, or a tap on the list at [row], opens the create screen. */
    private fun openCreate(row: Int? = null): CreateVocabListActivity {
        if (row == null) lists.findViewById<View>(R.id.fab).performClick()
        else rows(lists.findViewById(R.id.recyler_view))[row].findViewById<View>(R.id.root).performClick()
        return follow(CreateVocabListActivity::class.java)
    }

    /**
     * `word_list` exists only while the picker is shown. That is why callers wait for it before
     * reading rows.
     */
    private fun wordRows(create: Activity) = rows(create.findViewById(R.id.word_list))

    /** Opens the word picker with [button], ticks the rows showing [words] and goes back. */
    private fun pick(create: CreateVocabListActivity, button: Int, vararg words: String) {
        create.findViewById<View>(button).performClick()
        idleUntil { create.findViewById<View>(R.id.word_list) != null }
        // Clicking a checkbox toggles it, so a word that is already ticked gets unticked. The edit
        // test relies on this to drop 行く.
        wordRows(create).filter { it.text(R.id.stat_type) in words }.forEach { it.findViewById<View>(R.id.word_check_box).performClick() }
        create.onBackPressed()
        // `verb_button` reappearing signals that the create form is back in place of the picker.
        idleUntil { create.findViewById<View>(R.id.verb_button) != null }
    }

    private fun save(create: CreateVocabListActivity, button: Int) {
        create.findViewById<View>(button).performClick()
        // `close` waits for the create screen to finish, so it fits only a save that the screen
        // accepts.
        close()
    }

    private fun createList(name: String, verbs: Array<String>, adjectives: Array<String>) {
        val create = openCreate()
        create.findViewById<EditText>(R.id.vocab_list_edit_text).setText(name)
        pick(create, R.id.verb_button, *verbs)
        pick(create, R.id.adjective_button, *adjectives)
        // The counter is checked before saving, to show that the picker's choice reached the form.
        assertEquals("Verbs: ${verbs.size}", create.window.decorView.text(R.id.verbs_selected))
        save(create, R.id.save_vocab_list_button)
    }

    /**
     * Each row becomes one string, e.g. "Mine | Verbs: 2 | Adjectives: 1".
     */
    private fun shownLists() = rows(lists.findViewById(R.id.recyler_view)).map {
        listOf(it.text(R.id.vocab_list_name), it.text(R.id.verbs), it.text(R.id.adjectives)).joinToString(" | ")
    }

    /** The saved lists, with the kanji of their words. */
    private fun savedLists() = runBlocking { VocabListRepository(database).getVocabLists() }.map { list ->
        list.name + ": " + (list.verbIds.map { database.verbDAO().getVerb(it)!! } + list.adjectiveIds.map { database.adjectiveDAO().getAdjective(it) })
            .map { it.kanji!!.first() }.sorted()
    }

    @Test
    fun createsAListWithTwoVerbsAndAnAdjective() {
        openVocabLists()
        createList("Mine", arrayOf("食べる", "行く"), arrayOf("高い"))

        assertEquals(listOf("Mine | Verbs: 2 | Adjectives: 1"), shownLists())
        assertEquals(listOf("Mine: [行く, 食べる, 高い]"), savedLists())
    }

    @Test
    fun editingRenamesTheListAndDropsAWord() {
        openVocabLists()
        createList("Mine", arrayOf("食べる", "行く"), arrayOf("高い"))
        // The id is kept to show that saving edits updates the same list instead of adding a new
        // one.
        val id = runBlocking { VocabListRepository(database).getVocabLists() }.single().vocabListId

        val edit = openCreate(row = 0)
        // The edit screen fills in the existing words after opening, so the test waits for the
        // count to read 2.
        idleUntil { edit.window.decorView.text(R.id.verbs_selected) == "Verbs: 2" }
        val name = edit.findViewById<EditText>(R.id.vocab_list_edit_text)
        assertEquals("Mine", name.text.toString())
        name.setText("Renamed")
        // 行く is already ticked, so this toggles it off, leaving 1 verb.
        pick(edit, R.id.verb_button, "行く")
        save(edit, R.id.save_edits_button)

        assertEquals(listOf("Renamed | Verbs: 1 | Adjectives: 1"), shownLists())
        assertEquals(listOf("Renamed: [食べる, 高い]"), savedLists())
        assertEquals(id, runBlocking { VocabListRepository(database).getVocabLists() }.single().vocabListId)
    }

    /** Taps the delete button of the list at [row] and confirms. */
    private fun deleteList(row: Int) {
        rows(lists.findViewById(R.id.recyler_view))[row].findViewById<View>(R.id.delete).performClick()
        idle()
        // The dialog is found by the tag the list screen shows it under; the cast fails if some
        // other fragment is there.
        val dialog = lists.supportFragmentManager.findFragmentByTag("deleteVocabListDialog") as ConfirmationDialogFragment
        dialog.requireView().findViewById<View>(R.id.positive_button).performClick()
    }

    private fun savedTests() = runBlocking { TestOptionRepository(database).get()!! }.map { it.optionName }

    private fun shownTests(home: Activity) = rows(home.findViewById(R.id.saved_tests_list)).map { it.text(R.id.test_name) }

    @Test
    fun deletingAListDeletesTheSavedTestsOverItOnly() {
        openVocabLists()
        createList("Mine", arrayOf("食べる"), arrayOf("高い"))
        // This closes the list screen, so only `start` remains on the stack until the list screen
        // is reopened below.
        saveTestUsingList()
        // "Levels" is made with the JLPT checkbox instead of a list, so deleting a list must leave
        // it alone.
        saveTest("Levels") { findViewById<View>(R.id.jlpt_all_checkbox).performClick() }
        start.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.vocab_list, 0)
        // Reopening from the start screen's drawer puts a fresh list screen at index 1.
        follow(SelectVocabListActivity::class.java)
        idleUntil { shownLists().isNotEmpty() }
        createList("Spare", arrayOf("行く"), arrayOf())

        // Row 1 is "Spare", which no test uses, so both saved tests must survive.
        deleteList(1)
        idleUntil { savedLists() == listOf("Mine: [食べる, 高い]") }
        assertEquals(listOf("Listed", "Levels"), savedTests())
        // Deleting "Mine" must remove the "Listed" test built over it but keep "Levels".
        deleteList(0)
        idleUntil { savedLists().isEmpty() && savedTests() == listOf("Levels") }
        assertEquals(View.VISIBLE, lists.findViewById<View>(R.id.empty_cont).visibility)
        assertEquals(emptyList<String>(), shownLists())

        lists.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(R.id.home, 0)
        val home = follow(SelectTestActivity::class.java)
        idleUntil { shownTests(home).isNotEmpty() }
        assertEquals(listOf("Levels"), shownTests(home))
        // A second launch rebuilds the home list from what is stored, not from screen state.
        screens.add(AppLauncher.launchController())
        val restarted = screens.last().get()
        idleUntil { shownTests(restarted).isNotEmpty() }
        assertEquals(listOf("Levels"), shownTests(restarted))

        // The surviving test must still open and show a question.
        rows(restarted.findViewById(R.id.saved_tests_list))[0].findViewById<View>(R.id.root).performClick()
        val taking = follow(TestActivity::class.java)
        idleUntil { taking.findViewById<TextView>(R.id.kanji_text)?.text?.isNotEmpty() == true }
    }

    /** Goes back home and creates an adjective test over the list with the test screens' vocab-list spinner; returns its id. */
    private fun saveTestUsingList(): Long {
        lists.onBackPressed()
        // `onBackPressed` finishes the list screen; `close` pops it and resumes the start screen.
        close()
        return saveTest("Listed") {
            // The test waits until the spinner has two entries. Selecting position 1 picks the
            // list, which the stored test's `vocabList` later confirms.
            idleUntil { findViewById<Spinner>(R.id.vocab_list_spinner)?.adapter?.count == 2 }
            findViewById<Spinner>(R.id.vocab_list_spinner).setSelection(1)
            idle()
            // Choosing a list hides the JLPT choices.
            assertEquals(View.GONE, findViewById<View>(R.id.jlpt_cont).visibility)
        }
    }

    /** Creates an adjective test named [name] from the home screen, [words] choosing where its words come from; returns its id. */
    private fun saveTest(name: String, words: CreateTestActivity.() -> Unit): Long {
        start.findViewById<View>(R.id.fab).performClick()
        val create = follow(CreateTestActivity::class.java)
        // Tick one adjective form on each of the first two pages, then continue to the naming
        // page.
        create.findViewById<View>(R.id.adjective_non_past_checkbox).performClick()
        create.findViewById<View>(R.id.continue_button).performClick()
        idle()
        create.findViewById<View>(R.id.adjective_past_checkbox).performClick()
        create.findViewById<View>(R.id.continue_button).performClick()
        idle()
        create.findViewById<EditText>(R.id.test_name_edit_text).setText(name)
        create.words()
        create.findViewById<View>(R.id.save_test_button).performClick()
        close()
        // The test is found by name, so `single` throws if two saved tests share [name].
        return runBlocking { TestOptionRepository(database).get()!! }.single { it.optionName == name }.testOptionID
    }

    @Test
    fun aSavedTestUsesTheListAndAsksOnlyItsWords() {
        openVocabLists()
        // The list holds only 静か, so the first question must be built from it.
        createList("Mine", arrayOf(), arrayOf("静か"))
        val id = saveTestUsingList()
        val test = runBlocking { TestOptionRepository(database).get()!! }.single { it.testOptionID == id }
        assertEquals("Mine", test.vocabList?.name)

        idleUntil { rows(start.findViewById(R.id.saved_tests_list)).isNotEmpty() }
        rows(start.findViewById(R.id.saved_tests_list))[0].findViewById<View>(R.id.root).performClick()
        val taking = follow(TestActivity::class.java)
        idleUntil { taking.findViewById<TextView>(R.id.kanji_text)?.text?.isNotEmpty() == true }
        assertEquals("静かだ", taking.findViewById<TextView>(R.id.kanji_text).text.toString())
    }

    @Test
    fun pickerSearchesByRomajiSortsAndSelectsAllResults() {
        openVocabLists()
        val create = openCreate()
        create.findViewById<View>(R.id.verb_button).performClick()
        idleUntil { create.findViewById<View>(R.id.word_list) != null }
        // Default order puts 諦める first; tapping `arrow_cont` reverses it so 頼む leads.
        assertEquals("諦める", wordRows(create).first().text(R.id.stat_type))
        create.findViewById<View>(R.id.arrow_cont).performClick()
        assertEquals("頼む", wordRows(create).first().text(R.id.stat_type))
        // Filter position 5 must bring 稼ぐ to the top.
        create.findViewById<Spinner>(R.id.filter).setSelection(5)
        idle()
        assertEquals("稼ぐ", wordRows(create).first().text(R.id.stat_type))

        val search = create.findViewById<EditText>(R.id.search_text)
        for (text in listOf("たべる", "食べる")) {
            search.setText(text)
            // The search text is passed as the assertion message, so a failure names the query
            // that missed.
            assertEquals(text, "食べる", wordRows(create).first().text(R.id.stat_type))
        }
        // Kana, kanji and romaji queries must all find 食べる first.
        search.setText("taberu")
        val found = wordRows(create)
        assertEquals("食べる", found.first().text(R.id.stat_type))
        create.findViewById<View>(R.id.select_all_check_box).performClick()
        assertEquals("Deselect all", create.window.decorView.text(R.id.select_all_text))
        create.onBackPressed()
        idleUntil { create.findViewById<View>(R.id.verb_button) != null }
        // `found` holds only laid-out rows, so this equality assumes every search result fits in
        // the measured height.
        assertEquals("Verbs: ${found.size}", create.window.decorView.text(R.id.verbs_selected))
    }

    @Test
    fun pickerDisplayAndJlptFilterComeFromTheStatSettings() {
        openVocabLists()
        val create = openCreate()
        shadowOf(create).clickMenuItem(R.id.stat_options)
        idle()
        assertTrue(create.supportFragmentManager.findFragmentByTag("statDisplaySettings") is StatDisplaySettingsFragment)
        // The settings fragment is shown with its `stat_settings_cont` hidden.
        assertEquals(View.GONE, create.findViewById<View>(R.id.stat_settings_cont).visibility)
        create.findViewById<View>(R.id.romaji).performClick()
        create.findViewById<View>(R.id.n5_checkbox).performClick()
        create.onBackPressed()
        idleUntil { create.findViewById<View>(R.id.verb_button) != null }
        // Leaving the settings saves them: romaji display and N5 unticked.
        assertTrue(app.preferenceHelper.getStatSettings()!!.let { it.displayType.name == "ROM" && !it.n5 })

        create.findViewById<View>(R.id.verb_button).performClick()
        idleUntil { create.findViewById<View>(R.id.word_list) != null }
        // The picker now shows romaji readings, with the JLPT filter applied to the word set.
        assertEquals(listOf("akirameru", "kasegu", "shinu", "tanomu"), wordRows(create).map { it.text(R.id.stat_type) })
    }

    @Test
    fun aListWithoutANameOrWithoutWordsIsRefused() {
        openVocabLists()
        val create = openCreate()
        pick(create, R.id.verb_button, "食べる")
        create.findViewById<View>(R.id.save_vocab_list_button).performClick()
        // A missing name is reported on the field, not by a toast.
        assertEquals("Enter a name for the vocab list", create.findViewById<TextInputLayout>(R.id.vocab_list_name_layout).error)
        assertNull(ShadowToast.getLatestToast())

        create.findViewById<EditText>(R.id.vocab_list_edit_text).setText("Mine")
        // 食べる was ticked before, so picking it again unticks it, leaving zero words for the toast
        // case.
        pick(create, R.id.verb_button, "食べる")
        create.findViewById<View>(R.id.save_vocab_list_button).performClick()
        idle()
        assertEquals("Select at least one word.", ShadowToast.getTextOfLatestToast())
        // A refused save keeps the screen open and stores nothing.
        assertFalse(create.isFinishing)
        assertTrue(savedLists().isEmpty())
    }
}

/*
 * Checks the home screen's saved-tests list and the CreateTestActivity it opens, comparing what
 * the list shows with what TestOptionRepository reads back from the database. createTest joins the
 * two activities by hand: it performs the click on home, builds the create activity from the
 * intent started for a result, runs the steps, waits for the activity to finish and hands its
 * result code and intent back to home. names forces a measure and layout before reading rows, and
 * card relies on that to reach a card's buttons. Each test starts with no saved tests, as the
 * single() and empty-list checks expect.
 */
package eldedor.japaneseconjugation.ui

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.textfield.TextInputLayout
import eldedor.japaneseconjugation.AppLauncher
import eldedor.japaneseconjugation.AppTest
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.database.repository.TestOptionRepository
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.enums.ConjugationType.NEGATIVE
import eldedor.japaneseconjugation.poko.enums.ConjugationType.NON_PAST
import eldedor.japaneseconjugation.poko.enums.ConjugationType.PAST
import eldedor.japaneseconjugation.ui.activity.CreateTestActivity
import eldedor.japaneseconjugation.ui.dialog.ConfirmationDialogFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The saved tests of the home screen: create, edit, delete and reorder them, and the checks of the screens. */
class SavedTestsTest : AppTest() {

    /**
     * Waits until the list has an adapter, since names and card read rows from it.
     */
    private fun home(): AppCompatActivity = AppLauncher.launch().also { idleUntil { list(it).adapter != null } }

    private fun list(home: AppCompatActivity) = home.findViewById<RecyclerView>(R.id.saved_tests_list)

    /**
     * Without a window the RecyclerView is never laid out; measure(0, 0) and a 1000 by 4000 layout
     * make it bind the rows that fit, and only those become children.
     */
    private fun names(home: AppCompatActivity) = list(home).let { list ->
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.test_name).text.toString() }
    }

    /**
     * runBlocking calls the repository's suspending get on the test thread; the !! fails the test
     * if it returns null.
     */
    private fun saved(): List<TestOption> = runBlocking { TestOptionRepository(database).get()!! }

    /** Runs [click] on [home], goes through the CreateTestActivity it starts with [steps] and delivers its result to [home]. */
    private fun createTest(home: AppCompatActivity, click: () -> Unit, steps: CreateTestActivity.() -> Unit) {
        click()
        // The result-request record keeps the intent that receiveResult below needs in order to
        // route the result back to home.
        val started = shadowOf(home).nextStartedActivityForResult
        val create = Robolectric.buildActivity(CreateTestActivity::class.java, started.intent).setup().get()
        create.steps()
        // The save buttons finish the activity; waiting for isFinishing ensures the result code
        // and intent are set before they are read.
        idleUntil { create.isFinishing }
        shadowOf(home).receiveResult(started.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        idleUntil { true }
    }

    /** Ticks or clears the forms on the Affirmative (page 0) or Negative (page 1) page. */
    private fun CreateTestActivity.forms(page: Int, vararg boxes: Int) {
        // Passing false jumps straight to the page without animation. The first box is awaited
        // because a page's views exist only after the switch.
        findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(page, false)
        idleUntil { findViewById<CheckBox>(boxes[0]) != null }
        // performClick toggles a box, so a box that is already ticked gets cleared;
        // editsNameAndForm relies on this to swap negative for past.
        boxes.forEach { findViewById<CheckBox>(it).performClick() }
    }

    private fun CreateTestActivity.next() {
        findViewById<View>(R.id.continue_button).performClick()
        idleUntil { true }
    }

    private fun CreateTestActivity.save(name: String, button: Int) {
        findViewById<EditText>(R.id.test_name_edit_text).setText(name)
        findViewById<View>(button).performClick()
    }

    /**
     * Ticks non-past as the starting form and negative as the ending form, ticks every JLPT level,
     * then saves under name.
     */
    private fun AppCompatActivity.newTest(name: String) = createTest(this, { findViewById<View>(R.id.fab).performClick() }) {
        forms(0, R.id.nonPastCheckBox); next()
        forms(1, R.id.negativeCheckBox); next()
        findViewById<View>(R.id.jlpt_all_checkbox).performClick()
        save(name, R.id.save_test_button)
    }

    private fun TestOption.forms() = getStartingConjugationTypes() to getEndingConjugationTypes()

    private fun card(home: AppCompatActivity, index: Int, button: Int) {
        // Lays out the list first, so getChildAt(index) returns a bound card.
        names(home)
        list(home).getChildAt(index).findViewById<View>(button).performClick()
    }

    @Test
    fun createsTestWithTwoForms() {
        val home = home()
        home.newTest("Verbs")
        assertEquals(listOf("Verbs"), names(home))
        val test = saved().single()
        assertEquals("Verbs", test.optionName)
        assertEquals(listOf(NON_PAST) to listOf(NEGATIVE), test.forms())
    }

    @Test
    fun editsNameAndForm() {
        val home = home()
        home.newTest("Verbs")
        // The edit button reopens CreateTestActivity with the saved choices, so non-past is
        // already ticked on the first step.
        createTest(home, { card(home, 0, R.id.edit_button) }) {
            assertEquals(true, findViewById<CheckBox>(R.id.nonPastCheckBox).isChecked)
            next()
            // On the ending step, clicking negative clears it and clicking past ticks it, which
            // leaves NON_PAST to PAST.
            forms(1, R.id.negativeCheckBox); forms(0, R.id.pastCheckBox); next()
            assertEquals(View.VISIBLE, findViewById<View>(R.id.save_edits_button).visibility)
            save("Past", R.id.save_edits_button)
        }
        assertEquals(listOf("Past"), names(home))
        val test = saved().single()
        assertEquals("Past", test.optionName)
        assertEquals(listOf(NON_PAST) to listOf(PAST), test.forms())
    }

    @Test
    fun deletesTestAfterConfirmation() {
        val home = home()
        home.newTest("Verbs")
        card(home, 0, R.id.delete_button)
        idleUntil { true }
        // The delete button only opens a ConfirmationDialogFragment tagged "deleteTestDialog"; the
        // row is removed after its positive button is pressed.
        val dialog = home.supportFragmentManager.findFragmentByTag("deleteTestDialog") as ConfirmationDialogFragment
        dialog.requireView().findViewById<View>(R.id.positive_button).performClick()
        // The delete completes asynchronously, so the test waits for an empty database before
        // checking the toast and the list.
        idleUntil { saved().isEmpty() }
        assertEquals("Deleted Verbs", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), names(home))
    }

    @Test
    fun reorderIsKeptOverRestart() {
        val home = home()
        home.newTest("First")
        home.newTest("Second")
        names(home)
        val list = list(home)
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // ItemTouchHelper keeps its callback in the private field mCallback; reflection reaches it
        // so a drag can be simulated without touch events.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val dragged = list.findViewHolderForAdapterPosition(1)!!
        // onMove puts the card at position 1 above the one at 0, and clearView ends the drag as a
        // release would.
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(0)!!)
        callback.clearView(list, dragged)
        assertEquals(listOf("Second", "First"), names(home))
        // home() launches a new activity whose list is read from storage, so the same order there
        // shows the reorder was saved.
        assertEquals(listOf("Second", "First"), names(home()))
    }

    @Test
    fun refusesMissingFormsAndEmptyName() {
        val home = home()
        home.findViewById<View>(R.id.fab).performClick()
        // The result is never routed back, since this activity must stay open.
        val create = Robolectric.buildActivity(CreateTestActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // With no form ticked, continue is refused with a toast.
        create.next()
        assertEquals(create.getString(R.string.conjugation_selection_select_conjugation), ShadowToast.getTextOfLatestToast())
        create.forms(0, R.id.nonPastCheckBox); create.next()
        // On the ending step, nothing ticked gives the ending error.
        create.next()
        assertEquals(create.getString(R.string.conjugation_selection_ending_verb_error_select), ShadowToast.getTextOfLatestToast())
        // Non-past is already the starting form, so choosing it again as the ending form is
        // refused as a duplicate.
        create.forms(0, R.id.nonPastCheckBox); create.next()
        assertEquals(create.getString(R.string.conjugation_selection_ending_verb_error_duplicate), ShadowToast.getTextOfLatestToast())
        // Clicking non-past again clears it and ticking past makes a valid ending, so the step
        // passes.
        create.forms(0, R.id.nonPastCheckBox, R.id.pastCheckBox); create.next()
        // The empty name shows the layout error. Because no JLPT level is ticked, a toast is shown
        // too; the activity stays open and nothing is saved.
        create.save("", R.id.save_test_button)
        idleUntil { true }
        assertEquals(create.getString(R.string.conjugation_selection_enter_test_name), create.findViewById<TextInputLayout>(R.id.test_name_layout).error)
        assertEquals(create.getString(R.string.conjugation_selection_select_jlpt), ShadowToast.getTextOfLatestToast())
        assertEquals(false, create.isFinishing)
        assertEquals(listOf<TestOption>(), saved())
    }
}

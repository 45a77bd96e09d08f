package eldedor.japaneseconjugation.ui.activity

import android.content.DialogInterface
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.ui.dialog.ConjugationLessonDisplaySettingsDialogFragment
import eldedor.japaneseconjugation.ui.fragment.AdjectiveLessonFragment
import eldedor.japaneseconjugation.ui.fragment.SelectWordTypeFragment
import eldedor.japaneseconjugation.ui.fragment.VerbLessonFragment
import eldedor.japaneseconjugation.utility.FragmentTags

/**
 * Handles lesson selection and display for the user.
 */
class LessonActivity : BaseActivity(), SelectWordTypeFragment.SelectWordTypeListener,
    DialogInterface.OnDismissListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_pane)

        // Only on first creation; after recreation the fragment manager restores the current
        // fragment and its back stack.
        if (null == savedInstanceState) {
            // Load fragment for the selection of which word type the user wants to learn today.
            supportFragmentManager.beginTransaction().apply {
                add(
                    R.id.root_container, SelectWordTypeFragment
                        .newInstance(getString(R.string.word_type_select_lesson)),
                    FragmentTags.SELECT_WORD_TYPE
                )
                commit()
            }
        }

        // Finally, if there is a settings dialog open, we need to set the listener.
        (supportFragmentManager.findFragmentByTag(FragmentTags.LESSON_DISPLAY_SETTINGS_DIALOG) as? ConjugationLessonDisplaySettingsDialogFragment)?.setListener(
            this
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.lesson_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        when (item.itemId) {
            R.id.lesson_options -> {
                // Any existing settings dialog is removed in the same transaction that shows the
                // new one, so only one is ever open.
                supportFragmentManager.beginTransaction().run {
                    val prev = supportFragmentManager
                        .findFragmentByTag(FragmentTags.LESSON_DISPLAY_SETTINGS_DIALOG)
                    if (prev != null) {
                        remove(prev)
                    }
                    // Putting the dialog on the back stack lets Back dismiss it and undo the
                    // transaction.
                    addToBackStack(null)

                    val dialogFragment = ConjugationLessonDisplaySettingsDialogFragment()
                    // show() adds the dialog to this transaction and commits it.
                    dialogFragment.show(this, FragmentTags.LESSON_DISPLAY_SETTINGS_DIALOG)
                    // The listener is not restored with the fragment, so onCreate sets it again
                    // after recreation.
                    dialogFragment.setListener(this@LessonActivity)
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only adjectives and verbs have lessons; any other word class is ignored.
     */
    override fun wordTypeSelected(wordClass: WordClass) {
        when (wordClass) {
            WordClass.ADJECTIVE ->                 // Start the adjective lesson.
                launchAdjectiveLesson()
            WordClass.VERB ->                 // Start the verb lesson.
                launchVerbLesson()
            else -> {
            }
        }
    }

    private fun launchAdjectiveLesson() {
        // Added to the back stack so Back returns to word type selection.
        replaceFragment(R.id.root_container, AdjectiveLessonFragment(), FragmentTags.ADJECTIVE_LESSON, true)
    }

    private fun launchVerbLesson() {
        replaceFragment(R.id.root_container, VerbLessonFragment(), FragmentTags.VERB_LESSON, true)
    }

    /**
     * Either lesson may be the one showing, so both are looked up; a lesson that isn't shown is
     * null and is skipped.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        // Make sure the lesson fragment, if shown,  is aware of the changes that were made.
        val verbFrag: VerbLessonFragment? =
            supportFragmentManager.findFragmentByTag(FragmentTags.VERB_LESSON) as? VerbLessonFragment
        verbFrag?.setLesson()

        val adjFrag: AdjectiveLessonFragment? =
            supportFragmentManager.findFragmentByTag(FragmentTags.ADJECTIVE_LESSON) as? AdjectiveLessonFragment
        adjFrag?.setLesson()
    }
}

/*
 * Shows the explanatory text for one verb conjugation lesson, with a two-tab pager for affirmative
 * and negative pages and an optional banner ad. onCreateView binds the views. onViewCreated then
 * sets the title, sets up the ad, builds the pager and tabs, and starts observing the view model's
 * currentLesson. Each emitted lesson goes through setLesson, which reads a stored display
 * preference and picks one of the private text helpers to fill the description and title.
 * Switching tabs rewrites the view model's lesson to its affirmative or negative counterpart, so
 * the shared view model holds the state that the tabs and the text reflect.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.ConjugationType.*
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.utility.PreferenceHelper
import eldedor.japaneseconjugation.viewmodel.VerbLessonViewModel

/**
 * The lesson shown comes from the view model, not from this fragment's arguments, so every
 * fragment in the same activity that uses the same view model sees the same current lesson.
 */
class VerbLessonFragment : BaseFragment() {
    /**
     * Scoped to the hosting activity through activityViewModels, so the instance outlives this
     * fragment's view and is the same object any other fragment in that activity gets.
     */
    private val verbLessonViewModel: VerbLessonViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; touching this or the other lateinit views before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout
    /**
     * Receives the long lesson body chosen by setLesson, while conjugationTypeText below receives
     * the short lesson name.
     */
    private lateinit var conjugationDescriptionText: TextView
    private lateinit var conjugationTypeText: TextView
    /**
     * Hidden or loaded by setupAd depending on the REMOVE_ADS preference.
     */
    private lateinit var mAdView: AdView


    /**
     * Runs after onCreateView has returned the inflated view, so every lateinit view field is
     * already bound when the setup calls below use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.conjugation_lessons_verb_title)
        setTitle(title)

        // The ad is set up first and is independent of the pager, but setupObservers has to come
        // after setupViewPager only in the sense that both rely on views bound in onCreateView;
        // viewLifecycleOwner is valid here because the view already exists.
        setupAd()
        setupViewPager()
        setupObservers() // Add observer for lesson changes
    }

    /**
     * Inflates without attaching (last argument false) because the fragment manager adds the
     * returned view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_verb_lessons, container, false)

        // Initialize views
        viewPager = view.findViewById(R.id.view_pager)
        tabLayout = view.findViewById(R.id.tab_layout)
        conjugationDescriptionText = view.findViewById(R.id.conjugationDescriptionText)
        conjugationTypeText = view.findViewById(R.id.type_title)
        mAdView = view.findViewById(R.id.conjugationLessonsAd)

        return view
    }

    /**
     * Builds the pager adapter, the tab listener that flips the lesson's polarity and the tab
     * titles, in that order; attach() at the end binds the tabs to the pager pages.
     */
    private fun setupViewPager() {
        // Two pages: affirmative and negative
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 2

            // Position 0 gives the affirmative page; any other position, which with two items can
            // only be 1, gives the negative page.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) AffirmativeVerbLessonFragment() else NegativeVerbLessonFragment()
        }

        // Only onTabSelected does work; the listener changes the view model's lesson but never
        // calls setLesson itself, so the text updates only if that change reaches the
        // currentLesson observer.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Read once before the switch, so each branch maps from the lesson that was
                // current when the tab changed.
                val curr = verbLessonViewModel.lesson
                // A null tab gives a null position, which matches neither branch, so nothing
                // changes.
                when (tab?.position) {
                    0 -> {
                        // Maps each negative lesson to its affirmative form; a lesson that is
                        // already affirmative falls to else and is kept as is.
                        when (curr) {
                            ConjugationType.NEGATIVE_POLITE -> verbLessonViewModel.lesson = POLITE
                            ConjugationType.NEGATIVE_PAST -> verbLessonViewModel.lesson = PAST
                            ConjugationType.NEGATIVE_POLITE_PAST -> verbLessonViewModel.lesson = POLITE_PAST
                            ConjugationType.NEGATIVE_TE_FORM -> verbLessonViewModel.lesson = TE_FORM
                            ConjugationType.NEGATIVE_PROGRESSIVE -> verbLessonViewModel.lesson = PROGRESSIVE
                            ConjugationType.NEGATIVE_CAUSATIVE -> verbLessonViewModel.lesson = CAUSATIVE
                            ConjugationType.NEGATIVE_PASSIVE -> verbLessonViewModel.lesson = PASSIVE
                            ConjugationType.NEGATIVE_CAUSATIVE_PASSIVE -> verbLessonViewModel.lesson = CAUSATIVE_PASSIVE
                            ConjugationType.NEGATIVE_VOLITIONAL -> verbLessonViewModel.lesson = VOLITIONAL
                            ConjugationType.NEGATIVE_POLITE_VOLITIONAL -> verbLessonViewModel.lesson = POLITE_VOLITIONAL
                            ConjugationType.NEGATIVE_COMMAND -> verbLessonViewModel.lesson = COMMAND
                            ConjugationType.NEGATIVE_POTENTIAL -> verbLessonViewModel.lesson = POTENTIAL
                            // NEGATIVE maps to POLITE_COMMAND. For example, with BA shown,
                            // selecting tab 1 sets NEGATIVE, and selecting tab 0 again then sets
                            // POLITE_COMMAND rather than BA.
                            ConjugationType.NEGATIVE -> verbLessonViewModel.lesson = POLITE_COMMAND
                            else -> Unit
                        }
                    }
                    1 -> {
                        // Maps each affirmative lesson to its negative form; a lesson that is
                        // already negative falls to else and is kept.
                        when (curr) {
                            ConjugationType.POLITE -> verbLessonViewModel.lesson = NEGATIVE_POLITE
                            ConjugationType.PAST -> verbLessonViewModel.lesson = NEGATIVE_PAST
                            ConjugationType.POLITE_PAST -> verbLessonViewModel.lesson = NEGATIVE_POLITE_PAST
                            ConjugationType.TE_FORM -> verbLessonViewModel.lesson = NEGATIVE_TE_FORM
                            ConjugationType.PROGRESSIVE -> verbLessonViewModel.lesson = NEGATIVE_PROGRESSIVE
                            ConjugationType.CAUSATIVE -> verbLessonViewModel.lesson = NEGATIVE_CAUSATIVE
                            ConjugationType.PASSIVE -> verbLessonViewModel.lesson = NEGATIVE_PASSIVE
                            ConjugationType.CAUSATIVE_PASSIVE -> verbLessonViewModel.lesson = NEGATIVE_CAUSATIVE_PASSIVE
                            ConjugationType.VOLITIONAL -> verbLessonViewModel.lesson = NEGATIVE_VOLITIONAL
                            ConjugationType.POLITE_VOLITIONAL -> verbLessonViewModel.lesson = NEGATIVE_POLITE_VOLITIONAL
                            ConjugationType.COMMAND -> verbLessonViewModel.lesson = NEGATIVE_COMMAND
                            ConjugationType.POTENTIAL -> verbLessonViewModel.lesson = NEGATIVE_POTENTIAL
                            // POLITE_COMMAND, BA and TAI all map to the single NEGATIVE lesson, so
                            // these three lose their identity once the negative tab is chosen.
                            ConjugationType.POLITE_COMMAND -> verbLessonViewModel.lesson = NEGATIVE
                            ConjugationType.BA -> verbLessonViewModel.lesson = NEGATIVE
                            ConjugationType.TAI -> verbLessonViewModel.lesson = NEGATIVE
                            else -> Unit
                        }
                    }
                }
            }

            // Nothing is needed on unselect because onTabSelected for the new tab does all the
            // remapping.
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Reselecting the current tab leaves the lesson unchanged.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // Supplies each tab's title by pager position. context is null if the fragment has been
        // detached, in which case the tab text is null.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> context?.getString(R.string.affirmative)
                1 -> context?.getString(R.string.negative)
                else -> ""
            }
        }.attach()
    }

    /**
     * Bound to viewLifecycleOwner so updates stop when the view is destroyed and never write into
     * text views from an old view; a new observer is added each time the view is recreated.
     */
    private fun setupObservers() {
        verbLessonViewModel.currentLesson.observe(viewLifecycleOwner) { lesson ->
            setLesson(lesson)
        }
    }

    /**
     * Public so callers can force a redraw. With no argument it falls back to the lesson stored in
     * the view model, which lets it refresh the text after the display setting changes without a
     * new emission.
     */
    fun setLesson(conjugationType: ConjugationType? = null) {
        val lesson = conjugationType ?: verbLessonViewModel.lesson

        // The stored setting is read on every call, so a changed preference takes effect on the
        // next lesson change or the next call to this method. A missing key and a null result both
        // fall back to the JAP name.
        val strDisplayType = prefs.getString(
            PreferenceHelper.LESSONS_DISPLAY_SETTING,
            DisplayType.JAP.toString()
        ) ?: DisplayType.JAP.toString()

        // valueOf throws IllegalArgumentException if the stored string is not exactly the name of
        // a DisplayType constant, so the preference must hold values written from DisplayType
        // names.
        var displayType = DisplayType.valueOf(strDisplayType)

        // Each branch sets both the body and the title together. A lesson with no branch falls to
        // else and leaves the previous text on screen unchanged.
        when (lesson) {
            // For example, POTENTIAL with a stored display setting of ROM shows the potential
            // romaji resource under the potential title.
            POTENTIAL -> {
                conjugationDescriptionText.text = getPotentialLesson(displayType)
                conjugationTypeText.text = getString(R.string.potential)
            }
            POLITE -> {
                conjugationDescriptionText.text = getPoliteLesson(displayType)
                conjugationTypeText.text = getString(R.string.non_past_polite)
            }
            PAST -> {
                conjugationDescriptionText.text = getPastLesson(displayType)
                conjugationTypeText.text = getString(R.string.past)
            }
            POLITE_PAST -> {
                conjugationDescriptionText.text = getPolitePastLesson(displayType)
                conjugationTypeText.text = getString(R.string.past_polite)
            }
            TE_FORM -> {
                conjugationDescriptionText.text = getTeFormLesson(displayType)
                conjugationTypeText.text = getString(R.string.te_form)
            }
            PROGRESSIVE -> {
                conjugationDescriptionText.text = getProgressive(displayType)
                conjugationTypeText.text = getString(R.string.progressive)
            }
            CAUSATIVE -> {
                conjugationDescriptionText.text = getCausativeLesson(displayType)
                conjugationTypeText.text = getString(R.string.causative)
            }
            PASSIVE -> {
                conjugationDescriptionText.text = getPassiveLesson(displayType)
                conjugationTypeText.text = getString(R.string.passive)
            }
            CAUSATIVE_PASSIVE -> {
                conjugationDescriptionText.text = getCausativePassiveLesson(displayType)
                conjugationTypeText.text = getString(R.string.causative_passive)
            }
            VOLITIONAL -> {
                conjugationDescriptionText.text = getVolitionalLesson(displayType)
                conjugationTypeText.text = getString(R.string.volitional)
            }
            POLITE_VOLITIONAL -> {
                conjugationDescriptionText.text = getPoliteVolitionalLesson(displayType)
                conjugationTypeText.text = getString(R.string.polite_volitional)
            }
            COMMAND -> {
                conjugationDescriptionText.text = getCommandLesson(displayType)
                conjugationTypeText.text = getString(R.string.command)
            }
            POLITE_COMMAND -> {
                conjugationDescriptionText.text = getPoliteCommand(displayType)
                conjugationTypeText.text = getString(R.string.polite_command)
            }
            BA -> {
                conjugationDescriptionText.text = getBaConditionalLesson(displayType)
                conjugationTypeText.text = getString(R.string.conditonal_ba)
            }
            // Fed by getTaiLesson, whose resources use the tai_form key.
            TAI -> {
                conjugationDescriptionText.text = getTaiLesson(displayType)
                conjugationTypeText.text = getString(R.string.tai_form)
            }
            // The single NEGATIVE lesson is also where POLITE_COMMAND, BA and TAI land after
            // switching to the negative tab.
            NEGATIVE -> {
                conjugationDescriptionText.text = getNegativeLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_non_past)
            }
            NEGATIVE_POLITE -> {
                conjugationDescriptionText.text = getNegativePoliteLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_non_past_polite)
            }
            NEGATIVE_PAST -> {
                conjugationDescriptionText.text = getNegativePastLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_past)
            }
            NEGATIVE_POLITE_PAST -> {
                conjugationDescriptionText.text = getNegativePolitePastLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_past_polite)
            }
            NEGATIVE_TE_FORM -> {
                conjugationDescriptionText.text = getNegativeTeFormLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_te_form)
            }
            NEGATIVE_CAUSATIVE -> {
                conjugationDescriptionText.text = getNegativeCausativeLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_causative)
            }
            NEGATIVE_PASSIVE -> {
                conjugationDescriptionText.text = getNegativePassiveLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_passive)
            }
            NEGATIVE_CAUSATIVE_PASSIVE -> {
                conjugationDescriptionText.text = getNegativeCausativePassiveLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_causative_passive)
            }
            NEGATIVE_VOLITIONAL -> {
                conjugationDescriptionText.text = getNegativeVolitionalLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_volitional)
            }
            NEGATIVE_POLITE_VOLITIONAL -> {
                conjugationDescriptionText.text = getNegativePoliteVolitionalLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_polite_volitional)
            }
            NEGATIVE_COMMAND -> {
                conjugationDescriptionText.text = getNegativeCommandLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_command)
            }
            NEGATIVE_POTENTIAL -> {
                conjugationDescriptionText.text = getNegativePotentialLesson(displayType)
                conjugationTypeText.text = getString(R.string.negative_potential)
            }
            // Fed by getNegativeProgressive, one of the helpers without the Lesson suffix in its
            // name.
            NEGATIVE_PROGRESSIVE -> {
                conjugationDescriptionText.text = getNegativeProgressive(displayType)
                conjugationTypeText.text = getString(R.string.negative_progressive)
            }
            else -> Unit
        }

    }

    /**
     * When the REMOVE_ADS flag is true the view is hidden and no request is made. Otherwise a
     * fresh AdRequest is built and loaded every time the fragment's view is created.
     */
    private fun setupAd() {
        if(prefs.getBoolean(PreferenceHelper.REMOVE_ADS, false)) {
            // GONE rather than INVISIBLE, so the ad takes up no space in the layout.
            mAdView.visibility = View.GONE
        }
        else {
            mAdView.visibility = View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
    }

    /**
     * Every helper from here down follows the same pattern: pick the JAP, HIR or ROM string
     * resource for one lesson, or return an empty string for any other DisplayType, which leaves
     * the description blank.
     */
    private fun getPotentialLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_potential_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_potential_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_potential_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Paired with the NEGATIVE_POTENTIAL branch in setLesson.
     */
    private fun getNegativePotentialLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_potential_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_potential_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_potential_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Paired with the POLITE branch, whose title resource is non_past_polite.
     */
    private fun getPoliteLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_polite_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_polite_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_polite_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativePoliteLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_polite_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_polite_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_polite_romaji)
            else -> ""
        }

        return text
    }

    /**
     * The resource keys here put past before polite, the reverse of the method name.
     */
    private fun getPolitePastLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_past_polite_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_past_polite_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_past_polite_romaji)
            else -> ""
        }

        return text
    }

    /**
     * As in getPolitePastLesson, the keys read negative_past_polite, not negative_polite_past.
     */
    private fun getNegativePolitePastLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_past_polite_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_past_polite_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_past_polite_romaji)
            else -> ""
        }

        return text
    }

    private fun getPastLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_past_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_past_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_past_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativePastLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_past_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_past_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_past_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Paired with TE_FORM, the lesson that the negative tab maps to NEGATIVE_TE_FORM.
     */
    private fun getTeFormLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_te_form_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_te_form_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_te_form_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativeTeFormLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_te_form_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_te_form_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_te_form_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Paired with COMMAND. POLITE_COMMAND has its own helper, getPoliteCommand, at the end of the
     * class.
     */
    private fun getCommandLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_command_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_command_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_command_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativeCommandLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_command_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_command_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_command_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Used by CAUSATIVE; the combined causative passive lesson has its own helper below rather
     * than joining the two texts.
     */
    private fun getCausativeLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_causative_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_causative_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_causative_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativeCausativeLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_causative_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_causative_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_causative_romaji)
            else -> ""
        }

        return text
    }


    /**
     * Used by PASSIVE, the affirmative counterpart of getNegativePassiveLesson.
     */
    private fun getPassiveLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_passive_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_passive_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_passive_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativePassiveLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_passive_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_passive_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_passive_romaji)
            else -> ""
        }

        return text
    }

    /**
     * The resources for the combined form are separate entries, not built from the causative and
     * passive strings.
     */
    private fun getCausativePassiveLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_causative_passive_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_causative_passive_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_causative_passive_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativeCausativePassiveLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_causative_passive_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_causative_passive_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_causative_passive_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Paired with VOLITIONAL; POLITE_VOLITIONAL uses getPoliteVolitionalLesson.
     */
    private fun getVolitionalLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_volitional_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_volitional_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_volitional_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativeVolitionalLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_volitional_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_volitional_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_volitional_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Used for POLITE_VOLITIONAL, which the negative tab maps to NEGATIVE_POLITE_VOLITIONAL.
     */
    private fun getPoliteVolitionalLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_polite_volitional_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_polite_volitional_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_polite_volitional_romaji)
            else -> ""
        }

        return text
    }

    private fun getNegativePoliteVolitionalLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_polite_volitional_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_polite_volitional_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_polite_volitional_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Serves the BA lesson, whose resource keys use just ba and whose title resource is named
     * conditonal_ba.
     */
    private fun getBaConditionalLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_ba_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_ba_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_ba_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Serves TAI. Switching to the negative tab replaces this lesson with NEGATIVE rather than a
     * negative tai form.
     */
    private fun getTaiLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_tai_form_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_tai_form_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_tai_form_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Serves the NEGATIVE lesson, which is also the negative-tab target of POLITE_COMMAND, BA and
     * TAI.
     */
    private fun getNegativeLesson(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Serves PROGRESSIVE, even though the name lacks the Lesson suffix the other helpers use.
     */
    private fun getProgressive(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_progressive_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_progressive_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_progressive_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Serves NEGATIVE_PROGRESSIVE, the negative counterpart of getProgressive.
     */
    private fun getNegativeProgressive(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_negative_progressive_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_negative_progressive_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_negative_progressive_romaji)
            else -> ""
        }

        return text
    }

    /**
     * Serves POLITE_COMMAND, the lesson that the affirmative tab maps NEGATIVE back to.
     */
    private fun getPoliteCommand(displayType: DisplayType): String {
        val text = when(displayType) {
            DisplayType.JAP -> getString(R.string.verb_lesson_polite_command_japanese)
            DisplayType.HIR -> getString(R.string.verb_lesson_polite_command_hiragana)
            DisplayType.ROM -> getString(R.string.verb_lesson_polite_command_romaji)
            else -> ""
        }

        return text
    }
}

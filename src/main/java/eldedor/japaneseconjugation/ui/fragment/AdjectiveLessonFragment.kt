/*
 * Shows a lesson screen for adjective conjugation. Five radio buttons pick a conjugation form, and
 * that form's heading, lesson body and a shared exception note are filled from string resources.
 * Each set method reads the lessons display setting from prefs as a DisplayType, which selects the
 * Japanese, hiragana or romaji version of the text. onCreateView must bind all views before
 * setupListeners and the first render. onResume then re-renders from whichever button is checked.
 * A stored remove-ads flag decides whether the ad banner is loaded or hidden.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.utility.PreferenceHelper

class AdjectiveLessonFragment : BaseFragment() {

    /**
     * Form selectors; setLesson reads their checked state to decide which lesson to render, and
     * each has a click listener that renders its own form directly.
     */
    private lateinit var negativeRadioButton: RadioButton
    private lateinit var pastRadioButton: RadioButton
    private lateinit var negativePastRadioButton: RadioButton
    private lateinit var baRadioButton: RadioButton
    private lateinit var teFormRadioButton: RadioButton
    /**
     * Heading for the selected form, set to a fixed string per form that does not depend on the
     * display setting.
     */
    private lateinit var conjugationTypeText: TextView
    private lateinit var conjugationDescriptionText: TextView
    /**
     * Exception note whose text depends only on the display setting, while each set lesson method
     * decides whether it is visible.
     */
    private lateinit var explanationText: TextView
    /**
     * Banner ad; setupAd decides whether any ad is requested for it.
     */
    private lateinit var mAdView: AdView

    /**
     * All views are bound before anything else because setupAd, setupListeners and the lesson
     * methods dereference these lateinit fields, which would throw
     * UninitializedPropertyAccessException if read before assignment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_adjective_lessons, container, false)

        setTitle(getString(R.string.conjugation_lessons_adjective_title))

        negativeRadioButton = view.findViewById(R.id.adjective_negative_radio_button)
        pastRadioButton = view.findViewById(R.id.adjective_past_radio_button)
        negativePastRadioButton = view.findViewById(R.id.adjective_negative_past_radio_button)
        baRadioButton = view.findViewById(R.id.baConditionalRadioButton)
        teFormRadioButton = view.findViewById(R.id.teFormRadioButton)
        conjugationDescriptionText = view.findViewById(R.id.conjugation_description_text)
        explanationText = view.findViewById(R.id.exception_explanation)
        conjugationTypeText = view.findViewById(R.id.type_title)
        mAdView = view.findViewById(R.id.conjugationLessonsAd)

        setupAd()

        setupListeners()

        // Only on a fresh creation is the negative form preselected and rendered; when recreated
        // from a saved state the checked buttons are left as they are, and onResume renders the
        // matching lesson.
        if (savedInstanceState == null) {
            negativeRadioButton.isChecked = true
            setNegativeLesson()
            setExceptionExplanation()
        }

        return view
    }

    /**
     * Runs on every resume, including right after the first creation, so the shown texts are
     * rebuilt from the current display setting and checked button whenever the screen returns.
     */
    override fun onResume() {
        super.onResume()
        setLesson()
    }

    /**
     * REMOVE_ADS defaults to false when unset, so ads load unless the flag was stored as true;
     * when it is true, no AdRequest is built at all.
     */
    private fun setupAd() {
        if (prefs.getBoolean(PreferenceHelper.REMOVE_ADS, false)) {
            mAdView.visibility = View.GONE
        } else {
            mAdView.visibility = View.VISIBLE
            val adRequest = AdRequest.Builder().build()
            mAdView.loadAd(adRequest)
        }
    }


    /**
     * Buttons are tested in a fixed order, so if several were checked the first one in this order
     * wins, and if none is checked the lesson body and heading keep their current text; the
     * exception note is refreshed in every case.
     */
    fun setLesson() {
        if (negativeRadioButton.isChecked) {
            setNegativeLesson()
        } else if (pastRadioButton.isChecked) {
            setPastLesson()
        } else if (negativePastRadioButton.isChecked) {
            setNegativePastLesson()
        } else if (baRadioButton.isChecked) {
            setBaConditionalLesson()
        } else if (teFormRadioButton.isChecked) {
            setTeFormLesson()
        }

        setExceptionExplanation()
    }

    private fun setNegativeLesson() {
        // A missing setting falls back to JAP, but a stored string that is not the exact name of a
        // DisplayType constant makes valueOf throw IllegalArgumentException.
        val displayTypeString = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
        val displayType = DisplayType.valueOf(displayTypeString)

        conjugationDescriptionText.text = getNegativeLesson(displayType)
        conjugationTypeText.text = getString(R.string.negative_non_past)
        // The negative, past and negative-past lessons show the exception note, while the
        // ba-conditional and te-form lessons hide it.
        explanationText.visibility = View.VISIBLE
    }

    private fun setPastLesson() {
        val displayTypeString = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
        val displayType = DisplayType.valueOf(displayTypeString)

        conjugationDescriptionText.text = getPastLesson(displayType)
        conjugationTypeText.text = getString(R.string.past)
        explanationText.visibility = View.VISIBLE
    }

    private fun setNegativePastLesson() {
        val displayTypeString = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
        val displayType = DisplayType.valueOf(displayTypeString)

        conjugationDescriptionText.text = getNegativePastLesson(displayType)
        conjugationTypeText.text = getString(R.string.negative_past)
        explanationText.visibility = View.VISIBLE
    }

    private fun setBaConditionalLesson() {
        val displayTypeString = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
        val displayType = DisplayType.valueOf(displayTypeString)

        conjugationDescriptionText.text = getBaConditionalLesson(displayType)
        conjugationTypeText.text = getString(R.string.conditonal_ba)
        explanationText.visibility = View.GONE
    }

    private fun setTeFormLesson() {
        val displayTypeString = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
        val displayType = DisplayType.valueOf(displayTypeString)

        conjugationDescriptionText.text = getTeFormLesson(displayType)
        conjugationTypeText.text = getString(R.string.te_form)
        explanationText.visibility = View.GONE
    }

    /**
     * Clicks change only the body, heading and note visibility; the note's text is not refreshed
     * here since it does not depend on the chosen form.
     */
    private fun setupListeners() {
        negativeRadioButton.setOnClickListener { setNegativeLesson() }
        pastRadioButton.setOnClickListener { setPastLesson() }
        negativePastRadioButton.setOnClickListener { setNegativePastLesson() }
        baRadioButton.setOnClickListener { setBaConditionalLesson() }
        teFormRadioButton.setOnClickListener { setTeFormLesson() }
    }

    /**
     * JAP and HIR share one explanation string and ROM has its own, so for example switching the
     * setting from JAP to HIR leaves this text unchanged.
     */
    private fun setExceptionExplanation() {
        val displayTypeString = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
        val displayType = DisplayType.valueOf(displayTypeString)

        val explanation = when (displayType) {
            DisplayType.JAP, DisplayType.HIR -> {
                getString(R.string.adjective_lesson_exception_explanation)
            }
            DisplayType.ROM -> {
                getString(R.string.adjective_lesson_exception_explanation_romaji)
            }
            else -> ""
        }
        explanationText.text = explanation
    }

    /**
     * Each get lesson method maps a display type to that form's resource in the same way; for
     * example, HIR selects the hiragana variant here.
     */
    private fun getPastLesson(displayType: DisplayType): String {
        return when (displayType) {
            DisplayType.JAP-> {
                getString(R.string.adjective_lesson_past_japanese)
            }
            DisplayType.HIR-> {
                getString(R.string.adjective_lesson_past_hiragana)
            }
            DisplayType.ROM-> {
                getString(R.string.adjective_lesson_past_romaji)
            }
            else -> ""
        }
    }

    private fun getNegativePastLesson(displayType: DisplayType): String {
        return when (displayType) {
            DisplayType.JAP-> {
                getString(R.string.adjective_lesson_negative_past_japanese)
            }
            DisplayType.HIR-> {
                getString(R.string.adjective_lesson_negative_past_hiragana)
            }
            DisplayType.ROM-> {
                getString(R.string.adjective_lesson_negative_past_romaji)
            }
            else -> ""
        }
    }

    private fun getNegativeLesson(displayType: DisplayType): String {
        return when (displayType) {
            DisplayType.JAP-> {
                getString(R.string.adjective_lesson_negative_japanese)
            }
            DisplayType.HIR-> {
                getString(R.string.adjective_lesson_negative_hiragana)
            }
            DisplayType.ROM-> {
                getString(R.string.adjective_lesson_negative_romaji)
            }
            else -> ""
        }
    }

    private fun getBaConditionalLesson(displayType: DisplayType): String {
        return when (displayType) {
            DisplayType.JAP -> {
                getString(R.string.verb_lesson_ba_japanese)
            }
            DisplayType.HIR -> {
                getString(R.string.verb_lesson_ba_hiragana)
            }
            DisplayType.ROM -> {
                getString(R.string.verb_lesson_ba_romaji)
            }
            else -> ""
        }
    }

    private fun getTeFormLesson(displayType: DisplayType): String {
        return when (displayType) {
            DisplayType.JAP -> {
                getString(R.string.adjective_lesson_te_form_japanese)
            }
            DisplayType.HIR -> {
                getString(R.string.adjective_lesson_te_form_hiragana)
            }
            DisplayType.ROM -> {
                getString(R.string.adjective_lesson_te_form_romaji)
            }
            else -> ""
        }
    }
}

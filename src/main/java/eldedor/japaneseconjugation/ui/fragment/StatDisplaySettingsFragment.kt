/*
 * Shows and edits statistics display settings: a display type, a stat setting, five level
 * checkboxes and green and yellow percent thresholds. onCreateView binds the widgets, loads the
 * stored settings or defaults, reads the mode argument, attaches listeners and then copies the
 * settings into the widgets. The listeners write straight into one shared settings object, and
 * onStop persists that object. The percent fields change it only when both values parse and pass
 * updateErrors. In NO_STAT_OPTIONS mode the stat setting and percent sections are hidden.
 */
package eldedor.japaneseconjugation.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import com.google.android.material.textfield.TextInputLayout
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.StatDisplaySettings
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.poko.enums.StatSetting

class StatDisplaySettingsFragment : BaseFragment() {

    /**
     * Single mutable settings object shared by every listener and saved in onStop; it is assigned
     * in onCreateView, so nothing may touch it before the view is created.
     */
    private lateinit var statDisplaySettings: StatDisplaySettings
    /**
     * Set once in onCreateView from the fragment arguments and read only by setInitialState.
     */
    private lateinit var displayMode: StatSettingsDisplayMode

    private lateinit var japanese: RadioButton
    private lateinit var hiragana: RadioButton
    private lateinit var romaji: RadioButton
    private lateinit var japHir: RadioButton
    private lateinit var japRom: RadioButton
    private lateinit var hirRom: RadioButton
    private lateinit var all: RadioButton
    private lateinit var filter: RadioButton
    private lateinit var n5CheckBox: CheckBox
    private lateinit var n4CheckBox: CheckBox
    private lateinit var n3CheckBox: CheckBox
    private lateinit var n2CheckBox: CheckBox
    private lateinit var n1CheckBox: CheckBox
    private lateinit var greenPercentEditText: EditText
    private lateinit var greenPercentLayout: TextInputLayout
    private lateinit var yellowPercentEditText: EditText
    private lateinit var yellowPercentLayout: TextInputLayout
    private lateinit var statSettingCont: ViewGroup
    private lateinit var correctPercentCont: ViewGroup

    override fun onStop() {
        super.onStop()
        // Saves whatever the listeners last committed. A half-typed or invalid percent pair is
        // never written here, so the last valid pair is stored instead.
        preferenceHelper.saveStatSettings(statDisplaySettings)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.stat_display_settings_dialog, container, false)

        japanese = view.findViewById(R.id.japanese)
        hiragana = view.findViewById(R.id.hiragana)
        romaji = view.findViewById(R.id.romaji)
        japHir = view.findViewById(R.id.jap_hir)
        japRom = view.findViewById(R.id.jap_rom)
        hirRom = view.findViewById(R.id.hir_rom)
        all = view.findViewById(R.id.all)
        filter = view.findViewById(R.id.filter)
        n5CheckBox = view.findViewById(R.id.n5_checkbox)
        n4CheckBox = view.findViewById(R.id.n4_checkbox)
        n3CheckBox = view.findViewById(R.id.n3_checkbox)
        n2CheckBox = view.findViewById(R.id.n2_checkbox)
        n1CheckBox = view.findViewById(R.id.n1_checkbox)
        greenPercentEditText = view.findViewById(R.id.green_percent_edit_text)
        greenPercentLayout = view.findViewById(R.id.green_percent_layout)
        yellowPercentEditText = view.findViewById(R.id.yellow_percent_edit_text)
        yellowPercentLayout = view.findViewById(R.id.yellow_percent_layout)
        statSettingCont = view.findViewById(R.id.stat_settings_cont)
        correctPercentCont = view.findViewById(R.id.correct_percent_cont)

        // A null result from preferences falls back to a default-constructed settings object.
        statDisplaySettings = preferenceHelper.getStatSettings() ?: StatDisplaySettings()
        // The safe cast means a missing argument, or one of another type, falls back to
        // STAT_OPTIONS.
        displayMode = arguments?.getSerializable(STAT_DISPLAY_SETTINGS_MODE) as? StatSettingsDisplayMode
                ?: StatSettingsDisplayMode.STAT_OPTIONS
        // Listeners are attached before the initial state, so the setText calls in setInitialState
        // pass through the TextWatchers. Green is set first while yellow is still empty, so
        // nothing is committed. Setting yellow then validates the loaded pair and commits it back
        // unchanged if it passes. Setting isChecked in code does not fire the click listeners.
        setupListeners()
        setInitialState()

        return view
    }

    private fun setInitialState() {

        when (statDisplaySettings.displayType) {
            DisplayType.JAP -> japanese.isChecked = true
            DisplayType.HIR -> hiragana.isChecked = true
            DisplayType.ROM -> romaji.isChecked = true
            DisplayType.JAP_HIR -> japHir.isChecked = true
            DisplayType.JAP_ROM -> japRom.isChecked = true
            DisplayType.HIR_ROM -> hirRom.isChecked = true
            // No radio button corresponds to ALL, so for that value every display-type button
            // keeps its layout default.
            DisplayType.ALL -> {}
        }
        when (statDisplaySettings.statSetting) {
            StatSetting.ALL -> all.isChecked = true
            StatSetting.FILTER -> filter.isChecked = true
        }

        n5CheckBox.isChecked = statDisplaySettings.n5
        n4CheckBox.isChecked = statDisplaySettings.n4
        n3CheckBox.isChecked = statDisplaySettings.n3
        n2CheckBox.isChecked = statDisplaySettings.n2
        n1CheckBox.isChecked = statDisplaySettings.n1

        greenPercentEditText.setText(statDisplaySettings.greenPercent.toString())
        yellowPercentEditText.setText(statDisplaySettings.yellowPercent.toString())

        // Only visibility changes; the hidden values are still loaded and saved in onStop.
        if (displayMode == StatSettingsDisplayMode.NO_STAT_OPTIONS) {
            statSettingCont.visibility = View.GONE
            correctPercentCont.visibility = View.GONE
        }

    }

    // Returns true if there are errors
    private fun updateErrors(greenPercent: Int?, yellowPercent: Int?): Boolean {
        // When either value is null, no check runs, false is returned and existing error messages
        // stay. Otherwise each field gets its own error or is cleared, so both can show an error
        // at once. Green must be strictly greater than yellow: 60/60 flags both fields, 150/50
        // flags only green as over 100, and 80/50 clears both and returns false.
        var result = false

        if (greenPercent != null && yellowPercent != null) {

            if (greenPercent > 100) {
                greenPercentLayout.error = getString(R.string.conjugation_stat_over_100)
                result = true
            } else if (greenPercent <= yellowPercent) {
                greenPercentLayout.error = getString(R.string.conjugation_stat_green_error)
                result = true
            } else {
                greenPercentLayout.error = null
            }

            if (yellowPercent > 100) {
                yellowPercentLayout.error = getString(R.string.conjugation_stat_over_100)
                result = true
            } else if (yellowPercent >= greenPercent) {
                yellowPercentLayout.error = getString(R.string.conjugation_stat_yellow_error)
                result = true
            } else {
                yellowPercentLayout.error = null
            }

        }

        return result
    }

    private fun setupListeners() {
        // Click listeners fire only on user taps and set the matching enum value directly.
        japanese.setOnClickListener { statDisplaySettings.displayType = DisplayType.JAP }
        hiragana.setOnClickListener { statDisplaySettings.displayType = DisplayType.HIR }
        romaji.setOnClickListener { statDisplaySettings.displayType = DisplayType.ROM }
        japHir.setOnClickListener { statDisplaySettings.displayType = DisplayType.JAP_HIR }
        japRom.setOnClickListener { statDisplaySettings.displayType = DisplayType.JAP_ROM }
        hirRom.setOnClickListener { statDisplaySettings.displayType = DisplayType.HIR_ROM }

        all.setOnClickListener { statDisplaySettings.statSetting = StatSetting.ALL }
        filter.setOnClickListener { statDisplaySettings.statSetting = StatSetting.FILTER }

        // The click has already toggled the box when this runs, so isChecked holds the new value.
        n5CheckBox.setOnClickListener { statDisplaySettings.n5 = n5CheckBox.isChecked }
        n4CheckBox.setOnClickListener { statDisplaySettings.n4 = n4CheckBox.isChecked }
        n3CheckBox.setOnClickListener { statDisplaySettings.n3 = n3CheckBox.isChecked }
        n2CheckBox.setOnClickListener { statDisplaySettings.n2 = n2CheckBox.isChecked }
        n1CheckBox.setOnClickListener { statDisplaySettings.n1 = n1CheckBox.isChecked }

        greenPercentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Empty green text commits nothing and leaves the stored values and any error
                // messages as they were.
                if (!s?.toString().isNullOrEmpty()) {
                    // An empty yellow field becomes null, which makes the check below skip
                    // validation and the commit.
                    val yellowPercent = if (yellowPercentEditText.text.toString().isEmpty()) null
                    else yellowPercentEditText.text.toString()

                    // Text that does not parse as an Int, including numbers beyond Int range,
                    // becomes 1000. That exceeds 100, so updateErrors flags it and the pair is not
                    // committed.
                    val greenPercent = try {
                        s.toString().toInt()
                    } catch (e: Exception) {
                        1000
                    }
                    val yellowPercentInt = try {
                        yellowPercent?.toInt()
                    } catch (e: Exception) {
                        1000
                    }

                    // Both thresholds are written together only when the pair is valid; green 80
                    // with yellow 50 is committed, while green 40 with yellow 50 is rejected and
                    // leaves the old pair.
                    if (yellowPercentInt != null && !updateErrors(greenPercent, yellowPercentInt)) {
                        statDisplaySettings.greenPercent = greenPercent
                        statDisplaySettings.yellowPercent = yellowPercentInt
                    }
                }
            }
        })

        yellowPercentEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {

                // Mirrors the green watcher with the roles swapped: this field's text is the
                // yellow value and the green field supplies the partner value.
                if (!s?.toString().isNullOrEmpty()) {
                    val greenPercent = if (greenPercentEditText.text.toString().isEmpty()) null
                    else greenPercentEditText.text.toString()

                    val yellowPercent = try {
                        s.toString().toInt()
                    } catch (e: Exception) {
                        1000
                    }
                    // The same 1000 fallback applies, so a green value that cannot be parsed
                    // blocks the commit through the over-100 error.
                    val greenPercentInt = try {
                        greenPercent?.toInt()
                    } catch (e: Exception) {
                        1000
                    }

                    // As in the green watcher, both thresholds are stored together or neither is,
                    // which keeps green above yellow in the saved settings.
                    if (greenPercentInt != null && !updateErrors(greenPercentInt, yellowPercent)) {
                        statDisplaySettings.greenPercent = greenPercentInt
                        statDisplaySettings.yellowPercent = yellowPercent
                    }
                }
            }
        })

    }

    /**
     * Chooses whether the stat setting and percent sections are shown; passed in through the
     * arguments bundle.
     */
    enum class StatSettingsDisplayMode {
        STAT_OPTIONS, NO_STAT_OPTIONS
    }

    companion object {

        /**
         * Bundle key shared by createInstance, which writes the mode, and onCreateView, which
         * reads it back.
         */
        const val STAT_DISPLAY_SETTINGS_MODE = "statDisplaySettingsMode"

        /**
         * Stores the mode as a serializable argument, so onCreateView can restore it when the
         * system recreates the fragment.
         */
        fun createInstance(mode: StatSettingsDisplayMode): StatDisplaySettingsFragment {
            val fragment = StatDisplaySettingsFragment()
            val args = Bundle()
            args.putSerializable(STAT_DISPLAY_SETTINGS_MODE, mode)
            fragment.arguments = args
            return fragment
        }

    }
}

/*
 * A dialog lets the user choose how test items are displayed, as one of seven script combinations,
 * and whether the English meaning is shown. Each choice is written to prefs the moment it is
 * clicked. onCreateView binds the views, reads the dialog mode from the arguments, attaches
 * listeners, and then reflects the stored settings in the controls. The OK button only dismisses
 * the dialog, because nothing is left to save by then.
 */
package eldedor.japaneseconjugation.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.TextView

import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.utility.PreferenceHelper

class TestDisplaySettingsDialogFragment : BaseDialogFragment() {
    private lateinit var hiragana: RadioButton
    private lateinit var romaji: RadioButton
    private lateinit var japanese: RadioButton
    private lateinit var japaneseAndRomaji: RadioButton
    private lateinit var japaneseAndHiragana: RadioButton
    private lateinit var hiraganaAndRomaji: RadioButton
    private lateinit var japaneseHiraganaRomaji: RadioButton
    private lateinit var meaningCheckBox: CheckBox
    /**
     * Assigned in onCreateView before setInitialState reads it, so it is always initialized by the
     * time it is used.
     */
    private lateinit var testDisplayDialogMode: TestDisplayDialogMode
    private lateinit var okButton: TextView

    /**
     * TEST_COMPLETE differs from TEST only in that the meaning checkbox is hidden.
     */
    enum class TestDisplayDialogMode {
        TEST, TEST_COMPLETE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.display_settings_dialog, container, false)

        okButton = view.findViewById(R.id.okButton)
        japanese = view.findViewById(R.id.japanese)
        hiragana = view.findViewById(R.id.hiragana)
        romaji = view.findViewById(R.id.romaji)
        japaneseAndHiragana = view.findViewById(R.id.japaneseAndHiragana)
        japaneseAndRomaji = view.findViewById(R.id.japaneseAndRomaji)
        hiraganaAndRomaji = view.findViewById(R.id.hiraganaAndRomaji)
        japaneseHiraganaRomaji = view.findViewById(R.id.japaneseHiraganaRomaji)
        meaningCheckBox = view.findViewById(R.id.meaning_check_box)
        // Falls back to TEST when there are no arguments or the stored value is not this enum.
        testDisplayDialogMode = arguments?.getSerializable(TEST_DISPLAY_DIALOG_MODE) as? TestDisplayDialogMode ?: TestDisplayDialogMode.TEST

        // Attaching listeners first is harmless, because setting isChecked in code does not fire
        // OnClickListener, so the initial state causes no preference writes.
        setupListeners()
        setInitialState()

        return view
    }

    private fun setInitialState() {
        if (testDisplayDialogMode == TestDisplayDialogMode.TEST_COMPLETE) {
            meaningCheckBox.visibility = View.GONE
        }

        // Defaults to ALL when the key is absent. valueOf needs the stored string to be an exact
        // constant name, which is the form the click listeners write through toString.
        val currentType = DisplayType.valueOf(prefs.getString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.toString()) ?: DisplayType.ALL.toString())
        // This when covers every constant, so exactly one radio button ends up checked. For
        // example, a stored "HIR_ROM" checks hiraganaAndRomaji.
        when (currentType) {
            DisplayType.JAP -> japanese.isChecked = true
            DisplayType.HIR -> hiragana.isChecked = true
            DisplayType.ROM -> romaji.isChecked = true
            DisplayType.JAP_HIR -> japaneseAndHiragana.isChecked = true
            DisplayType.JAP_ROM -> japaneseAndRomaji.isChecked = true
            DisplayType.HIR_ROM -> hiraganaAndRomaji.isChecked = true
            DisplayType.ALL -> japaneseHiraganaRomaji.isChecked = true
        }
        
        // With no saved value the meaning is shown by default.
        meaningCheckBox.isChecked = prefs.getBoolean(PreferenceHelper.SHOW_ENGLISH_MEANING, true)
    }

    private fun setupListeners() {
        okButton.setOnClickListener { dismiss() }

        // Each radio click saves the constant's name straight away with apply, so the chosen value
        // persists even if the dialog is closed without pressing OK.
        japanese.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.JAP.toString()).apply()
        }

        hiragana.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.HIR.toString()).apply()
        }

        romaji.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ROM.toString()).apply()
        }

        japaneseAndHiragana.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.JAP_HIR.toString()).apply()
        }

        japaneseAndRomaji.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.JAP_ROM.toString()).apply()
        }

        hiraganaAndRomaji.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.HIR_ROM.toString()).apply()
        }

        japaneseHiraganaRomaji.setOnClickListener {
            prefs.edit().putString(PreferenceHelper.DISPLAY_SETTING, DisplayType.ALL.toString()).apply()
        }

        // The checkbox has already toggled when the click listener runs, so isChecked is the new
        // state being saved.
        meaningCheckBox.setOnClickListener {
            prefs.edit().putBoolean(PreferenceHelper.SHOW_ENGLISH_MEANING, meaningCheckBox.isChecked).apply()
        }
    }

    companion object {
        const val TEST_DISPLAY_DIALOG_MODE = "testDisplayDialogMode"

        /**
         * The mode goes into the arguments bundle, so it can be read back in onCreateView.
         */
        fun createInstance(testDisplayDialogMode: TestDisplayDialogMode): TestDisplaySettingsDialogFragment { 
            val fragment = TestDisplaySettingsDialogFragment()
            val args = Bundle()
            args.putSerializable(TEST_DISPLAY_DIALOG_MODE, testDisplayDialogMode)
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Lets the user choose between three display settings for conjugation lessons and shows the stored
 * choice in radio buttons. Each new choice is written to SharedPreferences as soon as its button
 * is clicked, and the OK button only closes the dialog.
 */
package eldedor.japaneseconjugation.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.utility.PreferenceHelper

class ConjugationLessonDisplaySettingsDialogFragment : BaseDialogFragment() {

  private lateinit var okButton: TextView
  private lateinit var japanese: RadioButton
  private lateinit var hiragana: RadioButton
  private lateinit var romaji: RadioButton

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

    val view = inflater.inflate(R.layout.conjugation_lesson_display_setting_dialog, container, false)

    okButton = view.findViewById(R.id.okButton)
    japanese = view.findViewById(R.id.japanese)
    hiragana = view.findViewById(R.id.hiragana)
    romaji = view.findViewById(R.id.romaji)
    // Setting isChecked in code inside setInitialState does not fire these click listeners, so
    // restoring the state writes nothing back.
    setupListeners()
    setInitialState()
    return view
  }

  private fun setInitialState() {

    // A missing value falls back to JAP, and a stored string that is not a DisplayType constant
    // name makes valueOf throw IllegalArgumentException.
    var setting = prefs.getString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()) ?: DisplayType.JAP.toString()
    when (DisplayType.valueOf(setting)) {
      DisplayType.JAP -> japanese.isChecked = true
      DisplayType.HIR -> hiragana.isChecked = true
      DisplayType.ROM -> romaji.isChecked = true
      else -> Unit
    }
  }

  private fun setupListeners() {
    okButton.setOnClickListener {
      dismiss()
    }
    japanese.setOnClickListener {
      // apply writes asynchronously, and nothing is reverted if the dialog is later closed.
      prefs.edit().putString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.JAP.toString()).apply()
    }
    hiragana.setOnClickListener {
      prefs.edit().putString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.HIR.toString()).apply()
    }
    romaji.setOnClickListener {
      prefs.edit().putString(PreferenceHelper.LESSONS_DISPLAY_SETTING, DisplayType.ROM.toString()).apply()
    }
  }
}

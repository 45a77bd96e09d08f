/*
 * Fills a RecyclerView with one row per conjugation type of a single word, showing the conjugated
 * forms in the scripts chosen by the display type. onCreateViewHolder inflates the row and
 * ViewHolder caches its views. onBindViewHolder then sets the info icon, styles the last row,
 * builds the text through the three get*Conjugation helpers and updateFields, and attaches a touch
 * listener. A press on the icon posts a VerbExplanationClickedEvent on the default EventBus, so
 * the explanation is shown by whatever subscribes to that event. The list, word and display type
 * are fixed for the adapter's lifetime.
 */
package eldedor.japaneseconjugation.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.EventBus
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.event.VerbExplanationClickedEvent
import eldedor.japaneseconjugation.extensions.toCommaSeparatedString
import eldedor.japaneseconjugation.poko.Word
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.utility.WanaKanaJava
import eldedor.japaneseconjugation.utility.WordConjugator

/**
 * The order of conjugations sets the row order. The context supplies dimensions, colours and the
 * input method service used while binding.
 */
class WordConjugationAdapter(private val conjugations: ArrayList<ConjugationType>,
                             private val word: Word,
                             private val displayType: DisplayType,
                             private val context: Context) : RecyclerView.Adapter<WordConjugationAdapter.ViewHolder>() {
  override fun getItemCount(): Int = conjugations.size

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.conjugation_item, parent, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val conjugationType = conjugations[position]

    // Only non-past conjugations have no info icon
    if (conjugationType == ConjugationType.NON_PAST) {
      holder.conjugationType.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
    } else
      holder.conjugationType.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.info, 0)

    // Rows are recycled, so both branches must set divider, padding and background; otherwise a
    // holder reused from the last row would keep its hidden divider. With five types, only
    // position 4 gets the bottom padding and background colour.
    if (position == conjugations.size - 1) {
      holder.divider.visibility = View.GONE
      holder.root.setPadding(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.bottom_card_padding))
      holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.background))
      holder.conjugationLayout.setPadding(0, 0, 0, context.resources.getDimensionPixelOffset(R.dimen.list_bottom_margin))
    } else {
      holder.divider.visibility = View.VISIBLE
      holder.root.setPadding(0, 0, 0, 0)
      holder.root.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
      holder.conjugationLayout.setPadding(0, 0, 0, 0)
    }
    // A fresh conjugator and converter are made on every bind. The conjugator is also captured by
    // the touch listener below and sent with the event.
    val conjugator = WordConjugator(word)
    val wanaKana = WanaKanaJava(false)
    holder.conjugationType.text = conjugationType.label
    when (displayType) {
      DisplayType.JAP -> updateFields(holder, getKanjiConjugation(conjugator, conjugationType))
      DisplayType.HIR -> updateFields(holder, getHiraganaConjugation(conjugator, conjugationType))
      DisplayType.ROM -> updateFields(holder, getRomajiConjugation(conjugator, conjugationType, wanaKana))
      // When the word has no kanji, this falls back to the hiragana form alone, and the bottom
      // line is hidden.
      DisplayType.JAP_HIR ->
        if (word.kanji.isNullOrEmpty()) updateFields(holder, getHiraganaConjugation(conjugator, conjugationType))
        else updateFields(holder, getKanjiConjugation(conjugator, conjugationType),
            getHiraganaConjugation(conjugator, conjugationType))
      DisplayType.JAP_ROM ->
        if (word.kanji.isNullOrEmpty()) updateFields(holder, getHiraganaConjugation(conjugator, conjugationType),
            getRomajiConjugation(conjugator, conjugationType, wanaKana))
        else updateFields(holder, getKanjiConjugation(conjugator, conjugationType),
            getRomajiConjugation(conjugator, conjugationType, wanaKana))
      DisplayType.HIR_ROM -> updateFields(holder, getHiraganaConjugation(conjugator, conjugationType),
          getRomajiConjugation(conjugator, conjugationType, wanaKana))
      // With kanji, the bottom line holds hiragana and romaji on two lines joined by a newline.
      // Without kanji, it behaves like HIR_ROM.
      DisplayType.ALL ->
        if (word.kanji.isNullOrEmpty()) updateFields(holder, getHiraganaConjugation(conjugator, conjugationType),
            getRomajiConjugation(conjugator, conjugationType, wanaKana))
        else updateFields(holder, getKanjiConjugation(conjugator, conjugationType),
            getHiraganaConjugation(conjugator, conjugationType) + "\n" + getRomajiConjugation(conjugator, conjugationType, wanaKana))
    }
    // The listener is set again on each bind, replacing the one from the holder's previous
    // position.
    holder.conjugationType.setOnTouchListener(object : View.OnTouchListener {
      override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(holder.conjugationType, InputMethodManager.SHOW_IMPLICIT)
        // The hit area starts at the view's right minus start_margin minus the end drawable's
        // width. For example, right 800, margin 16 and icon 24 give x ≥ 760. The NON_PAST check
        // keeps index 2 from being read when no icon was set. Returning true consumes the down
        // event; false leaves normal handling.
        if (event != null) {
          // A press on the trailing info icon opens the explanation
          if (conjugationType != ConjugationType.NON_PAST && event.action == MotionEvent.ACTION_DOWN &&
              event.x >= (holder.conjugationType.right - context.resources.getDimensionPixelOffset(R.dimen.start_margin) -
              holder.conjugationType.compoundDrawables[2].bounds.width())) {
            EventBus.getDefault().post(VerbExplanationClickedEvent(conjugator, conjugationType))
            return true
          }
        }
        return false
      }
    })
  }

  /**
   * A null or empty bottomText hides the bottom line. Visibility is set in both branches because
   * holders are reused.
   */
  private fun updateFields(holder: ViewHolder, topText: String, bottomText: String? = null) {
    holder.topConjugation.text = topText
    if (bottomText.isNullOrEmpty()) holder.bottomConjugation.visibility = View.GONE
    else {
      holder.bottomConjugation.text = bottomText
      holder.bottomConjugation.visibility = View.VISIBLE
    }
  }

  /**
   * Passes true to getConjugationForType and joins the result with commas.
   */
  private fun getKanjiConjugation(conjugator: WordConjugator, conjugationType: ConjugationType) =
      conjugator.getConjugationForType(conjugationType, true).toCommaSeparatedString()

  /**
   * Passes false to getConjugationForType, the same result that the romaji helper converts.
   */
  private fun getHiraganaConjugation(conjugator: WordConjugator, conjugationType: ConjugationType) =
      conjugator.getConjugationForType(conjugationType, false).toCommaSeparatedString()

  /**
   * Converts the false-flag result with hiraganaToRomaji before joining, so romaji always follows
   * the hiragana forms.
   */
  private fun getRomajiConjugation(conjugator: WordConjugator, conjugationType: ConjugationType,
                                   wanaKana: WanaKanaJava) =
      wanaKana.hiraganaToRomaji(conjugator.getConjugationForType(conjugationType, false))
          .toCommaSeparatedString()

  /**
   * Looks each child view up once, when the holder is created, so binding does not search the
   * layout again.
   */
  class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
    val conjugationType: TextView = view.findViewById(R.id.conjugation_type)
    val topConjugation: TextView = view.findViewById(R.id.top_conjugation)
    val bottomConjugation: TextView = view.findViewById(R.id.bottom_conjugation)
    val divider: View = view.findViewById(R.id.divider)
    val root: ViewGroup = view.findViewById(R.id.root)
    val conjugationLayout: ViewGroup = view.findViewById(R.id.conjugation_layout)
  }
}

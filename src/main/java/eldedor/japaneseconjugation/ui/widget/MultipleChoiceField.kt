/*
 * Draws one answer option as a card with text and an icon overlay, keeps its own checked flag and
 * reports to a single listener. A card click does not change the state by itself; it asks the
 * listener to decide, passing the field's id and the opposite of its current state. The state
 * changes only when setChecked is called. correctAnswer and incorrectAnswer fade a check or cross
 * icon in and out, then notify the listener.
 */
package eldedor.japaneseconjugation.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import eldedor.japaneseconjugation.R

class MultipleChoiceField(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    private lateinit var cardView: CardView
    private lateinit var textView: TextView
    private lateinit var image: ImageView
    private var checked = false
    private var listener: MultipleChoiceFieldListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.multiple_choice_field, this, true)

        cardView = findViewById(R.id.multiple_choice_field_card)
        textView = findViewById(R.id.multiple_choice_field_text)
        image = findViewById(R.id.multiple_choice_field_image)

        // Passing !checked tells the listener what the click would do; id is the view id the
        // container uses to find this field again.
        cardView.setOnClickListener{
            listener?.fieldClicked(id, !checked)
        }
    }

    fun setListener(listener: MultipleChoiceFieldListener) {
        this.listener = listener
    }

    fun setText(text: String) {
        textView.text = text
    }

    fun setChecked(isChecked: Boolean) {
        // Any result icon still showing is hidden whenever the selection changes.
        image.visibility = View.GONE

        checked = isChecked

        // Only checking notifies the listener; unchecking stays silent, so the container can
        // uncheck an old field without being called back.
        if(isChecked)
            listener?.fieldChecked(id)

        // The tint is applied after the notification, so the previously checked field has already
        // turned white by the time this one turns accent.
        cardView.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, if(checked) R.color.colorAccent else R.color.white))
    }

    fun correctAnswer(){
        // Alpha is reset to 0 so each call fades in from transparent; the two 400 ms steps run in
        // sequence, so the listener is called about 800 ms after the start.
        image.alpha = 0f
        image.setColorFilter(ContextCompat.getColor(context, R.color.textColorPrimary))
        image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.check))
        image.visibility = View.VISIBLE

        image.animate().alpha(1f).setDuration(400).setInterpolator(AccelerateInterpolator()).withEndAction {
            image.animate().alpha(0f).setDuration(400).setInterpolator(AccelerateInterpolator()).withEndAction {
                image.visibility = View.GONE
                listener?.correctAnswerAnimationComplete()
            }.start()
        }.start()
    }


    fun incorrectAnswer(){
        image.alpha = 0f
        image.setColorFilter(ContextCompat.getColor(context, R.color.textColorPrimary))
        image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.wrong))
        image.visibility = View.VISIBLE

        image.animate().alpha(1f).setDuration(400).setInterpolator(AccelerateInterpolator()).withEndAction {
            image.animate().alpha(0f).setDuration(400).setInterpolator(AccelerateInterpolator()).withEndAction {
                // The icon is hidden before the listener is notified, so a listener that reacts at
                // once sees no icon left on this field.
                image.visibility = View.GONE
                listener?.incorrectAnswerAnimationComplete()
            }.start()
        }.start()
    }

    fun isChecked() : Boolean {
        return checked
    }

    interface MultipleChoiceFieldListener {
        fun fieldChecked(checkedId: Int)

        fun fieldClicked(fieldClickedId: Int, isChecked: Boolean)

        fun correctAnswerAnimationComplete()

        fun incorrectAnswerAnimationComplete()
    }
}

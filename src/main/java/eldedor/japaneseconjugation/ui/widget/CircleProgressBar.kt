/*
 * Wraps an inflated layout holding a text label and progress bars into one view that shows either
 * a score or a countdown. Callers set the maximum with setMaxValue, then push values either with
 * setProgress, which labels the bar with a whole-number percentage of that maximum, or with
 * setTimeRemaining, which labels it in seconds.
 */
package eldedor.japaneseconjugation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import eldedor.japaneseconjugation.R

class CircleProgressBar : RelativeLayout {

    private lateinit var progressText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var backgroundProgress: ProgressBar
    private var minValue : Double = 1.0
    /**
     * Used as the denominator for the percentage in setProgress; 105 applies until setMaxValue
     * replaces it.
     */
    private var maxValue : Double = 105.0


    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    fun setMinValue(newMinValue: Int){
        minValue = newMinValue.toDouble()
    }

    fun setMaxValue(newMaxValue: Int){
        maxValue = newMaxValue.toDouble()
        // The bar's own max follows maxValue, so the fill and the printed percentage share one
        // denominator.
        progressBar.max = maxValue.toInt()
    }

    fun getValue(): Int {
        return progressBar.progress
    }

    fun setProgress(totalCorrect: Int) {
        // Integer division truncates: with a maximum of 105, 21 correct gives 2100 / 105 = 20,
        // shown as "20%", and 10 correct gives 9%.
        val percent = totalCorrect * 100 / maxValue.toInt()

        progressBar.progress = totalCorrect
        progressText.text = "$percent%"
    }

    fun setTimeRemaining(timeRemaining: Int){
        progressBar.progress = timeRemaining
        progressText.text = "$timeRemaining sec"
    }

    private fun init(context: Context) {
        val view : View = View.inflate(context, R.layout.circle_progress_bar, this)
        progressText = view.findViewById(R.id.progressText)
        progressBar = view.findViewById(R.id.mainProgress)
        backgroundProgress = view.findViewById(R.id.backgroundProgress)
    }
}

/*
 * The base spinner does not call the listener when the position stays the same. Both setSelection
 * overloads record whether the requested position matches the current one, delegate, and then call
 * the listener themselves with the selected view and id.
 */
package eldedor.japaneseconjugation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterView
import android.widget.Spinner

//Spinner that notifies its listener even when the already selected item is selected again
class ReselectableSpinner : Spinner {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun setSelection(position: Int, animate: Boolean) {
        // This comparison must run before the super call. Afterwards selectedItemPosition already
        // equals position, so the check would always be true.
        val isReselected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (isReselected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }

    override fun setSelection(position: Int) {
        val isReselected = position == selectedItemPosition
        super.setSelection(position)
        if (isReselected) {
            onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
        }
    }
}

/*
 * Groups multiple-choice fields so that at most one is checked, keeping the checked child's view
 * id in checkedId, with -1 for none. A card click goes from a field to fieldClicked here, which
 * checks that field. The field reports back through fieldChecked, which unchecks the previous
 * field and records the new id, and only then is the outer listener told via onFieldClicked.
 * Answer-animation callbacks from the fields are passed straight on to that listener.
 */
package eldedor.japaneseconjugation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class MultipleChoiceContainer(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet), MultipleChoiceField.MultipleChoiceFieldListener {

    private var listener : MultipleChoiceContainerListener? = null
    private var checkedId = -1

    /**
     * Only this one-argument overload is overridden, and children that are not MultipleChoiceField
     * are dropped without being added.
     */
    override fun addView(child: View?) {
        if(child is MultipleChoiceField){
            if(child.isChecked()){
                uncheckCurrentlyCheckedField()
                checkedId = child.id
            }
            child.setListener(this)

            super.addView(child)
        }
    }

    override fun removeAllViews() {
        // Cleared first so that a later uncheck does not look up a view that has been removed.
        checkedId = -1
        super.removeAllViews()
    }

    private fun uncheckCurrentlyCheckedField(){
        if(checkedId != -1){
            // setChecked(false) never calls fieldChecked, so this cannot loop back into the
            // container.
            findViewById<MultipleChoiceField>(checkedId).setChecked(false)
        }
    }

    fun getSelectedField() : MultipleChoiceField?{
        return findViewById<View>(checkedId) as? MultipleChoiceField
    }

    fun setListener(listener: MultipleChoiceContainerListener){
        this.listener = listener
    }

    fun getCheckedId() : Int {
        return checkedId
    }

    override fun fieldChecked(checkedId: Int) {
        if(checkedId != this.checkedId){
            uncheckCurrentlyCheckedField()
            this.checkedId = checkedId
        }
    }

    override fun fieldClicked(fieldToBeCheckedId: Int, isChecked: Boolean) {
        // While disabled, clicks are ignored; a click on the field that is already checked also
        // does nothing, so a tap can move the selection but not clear it.
        if(isEnabled) {
            if (fieldToBeCheckedId != checkedId) {
                val checkedField = findViewById<MultipleChoiceField>(fieldToBeCheckedId)
                checkedField.setChecked(isChecked)

                listener?.onFieldClicked()
            }
        }
    }

    override fun correctAnswerAnimationComplete() {
        listener?.correctAnswerAnimationComplete()
    }

    override fun incorrectAnswerAnimationComplete() {
        listener?.incorrectAnswerAnimationComplete()
    }

    interface MultipleChoiceContainerListener{
        fun onFieldClicked()
        fun correctAnswerAnimationComplete()
        fun incorrectAnswerAnimationComplete()
    }
}

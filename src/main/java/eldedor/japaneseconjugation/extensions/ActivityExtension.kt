/*
 * Hides the soft keyboard for the focused view and does nothing when the view or the context is
 * null.
 */
package eldedor.japaneseconjugation.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.closeKeyboard(currentFocus: View?, context: Context?) {
    if (currentFocus != null) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(currentFocus.windowToken, 0)
    }
}

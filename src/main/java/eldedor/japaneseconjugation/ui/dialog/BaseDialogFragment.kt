/*
 * Base for the app's dialogs. On creation it opens a Toothpick fragment scope, injects the
 * preference helper and caches its SharedPreferences for subclasses. It also applies a title-less
 * dialog style and lets a caller take over dismiss handling.
 */
package eldedor.japaneseconjugation.ui.dialog

import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import javax.inject.Inject
import eldedor.japaneseconjugation.R
import eldedor.japaneseconjugation.di.FragmentModule
import eldedor.japaneseconjugation.di.Scopes
import eldedor.japaneseconjugation.utility.PreferenceHelper
import toothpick.ktp.KTP
import toothpick.smoothie.lifecycle.closeOnDestroy

abstract class BaseDialogFragment : DialogFragment() {

  @Inject
  lateinit var preferenceHelper: PreferenceHelper
  lateinit var prefs: SharedPreferences
  private var dismissListener: DialogInterface.OnDismissListener? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val fragmentScope = KTP.openRootScope()
        .openSubScope(Scopes.APP)
        .openSubScope(Scopes.ACTIVITY)
        .openSubScope(Scopes.FRAGMENT)
        .installModules(FragmentModule())
    // The scope is closed when this fragment is destroyed, and injection must finish before prefs
    // is read from preferenceHelper below.
    fragmentScope.closeOnDestroy(this).inject(this)
    prefs = preferenceHelper.prefs
    setStyle(STYLE_NO_TITLE, R.style.DialogTheme)
  }

  fun setListener(listener: DialogInterface.OnDismissListener) {
    dismissListener = listener
  }

  override fun onDismiss(dialog: DialogInterface) {
    // A listener that has been set replaces the default dismiss handling rather than running
    // alongside it.
    if (dismissListener != null) {
      dismissListener!!.onDismiss(dialog)
    } else {
      super.onDismiss(dialog)
    }
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onDismiss(dialog)
  }
}

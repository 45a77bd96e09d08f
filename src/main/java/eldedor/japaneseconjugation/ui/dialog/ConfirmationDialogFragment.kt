/*
 * Shows a configurable confirmation dialog with a title, a message and up to two buttons, and
 * reports button clicks and cancellation to a listener keyed by the fragment tag. newInstance
 * stores the configuration in the fragment arguments, and onCreateView reads it back, fills the
 * views and wires the buttons. Each button notifies the listener and then dismisses the dialog.
 */
package eldedor.japaneseconjugation.ui.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import kotlinx.parcelize.Parcelize
import eldedor.japaneseconjugation.R

class ConfirmationDialogFragment : BaseDialogFragment() {

  /**
   * The defaults give empty texts and a cancelable dialog, and an empty negativeText hides the
   * negative button.
   */
  @Parcelize
  class ConfirmationDialogConfiguration(
      var title: String = "",
      var message: String = "",
      var positiveText: String = "",
      var negativeText: String = "",
      var cancelable: Boolean = true
  ) : Parcelable

  interface ConfirmationDialogListener {
    fun confirmDialogCanceled(fragmentTag: String)
    fun positiveButtonClicked(fragmentTag: String)
    fun negativeButtonClicked(fragmentTag: String)
  }

  private var listener: ConfirmationDialogListener? = null
  private lateinit var configuration: ConfirmationDialogConfiguration
  private lateinit var positiveButton: TextView
  private lateinit var negativeButton: TextView
  private lateinit var titleView: TextView
  private lateinit var messageView: TextView

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // A listener passed through setConfirmationListener takes precedence, and the hosting context
    // is used only when none is set. onDetach clears either kind.
    if (listener == null && context is ConfirmationDialogListener) {
      listener = context
    }
  }

  override fun onDetach() {
    super.onDetach()
    listener = null
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.confirmation_dialog, container, false)
    positiveButton = view.findViewById(R.id.positive_button)
    negativeButton = view.findViewById(R.id.negative_button)
    titleView = view.findViewById(R.id.title)
    messageView = view.findViewById(R.id.message)
    // Without arguments, for example when built with the constructor rather than newInstance, the
    // defaults are used.
    configuration = arguments?.getParcelable(CONFIGURATION) ?: ConfirmationDialogConfiguration()
    setInitialState()
    setupListeners()
    return view
  }

  override fun onCancel(dialog: DialogInterface) {
    super.onCancel(dialog)
    // A fragment without a tag reports an empty string.
    listener?.confirmDialogCanceled(tag ?: "")
  }

  fun setConfirmationListener(listener: ConfirmationDialogListener) {
    this.listener = listener
  }

  private fun setInitialState() {
    positiveButton.text = configuration.positiveText
    if (configuration.negativeText.isEmpty()) {
      negativeButton.visibility = View.GONE
    } else {
      negativeButton.text = configuration.negativeText
    }
    titleView.text = configuration.title
    messageView.text = configuration.message
    // With cancelable set to false, back presses and outside touches no longer cancel the dialog,
    // so confirmDialogCanceled is not reported that way.
    isCancelable = configuration.cancelable
  }

  private fun setupListeners() {
    positiveButton.setOnClickListener {
      // The listener is called before dismiss, while the fragment is still attached.
      listener?.positiveButtonClicked(tag ?: "")
      dismiss()
    }
    negativeButton.setOnClickListener {
      listener?.negativeButtonClicked(tag ?: "")
      dismiss()
    }
  }

  companion object {
    private const val CONFIGURATION = "configuration"

    fun newInstance(configuration: ConfirmationDialogConfiguration): ConfirmationDialogFragment {
      val fragment = ConfirmationDialogFragment()
      val args = Bundle()
      args.putParcelable(CONFIGURATION, configuration)
      fragment.arguments = args
      return fragment
    }
  }
}

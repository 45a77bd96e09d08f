/*
 * Supplies the host activity's default view model factory; requireActivity makes the call throw if
 * the fragment is not yet attached.
 */
package eldedor.japaneseconjugation.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class TestQuestionOptionsFragmentSpecialInlinedActivityViewModelsDefaultClosure2 constructor(
    private val fragment: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}

/*
 * Supplies the host activity's ViewModelStore, so view models fetched through it are shared with
 * the activity; it throws if the fragment is unattached.
 */
package eldedor.japaneseconjugation.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class TestQuestionOptionsFragmentSpecialInlinedActivityViewModelsDefaultClosure constructor(
    private val fragment: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}

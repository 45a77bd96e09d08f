package eldedor.japaneseconjugation.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class TestQuestionOptionsFragmentSpecialInlinedActivityViewModelsDefaultClosure constructor(
    private val thisActivityViewModels: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}

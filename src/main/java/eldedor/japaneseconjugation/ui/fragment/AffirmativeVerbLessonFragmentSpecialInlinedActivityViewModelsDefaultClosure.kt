/*
 * When invoked, returns the ViewModelStore of the fragment's hosting activity; requireActivity
 * throws if the fragment is not attached.
 */
package eldedor.japaneseconjugation.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class AffirmativeVerbLessonFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke() = fragment.requireActivity().viewModelStore
}

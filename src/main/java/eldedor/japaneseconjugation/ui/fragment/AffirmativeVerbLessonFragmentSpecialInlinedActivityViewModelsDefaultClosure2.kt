/*
 * When invoked, returns the hosting activity's default ViewModelProvider.Factory, so view models
 * are built as the activity builds them; it throws if the fragment is detached.
 */
package eldedor.japaneseconjugation.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class AffirmativeVerbLessonFragmentSpecialInlinedActivityViewModelsDefaultClosure2(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke() = fragment.requireActivity().defaultViewModelProviderFactory
}

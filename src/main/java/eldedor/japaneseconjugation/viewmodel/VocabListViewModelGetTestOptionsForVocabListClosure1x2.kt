/*
 * Suspend function object that resets the view model's testOptionsForVocabList value to a new
 * empty ArrayList, not to null.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class VocabListViewModelGetTestOptionsForVocabListClosure1x2(private val model: VocabListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.testOptionsForVocabList.value = arrayListOf()
    }
}

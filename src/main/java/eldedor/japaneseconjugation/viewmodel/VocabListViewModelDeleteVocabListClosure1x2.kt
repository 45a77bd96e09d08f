/*
 * Suspend function object that clears the view model's deleteVocabList value by setting it to null
 * when invoked.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class VocabListViewModelDeleteVocabListClosure1x2(private val model: VocabListViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.deleteVocabList.value = null
    }
}

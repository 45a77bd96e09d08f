/*
 * Suspend function object that, when invoked, publishes the vocab list captured at construction as
 * the view model's deleteVocabList value.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope
import eldedor.japaneseconjugation.poko.VocabList

internal class VocabListViewModelDeleteVocabListClosure1x1(private val model: VocabListViewModel, private val vocabList: VocabList) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        model.deleteVocabList.value = vocabList
    }
}

/*
 * Suspend function object that, when invoked, publishes the captured list as the view model's
 * allVocabLists value.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope
import eldedor.japaneseconjugation.poko.VocabList

internal class VocabListViewModelGetVocabListsClosure1x1(private val model: VocabListViewModel, private val list: ArrayList<VocabList>) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The same list instance is assigned, not a copy.
        model.allVocabLists.value = list
    }
}

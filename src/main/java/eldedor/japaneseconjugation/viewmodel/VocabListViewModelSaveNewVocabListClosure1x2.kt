/*
 * Suspend function object that clears the view model's insertVocabList value by setting it to null
 * when invoked.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope

internal class VocabListViewModelSaveNewVocabListClosure1x2(val model: VocabListViewModel) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope){
        model.insertVocabList.value = null
    }
}

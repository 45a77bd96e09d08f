/*
 * Suspend function object that, when invoked, publishes the captured test options as the view
 * model's testOptionsForVocabList value.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope
import eldedor.japaneseconjugation.poko.TestOption

internal class VocabListViewModelGetTestOptionsForVocabListClosure1x1(
    private val model: VocabListViewModel,
    private val testOptions: List<TestOption>
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The ArrayList constructor copies the elements into a new list, so the published value is
        // separate from the list passed in.
        model.testOptionsForVocabList.value = ArrayList(testOptions)
    }
}

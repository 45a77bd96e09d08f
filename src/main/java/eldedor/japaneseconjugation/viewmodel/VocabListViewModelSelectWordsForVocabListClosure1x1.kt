/*
 * Suspend function object that passes each captured verb, then each captured adjective, to the
 * view model. It then sets wordsSelectedForVocabList to true.
 */
package eldedor.japaneseconjugation.viewmodel

import kotlinx.coroutines.CoroutineScope
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.Verb

internal class VocabListViewModelSelectWordsForVocabListClosure1x1(
    private val verbsAndAdjectives: Pair<List<Verb>, List<Adjective>>,
    private val model: VocabListViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        // Verbs go first, in list order. An empty list adds nothing here.
        verbsAndAdjectives.first.forEach {
            model.addVerb(it)
        }
        verbsAndAdjectives.second.forEach{
            model.addAdjective(it)
        }
        // This is set only after both loops finish. It becomes true even when both lists are
        // empty.
        model.wordsSelectedForVocabList.value = true
    }

}

/*
 * A suspend lambda that replaces the shared list reference with a fresh list of every stored test
 * option, then has the repository attach children to each option in list order.
 */
package eldedor.japaneseconjugation.database.repository

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import eldedor.japaneseconjugation.poko.TestOption

// Loads all test options into the shared reference, then fills in each option's children
internal class TestOptionRepositoryGetClosure2(
    private val testOptions: AtomicReference<ArrayList<TestOption>?>,
    private val repository: TestOptionRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val testOptionDao = repository.database.testOptionDAO()

        // ArrayList copies the DAO result into a mutable list held by the reference.
        testOptions.set(ArrayList(testOptionDao.getTestOptions()))
        for (option in testOptions.get()!!) {
            repository.setTestOptionChildren(option)
        }
    }
}

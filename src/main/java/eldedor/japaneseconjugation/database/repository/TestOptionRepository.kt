/*
 * Saves and loads TestOption records together with their child rows: starting and ending
 * conjugation forms, word types, and an optional link to a vocabulary list. Insert and update run
 * on Dispatchers.IO, write the parent row first, and copy its id onto every child before the
 * children are written. Reads fetch parent rows and then fill in their children through
 * setTestOptionChildren, which also loads the linked vocabulary list with its adjective and verb
 * ids. Update keeps the existing id and replaces every child row by deleting the old ones and
 * inserting the current ones.
 */
package eldedor.japaneseconjugation.database.repository

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import eldedor.japaneseconjugation.database.AppDatabase
import eldedor.japaneseconjugation.poko.TestOption
import eldedor.japaneseconjugation.poko.TestOptionVocabList
import eldedor.japaneseconjugation.poko.VocabList

class TestOptionRepository(val database: AppDatabase) {
    suspend fun insert(testOption: TestOption): TestOption {
        withContext(Dispatchers.IO) {
            val conjugationFormDAO = database.testOptionConjugationFormDAO()

            // The id is cleared before the insert, and the row id returned by the DAO is written
            // back afterwards, so the object passed in carries its new key.
            testOption.testOptionID = 0
            val id = database.testOptionDAO().insertTestOption(testOption)
            testOption.testOptionID = id
            // Children must carry the new parent id before they are inserted, or they would not
            // point at this test option.
            testOption.startingConjugationForms.forEach {
                it.testOptionID = id
            }
            testOption.endingConjugationForms.forEach {
                it.testOptionID = id
            }
            testOption.wordTypes.forEach {
                it.testOptionID = id
            }
            conjugationFormDAO.insertConjugationForm(testOption.startingConjugationForms)
            conjugationFormDAO.insertConjugationForm(testOption.endingConjugationForms)
            database.testOptionWordTypeDAO().insertWordTypes(testOption.wordTypes)
            // A link row is written only when a vocabulary list is set, and it uses the id
            // generated above.
            testOption.vocabList?.let {
                database.testOptionVocabListDAO().insertTestOptionVocabList(
                    TestOptionVocabList(
                        id,
                        it.vocabListId
                    )
                )
            }
        }
        return testOption
    }

    suspend fun update(testOption: TestOption): TestOption {
        withContext(Dispatchers.IO) {
            val conjugationFormDAO = database.testOptionConjugationFormDAO()
            val wordTypeDAO = database.testOptionWordTypeDAO()
            //need to update conjugation forms and wordtypes for new formation
            //prior forms and word types will still exist so they need to be deleted and reinserted in case of change
            val testId = testOption.testOptionID
            testOption.startingConjugationForms.forEach {
                it.testOptionID = testId
            }
            testOption.endingConjugationForms.forEach {
                it.testOptionID = testId
            }
            testOption.wordTypes.forEach {
                it.testOptionID = testId
            }
            database.testOptionDAO().updateTestOption(testOption)
            // One call removes all conjugation forms for this test, starting and ending alike, so
            // both sets are reinserted.
            conjugationFormDAO.deleteConjugationFormsForTest(testId)
            conjugationFormDAO.insertConjugationForm(testOption.startingConjugationForms)
            conjugationFormDAO.insertConjugationForm(testOption.endingConjugationForms)
            wordTypeDAO.deleteWordTypesForTest(testId)
            wordTypeDAO.insertWordTypes(testOption.wordTypes)
            // The old link is always removed, so a test option whose vocabList is now null ends up
            // with no linked list.
            database.testOptionVocabListDAO().deleteTestOptionVocabListsForTest(testId)
            testOption.vocabList?.let {
                database.testOptionVocabListDAO().insertTestOptionVocabList(
                    TestOptionVocabList(
                        testId, it.vocabListId
                    )
                )
            }
        }
        return testOption
    }

    suspend fun delete(testOption: TestOption) {
        withContext(Dispatchers.IO) {
            // Only the parent row is deleted here, and no child table is touched.
            database.testOptionDAO().deleteTestOption(testOption)
        }
    }

    suspend fun get(): List<TestOption>? {
        // The result comes back through this reference, and null is returned if the IO block never
        // sets it.
        val ret = AtomicReference<ArrayList<TestOption>?>()
        withContext(Dispatchers.IO, TestOptionRepositoryGetClosure2(ret, this))
        return ret.get()
    }

    suspend fun getTestsForVocabList(vocabList: VocabList): List<TestOption>{
        val ret: ArrayList<TestOption> = ArrayList()
        withContext(Dispatchers.IO) {
            // Each link row leads to one lookup. Ids whose test option row is missing are skipped,
            // and the result is empty when nothing is linked.
            val testOptionVocabLists = database.testOptionVocabListDAO().getTestOptionVocabListsForVocabList(vocabList.vocabListId)
            testOptionVocabLists.forEach {
                val option = database.testOptionDAO().getTestOption(it.testOptionID)
                option?.let {
                    setTestOptionChildren(it)
                    ret.add(it)
                }
            }
        }
        return ret
    }



    /**
     * This sets no dispatcher of its own, so callers run it in their own context, such as the IO
     * block above. Copying into HashSets drops duplicate entries.
     */
    internal suspend fun setTestOptionChildren(testOption: TestOption) {
        val conjugationFormDAO = database.testOptionConjugationFormDAO()
        val id = testOption.testOptionID
        testOption.startingConjugationForms = HashSet(
            conjugationFormDAO.getStartingConjugationsForTest(
                id
            )
        )
        testOption.endingConjugationForms =
            HashSet(database.testOptionConjugationFormDAO().getEndingConjugationsForTest(testOption.testOptionID))
        testOption.wordTypes = HashSet(database.testOptionWordTypeDAO().getWordTypesForTest(testOption.testOptionID))
        testOption.vocabList = getVocabListForTest(testOption)
    }

    /**
     * Returns null when no link row exists or when the linked list row is missing. Otherwise it
     * fills the list's adjective and verb ids before returning it.
     */
    private suspend fun getVocabListForTest(testOption: TestOption): VocabList? {
        val testOptionVocabList = database.testOptionVocabListDAO().getTestOptionVocabListForTestOption(testOption.testOptionID)
        testOptionVocabList?.let {
            val vocabList = database.vocabListDAO().getVocabList(it.vocabListId)
            vocabList?.let {
                vocabList.adjectiveIds = ArrayList(database.vocabListAdjectiveDAO().getAdjectivesForVocabList(it.vocabListId))
                vocabList.verbIds = ArrayList(database.vocabListVerbDAO().getVerbsForVocabList(it.vocabListId))
            }
            return vocabList
        }
        return null
    }
}

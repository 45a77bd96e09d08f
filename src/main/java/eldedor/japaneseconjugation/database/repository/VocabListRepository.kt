/*
 * Persists vocabulary lists along with their verb and adjective memberships, which are stored as
 * separate join rows keyed by list id. Writes go to the list DAO first and then the join DAOs.
 * Reads rebuild each list's id collections from those join rows. Full verbs and adjectives are
 * looked up one id at a time.
 */
package eldedor.japaneseconjugation.database.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import eldedor.japaneseconjugation.database.AppDatabase
import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.VocabList
import eldedor.japaneseconjugation.poko.VocabListAdjective
import eldedor.japaneseconjugation.poko.VocabListVerb

class VocabListRepository(val database: AppDatabase) {
    suspend fun insert(vocabList: VocabList) {
        val vocabListVerbDao = database.vocabListVerbDAO()
        val vocabListAdjectiveDao = database.vocabListAdjectiveDAO()
        withContext(Dispatchers.IO) {
            // The generated row id is written back onto the list, so the caller holds the
            // persisted id and the join rows below point at the same list.
            val id = database.vocabListDAO().insertVocabList(vocabList)
            vocabList.vocabListId = id
            for (verbId in vocabList.verbIds) {
                vocabListVerbDao.insertVocabListVerb(VocabListVerb(verbId, id))
            }
            for (adjectiveId in vocabList.adjectiveIds) {
                vocabListAdjectiveDao.insertVocabListAdjective(VocabListAdjective(adjectiveId, id))
            }
        }
    }

    suspend fun update(vocabList: VocabList) {
        val vocabListVerbDao = database.vocabListVerbDAO()
        val vocabListAdjectiveDao = database.vocabListAdjectiveDAO()

        val vocabListId = vocabList.vocabListId
        withContext(Dispatchers.IO) {
            database.vocabListDAO().updateVocabList(vocabList)
            // Membership is replaced wholesale: all old join rows for this list are removed before
            // the current ids are inserted, so ids dropped from the list are gone afterwards.
            vocabListVerbDao.deleteVocabListVerbsForVocabList(vocabListId)
            vocabListAdjectiveDao.deleteVocabListAdjectivesForVocabList(vocabListId)
            for (verbId in vocabList.verbIds) {
                vocabListVerbDao.insertVocabListVerb(VocabListVerb(verbId, vocabListId))
            }
            for (adjectiveId in vocabList.adjectiveIds) {
                vocabListAdjectiveDao.insertVocabListAdjective(
                    VocabListAdjective(
                        adjectiveId,
                        vocabListId
                    )
                )
            }
        }
    }

    suspend fun delete(vocabList: VocabList) {
        val vocabListDao = database.vocabListDAO()
        // Only the list row is deleted here, and unlike insert and update this runs on the
        // caller's context; this method does not touch join rows.
        vocabListDao.deleteVocabList(vocabList)
    }

    suspend fun getVocabLists(): ArrayList<VocabList> {
        val vocabLists = ArrayList<VocabList>()
        withContext(Dispatchers.IO) {
            vocabLists.addAll(database.vocabListDAO().getVocabLists())
            for (list in vocabLists) {
                // Each list needs two queries; for a list with id 5, this reads the adjective and
                // verb ids stored under 5 and replaces both collections with new ArrayLists.
                list.adjectiveIds = ArrayList(database.vocabListAdjectiveDAO().getAdjectivesForVocabList(list.vocabListId))
                list.verbIds = ArrayList(database.vocabListVerbDAO().getVerbsForVocabList(list.vocabListId))
            }
        }
        return vocabLists
    }

    suspend fun getVerbsAndAdjectives(vocabList: VocabList): Pair<List<Verb>, List<Adjective>> {
        val verbArr = ArrayList<Verb>()
        val adjArr = ArrayList<Adjective>()
        for (verbId in vocabList.verbIds) {
            // A verb lookup can return null, and such ids are skipped. Adjective results are added
            // as returned. Neither loop switches to Dispatchers.IO.
            database.verbDAO().getVerb(verbId)?.let { verbArr.add(it) }
        }
        for (adjectiveId in vocabList.adjectiveIds) {
            adjArr.add(database.adjectiveDAO().getAdjective(adjectiveId))
        }
        return Pair(verbArr, adjArr)
    }
}

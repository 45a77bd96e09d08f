/*
 * Maps each vocabulary list to the adjective ids it contains. The ids come back bare, ready for
 * lookups such as adjectivesForTestFromVocabList.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import eldedor.japaneseconjugation.poko.VocabListAdjective

@Dao
interface VocabListAdjectiveDAO {
    @Query("SELECT adjectiveId FROM vocab_list_adjective WHERE vocabListId = :vocabListId")
    suspend fun getAdjectivesForVocabList(vocabListId: Long): List<Long>

    /**
     * Removes all of one list's adjective links in a single statement.
     */
    @Query("DELETE FROM vocab_list_adjective WHERE vocabListId = :vocabListId")
    suspend fun deleteVocabListAdjectivesForVocabList(vocabListId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVocabListAdjective(vocabListAdjective: VocabListAdjective)
}

/*
 * Links vocabulary lists to verb ids; the ids from getVerbsForVocabList feed
 * verbsForTestFromVocabList.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import eldedor.japaneseconjugation.poko.VocabListVerb

@Dao
interface VocabListVerbDAO {
    @Query("SELECT verbId FROM vocab_list_verb WHERE vocabListId = :vocabListId")
    suspend fun getVerbsForVocabList(vocabListId: Long): List<Long>

    /**
     * Clears every verb link of a list in one statement.
     */
    @Query("DELETE FROM vocab_list_verb WHERE vocabListId = :vocabListId")
    suspend fun deleteVocabListVerbsForVocabList(vocabListId: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVocabListVerb(vocabListVerb: VocabListVerb)
}

/*
 * Creates, updates, deletes and reads vocabulary lists; insert returns the row id, which is later
 * used as vocabListId.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import eldedor.japaneseconjugation.poko.VocabList

@Dao
interface VocabListDAO {
    /**
     * With REPLACE, inserting a list whose id already exists overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVocabList(vocabList: VocabList): Long

    @Update
    suspend fun updateVocabList(vocabList: VocabList)

    @Delete
    suspend fun deleteVocabList(vocabList: VocabList)

    @Query("SELECT * FROM vocab_list")
    suspend fun getVocabLists(): List<VocabList>

    @Query("SELECT * FROM vocab_list where vocabListId = :vocabListId")
    suspend fun getVocabList(vocabListId: Long): VocabList
}

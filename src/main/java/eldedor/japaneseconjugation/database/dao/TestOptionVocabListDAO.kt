/*
 * Links test options to vocabulary lists through testOptionId and vocabListId.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import eldedor.japaneseconjugation.poko.TestOptionVocabList

@Dao
interface TestOptionVocabListDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestOptionVocabList(testOptionVocabList: TestOptionVocabList)

    /**
     * Removes every link of the test option, whichever list each link points to.
     */
    @Query("DELETE FROM test_option_vocab_list WHERE testOptionId = :testOptionId")
    suspend fun deleteTestOptionVocabListsForTest(testOptionId: Long)

    /**
     * Returns null when the test option has no linked list. If more than one row exists, only the
     * first is returned.
     */
    @Query("SELECT * FROM test_option_vocab_list WHERE testOptionId = :testOptionId")
    suspend fun getTestOptionVocabListForTestOption(testOptionId: Long): TestOptionVocabList?

    @Query("SELECT * FROM test_option_vocab_list WHERE vocabListId = :vocabListId")
    suspend fun getTestOptionVocabListsForVocabList(vocabListId: Long): List<TestOptionVocabList>

}

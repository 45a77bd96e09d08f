/*
 * Saves and loads the word types chosen for a test option. All rows of one option are read or
 * cleared together by testOptionId.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import eldedor.japaneseconjugation.poko.TestOptionWordType

@Dao
interface TestOptionWordTypeDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWordType(testOptionWordType: TestOptionWordType)

    /**
     * With REPLACE, inserting a row whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWordTypes(testOptionWordTypes: Iterable<TestOptionWordType>)

    @Query("SELECT * FROM test_option_word_type WHERE testOptionId = :testOptionId")
    suspend fun getWordTypesForTest(testOptionId: Long): List<TestOptionWordType>

    @Query("DELETE FROM test_option_word_type WHERE testOptionId = :testOptionId")
    suspend fun deleteWordTypesForTest(testOptionId: Long)
}

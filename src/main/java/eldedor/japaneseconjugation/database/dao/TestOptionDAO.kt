/*
 * Creates, updates, lists and deletes saved test options. Every call suspends, so it must be made
 * from a coroutine.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import eldedor.japaneseconjugation.poko.TestOption

@Dao
interface TestOptionDAO {
    /**
     * Returns the row id, which callers can then use as testOptionId in the child tables.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTestOption(testOption:TestOption): Long

    @Delete
    suspend fun deleteTestOption(testOption: TestOption)

    @Delete
    suspend fun deleteTestOption(testOptions: List<TestOption>)

    @Query("SELECT * FROM test_option WHERE testOptionId = :testOptionId" )
    suspend fun getTestOption(testOptionId: Long): TestOption

    @Query("SELECT * FROM test_option")
    suspend fun getTestOptions(): List<TestOption>

    @Update
    suspend fun updateTestOption(testOption: TestOption)
}

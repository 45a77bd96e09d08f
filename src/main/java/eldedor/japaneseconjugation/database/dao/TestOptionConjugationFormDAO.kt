/*
 * Stores the conjugation forms picked for a saved test option. Each form is flagged as a starting
 * or an ending form, and the two groups are fetched separately.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import eldedor.japaneseconjugation.poko.TestOptionConjugationForm

@Dao
interface TestOptionConjugationFormDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConjugationForm(conjugationForm: TestOptionConjugationForm)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertConjugationForm(conjugationForms: Iterable<TestOptionConjugationForm>)

    /**
     * isStartingForm is compared with 1 here and with 0 in the ending query, so a row holding any
     * other value appears in neither list.
     */
    @Query("SELECT * FROM test_option_conjugation_form WHERE testOptionId = :testOptionId AND isStartingForm = 1")
    suspend fun getStartingConjugationsForTest(testOptionId: Long): List<TestOptionConjugationForm>

    @Query("SELECT * FROM test_option_conjugation_form WHERE testOptionId = :testOptionId AND isStartingForm = 0")
    suspend fun getEndingConjugationsForTest(testOptionId: Long): List<TestOptionConjugationForm>

    /**
     * Clears all of the test option's forms at once, both starting and ending.
     */
    @Query("DELETE FROM test_option_conjugation_form WHERE testOptionId = :testOptionId")
    suspend fun deleteConjugationFormsForTest(testOptionId: Long)

}

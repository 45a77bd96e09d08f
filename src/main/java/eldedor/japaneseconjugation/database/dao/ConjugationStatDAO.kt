/*
 * Keeps conjugation_stat rows, read back split by the literal word_type text 'VERB' or
 * 'ADJECTIVE'.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import eldedor.japaneseconjugation.poko.ConjugationStat

@Dao
    interface ConjugationStatDAO {
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun insertConjugationStat(conjugationStat: ConjugationStat)

        /**
         * REPLACE here only governs constraint conflicts during the update. A stat whose key has
         * no row updates nothing; no row is inserted.
         */
        @Update(onConflict = OnConflictStrategy.REPLACE)
        fun updateConjugationStat(conjugationStat: ConjugationStat)

        @Delete
        fun deleteConjugationStat(conjugationStat: ConjugationStat)

        @Query("Select * from conjugation_stat where word_type = 'VERB'")
        fun getVerbConjugationStats(): List<ConjugationStat>

        /**
         * Returns null when no verb row has that conjugation text. If several rows match, Room
         * returns the first.
         */
        @Query("SELECT * FROM conjugation_stat WHERE word_type = 'VERB' AND conjugation = :conjugationType")
        fun getVerbConjugationStatByType(conjugationType: String): ConjugationStat?

        @Query("Select * from conjugation_stat where word_type = 'ADJECTIVE'")
        fun getAdjectiveConjugationStats(): List<ConjugationStat>

        @Query("SELECT * FROM conjugation_stat WHERE word_type = 'ADJECTIVE' AND conjugation = :conjugationType")
        fun getAdjectiveConjugationStatByType(conjugationType: String): ConjugationStat?

    }

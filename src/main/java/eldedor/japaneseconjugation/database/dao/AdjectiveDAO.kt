/*
 * Reads and writes adjective rows and the per-word statistics used to build tests. Most lookups
 * join each adjective to verb_adjective_stats on four text columns (kanji, kana, wordType and
 * definition), so filters by JLPT level and by correct ratio apply on the stats side. Answer
 * counts are written back by adjectiveId. The methods block rather than suspend, so they depend on
 * the database allowing main-thread queries.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import eldedor.japaneseconjugation.poko.Adjective
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.WordType

@Dao
interface AdjectiveDAO {

    @Query("Select * from adjective")
    fun getAdjectives(): List<Adjective>

    @Query("Select * from adjective where adjectiveId = :adjectiveID")
    fun getAdjective(adjectiveID:Long): Adjective

    /**
     * Inner join: an adjective with no matching stats row is left out. Because SQL equality never
     * holds for NULL, an adjective whose kanji is NULL never matches either.
     */
    @Query(
    "SELECT * FROM adjective " +
        "JOIN verb_adjective_stats ON adjective.kanji = verb_adjective_stats.kanji " +
        "AND adjective.kana = verb_adjective_stats.kana " +
        "AND adjective.wordType = verb_adjective_stats.wordType " +
        "AND adjective.definition = verb_adjective_stats.definition")
    fun getAdjectivesWithStats(): List<Adjective>

    @Query(
        "SELECT * FROM adjective " +
                "JOIN verb_adjective_stats ON adjective.kanji = verb_adjective_stats.kanji " +
                "AND adjective.kana = verb_adjective_stats.kana " +
                "AND adjective.wordType = verb_adjective_stats.wordType " +
                "AND adjective.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts)")
    /**
     * An empty jlpts list expands to IN (), which SQLite accepts and which matches no rows.
     */
    fun adjectivesByJLPTWithStats(jlpts: List<JLPT>): List<Adjective>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAdjective(adjective: Adjective)

    @Insert
    fun insertAdjectives(adjectives: List<Adjective>)

    /**
     * Runs the delete and the bulk insert in one transaction. insertAdjectives uses the default
     * abort strategy, so a duplicate key in the list also rolls back the delete, and the old rows
     * stay.
     */
    @Transaction
    fun replaceAllAdjectives(adjectives: List<Adjective>) {
        clear()
        insertAdjectives(adjectives)
    }

    @Query("DELETE FROM adjective")
    fun clear()

    // Test related functions

    @Query(
        "SELECT * FROM adjective " +
                "JOIN verb_adjective_stats ON adjective.kanji = verb_adjective_stats.kanji " +
                "AND adjective.kana = verb_adjective_stats.kana " +
                "AND adjective.wordType = verb_adjective_stats.wordType " +
                "AND adjective.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts) AND adjective.wordType IN (:adjectiveTypes) " +
                "ORDER BY RANDOM() LIMIT :limit"
    )
    /**
     * Returns a random sample of at most limit adjectives; fewer come back when fewer rows pass
     * both filters.
     */
    fun adjectivesForTest(jlpts: List<JLPT>, adjectiveTypes: List<WordType>, limit: Int): List<Adjective>

    @Query(
        "SELECT * FROM adjective " +
                "JOIN verb_adjective_stats ON adjective.kanji = verb_adjective_stats.kanji " +
                "AND adjective.kana = verb_adjective_stats.kana " +
                "AND adjective.wordType = verb_adjective_stats.wordType " +
                "AND adjective.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts) AND adjective.wordType IN (:adjectiveTypes) " +
                "AND (CAST(IFNULL(verb_adjective_stats.correct_count, 0.0) AS real) / CAST((IFNULL(verb_adjective_stats.correct_count, 0) + IFNULL(verb_adjective_stats.incorrect_count, 0)) AS real)) < :correctPercent " +
                "ORDER BY CAST(IFNULL(verb_adjective_stats.correct_count, 0.0) AS real) / CAST((IFNULL(verb_adjective_stats.correct_count, 0) + IFNULL(verb_adjective_stats.incorrect_count, 0)) AS real) " +
                "LIMIT :limit"
    )
    /**
     * The ratio is correct / (correct + incorrect) and runs from 0 to 1, so correctPercent must be
     * a fraction. For example, 3 correct and 1 incorrect give 0.75, which is kept when
     * correctPercent is 0.8. A word never answered divides by zero, which SQLite turns into NULL,
     * so it fails the comparison and is left out. Results are sorted weakest first, not at random.
     */
    fun adjectivesForTestFilteredByCorrectPercent(jlpts: List<JLPT>, adjectiveTypes: List<WordType>, correctPercent: Double, limit: Int): List<Adjective>

    @Query("SELECT * FROM adjective WHERE kanji IS NULL or kanji = ''")
    fun noKanji(): List<Adjective>

    /**
     * Writes the count as given instead of adding to it, so the caller must pass the new total.
     */
    @Query("UPDATE verb_adjective_stats SET correct_count = :correct WHERE verb_adjective_stats.adjectiveId = :adjectiveId ")
    fun updateAdjectiveCorrect(correct:Int, adjectiveId: Long)

    @Query("UPDATE verb_adjective_stats SET incorrect_count = :incorrect WHERE verb_adjective_stats.adjectiveId = :adjectiveId ")
    fun updateAdjectiveIncorrect(incorrect:Int, adjectiveId: Long)

    @Query(
        "SELECT * FROM adjective " +
                "JOIN verb_adjective_stats ON adjective.kanji = verb_adjective_stats.kanji " +
                "AND adjective.kana = verb_adjective_stats.kana " +
                "AND adjective.wordType = verb_adjective_stats.wordType " +
                "AND adjective.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts)")
    fun adjectivesByJLPT(jlpts: List<JLPT>): List<Adjective>

    @Query("SELECT * FROM adjective where adjectiveId IN (:adjectiveIds) ORDER BY RANDOM() LIMIT :limit")
    fun adjectivesForTestFromVocabList(adjectiveIds: List<Long>, limit: Int): List<Adjective>
}

/*
 * Does for verbs what the adjective DAO does for adjectives. It reads and bulk-replaces verb rows,
 * joins them to verb_adjective_stats on kanji, kana, wordType and definition to filter by JLPT
 * level and accuracy, and writes answer counts back by verbID. The methods block rather than
 * suspend.
 */
package eldedor.japaneseconjugation.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

import eldedor.japaneseconjugation.poko.Verb
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.WordType

@Dao
interface VerbDAO {
    @Query("Select * from verb")
    fun getVerbs(): List<Verb>

    /**
     * Returns null when no verb has that id.
     */
    @Query("Select * from verb where verbID = :verbID")
    fun getVerb(verbID: Long): Verb?

    @Query("Select * from verb LEFT JOIN verb_adjective_stats ON verb.kanji = verb_adjective_stats.kanji AND verb.kana = verb_adjective_stats.kana AND verb.wordType = verb_adjective_stats.wordType AND verb.definition = verb_adjective_stats.definition")
    fun getVerbsWithStats(): List<Verb>

    /**
     * Although written as a LEFT JOIN, the WHERE test on vas.jlpt drops verbs with no stats row,
     * since their jlpt is NULL. The result is therefore the same as an inner join.
     */
    @Query("Select * from verb LEFT JOIN verb_adjective_stats vas ON verb.kanji = vas.kanji AND verb.kana = vas.kana AND verb.wordType = vas.wordType AND verb.definition = vas.definition WHERE vas.jlpt IN (:jlpts)")
    fun verbsByJLPTWithStats(jlpts: List<JLPT>): List<Verb>

    @Insert
    fun insertVerbs(verbs: List<Verb>)

    /**
     * Clear and insert share one transaction. A failing insert, such as a duplicate key under the
     * default abort strategy, also rolls back the clear.
     */
    @Transaction
    fun replaceAllVerbs(verbs: List<Verb>) {
        clear()
        insertVerbs(verbs)
    }

    @Query("DELETE FROM verb")
    fun clear()

    // Test-related functions

    @Query(
        "SELECT * FROM verb " +
                "JOIN verb_adjective_stats ON verb.kanji = verb_adjective_stats.kanji " +
                "AND verb.kana = verb_adjective_stats.kana " +
                "AND verb.wordType = verb_adjective_stats.wordType " +
                "AND verb.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts) AND verb.wordType IN (:verbTypes) " +
                "ORDER BY RANDOM() " +
                "LIMIT :limit"
    )
    /**
     * Returns a random sample of at most limit verbs matching the given JLPT levels and word
     * types; an empty filter list matches nothing.
     */
    fun verbsForTest(jlpts: List<JLPT>, verbTypes: List<WordType>, limit: Int): List<Verb>

    @Query(
        "SELECT * FROM verb " +
                "JOIN verb_adjective_stats ON verb.kanji = verb_adjective_stats.kanji " +
                "AND verb.kana = verb_adjective_stats.kana " +
                "AND verb.wordType = verb_adjective_stats.wordType " +
                "AND verb.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts) AND verb.wordType IN (:verbTypes) " +
                "AND (CAST(IFNULL(verb_adjective_stats.correct_count, 0.0) AS real) / CAST((IFNULL(verb_adjective_stats.correct_count, 0) + IFNULL(verb_adjective_stats.incorrect_count, 0)) AS real)) < :correctPercent " +
                "ORDER BY CAST(IFNULL(verb_adjective_stats.correct_count, 0.0) AS real) / CAST((IFNULL(verb_adjective_stats.correct_count, 0) + IFNULL(verb_adjective_stats.incorrect_count, 0)) AS real) " +
                "LIMIT :limit"
    )
    /**
     * Keeps verbs whose correct / (correct + incorrect) ratio is below correctPercent, weakest
     * first. For example, 1 correct and 3 incorrect give 0.25, which is kept when correctPercent
     * is 0.5. A verb with no answers divides by zero, which SQLite turns into NULL, so it is left
     * out.
     */
    fun verbsForTestFilteredByCorrectPercent(jlpts: List<JLPT>, verbTypes: List<WordType>, correctPercent: Double, limit: Int): List<Verb>


    @Query("SELECT * FROM verb WHERE kanji IS NULL or kanji = ''")
    fun noKanji(): List<Verb>

    /**
     * Sets the count outright; the caller must compute the new total.
     */
    @Query("UPDATE verb_adjective_stats SET correct_count = :correct WHERE verb_adjective_stats.verbID = :verbID ")
    fun updateVerbCorrect(correct: Int, verbID: Long)

    @Query("UPDATE verb_adjective_stats SET incorrect_count = :incorrect WHERE verb_adjective_stats.verbID = :verbID ")
    fun updateVerbIncorrect(incorrect: Int, verbID: Long)

    @Query(
        "SELECT * FROM verb " +
                "JOIN verb_adjective_stats ON verb.kanji = verb_adjective_stats.kanji " +
                "AND verb.kana = verb_adjective_stats.kana " +
                "AND verb.wordType = verb_adjective_stats.wordType " +
                "AND verb.definition = verb_adjective_stats.definition " +
                "WHERE verb_adjective_stats.jlpt IN (:jlpts)")
    fun verbsByJLPT(jlpts: List<JLPT>): List<Verb>

    @Query("SELECT * FROM verb where verbID IN (:verbIds) ORDER BY RANDOM() LIMIT :limit")
    fun verbsForTestFromVocabList(verbIds: List<Long>, limit: Int): List<Verb>
}

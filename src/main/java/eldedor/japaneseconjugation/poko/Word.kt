/*
 * Holds one vocabulary entry with its readings, meaning, classification and quiz tallies.
 * Subclasses supply the word class, and the companion names a storage column for each field.
 * Equality and hashing use only text and classification, so changing scores never changes a word's
 * identity.
 */
package eldedor.japaneseconjugation.poko

import java.util.LinkedList

import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.poko.enums.WordType

abstract class Word(

        var furigana: LinkedList<String> = LinkedList(),
        var kanji: LinkedList<String>? = null,
        var romaji: LinkedList<String> = LinkedList(),
        var meaning: String = "",

        var wordType: WordType,
        var JLPT: JLPT,
        var incorrect: Int = 0,
        var correct: Int = 0,
        var fr : String = "") {

    companion object {
        const val COLUMN_FR = "fr"
        const val COLUMN_FURIGANA = "furigana"
        const val COLUMN_KANJI = "kanji"
        const val COLUMN_ROMAJI = "romaji"
        const val COLUMN_MEANING = "meaning"
        const val COLUMN_JLPT = "JLPT"
        const val COLUMN_WORD_TYPE = "wordType"
        const val COLUMN_CORRECT = "correct"
        const val COLUMN_INCORRECT = "incorrect"
    }

    abstract fun wordClass(): WordClass

    /**
     * Returns the share of correct answers as a truncated whole percent: 3 correct and 1 incorrect
     * give 75, and with no answers the 0/0 NaN converts to 0.
     */
    fun calculateCorrectPercent(): Int {
        return ((correct.toDouble() / (incorrect.toDouble() + correct.toDouble())) * 100).toInt()
    }

    /**
     * Sums the same six fields that equals compares, leaving out correct, incorrect and fr, so
     * equal words hash equally.
     */
    override fun hashCode(): Int {
        return furigana.hashCode() + (kanji?.hashCode() ?: 0) + romaji.hashCode() + meaning.hashCode() + wordType.hashCode() + this.JLPT.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is Word) {
            return this.furigana == other.furigana && this.kanji == other.kanji
                    && this.romaji == other.romaji && this.meaning == other.meaning
                    && this.wordType == other.wordType && this.JLPT == other.JLPT
        }
        return false
    }

    fun hasStat(): Boolean = this.correct != 0 || this.incorrect != 0

}

/*
 * Adjective is a Word whose wordClass is always ADJECTIVE and which adds its own database ID along
 * with table and column name constants. It travels between Android components as a Parcelable:
 * writeToParcel writes every field in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.poko.enums.WordType

class Adjective(
        furigana: LinkedList<String> = LinkedList(),
        kanji: LinkedList<String>? = null,
        romaji: LinkedList<String> = LinkedList(),
        meaning: String = "",
        wordType: WordType,
        JLPT: JLPT,
        incorrect: Int = 0,
        correct: Int = 0,
        fr: String = "",
        var adjectiveID: Long = 0
) : Word(furigana, kanji, romaji, meaning, wordType, JLPT, incorrect, correct, fr), Parcelable {

    // Copies the word but starts with fresh answer counts
    constructor(adjective: Adjective) : this(adjective.furigana, adjective.kanji, adjective.romaji, adjective.meaning,
            adjective.wordType, adjective.JLPT, 0, 0, adjective.fr, adjective.adjectiveID)

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A missing list or string
     * falls back to empty, an unreadable wordType falls back to NA and an unreadable JLPT falls
     * back to N5.
     */
    constructor(parcel: Parcel) : this(
            LinkedList(parcel.createStringArrayList() ?: ArrayList()),
            LinkedList(parcel.createStringArrayList() ?: ArrayList()),
            LinkedList(parcel.createStringArrayList() ?: ArrayList()),
            parcel.readString() ?: "",
            parcel.readSerializable() as? WordType ?: WordType.NA,
            parcel.readSerializable() as? JLPT ?: eldedor.japaneseconjugation.poko.enums.JLPT.N5,
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString() ?: "",
            parcel.readLong())

    override fun wordClass(): WordClass {
        return WordClass.ADJECTIVE
    }

    /**
     * Any new field has to be written here and read at the matching position in the Parcel
     * constructor, otherwise every later read picks up the wrong value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(furigana)
        parcel.writeStringList(kanji)
        parcel.writeStringList(romaji)
        parcel.writeString(meaning)
        parcel.writeSerializable(wordType)
        parcel.writeSerializable(JLPT)
        parcel.writeInt(incorrect)
        parcel.writeInt(correct)
        parcel.writeString(fr)
        parcel.writeLong(adjectiveID)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets the Parcelable framework find the creator that rebuilds an
     * Adjective from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Adjective> {
        override fun createFromParcel(parcel: Parcel): Adjective {
            return Adjective(parcel)
        }

        override fun newArray(size: Int): Array<Adjective?> {
            return arrayOfNulls(size)
        }

        /**
         * Name constants for the adjectives table and its ID column.
         */
        const val TABLE_NAME = "adjectives"
        const val COLUMN_ADJECTIVE_ID = "adjectiveID"
    }
}

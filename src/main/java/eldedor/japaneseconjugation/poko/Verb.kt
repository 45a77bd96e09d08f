/*
 * Represents a verb as a Word that can be passed between Android components inside a Parcel.
 * writeToParcel and the Parcel constructor have to keep the same field order, because each read
 * takes the next value that was written. The companion object serves as the Parcelable creator and
 * also holds the table and column names used for stored verbs.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList
import eldedor.japaneseconjugation.poko.enums.JLPT
import eldedor.japaneseconjugation.poko.enums.WordClass
import eldedor.japaneseconjugation.poko.enums.WordType

class Verb(
    furigana: LinkedList<String> = LinkedList<String>(),
    kanji: LinkedList<String>? = null,
    romaji: LinkedList<String> = LinkedList<String>(),
    meaning: String = "",
    wordType: WordType, //todo can i make this default ichidan?
    JLPT: JLPT,
    incorrect: Int = 0,
    correct: Int = 0,
    fr: String = "",
    var verbID: Long = 0
) :
    Word(furigana, kanji, romaji, meaning, wordType, JLPT, incorrect, correct, fr), Parcelable {

    /**
     * Copies another verb's text, type, level, fr and verbID, but starts the incorrect and correct
     * counts at zero.
     */
    constructor(verb: Verb): this(
        verb.furigana,
        verb.kanji,
        verb.romaji,
        verb.meaning,
        verb.wordType,
        verb.JLPT,
        0,
        0,
        verb.fr,
        verb.verbID
    )

    /**
     * Reads the fields in writeToParcel's order. A null kanji list is written as a null list and
     * comes back here as an empty list. A type or level that cannot be read falls back to Ichidan
     * or N5.
     */
    constructor(parcel: Parcel): this(
        LinkedList(parcel.createStringArrayList() ?: ArrayList<String>()),
        LinkedList(parcel.createStringArrayList() ?: ArrayList<String>()),
        LinkedList(parcel.createStringArrayList() ?: ArrayList<String>()),
        parcel.readString() ?: "",
        parcel.readSerializable() as? WordType ?: WordType.Ichidan,
        parcel.readSerializable() as? JLPT ?: eldedor.japaneseconjugation.poko.enums.JLPT.N5,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readLong()
    )

    override fun wordClass(): WordClass {
        return WordClass.VERB
    }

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
        parcel.writeLong(verbID)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Verb> {
        const val COLUMN_VERB_ID = "verbID"
        const val TABLE_NAME = "verbs"
        override fun createFromParcel(parcel: Parcel): Verb {
            return Verb(parcel)
        }

        override fun newArray(size: Int): Array<Verb?> {
            return arrayOfNulls(size)
        }
    }
}

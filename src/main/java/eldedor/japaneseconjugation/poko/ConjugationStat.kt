/*
 * Tallies correct and incorrect answers for one conjugation type within one word class and can be
 * passed as a Parcelable. The type is written first, then the word class's name, then the two
 * counts, and CREATOR reads them back in that same order.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable
import eldedor.japaneseconjugation.poko.enums.ConjugationType
import eldedor.japaneseconjugation.poko.enums.WordClass

data class ConjugationStat(
        var conjugationType: ConjugationType,
        var wordClass: WordClass,
        var correct: Int = 0,
        var incorrect: Int = 0,
) : Parcelable {

    //Copy constructor
    constructor(conjugationStat: ConjugationStat) : this(conjugationStat.conjugationType, conjugationStat.wordClass)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // ConjugationType writes itself here, so ConjugationType.CREATOR has to read it back first
        // on the receiving side.
        conjugationType.writeToParcel(parcel, flags)
        parcel.writeString(wordClass.name)
        parcel.writeInt(correct)
        parcel.writeInt(incorrect)
    }

    companion object {
        const val TABLE_NAME = "conjugationStats"

        @JvmField
        val CREATOR: Parcelable.Creator<ConjugationStat> = object : Parcelable.Creator<ConjugationStat> {
            override fun createFromParcel(parcel: Parcel): ConjugationStat {
                return ConjugationStat(ConjugationType.CREATOR.createFromParcel(parcel),
                        WordClass.valueOf(parcel.readString()!!),
                        parcel.readInt(),
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<ConjugationStat?> {
                return arrayOfNulls(size)
            }
        }
    }
}

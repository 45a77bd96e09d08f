/*
 * Links one verb to one vocabulary list, with the table and column names for stored rows. In a
 * Parcel it is written as the verb id, the list id and the link's own id.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

data class VocabListVerb(
    var verbId: Long,
    val vocabListId: Long,
    val vocabListWordId: Long = 0
):Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * These three longs must be read back in this order. All three are plain longs, so swapping
     * the named arguments in createFromParcel would silently swap the ids.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(verbId)
        out.writeLong(vocabListId)
        out.writeLong(vocabListWordId)
    }

    companion object {
        const val TABLE_NAME = "vocabListVerbs"
        const val ID = "vocabListVerbID"
        const val VOCAB_LIST_ID = "vocabListId"
        const val VERB_ID = "verbId"

        @JvmField
        val CREATOR: Parcelable.Creator<VocabListVerb> = object : Parcelable.Creator<VocabListVerb> {
            override fun createFromParcel(parcel: Parcel): VocabListVerb {
                return VocabListVerb(
                    verbId = parcel.readLong(),
                    vocabListId = parcel.readLong(),
                    vocabListWordId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<VocabListVerb?> {
                return arrayOfNulls(size)
            }
        }
    }
}

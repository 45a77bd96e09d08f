/*
 * Links one adjective to one vocabulary list, together with the table and column names for stored
 * rows. In a Parcel it is written as three longs.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

data class VocabListAdjective(
    var adjectiveId: Long,
    val vocabListId: Long,
    val vocabListWordId: Long = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes adjectiveId, vocabListId and then vocabListWordId. createFromParcel reads them back
     * in this order, because Kotlin evaluates named arguments in the order they appear in the
     * call.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(adjectiveId)
        out.writeLong(vocabListId)
        out.writeLong(vocabListWordId)
    }

    companion object {
        const val TABLE_NAME = "vocabListAdjectives"
        const val ID = "vocabListVerbID"
        const val VOCAB_LIST_ID = "vocabListId"
        const val ADJECTIVE_ID = "adjectiveId"

        @JvmField
        val CREATOR: Parcelable.Creator<VocabListAdjective> = object : Parcelable.Creator<VocabListAdjective> {
            override fun createFromParcel(parcel: Parcel): VocabListAdjective {
                return VocabListAdjective(
                    adjectiveId = parcel.readLong(),
                    vocabListId = parcel.readLong(),
                    vocabListWordId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<VocabListAdjective?> {
                return arrayOfNulls(size)
            }
        }
    }
}

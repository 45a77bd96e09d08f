/*
 * Holds a named vocabulary list as the ids of its verbs and its adjectives. It is flattened into a
 * Parcel by hand, with each id list written as a count followed by its elements, so the creator
 * can rebuild the lists in the same order.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

data class VocabList(
    var name: String = "",
    var verbIds: ArrayList<Long> = ArrayList<Long>(),
    var adjectiveIds: ArrayList<Long> = ArrayList<Long>(),
    var vocabListId: Long = 0L
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each list is written as its size and then its ids, so verbIds [3, 7] becomes 2, 3, 7. The
     * creator relies on that count to know where the adjective ids begin.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)

        out.writeInt(verbIds.size)
        verbIds.forEach {
            out.writeLong(it)
        }

        out.writeInt(adjectiveIds.size)
        adjectiveIds.forEach {
            out.writeLong(it)
        }

        out.writeLong(vocabListId)
    }

    companion object {
        const val TABLE_NAME = "vocabLists"
        const val ID = "vocabListID"

        @JvmField
        val CREATOR: Parcelable.Creator<VocabList> = object : Parcelable.Creator<VocabList> {
            override fun createFromParcel(parcel: Parcel): VocabList {
                val name = parcel.readString()!!
                val verbIds = ArrayList<Long>()
                // Repeating by the stored count reads exactly the longs written for verbs. A count
                // of zero reads none and leaves the list empty.
                repeat(parcel.readInt()) {
                    verbIds.add(parcel.readLong())
                }

                val adjectiveIds = ArrayList<Long>()
                repeat(parcel.readInt()) {
                    adjectiveIds.add(parcel.readLong())
                }

                val vocabListId = parcel.readLong()

                return VocabList(
                    name,
                    verbIds,
                    adjectiveIds,
                    vocabListId
                )
            }

            override fun newArray(size: Int): Array<VocabList?> {
                return arrayOfNulls(size)
            }
        }
    }
}

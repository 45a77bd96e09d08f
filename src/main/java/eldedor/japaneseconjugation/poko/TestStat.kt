/*
 * Pairs one ConjugationStat with a list of words and carries them across a Parcel. The stat is
 * written first, then the word count, then each word through writeValue. CREATOR reads the parts
 * back in the same sequence.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class TestStat(
    val conjugationStat: ConjugationStat,
    val words: ArrayList<Word>
) : Parcelable {

    companion object {
        @Suppress("unused")
        @JvmField val CREATOR = object : Parcelable.Creator<TestStat> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): TestStat {
                val conjugationStat = ConjugationStat.CREATOR.createFromParcel(parcel)
                val size = parcel.readInt()
                // The list is built untyped because readValue returns Any?. The cast at the return
                // checks no elements, so a non-Word entry only fails later, when used.
                val words = ArrayList<Any?>(size)
                for (i in 0 until size) {
                    // readValue needs a class loader to rebuild Parcelable values, and TestStat's
                    // own loader is used for this.
                    words.add(parcel.readValue(TestStat::class.java.classLoader))
                }

                return TestStat(conjugationStat, words as ArrayList<Word>)
            }

            override fun newArray(size: Int): Array<TestStat?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        conjugationStat.writeToParcel(out, flags)
        out.writeInt(words.size)
        for (word in words) {
            // writeValue writes a type tag before each value. It throws for types it cannot
            // handle.
            out.writeValue(word)
        }
    }
}

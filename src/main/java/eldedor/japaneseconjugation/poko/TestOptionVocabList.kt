package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TestOptionVocabList.TABLE_NAME)
class TestOptionVocabList(
    @ColumnInfo(name = TEST_OPTION_ID) val testOptionID: Long,
    @ColumnInfo(name = VOCAB_LIST_ID) val vocabListId: Long,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = ID) val testOptionVocabListId: Long = 0
) : Parcelable {

    override fun describeContents() = 0

    companion object {
        /**
         * These constants supply the table and column names referenced by the annotations, keeping
         * queries and schema on the same strings.
         */
        const val TABLE_NAME = "testOptionVocabLists"
        const val ID = "testOptionVocabListId"
        const val TEST_OPTION_ID = "testOptionId"
        const val VOCAB_LIST_ID = "vocabListId"

        @Suppress("unused")
        @JvmField val CREATOR = object : Parcelable.Creator<TestOptionVocabList> {
            override fun createFromParcel(parcel: Parcel): TestOptionVocabList {
                // The read order is testOptionID, vocabListId, then the row ID. It must mirror
                // writeToParcel.
                return TestOptionVocabList(
                    testOptionID = parcel.readLong(),
                    vocabListId = parcel.readLong(),
                    testOptionVocabListId = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<TestOptionVocabList?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * There is no equals override, so two instances holding the same IDs are still unequal.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(testOptionID)
        out.writeLong(vocabListId)
        out.writeLong(testOptionVocabListId)
    }
}

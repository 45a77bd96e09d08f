package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import eldedor.japaneseconjugation.poko.enums.WordType

@Entity(tableName = TestOptionWordType.TABLE_NAME)
class TestOptionWordType(
    val wordType: WordType,
    @ColumnInfo(name = TEST_OPTION_ID) var testOptionID: Long,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = ID) var testOptionWordTypeID: Long = 0
) : Parcelable {

    companion object {
        /**
         * These constants give the table and column names referenced by the annotations.
         */
        const val TABLE_NAME = "testOptionWordTypes"
        const val ID = "testOptionWordTypeId"
        const val TEST_OPTION_ID = "testOptionId"

        @Suppress("unused")
        @JvmField val CREATOR = object : Parcelable.Creator<TestOptionWordType> {
            override fun createFromParcel(parcel: Parcel): TestOptionWordType {
                return TestOptionWordType(
                    wordType = WordType.valueOf(parcel.readString()!!),
                    testOptionID = parcel.readLong(),
                    testOptionWordTypeID = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<TestOptionWordType?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The word type is written by name, so reordering WordType constants does not change what
        // is read back.
        out.writeString(wordType.name)
        out.writeLong(testOptionID)
        out.writeLong(testOptionWordTypeID)
    }
}

/*
 * Room entity row that ties one conjugation type to a test option through testOptionID. A flag
 * marks whether the type is used as a starting or an ending form. It is also Parcelable, with
 * writeToParcel and CREATOR sharing one field order. equals and hashCode look only at the type and
 * the flag, so the two ID columns never affect equality.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import eldedor.japaneseconjugation.poko.enums.ConjugationType

@Entity(tableName = TestOptionConjugationForm.TABLE_NAME)
/**
 * starting form means would this form be used as a starting or ending conjugation form
 */
class TestOptionConjugationForm(
    val conjugationType: ConjugationType,
    @ColumnInfo(name = TEST_OPTION_ID) var testOptionID: Long,
    @ColumnInfo(name = "startingForm") var isStartingForm: Boolean,
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = ID) var testOptionConjugationFormID: Long = 0
) : Parcelable {

    companion object {
        /**
         * These constants supply the table and column names used in the annotations, so other code
         * can refer to the same strings.
         */
        const val TABLE_NAME = "testOptionConjugationForms"
        const val ID = "testOptionConjugationFormId"
        const val TEST_OPTION_ID = "testOptionId"

        @Suppress("unused")
        @JvmField val CREATOR = object : Parcelable.Creator<TestOptionConjugationForm> {
            override fun createFromParcel(parcel: Parcel): TestOptionConjugationForm {
                return TestOptionConjugationForm(
                    conjugationType = ConjugationType.CREATOR.createFromParcel(parcel),
                    testOptionID = parcel.readLong(),
                    isStartingForm = parcel.readInt() != 0,
                    testOptionConjugationFormID = parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<TestOptionConjugationForm?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Both IDs are ignored here. For example, an unsaved form with ID 0 equals a stored one of the
     * same type and flag. contains or a HashSet would treat them as one element.
     */
    override fun equals(other: Any?): Boolean {
        return other is TestOptionConjugationForm && conjugationType == other.conjugationType && isStartingForm == other.isStartingForm
    }

    /**
     * The hash is built from the same two fields as equals, which keeps equal objects hashing
     * equal: 31 times the type hash, plus the Boolean hash.
     */
    override fun hashCode() = 31 * conjugationType.hashCode() + isStartingForm.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        conjugationType.writeToParcel(out, flags)
        out.writeLong(testOptionID)
        out.writeInt(if (isStartingForm) 1 else 0)
        out.writeLong(testOptionConjugationFormID)
    }
}

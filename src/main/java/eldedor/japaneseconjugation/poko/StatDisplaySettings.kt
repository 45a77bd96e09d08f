/*
 * Holds display settings for stats: a display type, a stat setting, five boolean flags n5 through
 * n1, and two percentage values. It can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields in declaration order, and CREATOR reads them back in that same
 * order, so the two must change together.
 */
package eldedor.japaneseconjugation.poko

import android.os.Parcel
import android.os.Parcelable

import eldedor.japaneseconjugation.poko.enums.DisplayType
import eldedor.japaneseconjugation.poko.enums.StatSetting

data class StatDisplaySettings(
    var displayType: DisplayType,
    var statSetting: StatSetting,
    var n5: Boolean,
    var n4: Boolean,
    var n3: Boolean,
    var n2: Boolean,
    var n1: Boolean,
    var greenPercent: Int,
    var yellowPercent: Int
) : Parcelable {

    /**
     * The no-argument constructor gives the defaults: JAP_HIR, ALL, all five flags true,
     * greenPercent 80 and yellowPercent 60.
     */
    constructor() : this(DisplayType.JAP_HIR, StatSetting.ALL, true, true, true, true, true, 80, 60)

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<StatDisplaySettings> {
            override fun createFromParcel(parcel: Parcel): StatDisplaySettings {
                // Reads in exactly the order writeToParcel wrote: two enum names, five flag ints,
                // then the two percentages. valueOf throws if a stored name no longer matches a
                // constant.
                val settings = StatDisplaySettings(
                    DisplayType.valueOf(parcel.readString()!!),
                    StatSetting.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readInt()
                )
                return settings
            }

            override fun newArray(size: Int): Array<StatDisplaySettings?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Enums are stored by name, not ordinal, so reordering constants is harmless but renaming
        // one breaks reading.
        out.writeString(displayType.name)
        out.writeString(statSetting.name)
        // Flags are written as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (n5) 1 else 0)
        out.writeInt(if (n4) 1 else 0)
        out.writeInt(if (n3) 1 else 0)
        out.writeInt(if (n2) 1 else 0)
        out.writeInt(if (n1) 1 else 0)
        out.writeInt(greenPercent)
        out.writeInt(yellowPercent)
    }
}

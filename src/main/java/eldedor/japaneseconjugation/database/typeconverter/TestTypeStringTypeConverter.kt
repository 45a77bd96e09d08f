/*
 * Lets Room store a TestType as its constant name and read it back.
 */
package eldedor.japaneseconjugation.database.typeconverter

import androidx.room.TypeConverter
import eldedor.japaneseconjugation.poko.enums.TestType

class TestTypeStringTypeConverter {
    @TypeConverter
    fun fromTestType(value: TestType):String{
        return value.name
    }

    @TypeConverter
    fun toTestType(value: String):TestType{
        // A stored name that matches no constant reads back as FILL_IN_THE_BLANK, so the row still
        // loads without an exception.
        return try {
            TestType.valueOf(value)
        } catch (e:IllegalArgumentException){
            TestType.FILL_IN_THE_BLANK
        }
    }
}

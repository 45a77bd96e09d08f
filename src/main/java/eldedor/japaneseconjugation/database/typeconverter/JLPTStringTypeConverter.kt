/*
 * Lets Room store a JLPT level as its constant name; reading a name with no matching constant
 * throws IllegalArgumentException.
 */
package eldedor.japaneseconjugation.database.typeconverter

import androidx.room.TypeConverter
import eldedor.japaneseconjugation.poko.enums.JLPT

class JLPTStringTypeConverter {
    @TypeConverter
    fun fromJLPT(value: JLPT):String{
        return value.name
    }

    @TypeConverter
    fun toJLPT(value: String):JLPT{
        return JLPT.valueOf(value)
    }
}

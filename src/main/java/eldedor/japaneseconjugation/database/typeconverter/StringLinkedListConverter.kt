/*
 * Lets Room keep a LinkedList of strings in one column by joining its elements with "/", so [a, b]
 * is stored as "a/b" and split back on read.
 */
package eldedor.japaneseconjugation.database.typeconverter

import androidx.room.TypeConverter
import java.util.LinkedList

class StringLinkedListConverter {
        @TypeConverter
        fun fromString(stringListString: String?): LinkedList<String> {
            // Null and empty input both give an empty list rather than a list holding one blank
            // element.
            return if (stringListString.isNullOrEmpty()) {
                LinkedList()
            } else {
                LinkedList(stringListString.split("/"))
            }
        }
        @TypeConverter
        fun toString(stringList: LinkedList<String>?): String {
            // Null and empty lists are both stored as "", so both read back as an empty list.
            return if (stringList.isNullOrEmpty()) {
                ""
            } else {
                stringList.joinToString("/")
            }
        }
}

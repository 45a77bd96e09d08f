/*
 * Event object carrying the test option that is to be edited.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.TestOption

class EditTestEvent(val testOption: TestOption)

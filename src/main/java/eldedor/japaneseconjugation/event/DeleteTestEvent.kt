/*
 * Event object carrying the test option that is to be deleted.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.TestOption

class DeleteTestEvent(val testOption: TestOption)

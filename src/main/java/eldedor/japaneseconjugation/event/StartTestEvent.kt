/*
 * Event object carrying the test option that is to be started.
 */
package eldedor.japaneseconjugation.event

import eldedor.japaneseconjugation.poko.TestOption

class StartTestEvent(val testOption: TestOption)

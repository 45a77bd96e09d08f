/*
 * Event with no fields, so its type alone carries the meaning.
 */
package eldedor.japaneseconjugation.event

class FabClickedEvent

/*
 * Names the three injection scopes: application, activity and fragment.
 */
package eldedor.japaneseconjugation.di

enum class Scopes {
    APP, ACTIVITY, FRAGMENT,
}

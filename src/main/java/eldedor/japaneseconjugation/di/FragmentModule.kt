/*
 * Empty Toothpick module with no bindings, for fragment-level injection.
 */
package eldedor.japaneseconjugation.di

import toothpick.config.Module

class FragmentModule : Module() {
}

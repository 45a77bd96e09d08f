/*
 * Sets a SavedTestsAdapter's context field to the Context resolved from the given Toothpick scope.
 */
package eldedor.japaneseconjugation.ui.adapter;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class SavedTestsAdapter__MemberInjector implements MemberInjector<SavedTestsAdapter> {
  @Override public void inject(SavedTestsAdapter target, Scope scope) {
    target.context = scope.getInstance(android.content.Context.class);
  }
}

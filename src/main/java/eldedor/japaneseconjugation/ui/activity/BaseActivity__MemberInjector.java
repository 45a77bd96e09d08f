/*
 * Fills a BaseActivity's preferenceHelper field with the PreferenceHelper that the given Toothpick
 * scope supplies.
 */
package eldedor.japaneseconjugation.ui.activity;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseActivity__MemberInjector implements MemberInjector<BaseActivity> {
  @Override public void inject(BaseActivity target, Scope scope) {
    target.preferenceHelper = scope.getInstance(eldedor.japaneseconjugation.utility.PreferenceHelper.class);
  }
}

/*
 * Fills a BaseFragment's preferenceHelper from the Toothpick scope; each fragment injector in this
 * package calls it before setting its own fields.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class BaseFragment__MemberInjector implements MemberInjector<BaseFragment> {
  @Override public void inject(BaseFragment target, Scope scope) {
    target.preferenceHelper = scope.getInstance(eldedor.japaneseconjugation.utility.PreferenceHelper.class);
  }
}

package eldedor.japaneseconjugation.viewmodel;

import toothpick.MemberInjector;
import toothpick.Scope;

/**
 * Sets a TestOptionViewModel's databaseProvider from the scope; there is no base class injector to
 * call first.
 */
public final class TestOptionViewModel__MemberInjector implements MemberInjector<TestOptionViewModel> {
  @Override
  public void inject(TestOptionViewModel target, Scope scope) {
    target.databaseProvider = scope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
  }
}

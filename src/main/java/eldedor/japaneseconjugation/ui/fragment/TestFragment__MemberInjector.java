/*
 * Injects a TestFragment: the BaseFragment injector sets preferenceHelper first, then
 * databaseProvider and databaseJsonInserter are resolved in that order from one scope.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class TestFragment__MemberInjector implements MemberInjector<TestFragment> {
  private MemberInjector<BaseFragment> superMemberInjector = new BaseFragment__MemberInjector();

  @Override
  public void inject(TestFragment target, Scope scope) {
    superMemberInjector.inject(target, scope);
    target.databaseProvider = scope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
    // Getting this instance may in turn resolve its own three constructor dependencies from the
    // scope.
    target.databaseJsonInserter = scope.getInstance(eldedor.japaneseconjugation.utility.DatabaseJsonInserter.class);
  }
}

/*
 * Fills a JCCApplication's preferenceHelper and databaseJsonInserter fields by asking the given
 * Toothpick scope for each type in turn; it sets fields and returns nothing.
 */
package eldedor.japaneseconjugation;

import eldedor.japaneseconjugation.utility.DatabaseJsonInserter;
import eldedor.japaneseconjugation.utility.PreferenceHelper;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class JCCApplication__MemberInjector implements MemberInjector<JCCApplication> {

  @Override
  public void inject(JCCApplication target, Scope scope) {
    target.preferenceHelper = scope.getInstance(PreferenceHelper.class);
    target.databaseJsonInserter = scope.getInstance(DatabaseJsonInserter.class);

  }
}

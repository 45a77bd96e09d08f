/*
 * Builds a DatabaseJsonInserter by constructor injection: createInstance resolves an
 * AppDatabaseProvider, an AssetManager and a PreferenceHelper from the caller's scope and passes
 * them, in that order, to the constructor. With every flag false, each call returns a new
 * inserter, and the dependencies are whatever the scope returns for those types.
 */
package eldedor.japaneseconjugation.utility;

import toothpick.Factory;
import toothpick.Scope;

public final class DatabaseJsonInserter__Factory implements Factory<DatabaseJsonInserter> {
  @Override
  public DatabaseJsonInserter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    // Each getInstance call fails if the scope cannot provide that type, and then no inserter is
    // made.
    eldedor.japaneseconjugation.database.AppDatabaseProvider appDatabaseProvider = targetScope.getInstance(eldedor.japaneseconjugation.database.AppDatabaseProvider.class);
    android.content.res.AssetManager assetManager = targetScope.getInstance(android.content.res.AssetManager.class);
    eldedor.japaneseconjugation.utility.PreferenceHelper preferenceHelper = targetScope.getInstance(eldedor.japaneseconjugation.utility.PreferenceHelper.class);
    return new DatabaseJsonInserter(appDatabaseProvider, assetManager, preferenceHelper);
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}

/*
 * Creates an AppDatabaseProvider for Toothpick by looking up a Context in the scope it is given
 * and passing it to the constructor. getTargetScope returns that same scope, and every annotation
 * query returns false, so the provider has no scope, singleton or releasable marking.
 */
package eldedor.japaneseconjugation.database;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

public final class AppDatabaseProvider__Factory implements Factory<AppDatabaseProvider> {
  @Override
  public AppDatabaseProvider createInstance(Scope scope) {
    AppDatabaseProvider appDatabaseProvider;
    Scope targetScope = getTargetScope(scope);
    // The Context must be resolvable from the scope passed in, since it is the constructor's only
    // argument.
    Context context = targetScope.getInstance(Context.class);
      appDatabaseProvider = new AppDatabaseProvider(context);
    return appDatabaseProvider;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}

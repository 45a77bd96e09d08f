/*
 * Makes a PreferenceHelper by taking the Context from the caller's scope and passing it to the
 * constructor. Because the singleton and scope flags are false, each request makes a new helper
 * unless the scope binds one itself.
 */
package eldedor.japaneseconjugation.utility;

import toothpick.Factory;
import toothpick.Scope;

public final class PreferenceHelper__Factory implements Factory<PreferenceHelper> {
  @Override
  public PreferenceHelper createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    android.content.Context context = targetScope.getInstance(android.content.Context.class);
    return new PreferenceHelper(context);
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

/*
 * Supplies TestFragment objects to Toothpick: a fresh fragment is made with its no-argument
 * constructor and then injected by TestFragment__MemberInjector with preferenceHelper,
 * databaseProvider and databaseJsonInserter. Every flag returns false, so nothing is cached per
 * scope.
 */
package eldedor.japaneseconjugation.ui.fragment;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TestFragment__Factory implements Factory<TestFragment> {
  private MemberInjector<TestFragment> memberInjector = new TestFragment__MemberInjector();

  @Override
  public TestFragment createInstance(Scope scope) {
    // Dependencies are looked up in the caller's own scope.
    Scope targetScope = getTargetScope(scope);
    TestFragment testFragment = new TestFragment();
    memberInjector.inject(testFragment, targetScope);
    return testFragment;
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

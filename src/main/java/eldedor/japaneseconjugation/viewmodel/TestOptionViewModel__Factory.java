/*
 * Creates TestOptionViewModel objects for Toothpick with the empty constructor, then hands each to
 * TestOptionViewModel__MemberInjector, which sets databaseProvider from the same scope. All flags
 * are false and the target scope is the caller's, so every request gets its own view model.
 */
package eldedor.japaneseconjugation.viewmodel;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class TestOptionViewModel__Factory implements Factory<TestOptionViewModel> {
  private MemberInjector<TestOptionViewModel> memberInjector = new TestOptionViewModel__MemberInjector();

  @Override
  public TestOptionViewModel createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    TestOptionViewModel testOptionViewModel = new TestOptionViewModel();
    memberInjector.inject(testOptionViewModel, targetScope);
    return testOptionViewModel;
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

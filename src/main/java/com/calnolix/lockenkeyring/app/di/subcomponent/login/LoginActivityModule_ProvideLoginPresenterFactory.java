/*
 * Supplies the login presenter to Dagger by forwarding to the login module's provider method. The
 * constructor and the static create only store the module and six providers, and nothing is
 * resolved then. Each get() pulls one value from every provider and passes them to the static
 * proxy, which calls the module and rejects a null result. Callers that already hold all six
 * dependencies can call the static proxy directly and skip the providers.
 */
package com.calnolix.lockenkeyring.app.di.subcomponent.login;

import com.calnolix.lockenkeyring.app.event_logger.EventLogger;
import com.calnolix.lockenkeyring.app.navigator.Navigator;
import com.calnolix.lockenkeyring.data.datasource.network.appAuth.AuthManager;
import com.calnolix.lockenkeyring.domain.interactor.impl.CheckAppUpdatesInteractor;
import com.calnolix.lockenkeyring.domain.interactor.impl.GetApplicationTokenInteractor;
import com.calnolix.lockenkeyring.presentation.modules.login.LoginPresenter;
import com.calnolix.lockenkeyring.util.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginActivityModule_ProvideLoginPresenterFactory implements Factory<LoginPresenter> {
  /**
   * Its provideLoginPresenter is an instance method, so this module is kept and must be non-null
   * by the time get() runs.
   */
  private final LoginActivityModule module;

  private final Provider<EventLogger> eventLoggerProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<AuthManager> authManagerProvider;

  private final Provider<GetApplicationTokenInteractor> getApplicationTokenInteractorProvider;

  private final Provider<CheckAppUpdatesInteractor> checkAppUpdatesInteractorProvider;

  /**
   * Only stores the references, so building the factory asks no provider for a value.
   */
  public LoginActivityModule_ProvideLoginPresenterFactory(LoginActivityModule module,
      Provider<EventLogger> eventLoggerProvider, Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<GetApplicationTokenInteractor> getApplicationTokenInteractorProvider,
      Provider<CheckAppUpdatesInteractor> checkAppUpdatesInteractorProvider) {
    this.module = module;
    this.eventLoggerProvider = eventLoggerProvider;
    this.navigatorProvider = navigatorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.authManagerProvider = authManagerProvider;
    this.getApplicationTokenInteractorProvider = getApplicationTokenInteractorProvider;
    this.checkAppUpdatesInteractorProvider = checkAppUpdatesInteractorProvider;
  }

  @Override
  public LoginPresenter get() {
    // Java evaluates arguments left to right, so the event logger is resolved first and the
    // update-check interactor last. If any provider throws, the module method is never reached.
    // All six lookups repeat on every call, so whether presenters share dependencies depends on
    // what each provider returns.
    return provideLoginPresenter(module, eventLoggerProvider.get(), navigatorProvider.get(), preferencesManagerProvider.get(), authManagerProvider.get(), getApplicationTokenInteractorProvider.get(), checkAppUpdatesInteractorProvider.get());
  }

  /**
   * Static entry point with the same effect as the constructor.
   */
  public static LoginActivityModule_ProvideLoginPresenterFactory create(LoginActivityModule module,
      Provider<EventLogger> eventLoggerProvider, Provider<Navigator> navigatorProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<GetApplicationTokenInteractor> getApplicationTokenInteractorProvider,
      Provider<CheckAppUpdatesInteractor> checkAppUpdatesInteractorProvider) {
    return new LoginActivityModule_ProvideLoginPresenterFactory(module, eventLoggerProvider, navigatorProvider, preferencesManagerProvider, authManagerProvider, getApplicationTokenInteractorProvider, checkAppUpdatesInteractorProvider);
  }

  /** Proxies {@link LoginActivityModule#provideLoginPresenter(EventLogger,Navigator,PreferencesManager,AuthManager,GetApplicationTokenInteractor,CheckAppUpdatesInteractor)}. */
  public static LoginPresenter provideLoginPresenter(LoginActivityModule instance,
      EventLogger eventLogger, Navigator navigator, PreferencesManager preferencesManager,
      AuthManager authManager,
      GetApplicationTokenInteractor getApplicationTokenInteractor,
      CheckAppUpdatesInteractor checkAppUpdatesInteractor) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null presenter fails here and not later inside the screen.
    return Preconditions.checkNotNullFromProvides(instance.provideLoginPresenter(eventLogger, navigator, preferencesManager, authManager, getApplicationTokenInteractor, checkAppUpdatesInteractor));
  }
}

/*
 * Dagger members injector for WebviewActivity. It holds one Provider per dependency. In
 * injectMembers it takes a value from each Provider and passes it to ActivityFieldInjector, which
 * sets the matching field on the activity. An injector comes from the static create factory or
 * from the constructor with all five providers. Nothing is injected until injectMembers is called
 * on an activity that already exists.
 */
package com.garmelin.singsys.dow.component.chrome;

import androidx.fragment.app.Fragment;

import com.garmelin.singsys.dow.analytics.tracking.AnalyticsTracker;
import com.garmelin.singsys.dow.base.ActivityFieldInjector;
import com.garmelin.singsys.dow.data.prefs.PreferencesHelper;
import com.garmelin.singsys.dow.util.lifecycle_observer.TrackEventObserver;
import com.garmelin.singsys.dow.viewmodel.ViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class WebviewActivity_MembersInjector implements MembersInjector<WebviewActivity> {
  /**
   * Supplies the dagger.android dispatcher used for Fragment injection.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
      fragmentDispatchingAndroidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<TrackEventObserver> trackEventObserverProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public WebviewActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentDispatchingAndroidInjectorProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<TrackEventObserver> trackEventObserverProvider, Provider<AnalyticsTracker> analyticsProvider) {
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.trackEventObserverProvider = trackEventObserverProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Returns a new injector on each call; nothing is cached between calls.
   */
  public static MembersInjector<WebviewActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>>
          fragmentDispatchingAndroidInjectorProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<TrackEventObserver> trackEventObserverProvider, Provider<AnalyticsTracker> analyticsProvider) {
    return new WebviewActivity_MembersInjector(fragmentDispatchingAndroidInjectorProvider, viewModelFactoryProvider, preferencesHelperProvider, trackEventObserverProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WebviewActivity instance) {
    // Each provider's get() is called once per injection, so a scoped binding yields its shared
    // instance while an unscoped one yields a new object for each activity; the five assignments
    // do not depend on one another.
    ActivityFieldInjector.injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
    ActivityFieldInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    ActivityFieldInjector.injectPreferencesHelper(instance, preferencesHelperProvider.get());
    ActivityFieldInjector.injectTrackEventObserver(instance, trackEventObserverProvider.get());
    ActivityFieldInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}

/*
 * Builds a process-wide component graph on the first request and caches it. The first call
 * initializes flags, attaches settings to the application context, and wires providers for
 * context, settings, scheduler, session manager, app info and reporter. It then initializes the
 * session manager and dispatches an initial request. When the listeners flag is on, it registers
 * each name from the listener config map with the reporter and adds one listener built from that
 * map.
 */
package app.core;

import android.content.Context;

import androidx.annotation.GuardedBy;
import androidx.annotation.VisibleForTesting;

import app.base.Checks;
import app.client.ConfigStore;
import app.common.AppHandle;
import app.internal.AppServices;
import app.internal.RequestTask;
import app.util.AppSettings;
import app.util.AppUtils;
import app.util.BaseSettings;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class ScionComponent {
  public final ValueProvider reporterProvider;
  public final ValueProvider appInfoProvider;
  public final ValueProvider sessionManager;
  public final AppHandle appProvider;
  public final ValueProvider lazyProvider;
  public final ValueProvider contextSupplier;
  public final ValueProvider settingsSupplier;
  public final ValueProvider appInfoHolder;
  public final ValueProvider scheduler;
  /**
   * The cached component, read and written inside the class-synchronized getInstance; tests may
   * set it directly.
   */
  @GuardedBy("ScionComponent.class")
  @VisibleForTesting
  public static ScionComponent instance;

  /**
   * Synchronized on the class, so concurrent first calls build a single instance, and the setup
   * below runs only while no instance is cached.
   */
  public static synchronized ScionComponent getInstance(Context context) {
    ScionComponent component = instance;
    if (component != null) {
      return component;
    }
    // Keeps the application context so the cached singleton does not hold a caller's shorter-lived
    // context.
    Context applicationContext = context.getApplicationContext();
    FlagRegistry.initialize(applicationContext);
    AppServices appComponent = AppServices.INSTANCE;
    AppSettings settingsBuilder =
            (AppSettings) appComponent.settingsProvider.obtain();
    settingsBuilder.attach(applicationContext);
    Objects.requireNonNull(applicationContext);
    AppHandle appProvider = appComponent.appHandle;
    Objects.requireNonNull(appProvider);
    Scheduler scheduler = appComponent.scheduler;
    Checks.requireInstance(scheduler, Scheduler.class);
    // The instance is assigned before the session manager and request run, so a re-entrant
    // getInstance on this thread returns it instead of building another.
    instance = new ScionComponent(applicationContext, appProvider, settingsBuilder, scheduler);
    ((SessionManager) instance.sessionManager.get()).initialize();
    instance.createRequest().dispatch();
    Reporter reporter =
        (Reporter) instance.reporterProvider.get();
    Flag key = FlagRegistry.LISTENERS_ENABLED;
    ConfigStore configResolver =
        ConfigStore.INSTANCE;
    if ((Boolean) configResolver.values.read(key)) {
      AppUtils transportRepository = appComponent.utils;
      Flag mapKey = FlagRegistry.LISTENER_CONFIG;
      // The config string is parsed into a map; each key is registered with the reporter before
      // the listener that receives the whole map is added.
      Map map = AppUtils.parseMap((String) configResolver.values.read(mapKey));
      for (String name : (Set<String>) ((HashMap) map).keySet()) {
        reporter.register(name);
      }
      ReporterListener appListener = new ReporterListener(reporter, map);
      // The listener list is changed while holding the reporter's monitor.
      synchronized (reporter) {
        reporter.listeners.add(appListener);
      }
    }

    return instance;
  }

  /**
   * Each raw dependency is null-checked and wrapped in an InstanceProvider; the session manager,
   * app info and reporter factories are passed through SingletonProvider.wrap.
   */
  public ScionComponent(Context context, AppHandle appProvider, BaseSettings settingsProvider, Scheduler scheduler) {
    this.appProvider = appProvider;
    Objects.requireNonNull(context, "instance cannot be null");
    this.contextSupplier = new InstanceProvider(context);
    Objects.requireNonNull(settingsProvider, "instance cannot be null");
    this.settingsSupplier = new InstanceProvider(settingsProvider);
    Objects.requireNonNull(scheduler, "instance cannot be null");
    this.scheduler = new InstanceProvider(scheduler);
    // Assignment order follows dependencies; for example, the session manager factory needs
    // contextSupplier, settingsSupplier and scheduler to exist already.
    this.sessionManager = SingletonProvider.wrap(new SessionManagerFactory(contextSupplier, settingsSupplier, this.scheduler, 0));
    Objects.requireNonNull(appProvider, "instance cannot be null");
    this.appInfoHolder = new InstanceProvider(appProvider);
    this.appInfoProvider = SingletonProvider.wrap(new AppInfoFactory(appInfoHolder, settingsSupplier, this.scheduler, 0));
    // lazyProvider combines the app handle holder with the app info provider, and the reporter
    // factory receives this combined provider.
    this.lazyProvider = new AppInfoSupplier(appInfoHolder, appInfoProvider);
    this.reporterProvider =
        SingletonProvider.wrap(new ReporterFactory(contextSupplier, lazyProvider, 0));
  }

  /** Builds a request task from the app handle and the current app info. */
  public RequestTask createRequest() {
    // Asks the app info provider on every call; the task also receives the fixed argument 2.
    AppInfo info = (AppInfo) appInfoProvider.get();
    return new RequestTask(appProvider, info, 2);
  }

}

/*
 * Robolectric tests for CustomTabsUtils.getPreferredPackage, run against a shadow package manager
 * filled by addBrowser. Each test registers browsers for an http VIEW intent, in default-first
 * order, and gives some of them a Custom Tabs service. The tests check three cases: the default
 * browser wins when it offers the service, stable Chrome is chosen when the default does not, and
 * null comes back when no browser offers it.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomTabsPackageTest {
    private Context context;
    private ShadowPackageManager packages;

    @Before
    public void setUp() {
        // The static cachedPackageName is reset so that each test starts from null, not from a
        // value left by an earlier test in the same JVM.
        CustomTabsUtils.cachedPackageName = null;
        context = RuntimeEnvironment.getApplication();
        packages = shadowOf(context.getPackageManager());
    }

    // The first browser added is the one resolveActivity returns, i.e. the default.
    private void addBrowser(String packageName, boolean customTabs) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = packageName;
        browser.activityInfo.name = packageName + ".Browser";
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com")), browser);
        if (customTabs) {
            ResolveInfo service = new ResolveInfo();
            service.serviceInfo = new ServiceInfo();
            service.serviceInfo.packageName = packageName;
            service.serviceInfo.name = packageName + ".CustomTabs";
            // The service is registered for the Custom Tabs action limited to this package, so
            // only a query for that action and package finds it.
            packages.addResolveInfoForIntent(new Intent("android.support.customtabs.action.CustomTabsService").setPackage(packageName), service);
        }
    }

    @Test
    public void defaultBrowserWithoutCustomTabsFallsBackToChromeBeforeBeta() {
        // The default browser here has no service, and beta is registered before stable Chrome,
        // yet stable Chrome is expected.
        addBrowser("org.plain.browser", false);
        addBrowser("com.chrome.beta", true);
        addBrowser("com.android.chrome", true);
        assertEquals("com.android.chrome", CustomTabsUtils.getPreferredPackage(context));
    }

    @Test
    public void defaultBrowserWithCustomTabsIsPreferred() {
        addBrowser("org.tabs.browser", true);
        addBrowser("com.android.chrome", true);
        assertEquals("org.tabs.browser", CustomTabsUtils.getPreferredPackage(context));
    }

    @Test
    public void noBrowserWithCustomTabsGivesNull() {
        addBrowser("org.plain.browser", false);
        assertEquals(null, CustomTabsUtils.getPreferredPackage(context));
    }
}

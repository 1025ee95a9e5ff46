/*
 * Checks how the shield is created with and without the services package, how it appends signals
 * to URIs and tells ad URIs apart, and that the interpolator setter shares one default
 * interpolator. Services are simulated by installing a package in Robolectric's package manager,
 * which makes availability report 0.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.ads.adshield.AdShieldCreatorImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdShieldTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Installs the services package, so that availability reports 0.
     */
    static void installServices(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = ServicesAvailability.PACKAGE;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Parses and wraps the URI, appends the signals and unwraps the result, which is null when the
     * append is refused.
     */
    private Uri append(AdShield shield, String uri) throws Exception {
        return (Uri) Wrappers.unwrap(shield.appendSignalsToUri(Wrappers.wrap(Uri.parse(uri)), Wrappers.wrap(context)));
    }

    @Test
    public void createsLocalShieldWithoutServices() throws Exception {
        AdShield shield = new AdShieldHolder("v1", context).adShield;
        assertTrue(shield instanceof AdShieldSignals);
        assertEquals("ms", shield.getName());
    }

    @Test
    public void createsRemoteShieldThroughServicesPackage() throws Exception {
        installServices(context);
        // The creator's count is static and may already be non-zero, so the test compares it
        // against its value before the call.
        int before = AdShieldCreatorImpl.shieldsMade;
        AdShield shield = AdShieldCreator.createAdShield("v1", context);
        assertEquals(before + 1, AdShieldCreatorImpl.shieldsMade);
        assertEquals("ms", shield.getName());
    }

    @Test
    public void appendsSignalsOnceToHierarchicalUris() throws Exception {
        AdShield shield = AdShieldCreator.createAdShield("v2", context);
        Uri withSignals = append(shield, "https://ads.example.com/click?x=1");
        assertEquals("1", withSignals.getQueryParameter("x"));
        // The original query survives, and the new ms parameter decodes to a message whose field 1
        // is the version.
        assertEquals("v2", Wire.string(Wire.decode(withSignals.getQueryParameter("ms")), 1));
        // A URI that already has ms is refused, which shows up as null.
        assertNull(shield.appendSignalsToUri(Wrappers.wrap(withSignals), Wrappers.wrap(context)));
        // A mailto URI is opaque and cannot carry a query, so it is refused as well.
        assertNull(shield.appendBasicSignalsToUri(Wrappers.wrap(Uri.parse("mailto:a@example.com")), Wrappers.wrap(context)));
    }

    @Test
    public void tellsAdUrisApart() throws Exception {
        AdShield shield = AdShieldCreator.createAdShield("v1", context);
        Uri ad = Uri.parse("https://ads.b.net/click/7");
        // Before any suffixes or ad host are set, nothing counts as an ad.
        assertFalse(shield.isAdUri(Wrappers.wrap(ad)));
        assertFalse(shield.isAdHostUri(Wrappers.wrap(ad)));
        shield.setUrlSuffixes("a.com,b.net");
        shield.setAdHostAndPath("ads.b.net", "/click");
        assertTrue(shield.isAdUri(Wrappers.wrap(ad)));
        // b.org ends with neither a.com nor b.net.
        assertFalse(shield.isAdUri(Wrappers.wrap(Uri.parse("https://b.org/click"))));
        assertTrue(shield.isAdHostUri(Wrappers.wrap(ad)));
        // The host matches, but /view/7 does not start with /click.
        assertFalse(shield.isAdHostUri(Wrappers.wrap(Uri.parse("https://ads.b.net/view/7"))));
    }

    @Test
    public void interpolatorSetterReusesDefaultInterpolator() {
        InterpolatorSetter setter = new InterpolatorSetter();
        View first = new View(context);
        View second = new View(context);
        setter.configure(first);
        setter.configure(second);
        assertNotNull(first.animate().getInterpolator());
        // The interpolator has the class of a fresh ValueAnimator's default, and both views get
        // the same instance.
        assertEquals(new ValueAnimator().getInterpolator().getClass(), first.animate().getInterpolator().getClass());
        assertSame(first.animate().getInterpolator(), second.animate().getInterpolator());
    }
}

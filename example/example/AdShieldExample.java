/*
 * Builds a shield for the Robolectric application, sets which URIs count as ads, then prints how
 * it classifies an ad click and an article link. It records a press-and-release touch pair, then
 * prints the shield's name, its basic signals, its click signals and the ad click URI with signals
 * appended.
 */
package example;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdShield;
import unnamed.AdShieldHolder;
import unnamed.Wrappers;

/**
 * Creates a shield in the Robolectric host, feeds it two touches and prints what it computes.
 */
@RunWith(RobolectricTestRunner.class)
public final class AdShieldExample {
    @Test
    public void run() throws RemoteException {
        Context context = RuntimeEnvironment.getApplication();
        AdShield shield = new AdShieldHolder("example-1.0", context).adShield;
        // Suffixes are passed as one comma-separated string, and the ad click's host ends with the
        // first one.
        shield.setUrlSuffixes("ads.example.com,adserver.example.net");
        shield.setAdHostAndPath("ads.example.com", "/click");

        Uri adClick = Uri.parse("https://ads.example.com/click?creative=42");
        Uri article = Uri.parse("https://news.example.org/story?id=7");
        for (Uri uri : new Uri[] {adClick, article}) {
            System.out.println(uri + " isAdUri=" + shield.isAdUri(Wrappers.wrap(uri))
                    + " isAdHostUri=" + shield.isAdHostUri(Wrappers.wrap(uri)));
        }

        shield.recordTouch(Wrappers.wrap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120f, 340f, 0)));
        // The release comes 90 ms after the press, 1 pixel right of it and 2 pixels below it.
        shield.recordTouch(Wrappers.wrap(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 121f, 342f, 0)));

        System.out.println("name: " + shield.getName());
        System.out.println("signals: " + shield.getSignals(Wrappers.wrap(context)));
        System.out.println("click signals: " + shield.getClickSignals(Wrappers.wrap(context), "banner-1"));
        System.out.println("uri: " + Wrappers.unwrap(shield.appendSignalsToUri(Wrappers.wrap(adClick), Wrappers.wrap(context))));
    }
}

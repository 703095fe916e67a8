/*
 * Part of the start harness (Robolectric is this app's host here). Robolectric's own TabHost shadow
 * finds the tab widget through the activity, so a TabHost inflated by a fragment has none until
 * its view is attached, and its TabSpec shadow keeps the indicators to itself; these empty
 * shadows put the platform's TabHost and TabSpec code back in their place.
 */
package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}

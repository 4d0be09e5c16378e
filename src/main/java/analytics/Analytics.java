package analytics;

import com.hihonor.tips.common.component.stats.FromConst;
import com.hihonor.tips.common.component.stats.Reporter;
import com.hihonor.tips.common.component.stats.bd.BdEventType;

/**
 * Reports the taps on the home page's entries.
 */
public final class Analytics {
    private static final String UG_HOME = "ug-home";

    private Analytics() {
    }

    /**
     * @param id a group number, or "ug-home" for the "More tips" entry
     */
    public static void reportClick(String id) {
        // Only the exact id "ug-home" is a "More tips" click; any other id, null included, is
        // reported as a group click.
        Reporter.bd(UG_HOME.equals(id) ? BdEventType.UG_ITEM_CLICK : BdEventType.GROUP_ITEM_CLICK)
                .putId(id).putFrom(FromConst.HOME).report();
    }
}

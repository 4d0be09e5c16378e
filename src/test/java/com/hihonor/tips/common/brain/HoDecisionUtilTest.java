/*
 * Runs HoDecisionUtil.reportToDecision while the brain service component cannot be bound. It then
 * checks that the BrainClient log shows the failed bind and that the page id was written to
 * preferences.
 */
package com.hihonor.tips.common.brain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.hihonor.tips.Host;
import com.hihonor.tips.common.utils.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Decision triggers on a device without the brain service: the bind fails, nothing is triggered,
 * and the page counts as reported.
 */
@RunWith(RobolectricTestRunner.class)
public class HoDecisionUtilTest {
    @After
    public void tearDown() throws ReflectiveOperationException {
        // Resets the router state held by Host after each test, so it does not carry into the next
        // test.
        Host.resetRouter();
    }

    @Test
    public void pageOpenWithoutTheBrainServiceIsDroppedAndRecorded() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric makes every bind to this component fail, so the decision client never
        // connects.
        shadowOf(app).declareComponentUnbindable(new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService"));

        new HoDecisionUtil(app).reportToDecision("SF-10044781_f005");

        // The client logs its bind result under the BrainClient tag, and a message ending in "ret
        // = false" is the failed bind.
        assertTrue(ShadowLog.getLogsForTag("BrainClient").stream().anyMatch(log -> log.msg.endsWith("ret = false")));
        // Even though the bind failed, the page id is appended to the reportdPage preference. The
        // default "" makes contains fail when nothing was written.
        assertTrue(SpUtils.getQuery().getString("reportdPage", "").contains("SF-10044781_f005"));
    }
}

/*
 * Binds HiVoiceManualService in Robolectric and calls it through its AIDL interface. listen grants
 * the caller permission and registers a callback that parses each result bundle into answer.
 * lookUp clears answer, sends a function number and polls until the answer for that number
 * arrives. The tests cover a known number and an unknown one after consent, a lookup without
 * consent, and a call without the permission, which must throw RemoteException.
 */
package com.hihonor.tips.hivoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hihonor.tips.Host;
import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.utils.AuthorizationUtils;
import com.huawei.hivoice.ISettingsService;
import com.huawei.hivoice.ISettingsServiceCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A voice-assistant client bound to the lookup service, with the content-server stand-in on a free
 * port (a sandbox of its own, see StandInServer).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.hivoice")
public class HiVoiceManualServiceTest {
    private static final String PERMISSION = "hihonor.android.permission.MABILITY_FOR_HIVOICE";

    /**
     * Created when JUnit builds each test instance, so every test gets its own bound service. The
     * binder from onBind is wrapped as the client interface.
     */
    private final ISettingsService service = ISettingsService.Stub.asInterface(
            Robolectric.buildService(HiVoiceManualService.class).create().get().onBind(new Intent()));

    /**
     * volatile so a value set on the callback's thread is seen by the polling test thread.
     */
    private volatile JsonObject answer;

    @Before
    public void setUp() throws Exception {
        StandInServer.get();
    }

    @After
    public void tearDown() throws ReflectiveOperationException {
        Host.resetRouter();
    }

    @Test
    public void knownFunctionNumberIsFoundAndUnknownOneIsNot() throws Exception {
        // Only this test confirms consent. withoutConsentTheAnswerAsksForIt skips this step and
        // expects the licence action instead.
        AuthorizationUtils.confirmStatement(true);
        listen();

        JsonObject found = lookUp("SF-10000001_f001");
        assertTrue(found.get("hasFunNum").getAsBoolean());
        assertEquals("robotMessage", found.get("viewType").getAsString());

        JsonObject notFound = lookUp("SF-19999999_f001");
        assertEquals(false, notFound.get("hasFunNum").getAsBoolean());
        assertEquals("com.hihonor.tips.ACTION_VIEW_TIPS", notFound.getAsJsonObject("hyperlink").get("action").getAsString());
    }

    @Test
    public void withoutConsentTheAnswerAsksForIt() throws Exception {
        listen();
        JsonObject reply = lookUp("SF-10000001_f001");
        assertEquals("com.huawei.emuimanual.ACTION_LISENCE", reply.getAsJsonObject("hyperlink").get("action").getAsString());
    }

    @Test
    public void callerWithoutThePermissionIsRefused() {
        // listen is never called here, so no permission is granted and handleEvent must fail
        // across the binder with a RemoteException.
        assertThrows(RemoteException.class,
                () -> service.handleEvent(new Intent().putExtra("funNum", "SF-10000001_f001")));
    }

    private void listen() throws RemoteException {
        // The permission must be granted before any call reaches the service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
        service.registerCallback(new ISettingsServiceCallback.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                answer = JsonParser.parseString(bundle.getString("manualtip_result")).getAsJsonObject();
            }
        });
    }

    private JsonObject lookUp(String funNum) throws Exception {
        // Cleared first so the wait below accepts only a reply to this call.
        answer = null;
        service.handleEvent(new Intent().putExtra("funNum", funNum));
        // Matching funNum as well as non-null stops a late answer for an earlier number from being
        // taken. The wait allows up to ten seconds.
        assertTrue(Host.waitFor(() -> answer != null && funNum.equals(answer.get("funNum").getAsString()), 10000));
        return answer;
    }
}

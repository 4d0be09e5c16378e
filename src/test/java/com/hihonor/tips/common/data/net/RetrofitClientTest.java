package com.hihonor.tips.common.data.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hihonor.tips.StandInServer;
import com.hihonor.tips.common.data.bean.BannersRespBean;
import com.hihonor.tips.common.data.bean.ResourceRespBean;
import com.hihonor.tips.common.data.net.api.ApiService;
import com.hihonor.tips.common.data.net.utils.OkHttpUtils;
import com.hihonor.tips.common.data.repository.ResourceRepository;

import contentserver.ContentServer;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's own client against the content-server stand-in. The whole sequence is one test: the
 * client keeps its checkUpdate result for the process, so only its first call can find none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hihonor.tips.common.data.net")
public class RetrofitClientTest {
    private static final String CARD = "SF-10000001_f001";

    private ContentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void checkUpdateGatesTheDataCallsAndFailuresTakeTheErrorPath() throws Exception {
        server = StandInServer.get();
        // The port is kept so the server can come back at the same address, and stopped so the
        // client's first checkUpdate finds nothing.
        int port = server.getPort();
        server.stop();
        // The client is built while nothing answers at its address.
        ApiService api = RetrofitClient.getClient().getApi(ApiService.class);
        // Nothing answers at the app's address yet: checkUpdate fails and the app answers 444 itself.
        assertTrue(OkHttpUtils.isResourceNotUpdate(error(api.getBanners())));

        // Same port as before, as the client keeps the address it first read.
        server = new ContentServer(port);
        server.start();
        BannersRespBean banners = api.getBanners().blockingFirst();
        assertEquals(4, banners.getBanners().size()); // three for the carousel, one for "More tips"
        ResourceRespBean card = new ResourceRepository().getResourceByFunNum(CARD).blockingFirst();
        assertEquals(CARD, card.getFunNum());
        // The banner update time has not changed since that fetch.
        assertTrue(OkHttpUtils.isResourceNotUpdate(error(api.getBanners())));

        // With the server gone again, a data call fails as an IOException, not as 444, because the
        // checkUpdate result is kept for the process.
        server.stop();
        Throwable failure = error(new ResourceRepository().getResourceByFunNum(CARD));
        assertTrue(String.valueOf(failure), failure instanceof IOException);
    }

    /**
     * Returns the error the call ended with, or null if it completed.
     */
    private static Throwable error(Observable<?> call) {
        Throwable[] error = new Throwable[1];
        // blockingSubscribe blocks the test thread until the call ends.
        call.blockingSubscribe(value -> { }, e -> error[0] = e);
        return error[0];
    }
}

/*
 * Robolectric tests of EventBus delivery to objects whose @BusReceiver methods take an
 * EventMessage. Receivers in the default thread mode run on the main thread through its looper, so
 * the tests idle that looper before asserting. IO-mode receivers run on another thread and signal
 * through a latch. Each test unregisters what it registered, so the shared default bus carries no
 * receivers into the next test.
 */
package app.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.hihonor.tips.bus.BusReceiver;
import com.hihonor.tips.bus.ThreadMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import event.EventMessage;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusTest {
    /**
     * Records the last message and the thread it arrived on; with no threadMode given, the test
     * expects the main thread.
     */
    public static class MainReceiver {
        EventMessage got;
        Thread thread;

        @BusReceiver
        public void onMessage(EventMessage message) {
            got = message;
            thread = Thread.currentThread();
        }
    }

    /**
     * The latch counts down after the thread is recorded, so once await returns, the thread field
     * is set.
     */
    public static class IoReceiver {
        final CountDownLatch latch = new CountDownLatch(1);
        Thread thread;

        @BusReceiver(threadMode = ThreadMode.IO)
        public void onMessage(EventMessage message) {
            thread = Thread.currentThread();
            latch.countDown();
        }
    }

    @Test
    public void postReachesRegisteredReceiversOnTheirThreadMode() throws InterruptedException {
        MainReceiver main = new MainReceiver();
        IoReceiver io = new IoReceiver();
        EventBus.getDefault().register(main);
        EventBus.getInstance().register(io);
        EventBus.getDefault().post(new EventMessage(5, true));
        // Waits up to 5 s for the IO delivery and fails the test if it never comes.
        assertTrue(io.latch.await(5, TimeUnit.SECONDS));
        // Runs the main-thread deliveries queued by post; without this, main.got would still be
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, main.got.getType());
        assertTrue(main.got.isConfirmed());
        assertEquals(Looper.getMainLooper().getThread(), main.thread);
        assertNotEquals(Looper.getMainLooper().getThread(), io.thread);
        EventBus.getDefault().unregister(main);
        EventBus.getDefault().unregister(io);
    }

    @Test
    public void unregisteredReceiverGetsNothing() {
        MainReceiver receiver = new MainReceiver();
        MainReceiver listener = new MainReceiver();
        EventBus.getDefault().register(receiver);
        EventBus.getDefault().register(listener);
        // Only the first of two receivers of the same class is removed, so after the post it keeps
        // null while the other gets type 9.
        EventBus.getDefault().unregister(receiver);
        EventBus.getDefault().post(new EventMessage(9));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(receiver.got);
        assertEquals(9, listener.got.getType());
        EventBus.getDefault().unregister(listener);
    }
}

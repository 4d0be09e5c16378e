/*
 * Holds this app's own computation, IO, new-thread and single schedulers, instances separate from
 * those RxJava's Schedulers class keeps, plus the shared trampoline. Each is built once when this
 * class initializes: RxJavaPlugins.initXScheduler calls the matching Supplier, which returns its
 * holder's instance, unless an init handler set in RxJavaPlugins supplies another. The public
 * accessors then pass the stored scheduler through RxJavaPlugins' runtime hooks, so handlers
 * registered there can substitute a different scheduler.
 */
package app.schedulers;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.internal.schedulers.ExecutorScheduler;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.internal.schedulers.ComputationScheduler;
import io.reactivex.rxjava3.internal.schedulers.IoScheduler;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;
import io.reactivex.rxjava3.internal.schedulers.SingleScheduler;
import io.reactivex.rxjava3.internal.schedulers.TrampolineScheduler;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.Executor;

public final class RxSchedulers {
    @NonNull
    static final Scheduler computationScheduler = RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
    @NonNull
    static final Scheduler ioScheduler = RxJavaPlugins.initIoScheduler(new IoSupplier());
    @NonNull
    static final Scheduler newThreadScheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());
    @NonNull
    static final Scheduler singleScheduler = RxJavaPlugins.initSingleScheduler(new SingleSupplier());
    @NonNull
    static final Scheduler trampolineScheduler = TrampolineScheduler.instance();

    static final class ComputationHolder {
        /**
         * The scheduler is constructed when this holder class is first loaded, which happens on
         * the first get from ComputationSupplier.
         */
        static final Scheduler instance = new ComputationScheduler();

        ComputationHolder() {
        }
    }

    /**
     * Handed to RxJavaPlugins.initComputationScheduler, which normally calls get while
     * RxSchedulers initializes.
     */
    static final class ComputationSupplier implements Supplier<Scheduler> {
        ComputationSupplier() {
        }

        @Override
        public Scheduler get() {
            return ComputationHolder.instance;
        }
    }

    static final class IoHolder {
        /**
         * Same holder pattern as ComputationHolder, for the IO scheduler.
         */
        static final Scheduler instance = new IoScheduler();

        IoHolder() {
        }
    }

    static final class IoSupplier implements Supplier<Scheduler> {
        IoSupplier() {
        }

        @Override
        public Scheduler get() {
            return IoHolder.instance;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler instance = new NewThreadScheduler();

        NewThreadHolder() {
        }
    }

    static final class NewThreadSupplier implements Supplier<Scheduler> {
        NewThreadSupplier() {
        }

        @Override
        public Scheduler get() {
            return NewThreadHolder.instance;
        }
    }

    static final class SingleHolder {
        static final Scheduler instance = new SingleScheduler();

        SingleHolder() {
        }
    }

    static final class SingleSupplier implements Supplier<Scheduler> {
        SingleSupplier() {
        }

        @Override
        public Scheduler get() {
            return SingleHolder.instance;
        }
    }

    /**
     * Unlike trampoline, which returns its field directly, these accessors pass the stored
     * instance through RxJavaPlugins first.
     */
    @NonNull
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    @NonNull
    public static Scheduler from(@NonNull Executor executor) {
        // interruptibleWorker false leaves running tasks uninterrupted on dispose; fair false lets
        // a worker drain all its queued tasks in one executor run. The result bypasses the
        // RxJavaPlugins hooks and is a new scheduler on every call.
        return new ExecutorScheduler(executor, false, false);
    }

    @NonNull
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    @NonNull
    public static Scheduler newThread() {
        return RxJavaPlugins.onNewThreadScheduler(newThreadScheduler);
    }

    @NonNull
    public static Scheduler single() {
        return RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    @NonNull
    public static Scheduler trampoline() {
        // Trampoline queues work on the calling thread, so an EventBus receiver using it runs on
        // the thread that posts.
        return trampolineScheduler;
    }
}

package app.schedulers;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.internal.schedulers.ExecutorScheduler;
import io.reactivex.rxjava3.internal.schedulers.i_2;

import java.util.concurrent.Executor;

import r4.q_2;

import s4.k_2;

/**
 * Each scheduler instance sits in a holder class, so it is built on the first get of its supplier
 * and then shared.
 */
public final class RxSchedulers {
    @NonNull
    static final q_2 computationScheduler = w4.a_2.e(new ComputationSupplier());
    @NonNull
    static final q_2 ioScheduler = w4.a_2.f(new IoSupplier());
    @NonNull
    static final q_2 newThreadScheduler = w4.a_2.g(new NewThreadSupplier());
    @NonNull
    static final q_2 singleScheduler = w4.a_2.h(new SingleSupplier());
    @NonNull
    static final q_2 trampolineScheduler = i_2.e();

    /**
     * JVM class initialisation runs once, so even concurrent first access yields a single
     * instance.
     */
    static final class ComputationHolder {
        static final q_2 instance = new io.reactivex.rxjava3.internal.schedulers.a_2();

        ComputationHolder() {
        }
    }

    /**
     * Returns the same holder instance on every call.
     */
    static final class ComputationSupplier implements k_2<q_2> {
        ComputationSupplier() {
        }

        @Override
        public q_2 get() {
            return ComputationHolder.instance;
        }
    }

    static final class IoHolder {
        static final q_2 instance = new io.reactivex.rxjava3.internal.schedulers.c_2();

        IoHolder() {
        }
    }

    static final class IoSupplier implements k_2<q_2> {
        IoSupplier() {
        }

        @Override
        public q_2 get() {
            return IoHolder.instance;
        }
    }

    static final class NewThreadHolder {
        static final q_2 instance = new io.reactivex.rxjava3.internal.schedulers.d_2();

        NewThreadHolder() {
        }
    }

    static final class NewThreadSupplier implements k_2<q_2> {
        NewThreadSupplier() {
        }

        @Override
        public q_2 get() {
            return NewThreadHolder.instance;
        }
    }

    static final class SingleHolder {
        static final q_2 instance = new io.reactivex.rxjava3.internal.schedulers.h_2();

        SingleHolder() {
        }
    }

    static final class SingleSupplier implements k_2<q_2> {
        SingleSupplier() {
        }

        @Override
        public q_2 get() {
            return SingleHolder.instance;
        }
    }

    /**
     * Unlike trampoline, which returns its field directly, these accessors pass the stored
     * instance through w4.a_2 first.
     */
    @NonNull
    public static q_2 computation() {
        return w4.a_2.q(computationScheduler);
    }

    @NonNull
    public static q_2 from(@NonNull Executor executor) {
        return new ExecutorScheduler(executor, false, false);
    }

    @NonNull
    public static q_2 io() {
        return w4.a_2.s(ioScheduler);
    }

    @NonNull
    public static q_2 newThread() {
        return w4.a_2.t(newThreadScheduler);
    }

    @NonNull
    public static q_2 single() {
        return w4.a_2.v(singleScheduler);
    }

    @NonNull
    public static q_2 trampoline() {
        return trampolineScheduler;
    }
}

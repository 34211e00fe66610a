// Stand-in for androidx.room:room-rxjava2 (not served for room-runtime 2.4.2): Observables that re-run a query when its tables change.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    /** The value emitted once on subscription and again on every change of the observed tables. */
    private static final Object NOTHING = new Object();

    private RxRoom() {
    }

    /**
     * Runs callable on the database's query executor (its transaction executor when inTransaction,
     * inside a transaction) once on subscription and after each invalidation of tableNames, emitting
     * each non-null result. The InvalidationTracker observer is removed on dispose.
     */
    public static <T> Observable<T> createObservable(final RoomDatabase database, final boolean inTransaction,
                                                     final String[] tableNames, final Callable<T> callable) {
        Executor executor = inTransaction ? database.getTransactionExecutor() : database.getQueryExecutor();
        final Scheduler scheduler = Schedulers.from(executor);
        final Maybe<T> query = Maybe.fromCallable(() -> inTransaction ? database.runInTransaction(callable) : callable.call());
        return createObservable(database, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                .flatMapMaybe(signal -> query);
    }

    private static Observable<Object> createObservable(final RoomDatabase database, final String... tableNames) {
        return Observable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    emitter.onNext(NOTHING);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(NOTHING);
        });
    }
}

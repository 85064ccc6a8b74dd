package com.velsavan.android.brite.dbflow;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.raizlabs.android.dbflow.runtime.OnTableChangedListener;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Reactive queries over DBFlow databases: a {@link Query} emits itself when subscribed and again
 * each time its table changes (DBFlow reports the changes of its models), and runs its SQL when
 * its rows are read. Changes made inside {@link #transaction(String, Runnable)} are reported once,
 * when the transaction succeeds.
 * <p>
 * Create it once DBFlow is initialised ({@code new DbflowBrite()}); queries use the last one
 * created (or one of their own when none was).
 */
public class DbflowBrite {

    private static volatile DbflowBrite sInstance;

    /** The tables changed in the transaction running on this thread, null outside one. */
    private static final ThreadLocal<Set<Class<?>>> sTransactionChanges = new ThreadLocal<>();
    private static final ThreadLocal<Integer> sTransactionDepth = new ThreadLocal<>();

    private final Subject<Class<?>, Class<?>> mTriggers = new SerializedSubject<>(PublishSubject.<Class<?>>create());
    private final Map<Class<?>, Registration> mRegistrations = new HashMap<>();

    public DbflowBrite() {
        sInstance = this;
    }

    static DbflowBrite get() {
        if (sInstance == null) {
            synchronized (DbflowBrite.class) {
                if (sInstance == null) {
                    new DbflowBrite();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the work in one transaction of the database: all of it is stored, or none of it when
     * it throws. Nested calls join the outer transaction.
     */
    public static void transaction(String database, Runnable work) {
        DatabaseWrapper db = FlowManager.getDatabase(database).getWritableDatabase();
        db.beginTransaction();
        Integer depth = sTransactionDepth.get();
        boolean outer = depth == null || depth == 0;
        if (outer) {
            sTransactionChanges.set(new LinkedHashSet<Class<?>>());
        }
        sTransactionDepth.set(outer ? 1 : depth + 1);
        boolean success = false;
        try {
            work.run();
            db.setTransactionSuccessful();
            success = true;
        } finally {
            db.endTransaction();
            int left = sTransactionDepth.get() - 1;
            sTransactionDepth.set(left);
            if (left == 0) {
                Set<Class<?>> changed = sTransactionChanges.get();
                sTransactionChanges.remove();
                if (success && changed != null) {
                    DbflowBrite brite = get();
                    for (Class<?> table : changed) {
                        brite.mTriggers.onNext(table);
                    }
                }
            }
        }
    }

    // ---- table changes

    private void changed(Class<?> table) {
        Set<Class<?>> pending = sTransactionChanges.get();
        if (pending != null) {
            pending.add(table);
        } else {
            mTriggers.onNext(table);
        }
    }

    private void register(Class<?> table) {
        synchronized (mRegistrations) {
            Registration registration = mRegistrations.get(table);
            if (registration == null) {
                registration = new Registration(table);
                mRegistrations.put(table, registration);
                DirectModelNotifier.get().registerForTableChanges(table, registration);
            }
            registration.count++;
        }
    }

    private void unregister(Class<?> table) {
        synchronized (mRegistrations) {
            Registration registration = mRegistrations.get(table);
            if (registration != null && --registration.count == 0) {
                mRegistrations.remove(table);
                DirectModelNotifier.get().unregisterForTableChanges(table, registration);
            }
        }
    }

    /** Hears DBFlow's changes of one table while queries of it are subscribed. */
    private final class Registration implements OnTableChangedListener {
        private final Class<?> mTable;
        private int count;

        Registration(Class<?> table) {
            mTable = table;
        }

        @Override
        public void onTableChanged(Class<?> tableChanged, BaseModel.Action action) {
            changed(tableChanged != null ? tableChanged : mTable);
        }
    }

    /**
     * A query of one table of a database: built with {@link #from(String, String, Class)} and
     * {@link #sql(String, String...)}, observed with {@link #query()}, read with
     * {@link #asRows(Func1)}.
     */
    public static final class Query {

        private final String mDatabase;
        private final String mTable;
        private final Class<?> mModelClass;
        private String mSql;
        private String[] mArgs;

        private Query(String database, String table, Class<?> modelClass) {
            mDatabase = database;
            mTable = table;
            mModelClass = modelClass;
            mSql = "select * from " + table;
        }

        /** A query of the table (named as in SQL) of the model class, in the named database. */
        public static Query from(String database, String table, Class<?> modelClass) {
            return new Query(database, table, modelClass);
        }

        /** The SQL to run, its {@code ?} bound to the arguments; by default all rows of the table. */
        public Query sql(String sql, String... args) {
            mSql = sql;
            mArgs = args != null && args.length > 0 ? args : null;
            return this;
        }

        public String getTable() {
            return mTable;
        }

        /** Emits this query at once and again after each change of its table, until unsubscribed. */
        public Observable<Query> query() {
            final DbflowBrite brite = get();
            final Query self = this;
            return Observable.using(new Func0<Class<?>>() {
                @Override
                public Class<?> call() {
                    brite.register(mModelClass);
                    return mModelClass;
                }
            }, new Func1<Class<?>, Observable<Query>>() {
                @Override
                public Observable<Query> call(Class<?> table) {
                    return brite.mTriggers.filter(new Func1<Class<?>, Boolean>() {
                        @Override
                        public Boolean call(Class<?> changed) {
                            return changed == mModelClass;
                        }
                    }).map(new Func1<Class<?>, Query>() {
                        @Override
                        public Query call(Class<?> changed) {
                            return self;
                        }
                    }).startWith(self);
                }
            }, new Action1<Class<?>>() {
                @Override
                public void call(Class<?> table) {
                    brite.unregister(table);
                }
            });
        }

        /** Runs the SQL now; the caller closes the cursor. */
        public Cursor run() {
            return FlowManager.getDatabase(mDatabase).getWritableDatabase().rawQuery(mSql, mArgs);
        }

        /** Runs the SQL on subscription and emits each row through the mapper, then completes. */
        public <T> Observable<T> asRows(final Func1<Cursor, T> mapper) {
            return Observable.create(new Observable.OnSubscribe<T>() {
                @Override
                public void call(Subscriber<? super T> subscriber) {
                    Cursor cursor = run();
                    try {
                        while (cursor != null && cursor.moveToNext() && !subscriber.isUnsubscribed()) {
                            subscriber.onNext(mapper.call(cursor));
                        }
                    } catch (RuntimeException e) {
                        subscriber.onError(e);
                        return;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onCompleted();
                    }
                }
            });
        }
    }

}

/*
 * The constructor wires everything once. The operator and error providers build their object on
 * the first get and return that same object afterwards. The presenter providers build a new
 * presenter from those shared objects on each get. The inject methods hand the target to the
 * matching members injector.
 */
package com.nd.sdf.activityui.di;

import com.nd.ent.error.IError;
import com.nd.sdf.activityui.activity.ActDetailActivity;
import com.nd.sdf.activityui.activity.ActDetailActivity_MembersInjector;
import com.nd.sdf.activityui.fragment.ActListFragment;
import com.nd.sdf.activityui.fragment.ActListFragmentPresenter;
import com.nd.sdf.activityui.fragment.ActListFragment_MembersInjector;
import com.nd.sdf.activityui.presenter.ActivityFavoritePresenter;
import com.nd.sdf.activityui.presenter.MainActivityPresenter;
import com.nd.sdp.entiprise.activity.sdk.IActivityOperator;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * {@link ActCmp} as Dagger builds it: the module's providers kept once, a new presenter for each
 * injection.
 */
public final class DaggerActCmp implements ActCmp {
    private final MembersInjector<ActListFragment> actListFragmentMembersInjector;
    private final MembersInjector<ActDetailActivity> actDetailActivityMembersInjector;

    private DaggerActCmp(final ActModule module) {
        // ScopedProvider keeps the first result, which is what @Singleton asks for. Without it,
        // each presenter would get its own operator.
        final Provider<IActivityOperator> operatorProvider = ScopedProvider.create(new Factory<IActivityOperator>() {
            @Override
            public IActivityOperator get() {
                return module.provideActivityOperator();
            }
        });
        final Provider<IError> errorProvider = ScopedProvider.create(new Factory<IError>() {
            @Override
            public IError get() {
                return module.provideError();
            }
        });
        // Unscoped: each fragment injection gets a new MainActivityPresenter, but all of them
        // share one operator and one error object.
        Provider<MainActivityPresenter> mainActivityPresenterProvider = new Provider<MainActivityPresenter>() {
            @Override
            public MainActivityPresenter get() {
                return new MainActivityPresenter(operatorProvider.get(), errorProvider.get());
            }
        };
        // Needs nothing from the module.
        Provider<ActListFragmentPresenter> viewPresenterProvider = new Provider<ActListFragmentPresenter>() {
            @Override
            public ActListFragmentPresenter get() {
                return new ActListFragmentPresenter();
            }
        };
        actListFragmentMembersInjector = ActListFragment_MembersInjector.create(mainActivityPresenterProvider,
                viewPresenterProvider);
        // The favourite presenter shares the same operator and error objects as the list
        // presenters.
        actDetailActivityMembersInjector = ActDetailActivity_MembersInjector.create(new Provider<ActivityFavoritePresenter>() {
            @Override
            public ActivityFavoritePresenter get() {
                return new ActivityFavoritePresenter(operatorProvider.get(), errorProvider.get());
            }
        });
    }

    /**
     * Each call builds a separate component with its own singletons; Dagger.instance keeps one of
     * them.
     */
    public static ActCmp create() {
        return new DaggerActCmp(new ActModule());
    }

    @Override
    public void inject(ActListFragment fragment) {
        actListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ActDetailActivity activity) {
        actDetailActivityMembersInjector.injectMembers(activity);
    }
}

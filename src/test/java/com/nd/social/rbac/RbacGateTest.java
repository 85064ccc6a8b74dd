/*
 * Runs the RBAC aspect end to end against a loopback server that holds grants and roles.
 * AppboxPage calls RbacAspect with hand-built join points whose closures record the method's body
 * in done, so done shows which advised calls got through. The first test follows a user with
 * grants, a user without any, a later grant pulled in by the resource-update event, and a
 * signed-out caller. The second test re-initializes the factory and expects the role and resource
 * requests to be refused.
 */
package com.nd.social.rbac;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.sdp.android.ComponentProperties;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.RbacCheckManager;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social.rbac.aspect.annotation.RbacCheckAsyn;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;
import com.nd.social.rbac.manager.RabcGetResourceListener;
import com.nd.social.rbacsdk.RBACConfigManager;
import com.nd.social.rbacsdk.bean.RbacRoleList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import servers.RbacServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The RBAC gate with checks switched on (component property "enable"), on the loopback RBAC
 * service: what a user was granted runs, what not is refused with the toast, the resource-update
 * event brings a new grant in, a guest is not checked; the user's roles and a page's resources.
 */
@RunWith(RobolectricTestRunner.class)
public class RbacGateTest {

    /**
     * The component id, resource code and tenant are shared by the server grants, the annotations
     * and the queries, so all three must agree.
     */
    private static final String APPBOX = "com.nd.social.appbox";
    private static final String SEARCH = "com.nd.social.applist.search_bar";
    private static final String TENANT = "t1";

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // RbacManager keeps the application context of the app it was first used in; a test
        // before this one (a sign-in) may have made it in its own app.
        ReflectionHelpers.setStaticField(RbacManager.class, "sInstance", null);
        // Checks are switched on through the component property, and the RBAC SDK is pointed at
        // the loopback's /rbac path with a trailing slash.
        ComponentProperties.startFactoryWith(RBACComponent.COMPONENT_ID, "enable", "true");
        mServer = Loopback.start();
        RbacServer.install(mServer, "/rbac", UcSignIn.BASE_PATH);
        RBACConfigManager.INSTANCE.setConfig(mServer.url("/rbac") + "/");
    }

    @After
    public void tearDown() {
        // Signs out and clears the binding under BASE_URL_KEY, so the next test starts with no
        // user and no RBAC URL.
        UcAdapterComponent.logout();
        GlobalHttpConfig.bindArgument(RBACConfigManager.BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void grantedRunsRefusedToastsAndUpdatesComeIn() throws Throwable {
        assertTrue(AppFactory.instance().getComponent(RBACComponent.COMPONENT_ID) instanceof RBACComponent);
        long amy = Loopback.signUp(mServer, "amy");
        long ben = Loopback.signUp(mServer, "ben");
        // The first user gets the search code, one more code and a teacher role; the second user
        // gets nothing yet.
        grant(amy, SEARCH);
        grant(amy, "com.nd.social.applist.open");
        role(amy, "teacher");

        Loopback.signIn("amy");
        final AppboxPage page = new AppboxPage();
        // updateRights loads the grants asynchronously, so the test waits until the check manager
        // holds the search code before calling the checked methods.
        page.updateRights();
        Screen.waitFor(() -> RbacCheckManager.instance().hasRbac(APPBOX, SEARCH));
        // search passes, hideAds needs the search code to be absent and so is skipped, and
        // searchLater passes after its asynchronous check.
        page.search();
        page.hideAds();
        page.searchLater();
        Screen.waitFor(() -> page.done.size() == 2);
        assertEquals(java.util.Arrays.asList("search", "search later"), page.done);
        RbacRoleList roles = RbacManager.instance().getResourceManager()
                .getMyRbacRoleList(false, false, false, TENANT, 0).toBlocking().first();
        assertEquals("teacher", roles.getItems().get(0).getRoleName());

        // what a page checks and the user holds
        RbacManager.instance().getResourceManager().registerCmpPageResources(Collections.singletonMap(
                "applist", new HashSet<>(java.util.Arrays.asList(SEARCH, "com.nd.social.applist.delete"))));
        final List<Set<String>> pageResources = new ArrayList<>();
        RbacManager.instance().getResourceManager().getResourcesWithCmpPageAsync("applist", listener(pageResources));
        Screen.waitFor(() -> !pageResources.isEmpty());
        assertEquals(Collections.singleton(SEARCH), pageResources.get(0));

        // ben holds nothing: refused, with the toast
        UcAdapterComponent.logout();
        Loopback.signIn("ben");
        page.done.clear();
        page.updateRights();
        final List<Set<String>> bens = new ArrayList<>();
        RbacCheckManager.instance().updateRbac(APPBOX, 0L, null, listener(bens));
        Screen.waitFor(() -> !bens.isEmpty());
        assertEquals(Collections.emptySet(), bens.get(0));
        page.search();
        page.hideAds();
        page.searchLater();
        Screen.waitFor(() -> "You have no permission for this".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(java.util.Arrays.asList("no ads"), page.done);

        // granted on the service: the resource-update event brings it in
        grant(ben, SEARCH);
        // ben's own load at sign-in runs beside the update's and may land after it with his old, empty
        // list; the event is sent again each second until the grant shows
        final long[] sent = {0};
        Screen.waitFor(() -> {
            if (System.currentTimeMillis() - sent[0] > 1000) {
                AppFactory.instance().triggerEvent(RuntimeEnvironment.getApplication(), RBACComponent.EVENT_RESOURCE_UPDATE, null);
                sent[0] = System.currentTimeMillis();
            }
            return RbacManager.instance().getResourceManager().getResourcesWithCmpNameObservable(APPBOX)
                    .toBlocking().first().getResultResources().contains(SEARCH);
        });
        // Once the grant is held locally, the asynchronous check lets searchLater run.
        page.searchLater();
        Screen.waitFor(() -> page.done.contains("search later"));

        // a guest is not checked
        UcAdapterComponent.logout();
        page.done.clear();
        page.search();
        assertEquals(java.util.Arrays.asList("search"), page.done);
    }

    @Test
    public void switchedOffTheRolesAreNotAsked() throws Exception {
        AppFactory factory = AppFactory.instance();
        // Re-initializes the factory with the app config and the component entries from null;
        // afterwards RBAC counts as switched off.
        factory.init(factory.getApfConfig(), com.nd.smartcan.appfactory.utils.ConfigUtils.getComponentEntries(null));
        Loopback.signUp(mServer, "amy");
        Loopback.signIn("amy");
        try {
            RbacManager.instance().getResourceManager().getMyRbacRoleList(false, false, false, TENANT, 0).toBlocking().first();
            throw new AssertionError("roles are asked with RBAC off");
        } catch (RuntimeException e) {
            // The message may come wrapped by the blocking observable, so the cause's message is
            // read when there is a cause.
            assertEquals("rbac is not enable", e.getCause() == null ? e.getMessage() : e.getCause().getMessage());
        }
        final List<Set<String>> resources = new ArrayList<>();
        // While switched off, updateRbac answers the listener before returning, with a null set
        // rather than an empty one.
        RbacCheckManager.instance().updateRbac(APPBOX, 0L, null, listener(resources));
        assertEquals(1, resources.size());
        assertNull(resources.get(0));
    }

    /** Advised methods, called the way the woven app code calls the aspect (AppboxActivity). */
    static class AppboxPage {
        /**
         * One static join point part per advised method, built once with method-execution
         * signatures.
         */
        private static final JoinPoint.StaticPart UPDATE;
        private static final JoinPoint.StaticPart SEARCH_PART;
        private static final JoinPoint.StaticPart HIDE_ADS;
        private static final JoinPoint.StaticPart SEARCH_LATER;

        static {
            Factory factory = new Factory("RbacGateTest.java", AppboxPage.class);
            UPDATE = signature(factory, "updateRights");
            SEARCH_PART = signature(factory, "search");
            HIDE_ADS = signature(factory, "hideAds");
            SEARCH_LATER = signature(factory, "searchLater");
        }

        /**
         * Copy-on-write because asynchronous checks may run the closures on another thread while
         * the test thread polls the list.
         */
        final List<String> done = new CopyOnWriteArrayList<>();

        @RbacUpdate(componentIds = APPBOX)
        void updateRights() throws Throwable {
            RbacAspect.aspectOf().updateRbac(closure(UPDATE, null));
        }

        @RbacCheck(componentId = APPBOX, code = SEARCH)
        void search() throws Throwable {
            RbacAspect.aspectOf().checkRbac(closure(SEARCH_PART, "search"));
        }

        /**
         * The leading ! negates the code, so this method runs only while the user lacks the search
         * code.
         */
        @RbacCheck(componentId = APPBOX, code = "!" + SEARCH, msgResName = "")
        void hideAds() throws Throwable {
            RbacAspect.aspectOf().checkRbac(closure(HIDE_ADS, "no ads"));
        }

        @RbacCheckAsyn(componentId = APPBOX, code = SEARCH)
        void searchLater() throws Throwable {
            RbacAspect.aspectOf().checkRbacAsyn(closure(SEARCH_LATER, "search later"));
        }

        /**
         * Builds this instance's join point and a closure whose run records the body. The aspect
         * proceeds it only when it lets the call through, so an entry in done means the call was
         * allowed.
         */
        private ProceedingJoinPoint closure(JoinPoint.StaticPart part, final String body) {
            JoinPoint point = Factory.makeJP(part, this, this);
            return new AroundClosure(new Object[]{this, point}) {
                @Override
                public Object run(Object[] args) {
                    // updateRights passes a null body, so refreshing rights records nothing.
                    if (body != null) {
                        done.add(body);
                    }
                    return null;
                }
            }.linkClosureAndJoinPoint(69648);
        }

        /**
         * Describes a void method of AppboxPage with no parameters or exceptions, named by method.
         */
        private static JoinPoint.StaticPart signature(Factory factory, String method) {
            return factory.makeSJP("method-execution",
                    factory.makeMethodSig("0", method, AppboxPage.class.getName(), "", "", "", "void"), 1);
        }
    }

    /**
     * Collects each answer; a failure is added as a one-element set holding its text, so a
     * comparison with an expected set fails instead of the wait hanging.
     */
    private static RabcGetResourceListener listener(final List<Set<String>> answers) {
        return new RabcGetResourceListener() {
            @Override
            public void onGetResourceSuccess(Set<String> resources) {
                answers.add(resources);
            }

            @Override
            public void onGetResourceFailed(Throwable throwable) {
                answers.add(Collections.singleton("failed: " + throwable));
            }
        };
    }

    /**
     * Adds a row for the user, tenant, component and code to the loopback store under
     * /rbac/grants.
     */
    private void grant(long user, String code) {
        ObjectNode grant = JsonNodeFactory.instance.objectNode().put("user_id", user)
                .put("service_tenant_id", TENANT).put("component_name", APPBOX).put("code", code);
        mServer.store().create("/rbac/grants", grant);
    }

    private void role(long user, String name) {
        mServer.store().create("/rbac/roles", JsonNodeFactory.instance.objectNode().put("user_id", user).put("role_name", name));
    }
}

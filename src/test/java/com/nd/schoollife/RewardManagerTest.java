/*
 * Tests the RewardManager singleton on a bare activity, against a loopback server used here only
 * for user sign-up and sign-in. Posts are built by reading small JSON objects into ForumPostInfo,
 * and reward info is set by hand on a PostInfoBean, so getRewardText is checked without reward
 * data from any server. The asynchronous reader is observed through an AtomicReference that takes
 * either the list or the error message. addCurUserToRewardList is polled until it has updated the
 * bean in place.
 */
package com.nd.schoollife;

import android.app.Activity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.schoollife.bussiness.RewardManager;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import rx.SingleSubscriber;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rewarding a post: one's own post is refused; with no reward component in the app nothing opens
 * and no rewarders can be read; the reward line names at most two rewarders; the signed-in user's
 * own reward puts the user first.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardManagerTest {

    /**
     * One mapper, reused for every post that post() builds.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void rewardsAnotherUsersPostOnly() throws Exception {
        long amy = signUp("amy", "Amy");
        long ben = signUp("ben", "Ben");
        Loopback.signIn("amy");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // Amy is signed in and p1 is hers, so the reward is refused with a toast.
        RewardManager.INSTANCE.doReward(host, post("p1", amy));
        assertEquals("You cannot reward your own post", ShadowToast.getTextOfLatestToast());
        // Ben's post passes the ownership check, but isRewardSupported is false here, so no
        // activity is started for a result.
        RewardManager.INSTANCE.doReward(host, post("p2", ben));
        assertFalse(RewardManager.INSTANCE.isRewardSupported());
        assertNull(shadowOf(host).getNextStartedActivityForResult());

        // Holds whichever callback answers first; the test polls for it because the answer arrives
        // asynchronously.
        AtomicReference<Object> answer = new AtomicReference<>();
        RewardManager.INSTANCE.getRewardPersonAsync(Collections.singletonList("p2"),
                new SingleSubscriber<List<PostInfoBean.RewardInfo>>() {
                    @Override
                    public void onSuccess(List<PostInfoBean.RewardInfo> value) {
                        answer.set(value);
                    }

                    @Override
                    public void onError(Throwable error) {
                        answer.set(error.getMessage());
                    }
                });
        Screen.waitFor(() -> answer.get() != null);
        // The error message, not a list, shows that no rewarder data could be read.
        assertEquals("not get reward info!!!", answer.get());

        PostInfoBean bean = new PostInfoBean();
        bean.setMainPost(post("p2", ben));
        // With no reward info set, the text asks for a first reward.
        assertEquals("Be the first to reward this post", RewardManager.INSTANCE.getRewardText(host, bean));
        bean.setRewardInfo(reward(3, "Christopher", "Ben", "Cat"));
        // Three rewards and three names: the first name is cut (Christopher becomes "Chris..."),
        // the second is kept, and the rest are folded into "and others".
        assertEquals("Chris..., Ben and others rewarded 3 times", RewardManager.INSTANCE.getRewardText(host, bean));

        // Ben's reward alone, with his id added so that the names and ids line up.
        bean.setRewardInfo(reward(1, "Ben"));
        bean.getRewardInfo().setPersonIds(new ArrayList<>(Collections.singletonList(Long.toString(ben))));
        // Puts Amy, the signed-in user, in front of both lists and raises times from 1 to 2; the
        // wait covers the asynchronous update.
        RewardManager.INSTANCE.addCurUserToRewardList(bean);
        Screen.waitFor(() -> bean.getRewardInfo().getTimes() == 2);
        assertEquals(Arrays.asList("Amy", "Ben"), bean.getRewardInfo().getPersons());
        assertEquals(Arrays.asList(Long.toString(amy), Long.toString(ben)), bean.getRewardInfo().getPersonIds());
        // With exactly two names and no others, the text has no "and others".
        assertEquals("Amy, Ben rewarded 2 times", RewardManager.INSTANCE.getRewardText(host, bean));
    }

    /**
     * Reward info holding only a count and names; person ids stay unset unless a test sets them.
     */
    private static PostInfoBean.RewardInfo reward(int times, String... persons) {
        PostInfoBean.RewardInfo info = new PostInfoBean.RewardInfo();
        info.setTimes(times);
        info.setPersons(new ArrayList<>(Arrays.asList(persons)));
        return info;
    }

    /**
     * Built from JSON with Jackson, giving a post with only id, uid and category set.
     */
    private static ForumPostInfo post(String id, long uid) throws Exception {
        return MAPPER.readValue(new JSONObject().put("id", id).put("uid", uid).put("category", "text,video")
                .toString(), ForumPostInfo.class);
    }

    /**
     * Same sign-up as PraiseListTest: a users-endpoint post with no authorization, returning the
     * new id.
     */
    private long signUp(String name, String nickName) throws Exception {
        ClientResource resource = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        resource.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        resource.addField(new JSONObject().put("login_name", name).put("password", "pw").put("nick_name", nickName).toString());
        return new JSONObject(resource.post()).getLong("id");
    }
}

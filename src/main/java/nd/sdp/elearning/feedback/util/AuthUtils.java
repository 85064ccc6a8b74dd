/*
 * Reads the signed-in account from the UCManager singleton. isGuest is the gate: it is true only
 * when the manager reports guest mode and holds no current user. Most methods check it, either
 * directly or through self. self returns the user, or null for guests and on a logged
 * AccountException, and the organization helpers build on it with fallbacks of 0 or the manager's
 * own value. The token and profile getters return "", 0 or null for guests instead of touching the
 * current user.
 */
package nd.sdp.elearning.feedback.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;

/**
 * Holds only static helpers that read UCManager on each call, so results follow login and logout
 * without any cached state.
 */
public final class AuthUtils {
    public AuthUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取UC当前用户
     *
     * @return 当前用户
     */
    public static User self() {
        // Stays null for guests and when getUserInfo throws AccountException, so callers must
        // null-check the result, as getOrgId and getSubNodeAmount do.
        User cuser = null;
        if (!isGuest()) {
            try {
                cuser = UCManager.getInstance().getCurrentUser().getUserInfo();
            } catch (AccountException e) {
                Log.e(AuthUtils.class.getSimpleName(), e.getMessage());
            }
        }
        return cuser;
    }

    /**
     * 正在匿名模式
     *
     * @return 布尔值
     */
    public static boolean isGuest() {
        // Both conditions must hold: a guest flag while a current user is still present counts as
        // signed in, and so does no guest flag.
        return UCManager.getInstance().isGuest() && UCManager.getInstance().getCurrentUser() == null;
    }

    /**
     * 若是游客，则跳转到登录
     *
     * @param context Context
     * @return 布尔值
     */
    public static boolean goLogin(Context context) {
        // Only guests are sent to the UC login page, with open_guest_mode=false in the query; true
        // means the page was requested, false that nothing was opened.
        if (isGuest()) {
            AppFactory.instance().goPage(context, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            return true;
        }
        return false;
    }

    /**
     * 获取当前登陆用户的orgId
     *
     * @return orgId
     */
    public static long getOrgId() {
        // Stays 0 when there is no user, no organization, or getOrganization throws DaoException.
        long orgId = 0;
        User uc = self();
        if (uc != null) {
            try {
                Organization org = uc.getOrganization();
                if (org != null) {
                    orgId = org.getOrgId();
                }
            } catch (DaoException e) {
                Log.e(AuthUtils.class.getSimpleName(), e.getMessage());
            }
        }
        return orgId;
    }

    /**
     * 获取当前登陆用户的orgName
     *
     * @return orgName
     */
    public static String getOrgName() {
        // The manager's own organization name wins; only when it is null or empty does the code
        // fall back to the user's Organization, so the result can still be null or empty.
        String orgName = UCManager.getInstance().getOrgName();
        if (TextUtils.isEmpty(orgName)) {
            User uc = self();
            if (uc != null) {
                try {
                    Organization org = uc.getOrganization();
                    if (org != null) {
                        orgName = org.getOrgName();
                    }
                } catch (DaoException e) {
                    Log.e(AuthUtils.class.getSimpleName(), e.getMessage());
                }
            }
        }
        return orgName;
    }

    /**
     * 获取当前登陆用户的下级数量
     *
     * @return 下级数量
     */
    public static long getSubNodeAmount() {
        // Returns from inside the try; a missing user or organization, or a DaoException, falls
        // through to 0.
        User uc = self();
        if (uc != null) {
            try {
                Organization org = uc.getOrganization();
                if (org != null) {
                    return org.getSubNodeAmount();
                }
            } catch (DaoException e) {
                Log.e(AuthUtils.class.getSimpleName(), e.getMessage());
            }
        }
        return 0;
    }

    /**
     * 获取指定用户头像地址
     *
     * @return 头像地址
     */
    public static String getAvatar(String uid) {
        // uid must be a decimal number: Long.parseLong throws NumberFormatException on anything
        // else, including null, and nothing here catches it.
        String avatar = CsManager.getRealAvatar(Long.parseLong(uid), "", 80);
        //强制去除缓存
        if (!TextUtils.isEmpty(avatar)) {
            // Appends a timestamp query so each call yields a new URL: "a.jpg" becomes
            // "a.jpg?_t=<millis>", while "a.jpg?s=1" becomes "a.jpg?s=1&_t=<millis>" because a '?'
            // is already present.
            avatar += avatar.indexOf('?') != -1 ? '&' : '?';
            avatar += "_t=" + System.currentTimeMillis();
        } else {
            // A null or empty result is turned into "", so the caller gets a non-null string.
            avatar = "";
        }
        return avatar;
    }

    /**
     * 获取当前登录用户{@link MacToken#mMacKey}
     *
     * @return macKey
     */
    public static String getMacKey() {
        // The token getters share one pattern: guests get "" (null for the two Date getters) and
        // others get the matching field of the current MacToken.
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getMacToken().getMacKey();
    }

    /**
     * 获取当前登录用户{@link MacToken#mAccessToken}
     *
     * @return accessToken
     */
    public static String getAccessToken() {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
    }

    /**
     * 获取当前登录用户{@link MacToken#mExpired}
     *
     * @return expireAt
     */
    public static Date getExpireAt() {
        return isGuest() ? null : UCManager.getInstance().getCurrentUser().getMacToken().getExpireAt();
    }

    /**
     * 获取当前登录用户{@link MacToken#mCurrentTime}
     *
     * @return CurrentTime
     */
    public static Date getCurrentTime() {
        return isGuest() ? null : UCManager.getInstance().getCurrentUser().getMacToken().getCurrentTime();
    }

    /**
     * 获取当前登录用户{@link MacToken#mMacAlgorithm}
     *
     * @return macAlgorithm
     */
    public static String getMacAlgorithm() {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getMacToken().getMacAlgorithm();
    }

    /**
     * 获取当前登录用户{@link MacToken#mRefreshToken}
     *
     * @return refreshToken
     */
    public static String getRefreshToken() {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
    }

    /**
     * 获取当前登录用户{@link User#mNickname}
     *
     * @return nickname
     */
    public static String getNickName() throws Exception {
        // Unlike self, the profile getters declare throws Exception and do not catch
        // AccountException from getUserInfo, so the caller must handle it; guests get "" without
        // the call.
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getNickName();
    }

    /**
     * 获取当前登录用户{@link User#mUserName}
     *
     * @return userName
     */
    public static String getUserName() throws Exception {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getUserName();
    }

    /**
     * 获取当前登录用户{@link User#mEmail}
     *
     * @return mail
     */
    public static String getEmail() throws Exception {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getEmail();
    }

    /**
     * 获取当前登录用户{@link User#mMobile}
     *
     * @return mobile
     */
    public static String getMobile() throws Exception {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getMobile();
    }

    /**
     * 获取当前登录用户{@link User#mNickNameFull}
     *
     * @return nickNameFull
     */
    public static String getNickNameFull() throws Exception {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getNickNameFull();
    }

    /**
     * 获取当前登录用户{@link User#mNickNameShort}
     *
     * @return nickNameShort
     */
    public static String getNickNameShort() throws Exception {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getNickNameShort();
    }

    /**
     * 获取当前登录用户{@link User#mSourcePlat}
     *
     * @return sourcePlat
     */
    public static String getSourcePlat() throws Exception {
        return isGuest() ? "" : UCManager.getInstance().getCurrentUser().getUserInfo().getSourcePlat();
    }

    /**
     * 获取当前登录用户{@link User#mIsbindEmail}
     *
     * @return bind_email
     */
    public static int getIsbindEmail() throws Exception {
        // Guests get 0 here, the same value a signed-in user with the flag at 0 would return.
        return isGuest() ? 0 : UCManager.getInstance().getCurrentUser().getUserInfo().getIsbindEmail();
    }

    /**
     * 获取当前登录用户{@link User#mIsbindMobile}
     *
     * @return bind_mobile
     */
    public static int getIsbindMobile() throws Exception {
        return isGuest() ? 0 : UCManager.getInstance().getCurrentUser().getUserInfo().getIsbindMobile();
    }
}

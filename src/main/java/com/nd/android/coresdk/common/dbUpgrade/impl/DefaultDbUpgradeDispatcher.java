/*
 * Chooses the schema step that moves the IM database up from a given version, and is registered as
 * the IDbUpgradeDispatcher service. Each call to getUpgrade builds one new step object, and the
 * class name of that object gives the target version. A caller that steps through versions
 * therefore gets one step per call. Versions without a case get null, which means no step is
 * provided from that version.
 */
package com.nd.android.coresdk.common.dbUpgrade.impl;

import android.support.annotation.Keep;

import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo12;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo18;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo19;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo20;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo21;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo22;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo23;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo25;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo28;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo30;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo31;
import nd.sdp.android.im.core.im.upgrade.UpgradeTo32;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo4;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo5;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo6;
import com.nd.android.coresdk.common.dbUpgrade.impl.upgrade.UpgradeTo7;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgrade;
import com.nd.android.coresdk.common.dbUpgrade.interfaces.IDbUpgradeDispatcher;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(IDbUpgradeDispatcher.class)
public class DefaultDbUpgradeDispatcher implements IDbUpgradeDispatcher {
    public DefaultDbUpgradeDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Maps fromVersion to the step for fromVersion + 1; for example, 19 gives UpgradeTo20. Only
     * 3–6, 11, 17–22, 24, 27 and 29–31 have cases. The versions 7–10, 12–16, 23, 25, 26 and 28,
     * anything below 3 and anything from 32 up all fall to null.
     */
    @Override
    public IDbUpgrade getUpgrade(int fromVersion) {
        IDbUpgrade iDbUpgrade;
        switch (fromVersion) {
            case 3:
                iDbUpgrade = new UpgradeTo4();
                break;
            case 4:
                iDbUpgrade = new UpgradeTo5();
                break;
            case 5:
                iDbUpgrade = new UpgradeTo6();
                break;
            case 6:
                iDbUpgrade = new UpgradeTo7();
                break;
            case 11:
                iDbUpgrade = new UpgradeTo12();
                break;
            case 17:
                iDbUpgrade = new UpgradeTo18();
                break;
            case 18:
                iDbUpgrade = new UpgradeTo19();
                break;
            case 19:
                iDbUpgrade = new UpgradeTo20();
                break;
            case 20:
                iDbUpgrade = new UpgradeTo21();
                break;
            case 21:
                iDbUpgrade = new UpgradeTo22();
                break;
            case 22:
                iDbUpgrade = new UpgradeTo23();
                break;
            case 24:
                iDbUpgrade = new UpgradeTo25();
                break;
            case 27:
                iDbUpgrade = new UpgradeTo28();
                break;
            case 29:
                iDbUpgrade = new UpgradeTo30();
                break;
            case 30:
                iDbUpgrade = new UpgradeTo31();
                break;
            // The step out of version 31 is the UpgradeTo32 imported from the
            // nd.sdp.android.im.core.im.upgrade package, not from this module's own upgrade
            // package.
            case 31:
                iDbUpgrade = new UpgradeTo32();
                break;
            // Null is the only signal that no step exists, so a caller must check for it before
            // calling upgrade on the result.
            default:
                iDbUpgrade = null;
                break;
        }
        return iDbUpgrade;
    }
}

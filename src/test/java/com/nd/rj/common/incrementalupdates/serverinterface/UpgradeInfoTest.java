/*
 * Checks an upgrade descriptor: it is invalid until a full package with a non-empty URL is set,
 * and it reports incremental info only once an incremental package is set. All fields must survive
 * a Parcel write followed by a CREATOR read. The copy constructor must not share the full package
 * object with its source.
 */
package com.nd.rj.common.incrementalupdates.serverinterface;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Upgrade info is valid only with a full package, and passes through a Parcel (the service's intent) whole. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeInfoTest {

    /**
     * Builds a package with all three fields set, so each check below differs from the others by
     * one value only.
     */
    private static PackageInfo pkg(String url, String md5, int size) {
        PackageInfo info = new PackageInfo();
        info.setPackageUrl(url);
        info.setPackageMd5(md5);
        info.setPackageSize(size);
        return info;
    }

    @Test
    public void validityAndParcelRoundTrip() {
        UpgradeInfo info = new UpgradeInfo();
        info.setNewestVersionCode(12);
        info.setNewestVersionName("1.2");
        info.setNewestVersionHistory("notes");
        info.setForceFlag(true);
        // Only the version fields are filled so far; without a full package the descriptor must
        // still be invalid.
        assertFalse(info.isObjectValid());
        info.setFullPackageInfo(pkg("", "m", 1));
        // A full package whose URL is empty is still rejected, even with an md5 and a size set.
        assertFalse(info.isObjectValid());
        info.setFullPackageInfo(pkg("http://host/app.apk", "md5", 2048));
        assertTrue(info.isObjectValid());
        assertFalse(info.hasIncrementalInfo());
        info.setIncrementalPackageInfo(pkg("http://host/app.patch", "pmd5", 100));
        assertTrue(info.hasIncrementalInfo());

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so it is moved back to 0 before
        // CREATOR reads.
        parcel.setDataPosition(0);
        UpgradeInfo back = UpgradeInfo.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool here, so every read from it has to come before this
        // line.
        parcel.recycle();
        assertEquals(12, back.getNewestVersionCode());
        assertEquals("1.2", back.getNewestVersionName());
        assertEquals("notes", back.getNewestVersionHistory());
        assertTrue(back.isForce());
        assertEquals("http://host/app.apk", back.getFullPackageInfo().getPackageUrl());
        assertEquals(2048, back.getFullPackageInfo().getPackageSize());
        assertEquals("pmd5", back.getIncrementalPackageInfo().getPackageMd5());

        UpgradeInfo copy = new UpgradeInfo(info);
        // Changing the source's package after copying must not reach the copy, as the next
        // assertion checks.
        info.getFullPackageInfo().setPackageUrl("changed");
        assertEquals("http://host/app.apk", copy.getFullPackageInfo().getPackageUrl());
        // A fresh descriptor gives null for the incremental package, not an empty object.
        assertNull(new UpgradeInfo().getIncrementalPackageInfo());
    }
}

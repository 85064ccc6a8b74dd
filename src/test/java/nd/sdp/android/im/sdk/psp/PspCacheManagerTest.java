/*
 * Fills the official-account cache with three accounts in one cacheAllPsp call and reads it back
 * by uri and by type tag, then passes null to show that the whole cache is replaced, not merged.
 */
package nd.sdp.android.im.sdk.psp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class PspCacheManagerTest {

    @Test
    public void cacheIsReplacedAsAWholeAndReadByUriAndType() {
        OfficialAccountDetail ent = account(281474976710700L, "ent");
        OfficialAccountDetail sub = account(281474976710701L, "SUB");
        // This account's uri is set to null after creation; with three accounts cached, the
        // OfficialAccountAll query is expected to return two, so it leaves this one out.
        OfficialAccountDetail noUri = account(0, "SUB");
        noUri.setUri(null);
        PspCacheManager.getInstance().cacheAllPsp(Arrays.asList(ent, sub, noUri));

        assertSame(ent, PspCacheManager.getInstance().getByUri(281474976710700L));
        assertEquals(1, PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_ENT).size());
        assertSame(sub, PspCacheManager.getInstance().getPspByTag(OfficialAccountType.TYPE_SUB).get(0));
        assertEquals(2, PspCacheManager.getInstance().getPspByTag(OfficialAccountType.OfficialAccountAll).size());

        // A null list empties the cache: the uri found before now gives null.
        PspCacheManager.getInstance().cacheAllPsp(null);
        assertNull(PspCacheManager.getInstance().getByUri(281474976710700L));
    }

    /**
     * Sets only uri and type; every other field keeps its default.
     */
    private static OfficialAccountDetail account(long uri, String type) {
        OfficialAccountDetail detail = new OfficialAccountDetail();
        detail.setUri(uri);
        detail.setType(type);
        return detail;
    }
}

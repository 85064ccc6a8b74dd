/*
 * Checks that three IM enums turn their codes back into constants. It covers a full round trip for
 * EntityGroupType and the answer each enum gives for a code it does not know.
 */
package nd.sdp.android.im.sdk.im.enumConst;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nd.sdp.android.im.sdk.group.enumConst.GroupMsgPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Codes of the IM enums map back to their constants. */
@RunWith(RobolectricTestRunner.class)
public class EnumCodesTest {

    @Test
    public void entityGroupTypeByCode() {
        for (EntityGroupType type : EntityGroupType.values()) {
            // Each constant's code must lead back to that same constant.
            assertSame(type, EntityGroupType.getType(type.getValue()));
        }
        // An unknown code gives null for this enum.
        assertNull(EntityGroupType.getType(99));
    }

    @Test
    public void connectionStatusByCode() {
        assertSame(IMConnectionStatus.CONNECTED, IMConnectionStatus.getStatus(1));
        assertSame(IMConnectionStatus.RECEIVING, IMConnectionStatus.getStatus(3));
        // Here an unknown code, and even null, give DISCONNECT rather than null.
        assertSame(IMConnectionStatus.DISCONNECT, IMConnectionStatus.getStatus(42));
        assertSame(IMConnectionStatus.DISCONNECT, IMConnectionStatus.getStatus(null));
    }

    @Test
    public void groupMessagePolicyByCode() {
        assertSame(GroupMsgPolicy.Burn, GroupMsgPolicy.getType(GroupMsgPolicy.Burn.getValue()));
        // An unknown code such as -5 falls back to Normal.
        assertEquals(GroupMsgPolicy.Normal, GroupMsgPolicy.getType(-5));
    }
}

/*
 * Checks the group search provider against three groups that the loopback rule registers before
 * each test. It looks at which groups a keyword returns, the fields of a match, a search by group
 * number, an escaped underscore and a keyword that matches nothing.
 */
package com.nd.module_im.search_v2;

import com.nd.module_im.GroupServiceLoopback;
import com.nd.module_im.search_v2.pojo.GroupSearchResult;
import com.nd.module_im.search_v2.provider.GroupSearchProvider;
import com.nd.module_im.search_v2.utils.MatchTypes;
import com.nd.module_im.search_v2.utils.SearchUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search page's group provider: the user's groups whose name or group number holds the keyword. */
@RunWith(RobolectricTestRunner.class)
public class GroupSearchProviderTest {
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();

    @Before
    public void setUp() {
        mGroups.group(41, "Class 1", 3);
        mGroups.group(42, "Teachers", 2);
        // "class_2" is the only name with a real underscore, which gives the escaped-underscore
        // search below exactly one group to find.
        mGroups.group(43, "class_2", 3);
    }

    @Test
    public void groupsWhoseNameOrNumberHoldsTheKeywordComeBack() throws Exception {
        GroupSearchProvider provider = new GroupSearchProvider();

        // The upper-case CLASS still finds "Class 1" and "class_2" but not "Teachers", so matching
        // ignores case. Offset 0 with count 20 covers all three groups.
        List<GroupSearchResult> found = provider.search("CLASS", 0, 20);
        assertEquals(2, found.size());
        assertEquals("41", found.get(0).getKey());
        assertEquals("conv41", found.get(0).getConvId());
        assertEquals("Class 1", found.get(0).getName());
        assertEquals(MatchTypes.START, found.get(0).getMatchTypes());
        assertEquals("class_2", found.get(1).getName());
        // by group number
        assertEquals("Teachers", provider.search("g42", 0, 20).get(0).getName());
        // the keyword as the search page escapes it: "_" is a plain underscore
        List<GroupSearchResult> underscore = provider.search(SearchUtils.escapeLike("s_"), 0, 20);
        // Unescaped, "s_" would match "s" plus any character: "ss" in "Class 1" and "s_" in
        // "class_2". Escaped, only the literal "s_" in "class_2" (group 43) is left.
        assertEquals(1, underscore.size());
        assertEquals("43", underscore.get(0).getGid());
        assertTrue(provider.search("zzz", 0, 20).isEmpty());
    }
}

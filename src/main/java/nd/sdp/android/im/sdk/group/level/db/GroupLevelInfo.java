package nd.sdp.android.im.sdk.group.level.db;

import java.io.Serializable;

/**
 * One level of the group level system, kept in the group level table: the level number and its
 * display name.
 */
public class GroupLevelInfo implements Serializable {
    /**
     * Keep this value while the fields stay compatible. Changing it makes levels serialized
     * earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int level;
    private String name;

    public GroupLevelInfo() {
    }

    public GroupLevelInfo(int level, String name) {
        this.level = level;
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }
}

/*
 * Maps each group notice command to the presenter class that gives its text, and register hands
 * that whole map to the system-message presenter factory in one call.
 */
package com.nd.module_im.group;

import com.nd.module_im.group.leave.GroupQuitPresenter;
import com.nd.module_im.group.leave.RoleRemovedPresenter;
import com.nd.module_im.group.role.RoleAppointPresenter;
import com.nd.module_im.group.role.RoleChangedPresenter;
import com.nd.module_im.group.role.RoleNameChangePresenter;
import com.nd.module_im.group.role.RolePermChangePresenter;
import com.nd.module_im.group.role.RoleResetPresenter;
import com.nd.module_im.sysMsg.SysMsgPresenterFactory;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The group notices (system messages) and the presenters that give their text, by command.
 */
public final class GroupSysMsgPresenters {
    /**
     * These are the command strings the map is keyed by; each is distinct, so no entry overwrites
     * another.
     */
    public static final String CMD_QUIT = "GRP_MEMBER_QUIT";
    public static final String CMD_REMOVED = "GRP_MEMBER_REMOVED";
    public static final String CMD_ROLE_APPOINT = "GRP_ROLE_APPOINT";
    public static final String CMD_ROLE_CHANGED = "GRP_ROLE_CHANGED";
    public static final String CMD_ROLE_NAME_CHANGED = "GRP_ROLE_NAME_CHANGED";
    public static final String CMD_ROLE_PERM_CHANGED = "GRP_ROLE_PERM_CHANGED";
    public static final String CMD_ROLE_RESET = "GRP_ROLE_RESET";

    /**
     * The class has only static members and is never instantiated.
     */
    private GroupSysMsgPresenters() {
    }

    /** Registers the group presenters with the system-message presenter factory. */
    public static void register() {
        // LinkedHashMap keeps the entries in the order they are put, from quit first to role reset
        // last, so the factory receives them in that order.
        Map<String, Class> presenters = new LinkedHashMap<>();
        presenters.put(CMD_QUIT, GroupQuitPresenter.class);
        presenters.put(CMD_REMOVED, RoleRemovedPresenter.class);
        presenters.put(CMD_ROLE_APPOINT, RoleAppointPresenter.class);
        presenters.put(CMD_ROLE_CHANGED, RoleChangedPresenter.class);
        presenters.put(CMD_ROLE_NAME_CHANGED, RoleNameChangePresenter.class);
        presenters.put(CMD_ROLE_PERM_CHANGED, RolePermChangePresenter.class);
        presenters.put(CMD_ROLE_RESET, RoleResetPresenter.class);
        SysMsgPresenterFactory.getInstance().registerClasses(presenters);
    }
}

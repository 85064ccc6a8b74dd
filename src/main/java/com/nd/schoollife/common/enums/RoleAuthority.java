package com.nd.schoollife.common.enums;

/** Roles in the forum. */
public final class RoleAuthority {

    private RoleAuthority() {
    }

    /** A user's role in a section, as the section service gives it. */
    public enum CommunityRole {
        MEMBER(0), CREATOR(1), ADMIN(2);

        private final int value;

        CommunityRole(int value) {
            this.value = value;
        }

        public int val() {
            return value;
        }
    }
}

package com.nd.module_im.search_v2.activity;

import java.io.Serializable;

/**
 * A fixed row at the top of the contact picker (CheckContactActivity), shown by its title. It
 * travels to the picker in its start intent.
 */
public interface ContactHeader extends Serializable {

    /**
     * Resource id of the title shown on the row.
     */
    int getTitleResId();
}

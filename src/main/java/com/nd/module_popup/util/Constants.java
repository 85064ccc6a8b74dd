package com.nd.module_popup.util;

/**
 * Values shared by the pop-up dialogs and their builders: the "not set" markers they test for.
 */
public interface Constants {
    /**
     * -1 marks a value left unset, so -1 cannot be used as a real value.
     */
    int NOT_SET = -1;
}

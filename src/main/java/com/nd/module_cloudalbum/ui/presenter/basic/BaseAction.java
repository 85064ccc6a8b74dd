package com.nd.module_cloudalbum.ui.presenter.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A screen that can start pages for a result on behalf of the album's helpers.
 */
public interface BaseAction {
    /**
     * Never null.
     */
    @NonNull
    Context getContextAction();

    /**
     * requestCode comes back with the result to the screen that started the page.
     */
    void startActivityForResultAction(@NonNull Intent intent, int requestCode, @Nullable Bundle options);
}

package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * Where a download-only request puts its file: the original image in Glide's disk cache, at its
 * own size.
 */
abstract class ProgressFileTarget extends SimpleTarget<File> {
}

/* Stand-in for the update module's native patch library (bspatch over JNI, device side), which
 * cannot run on the JVM: applying a patch fails, so the update service reports
 * APPLY_PATCH_FAILED. (The service downloads full packages, which need no patch.) */
package com.nd.rj.common.incrementalupdates;

import java.io.IOException;

public final class ApplyPatch {

    private ApplyPatch() {
    }

    public static void applyPatch(String oldApkPath, String patchPath, String newApkPath) throws IOException {
        throw new IOException("no native patch library to apply " + patchPath + " to " + oldApkPath);
    }
}

/*
 * Checks NdFileProvider's mapping between app files and content URIs. A file is written under the
 * cache folder and converted, both from its file URI and from the File itself, to the same content
 * URI. That URI is then resolved through the ContentResolver for its MIME type, display name and
 * size. Non-file URIs pass through unchanged, a File outside the app's folders is refused, and an
 * encoded path that climbs out of a shared folder gets no cursor and no stream.
 */
package com.nd.android.file.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** Files of the app's folders are shared by content URI, and nothing outside them. */
@RunWith(RobolectricTestRunner.class)
public class NdFileProviderTest {

    @Test
    public void filesOfTheAppFoldersAreSharedAndNothingElse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the provider under the package's authority so the ContentResolver calls below
        // reach it.
        Robolectric.setupContentProvider(NdFileProvider.class, NdFileProvider.getAuthority(context));
        File dir = new File(context.getCacheDir(), "upgrade");
        dir.mkdirs();
        File apk = new File(dir, "new app.apk");
        FileOutputStream out = new FileOutputStream(apk);
        // Three bytes, which the SIZE column must report.
        out.write("apk".getBytes("UTF-8"));
        out.close();

        Uri uri = NdFileProvider.convertToProviderUri(context, Uri.parse("file://" + apk.getAbsolutePath()));
        // The cache dir maps to the cache path segment, and the space in the file name is encoded
        // as %20.
        assertEquals("content://" + context.getPackageName() + ".ndfileprovider/cache/upgrade/new%20app.apk",
                uri.toString());
        assertEquals(uri, NdFileProvider.getProviderUriForFile(context, apk));
        // The MIME type follows the .apk extension.
        assertEquals("application/vnd.android.package-archive", context.getContentResolver().getType(uri));
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("new app.apk", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        cursor.close();

        Uri http = Uri.parse("http://host/a.apk");
        // An http URI is returned as it is.
        assertEquals(http, NdFileProvider.convertToProviderUri(context, http));
        try {
            NdFileProvider.getProviderUriForFile(context, new File("/etc/hosts"));
            fail("a file outside the app's folders is not shared");
        } catch (IllegalArgumentException expected) {
            // expected
        }
        // The encoded ../ segments would lead two levels above the cache folder.
        Uri escape = Uri.parse("content://" + NdFileProvider.getAuthority(context) + "/cache/..%2F..%2Fsecret");
        assertNull(context.getContentResolver().query(escape, null, null, null, null));
        try {
            context.getContentResolver().openInputStream(escape);
            fail("a path out of the shared folders is not opened");
        } catch (FileNotFoundException expected) {
            // expected
        }
    }
}

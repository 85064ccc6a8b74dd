/*
 * Shows short toasts through the application context held by AppFactory, so no activity is needed
 * and a toast can outlive the page that showed it.
 */
package nd.sdp.elearning.autoform.uitl;

import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * Short toasts of the form pages.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showShort(int textId) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), textId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(String text) {
        Toast.makeText(AppFactory.instance().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}

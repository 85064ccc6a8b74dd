/*
 * Shows a loading view while it resolves the applicant's photo id off the main thread: uploadPhoto
 * either returns the kept id or reads the chosen image and uploads it to the content service. The
 * result comes back on the main thread to onPhotoReady, which by default dismisses and tells the
 * listener; errors go to onFailed. Subclasses override onPhotoReady to carry on the work, and the
 * apply data must be set through newInstance before the dialog is shown.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.bean.Dentry;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.UUID;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Uploads the applicant's new photo to the content service while it shows, then hands the
 * photo's id on (or the kept photo's id when there is no new one); a failed upload is toasted.
 */
public class OnlyUploadPicLoadingDialog extends DialogFragment {

    /**
     * Names the content service both for the session and as the top folder of the photo's path.
     */
    private static final String SERVICE_NAME = "ele_certificate";

    protected ApplyNeedInfo mApplyNeedInfo;
    private OnUploadListener mOnUploadListener;

    public static OnlyUploadPicLoadingDialog newInstance(ApplyNeedInfo applyNeedInfo) {
        OnlyUploadPicLoadingDialog dialog = new OnlyUploadPicLoadingDialog();
        dialog.mApplyNeedInfo = applyNeedInfo;
        return dialog;
    }

    public void setOnUploadListener(OnUploadListener onUploadListener) {
        mOnUploadListener = onUploadListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ele_ctf_dialog_loading, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The application context outlives the activity, so the background read keeps a usable
        // context if the activity goes meanwhile.
        final Context context = getActivity().getApplicationContext();
        // Deferred so the upload starts only on subscription, on the io thread; any exception it
        // throws becomes an error of the stream rather than being thrown on the calling thread.
        Observable.defer(new Func0<Observable<String>>() {
            @Override
            public Observable<String> call() {
                try {
                    return Observable.just(uploadPhoto(context, mApplyNeedInfo));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String photoId) {
                onPhotoReady(photoId);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onFailed(throwable);
            }
        });
    }

    protected void onPhotoReady(String photoId) {
        dismissAllowingStateLoss();
        if (mOnUploadListener != null) {
            mOnUploadListener.onUploadSuccessListener(photoId);
        }
    }

    protected void onFailed(Throwable throwable) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
        // Dismisses even when the activity is gone; state loss is allowed since the failure may
        // arrive after state is saved.
        dismissAllowingStateLoss();
    }

    /** The id of the new photo once uploaded, or of the kept one when none is new. */
    static String uploadPhoto(Context context, ApplyNeedInfo info) throws Exception {
        // No new photo was chosen, so the id already kept is handed on without any upload.
        if (TextUtils.isEmpty(info.getPhotoValue())) {
            return info.getPhotoId();
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(info.getPhotoValue()));
        try {
            byte[] buffer = new byte[8192];
            // Reads up to 8192 bytes at a time until read returns -1 at the end of the stream; the
            // whole image is held in memory for the upload.
            for (int read; (read = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, read);
            }
        } finally {
            // Closed even when reading fails, while the failure still goes up to the caller and on
            // to onFailed.
            in.close();
        }
        // A random UUID names each upload so repeated uploads get distinct paths, such as
        // "/ele_certificate/photo/" followed by the UUID and ".jpg".
        String path = "/" + SERVICE_NAME + "/photo/" + UUID.randomUUID() + ".jpg";
        Dentry dentry = CsManager.upload(SERVICE_NAME, path, data.toByteArray(), CsManager.getSession(SERVICE_NAME, path));
        // The dentry's id as text is the photo id that the application carries.
        return String.valueOf(dentry.getDentryId());
    }

    public interface OnUploadListener {
        void onUploadSuccessListener(String PicId);
    }
}

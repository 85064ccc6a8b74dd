/*
 * Shows the invitation as a QR code screen with no share action. The heading comes from the
 * "shareApp" invite config property, and the link arrives as the "share_url" intent extra. The QR
 * image is drawn only on a window focus change, because the ImageView's measured width is needed
 * to size the bitmap.
 */
package com.nd.sdp.android.inviting.view.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.inviting.base.InviteBaseActivity;
import com.nd.sdp.android.inviting.util.QRCodeUtil;
import com.nd.sdp.android.inviting.util.ToastUtil;
import com.nd.sdp.android.invitsdk.config.InviteConfig;
import com.nd.sdp.imapp.fix.Hack;

public class InvitingByCodeActivity extends InviteBaseActivity {
    private static final String TAG = "InvitingByCodeActivity";
    private ImageView mQRCodeImg;

    public InvitingByCodeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected boolean isNeedShare() {
        return false;
    }

    @Override
    protected int setViewResId() {
        return R.layout.inviting_activity_by_code;
    }

    @Override
    protected void initIntent() {
    }

    @Override
    protected void initView() {
        final TextView titleTV = (TextView) findViewById(R.id.tv_title);
        mQRCodeImg = (ImageView) findViewById(R.id.ivCode);

        setToolBarTitle(R.string.inviting_qr);
        titleTV.setText(InviteConfig.getProperty("shareApp"));

    }

    /*
    * 布局测量完成后，按ImageView的宽度生成正方形二维码
    */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This callback fires on every focus change, whether focus is gained or lost, so the
        // bitmap is rebuilt each time at the current measured width.
        super.onWindowFocusChanged(hasFocus);
        final String url = getIntent().getStringExtra("share_url");

        Log.i(TAG, "share_by_qr_code url = " + url);
        try {
            // The width is passed for both dimensions, so the code stays square even if the view's
            // height differs.
            Bitmap bitmap = QRCodeUtil.EncodeStringToQRcodeBitmap(url, mQRCodeImg.getMeasuredWidth(), mQRCodeImg.getMeasuredWidth());
            mQRCodeImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
            // If encoding fails, the image is left as it was and the user sees an error toast.
            ToastUtil.showToast(this, R.string.inviting_qr_error);
        }

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getStatisticPageId() {
        return "social_invite_sr_page";
    }
}

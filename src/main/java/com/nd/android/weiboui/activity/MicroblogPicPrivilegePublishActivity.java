package com.nd.android.weiboui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.weiboui.bean.multipicture.MultiPicBeanList;
import com.nd.android.weiboui.business.PrivilegePictureManger;
import com.nd.app.factory.gdzyxxtd.R;

/**
 * The privileged user's multi-picture page, opened by the photo picker: it shows how many
 * pictures are arranged and hands them, with the layout, back to the picker that opened it, which
 * returns them to its caller.
 */
public class MicroblogPicPrivilegePublishActivity extends WeiboBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_activity_pic_privilege_publish);
        MultiPicBeanList pictures = (MultiPicBeanList) getIntent().getSerializableExtra("param_orgi_temp_path_bean");
        // A missing list or picture list counts as zero pictures, so the count text is still
        // shown.
        int count = pictures == null || pictures.getMultiPicBeans() == null ? 0 : pictures.getMultiPicBeans().size();
        ((TextView) findViewById(R.id.weibo_privilege_pic_count)).setText(
                getString(R.string.weibo_pic_privilege_picture_count, count));
        Button useButton = (Button) findViewById(R.id.weibo_privilege_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroblogPhotoPickerActivity picker = PrivilegePictureManger.INSTANCE.getPhotoPickerActivityReference();
                if (picker != null) {
                    // The picker gets a copy of this page's own intent, so the pictures and layout
                    // it was opened with go back to it unchanged.
                    picker.returnResult(new Intent(getIntent()));
                }
                // The page closes whether or not a picker is registered; without one, the pictures
                // are not handed on.
                finish();
            }
        });
    }
}

/*
 * Reads a string list under img_list and a start position under index from the intent. It clamps
 * the position into the list and shows that entry with Glide, along with a 1-based counter. Each
 * tap on the image advances to the next entry and wraps around at the end.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;

/**
 * Shows the images a web page hands over ("img_list", starting at "index"); a tap goes to the
 * next one.
 */
public class ImageViewerActivity extends Activity {

    private ArrayList<String> mImgList;
    private int mIndex;
    private ImageView mImage;
    private TextView mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jssdk_activity_image_viewer);
        mImage = (ImageView) findViewById(R.id.iv_image);
        mPosition = (TextView) findViewById(R.id.tv_position);
        mImgList = getIntent().getStringArrayListExtra("img_list");
        // With nothing to show, the activity finishes before any listener is attached.
        if (mImgList == null || mImgList.isEmpty()) {
            finish();
            return;
        }
        // Clamping example with 3 images: index 7 becomes 2, and -1 becomes 0.
        mIndex = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), mImgList.size() - 1));
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 3 images, position 2 wraps back to 0.
                mIndex = (mIndex + 1) % mImgList.size();
                show();
            }
        });
        show();
    }

    private void show() {
        mPosition.setText((mIndex + 1) + "/" + mImgList.size());
        Glide.with(this).load(mImgList.get(mIndex)).into(mImage);
    }
}

/*
 * Shows the camera preview on a SurfaceView and hands its surface to the CameraRecorderCore it
 * creates. The surface callbacks keep the current holder and tell the MediaRecordListener it may
 * start once the surface exists. The core later calls back here to attach that holder to the
 * camera or to the MediaRecorder. Destroying the surface releases the core, and onMeasure sizes
 * the view from the core's preview size.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class RecorderSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, CameraRecorderCore.Callback, BaseRecorder {


	private CameraRecorderCore mCameraRecorderCore;

	private SurfaceHolder mSurfaceHolder;

	private RecorderViewChangeListener mChangeListener;
	/**
	 * Starts at Integer.MAX_VALUE, so the first measured height always counts as a change and
	 * reaches the size listener.
	 */
	private int mHeight = Integer.MAX_VALUE;


	private MediaRecordListener mMediaRecordListener;


	public RecorderSurfaceView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	public RecorderSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mCameraRecorderCore = new CameraRecorderCore(context, this);

		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}


	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mMediaRecordListener != null) {
			mMediaRecordListener.onPrepared();
		}
	}


	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		mSurfaceHolder = holder;
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared before the core is released, so onSetPreviewDisplay skips attaching a surface
		// that no longer exists.
		mSurfaceHolder = null;
		mCameraRecorderCore.release();
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int[] wh = mCameraRecorderCore.getOptimalPreviewSize();
		// Without a preview size, the normal measurement is kept. Otherwise the height is taken
		// from the spec and the width becomes height*wh[1]/wh[0]; for height 1920 and wh {1280,
		// 720} that gives 1080. The listener hears only when the height changes, and both sizes
		// are then forced EXACTLY for the final measure.
		if (wh != null) {
			int width = getDefaultSize(0, widthMeasureSpec);
			int height = getDefaultSize(0, heightMeasureSpec);
			setMeasuredDimension(width, height);
			height = getMeasuredHeight();
			boolean change = (height != mHeight);
			mHeight = height;
			width = mHeight * wh[1] / wh[0];
			if (change && mChangeListener != null) {
				mChangeListener.onRecorderViewSizeChange(width, height);
			}

			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
					MeasureSpec.EXACTLY);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
					MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
		if (mediaRecorder != null && mSurfaceHolder != null) {
			mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		}
	}


	@Override
	public boolean onStartCameraPreview(RecorderOption recordOption,
										Camera camera, boolean isFontCamera) {
		if (camera == null) {
			return false;
		}
		try {
			camera.setPreviewDisplay(mSurfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public RecorderTextureView onStartCameraPreviewV23() {
		// This view has no texture, so it returns null where the texture view returns itself.
		return null;
	}

	@Override
	public View getView() {
		return this;
	}


	@Override
	public RecorderCommand getRecorderCommand() {
		return mCameraRecorderCore;
	}


	@Override
	public void setMediaRecorderListener(MediaRecordListener listener) {
		this.mMediaRecordListener = listener;
	}

	@Override
	public void setRecorderViewChangeListener(
			RecorderViewChangeListener listener) {
		mChangeListener = listener;
	}
}

/*
 * Shows the camera preview on a TextureView driven by a Camera2RecorderCore it creates. It records
 * the SurfaceTexture and its width when they become available and notifies the
 * MediaRecordListener. It then gives the core either the texture for the camera preview or a
 * Surface wrapping it for the MediaRecorder. An aspect ratio set through setAspectRatio makes
 * onMeasure fit the largest matching box inside the given space. A mirror transform is applied to
 * front camera previews when the option asks for it.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

public class RecorderTextureView extends TextureView implements TextureView.SurfaceTextureListener, Camera2RecorderCore.Callback , BaseRecorder{

	private Camera2RecorderCore mCamera2RecorderCore;

	private SurfaceTexture mSurfaceTexture;

	/**
	 * Zero in either value means no ratio is enforced, and onMeasure uses the spec size as given.
	 */
	private int mRatioWidth = 0;
	private int mRatioHeight = 0;

	private RecorderViewChangeListener mChangeListener;

	private MediaRecordListener mMediaRecordListener;

	/**
	 * Kept for the mirror transform, which shifts the flipped image back into view by this width.
	 */
	private int mTextureViewWidth;

	private Surface mSurface;


	public RecorderTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCamera2RecorderCore = new Camera2RecorderCore(context, this);
		setSurfaceTextureListener(this);
	}

	public RecorderTextureView(Context context) {
		this(context, null);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		mTextureViewWidth = width;
		mSurfaceTexture = surface;
		if(mMediaRecordListener != null){
			mMediaRecordListener.onPrepared();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		mSurfaceTexture = surface;
		mTextureViewWidth = width;
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The core is released first, then the wrapping Surface, so onSetPreviewDisplay builds a
		// new Surface for the next texture. The stored texture is cleared, so onStartCameraPreview
		// refuses to start without one.
		mCamera2RecorderCore.release();
		if (mSurface != null) {
			mSurface.release();
			mSurface = null;
		}
		mSurfaceTexture = null;
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
			if (0 == mRatioWidth || 0 == mRatioHeight) {
				setMeasuredDimension(width, height);
			} else {
				// Fits the ratio inside the spec. Example with ratio 3:4: in 1080x1920, 1920*3/4 =
				// 1440 exceeds 1080, so the size is 1080x1440; in 1080x1200, 900 fits, so the size
				// is 900x1200. The listener is told the fitted size on every measure, not only
				// when it changes.
				if (width < (height * mRatioWidth / mRatioHeight)) {
					setMeasuredDimension(width, width * mRatioHeight / mRatioWidth);
					if (mChangeListener != null) {
						mChangeListener.onRecorderViewSizeChange(width, width * mRatioHeight / mRatioWidth);
					}
				} else {
					setMeasuredDimension(height * mRatioWidth / mRatioHeight , height);
					if (mChangeListener != null) {
						mChangeListener.onRecorderViewSizeChange(height * mRatioWidth / mRatioHeight ,height);
					}
				}
			}
	}

	@Override
	public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
		if(mediaRecorder != null){
			// The Surface is created once and reused. It is released when the texture is
			// destroyed, so a new one is made for the next texture.
			if(mSurface == null){
				 mSurface = new Surface(mSurfaceTexture);
			}
			mediaRecorder.setPreviewDisplay(mSurface);
		}
	}

	@Override
	public RecorderTextureView onStartCameraPreviewV23() {
		return this;
	}

	@Override
	public boolean onStartCameraPreview(RecorderOption recordOption, Camera camera, boolean isFontCamera) {
		if(recordOption == null || camera == null || mSurfaceTexture == null){
			return false;
		}
		Matrix matrix = new Matrix();
		// Scaling x by -1 flips the image around the left edge, and translating by the view width
		// moves it back into view. Otherwise the identity matrix is set, which undoes any earlier
		// flip.
		if(isFontCamera && recordOption.isNeedVideoMirror()){
			matrix.setScale(-1, 1);
			matrix.postTranslate(mTextureViewWidth, 0);
		}
		setTransform(matrix);
		try {
			camera.setPreviewTexture(mSurfaceTexture);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public RecorderCommand getRecorderCommand() {
		return mCamera2RecorderCore;
	}

	@Override
	public void setMediaRecorderListener(MediaRecordListener listener) {
		mMediaRecordListener = listener;
	}

	@Override
	public void setRecorderViewChangeListener(
			RecorderViewChangeListener listener) {
		this.mChangeListener = listener;
	}

	
	/**
	 * 设置必须的视频分辨率比例时调用
	 * @param width
	 * @param height
	 */
	public void setAspectRatio(int width, int height) {
		// Zero is accepted and turns fitting off. requestLayout reruns onMeasure with the new
		// ratio.
		if (width < 0 || height < 0) {
			throw new IllegalArgumentException("Size cannot be negative.");
		}
		mRatioWidth = width;
		mRatioHeight = height;
		requestLayout();
		
	}
}

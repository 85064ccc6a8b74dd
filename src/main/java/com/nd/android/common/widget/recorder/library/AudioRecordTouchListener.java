/*
 * A touch listener for hold-to-record: a press checks microphone permission and, if granted,
 * starts AMR recording to a freshly generated file. While the finger is down, the listener polls
 * volume and elapsed duration, and dragging above the view marks the recording for cancel. On
 * release it cancels, rejects the recording as too short, or finishes it. A per-recording
 * PublishSubject drives the MediaRecorder lifecycle through RecorderSubscriber: onNext starts it,
 * onCompleted stops it and reports success, and onError tears it down and reports an error or
 * too-long. mediaRecorder, filePath, the recording flag and the subscriptions are shared between
 * the main thread, the single record thread and computation threads.
 */
package com.nd.android.common.widget.recorder.library;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

/**@link{#onTouch(View, MotionEvent)} 在 ACTION_DOWN 和 ACTION_UP 中做状态处理 **/
public class AudioRecordTouchListener implements View.OnLongClickListener, View.OnTouchListener {

	private AudioRecordConfig config;
	/**
	 * Read once at construction, and used for every outcome reported to the UI.
	 */
	private IAudioRecordCallback callback;
	private MediaRecorder mediaRecorder;
	/**
	 * True while the finger is above the cancel threshold, so the callback hears only about
	 * crossings, not every move.
	 */
	private boolean cancelled;
	/**
	 * A pool of at most one thread with an unbounded queue, so recorder start and duration reads
	 * run one after another off the main thread. With a core size of 0 and zero keep-alive, the
	 * thread can end once the queue is empty.
	 */
	private Scheduler scheduler = Schedulers.from(new ThreadPoolExecutor(0, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
		SecurityManager securityManager = System.getSecurityManager();
		final ThreadGroup group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();

		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public Thread newThread(@NonNull Runnable runnable) {
			Thread thread = new Thread(group, runnable, "record-thread", 0L);
			if(thread.isDaemon()){
				thread.setDaemon(false);
			}
			if(thread.getPriority() != Thread.NORM_PRIORITY){
				thread.setPriority(Thread.NORM_PRIORITY);
			}
			return thread;
		}
	}));
	/**
	 * Set only after start() succeeds. compareAndSet in teardown means stop() is called at most
	 * once, and only on a started recorder, since MediaRecorder.stop throws on one that never
	 * started.
	 */
	private AtomicBoolean recording = new AtomicBoolean(false);
	private PublishSubject<Object> recordSubject;
	private Subscription recordSubscription;
	private Subscription recorderSubscription;
	private Subscription volumeSubscription;
	private Observable<Long> volumeInterval;
	private Context context;
	private Subscription permissionSubscription;
	/**
	 * elapsedRealtime in ms of the last press that was accepted.
	 */
	private long lastTouchTime = 0L;
	private String filePath;
	private Subscription durationSubscription;

	public AudioRecordTouchListener(AudioRecordConfig config) {
		this.config = config;
		callback = config.getCallback();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While a runtime permission request is pending, every touch is consumed and ignored.
		if (permissionSubscription != null && !permissionSubscription.isUnsubscribed()) {
			return true;
		}
		boolean handled = true;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Logger.d("AudioRecordTouchListene", "onTouchEvent:" + event.getAction());
				long touchTime = SystemClock.elapsedRealtime();
				// Debounce: with accepted presses at 1000 ms and 1300 ms, the second is ignored. A
				// rejected press does not move lastTouchTime.
				if (touchTime - lastTouchTime > 500L) {
					lastTouchTime = touchTime;
					checkPermission(v.getContext());
				}
				// Returning false lets the view's own onTouchEvent handle the press as well.
				handled = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (recorderSubscription != null && !recorderSubscription.isUnsubscribed()) {
					// y is relative to the view's top, so more than 100 px above it is the cancel
					// zone. Moving back below the threshold restores the normal state once.
					if ((int) event.getY() < -100) {
						callback.tryToCancelRecord();
						cancelled = true;
					} else if (cancelled) {
						callback.normalRecord();
						cancelled = false;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
				Logger.d("AudioRecordTouchListene", "onTouchEvent:" + event.getAction());
				if (recorderSubscription != null && !recorderSubscription.isUnsubscribed()) {
					// Failing the subject here runs RecorderSubscriber.onError at once (immediate
					// scheduler), which deletes the file and reports the cancel before cleanUp
					// unsubscribes.
					if ((int) event.getY() < -100) {
						recordSubject.onError(new RecordException(context.getString(R.string.audio_record_oper_cancel)));
						cleanUp();
					} else {
						checkRecordDuration();
					}
				}
				break;
		}
		return handled;
	}

	/**
	 * The duration read is queued on the single record thread, so it waits behind a pending
	 * recorder start. The verdict is then applied on the main thread. With a minimum of 1000 and a
	 * duration of 600, the subject fails as too short. A -1 from a failed read also counts as too
	 * short when the minimum is positive. In every case cleanUp then completes the subject.
	 */
	private void checkRecordDuration() {
		Observable.create(new Observable.OnSubscribe<Long>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Long> subscriber) {
				subscriber.onNext(getRecordDuration());
				subscriber.onCompleted();
			}
		}).subscribeOn(scheduler)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Long>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						e.printStackTrace();
					}

					@Override
					public void onNext(Long duration) {
						if(duration < config.getMinRecordTime()){
							RecordException e = new RecordException(context.getString(R.string.audio_record_too_short));
							recordSubject.onError(e);
							callback.recordError(e);
						}
						cleanUp();
					}
				});
	}

	/**
	 * Stores the context that later string lookups and vibrate() use. A result of 3 starts
	 * recording. A result of 2 means a permission request was just launched and this press records
	 * nothing; the user must press again after granting.
	 */
	private boolean checkPermission(Context context) {
		Logger.d("AudioRecordTouchListene", "check permission");
		this.context = context;
		int result = checkRecordPermission(context);
		if (result == 1) {
			Toast.makeText(context, R.string.audio_record_no_record_permission, Toast.LENGTH_SHORT).show();
			Logger.d("AudioRecordTouchListene", "permission denided");
			return false;
		}
		if (result == 3) {
			Logger.d("AudioRecordTouchListene", "permission granted");
			// A recording already in progress is not restarted.
			if (recorderSubscription != null && !recorderSubscription.isUnsubscribed()) {
				return true;
			}
			startRecorder();
		}
		return true;
	}


	/**
	 * Each recording gets a new subject, and the subscriber must attach before onNext(null)
	 * because a PublishSubject does not replay. That onNext runs initRecorder synchronously
	 * through RecorderSubscriber. The time display starts at 0 of max seconds, for example 60000
	 * ms gives 60.
	 */
	private void startRecorder() {
		Logger.d("AudioRecordTouchListene", "start recorder");
		recordSubject = PublishSubject.create();
		recorderSubscription = recordSubject.observeOn(Schedulers.immediate()).subscribe(new RecorderSubscriber());
		recordSubject.onNext(null);
		callback.updateTime(0L, config.getMaxRecordTime() / 1000);
	}

	private class RecorderSubscriber extends Subscriber<Object> {

		private RecorderSubscriber() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onCompleted() {
			Logger.d("AudioRecordTouchListene", "recorder complete");
			try {
				if (mediaRecorder != null) {
					// Releases the recorder whether or not it was started, then reports filePath
					// as the result.
					if(recording.compareAndSet(true, false)) {
						mediaRecorder.stop();
					}
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
				}
				callback.recordSuccess(filePath);
			} catch (IllegalStateException e) {
				if (mediaRecorder != null) {
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
				}
				callback.recordError(e);
			}
		}

		@Override
		public void onError(Throwable e) {
			Logger.d("AudioRecordTouchListene", "recorder exception:" + e.getMessage());
			e.printStackTrace();
			// Stops duration polling first so it cannot fail the subject again during teardown.
			if(durationSubscription != null) {
				durationSubscription.unsubscribe();
			}
			try {
				if (mediaRecorder != null) {
					if(recording.compareAndSet(true, false)) {
						mediaRecorder.stop();
					}
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
				}
			} catch (Exception ignore) {
				if (mediaRecorder != null) {
					mediaRecorder.reset();
					mediaRecorder.release();
					mediaRecorder = null;
				}
			}
			// Only the max-duration timeout keeps the file and reports it as too long. Any other
			// error deletes the partial file.
			if (e instanceof TimeoutException) {
				callback.recordTooLong(filePath, (TimeoutException) e);
			} else {
				if(!TextUtils.isEmpty(filePath)) {
					new File(filePath).delete();
				}
				callback.recordError(e);
			}
		}

		/**
		 * Starts the recorder asynchronously and polls the amplitude every getVolumeChangeDuration
		 * ms on the main thread.
		 */
		@Override
		public void onNext(Object o) {
			initRecorder();
			volumeInterval = Observable.interval(config.getVolumeChangeDuration(), TimeUnit.MILLISECONDS, Schedulers.computation());
			volumeSubscription = volumeInterval.observeOn(AndroidSchedulers.mainThread()).subscribe(new VolumeChangeSubscriber());

		}
	}


	private class VolumeChangeSubscriber extends Subscriber<Object> {

		private VolumeChangeSubscriber() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onCompleted() {

		}

		@Override
		public void onError(Throwable e) {
			Log.e("AudioRecordTouchListene", "VolumeChangeSubscriber.onError: " + e.getMessage());
		}

		@Override
		public void onNext(Object o) {
			// Polls that arrive after the recorder is released are skipped.
			if (mediaRecorder == null) {
				return;
			}
			int volume = mediaRecorder.getMaxAmplitude();
			callback.updateVolumeView(volume);
		}
	}


	/**
	 * Volume polling stops first. Completing the subject then runs RecorderSubscriber.onCompleted
	 * synchronously to stop the recorder. Clearing recorderSubscription marks that no recording is
	 * active for onTouch and checkPermission.
	 */
	private void cleanUp() {
		if (volumeInterval != null) {
			volumeSubscription.unsubscribe();
		}
		recordSubject.onCompleted();
		if(durationSubscription != null){
			durationSubscription.unsubscribe();
		}
		if (recorderSubscription != null) {
			recorderSubscription.unsubscribe();
			recorderSubscription = null;
		}
		if (recordSubscription != null) {
			recordSubscription.unsubscribe();
			recordSubscription = null;
		}
	}


	/**
	 * Returns 3 when recording may start (below API 23, or already granted) and 2 when a request
	 * was launched. The request's result only shows a toast on denial or error.
	 */
	private int checkRecordPermission(final Context context) {
		int result = 3;
		if (Build.VERSION.SDK_INT < 23) {
		} else if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) {
			permissionSubscription = RxPermissions.getInstance(context)
					.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Action1<Boolean>() {
								   {
									   if (Boolean.FALSE) {
										   System.out.println(Hack.class);
									   }
								   }

								   @Override
								   public void call(Boolean granted) {
									   if (!granted) {
										   Logger.d("AudioRecordTouchListene", "ensure permission:" + granted);
										   Toast.makeText(context, R.string.audio_record_no_record_permission, Toast.LENGTH_SHORT).show();
									   }
								   }
							   },
							new Action1<Throwable>() {
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public void call(Throwable throwable) {
									Toast.makeText(context, R.string.audio_record_no_record_permission, Toast.LENGTH_SHORT).show();
									throwable.printStackTrace();
								}
							});
			result = 2;
		}
		return result;
	}

	/**
	 * Reads the file's length in ms by preparing a MediaPlayer on it. An empty path gives 0 and an
	 * IOException gives -1. The player is released in every case.
	 */
	private long getRecordDuration() {
		Logger.d("AudioRecordTouchListene", "update duration");
		if (TextUtils.isEmpty(filePath)) {
			return 0L;
		}
		long duration = -1L;
		MediaPlayer mediaPlayer = new MediaPlayer();
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			duration = mediaPlayer.getDuration();
		} catch (IOException e) {
			Log.e("AudioRecordTouchListene", "getDuration: " + e.getMessage());
		} finally {
			mediaPlayer.release();
		}
		return duration;
	}

	/**
	 * Each call generates a new file name. Source, output format and encoder are set in this order
	 * because MediaRecorder requires the format after the source and before the encoder.
	 */
	private void initRecorder() {
		Logger.d("AudioRecordTouchListene", "init recorder");
		filePath = config.getRecordPathGenerator().getFileName();
		if (mediaRecorder == null) {
			mediaRecorder = new MediaRecorder();
		}
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// File creation, prepare and start run on the record thread. The outcome is delivered on
		// the main thread.
		recordSubscription = Observable.create(new Observable.OnSubscribe<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void call(Subscriber<? super Object> subscriber) {
				try {
					Logger.d("AudioRecordTouchListene", "recoder started");
					File desFile = new File(filePath);
					File pathDir = desFile.getParentFile();
					// Missing parent directories are created before the file, because the recorder
					// writes to this path.
					if(pathDir != null) {
						if(!pathDir.exists()) {
							pathDir.mkdirs();
						}
					}
					if(!desFile.exists()){
						desFile.createNewFile();
					}
					mediaRecorder.setOutputFile(filePath);
					mediaRecorder.prepare();
					mediaRecorder.start();
					recording.set(true);
					subscriber.onCompleted();
				} catch (Exception e) {
					subscriber.onError(e);
				}
			}
		}).observeOn(AndroidSchedulers.mainThread()).subscribeOn(scheduler).subscribe(new Subscriber<Object>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			// Once recording has started, the device vibrates and the UI is told. Then every 500
			// ms the duration is read on a computation thread and checked on the main thread.
			@Override
			public void onCompleted() {
				Logger.d("AudioRecordTouchListene", "before beep");
				vibrate();
				callback.startRecord();
				durationSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS, Schedulers.computation())
						.map(new Func1<Long, Long>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public Long call(Long aLong) {
								return getRecordDuration();
							}
						})
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Long>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void call(Long aLong) {
								long duration = getRecordDuration();
								// Past the maximum, volume polling stops and a TimeoutException
								// fails the subject. RecorderSubscriber.onError then keeps the
								// file and reports it as too long.
								if (duration > config.getMaxRecordTime()) {
									volumeSubscription.unsubscribe();
									recordSubject.onError(new TimeoutException(context.getString(R.string.audio_record_too_long)));
								} else {
									// aLong is the duration mapped above, so 2500 ms shows as 2
									// seconds.
									callback.updateTime(toSeconds(aLong), config.getMaxRecordTime() / 1000);
								}
							}
						}, new Action1<Throwable>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void call(Throwable throwable) {
								Logger.e("AudioRecordTouchListene", "recoder unknown exception:" + throwable.getMessage());
							}
						});
			}

			// prepare or start failed: the recorder is released, the subject fails (the file is
			// deleted), the original cause is reported, and cleanUp runs.
			@Override
			public void onError(Throwable e) {
				Logger.e("AudioRecordTouchListene", "recorder exception:" + e.getMessage());
				if (mediaRecorder != null) {
					mediaRecorder.release();
					mediaRecorder = null;
				}
				recordSubject.onError(new RecordException(context.getString(R.string.audio_record_failed)));
				callback.recordError(e);
				cleanUp();
			}

			@Override
			public void onNext(Object o) {

			}
		});
	}

	/**
	 * A 100 ms pulse using the context stored by checkPermission.
	 */
	private void vibrate() {
		final Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}


	/**
	 * Integer division truncates before floor, so 2999 gives 2.
	 */
	private static long toSeconds(long milliSeconds) {
		return (int) Math.floor(milliSeconds / 1000);
	}

}

package com.nd.android.social.mediaRecorder;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * The video recorder's component ("com.nd.social/mui-videocontroller", a library). It has no
 * pages or events: callers open the recorder through {@link MediaRecorderFactory}.
 */
public class VideoComponent extends ComponentBase {
}

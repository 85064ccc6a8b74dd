/*
 * Relays the events of a data transfer to registered download listeners, each tagged with a task
 * id. Every callback derives that id from the save path, source identifier and file flag through
 * DefaultKeyGenerator, so all events of one transfer carry the same id. Completion and failure
 * also remove that id from CSDownLoader.mDataProcessListenerMap. Progress events add a speed
 * worked out from the previous sample, which is kept in instance fields.
 */
package com.nd.smartcan.content.obj.listener;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.obj.CSDownLoader;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadDataProcessListener implements IDataProcessListener {
    /**
     * Listeners are notified in the order they were added.
     */
    public List<IDownLoadProcessListener> listenerList = new ArrayList<IDownLoadProcessListener>();
    private IKeyGenerator keyGenerator= new DefaultKeyGenerator();
    // 上次计算速度的时间
    long tmpTime;
    // 上次计算速度时的进度值
    long tmpProgress;
    /**
     * The last computed speed, reused for updates that arrive less than a whole second after the
     * previous sample.
     */
    float tmpSpeed;

    public DownloadDataProcessListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 增加下载进度监听
     * @param listener
     */
    public void addProcessListener(IDownLoadProcessListener listener) {
        // Null and an already registered listener are ignored, so no listener is notified twice.
        if (listener != null && !listenerList.contains(listener)) {
            listenerList.add(listener);
        }
    }
    
    /**
     * 移除下载进度监听
     * @param listener
     */
    public void removeProcessListener(IDownLoadProcessListener listener) {
        if (listener == null) {
            return;
        }
        if (listenerList.contains(listener)) {
            listenerList.remove(listener);
        }
    }
    
    
    @Override
    public void onNotifyBeginExecute(String saveNamePath, String sourcefilePathIdentify,
            boolean isDownFile) {

    }

    @Override
    public void onNotifyPostExecute(String saveNamePath, String sourcefilePathIdentify,
            boolean isDownFile, Object result) {
        String taskId = keyGenerator.generate(saveNamePath, sourcefilePathIdentify, isDownFile);
        for (int i = 0; i < listenerList.size(); i++) {
            // A File result reports success with that file. A null result counts as success only
            // when the save path equals the source identifier, and any other result notifies
            // nothing.
            if (result != null && result instanceof File) {
                listenerList.get(i).onNotifySuccess(taskId, (File) result);
            } else if (result == null && saveNamePath.equals(sourcefilePathIdentify)) { // 暂存下载不存储文件
                listenerList.get(i).onNotifySuccess(taskId,null);
            }            
        }
        // 该任务执行完毕后，移除相应的任务进度监听器
        if (CSDownLoader.mDataProcessListenerMap.containsKey(taskId)) {
            CSDownLoader.mDataProcessListenerMap.remove(taskId);
        }
    }

    @Override
    public void onNotifyPostFail(String saveNamePath, String sourcefilePathIdentify,
            boolean isDownFile, Exception e) {
        String taskId = keyGenerator.generate(saveNamePath, sourcefilePathIdentify, isDownFile);
        for (int i = 0; i < listenerList.size(); i++) {                
                listenerList.get(i).onNotifyFail(taskId, e);
           
        }        
        // 该任务执行完毕后，移除相应的任务进度监听器
        if (CSDownLoader.mDataProcessListenerMap.containsKey(taskId)) {
            CSDownLoader.mDataProcessListenerMap.remove(taskId);
        }
    }

    @Override
    public void onNotifyProgress(String saveNamePath, String sourcefilePathIdentify,
            boolean isDownFile, long progress, long total) {
        String taskId = keyGenerator.generate(saveNamePath, sourcefilePathIdentify, isDownFile);
        long ts;
        long fs;
        float speed = 0.0f;
        try {
            ts = System.currentTimeMillis();
            // Whole seconds since the last sample, truncated. With tmpTime 10000 and ts 12500, fs
            // is 2.
            fs = (ts - tmpTime) / 1000;
            long progressDelta = progress - tmpProgress;
            if (fs >= 1) {
                // Long division done before the result becomes a float. With progress 5000,
                // tmpProgress 1000 and fs 2, the speed is 2000 units per second. The first call,
                // with tmpTime 0, divides by the whole epoch seconds and gives about 0.
                speed = progressDelta / fs;
                tmpSpeed = speed;
                tmpTime = ts;
                tmpProgress = progress;
            } else {
                // Under one second, the previous speed is repeated, and the sample point is left
                // unchanged.
                speed = tmpSpeed;
            }
        } catch (Exception e) {
            speed = 0.0f;
        }
        for (int i = 0; i < listenerList.size(); i++) {
            listenerList.get(i).onNotifyProgress(taskId, progress, total, speed);
        }
    }



}

/*
 * Shows a recording volume meter as one of seven bitmaps, picked by a level from 0 to 6. setVolume
 * maps each reading onto that level using a minimum and maximum that widen to fit any reading
 * outside them. It then invalidates, so onDraw paints the matching bitmap at a height that rises
 * with the level. pause drops the meter back to level 0, and window visibility changes decide when
 * the bitmaps are released and decoded again.
 */
package com.nd.android.common.widget.recorder.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.ArrayList;

public class VolumeView extends View{
	// 最大音量 
	private double maxVolume = 10000;
	// 最小音量
	private double minVolume = 0;

	// 音量等级 0-6
    private int volumeLevel = 0;
    /**
     * Indexed by volume level: entry i is the bitmap drawn for level i, so init must add them in
     * this order.
     */
    private ArrayList<Bitmap> volumeBitmaps = new ArrayList<Bitmap>();
    private Context context = null;
    private boolean bitmapsRecycled = false;

    public VolumeView(Context context) {
		this(context, null);
		init(context);
	}
    
    public VolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
    	init(context);
	}

    public void init(Context context)
    {
        // Stored before decoding because drawableToBitmap reads the resources through this field.
        this.context = context;
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_1));
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_2));
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_3));
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_4));
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_5));
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_6));
        volumeBitmaps.add(drawableToBitmap(R.drawable.audio_record_volume_7));
    }
    
    public Bitmap drawableToBitmap(int resId) {
    	
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources () , resId);
        return bmp;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clamps the level so the list index stays within the seven entries.
        if(volumeLevel>=6){
            volumeLevel=6;
        }

    	if (volumeLevel != -1) {
    		// Level 0 gives 153 - 0 - 15 = 138, and level 6 gives 153 - 138 - 15 = 0, so higher
    		// levels are drawn closer to the top of the view.
    		int yOffset = 153 - 23*volumeLevel - 15;
    		int x = 0, y = yOffset;
            Bitmap scaledBitmap = volumeBitmaps.get(volumeLevel);
    	    
    	    if(scaledBitmap==null||!scaledBitmap.isRecycled())
    	    	canvas.drawBitmap(scaledBitmap, x, y, null);
    	}
    }

    public void pause()
    {
        volumeLevel = 0;
        invalidate();
    }

  	public void setVolume(double volume) {
  		if(volume < minVolume) {
  			minVolume = volume;
  		}
  		if(volume > maxVolume) {
  			maxVolume = volume;
  		}
  		if (maxVolume-minVolume > 0) {
  			// With the default range 0 to 10000, a reading of 5000 gives 0.5 * 6 = 3. A reading of
  			// 12000 first raises the maximum to 12000 and then yields level 6.
  			volumeLevel = (int)((volume-minVolume)/(maxVolume-minVolume)*6);
		} else {
			volumeLevel = 6;
		}
       invalidate();
     }

    @Override
    protected void onWindowVisibilityChanged(int visibility)
    {    	
        super.onWindowVisibilityChanged(visibility);
        
        // Bitmaps are recycled when the window goes away, and reloaded when it is shown again.
        if (visibility == GONE) {
            for (Bitmap scaledBitmap : volumeBitmaps) {
                if (scaledBitmap != null) {
                    scaledBitmap.recycle();
                }
            }
            // Records that a reload is owed, so a later VISIBLE change decodes the bitmaps again
            // only after a GONE.
            bitmapsRecycled = true;
        } else if (visibility == VISIBLE && bitmapsRecycled) {
            // Cleared first because init appends; the recycled entries must go so that index i
            // again holds the bitmap for level i.
            volumeBitmaps.clear();
            init(context);
            bitmapsRecycled = false;
            invalidate();
        }
    }
    
}

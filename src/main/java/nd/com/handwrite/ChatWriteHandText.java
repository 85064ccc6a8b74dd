/*
 * Holds one handwritten text item, with its strokes of points, an image of the writing and a type,
 * and passes it between Android components as a Parcelable. The bitmap constructor copies the
 * strokes and then, on the IO scheduler, writes the bitmap to a temp file whose path becomes
 * imagePath. The parcel constructor reads that path back, decodes the bitmap in the background and
 * rebuilds the strokes from text. getBitmap decodes the file on the calling thread if the
 * background decode has not yet set the field. draw needs setBounds first; it scales the strokes
 * into bounds, centres them and stamps a brush bitmap along smoothed curves.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.im.common.executor.ImComExecutor;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class ChatWriteHandText implements Parcelable {

    /**
     * Each inner list is one stroke in drawing order; encodePoints and decodePoints turn the whole
     * list into text, with points joined by ';' and strokes joined by '-'.
     */
    private List<List<StrokePoint>> strokes = new ArrayList<List<StrokePoint>>();
    /**
     * Stays empty until the background save succeeds, so writeToParcel writes an empty path if the
     * save has not finished or has failed, and the receiver then has no file to decode.
     */
    private String imagePath = "";
    /**
     * volatile because the parcel constructor assigns it on the IO thread while getBitmap may read
     * it on another thread.
     */
    private volatile Bitmap bitmap;
    private HandWriteType type;
    /**
     * Target area for draw, set through setBounds; draw reads its width and height without a null
     * check, so it must be set before drawing.
     */
    private Rect bounds;

    public static final Parcelable.Creator<ChatWriteHandText> CREATOR = new Parcelable.Creator<ChatWriteHandText>() {
        public ChatWriteHandText createFromParcel(Parcel source) {
            return new ChatWriteHandText(source);
        }

        public ChatWriteHandText[] newArray(int size) {
            return new ChatWriteHandText[size];
        }
    };

    public ChatWriteHandText(Context ctx, Bitmap bitmap, List<List<StrokePoint>> strokes) {
        this.bitmap = bitmap;
        type = HandWriteType.TEXT;
        this.strokes.addAll(strokes);

        // The save runs on the IO scheduler so the constructor returns at once; a missing temp dir
        // or a failed save leaves imagePath empty.
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                ChatWriteHandText.this.imagePath = "";
                File tempfile = null;
                File td = HandWriteUtil.getTempDir(ctx);
                if (td != null) {
                    tempfile = new File(td, System.currentTimeMillis() + ".jpg");
                    if (HandWriteUtil.saveBitmapAs(tempfile, bitmap, Bitmap.CompressFormat.PNG)) {
                        ChatWriteHandText.this.imagePath = tempfile.getAbsolutePath();
                    }

                }
                subscriber.onCompleted();
            }
        }).subscribeOn(ImComExecutor.getInstance().getIoScheduler()));


    }

    /**
     * Reads in the same order writeToParcel writes: the type, then, for TEXT only, the image path
     * and the encoded points.
     */
    private ChatWriteHandText(Parcel in) {
        type = HandWriteType.fromValue(in.readInt());
        if (type != HandWriteType.TEXT) {
            return;
        }
        imagePath = in.readString();
        if (!TextUtils.isEmpty(imagePath)) {
            // Until this background decode finishes, bitmap is null and getBitmap decodes the file
            // itself on the caller's thread.
            RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {

                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    long start = System.currentTimeMillis();
                    bitmap = BitmapFactory.decodeFile(imagePath);
                    Log.d("ChatWriteHandText_LOG", "getBitmap in io used:" + (System.currentTimeMillis() - start));
                    subscriber.onCompleted();
                }
            }).subscribeOn(ImComExecutor.getInstance().getIoScheduler()));
        }
        // Read after the path whether or not a decode was started, matching the write order.
        decodePoints(in.readString());
    }

    public ChatWriteHandText(HandWriteType type) {
        this.type = type;
    }

    public HandWriteType getType() {
        return type;
    }

    /**
     * Returns the cached bitmap, or decodes imagePath on the calling thread when the cache is
     * empty; the result is null when there is no path or the decode fails.
     */
    public Bitmap getBitmap() {
        if (bitmap == null) {
            Log.d("ChatWriteHandText_LOG", "getBitmap in main: ");
            if (!TextUtils.isEmpty(imagePath))
                bitmap = BitmapFactory.decodeFile(imagePath);
        }
        return bitmap;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Non-TEXT items write only the type value, which the parcel constructor mirrors by returning
     * after reading it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getValue());
        if (type != HandWriteType.TEXT) {
            return;
        }
        dest.writeString(imagePath);
        dest.writeString(encodePoints());
    }

    /**
     * Example: strokes [[a,b],[],[c]] give "a;b-c", where each letter is that point's toString;
     * empty strokes are skipped, and if every stroke is empty the result is an empty string.
     */
    private String encodePoints() {
        StringBuilder sb = new StringBuilder();
        for (List<StrokePoint> stroke : strokes) {
            if (stroke.isEmpty())
                continue;
            StringBuilder sbstroke = new StringBuilder("");
            for (StrokePoint point : stroke) {
                sbstroke.append(point.toString()).append(";");
            }
            // Drops the stroke's trailing ';' and appends '-' as the separator before the next
            // stroke.
            sb.append(sbstroke.substring(0, sbstroke.length() - 1)).append("-");
        }
        if (sb.length() == 0) {
            return "";
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Inverse of encodePoints: splits on '-' into strokes and on ';' into points, each parsed by
     * StrokePoint.parse; empty pieces from the split are skipped, so an empty string yields no
     * strokes.
     */
    private void decodePoints(String data) {
        strokes.clear();
        String[] strokeStrings = data.split("-");
        if (strokeStrings != null && strokeStrings.length != 0) {
            for (String strokeString : strokeStrings) {
                if (TextUtils.isEmpty(strokeString))
                    continue;
                String[] strings = strokeString.split(";");
                if (strings != null && strings.length != 0) {
                    List<StrokePoint> stroke = new ArrayList<StrokePoint>();
                    for (String string : strings) {
                        stroke.add(StrokePoint.parse(string));
                    }
                    strokes.add(stroke);
                }
            }
        }
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Works in three passes: find the raw bounding box of all points, scale each point into
     * bounds, then centre the result and stamp every stroke with the brush region clip of bitmap.
     * Points are changed in place, so afterwards the stroke data holds drawn coordinates.
     */
    public void draw(Canvas canvas, Bitmap bitmap, Rect clip, Paint paint) {

        if (strokes != null && !strokes.isEmpty()) {

            // Starts inverted at MAX and MIN so the first point sets every edge.
            Rect strokeBounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
            for (List<StrokePoint> stroke : strokes) {
                for (int i = 0; i < stroke.size(); i++) {
                    StrokePoint point = stroke.get(i);
                    strokeBounds.left = (int) Math.min(strokeBounds.left, point.x);
                    strokeBounds.top = (int) Math.min(strokeBounds.top, point.y);
                    strokeBounds.right = (int) Math.max(strokeBounds.right, point.x);
                    strokeBounds.bottom = (int) Math.max(strokeBounds.bottom, point.y);
                }
            }
            // Widening the box by the clip size lowers the scale factor: a raw width of 200 plus a
            // clip width of 40, drawn into a bounds width of 120, gives finalRate 120 / 240 = 0.5.
            strokeBounds.right += clip.width();
            strokeBounds.bottom += clip.height();
            final float finalRate = 1.0f * bounds.width() / strokeBounds.width();
            // Bounding box of the scaled points, used below to centre them.
            Rect real = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

            for (List<StrokePoint> stroke : strokes) {
                for (int i = 0; i < stroke.size(); i++) {
                    StrokePoint point = stroke.get(i);
                    point.x = (point.x - strokeBounds.left) * finalRate + bounds.left;
                    // Like x, y is placed relative to bounds; offsety below centres it
                    // vertically.
                    point.y = (point.y - strokeBounds.top) * finalRate + bounds.top;
                    point.width *= finalRate;
                    point.height *= finalRate;
                    real.left = (int) Math.min(real.left, point.x);
                    real.top = (int) Math.min(real.top, point.y);
                    real.right = (int) Math.max(real.right, point.x);
                    real.bottom = (int) Math.max(real.bottom, point.y);
                }
            }



            // Half the spare space on each axis centres the writing; a bounds width of 120 and a
            // real width of 80 give offsetx 20.
            int offsetx = (bounds.width() - real.width()) / 2;
            int offsety = (bounds.height() - real.height()) / 2;
            for (List<StrokePoint> stroke : strokes) {
                for (int i = 0; i < stroke.size(); i++) {
                    final StrokePoint point = stroke.get(i);
                    point.x += offsetx;
                    point.y += offsety;
                }
                //draw stroke to canvas
                int size = stroke.size();
                // A single point is stamped once; two points stamp the first and draw a straight
                // segment to their midpoint; longer strokes take the curved path below.
                if (size == 0) {
                    continue;
                } else if (size == 1) {
                    final StrokePoint point = stroke.get(0);
                    drawPoint(point, bitmap, clip, canvas, paint);
                    continue;
                } else if (size == 2) {
                    final StrokePoint point1 = stroke.get(0);
                    final StrokePoint point2 = stroke.get(1);
                    final StrokePoint endPoint = midPoint(point1, point2);
                    drawPoint(point1, bitmap, clip, canvas, paint);

                    drawSegment(point1, endPoint, bitmap, clip, canvas, paint, finalRate);


                    continue;
                } else {

                    // Opens with the first point and a straight segment to the midpoint of the
                    // first two points, where the first curve begins.
                    StrokePoint first = stroke.get(0);
                    StrokePoint second = stroke.get(1);
                    StrokePoint firstEnd = midPoint(first, second);
                    drawPoint(first, bitmap, clip, canvas, paint);

                    drawSegment(first, firstEnd, bitmap, clip, canvas, paint, finalRate);

                    // smooth the stroke with quadratic curves between consecutive midpoints
                    for (int index = 2; index < size; ++index) {
                        final StrokePoint third = stroke.get(index);
                        final StrokePoint secondEnd = midPoint(third, second);
                        StrokePoint oldpoint = firstEnd;

                        // Takes eleven samples, steps 0 to 10, on the curve from firstEnd to
                        // secondEnd with the shared point as control, and joins them with straight
                        // segments.
                        for (int step = 0; step <= 10; ++step) {
                            final StrokePoint newPoint = quadraticPoint(firstEnd, secondEnd, second, 10, step);
                            drawSegment(oldpoint, newPoint, bitmap, clip, canvas, paint, finalRate);
                            oldpoint = newPoint;
                        }

                        // The next curve starts where this one ended and uses the newest point as
                        // its control.
                        firstEnd = secondEnd;
                        second = third;

                    }

                }

            }
        } else {
            // With no strokes, an ALPHA_8 bitmap the size of bounds is drawn at its top-left
            // corner.
            Bitmap empty = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ALPHA_8);
            canvas.drawBitmap(empty, (float) bounds.left, (float) bounds.top, new Paint());
        }
    }

    /**
     * Stamps the clip region of the brush into a square centred on the point whose side equals its
     * width; it sets the passed paint's alpha to 100, and does nothing when the brush is missing
     * or recycled or clip or point is null.
     */
    private void drawPoint(StrokePoint point, Bitmap bitmap, Rect clip, Canvas canvas, Paint paint) {
        if (bitmap == null || bitmap.isRecycled() || clip == null || point == null) {
            return;
        }
        paint.setAlpha(100);
        canvas.drawBitmap(bitmap, clip, getPointRect(point, 1.0f), paint);
    }

    /**
     * Example: width 10 and value 1 give an offset of 5, so a point at (50,50) maps to the square
     * from (45,45) to (55,55).
     */
    private RectF getPointRect(StrokePoint point, float value) {
        float offset = point.width / 2.0f * value;
        float left = point.x - offset;
        float right = point.x + offset;
        float top = point.y - offset;
        float bottom = point.y + offset;
        return new RectF(left, top, right, bottom);
    }

    private StrokePoint midPoint(StrokePoint point1, StrokePoint point2) {
        return new StrokePoint((point1.x + point2.x) / 2, (point1.y + point2.y) / 2, (point1.width + point2.width) / 2, 0.0f);
    }

    /**
     * Stamps evenly spaced points from begin to end with the width interpolated linearly, using
     * the larger of 3 and the longer axis distance divided by rate. For example, xd 30, yd 10 and
     * rate 0.5 give 60 stamps. i/(times-1) reaches 1 on the last stamp, so end is included, and
     * times is never below 3.
     */
    private void drawSegment(StrokePoint begin, StrokePoint end, final Bitmap bitmap, Rect clip, Canvas canvas, Paint paint, float rate) {
        final float xd = end.x - begin.x;
        final float yd = end.y - begin.y;
        if (xd == 0.0f && yd == 0.0f) {
            return;
        }
        float pd = end.width - begin.width;
        int maxTimes = 3;
        int times = Math.max(maxTimes, (int) (Math.max(Math.abs(xd), Math.abs(yd)) / (1.0f * rate)));
        for (int i = 0; i < times; i++) {
            final float x = begin.x + i * xd / (times - 1);
            final float y = begin.y + i * yd / (times - 1);
            final float p = begin.width + i * pd / (times - 1);
            drawPoint(new StrokePoint(x, y, p, 0), bitmap, clip, canvas, paint);
        }
    }


    /**
     * x and y follow the quadratic Bezier at t = counter/times, with weights (1-t)^2, 2t(1-t) and
     * t^2; t = 0.5 gives x = 0.25*begin + 0.5*control + 0.25*end.
     */
    private StrokePoint quadraticPoint(StrokePoint begin, StrokePoint end, StrokePoint control, int times, int counter) {
        final float rate = (float) counter / times;
        float x = (1 - rate) * (1 - rate) * begin.x + 2 * rate * (1 - rate) * control.x + rate * rate * end.x;
        float y = (1 - rate) * (1 - rate) * begin.y + 2 * rate * (1 - rate) * control.y + rate * rate * end.y;
        float pressure = (1 - rate) * begin.width + (1 - rate) * rate * control.width + rate * rate * end.width;
        return new StrokePoint(x, y, pressure, 0);
    }
}

/*
 * Checks ChatWriteHandText in three ways: a character built from a picture and strokes survives a
 * Parcel round trip, its strokes draw into the given bounds, and a space keeps only its type. It
 * also checks that HandWriteUtil.trimBlankEdges crops a bitmap to its inked pixels. The helpers
 * build three strokes (the middle one empty), copy an object through a Parcel, and count pixels
 * with non-zero alpha.
 */
package nd.com.handwrite;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A handwritten chat message goes through a Parcel with its strokes and picture, and draws its
 * strokes; a written picture is trimmed to its ink.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatWriteHandTextTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    private static List<List<StrokePoint>> strokes() {
        List<List<StrokePoint>> strokes = new ArrayList<>();
        strokes.add(new ArrayList<>(Arrays.asList(new StrokePoint(10, 10, 4, 0), new StrokePoint(20, 20, 6, 0),
                new StrokePoint(30, 15, 5, 0))));
        strokes.add(new ArrayList<StrokePoint>());
        strokes.add(new ArrayList<>(Arrays.asList(new StrokePoint(50, 40, 3, 0), new StrokePoint(60, 42, 3, 0))));
        return strokes;
    }

    private static ChatWriteHandText throughParcel(ChatWriteHandText text) {
        Parcel parcel = Parcel.obtain();
        text.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound before the
        // copy is read.
        parcel.setDataPosition(0);
        ChatWriteHandText copy = ChatWriteHandText.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static int inked(Bitmap bitmap) {
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Any pixel that is not fully transparent counts as ink, whatever its colour.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void aWrittenCharacterKeepsItsStrokesAndPictureThroughAParcel() throws InterruptedException {
        // External storage is marked mounted so the picture can be written under the external
        // cache directory, which the parcelled path is checked against.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap picture = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ChatWriteHandText text = new ChatWriteHandText(mApp, picture, strokes());
        ChatWriteHandText copy = throughParcel(text);
        // the picture is written to its file in the background
        for (int i = 0; i < 500 && copy.getBitmap() == null; i++) {
            Thread.sleep(10);
            copy = throughParcel(text);
        }
        assertEquals(HandWriteType.TEXT, copy.getType());
        assertNotNull(copy.getBitmap());

        Parcel parcel = Parcel.obtain();
        copy.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The parcel layout read here is the type's int value, then the picture's file path, then
        // the strokes as one string.
        assertEquals(HandWriteType.TEXT.getValue(), parcel.readInt());
        assertTrue(parcel.readString().startsWith(mApp.getExternalCacheDir().getPath()));
        // the empty stroke is dropped
        assertEquals("10.0,10.0,4.0,0.0;20.0,20.0,6.0,0.0;30.0,15.0,5.0,0.0-50.0,40.0,3.0,0.0;60.0,42.0,3.0,0.0",
                parcel.readString());
        parcel.recycle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStrokesAreDrawnScaledIntoTheBounds() {
        Bitmap pen = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        pen.eraseColor(Color.BLACK);
        ChatWriteHandText text = new ChatWriteHandText(mApp, pen, strokes());
        Bitmap page = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        text.setBounds(new Rect(0, 0, 100, 50));
        // Drawing with the black 16 x 16 pen bitmap into the 100 x 50 bounds must ink more than 50
        // pixels, while the corner (99, 0) stays transparent.
        text.draw(new Canvas(page), pen, new Rect(0, 0, 16, 16), new Paint());
        assertTrue(inked(page) > 50);
        assertEquals(0, Color.alpha(page.getPixel(99, 0)));
    }

    @Test
    public void aSpaceCarriesOnlyItsType() {
        // A space has no picture, so its copy's bitmap is null.
        ChatWriteHandText copy = throughParcel(new ChatWriteHandText(HandWriteType.SPACE));
        assertEquals(HandWriteType.SPACE, copy.getType());
        assertNull(copy.getBitmap());
        // an unknown type read back is taken as a written character
        assertEquals(HandWriteType.TEXT, HandWriteType.fromValue(9));
    }

    @Test
    public void inkInASingleColumnIsTrimmedToThatColumn() {
        // An 8 x 8 bitmap inked only in column 3, rows 2 to 5, so trimming leaves a 1 x 4 bitmap.
        Bitmap line = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        for (int y = 2; y < 6; y++) {
            line.setPixel(3, y, Color.BLACK);
        }
        Bitmap trimmed = HandWriteUtil.trimBlankEdges(line);
        assertEquals(1, trimmed.getWidth());
        assertEquals(4, trimmed.getHeight());
    }
}

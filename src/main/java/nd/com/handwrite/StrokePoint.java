package nd.com.handwrite;

/**
 * A point of a handwritten stroke: where the pen was, and the width (and height) of its tip
 * there. Written as "x,y,width,height" in a message.
 */
public class StrokePoint {

    public float x;
    public float y;
    public float width;
    public float height;

    public StrokePoint(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * @param text a point as {@link #toString()} writes it
     */
    public static StrokePoint parse(String text) {
        // Fewer than four parts throws ArrayIndexOutOfBoundsException, and a part that is not a
        // number throws NumberFormatException. Extra parts are ignored.
        String[] values = text.split(",");
        return new StrokePoint(Float.parseFloat(values[0]), Float.parseFloat(values[1]),
                Float.parseFloat(values[2]), Float.parseFloat(values[3]));
    }

    @Override
    public String toString() {
        // For example "1.5,2.0,3.0,3.0"; parse reads it back.
        return x + "," + y + "," + width + "," + height;
    }
}

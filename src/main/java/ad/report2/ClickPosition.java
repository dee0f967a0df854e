/*
 * Click geometry in pixels: view offset and size, plus touch-down and touch-up coordinates.
 */
package ad.report2;

public class ClickPosition {

    public int offsetX;
    public int offsetY;
    public int width;
    public int height;

    public int downX;
    public int downY;
    public int upX;
    public int upY;
}

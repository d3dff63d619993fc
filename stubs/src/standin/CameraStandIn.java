/*
 * Stand-in for the device camera: holds the next preview frame (ARGB pixels, frameWidth wide)
 * that the scan screen takes; tests set it. By default there is no frame.
 */
package standin;

public class CameraStandIn {
    public static int[] nextFrame;
    public static int frameWidth;

    public static int[] takeFrame() {
        int[] frame = nextFrame;
        nextFrame = null;
        return frame;
    }
}

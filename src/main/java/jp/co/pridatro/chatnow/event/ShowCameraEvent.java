package jp.co.pridatro.chatnow.event;

/**
 * Event asking the host activity for a camera shot (then crop). The id comes back in
 * ImageSelectedEvent; a width or height of 0 means 640.
 */
public class ShowCameraEvent {
    public int id;
    public int width;
    public int height;

    public ShowCameraEvent(int id) {
        this.id = id;
    }

    public ShowCameraEvent(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}

package jp.co.pridatro.chatnow.event;

/**
 * Event asking the host activity for an image pick (library, then crop). The id comes back in
 * ImageSelectedEvent; a width or height of 0 means 640.
 */
public class ShowImageSelectEvent {
    public int id;
    public int width;
    public int height;

    public ShowImageSelectEvent(int id) {
        this.id = id;
    }

    public ShowImageSelectEvent(int id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
    }
}

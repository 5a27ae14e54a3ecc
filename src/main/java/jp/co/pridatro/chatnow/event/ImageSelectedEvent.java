/*
 * Pairs an integer id with a chosen File, sent as an event.
 */
package jp.co.pridatro.chatnow.event;

import java.io.File;

public class ImageSelectedEvent {
    public int id;
    public File file;

    public ImageSelectedEvent(int id, File file) {
        this.id = id;
        this.file = file;
    }
}

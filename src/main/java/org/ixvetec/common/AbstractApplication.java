/*
 * Empty abstract base over Android's Application that adds no members.
 */
package org.ixvetec.common;

import android.app.Application;

public abstract class AbstractApplication extends Application {
}

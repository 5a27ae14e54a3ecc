// Stand-in for icepick's @State (icepick runtime not served by any registry): the later name of
// @Icicle, marking a field the shipped X$$Icicle helper saves and restores.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {
}

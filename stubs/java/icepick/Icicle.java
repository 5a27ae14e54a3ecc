// Stand-in for icepick's @Icicle (icepick runtime not served by any registry): marks a field the
// shipped X$$Icicle helper saves and restores. Read only by the annotation processor, which this
// build does not run.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface Icicle {
}

// Stand-in for ActiveAndroid's @Column (not served by any registry): marks a model field stored in
// its own column; unique, index and indexGroups shape the table created on first use.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Column name; empty means the field name.
     */
    String name() default "";

    boolean unique() default false;

    /**
     * One index on this column alone.
     */
    boolean index() default false;

    /**
     * Named indexes over several columns: columns naming the same group share one index.
     */
    String[] indexGroups() default {};
}

/*
 * Static helpers that run a caller-supplied predicate or mapping function over an array or
 * Iterable. Each array overload wraps the array with Arrays.asList and delegates to its Iterable
 * version. Results come back as a new ArrayList, HashSet or HashMap, or as a found item, a
 * position or a running total.
 */
package org.ixvetec.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class LambdaUtil {

    public interface ObjToBoolFunc<T> {
        boolean exec(T arg);
    }

    public interface ObjToGenericFunc<T, T2> {
        T2 exec(T arg);
    }

    public static <T> boolean any(T[] source, ObjToBoolFunc<T> func) {
        return any(Arrays.asList(source), func);
    }

    public static <T> boolean any(Iterable<T> source, ObjToBoolFunc<T> func) {
        for (T item : source) {
            if (func.exec(item)) return true;
        }
        return false;
    }

    public static <T> T match(T[] source, ObjToBoolFunc<T> func) {
        return match(Arrays.asList(source), func);
    }

    /**
     * Returns the first item the predicate accepts, or null when none does, so a matching null
     * item cannot be told apart from no match.
     */
    public static <T> T match(Iterable<T> source, ObjToBoolFunc<T> func) {
        for (T item : source) {
            if (func.exec(item)) return item;
        }
        return null;
    }

    public static <T> List<T> select(T[] source, ObjToBoolFunc<T> func) {
        return select(Arrays.asList(source), func);
    }

    public static <T> List<T> select(Iterable<T> source, ObjToBoolFunc<T> func) {
        // Only select, to_set, to_map and map give an empty result for a null source; any, match,
        // index and sum iterate it directly.
        if (source == null) return new ArrayList<>();
        List<T> ret = new ArrayList<>(1024);
        for (T item : source) {
            if (func.exec(item)) ret.add(item);
        }
        return ret;
    }

    public static <T, T2> HashSet<T2> to_set(T[] source, ObjToGenericFunc<T, T2> func) {
        return to_set(Arrays.asList(source), func);
    }

    /**
     * Items that map to equal values collapse into one set entry, so the set can be smaller than
     * the source.
     */
    public static <T, T2> HashSet<T2> to_set(Iterable<T> source, ObjToGenericFunc<T, T2> func) {
        if (source == null) return new HashSet<>();
        HashSet<T2> ret = new HashSet<>(1024);
        for (T item : source) {
            ret.add(func.exec(item));
        }
        return ret;
    }

    public static <T, T2> HashMap<T2, T> to_map(T[] source, ObjToGenericFunc<T, T2> func) {
        return to_map(Arrays.asList(source), func);
    }

    /**
     * When two items yield equal keys, the later item replaces the earlier, e.g. items a then b
     * both keyed 1 give {1=b}.
     */
    public static <T, T2> HashMap<T2, T> to_map(Iterable<T> source, ObjToGenericFunc<T, T2> func) {
        if (source == null) return new HashMap<>();
        HashMap<T2, T> ret = new HashMap<>(1024);
        for (T item : source) {
            ret.put(func.exec(item), item);
        }
        return ret;
    }

    public static <T, T2> List<T2> map(T[] source, ObjToGenericFunc<T, T2> func) {
        return map(Arrays.asList(source), func);
    }

    public static <T, T2> List<T2> map(Iterable<T> source, ObjToGenericFunc<T, T2> func) {
        if (source == null) return new ArrayList<>();
        List<T2> ret = new ArrayList<>(1024);
        for (T item : source) {
            ret.add(func.exec(item));
        }
        return ret;
    }

    /**
     * Counts zero-based positions in iteration order and returns -1 when no element matches.
     */
    public static <T> int index(Iterable<T> list, ObjToBoolFunc<T> func) {
        int i = 0;
        for (T ele : list) {
            if (func.exec(ele)) return i;
            i++;
        }
        return -1;
    }

    public static <T> int sum(T[] list, int start, ObjToGenericFunc<T, Integer> func) {
        return sum(Arrays.asList(list), start, func);
    }

    /**
     * Start is the initial total: start 10 with values 2 and 3 gives 15. Int addition wraps on
     * overflow, and a null from func throws NullPointerException on unboxing.
     */
    public static <T> int sum(Iterable<T> list, int start, ObjToGenericFunc<T, Integer> func) {
        for (T ele : list) {
            start += func.exec(ele);
        }
        return start;
    }
}

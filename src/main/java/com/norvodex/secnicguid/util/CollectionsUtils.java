/*
 * Generic list helpers that use a Finder callback to map each element to a result, with null
 * meaning no match.
 */
package com.norvodex.secnicguid.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionsUtils {

    /**
     * Calls find twice for each element that matches; a null list gives an empty list.
     */
    public static <F, T> List<T> getList(List<F> list,Finder<F,T> finder) {
        List<T> ret = new ArrayList<T>(5);
        if (list != null)
        for (F t : list) {
            if (finder.find(t) != null)
                ret.add(finder.find(t));
        }
        return ret;
    }

    /**
     * Makes a shallow copy with the same elements in order; a null source throws a
     * NullPointerException at size().
     */
    public static <T extends Object> List<T> copy(List<T> sources){
        List<T> dest = new ArrayList<T>(sources.size());
        dest.addAll(sources);
        return dest;
    }

    /**
     * 根据搜索条件找到集合里符合条件的一个对象
     * @param list 所属集合
     * @param finder 搜索条件
     * @param <F> 对象的类型
     * @return 找到的结果，没有则为null
     */
    public static <F,T> T getField(List<F> list, Finder<F,T> finder){
        if (list != null)
            for (F t : list) {
                T ret = finder.find(t);
                if (ret != null)
                    return ret;
            }
        return null;
    }

    public abstract static class Finder<F,T>{
        public abstract T find(F object);
    }
}

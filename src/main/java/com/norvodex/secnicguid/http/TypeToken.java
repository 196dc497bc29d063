/*
 * Returns the first type argument of the generic superclass of obj's class, so an anonymous
 * subclass of Foo<Bar> yields Bar.
 */
package com.norvodex.secnicguid.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * TypeToken是一个辅助类
 */
public class TypeToken {
	
	public static Type getType(Object obj){
		Class<?> clazz = obj.getClass();
		ParameterizedType pt = (ParameterizedType) clazz.getGenericSuperclass();
		return pt.getActualTypeArguments()[0];
	}
}

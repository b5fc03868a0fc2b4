/*
 * Reflection helpers that load a class by name, find a constructor, method or field declared on
 * it, make it accessible and use it. Each name-taking helper throws IllegalArgumentException for a
 * null or empty name before its try. Any failure inside the try is printed and becomes a null
 * return, or for setField is silently ignored. getMethod returns a Method without making it
 * accessible; invokeMethod does that before calling it.
 */
package com.mibelor.vphone.socket.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 利用反射获取对象
 */
public class ReflectUtil {

    /**
     * 获取指定类的实例
     * @param className 类名
     * @param args 可变参数
     * @return 指定类的实例
     */
    public static Object getInstance(String className, Object... args) {

        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className is null");
        }

        try {
            Class clazz = Class.forName(className);

            // A varargs call with no arguments passes an empty array, not null, so this branch
            // runs and finds the no-arg constructor. The else branch runs only for an explicit
            // null array.
            if (args != null) {

                final int len = args.length;
                Class[] argsClass = new Class[len];
                for (int i = 0; i < len; i++) {
                    // Parameter types are the arguments' exact runtime classes, so an Integer
                    // argument matches only an Integer parameter, not int or Number. A null
                    // element throws here, and the call returns null.
                    argsClass[i] = args[i].getClass();
                }

                Constructor constructor = clazz.getDeclaredConstructor(argsClass);
                constructor.setAccessible(true);

                return constructor.newInstance(args);
            } else {
                Constructor constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);

                return constructor.newInstance();
            }
        } catch (Exception e) {
            // Class-not-found, lookup, access and constructor exceptions all end here, so a null
            // result means failure.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 调用指定实例的方法
     * @param className 实例类名
     * @param instance 实例对象
     * @param methodName 方法名
     * @param args 可变参数列表
     * @return 方法的返回值
     */
    public static Object invoke(String className, Object instance,
                                String methodName, Object... args) {
        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className is null");
        }

        if (methodName == null || methodName.equals("")) {
            throw new IllegalArgumentException("methodName is null");
        }

        try {
            Class clazz = Class.forName(className);
            if (args != null) {
                final int len = args.length;
                Class[] argsClass = new Class[len];
                for (int i = 0; i < len; i++) {
                    // This uses the same exact-class matching as getInstance, so a method taking
                    // int or an interface type is not found from boxed or concrete arguments.
                    argsClass[i] = args[i].getClass();
                }

                Method method = clazz.getDeclaredMethod(methodName, argsClass);
                method.setAccessible(true);

                // instance may be null for a static method. A void method or a null return value
                // also gives null, which looks the same as a failure.
                return method.invoke(instance, args);
            } else {
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);

                return method.invoke(instance);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 调用指定方法
     * @param instance 实例对象
     * @param method 方法对象
     * @param args 可变参数列表
     * @return 方法的返回值
     */
    public static Object invokeMethod(Object instance, Method method, Object... args) {

        if (method == null) {
            throw new IllegalArgumentException("method is null");
        }

        // This is called outside the try, so an exception from setAccessible reaches the caller
        // instead of becoming null.
        method.setAccessible(true);
        try {
            return method.invoke(instance, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取指定类指定实例指定字段的值
     * @param className 类名
     * @param instance 实例对象，若为静态字段则传null
     * @param fieldName 字段名
     * @return 字段的值
     */
    public static Object getField(String className, Object instance,
                                  String fieldName) {

        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className is null");
        }

        if (fieldName == null || fieldName.equals("")) {
            throw new IllegalArgumentException("fieldName is null");
        }

        try {
            Class clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);

            // A primitive field value comes back boxed; for example, an int field holding 5
            // returns Integer 5.
            return field.get(instance);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置指定字段的值
     * @param className 类名
     * @param instance 实例对象，若为静态字段则传null
     * @param fieldName 字段名
     * @param fieldValue 字段的值
     */
    public static void setField(String className, Object instance,
                                String fieldName, Object fieldValue) {
        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className is null");
        }

        if (fieldName == null || fieldName.equals("")) {
            throw new IllegalArgumentException("fieldName is null");
        }

        try {
            Class clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // Failures such as a value of the wrong type are only printed, so the caller cannot
            // tell whether the field changed.
            field.set(instance, fieldValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取指定类的指定方法
     * @param className 类名
     * @param methodName 方法名
     * @param args 参数类型
     * @return 方法对象
     */
    public static Method getMethod(String className, String methodName,
                                   Class... args) {
        if (className == null || className.equals("")) {
            throw new IllegalArgumentException("className is null");
        }

        if (methodName == null || methodName.equals("")) {
            throw new IllegalArgumentException("methodName is null");
        }

        try {
            Class clazz = Class.forName(className);
            // getDeclaredMethod finds only methods declared on this class, not inherited ones.
            return clazz.getDeclaredMethod(methodName, args);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}

/*
 * Lazily creates one shared instance using double-checked locking on the class; the private
 * constructor leaves getInstance as the only way to obtain it.
 */
package com.lb.library.mainthread;

@Deprecated
public class SingletonHelper {

    private static SingletonHelper instance;

    private SingletonHelper() {
    }

    public static SingletonHelper getInstance() {
        if (instance == null) {
            synchronized (SingletonHelper.class) {
                if (instance == null) {
                    instance = new SingletonHelper();
                }
            }
        }
        return instance;
    }
}

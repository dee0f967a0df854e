/*
 * Holds an array of classes, starting empty, in a public field.
 */
package com.synerel.classes;

public class ClassHolder {
    public Class[] clzz = new Class[0];
}

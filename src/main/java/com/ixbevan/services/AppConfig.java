/*
 * Holds a single compile-time debug switch, fixed at false.
 */
package com.ixbevan.services;

public class AppConfig {
    public static final boolean DEBUG = false;
}

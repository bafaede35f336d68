/*
 * Lazily created singleton that forwards each visited class name to a ClassNameStats, whose
 * construction loads the id map and starts the flush timer.
 */
package com.obtanex.common.count;

/**
 * Records visited class names for upload.
 */
public class StatCollector {

    private final ClassNameStats buffer = new ClassNameStats();
    private static StatCollector instance;

    private StatCollector() {
    }

    public static StatCollector getInstance() {
        return instance == null ? (instance = new StatCollector()) : instance;
    }

    public void track(String className) {
        buffer.track(className, ClassNameStats.KEY_CLASSNAME);
    }
}

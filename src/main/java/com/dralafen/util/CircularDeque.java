package com.dralafen.util;

import java.util.ArrayDeque;

/**
 * A growable ring buffer queue (offer at the tail, poll from the head).
 */
public class CircularDeque extends ArrayDeque<Object> {
}

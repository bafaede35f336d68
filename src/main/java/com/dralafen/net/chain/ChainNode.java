/*
 * Holds one link of a FilterChain's doubly linked list: a Filter, its two neighbours, and a
 * NodeCallback that passes the filter's output to those neighbours.
 */
package com.dralafen.net.chain;

import com.dralafen.net.Filter;
import com.dralafen.net.ResponseSink;

public class ChainNode {

    final FilterChain chain;
    ChainNode prev;
    ChainNode next;
    Filter filter;
    ResponseSink callback;

    public ChainNode(FilterChain chain, ChainNode prev, ChainNode next, Filter filter)
    {
        this.chain = chain;
        this.prev = prev;
        this.next = next;
        this.filter = filter;

        this.callback = new NodeCallback(this);
    }
}

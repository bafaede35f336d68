/*
 * Carries each request event along a doubly linked list of filters set between two fixed nodes.
 * Response, error and result events start at the head WriteFilter and follow prev links toward the
 * TailFilter, which hands them to the request's listener. Body events start at the tail and follow
 * next links to the head, where they are written. A filter moves an event on by calling its node's
 * NodeCallback, which calls back into the deliver methods here.
 */
package com.dralafen.net.chain;

import com.dralafen.net.Chain;
import com.dralafen.net.Filter;
import com.dralafen.net.Request;
import com.dralafen.net.ResponseSink;
import com.dralafen.net.api.ChainException;
import com.dralafen.net.chain.filter.TailFilter;
import com.dralafen.net.chain.filter.WriteFilter;

import java.util.Collection;

public class FilterChain implements Chain {

    protected ChainNode head;
    protected ChainNode tail;

    public FilterChain()
    {
        this.head = new ChainNode(this, null, null, new WriteFilter());
        this.tail = new ChainNode(this, null, this.head, new TailFilter());
        // The head's next and the tail's prev stay null; with no filters added, head.prev is the
        // tail and tail.next is the head, so events pass straight between them.
        this.head.prev = this.tail;
    }

    void deliver(ChainNode node, Request request)
    {
        // Response, result and body delivery throw for a closed request; deliverError has no such
        // check, so errors still pass.
        if (request.isClosed()) {
            throw new ChainException("session has been closed");
        }

        ResponseSink callback = node.callback;
        node.filter.passResponse(callback, request);
    }

    void deliverError(ChainNode node, Request request, Exception error) {
        ResponseSink callback = node.callback;
        node.filter.passError(callback, request, error);
    }

    void deliverResult(ChainNode node, Request request, Object result)
    {
        if (request.isClosed()) {
            throw new ChainException("session has been closed");
        }

        ResponseSink callback = node.callback;
        node.filter.passResult(callback, request, result);
    }

    final void deliverBody(ChainNode node, Request request, Object body)
    {
        if (request.isClosed()) {
            throw new ChainException("session has been closed");
        }

        ResponseSink callback = node.callback;
        node.filter.passBody(callback, request, body);
    }

    @Override
    public void addFilter(Filter filter) {
        if (filter != null) {
            // Each new node goes right after the tail, so adding A then B gives tail, B, A, head:
            // responses reach A before B, and bodies reach B before A.
            ChainNode node = new ChainNode(this, this.tail, this.tail.next, filter);

            this.tail.next.prev = node;
            this.tail.next = node;
        }
    }


    @Override
    public void addFilters(Collection list) {
        // Elements are cast to Filter one at a time; null elements are skipped by addFilter.
        if ((list != null) && (!list.isEmpty()))
            for (Filter filter : (Collection<Filter>) list)
                addFilter(filter);
    }


    @Override
    public void onResponse(Request request)
    {
        if ((request != null) && (this.head != null))
            deliver(this.head, request);
    }

    @Override
    public void onError(Request request, Exception error)
    {
        if ((request != null) && (error != null))
            deliverError(this.head, request, error);
    }

    @Override
    public void onResult(Request request, Object result)
    {
        if ((request != null) && (result != null) && (this.head != null))
            deliverResult(this.head, request, result);
    }

    @Override
    public void onBody(Request request, Object body)
    {
        // Bodies enter at the tail, the opposite end from the other events.
        if ((request != null) && (body != null) && (this.tail != null))
            deliverBody(this.tail, request, body);
    }
}

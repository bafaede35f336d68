/*
 * Serves as the ResponseSink given to a node's filter: it sends response, error and result events
 * to the node's prev neighbour and body events to its next neighbour, each hop going through the
 * owning FilterChain's deliver methods.
 */
package com.dralafen.net.chain;

import com.dralafen.net.Request;
import com.dralafen.net.ResponseSink;

class NodeCallback
        implements ResponseSink
{
    final ChainNode node;

    NodeCallback(ChainNode node)
    {
        this.node = node;
    }

    @Override
    public void onResponse(Request request)
    {
        this.node.chain.deliver(this.node.prev, request);
    }

    /**
     * 错误异常处理
     */
    @Override
    public void onError(Request request, Exception error)
    {
        this.node.chain.deliverError(this.node.prev, request, error);
    }

    @Override
    public void onResult(Request request, Object result)
    {
        this.node.chain.deliverResult(this.node.prev, request, result);
    }

    @Override
    public void onBody(Request request, Object body)
    {
        this.node.chain.deliverBody(this.node.next, request, body);
    }
}

/*
 * Ends response, error and result events at the chain's tail: each is handed to the request's
 * listener when one is set, and the sink is never called, so the event goes no further. An
 * exception thrown by the listener is caught, logged with only its class name and printed, so it
 * does not travel back through the chain. Body events use the inherited pass-through and move on
 * toward the head.
 */
package com.dralafen.net.chain.filter;

import com.dralafen.net.Request;
import com.dralafen.net.ResponseSink;
import com.dralafen.util.Logger;

public class TailFilter  extends PassThroughFilter {
    private static String TAG="TailFilter";
    @Override
    public void passResponse(ResponseSink out, Request request) {
        try{
            if (request.getListener() != null)
                request.getListener().onResponse(request);
        }catch (Exception e){
            Logger.warn(TAG,"Uncatch exception while handle response:"+e.getClass().getName());
            e.printStackTrace();
        }

    }

    @Override
    public void passError(ResponseSink out, Request request, Exception e) {
        try{
            if (request.getListener() != null)

                request.getListener().onError(request, e);}
        catch (Exception ex){
            Logger.warn(TAG,"Uncatch exception while handle response:"+ex.getClass().getName());
            ex.printStackTrace();
        }

    }

    @Override
    public void passResult(ResponseSink out, Request request, Object result) {
        try{
            if (request.getListener() != null)
                request.getListener().onResult(request, result);

        }catch (Exception e){
            Logger.warn(TAG,"Uncatch exception while handle response:"+e.getClass().getName());
            e.printStackTrace();
        }
    }


}

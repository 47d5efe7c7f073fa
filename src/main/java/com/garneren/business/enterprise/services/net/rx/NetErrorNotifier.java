/*
 * Process-wide holder for one NetErrorListener, which ResultTransformer calls for each failed
 * response. The instance is created lazily with double-checked locking, and the volatile field
 * keeps other threads from seeing a half-built object.
 */
package com.garneren.business.enterprise.services.net.rx;

import com.garneren.lib.net.resp.BaseV2Resp;

public class NetErrorNotifier {
    private static volatile NetErrorNotifier instance;

    private NetErrorNotifier (){

    }

    public static NetErrorNotifier getInstance (){
        if (instance == null){
            synchronized (NetErrorNotifier.class){
                if (instance == null){
                    instance = new NetErrorNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Only one listener is kept: setting a new one replaces the old one, and setting null turns
     * notifications off.
     */
    private NetErrorListener listener ;

    public synchronized void setListener (NetErrorListener listener){
        this.listener = listener;
    }

    /**
     * Runs the listener on the caller's thread while holding this object's lock, so a concurrent
     * setListener waits until the callback returns.
     */
    public synchronized void notifyObserver (BaseV2Resp baseV2Resp){
        if (listener != null && baseV2Resp != null){
            listener.notifyErrorNet(baseV2Resp);
        }
    }
}

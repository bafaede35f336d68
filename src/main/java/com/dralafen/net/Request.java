package com.dralafen.net;

import java.io.IOException;

/**
 * A request as it travels through a Chain: its listener, its body writer and whether it is closed.
 */
public interface Request {
    boolean isClosed();

    Listener getListener();

    BodyWriter getBodyWriter();

    interface BodyWriter {
        void writeBody(Object body) throws IOException;
    }
}

package com.dralafen.net.api;

public class ChainException extends RuntimeException {
    public ChainException(String message) {
        super(message);
    }
}

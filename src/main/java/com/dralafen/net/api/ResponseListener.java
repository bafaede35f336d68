package com.dralafen.net.api;

/**
 * Marks who receives the response of a RequestData.
 */
public interface ResponseListener {
}

/*
 * Stand-in for the unavailable SMS retriever library (com.example.mobicaresmsretreiver), which no
 * registry serves. Written from its callers; see SMSRetreiverUtils.
 */
package com.example.mobicaresmsretreiver.listener;

/**
 * Receives the outcome of one SMS retrieval session.
 */
public interface OnRetrieveListener {

    /**
     * The full text of the SMS that Play services handed over.
     */
    void onRetrieveSuccess(String msg);

    /**
     * The session ended without a message, e.g. after its timeout.
     */
    void onRetrieveError(String msg);

    /**
     * Play services refused to start the session.
     */
    void onStartRetrieveError(String msg);
}

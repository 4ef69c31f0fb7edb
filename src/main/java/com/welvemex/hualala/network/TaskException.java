/*
 * Unchecked exception that carries only a message.
 */
package com.welvemex.hualala.network;

final class TaskException extends RuntimeException {
    public TaskException(String message) {
        super(message);
    }
}

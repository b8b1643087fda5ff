/*
 * Application exception that carries only a message, handed to BaseException.
 */
package app.error;

import core.BaseException;

public class AppException extends BaseException {
    public AppException(String message) {
        super(message);
    }

}

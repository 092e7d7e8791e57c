/*
 * An unchecked exception that carries only a message and no cause.
 */
package app.http;

public class ResponseException extends RuntimeException {

	public ResponseException(String message) {
		super(message);
	}

}

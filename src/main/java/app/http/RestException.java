/*
 * Checked wrapper for any failure raised while performing a request.
 */
package app.http;

public class RestException extends Exception
{
	public RestException(Throwable cause)
	{
		super(cause);
	}
}

/*
 * Returns the response text it receives unchanged, without any parsing.
 */
package app.http;

public class StringParser extends StringResponseHandler<String> {

	public StringParser() {
		super();
	}

	@Override
	public String parseBody(String text) {
		return text;
	}

}

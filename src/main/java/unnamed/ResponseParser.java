/*
 * Turns a raw response body into the result HttpCallable returns to listeners.
 */
package unnamed;

import org.json.JSONException;

public interface ResponseParser {
  public abstract Object parse(byte[] application) throws IllegalAccessException, JSONException,
      MessageException, DetailedException, WrappedException, ParseException;
}

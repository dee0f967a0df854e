/*
 * Parses a JSON string in the constructor, reads three top-level fields with defaults, and then
 * passes the whole object to the subclass parseBody. Malformed text throws JSONException from the
 * constructor.
 */
package app.http.client;

import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseJsonResponse {

  /**
   * The default of -1 applies when the key is absent, so isSuccess stays false unless the server
   * sends 0.
   */
  public int code = -1;
  public int status = 0;
  public String message;

  public BaseJsonResponse(String data) throws JSONException {
    JSONObject json = new JSONObject(data);
    code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 86), -1);
    message = json.optString(HexDecryptUtils.decrypt(new byte[]{}, 92), "");
    status = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 122), 0);
    parseBody(json);
  }

  /**
   * Whether the parsed body carries usable content
   */
  public abstract boolean isValid();

  /**
   * Parse return body
   */
  public abstract void parseBody(JSONObject body);

  public final int getStatus() {
    return status;
  }

  /**
   * Success depends only on code; status plays no part.
   */
  public final boolean isSuccess() {
    return code == 0;
  }

  public final String getMessage() {
    return message;
  }
}

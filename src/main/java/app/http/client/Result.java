/*
 * Pairs an optional parsed value with an optional Error. The factories build success, error-only,
 * or data-plus-error results.
 */
package app.http.client;

import com.miui.zeus.mimo.sdk.server.http.Error;

/**
 * Result of a request: the parsed data and/or an error.
 */
public class Result<T> {

  public final T data;
  public final Error error;

  public Result(Error error) {
    this.data = null;
    this.error = error;
  }

  public Result(T data) {
    this.data = data;
    this.error = null;
  }

  public Result(T data, Error error) {
    this.data = data;
    this.error = error;
  }

  public static <T> Result<T> error(Error error) {
    return new Result<T>(error);
  }

  public static <T> Result<T> success(T data) {
    return new Result<T>(data);
  }

  /**
   * Keeps the parsed data alongside an error, such as a server-side failure.
   */
  public static <T> Result<T> withError(T data, Error error) {
    return new Result<T>(data, error);
  }

  public T getData() {
    return data;
  }

  public Error getError() {
    return error;
  }

  /**
   * Both conditions must hold. A withError result is never a success even when it carries data,
   * and success(null) is not a success either.
   */
  public boolean isSuccess() {
    return data != null && error == null;
  }

}

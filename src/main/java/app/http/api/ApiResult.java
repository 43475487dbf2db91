/*
 * Holds parsed data, an Error, or both, with one factory per case. isSuccess needs data and no
 * error, so a result that keeps the response alongside an error, such as a server failure, still
 * counts as failed.
 */
package app.http.api;

import com.miui.zeus.mimo.sdk.server.http.Error;

public class ApiResult<T> {

    public final T data;
    public final Error error;

    public static <T> ApiResult<T> ofError(Error error) {
        return new ApiResult<T>(error);
    }

    public static <T> ApiResult<T> ofDataError(T data, Error error) {
        return new ApiResult<T>(data, error);
    }

    public static <T> ApiResult<T> ofData(T data) {
        return new ApiResult<T>(data);
    }

    public ApiResult(Error error) {
        data = null;
        this.error = error;
    }

    public ApiResult(T data) {
        this.data = data;
        error = null;
    }

    public ApiResult(T data, Error error) {
        this.data = data;
        this.error = error;
    }

    public boolean isSuccess() {
        return data != null && error == null;
    }

    public T getData() {
        return data;
    }

    public Error getError() {
        return error;
    }
}

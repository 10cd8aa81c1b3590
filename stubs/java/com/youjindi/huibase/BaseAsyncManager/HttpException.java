// Stand-in for the maker's base library (huibase), which is not served: a failed request or reply.
package com.youjindi.huibase.BaseAsyncManager;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}

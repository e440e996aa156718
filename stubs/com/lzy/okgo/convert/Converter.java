// Stand-in for OkGo's convert.Converter: turns an OkHttp response into the body type.
package com.lzy.okgo.convert;

import java.io.IOException;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws IOException;
}

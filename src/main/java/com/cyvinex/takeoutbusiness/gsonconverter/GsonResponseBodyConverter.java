/*
 * Turns a Retrofit response body into the requested type in two passes. First the whole body is
 * read as a string and parsed as BaseBean to check its state code. Then the same text is parsed
 * again through the type adapter. Any state other than 200 becomes an ApiException carrying the
 * server's message and code. The body is closed on both paths.
 */
package com.cyvinex.takeoutbusiness.gsonconverter;

import com.cyvinex.takeoutbusiness.api.ApiException;
import com.cyvinex.takeoutbusiness.bean.BaseBean;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import retrofit2.Converter;

final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }
    private void otherMethod() {
    }
    @Override public T convert(ResponseBody value) throws IOException {
        otherMethod();
        // string() consumes the body, so both parses work from this saved text.
        String response = value.string();
        BaseBean result = gson.fromJson(response, BaseBean.class);
        //这里可以根据与服务器商定好的错误码，对异常进行拦截
        if (result.getState() != 200) {
            value.close();
            throw new ApiException(result.getMsg(), result.getState());
        }
        try {
            MediaType contentType = value.contentType();
            // Re-encodes with the body's declared charset, or UTF-8 when none is declared, so the
            // reader decodes the same characters that string() produced.
            Charset charset = contentType != null ? contentType.charset(Util.UTF_8) : Util.UTF_8;
            ByteArrayInputStream bis = new ByteArrayInputStream(response.getBytes(charset));
            Reader reader = new InputStreamReader(bis, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            // The adapter sees the full JSON, state and message included, not just a data field.
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }
}

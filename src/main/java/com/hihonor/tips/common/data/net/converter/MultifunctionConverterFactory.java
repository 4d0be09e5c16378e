/*
 * Picks, for each Retrofit endpoint, between a Gson JSON converter and a SimpleXML converter for
 * request and response bodies. For request bodies it looks for a RequestType marker among the
 * parameter annotations. For response bodies it looks for a ResponseType marker among the
 * annotations Retrofit passes in. Without a marker JSON is used, and the chosen delegate factory
 * builds the actual converter.
 */
package com.hihonor.tips.common.data.net.converter;

import androidx.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import json.GsonHolder;

import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * 多功能转换工厂
 */
public class MultifunctionConverterFactory extends Converter.Factory {
    /**
     * Both delegate factories are created once per instance and reused for every endpoint; the
     * JSON one wraps the Gson returned by GsonHolder.
     */
    private final Converter.Factory xmlFactory = SimpleXmlConverterFactory.create();

    private final Converter.Factory jsonFactory = GsonConverterFactory.create(GsonHolder.getGson());

    /**
     * create
     *
     * @return MultifunctionConverterFactory
     */
    public static MultifunctionConverterFactory create() {
        return new MultifunctionConverterFactory();
    }

    @Nullable
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
            Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        Converter.Factory factory = jsonFactory;
        // Scans the parameter's annotations for a RequestType marker; XML switches to the XML
        // factory and any other value keeps JSON.
        for (Annotation annotation : parameterAnnotations) {
            if (annotation instanceof RequestType) {
                switch (((RequestType) annotation).value()) {
                    case XML:
                        factory = xmlFactory;
                        break;
                    case JSON:
                    default:
                        factory = jsonFactory;
                        break;
                }
            }
        }
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
            Retrofit retrofit) {
        Converter.Factory factory = jsonFactory;
        for (Annotation annotation : annotations) {
            if (annotation instanceof ResponseType) {
                switch (((ResponseType) annotation).value()) {
                    case XML:
                        factory = xmlFactory;
                        break;
                    case JSON:
                    default:
                        factory = jsonFactory;
                        break;
                }
            }
        }
        // Returns whatever the delegate returns, so a null from it lets Retrofit move on to the
        // next registered converter factory.
        return factory.responseBodyConverter(type, annotations, retrofit);
    }
}

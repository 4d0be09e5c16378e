package com.hihonor.tips.common.data.net.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 返回注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ResponseType {

    /**
     * value
     *
     * @return ConvertType
     */
    ConvertType value() default ConvertType.JSON;
}

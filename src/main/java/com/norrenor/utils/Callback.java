/*
 * A one-method callback interface that receives a single value of type T.
 */
package com.norrenor.utils;

/**
 * Простой callback.
 */
public interface Callback<T> {
    void call(T value);
}

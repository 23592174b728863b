/*
 * Single-method callback that answers a back press with a boolean.
 */
package com.norrenor.utils.videowebview;

public interface WebBackPressedListener {

    boolean onBackPressed();
}

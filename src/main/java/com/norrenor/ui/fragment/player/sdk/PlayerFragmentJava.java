/*
 * Subclasses RtPlayerFragment, overriding onConfigurationChanged only to delegate to the parent,
 * so configuration handling is unchanged.
 */
package com.norrenor.ui.fragment.player.sdk;

import android.content.res.Configuration;

import ru.renritec.rutubeplayer.ui.fragment.RtPlayerFragment;

public class PlayerFragmentJava extends RtPlayerFragment {
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}

package com.hihonor.uikit.hwrecyclerview.card;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Interface for obtaining the wrapper adapter object.
 *
 */
public interface HnWrapperAdapterCallBack {
    /**
     * Obtains the wrapper adapter object.
     *
     * @return The wrapper adapter object.
     */
    RecyclerView.Adapter getAdapter();
}

/*
 * Two setters that hand an empty-state View to the implementer.
 */
package com.brararex.androidviewmananger;

import android.view.View;

public interface EmptyViewMethodAccessor {
    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);
}

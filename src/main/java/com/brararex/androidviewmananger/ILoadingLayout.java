/*
 * Setters for a loading indicator's text and image: pull, refreshing, release and last-updated
 * labels, the label typeface and the loading drawable.
 */
package com.brararex.androidviewmananger;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setTextTypeface(Typeface tf);

    public void setLoadingDrawable(Drawable imageDrawable);
    
    public void setLastUpdatedLabel(CharSequence label);
}

// Stand-in for androidx.databinding:viewbinding, which no registry here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A typed holder of an inflated layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}

/*
 * Binds the multiple-title layout, a lone TextView root, exposing it as both the root and
 * liveWaitMultipleLivieTitle; it works like the no-data binding but inflates its own layout.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewLiveWaitMultipleTitleBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView liveWaitMultipleLivieTitle;

  private ViewLiveWaitMultipleTitleBinding(@NonNull TextView rootView,
      @NonNull TextView liveWaitMultipleLivieTitle) {
    this.rootView = rootView;
    this.liveWaitMultipleLivieTitle = liveWaitMultipleLivieTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLiveWaitMultipleTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes produce no layout params until a parent
    // adopts it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWaitMultipleTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_live_wait_multiple_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveWaitMultipleTitleBinding bind(@NonNull View rootView) {
    // Because a TextView has no children, findViewById can return only the root itself, so the
    // layout's root must carry R.id.live_wait_multiple_livie_title or binding throws.
    String missingId;
    missingId: {
      missingId = "liveWaitMultipleLivieTitle";
      TextView liveWaitMultipleLivieTitle = rootView.findViewById(R.id.live_wait_multiple_livie_title);
      if (liveWaitMultipleLivieTitle == null) {
        break missingId;
      }

      // Both constructor arguments refer to the same TextView once the lookup succeeds; the cast
      // holds because of that match.
      return new ViewLiveWaitMultipleTitleBinding((TextView) rootView, liveWaitMultipleLivieTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

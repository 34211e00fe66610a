/*
 * Binds the multiple no-data layout, whose root is a single TextView, exposing that TextView both
 * as the root and as liveWaitMultipleLivieTitle.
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

public final class ViewLiveWaitMultipleNoDataBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView liveWaitMultipleLivieTitle;

  private ViewLiveWaitMultipleNoDataBinding(@NonNull TextView rootView,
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
  public static ViewLiveWaitMultipleNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLiveWaitMultipleNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned root is the TextView itself; attachToParent true with a
    // null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.view_live_wait_multiple_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLiveWaitMultipleNoDataBinding bind(@NonNull View rootView) {
    // A plain View's findViewById matches only the view itself, so the lookup below succeeds only
    // when the root TextView carries R.id.live_wait_multiple_livie_title, and then rootView and
    // the field are the same object.
    String missingId;
    missingId: {
      missingId = "liveWaitMultipleLivieTitle";
      TextView liveWaitMultipleLivieTitle = rootView.findViewById(R.id.live_wait_multiple_livie_title);
      if (liveWaitMultipleLivieTitle == null) {
        break missingId;
      }

      return new ViewLiveWaitMultipleNoDataBinding((TextView) rootView, liveWaitMultipleLivieTitle);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

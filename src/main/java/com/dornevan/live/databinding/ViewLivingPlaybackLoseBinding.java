/*
 * Binds the three text views of the playback layout used when a replay cannot be shown. inflate
 * attaches the layout's content into a parent and binds that parent, while bind checks each id in
 * turn and builds an instance only when all three are present.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewLivingPlaybackLoseBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvPrevious;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  private ViewLivingPlaybackLoseBinding(@NonNull View rootView, @NonNull TextView tvPrevious,
      @NonNull TextView tvTip1, @NonNull TextView tvTip2) {
    this.rootView = rootView;
    this.tvPrevious = tvPrevious;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The content goes straight into parent, and getRoot() then returns parent itself.
   */
  @NonNull
  public static ViewLivingPlaybackLoseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_living_playback_lose, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewLivingPlaybackLoseBinding bind(@NonNull View rootView) {
    // Holds the field name of the first required view that is not found.
    String missingId;
    // A missing view jumps past the return to the throw; for example, if tv_tip2 is absent, the
    // message ends with "tvTip2".
    missingId: {
      missingId = "tvPrevious";
      TextView tvPrevious = rootView.findViewById(R.id.tv_previous);
      if (tvPrevious == null) {
        break missingId;
      }

      missingId = "tvTip1";
      TextView tvTip1 = rootView.findViewById(R.id.tv_tip1);
      if (tvTip1 == null) {
        break missingId;
      }

      missingId = "tvTip2";
      TextView tvTip2 = rootView.findViewById(R.id.tv_tip2);
      if (tvTip2 == null) {
        break missingId;
      }

      return new ViewLivingPlaybackLoseBinding(rootView, tvPrevious, tvTip1, tvTip2);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

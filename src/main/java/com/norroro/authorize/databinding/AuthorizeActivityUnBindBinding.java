/*
 * Binds the unbind screen layout, whose root is a LinearLayoutCompat rather than a
 * ConstraintLayout, and exposes three text views. inflate creates the layout and passes it to
 * bind. bind returns an instance only when all three views are found; otherwise it throws with the
 * missing field name.
 */
package com.norroro.authorize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.norroro.authorize.R;

public final class AuthorizeActivityUnBindBinding implements ViewBinding {
  /**
   * Typed LinearLayoutCompat, matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final TextView activateDigitalCertificate;

  @NonNull
  public final TextView topTips;

  @NonNull
  public final TextView topTips2;

  /**
   * Only bind calls this, with views already checked for null.
   */
  private AuthorizeActivityUnBindBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull TextView activateDigitalCertificate, @NonNull TextView topTips,
      @NonNull TextView topTips2) {
    this.rootView = rootView;
    this.activateDigitalCertificate = activateDigitalCertificate;
    this.topTips = topTips;
    this.topTips2 = topTips2;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizeActivityUnBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * An attachToParent of true needs a non-null parent, since the view is added to it after
   * inflation rather than by the inflater.
   */
  @NonNull
  public static AuthorizeActivityUnBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorize_activity_un_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayoutCompat; the cast before construction throws for any other type.
   */
  @NonNull
  public static AuthorizeActivityUnBindBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.activate_digital_certificate;
      missingId = "activateDigitalCertificate";
      TextView activateDigitalCertificate = rootView.findViewById(id);
      if (activateDigitalCertificate == null) {
        break missingId;
      }

      id = R.id.top_tips;
      missingId = "topTips";
      TextView topTips = rootView.findViewById(id);
      if (topTips == null) {
        break missingId;
      }

      id = R.id.top_tips_2;
      missingId = "topTips2";
      TextView topTips2 = rootView.findViewById(id);
      if (topTips2 == null) {
        break missingId;
      }

      return new AuthorizeActivityUnBindBinding((LinearLayoutCompat) rootView,
          activateDigitalCertificate, topTips, topTips2);
    }
    // Example: with top_tips_2 absent, the first two lookups pass and the message reads "Missing
    // required view with ID: topTips2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

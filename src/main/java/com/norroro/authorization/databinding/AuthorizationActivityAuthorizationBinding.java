/*
 * Binds the authorization screen layout, giving direct field access to its code entry field and
 * five text views. The inflate methods build the view tree and delegate to bind. bind looks up all
 * six children by ID and returns an instance only if each exists; otherwise it throws with the
 * missing field's name.
 */
package com.norroro.authorization.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.authorization.R;

public final class AuthorizationActivityAuthorizationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activateDigitalCertificate;

  /**
   * The only editable field in this binding; the other five are TextViews.
   */
  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView sendVerificationCode;

  @NonNull
  public final TextView topTips;

  @NonNull
  public final TextView topTips2;

  @NonNull
  public final TextView userPhoneNumber;

  /**
   * Receives views already verified by bind, so every field is non-null once an instance exists.
   */
  private AuthorizationActivityAuthorizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activateDigitalCertificate, @NonNull EditText etCode,
      @NonNull TextView sendVerificationCode, @NonNull TextView topTips,
      @NonNull TextView topTips2, @NonNull TextView userPhoneNumber) {
    this.rootView = rootView;
    this.activateDigitalCertificate = activateDigitalCertificate;
    this.etCode = etCode;
    this.sendVerificationCode = sendVerificationCode;
    this.topTips = topTips;
    this.topTips2 = topTips2;
    this.userPhoneNumber = userPhoneNumber;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the root gets no parent-derived layout
   * parameters.
   */
  @NonNull
  public static AuthorizationActivityAuthorizationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationActivityAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters here; attachment happens on the next
    // lines, so bind runs on the same root either way.
    View root = inflater.inflate(R.layout.authorization_activity_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout because of the cast before construction.
   */
  @NonNull
  public static AuthorizationActivityAuthorizationBinding bind(@NonNull View rootView) {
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

      id = R.id.et_code;
      missingId = "etCode";
      EditText etCode = rootView.findViewById(id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.send_verification_code;
      missingId = "sendVerificationCode";
      TextView sendVerificationCode = rootView.findViewById(id);
      if (sendVerificationCode == null) {
        break missingId;
      }

      id = R.id.top_tips;
      missingId = "topTips";
      TextView topTips = rootView.findViewById(id);
      if (topTips == null) {
        break missingId;
      }

      // The resource name top_tips_2 maps to the field name topTips2, and that field name is what
      // appears in the error message if the view is absent.
      id = R.id.top_tips_2;
      missingId = "topTips2";
      TextView topTips2 = rootView.findViewById(id);
      if (topTips2 == null) {
        break missingId;
      }

      id = R.id.user_phone_number;
      missingId = "userPhoneNumber";
      TextView userPhoneNumber = rootView.findViewById(id);
      if (userPhoneNumber == null) {
        break missingId;
      }

      return new AuthorizationActivityAuthorizationBinding((ConstraintLayout) rootView,
          activateDigitalCertificate, etCode, sendVerificationCode, topTips, topTips2,
          userPhoneNumber);
    }
    // Example: a layout with every view but user_phone_number passes five lookups and throws with
    // a message ending "userPhoneNumber".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the authorize screen layout: one EditText and five TextViews. inflate
 * creates the layout and hands its root to bind. bind finds the six views by ID in a fixed order
 * and constructs the holder only when each one is present; otherwise it throws with the first
 * missing field name.
 */
package com.norroro.authorize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.authorize.R;

public final class AuthorizeActivityAuthorizeBinding implements ViewBinding {
  /**
   * Returned by getRoot; private, so the root is reached only through the ViewBinding interface
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activateDigitalCertificate;

  /**
   * Typed as EditText, so a plain TextView carrying the et_code ID fails with ClassCastException
   * in bind.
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
   * Called only from bind, after each view has passed its null check.
   */
  private AuthorizeActivityAuthorizeBinding(@NonNull ConstraintLayout rootView,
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

  @NonNull
  public static AuthorizeActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater does not attach the view itself; the manual addView keeps the returned root equal
   * to the layout root that bind casts. An attachToParent of true requires a non-null parent.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorize_activity_authorize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to ConstraintLayout before construction means bind accepts only a root of that type.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeBinding bind(@NonNull View rootView) {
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

      return new AuthorizeActivityAuthorizeBinding((ConstraintLayout) rootView,
          activateDigitalCertificate, etCode, sendVerificationCode, topTips, topTips2,
          userPhoneNumber);
    }
    // Example: if et_code is absent, only activate_digital_certificate has been found, missingId
    // is "etCode", and the message is "Missing required view with ID: etCode".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds one row layout of a bound-devices list, holding its four text views and a divider view as
 * fields. inflate builds the row and passes it to bind. bind resolves the five children by ID and
 * returns an instance only when all exist; otherwise it throws with the missing field name.
 */
package com.norroro.authorize.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.authorize.R;

public final class AuthorizeActivityAuthorizeBindDevicesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bindTime;

  /**
   * Typed as plain View, so any view class with the bottom_divider ID satisfies the lookup.
   */
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TextView thisDeviceTag;

  @NonNull
  public final TextView unbind;

  /**
   * Private, reached only through bind once every view is found.
   */
  private AuthorizeActivityAuthorizeBindDevicesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bindTime, @NonNull View bottomDivider, @NonNull TextView deviceName,
      @NonNull TextView thisDeviceTag, @NonNull TextView unbind) {
    this.rootView = rootView;
    this.bindTime = bindTime;
    this.bottomDivider = bottomDivider;
    this.deviceName = deviceName;
    this.thisDeviceTag = thisDeviceTag;
    this.unbind = unbind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizeActivityAuthorizeBindDevicesItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets its layout parameters apply to the row, while attachToParent false
   * leaves attachment to the caller. With true, the parent must be non-null.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeBindDevicesItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.authorize_activity_authorize_bind_devices_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout because of the cast before construction.
   */
  @NonNull
  public static AuthorizeActivityAuthorizeBindDevicesItemBinding bind(@NonNull View rootView) {
    // Looks up every required view in order; the first missing one is reported by field name.
    int id;
    String missingId;
    missingId: {
      id = R.id.bind_time;
      missingId = "bindTime";
      TextView bindTime = rootView.findViewById(id);
      if (bindTime == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      missingId = "bottomDivider";
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.device_name;
      missingId = "deviceName";
      TextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.this_device_tag;
      missingId = "thisDeviceTag";
      TextView thisDeviceTag = rootView.findViewById(id);
      if (thisDeviceTag == null) {
        break missingId;
      }

      // The resource ID and the field share the name unbind, so the error message would read
      // "Missing required view with ID: unbind".
      id = R.id.unbind;
      missingId = "unbind";
      TextView unbind = rootView.findViewById(id);
      if (unbind == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded.
      return new AuthorizeActivityAuthorizeBindDevicesItemBinding((ConstraintLayout) rootView,
          bindTime, bottomDivider, deviceName, thisDeviceTag, unbind);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the order_vh_signature_protocol_title layout: a LinearLayout root holding
 * the protocol_name TextView and the read_state_tag ImageView. Either inflate overload builds the
 * tree and passes the root to bind, which looks up both children by ID, throws naming the first
 * one missing, and otherwise stores them with the root in final fields.
 */
package com.dornevan.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.order.R;

public final class OrderVhSignatureProtocolTitleBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView protocolName;

  @NonNull
  public final ImageView readStateTag;

  private OrderVhSignatureProtocolTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView protocolName, @NonNull ImageView readStateTag) {
    this.rootView = rootView;
    this.protocolName = protocolName;
    this.readStateTag = readStateTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderVhSignatureProtocolTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderVhSignatureProtocolTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so parent only supplies layout params; addView then attaches the root,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.order_vh_signature_protocol_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderVhSignatureProtocolTitleBinding bind(@NonNull View rootView) {
    String missingId;
    // A failed lookup sets missingId to the field name and breaks to the throw, so with both views
    // absent the message names only protocolName.
    missingId: {
      TextView protocolName = rootView.findViewById(R.id.protocol_name);
      if (protocolName == null) {
        missingId = "protocolName";
        break missingId;
      }

      // The result is assigned to ImageView, so a view of an unrelated class under this ID fails
      // with ClassCastException rather than the missing-view message.
      ImageView readStateTag = rootView.findViewById(R.id.read_state_tag);
      if (readStateTag == null) {
        missingId = "readStateTag";
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new OrderVhSignatureProtocolTitleBinding((LinearLayout) rootView, protocolName,
          readStateTag);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

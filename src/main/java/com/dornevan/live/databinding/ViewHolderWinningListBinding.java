/*
 * Binds the winning list item: a ConstraintLayout root with a user avatar image and a name text.
 * inflate creates the layout, optionally adds it to the parent, then calls bind. bind looks up
 * both children and throws, naming the first one that is missing.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ViewHolderWinningListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView userHeader;

  @NonNull
  public final TextView userName;

  private ViewHolderWinningListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView userHeader, @NonNull TextView userName) {
    this.rootView = rootView;
    this.userHeader = userHeader;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHolderWinningListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHolderWinningListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; the explicit addView below does the attaching, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.view_holder_winning_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHolderWinningListBinding bind(@NonNull View rootView) {
    // Tracks the name of the view being looked up, reported if it is missing.
    String missingId;
    // missingId is set before each lookup, so breaking out on a null result leaves it naming that
    // view. With userHeader absent, the message ends in "userHeader".
    missingId: {
      missingId = "userHeader";
      ImageView userHeader = (ImageView) rootView.findViewById(R.id.user_header);
      if (userHeader == null) {
        break missingId;
      }

      missingId = "userName";
      TextView userName = (TextView) rootView.findViewById(R.id.user_name);
      if (userName == null) {
        break missingId;
      }

      // Reached only when both views were found; the root must be a ConstraintLayout.
      return new ViewHolderWinningListBinding((ConstraintLayout) rootView, userHeader, userName);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates a chat tip row whose root is a single TextView and exposes that view as tvChatContent.
 * inflate passes the root to bind, which checks the ID and builds the binding; getRoot returns the
 * same TextView.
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

public final class ItemLivingChatFirstTipsBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvChatContent;

  private ItemLivingChatFirstTipsBinding(@NonNull TextView rootView,
      @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivingChatFirstTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivingChatFirstTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the TextView root, not the parent.
    View root = inflater.inflate(R.layout.item_living_chat_first_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivingChatFirstTipsBinding bind(@NonNull View rootView) {
    // A TextView has no children, so this lookup can only succeed when the root itself carries
    // tv_chat_content; rootView and tvChatContent are then the same object.
    TextView tvChatContent = (TextView) rootView.findViewById(R.id.tv_chat_content);
    if (tvChatContent == null) {
      throw new NullPointerException("Missing required view with ID: ".concat("tvChatContent"));
    }

    return new ItemLivingChatFirstTipsBinding((TextView) rootView, tvChatContent);
  }
}

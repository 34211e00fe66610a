/*
 * Inflates a chat record row with a FrameLayout root holding a message TextView and a second
 * TextView bound as iAlsoWantToBuyIt. inflate funnels into bind, which resolves both IDs and
 * throws naming the first absent one; getRoot returns the FrameLayout.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class ItemLivingChatRecordBuyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView iAlsoWantToBuyIt;

  @NonNull
  public final TextView tvChatContent;

  private ItemLivingChatRecordBuyBinding(@NonNull FrameLayout rootView,
      @NonNull TextView iAlsoWantToBuyIt, @NonNull TextView tvChatContent) {
    this.rootView = rootView;
    this.iAlsoWantToBuyIt = iAlsoWantToBuyIt;
    this.tvChatContent = tvChatContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLivingChatRecordBuyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLivingChatRecordBuyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false makes the inflater return the FrameLayout root rather than the parent,
    // so bind sees the right view; a requested attach is done with addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_living_chat_record_buy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLivingChatRecordBuyBinding bind(@NonNull View rootView) {
    String missingId;
    // i_also_want_to_buy_it is checked before tv_chat_content, so if both are absent the message
    // names iAlsoWantToBuyIt.
    missingId: {
      TextView iAlsoWantToBuyIt = (TextView) rootView.findViewById(R.id.i_also_want_to_buy_it);
      if (iAlsoWantToBuyIt == null) {
        missingId = "iAlsoWantToBuyIt";
        break missingId;
      }

      TextView tvChatContent = (TextView) rootView.findViewById(R.id.tv_chat_content);
      if (tvChatContent == null) {
        missingId = "tvChatContent";
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException.
      return new ItemLivingChatRecordBuyBinding((FrameLayout) rootView, iAlsoWantToBuyIt,
          tvChatContent);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

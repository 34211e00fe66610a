package com.norroro.qaa.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.norroro.qaa.R;

/**
 * The type Qaa view chat bottom bar binding.
 */
public final class QaaViewChatBottomBarBinding implements ViewBinding {
    /**
     * Holds the parent the layout was inflated into, so getRoot returns that container rather than
     * a view from the layout.
     */
    @NonNull private final View rootView;

    /**
     * The Iv chat.
     */
    @NonNull public final ImageView ivChat;

    /**
     * The Tab number.
     */
    @NonNull public final TextView tabNumber;

    /**
     * The Tv tab selected.
     */
    @NonNull public final TextView tvTabSelected;

    private QaaViewChatBottomBarBinding(@NonNull View rootView, @NonNull ImageView ivChat,
                                        @NonNull TextView tabNumber, @NonNull TextView tvTabSelected) {
        this.rootView = rootView;
        this.ivChat = ivChat;
        this.tabNumber = tabNumber;
        this.tvTabSelected = tvTabSelected;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate qaa view chat bottom bar binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @return the qaa view chat bottom bar binding
     */
    @NonNull
    public static QaaViewChatBottomBarBinding inflate(@NonNull LayoutInflater inflater,
                                                      @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The layout's views are attached under parent, and the lookups in bind search parent. Any
        // other views parent already holds are searched too.
        inflater.inflate(R.layout.qaa_view_chat_bottom_bar, parent);
        return bind(parent);
    }

    /**
     * Bind qaa view chat bottom bar binding.
     *
     * @param rootView the root view
     * @return the qaa view chat bottom bar binding
     */
    @NonNull
    public static QaaViewChatBottomBarBinding bind(@NonNull View rootView) {
        // Holds the field name of the view looked up last, reported if it is missing.
        String missingId;
        // Views are checked in this order, and only the first missing one is named in the
        // exception.
        missingId: {
            missingId = "ivChat";
            ImageView ivChat = rootView.findViewById(R.id.iv_chat);
            if (ivChat == null) {
                break missingId;
            }

            missingId = "tabNumber";
            TextView tabNumber = rootView.findViewById(R.id.tab_number);
            if (tabNumber == null) {
                break missingId;
            }

            missingId = "tvTabSelected";
            TextView tvTabSelected = rootView.findViewById(R.id.tv_tab_selected);
            if (tvTabSelected == null) {
                break missingId;
            }

            // No cast is applied here, so any View type works as the root as long as the three ids
            // are found beneath it.
            return new QaaViewChatBottomBarBinding(rootView, ivChat, tabNumber, tvTabSelected);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

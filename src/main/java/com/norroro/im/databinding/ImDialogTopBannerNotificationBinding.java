package com.norroro.im.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.norroro.im.R;

/**
 * The type Im dialog top banner notification binding.
 */
public final class ImDialogTopBannerNotificationBinding implements ViewBinding {
    /**
     * The view handed to bind and returned by getRoot. It is not the same field as the public
     * rootView, which is the descendant found by R.id.root_view.
     */
    @NonNull private final ConstraintLayout rootView_;

    /**
     * The Root view.
     */
    @NonNull public final ConstraintLayout rootView;

    /**
     * The Top banner notification icon.
     */
    @NonNull public final ImageView topBannerNotificationIcon;

    /**
     * The Top banner notification message.
     */
    @NonNull public final TextView topBannerNotificationMessage;

    /**
     * The Top banner notification title.
     */
    @NonNull public final TextView topBannerNotificationTitle;

    /**
     * rootView is the layout's top view, and rootView2 is what findViewById returned for
     * R.id.root_view. They can be the same object when the top view carries that id.
     */
    private ImDialogTopBannerNotificationBinding(@NonNull ConstraintLayout rootView,
                                                 @NonNull ConstraintLayout rootView2,
                                                 @NonNull ImageView topBannerNotificationIcon,
                                                 @NonNull TextView topBannerNotificationMessage,
                                                 @NonNull TextView topBannerNotificationTitle) {
        this.rootView_ = rootView;
        this.rootView = rootView2;
        this.topBannerNotificationIcon = topBannerNotificationIcon;
        this.topBannerNotificationMessage = topBannerNotificationMessage;
        this.topBannerNotificationTitle = topBannerNotificationTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView_;
    }

    /**
     * Inflate im dialog top banner notification binding.
     *
     * @param inflater the inflater
     * @return the im dialog top banner notification binding
     */
    @NonNull
    public static ImDialogTopBannerNotificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate im dialog top banner notification binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the im dialog top banner notification binding
     */
    @NonNull
    public static ImDialogTopBannerNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater build the root's layout params from
        // parent, yet still returns the inflated root rather than parent, which is what bind
        // needs. A true attachToParent with a null parent throws at addView.
        View root = inflater.inflate(R.layout.im_dialog_top_banner_notification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind im dialog top banner notification binding.
     *
     * @param rootView the root view
     * @return the im dialog top banner notification binding
     */
    @NonNull
    public static ImDialogTopBannerNotificationBinding bind(@NonNull View rootView) {
        // Holds the field name of the view looked up last, reported if it is missing.
        String missingId;
        // Lookups stop at the first missing view, so only that view is named in the exception,
        // checked in this order.
        missingId: {
            missingId = "rootView";
            ConstraintLayout rootView2 = rootView.findViewById(R.id.root_view);
            if (rootView2 == null) {
                break missingId;
            }

            missingId = "topBannerNotificationIcon";
            ImageView topBannerNotificationIcon = rootView.findViewById(R.id.top_banner_notification_icon);
            if (topBannerNotificationIcon == null) {
                break missingId;
            }

            missingId = "topBannerNotificationMessage";
            TextView topBannerNotificationMessage = rootView.findViewById(R.id.top_banner_notification_message);
            if (topBannerNotificationMessage == null) {
                break missingId;
            }

            missingId = "topBannerNotificationTitle";
            TextView topBannerNotificationTitle = rootView.findViewById(R.id.top_banner_notification_title);
            if (topBannerNotificationTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the given root is not a ConstraintLayout.
            return new ImDialogTopBannerNotificationBinding((ConstraintLayout) rootView, rootView2,
                    topBannerNotificationIcon, topBannerNotificationMessage, topBannerNotificationTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

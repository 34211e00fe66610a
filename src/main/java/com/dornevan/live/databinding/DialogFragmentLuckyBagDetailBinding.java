/*
 * Holds typed references to the views of the dialog_fragment_lucky_bag_detail layout, so callers
 * reach the countdown texts, task texts, result views and close icon without doing their own
 * lookups. A caller gets an instance from one of the two inflate methods, which build the view
 * tree and pass it to bind, or calls bind on a tree it already has. bind looks up twenty-two
 * required views by id in a fixed order. It either returns a holder whose fields are all final or
 * throws at the first view it cannot find. getRoot exposes the top ConstraintLayout, which is the
 * view to put on screen.
 */
package com.dornevan.live.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.dornevan.live.R;

public final class DialogFragmentLuckyBagDetailBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and reached through getRoot; bind casts the view it
   * receives to this type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countDownTime;

  @NonNull
  public final TextView countDownTimeSuffix;

  @NonNull
  public final View dialogLuckyContent;

  /**
   * A Space takes room in the layout but draws nothing, yet it is still a required lookup, so
   * taking it out of the layout makes bind throw.
   */
  @NonNull
  public final Space dialogLuckyContentBottom;

  /**
   * A ConstraintLayout Group: setting its visibility applies to every view it references, so those
   * views can be shown or hidden with one call.
   */
  @NonNull
  public final Group groupTasks;

  @NonNull
  public final ImageView ivDialogLuckyBagClose;

  @NonNull
  public final TextView ivLuckyBagTips3;

  @NonNull
  public final View luckyBagResultBg;

  /**
   * A second Group, separate from groupTasks, so the two sets of referenced views can be toggled
   * independently.
   */
  @NonNull
  public final Group luckyBagResultGroup;

  @NonNull
  public final View luckyBagTaskBg;

  @NonNull
  public final TextView participateInTasks;

  @NonNull
  public final TextView resultState;

  @NonNull
  public final TextView resultStateTips;

  @NonNull
  public final TextView tvButtonState;

  @NonNull
  public final TextView tvLuckyBagBlessingBag;

  @NonNull
  public final TextView tvLuckyBagTitle;

  @NonNull
  public final TextView tvLuckyContentTips;

  @NonNull
  public final TextView tvTask1Name;

  @NonNull
  public final TextView tvTask1State;

  @NonNull
  public final TextView tvTask2Name;

  @NonNull
  public final TextView tvTask2State;

  @NonNull
  public final Space tvTaskStateBottom;

  /**
   * Only bind calls this, and only after every lookup succeeded, so each argument is non-null; the
   * argument order must match the call at the end of bind exactly, because many arguments share
   * the TextView type and a swap would still compile.
   */
  private DialogFragmentLuckyBagDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countDownTime, @NonNull TextView countDownTimeSuffix,
      @NonNull View dialogLuckyContent, @NonNull Space dialogLuckyContentBottom,
      @NonNull Group groupTasks, @NonNull ImageView ivDialogLuckyBagClose,
      @NonNull TextView ivLuckyBagTips3, @NonNull View luckyBagResultBg,
      @NonNull Group luckyBagResultGroup, @NonNull View luckyBagTaskBg,
      @NonNull TextView participateInTasks, @NonNull TextView resultState,
      @NonNull TextView resultStateTips, @NonNull TextView tvButtonState,
      @NonNull TextView tvLuckyBagBlessingBag, @NonNull TextView tvLuckyBagTitle,
      @NonNull TextView tvLuckyContentTips, @NonNull TextView tvTask1Name,
      @NonNull TextView tvTask1State, @NonNull TextView tvTask2Name, @NonNull TextView tvTask2State,
      @NonNull Space tvTaskStateBottom) {
    this.rootView = rootView;
    this.countDownTime = countDownTime;
    this.countDownTimeSuffix = countDownTimeSuffix;
    this.dialogLuckyContent = dialogLuckyContent;
    this.dialogLuckyContentBottom = dialogLuckyContentBottom;
    this.groupTasks = groupTasks;
    this.ivDialogLuckyBagClose = ivDialogLuckyBagClose;
    this.ivLuckyBagTips3 = ivLuckyBagTips3;
    this.luckyBagResultBg = luckyBagResultBg;
    this.luckyBagResultGroup = luckyBagResultGroup;
    this.luckyBagTaskBg = luckyBagTaskBg;
    this.participateInTasks = participateInTasks;
    this.resultState = resultState;
    this.resultStateTips = resultStateTips;
    this.tvButtonState = tvButtonState;
    this.tvLuckyBagBlessingBag = tvLuckyBagBlessingBag;
    this.tvLuckyBagTitle = tvLuckyBagTitle;
    this.tvLuckyContentTips = tvLuckyContentTips;
    this.tvTask1Name = tvTask1Name;
    this.tvTask1State = tvTask1State;
    this.tvTask2Name = tvTask2Name;
    this.tvTask2State = tvTask2State;
    this.tvTaskStateBottom = tvTaskStateBottom;
  }

  /**
   * Returns the same ConstraintLayout that bind received, typed narrowly so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout_ attributes get no container
   * to turn them into layout params until the caller adds the view somewhere.
   */
  @NonNull
  public static DialogFragmentLuckyBagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach and the view is added by hand afterwards, so bind
   * always gets the layout's own root rather than the parent. A non-null parent still supplies
   * layout params for the root even when attachToParent is false. When attachToParent is true,
   * parent must not be null, because addView is called on it directly.
   */
  @NonNull
  public static DialogFragmentLuckyBagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_lucky_bag_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view under rootView by id, in field order, inside a labelled block; a null
   * result breaks out of the block to the throw, so the constructor runs only when all twenty-two
   * were found. Example: if count_down_time is found but count_down_time_suffix is not, the block
   * ends at the second lookup and the message ends in countDownTimeSuffix.
   */
  @NonNull
  public static DialogFragmentLuckyBagDetailBinding bind(@NonNull View rootView) {
    int id;
    // Field name of the first required view that is not found.
    String missingId;
    missingId: {
      // id and missingId are set before each lookup so that, whichever lookup fails, both already
      // describe that view when control leaves the block.
      id = R.id.count_down_time;
      missingId = "countDownTime";
      // findViewById searches rootView and its descendants and returns the declared type; a view
      // of some other class under this id makes the assignment throw ClassCastException instead of
      // reaching the null check.
      TextView countDownTime = rootView.findViewById(id);
      if (countDownTime == null) {
        break missingId;
      }

      id = R.id.count_down_time_suffix;
      missingId = "countDownTimeSuffix";
      TextView countDownTimeSuffix = rootView.findViewById(id);
      if (countDownTimeSuffix == null) {
        break missingId;
      }

      id = R.id.dialog_lucky_content;
      missingId = "dialogLuckyContent";
      // Declared as plain View, so any view class with this id passes the lookup.
      View dialogLuckyContent = rootView.findViewById(id);
      if (dialogLuckyContent == null) {
        break missingId;
      }

      id = R.id.dialog_lucky_content_bottom;
      missingId = "dialogLuckyContentBottom";
      Space dialogLuckyContentBottom = rootView.findViewById(id);
      if (dialogLuckyContentBottom == null) {
        break missingId;
      }

      id = R.id.group_tasks;
      missingId = "groupTasks";
      Group groupTasks = rootView.findViewById(id);
      if (groupTasks == null) {
        break missingId;
      }

      id = R.id.iv_dialog_lucky_bag_close;
      missingId = "ivDialogLuckyBagClose";
      ImageView ivDialogLuckyBagClose = rootView.findViewById(id);
      if (ivDialogLuckyBagClose == null) {
        break missingId;
      }

      id = R.id.iv_lucky_bag_tips_3;
      missingId = "ivLuckyBagTips3";
      TextView ivLuckyBagTips3 = rootView.findViewById(id);
      if (ivLuckyBagTips3 == null) {
        break missingId;
      }

      id = R.id.lucky_bag_result_bg;
      missingId = "luckyBagResultBg";
      View luckyBagResultBg = rootView.findViewById(id);
      if (luckyBagResultBg == null) {
        break missingId;
      }

      id = R.id.lucky_bag_result_group;
      missingId = "luckyBagResultGroup";
      Group luckyBagResultGroup = rootView.findViewById(id);
      if (luckyBagResultGroup == null) {
        break missingId;
      }

      id = R.id.lucky_bag_task_bg;
      missingId = "luckyBagTaskBg";
      View luckyBagTaskBg = rootView.findViewById(id);
      if (luckyBagTaskBg == null) {
        break missingId;
      }

      id = R.id.participate_in_tasks;
      missingId = "participateInTasks";
      TextView participateInTasks = rootView.findViewById(id);
      if (participateInTasks == null) {
        break missingId;
      }

      id = R.id.result_state;
      missingId = "resultState";
      TextView resultState = rootView.findViewById(id);
      if (resultState == null) {
        break missingId;
      }

      id = R.id.result_state_tips;
      missingId = "resultStateTips";
      TextView resultStateTips = rootView.findViewById(id);
      if (resultStateTips == null) {
        break missingId;
      }

      id = R.id.tv_button_state;
      missingId = "tvButtonState";
      TextView tvButtonState = rootView.findViewById(id);
      if (tvButtonState == null) {
        break missingId;
      }

      id = R.id.tv_lucky_bag_blessing_bag;
      missingId = "tvLuckyBagBlessingBag";
      TextView tvLuckyBagBlessingBag = rootView.findViewById(id);
      if (tvLuckyBagBlessingBag == null) {
        break missingId;
      }

      id = R.id.tv_lucky_bag_title;
      missingId = "tvLuckyBagTitle";
      TextView tvLuckyBagTitle = rootView.findViewById(id);
      if (tvLuckyBagTitle == null) {
        break missingId;
      }

      id = R.id.tv_lucky_content_tips;
      missingId = "tvLuckyContentTips";
      TextView tvLuckyContentTips = rootView.findViewById(id);
      if (tvLuckyContentTips == null) {
        break missingId;
      }

      id = R.id.tv_task_1_name;
      missingId = "tvTask1Name";
      TextView tvTask1Name = rootView.findViewById(id);
      if (tvTask1Name == null) {
        break missingId;
      }

      id = R.id.tv_task_1_state;
      missingId = "tvTask1State";
      TextView tvTask1State = rootView.findViewById(id);
      if (tvTask1State == null) {
        break missingId;
      }

      id = R.id.tv_task_2_name;
      missingId = "tvTask2Name";
      TextView tvTask2Name = rootView.findViewById(id);
      if (tvTask2Name == null) {
        break missingId;
      }

      id = R.id.tv_task_2_state;
      missingId = "tvTask2State";
      TextView tvTask2State = rootView.findViewById(id);
      if (tvTask2State == null) {
        break missingId;
      }

      id = R.id.tv_task_state_bottom;
      missingId = "tvTaskStateBottom";
      Space tvTaskStateBottom = rootView.findViewById(id);
      if (tvTaskStateBottom == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the layout's root to be a
      // ConstraintLayout, otherwise ClassCastException is thrown here.
      return new DialogFragmentLuckyBagDetailBinding((ConstraintLayout) rootView, countDownTime,
          countDownTimeSuffix, dialogLuckyContent, dialogLuckyContentBottom, groupTasks,
          ivDialogLuckyBagClose, ivLuckyBagTips3, luckyBagResultBg, luckyBagResultGroup,
          luckyBagTaskBg, participateInTasks, resultState, resultStateTips, tvButtonState,
          tvLuckyBagBlessingBag, tvLuckyBagTitle, tvLuckyContentTips, tvTask1Name, tvTask1State,
          tvTask2Name, tvTask2State, tvTaskStateBottom);
    }
    // Reached only through a break; the message carries the field name rather than the numeric id,
    // which points straight at the field whose view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

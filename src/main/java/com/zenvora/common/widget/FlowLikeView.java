/*
 * Shows floating icons that rise from the bottom centre of the layout and drift to a random point
 * on the top edge while pulsing in scale and fading in and out. A main-thread Handler drives
 * bursts: loopAddLikeView() queues the first message, each message adds one icon through
 * addLikeView and queues the next, and stopLoopAnimation clears pending messages. onMeasure and
 * onSizeChanged supply the sizes the animators read, so icons are only added once the view has a
 * height. All icons share one LayoutParams object whose bottom margin keeps them above the
 * layout's other children.
 */
package com.zenvora.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FlowLikeView extends RelativeLayout {

    /**
     * Icons per burst: one from the what == 1 message plus six from what == 2 messages before
     * count wraps back to 1.
     */
    private static final int LOOPER_NUMBER = 7;
    /**
     * Length of the scale and alpha animations, equal to the two 1000 ms path steps played in
     * sequence.
     */
    private static final long DURATION = 2000;
    private List<Drawable> mLikeDrawables;
    private int mPicWidth;
    private int mPicHeight;
    private int mViewWidth;
    private int mViewHeight;
    private int mChildViewHeight;
    private RelativeLayout.LayoutParams mLayoutParams;
    private Random mRandom;
    /**
     * Position within the current burst; stopLoopAnimation leaves it unchanged, so a restarted
     * loop continues counting from where it stopped.
     */
    private int count = 1;
    private static final long DELAY_MILLIS = 5000;

    private final Handler myHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message message) {
            addLikeView();
            // Trace from count 1: what 1 adds an icon and queues what 2 after 500 ms; each what 2
            // adds one and raises count through 2 to 7, queuing another after 300 ms until count
            // reaches 7, which resets it and waits 5000 ms for the next burst.
            if (message.what == 1) {
                loopAddLikeView(2, 500L);
            } else {
                count++;
                if (count >= LOOPER_NUMBER) {
                    count = 1;
                    loopAddLikeView(1, DELAY_MILLIS);
                } else {
                    loopAddLikeView(2, 300L);
                }
            }
            return false;
        }
    });

    public FlowLikeView(Context context) {
        this(context, null);
    }

    public FlowLikeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLikeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initParams(context);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs while no height is recorded: sums the measured heights of every child not using the
        // shared icon params, i.e. the layout's own content, and lifts icons above it via
        // bottomMargin. If that sum stays 0 it is recomputed on every measure.
        if (mChildViewHeight <= 0) {
            int childCount = this.getChildCount();

            for (int i = 0; i < childCount; ++i) {
                View view = this.getChildAt(i);
                if (view.getLayoutParams() == mLayoutParams) {
                    continue;
                }
                this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
                mChildViewHeight += view.getMeasuredHeight();
            }

            mLayoutParams.bottomMargin = mChildViewHeight;
        }

    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mViewWidth = this.getWidth();
        this.mViewHeight = this.getHeight();
    }

    public void loopAddLikeView() {
        this.loopAddLikeView(1, DELAY_MILLIS);
    }

    public void addLikeView() {
        // The drawable is picked at random from the loaded list; the view is only attached and
        // animated once a height is known, otherwise it is dropped.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setImageDrawable(mLikeDrawables.get(mRandom.nextInt(this.mLikeDrawables.size())));
        imageView.setLayoutParams(this.mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        if (this.mViewHeight > 0) {
            this.addView(imageView);
            this.startAnimation(imageView);
        }
    }

    public void stopLoopAnimation() {
        // Removing all messages breaks the self-rescheduling chain in the Handler callback; icons
        // already animating still finish and remove themselves.
        this.myHandler.removeCallbacksAndMessages(null);
    }

    private void initParams(Context context) {
        this.mLikeDrawables = new ArrayList<>();

        // Looks up drawables named with suffixes 1 to 4, skipping names with no resource; at least
        // one must exist because the icon size below is read from the first entry.
        for (int i = 1; i < 5; ++i) {
            Drawable drawable = this.generateDrawable(context, "ic_living_gift" + i);
            if (drawable != null) {
                this.mLikeDrawables.add(drawable);
            }
        }

        this.mPicWidth = this.mLikeDrawables.get(0).getIntrinsicWidth();
        this.mPicHeight = this.mLikeDrawables.get(0).getIntrinsicHeight();
        // Every icon gets this same params object, so changing bottomMargin in onMeasure moves all
        // of them.
        this.mLayoutParams = new RelativeLayout.LayoutParams(this.mPicWidth, this.mPicHeight);
        this.mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.mRandom = new Random();
    }

    private Drawable generateDrawable(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId == 0) {
            return null;
        } else {
            return ContextCompat.getDrawable(this.getContext(), resId);
        }
    }

    private void startAnimation(View imageView) {
        Animator scaleAnimator = this.generateScaleAnimator(imageView);
        Animator alphaAnimator = this.generateAlphaAnimator(imageView);
        Animator pathAnimator = this.generatePathAnimator(imageView);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(imageView);
        // The scale, alpha and path animations play together on one icon, and the end listener
        // removes the icon once the whole set finishes.
        animatorSet.playTogether(new Animator[]{scaleAnimator, alphaAnimator, pathAnimator});
        animatorSet.addListener(new AnimationEndListener(imageView));
        animatorSet.start();
    }

    private Animator generateScaleAnimator(View imageView) {
        // Scale rises from 0.4 to full size and back to 0.4 over DURATION, symmetric around the
        // middle keyframe.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0.4F, 0.6F, 0.8F, 1.0F, 0.8F, 0.6F, 0.4F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0.4F, 0.6F, 0.8F, 1.0F, 0.8F, 0.6F, 0.4F});
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.playTogether(new Animator[]{scaleX, scaleY});
        scaleAnimatorSet.setDuration(DURATION);
        scaleAnimatorSet.setTarget(imageView);
        return scaleAnimatorSet;
    }

    private Animator generateAlphaAnimator(View imageView) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", new float[]{0.2F, 1.0F, 0.2F});
        alpha.setDuration(DURATION);
        alpha.setTarget(imageView);
        return alpha;
    }

    private Animator generatePathAnimator(View imageView) {
        // Top position of an icon resting just above the other children, e.g. height 1000,
        // children 200 and icon 100 give 700.
        float originalEndY = (this.mViewHeight - this.mChildViewHeight - this.mPicHeight);

        // For the first 1000 ms the icon rises straight up from that resting position to half of
        // it, e.g. 700 to 350; the curve step then starts from that same y at the horizontal
        // centre.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(imageView, "y", new float[]{originalEndY, originalEndY / 2f});
        translateY.setTarget(imageView);
        translateY.setDuration(1000);
        CurveEvaluator curveEvaluator = new CurveEvaluator(generateCTRLPointF(1), generateCTRLPointF(2));
        PointF startPoint = new PointF((this.mViewWidth - this.mPicWidth) / 2f, originalEndY / 2f);
        int padding = this.mPicWidth / 2;
        // endX lies in the range from -padding to mViewWidth - 1, so icons can drift partly past
        // the left edge; e.g. width 1080 and icon width 100 give -50 to 1079.
        int endX = mRandom.nextInt(mViewWidth + padding) - padding;
        PointF endPoint = new PointF(endX, 0F);
        ValueAnimator pathAnimator = ValueAnimator.ofObject(curveEvaluator, new Object[]{startPoint, endPoint});
        pathAnimator.setDuration(1000);
        pathAnimator.setTarget(imageView);
        pathAnimator.addUpdateListener(new CurveUpdateLister(imageView));

        AnimatorSet pathAnimatorSet = new AnimatorSet();
        pathAnimatorSet.playSequentially(new Animator[]{translateY, pathAnimator});
        pathAnimatorSet.setTarget(imageView);
        return pathAnimatorSet;
    }

    private PointF generateCTRLPointF(int tag) {
        PointF pointF = new PointF();
        int offsetX = this.mRandom.nextInt(150);
        // x is the view's horizontal centre shifted left or right by 0 to 149 px, with the side
        // chosen at random.
        pointF.x = this.mViewWidth / 2.0F - (!this.mRandom.nextBoolean() ? -offsetX : offsetX);
        // y falls in the top half for tag 1 and the top quarter for tag 2; nextInt needs
        // mViewHeight / 2 / tag to be positive, so the view must be at least 4 px tall for tag 2.
        pointF.y = this.mRandom.nextInt(this.mViewHeight / 2 / tag);
        return pointF;
    }

    private void loopAddLikeView(int what, long delayMillis) {
        this.myHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    private static class AnimationEndListener extends AnimatorListenerAdapter {
        private final View target;

        public AnimationEndListener(View target) {
            this.target = target;
        }

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ViewParent parent = this.target.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.target);
            }

        }
    }

    private static class CurveUpdateLister implements ValueAnimator.AnimatorUpdateListener {
        private final View target;

        public CurveUpdateLister(View target) {
            this.target = target;
        }

        public void onAnimationUpdate(ValueAnimator animation) {
            // The evaluated PointF is applied as absolute x and y so the icon follows the computed
            // path.
            PointF pointF = (PointF) animation.getAnimatedValue();
            this.target.setX(pointF.x);
            this.target.setY(pointF.y);
        }
    }

    private static class CurveEvaluator implements TypeEvaluator<PointF> {
        private final PointF ctrlPointF1;
        private final PointF ctrlPointF2;

        public CurveEvaluator(PointF ctrlPointF1, PointF ctrlPointF2) {
            this.ctrlPointF1 = ctrlPointF1;
            this.ctrlPointF2 = ctrlPointF2;
        }

        public PointF evaluate(float t, PointF startPointF, PointF endPointF) {
            PointF pointF = new PointF();
            // Moves linearly from the start point towards the end point
            float valueY = endPointF.y - startPointF.y;
            float valueX = endPointF.x - startPointF.x;
            // y1 is t times the vertical distance; scaling it by valueX / valueY gives t times the
            // horizontal distance, e.g. start (490, 400), end (100, 0) at t 0.5 gives (295, 200).
            float y1 = (t * valueY);
            pointF.y = y1 + startPointF.y;
            pointF.x = startPointF.x + (y1 * valueX / valueY);
            return pointF;
        }
    }
}

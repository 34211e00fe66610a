// Stand-in for GSYVideoPlayer (not served): the player view with its controls, states and fullscreen copy; no video decoder runs here.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The layout from getLayoutId() is inflated into this view and its controls are found by id name:
 * surface_container, start, thumb, progress, current, total, fullscreen, back, title, layout_top,
 * layout_bottom and loading. A control the layout lacks is added hidden, so the getters never
 * return null. startPlayLogic goes to CURRENT_STATE_PREPAREING and, as no video decoder exists in
 * this build, to CURRENT_STATE_ERROR on the next main-loop turn. startWindowFullscreen shows a copy
 * made with the (Context, boolean) constructor over the activity's content.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final String TAG = "GSYVideoPlayer";
    private static final String FULLSCREEN_TAG = "gsy_fullscreen_frame";

    protected Context mContext;
    protected int mCurrentState = -1;
    protected String mOriginUrl;
    protected String mUrl;
    protected String mTitle;
    protected boolean mIfCurrentIsFullscreen;

    protected ViewGroup mSurfaceContainer;
    protected View mStartButton;
    protected ViewGroup mThumbImageViewLayout;
    protected View mThumbImageView;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected View mLoadingProgressBar;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<View> mAddedHiddenViews = new HashSet<>();
    private GSYBaseVideoPlayer mFullPlayer;
    private GSYBaseVideoPlayer mSmallPlayer;
    private int mOriginOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mStatusBarHidden;
    private boolean mActionBarHidden;

    private int mEnlargeImageRes;
    private int mShrinkImageRes;
    private String mPlayTag = "";
    private int mPlayPosition = -1;
    private long mSeekOnStart = -1;
    private boolean mLockLand;
    private boolean mReleaseWhenLossAudio = true;
    private boolean mShowFullAnimation = true;
    private boolean mTouchWiget = true;
    private boolean mTouchWigetFull = true;
    private boolean mAutoFullWithSize;
    private GSYVideoProgressListener mProgressListener;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The layout inflated into the player; 0 builds the plain default controls. */
    public abstract int getLayoutId();

    protected void init(Context context) {
        mContext = context;
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        }
        mSurfaceContainer = find("surface_container", ViewGroup.class, () -> new FrameLayout(context), true);
        mThumbImageViewLayout = find("thumb", ViewGroup.class, () -> new FrameLayout(context), true);
        mTopContainer = find("layout_top", ViewGroup.class, () -> new FrameLayout(context), false);
        mBottomContainer = find("layout_bottom", ViewGroup.class, () -> new FrameLayout(context), false);
        mStartButton = find("start", View.class, () -> new ImageView(context), true);
        mLoadingProgressBar = find("loading", View.class, () -> new ProgressBar(context), false);
        mProgressBar = find("progress", SeekBar.class, () -> new SeekBar(context), false);
        mCurrentTimeTextView = find("current", TextView.class, () -> new TextView(context), false);
        mTotalTimeTextView = find("total", TextView.class, () -> new TextView(context), false);
        mFullscreenButton = find("fullscreen", ImageView.class, () -> new ImageView(context), false);
        mBackButton = find("back", ImageView.class, () -> new ImageView(context), false);
        mTitleTextView = find("title", TextView.class, () -> new TextView(context), false);

        mStartButton.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);
        mBackButton.setOnClickListener(this);
        final GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap reaches onClick with the surface, which this stub's onClick
                // ignores; the library's standard player shows or hides its controls on a tap.
                onClick(mSurfaceContainer);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return true;
            }
        });
        mSurfaceContainer.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
        setStateAndUi(mCurrentState);
    }

    /**
     * The view with this id name if it has the type; otherwise a new view added to the player. Added
     * views are hidden, except that the default controls (getLayoutId() 0) show the surface, the
     * thumbnail frame and a centred start button.
     */
    private <T extends View> T find(String idName, Class<T> type, ViewFactory factory, boolean inDefaultControls) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View view = id != 0 ? findViewById(id) : null;
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        View created = factory.create();
        if (id != 0 && view == null) {
            created.setId(id);
        }
        boolean fill = created instanceof ViewGroup;
        LayoutParams params = new LayoutParams(
                fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                fill ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        if (inDefaultControls && getLayoutId() == 0) {
            created.setVisibility(View.VISIBLE);
        } else {
            created.setVisibility(View.GONE);
            mAddedHiddenViews.add(created);
        }
        addView(created, params);
        return type.cast(created);
    }

    private interface ViewFactory {
        View create();
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen && mSmallPlayer != null) {
                mSmallPlayer.clearFullscreenLayout();
            } else if (!mIfCurrentIsFullscreen) {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton) {
            if (mIfCurrentIsFullscreen && mSmallPlayer != null) {
                mSmallPlayer.clearFullscreenLayout();
            }
        }
    }

    /** A double tap on the surface toggles play and pause. */
    protected void touchDoubleUp(MotionEvent e) {
        clickStartIcon();
    }

    /**
     * Ignores cacheWithPlay, cachePath and mapHeadData; the library keeps them so that playback
     * can cache the video and send the headers.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mOriginUrl = url;
        mUrl = url;
        mTitle = title;
        mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void clickStartIcon() {
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
        }
    }

    public void startPlayLogic() {
        if (mOriginUrl == null || mOriginUrl.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mainHandler.post(() -> {
            if (mCurrentState == CURRENT_STATE_PREPAREING) {
                Log.w(TAG, "no video decoder in this build: " + mOriginUrl);
                setStateAndUi(CURRENT_STATE_ERROR);
            }
        });
    }

    /**
     * Only changes the state here; the library also pauses the underlying media player.
     */
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * Only changes the state here; the library also resumes the underlying media player.
     */
    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /**
     * Only forgets this player and shows the idle state; the library also releases the underlying
     * media player.
     */
    public void release() {
        GSYVideoManager.instance().clearCurrentPlayer(this);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /**
     * Sets only the thumbnail, the loading view and the start button; the library's players also
     * show or hide their top and bottom bars and other controls for each state.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        boolean idle = state == -1 || state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR
                || state == CURRENT_STATE_AUTO_COMPLETE;
        showUnlessAddedHidden(mThumbImageViewLayout, idle ? View.VISIBLE : View.INVISIBLE);
        showUnlessAddedHidden(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING ? View.VISIBLE : View.INVISIBLE);
        if (mStartButton != null) {
            updateStartImage();
        }
    }

    private void showUnlessAddedHidden(View view, int visibility) {
        if (view != null && !mAddedHiddenViews.contains(view)) {
            view.setVisibility(visibility);
        }
    }

    protected void updateStartImage() {
        // Marks the button selected while playing; the library's standard player instead swaps the
        // button's image between play and pause.
        mStartButton.setSelected(mCurrentState == CURRENT_STATE_PLAYING);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        closeFullscreen(activity);
        GSYBaseVideoPlayer full = newFullscreenPlayer(activity);
        FrameLayout frame = new FrameLayout(activity);
        frame.setTag(FULLSCREEN_TAG);
        frame.setBackgroundColor(Color.BLACK);
        frame.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content.addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.mSmallPlayer = this;
        mFullPlayer = full;
        copyParams(this, full);
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mStatusBarHidden = true;
        }
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                mActionBarHidden = true;
            }
        }
        if (mLockLand) {
            mOriginOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().setCurrentPlayer(full);
        }
        resolveFullVideoShow(context, full, frame);
        return full;
    }

    private GSYBaseVideoPlayer newFullscreenPlayer(Context context) {
        for (Class<?> flagType : new Class<?>[]{boolean.class, Boolean.class}) {
            try {
                Constructor<? extends GSYBaseVideoPlayer> constructor =
                        getClass().getConstructor(Context.class, flagType);
                return constructor.newInstance(context, Boolean.TRUE);
            } catch (NoSuchMethodException ignored) {
                // try the other form
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make the fullscreen player", e);
            }
        }
        throw new IllegalStateException(getClass().getName() + " has no (Context, boolean) constructor");
    }

    /** Called with the fullscreen copy and the frame holding it, once it is shown. */
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        gsyVideoPlayer.mIfCurrentIsFullscreen = true;
        gsyVideoPlayer.setViewShowState(gsyVideoPlayer.mBackButton, View.VISIBLE);
        gsyVideoPlayer.applyFullscreenImage();
    }

    /** Removes the fullscreen copy of this player and calls resolveNormalVideoShow. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer full = mFullPlayer;
        if (full == null) {
            return;
        }
        Activity activity = findActivity(getContext());
        ViewGroup content = activity != null ? activity.findViewById(android.R.id.content) : null;
        View oldFrame = findFullscreenFrame(activity);
        mFullPlayer = null;
        full.mSmallPlayer = null;
        copyParams(full, this);
        if (GSYVideoManager.instance().getCurrentPlayer() == full) {
            GSYVideoManager.instance().setCurrentPlayer(this);
        }
        if (activity != null) {
            if (mStatusBarHidden) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mActionBarHidden && activity instanceof AppCompatActivity) {
                ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
                if (bar != null) {
                    bar.show();
                }
            }
            if (mLockLand) {
                activity.setRequestedOrientation(mOriginOrientation);
            }
        }
        mStatusBarHidden = false;
        mActionBarHidden = false;
        resolveNormalVideoShow(oldFrame, content, this instanceof GSYVideoPlayer ? (GSYVideoPlayer) this : null);
    }

    /** Called after the fullscreen copy is gone; removes its frame from the content view. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
    }

    private static void copyParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mOriginUrl = from.mOriginUrl;
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mTitleTextView.setText(from.mTitle);
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mLockLand = from.mLockLand;
        to.mReleaseWhenLossAudio = from.mReleaseWhenLossAudio;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mTouchWiget = from.mTouchWiget;
        to.mTouchWigetFull = from.mTouchWigetFull;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mProgressListener = from.mProgressListener;
        if (from.mEnlargeImageRes != 0) {
            to.mEnlargeImageRes = from.mEnlargeImageRes;
        }
        if (from.mShrinkImageRes != 0) {
            to.mShrinkImageRes = from.mShrinkImageRes;
        }
        to.setStateAndUi(from.mCurrentState);
        to.applyFullscreenImage();
    }

    private void applyFullscreenImage() {
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (res != 0) {
            mFullscreenButton.setImageResource(res);
        }
    }

    /** Whether other is this player's fullscreen copy or the player this one is a copy of. */
    public boolean isRelatedTo(GSYBaseVideoPlayer other) {
        return other != null && (other == mFullPlayer || other == mSmallPlayer);
    }

    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static View findFullscreenFrame(Activity activity) {
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content != null ? content.findViewWithTag(FULLSCREEN_TAG) : null;
    }

    /** Closes the fullscreen copy shown in the activity; returns whether there was one. */
    public static boolean closeFullscreen(Activity activity) {
        View frame = findFullscreenFrame(activity);
        if (frame == null) {
            return false;
        }
        View child = ((ViewGroup) frame).getChildCount() > 0 ? ((ViewGroup) frame).getChildAt(0) : null;
        GSYBaseVideoPlayer small = child instanceof GSYBaseVideoPlayer ? ((GSYBaseVideoPlayer) child).mSmallPlayer : null;
        if (small != null) {
            small.clearFullscreenLayout();
        } else {
            ((ViewGroup) frame.getParent()).removeView(frame);
        }
        return true;
    }

    /** The fullscreen copy while one is shown, otherwise this player. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer current = mFullPlayer != null ? mFullPlayer : this;
        return current instanceof GSYVideoPlayer ? (GSYVideoPlayer) current : null;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public int getEnlargeImageRes() {
        return mEnlargeImageRes;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        mEnlargeImageRes = enlargeImageRes;
        applyFullscreenImage();
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        mShrinkImageRes = shrinkImageRes;
        applyFullscreenImage();
    }

    public String getPlayTag() {
        return mPlayTag;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /**
     * Stored and passed to the fullscreen copy only; the library seeks to this position when
     * playback starts.
     */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public boolean isLockLand() {
        return mLockLand;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public boolean isReleaseWhenLossAudio() {
        return mReleaseWhenLossAudio;
    }

    /**
     * Stored and passed to the fullscreen copy only; the library releases the video when audio
     * focus is lost and this is true.
     */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public boolean isShowFullAnimation() {
        return mShowFullAnimation;
    }

    /**
     * Stored and passed to the fullscreen copy only; the library animates the change into
     * fullscreen when this is on, while the copy here appears at once.
     */
    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public boolean isTouchWiget() {
        return mTouchWiget;
    }

    /**
     * Stored and passed to the fullscreen copy only; the library turns its touch gestures for
     * seeking, volume and brightness on or off with it.
     */
    public void setTouchWiget(boolean touchWiget) {
        mTouchWiget = touchWiget;
    }

    public void setIsTouchWiget(boolean touchWiget) {
        mTouchWiget = touchWiget;
    }

    public boolean isTouchWigetFull() {
        return mTouchWigetFull;
    }

    public void setTouchWigetFull(boolean touchWigetFull) {
        mTouchWigetFull = touchWigetFull;
    }

    /**
     * Stored and passed to the fullscreen copy only; the library uses it to choose the fullscreen
     * orientation from the video's size.
     */
    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    /**
     * Stored and passed to the fullscreen copy only; with no playback here nothing reports
     * progress to it, while the library does during playback.
     */
    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mProgressListener = listener;
    }
}

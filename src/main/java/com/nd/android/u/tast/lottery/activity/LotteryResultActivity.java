/*
 * Shows the result of a lottery draw over a transparent theme and lets the user claim the prize by
 * its numeric type. The result arrives as an intent extra: `init` fills the level, prize image and
 * buttons, and the first window focus moves the decorative views into `rootLayout`. With animation
 * on, the level, stars, pink background and prize then pop in through chained scale keyframes. The
 * claim button branches by type: an OK dialog, a toast, polling `LotMainActivity` through
 * `claimTimer`, a top-up fill-in dialog, or, for mailable prizes, submitting a delivery address
 * first. The address path runs fetch or pick, then confirm dialog, then `submitAddress`, then
 * `returnAddressResult`, which hands the address and record id back to the caller as RESULT_OK.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.DeliveryInfoAward;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.command.NetworkException;
import com.nd.android.u.tast.lottery.command.RequestCallback;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.ClaimCountDownTimer;
import com.nd.android.u.tast.lottery.util.CommUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.PrizeLevelUtil;
import com.nd.android.u.tast.lottery.util.ServerMsgParser;
import com.nd.android.u.tast.lottery.util.ToastHelper;
import com.nd.android.u.tast.lottery.view.LoadDataProgressDialog;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.trade.sdk.address.AddressSdkManager;
import com.nd.social.trade.sdk.address.bean.Address;
import com.nd.social.trade.sdk.address.bean.ParamObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LotteryResultActivity extends LotteryBaseActivity {

    protected TextView levelText;
    protected TextView levelBackgroundText;
    protected RelativeLayout rootLayout;
    protected RelativeLayout levelLayout;
    protected ImageView star1Image;
    protected ImageView star2Image;
    protected ImageView star3Image;
    protected ImageView star4Image;
    protected ImageView pinkBackgroundImage;
    protected ImageView prizeImage;
    protected TextView prizeNameText;
    protected Button receivePrizeButton;
    protected Button mailingButton;
    protected LinearLayout prizeLayout;
    protected LinearLayout bottomController;
    /**
     * Set from the intent in `init` and read by nearly every handler; `onDestroy` sets it to null,
     * so anything still running after that must not touch it.
     */
    protected LotteryResult lotteryResult;

    /**
     * Created in `findViews`, so it exists before `playEnterAnimations` posts the delayed star and
     * prize animations on it.
     */
    protected Handler handler;

    /**
     * When true, `relocateViews` leaves the animated views INVISIBLE until their first keyframe
     * starts; when false, they are shown straight away.
     */
    protected boolean needAnimation;
    protected boolean isChangeTake;
    /**
     * Guards `onWindowFocusChanged` so the one-way move of views into `rootLayout` runs only on
     * the first focus gain.
     */
    protected boolean focusHandled;

    protected ProgressDialog progressDialog;
    /**
     * Blocking loader shared by the default-address fetch and the delivery-info submit; each lock
     * must be matched by an unlock in both the result and the failure callback.
     */
    protected LoadDataProgressDialog loadDataDialog;

    /**
     * Runs for 5000 ms with a tick every 1000 ms, so it polls the claim outcome about five times
     * before `onTimerFinish` reports a timeout and closes the screen; it is started only for prize
     * type 3.
     */
    protected ClaimCountDownTimer claimTimer = new ClaimCountDownTimer(5 * 1000, 1 * 1000) {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onTimerTick(long millisUntilFinished) {
            // Polls the claim status that `LotMainActivity` keeps for this prize type; a status
            // with no case below leaves the timer running until the next tick.
            TaskResult claimResult = LotMainActivity.getClaimResult(lotteryResult.getType());
            Log.d("@@", "claimResult:" + claimResult);
            // Success has no break, so after its toast it runs the Cancel branch: dismiss the
            // progress dialog, finish and stop polling; Error likewise falls into CompleteTask
            // after its failure toast.
            switch (claimResult) {
                case Success:
                    ToastHelper.showMessage(LotteryResultActivity.this, getString(R.string.lot_receive_succ, lotteryResult.getPrizeName()));
                case Cancel:
                    dismissProgressDialog();
                    finish();
                    stopTimer();
                    break;
                case Error:
                    ToastHelper.showMessage(LotteryResultActivity.this, getString(R.string.lot_receive_fail));
                case CompleteTask:
                    dismissProgressDialog();
                    finish();
                    stopTimer();
                    break;
            }
        }

        // Finishes without dismissing the progress dialog itself; `onDestroy` dismisses it when
        // the activity is torn down.
        @Override
        public void onTimerFinish() {
            ToastHelper.showMessage(LotteryResultActivity.this, getString(R.string.lot_receive_timeout));
            finish();
        }
    };

    public LotteryResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Shortcut that plays the entrance animation and passes false for the change-take flag.
     */
    public static void startForResult(Activity activity, int requestCode, LotteryResult lotteryResult) {
        startForResultWithOptions(activity, requestCode, lotteryResult, true, false);
    }

    /**
     * The extra keys written here must match the ones `init` reads; the lottery result travels as
     * a Serializable extra, and the caller receives this screen's outcome through
     * `onActivityResult` with `requestCode`.
     */
    public static void startForResultWithOptions(Activity activity, int requestCode, LotteryResult lotteryResult, boolean needAnimation,
                                                 boolean isChangeTake) {
        Intent intent = new Intent(activity, LotteryResultActivity.class);
        intent.putExtra(".KEY_LOTTERY_RESULT", lotteryResult);
        intent.putExtra(".KEY_LOTTERY_ANIMATION", needAnimation);
        intent.putExtra(".KEY_LOTTERY_CHANGETAKE", isChangeTake);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.lot_Transparent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the simple class name minus the "Activity" suffix, e.g.
        // "LotteryResultActivity" becomes "LotteryResult"; a simple name shorter than eight
        // characters would make `substring` throw.
        CommUtil.beginPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - "Activity".length()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        CommUtil.endPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - "Activity".length()));
    }

    /**
     * Views must be looked up before the extras are read, because `loadResult` writes straight
     * into them.
     */
    protected void init() {
        setContentView(R.layout.lot_result_activity);
        findViews();
        lotteryResult = (LotteryResult) getIntent().getSerializableExtra(".KEY_LOTTERY_RESULT");
        // Without a result there is nothing to show or claim, so the screen reports the bad
        // parameter and closes, and no animation is started.
        if (lotteryResult == null) {
            Logger.e(LotteryResultActivity.class.getSimpleName(), "param is error");
            ToastHelper.show(this, "param is error");
            this.finish();
        } else {
            loadResult(lotteryResult);
            // Absent extras default to true here, so a bare intent still animates.
            needAnimation = getIntent().getBooleanExtra(".KEY_LOTTERY_ANIMATION", true);
            isChangeTake = getIntent().getBooleanExtra(".KEY_LOTTERY_CHANGETAKE", true);
            if (needAnimation) {
                playEnterAnimations();
            }
        }
    }

    protected void findViews() {
        loadDataDialog = new LoadDataProgressDialog(this);
        levelText = (TextView) findViewById(R.id.txt_level);
        levelBackgroundText = (TextView) findViewById(R.id.txt_level_background);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
        star1Image = (ImageView) findViewById(R.id.img_star1);
        star2Image = (ImageView) findViewById(R.id.img_star2);
        star3Image = (ImageView) findViewById(R.id.img_star3);
        star4Image = (ImageView) findViewById(R.id.img_star4);
        pinkBackgroundImage = (ImageView) findViewById(R.id.img_pink_bg);
        prizeLayout = (LinearLayout) findViewById(R.id.prize_layout);
        prizeImage = (ImageView) findViewById(R.id.img_prize);
        prizeNameText = (TextView) findViewById(R.id.txt_prize_name);
        bottomController = (LinearLayout) findViewById(R.id.ll_lot_result_bottom_controller);
        receivePrizeButton = (Button) findViewById(R.id.btn_recv_prize);
        receivePrizeButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Prize type 6 relabels this button to the close text in `showResult`, so matching
                // that label turns the tap into a plain close.
                if (receivePrizeButton.getText().equals(getString(R.string.lot_close))) {
                    finish();
                } else {
                    // Disabling the button stops repeated claims while a dialog, the claim poll or
                    // the address request is in progress.
                    v.setEnabled(false);
                    v.setClickable(false);
                    // Mailable prizes (type 1 with posting enabled) first submit delivery info
                    // with a null address; the prize dialog appears only after that request
                    // succeeds.
                    if (lotteryResult.getType() == 1 && lotteryResult.isPostEnable()) {
                        submitAddress(null, false);
                    } else {
                        showResultDialog();
                    }
                    // Every claim tap, whichever branch ran, is logged as an analytics event keyed
                    // by the prize id.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("prizeId", lotteryResult.getPrizeId());
                    CommUtil.logEventWithParams(LotteryResultActivity.this,
                            "social_lottery_main_claim_prize", hashMap);
                }
            }
        });
        mailingButton = (Button) findViewById(R.id.btn_prizes_mailing);
        mailingButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Starts the mailing flow, which ends in the address confirmation dialog or, when
                // there is no default address, the address page.
                fetchDefaultAddress();
            }
        });
        handler = new Handler();
    }

    /**
     * 获取默认地址
     */
    private void fetchDefaultAddress() {
        // The blocking loader is unlocked in both onResult and onFailure; any new exit path must
        // unlock it too.
        loadDataDialog.lockLoadData_Block("");
        // `execute` asks the address service for the default address of the "lottery" business
        // type, and the callback below receives its value or exception.
        CommUtil.postCommand(new RequestCommand<Address>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Address execute() throws Exception {
                ParamObj paramObj = new ParamObj();
                paramObj.setBizTypeVaule("lottery");
                return AddressSdkManager.getInstance().getAddressService().getDefaultAddressDetail(paramObj);
            }
        }, new RequestCallback<Address>(this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(Address result) {
                loadDataDialog.unLockLoadData_Block();
                // With no default address saved, the user is sent to the address page; a selection
                // made there comes back through `onActivityResult`.
                if (result == null) {
                    CommUtil.launchDefaultAddressPage(LotteryResultActivity.this);
                } else {
                    // Area names and street are joined with no separator, e.g. "A", "B", "C" and
                    // "1 Road" give "ABC1 Road".
                    StringBuffer address = new StringBuffer();
                    address.append(result.getArea_name1()).append(result.getArea_name2()).append(result.getArea_name3()).append(result.getAddress());
                    AddressInfo addressInfo = new AddressInfo();
                    addressInfo.setMobile(result.getMobile());
                    addressInfo.setConsignee(result.getConsignee());
                    addressInfo.setFullAddress(address.toString());
                    showAddressConfirmDialog(addressInfo);
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadDataDialog.unLockLoadData_Block();
                // Network errors show their message, DAO errors show the server's parsed message,
                // and any other exception is only logged.
                if (e instanceof NetworkException) {
                    ToastHelper.showErrorMessage(LotteryResultActivity.this, e.getMessage());
                } else if (e instanceof DaoException) {
                    new ServerMsgParser((DaoException) e).showError(LotteryResultActivity.this);
                }
                Logger.e(LotteryResultActivity.class, e.getMessage());
            }
        });
    }

    /**
     * 显示结果
     */
    protected void showResultDialog() {
        // Gathers the type, the server comment and the prize name from the current result so
        // `showPrizeDialog` can pick the claim branch.
        int itemType = lotteryResult.getType();
        String tips = lotteryResult.getComment();
        String prizeName = lotteryResult.getPrizeName();
        showPrizeDialog(itemType, prizeName, tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped before `lotteryResult` is cleared, because a later tick reads
        // `lotteryResult.getType()` and the Success toast reads the prize name.
        claimTimer.stopTimer();
        lotteryResult = null;
        dismissProgressDialog();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // By the first focus gain the views have been laid out, so their on-screen rectangles are
        // valid for `moveViewToRoot`.
        if (hasFocus && !focusHandled) {
            focusHandled = true;
            relocateViews();
        }
    }

    /**
     * Applies one visibility to all views that the entrance animation reveals; the prize name and
     * prize layout change only when the null check passes.
     */
    protected void setViewsVisibility(int visibility) {
        star1Image.setVisibility(visibility);
        star2Image.setVisibility(visibility);
        star3Image.setVisibility(visibility);
        star4Image.setVisibility(visibility);
        pinkBackgroundImage.setVisibility(visibility);
        levelLayout.setVisibility(visibility);
        if (prizeNameText != null && prizeImage != null) {
            prizeNameText.setVisibility(visibility);
            prizeLayout.setVisibility(visibility);
        }
    }

    /**
     * Each decorative view and the bottom controller is moved out of its container and re-added to
     * `rootLayout` at the same screen position; after this they are direct children of the root,
     * positioned only by margins.
     */
    protected void relocateViews() {
        ViewGroup topLayout = (ViewGroup) findViewById(R.id.top_layout);
        moveViewToRoot(topLayout, star1Image);
        moveViewToRoot(topLayout, levelLayout);
        moveViewToRoot(topLayout, star2Image);
        ViewGroup centerLayout = (ViewGroup) findViewById(R.id.center_layout);
        moveViewToRoot(centerLayout, star3Image);
        moveViewToRoot(centerLayout, star4Image);
        moveViewToRoot((ViewGroup) findViewById(R.id.body_layout), pinkBackgroundImage);
        if (prizeNameText != null && prizeLayout != null) {
            moveViewToRoot((ViewGroup) findViewById(R.id.body_layout), prizeNameText);
            moveViewToRoot(centerLayout, prizeLayout);
        }
        moveViewToRoot((ViewGroup) findViewById(R.id.body_layout), bottomController);
        // Hidden views are shown again by `setAnimationEndListener` when a keyframe starts;
        // without animation nothing would ever reveal them, so they are made visible here.
        if (needAnimation) {
            setViewsVisibility(View.INVISIBLE);
        } else {
            setViewsVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after layout: it converts the view's global rectangle into margins relative to
     * `rootLayout`, then reparents the view with those margins and its old width and height.
     */
    protected void moveViewToRoot(ViewGroup currentRoot, View view) {
        Rect viewRectangle = new Rect();
        Rect rootViewRectangle = new Rect();
        // E.g. a view at global left 100 and top 300 inside a root at left 20 and top 80 gets
        // leftMargin 80 and topMargin 220; rightMargin is measured from the right edges the same
        // way.
        view.getGlobalVisibleRect(viewRectangle);
        rootLayout.getGlobalVisibleRect(rootViewRectangle);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        layoutParams.leftMargin = viewRectangle.left - rootViewRectangle.left;
        layoutParams.rightMargin = rootViewRectangle.right - viewRectangle.right;
        layoutParams.topMargin = viewRectangle.top - rootViewRectangle.top;
        currentRoot.removeView(view);
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newLayoutParams.leftMargin = layoutParams.leftMargin;
        newLayoutParams.rightMargin = layoutParams.rightMargin;
        newLayoutParams.topMargin = layoutParams.topMargin;
        // Only the bottom margin is copied from the old params as it was; left, right and top have
        // just been recomputed against the root.
        newLayoutParams.bottomMargin = layoutParams.bottomMargin;
        newLayoutParams.height = layoutParams.height;
        newLayoutParams.width = layoutParams.width;
        rootLayout.addView(view, newLayoutParams);
    }

    protected Animation createScaleAnimation(float startScale, float endScale, int millis) {
        // Scales x and y equally around the view's own centre (pivot 0.5 of its width and height),
        // so the view grows and shrinks in place.
        ScaleAnimation animation = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(millis);
        return animation;
    }

    protected Animation createBounceAnimation(View view, int millis) {
        List<ScaleKeyframe> keyframes = new ArrayList<>();
        // Keyframe durations are fractions of `millis` and sum to 1; at 1000 ms they give 291,
        // 166, 166, 166 and 208 ms after int truncation, scaling 0 to 1.88, then down to 0.6, back
        // to 1.04, to 0.92, and settling at 1.
        keyframes.add(new ScaleKeyframe(0f, 1.88f, 0.291666667f));
        keyframes.add(new ScaleKeyframe(1.88f, 0.6f, 0.166666667f));
        keyframes.add(new ScaleKeyframe(0.6f, 1.04f, 0.166666667f));
        keyframes.add(new ScaleKeyframe(1.04f, 0.92f, 0.166666667f));
        keyframes.add(new ScaleKeyframe(0.92f, 1f, 0.208333333f));
        return createSequenceAnimation(view, millis, keyframes);
    }

    protected Animation createPopAnimation(View view, int millis) {
        List<ScaleKeyframe> keyframes = new ArrayList<>();
        // A gentler curve whose fractions also sum to 1; at 700 ms the steps last 105, 140, 140,
        // 140 and 175 ms, with the scale going 0 to 1.75, 0.75, 1.08, 0.97 and 1.
        keyframes.add(new ScaleKeyframe(0f, 1.75f, 0.15f));
        keyframes.add(new ScaleKeyframe(1.75f, 0.75f, 0.2f));
        keyframes.add(new ScaleKeyframe(0.75f, 1.08f, 0.2f));
        keyframes.add(new ScaleKeyframe(1.08f, 0.97f, 0.2f));
        keyframes.add(new ScaleKeyframe(0.97f, 1f, 0.25f));
        return createSequenceAnimation(view, millis, keyframes);
    }

    protected class ScaleKeyframe {
        private float startScale;
        private float endScale;
        /**
         * A fraction of the whole sequence length, not milliseconds; `createSequenceAnimation`
         * multiplies it by the total.
         */
        private float duration;

        public ScaleKeyframe(float startScale, float endScale, float duration) {
            this.startScale = startScale;
            this.endScale = endScale;
            this.duration = duration;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Builds one scale animation per keyframe and returns only the first; starting that first one
     * on `view` plays the whole chain on the same view.
     */
    protected Animation createSequenceAnimation(View view, int millis, List<ScaleKeyframe> keyframes) {
        List<Animation> animations = new ArrayList<>();
        for (ScaleKeyframe keyframe : keyframes) {
            // The int cast truncates, so the steps can add up to slightly less than `millis`, e.g.
            // 1098 ms of a 1100 ms bounce.
            animations.add(createScaleAnimation(keyframe.startScale, keyframe.endScale, (int) (keyframe.duration * millis)));
        }

        // each step starts the next one when it ends
        for (int i = 0; i < animations.size() - 1; i++) {
            final int finalI = i;
            Animation animation = animations.get(i);
            setAnimationEndListener(view, animation, new AnimationEndListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onEnd() {
                    view.startAnimation(animations.get(finalI + 1));
                }
            });
        }

        // An empty keyframe list yields null instead of an animation.
        return !animations.isEmpty() ? animations.get(0) : null;
    }

    protected interface AnimationEndListener {
        void onEnd();
    }

    protected void setAnimationEndListener(final View view, Animation animation, final AnimationEndListener listener) {
        animation.setAnimationListener(new Animation.AnimationListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                // Making the view visible when a keyframe starts reverses the INVISIBLE state set
                // by `relocateViews`; it is skipped once the activity is finishing.
                if (!LotteryResultActivity.this.isFinishing()) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The chain stops advancing once the activity is finishing, so no further
                // keyframes are started on a closing screen.
                if (!LotteryResultActivity.this.isFinishing()) {
                    listener.onEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    protected void playEnterAnimations() {
        // The level badge bounces at once; the stars and background follow after 70 to 400 ms, and
        // the prize pops in after 800 ms.
        levelLayout.startAnimation(createBounceAnimation(levelLayout, 1000));
        startDelayedAnimation(star1Image, 70, 1100);
        startDelayedAnimation(star2Image, 100, 1100);
        startDelayedAnimation(star3Image, 400, 1100);
        startDelayedAnimation(star4Image, 400, 1100);
        startDelayedAnimation(pinkBackgroundImage, 400, 1100);
        if (prizeNameText != null && prizeLayout != null) {
            // The prize image layout pops over 700 ms while its name pops over 1100 ms, both
            // starting at the same 800 ms delay.
            startDelayedPopAnimation(prizeLayout, 800, 700);
            startDelayedPopAnimation(prizeNameText, 800, 1100);
        }
    }

    protected void startDelayedAnimation(final View view, int delay, final int millis) {
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The delayed bounce is skipped if the activity began finishing during the delay.
                if (!LotteryResultActivity.this.isFinishing()) {
                    view.startAnimation(createBounceAnimation(view, millis));
                }
            }
        }, delay);
    }

    protected void startDelayedPopAnimation(final View view, int delay, final int millis) {
        handler.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                view.startAnimation(createPopAnimation(view, millis));
            }
        }, delay);
    }

    protected void loadResult(LotteryResult lotteryResult) {
        if (lotteryResult != null) {
            // Fills the views from the stored `lotteryResult`; the null check on the argument
            // decides whether anything is shown.
            showResult(this.lotteryResult.getRank(), this.lotteryResult.getImageId(), this.lotteryResult.getPrizeName(), this.lotteryResult.getType());
        }
    }

    protected void showResult(int rank, String image, String prizeName, int type) {
        // The same level name goes into the foreground text and its background text.
        String rangStr = PrizeLevelUtil.getPrizeLevelName(this, rank);
        levelText.setText(rangStr);
        levelBackgroundText.setText(rangStr);

        LotteryImageLoader.displayCsImageDefault(this, prizeImage, image);
        if (prizeNameText != null && prizeImage != null && prizeLayout != null) {
            prizeNameText.setText(prizeName);
            prizeLayout.setSelected(true);
            prizeNameText.setSelected(true);
        }
        // The bottom bar always shows; only the mailing button inside it depends on `canMail`.
        bottomController.setVisibility(View.VISIBLE);
        if (canMail()) {
            mailingButton.setVisibility(View.VISIBLE);
        } else {
            mailingButton.setVisibility(View.GONE);
        }
        // Type 6 turns the claim button into a close button, which the click handler recognises by
        // its label.
        if (type == 6) {
            receivePrizeButton.setText(R.string.lot_close);
        }
    }

    /**
     * Mailing applies only to physical prizes (type 1) whose result allows posting; the claim
     * button uses the same test for mailable prizes.
     */
    protected boolean canMail() {
        return this.lotteryResult.isPostEnable() && lotteryResult.getType() == 1;
    }

    protected void showPrizeDialog(int itemType, String prizeName, String msg) {
        // Type 1 shows a non-cancelable confirmation using the server comment or the default tip
        // text when the comment is empty.
        if (itemType == 1) {
            String tips;
            if (!TextUtils.isEmpty(msg)) {
                tips = msg;
            } else {
                tips = getString(R.string.lot_get_prise_tip_info);
            }
            MaterialDialog.Builder build = new MaterialDialog.Builder(this);
            build.title(R.string.lot_get_prise).content(tips).positiveText(R.string.lot_ok).onPositive(new MaterialDialog.SingleButtonCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    // Confirming returns RESULT_OK with a null address and the record id to the
                    // caller.
                    returnAddressResult(null);
                }
            }).cancelable(false);
            build.build().show();
        } else if (itemType == 2 || itemType == 4) {
            // Types 2 and 4 need no further step: the screen closes and a toast shows the server
            // message, or the default success text with the prize name.
            finish();
            ToastHelper.showMessage(this, (msg != null && msg.length() > 0) ? msg : getString(R.string.lot_receive_succ, prizeName));
        } else if (itemType == 3) {
            // Type 3 is settled elsewhere, so a progress dialog is shown while `claimTimer` polls
            // for the outcome.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.lot_claiming), false);
            claimTimer.startTimer();
        } else if (itemType == 7) {
            // Type 7 opens the top-up fill-in dialog for this record and category, and the screen
            // closes whether the user completes or cancels it.
            CommUtil.showFillInDialog(this, lotteryResult.getId(), lotteryResult.getTopUpCate(),
                    receivePrizeButton, new CommUtil.PickAwardPrizeListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onPickCompleted(DeliveryInfoAward award) {
                            finish();
                        }

                        @Override
                        public void onPickCancelled() {
                            finish();
                        }
                    });
        } else {
            // Any other type only logs a warning and closes the screen.
            Log.w("LotResultPopDialog", "@@ 未知的中奖物品类型!!!");
            this.finish();
        }
    }

    private void dismissProgressDialog() {
        // Safe to call repeatedly; the field is cleared only when the dialog was still showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected void showAddressConfirmDialog(AddressInfo addressInfo) {
        MaterialDialog.Builder build = new MaterialDialog.Builder(this);
        StringBuffer sb = new StringBuffer();
        sb.append(addressInfo.getConsignee()).append("\n");
        sb.append(addressInfo.getMobile()).append("\n");
        sb.append(addressInfo.getFullAddress());
        // Three buttons: negative opens the address page to choose another address, neutral just
        // closes the dialog, and positive submits this address for mailing.
        build.content(sb.toString()).negativeText(R.string.lot_prizes_mailing_change).neutralText(R.string.lot_prizes_mailing_cancel).positiveText(R.string.lot_prizes_mailing_confirm).contentGravity(GravityEnum.CENTER);
        build.onNegative(getChangeAddressCallback()).onPositive(getConfirmAddressCallback(addressInfo));
        build.build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A selection from the address page arrives as a map under "consignee.info.selected"; its
        // consignee, mobile and address build a fresh AddressInfo, and the confirm dialog is shown
        // again.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            final HashMap<String, Object> result = (HashMap<String, Object>) data.getSerializableExtra("consignee.info.selected");
            if (result != null) {
                final AddressInfo addressInfo = new AddressInfo();
                addressInfo.setConsignee((String) result.get("consignee"));
                addressInfo.setMobile((String) result.get("mobile"));
                addressInfo.setFullAddress((String) result.get("address"));
                showAddressConfirmDialog(addressInfo);
            }
        }
    }

    /**
     * 更改地址的回调
     */
    protected MaterialDialog.SingleButtonCallback getChangeAddressCallback() {
        // Opening the address page from the dialog lets the user pick again; the pick comes back
        // through `onActivityResult`.
        return new MaterialDialog.SingleButtonCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                CommUtil.launchDefaultAddressPage(LotteryResultActivity.this);
            }
        };
    }

    /**
     * 邮寄逻辑
     */
    protected void submitAddress(final AddressInfo addressInfo, final boolean isMailing) {
        loadDataDialog.lockLoadData_Block("");
        // `execute` returns true only after the patch call returns without throwing; any exception
        // goes to `onFailure` instead.
        CommUtil.postCommand(new RequestCommand<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Boolean execute() throws Exception {
                // The delivery info is patched onto the record identified by the current result's
                // id.
                patchDeliveryInfo(addressInfo, lotteryResult.getId());
                return true;
            }
        }, new RequestCallback<Boolean>(LotteryResultActivity.this) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(Boolean result) {
                loadDataDialog.unLockLoadData_Block();
                // When the confirm dialog started the request (isMailing true), the user gets a
                // confirmation toast and the address goes back to the caller.
                if (result) {
                    if (isMailing) {
                        ToastHelper.show(LotteryResultActivity.this, R.string.lot_prizes_mailing_confirm_toast);
                        returnAddressResult(addressInfo);
                    } else {
                        //邮寄地址保存成功以后，再弹出领取奖品或完成任务
                        if (lotteryResult.getType() == 1 && lotteryResult.isPostEnable()) {
                            // The claim-button path starts here with a null address; for a
                            // mailable prize the type-1 dialog is shown only after the delivery
                            // info has been saved.
                            showResultDialog();
                        } else {
                            returnAddressResult(addressInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadDataDialog.unLockLoadData_Block();
                if (e instanceof NetworkException) {
                    ToastHelper.showErrorMessage(LotteryResultActivity.this, e.getMessage());
                } else if (e instanceof DaoException) {
                    new ServerMsgParser((DaoException) e).showError(LotteryResultActivity.this);
                }
                Logger.e(LotteryResultActivity.class, e.getMessage());
            }
        });
    }

    /**
     * 返回地址信息
     *
     * @param addressInfo 地址信息
     */
    private void returnAddressResult(AddressInfo addressInfo) {
        // The address extra may be null, as on the type-1 confirmation path; the record id is
        // always included.
        Intent intent = new Intent();
        intent.putExtra("address", addressInfo);
        intent.putExtra("id", lotteryResult.getId());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 获取确认地址回调
     */
    protected MaterialDialog.SingleButtonCallback getConfirmAddressCallback(final AddressInfo addressInfo) {
        // Confirming submits the address shown in the dialog with isMailing true, so a success
        // returns it to the caller.
        return new MaterialDialog.SingleButtonCallback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                submitAddress(addressInfo, true);
            }
        };
    }

    /**
     * Builds the request body from the address and patches the record's delivery info; JSON or DAO
     * errors are thrown to the caller, which is the command's `execute`.
     */
    protected void patchDeliveryInfo(AddressInfo addressInfo, long lotteryId) throws JsonProcessingException, DaoException {
        HashMap<String, Object> data = CommUtil.buildDeliveryInfoParams(addressInfo);
        LotteryManager.INSTANCE.getLotteryService().patchLotteryRecordDeliveryInfo(lotteryId, data);
    }
}

/*
 * Runs the certificate application form: applicant name, ID number, an optional photo and, for
 * physical certificates, a recipient name, phone number with area code and postal address. After
 * the restored CertificateDetailVo is checked, the views are built, the user's profile is fetched
 * remotely to prefill the fields, and the province list is read from a local DAO for the address
 * picker. Preview validates the form and then either opens the preview straight away with the
 * profile photo id or first uploads a newly picked photo. Submit validates, asks for confirmation,
 * requests storage permissions and passes an ApplyNeedInfo to LoadingDialog. The picker dialogs
 * and bus events feed shared fields such as mPhotoUri, mSelPhoneArea and mIdCardArea.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.elearnig.certificate.sdk.db.area.AreaInfoDao;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.AreaItemInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.MapVo;
import com.nd.hy.elearnig.certificate.sdk.module.ReceiverAddressDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.UserInfoVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.request.exception.BizException;
import com.nd.hy.elearnig.certificate.sdk.store.GetUcUsersInfo;
import com.nd.hy.elearnig.certificate.sdk.utils.ElCertificateRetryListener;
import com.nd.hy.elearnig.certificate.sdk.utils.FastClickUtils;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.ViewUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.ElePreViewCertificateActivity;
import com.nd.hy.elearnig.certificate.sdk.view.certificate2.cache.PersonIdCache;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.AddressChooseDialog;
import com.nd.hy.elearnig.certificate.sdk.view.dialog.PhoneChooseDialog;
import com.nd.hy.elearnig.certificate.sdk.widget.NoSpaceTextView;
import com.nd.hy.elearnig.certificate.sdk.widget.SimpleHeader;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueEditLayout;
import com.nd.hy.elearnig.certificate.sdk.widget.TextNameValueLayout;
import com.nd.sdp.android.ele.state.view.StateViewManager;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import retrofit.RetrofitError;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 *
 * @describe: 证书申请信息填写界面
 **/
public class CertificateApplyFragment extends BaseFragment implements  View.OnClickListener{
    /**
     * Tag passed to Logger by the confirmation dialog callbacks.
     */
    private static final String TAG= "CertificateApplyFragment";
    @Restore("certificate_detail_vo")
    private CertificateDetailVo mCertificateDetailVo;
    private SimpleHeader mHeaderView;
    /**
     * 姓名
     **/
    private TextNameValueEditLayout mLlName;
    /**
     * 证书名称
     **/
    private NoSpaceTextView mTvCtfName;
    /**
     * 证件号码
     **/
    private TextNameValueEditLayout mLlPersonId;
    /**
     * 上传照片
     **/
    private LinearLayout mLinearLayout;
    /**
     * 上传照片图标
     **/
    private ImageView mIvAddSrc;
    /**
     * 收件人地址信息
     **/
    private LinearLayout mLayoutAddressInfo;
    /**
     * 收件人姓名
     **/
    private TextNameValueEditLayout mTnveApplayUserName;
    /**
     * 收件人电话号码
     **/
    private TextNameValueEditLayout mTnveUserPhone;
    /**
     * 收件人地址
     **/
    private TextNameValueLayout mTnveUserAddress;
    /**
     * 收件人详细地址
     **/
    private TextNameValueEditLayout mTnveUserAddressDetail;
    /**
     * 预览证书
     **/
    private Button  mBtnPreviewCtf;
    /**
     * 提交申请
     **/
    private Button mBtnConfirmInfo;
    /**
     * Assigned only in upDateViews, when the remote profile load returns a non-null value; the
     * validation checks, showLoading and the preview path read photo and receiver data from it.
     */
    private UserInfoVo mUserInfoVo;
    /**
     * When this equals 1, showLoading tells LoadingDialog not to start the certificate detail
     * activity.
     */
    @Restore("start_activity_from")
    private int startActivityFrom;
    /**
     * Compared with getIsEntity(): 0 hides the recipient section and skips the recipient checks.
     */
    private static final int FLAG_NOT_ENTITY_CTF     = 0;
    /**
     * With this value, showLoading, upDateViews and checkInputInfoCompletion read and check the
     * recipient fields from the form.
     */
    private static final int FLAG_ENTITY_CTF         = 1;
    /**
     * Province list for the address picker; loadAreaProvInfo replaces it, and clickUserAddressBtn
     * reloads it when it is empty.
     */
    private ArrayList<AreaItemInfo> dataList=new ArrayList<>();
    /**
     * Set in initData before loadAreaProvInfo runs, which queries provinces through it.
     */
    private AreaInfoDao mAreaInfoDao;
    /** 电话号码区域 **/
    private TextView mTvPhoneArea;
    /**
     * Phone area code without the "+"; starts as "86", may be replaced by the profile or the phone
     * dialog, drives the 11-digit phone check and is sent as the receiver phone area.
     */
    private String mSelPhoneArea="86";
    /**
     * Created once on first use and reused, so its listener is attached only once.
     */
    private PhoneChooseDialog mPhoneChooseDialog;
    /**
     * ID card region code: "1" pairs with the ele_china label and "2" with ele_overseas. "1"
     * requires a 15- or 18-character ID matching isIdNumber, and "2" only caps the length at 30.
     */
    private String mIdCardArea="1";
    /**
     * Created lazily and reused, like the phone dialog.
     */
    private AddressChooseDialog mAddressChooseDialog;
    /** 归属地 **/
    private TextNameValueLayout mTvBelongAddress;


    public static CertificateApplyFragment newInstance(){
        CertificateApplyFragment certificateApplyFragment=new CertificateApplyFragment();
        return certificateApplyFragment;

    }
    private StateViewManager mStateViewManager;
    /**
     * Bundle key that keeps the region text of the address row across fragment recreation.
     */
    private final String USER_ADDRESS_KEY = "user_address";
    /**
     * Region text restored from the bundle; initView shows it, and remoteData shows it again when
     * the profile arrives, before upDateViews may overwrite it.
     */
    private String mSetUserAddress;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the displayed region text so afterCreate can restore it into mSetUserAddress.
        outState.putString(USER_ADDRESS_KEY, mTnveUserAddress.getTvValue());
        super.onSaveInstanceState(outState);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_apply_fragment;
    }
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without certificate details the form cannot be built, so a message is shown and the host
        // activity is closed without initialising anything.
        if (mCertificateDetailVo == null) {
            showMessage(getString(R.string.ele_ctf_arg_err));
            this.getActivity().finish();
        }else{
            // The saved address must be read before initView, which writes it into the address
            // row.
            if(savedInstanceState != null){
                mSetUserAddress = savedInstanceState.getString(USER_ADDRESS_KEY);
            }
            // The order matters: the views must exist before listeners are bound, the DAO must be
            // set before the province query, and the state view manager must exist before
            // remoteData's callbacks call showContent or showLoadFail.
            initView();
            initListener();
            initData();
            initStateViewManager();
            remoteData();
            loadAreaProvInfo();
        }
    }

    private void initData() {
        mAreaInfoDao=AreaInfoDao.getInstance();
    }

    private void initView() {
        mHeaderView=(SimpleHeader)findViewCall(R.id.mHeaderView);
        mHeaderView.setCenterText(R.string.ele_ctf_certificate_recieve);
        mLlName=(TextNameValueEditLayout)findViewCall(R.id.ll_name);
        mLlName.setTvName(getString(R.string.ele_ctf_apply_name));
        mLlName.setTvValueHit(getString(R.string.ele_ctf_apply_apply_name_hit));
        // Caps the applicant name at 30 characters; the recipient name uses the same cap and the
        // detail address a cap of 100.
        mLlName.setLimitlength(30,null);
        mTvCtfName = (NoSpaceTextView) findViewCall(R.id.tv_ctf_name);
        if (mCertificateDetailVo != null)
            mTvCtfName.setText(mCertificateDetailVo.getName());
        else
            mTvCtfName.setText("");
        mLlPersonId=(TextNameValueEditLayout)findViewCall(R.id.ll_person_id);
        mLlPersonId.setTvName(getString(R.string.ele_ctf_person_id));
        mLlPersonId.setTvValueHit(getString(R.string.ele_ctf_person_id_hit));
        mLinearLayout=(LinearLayout)findViewCall(R.id.ll_phote);
        // The photo row is shown only when the certificate reports getNeedUploadPhoto() == 1; the
        // same flag makes the photo mandatory in both validation checks.
        if (mCertificateDetailVo.getNeedUploadPhoto() == 1) {
            mLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mLinearLayout.setVisibility(View.GONE);
        }
        mIvAddSrc=(ImageView)findViewCall(R.id.iv_add_src);
        mLayoutAddressInfo=(LinearLayout)findViewCall(R.id.layout_address_info);
        mTnveApplayUserName=(TextNameValueEditLayout)findViewCall(R.id.tnve_ctf_applay_username);
        mTnveApplayUserName.setTvName(getString(R.string.ele_ctf_apply_consignee_name));
        mTnveApplayUserName.setTvValueHit(getString(R.string.ele_ctf_apply_consignee_name_hit));
        mTnveApplayUserName.setLimitlength(30,null);
        mTnveUserPhone=(TextNameValueEditLayout)findViewCall(R.id.tnve_ctf_applay_userphone);
        mTnveUserPhone.setTvName(getString(R.string.ele_ctf_apply_phone_num));
        mTnveUserPhone.setTvValueHit(getString(R.string.ele_ctf_apply_phone_num_hit));
        mTnveUserAddress=(TextNameValueLayout)findViewCall(R.id.tnve_ctf_applay_useraddress);
        mTnveUserAddress.setTvName(getString(R.string.ele_ctf_apply_address_name));
        // On first creation mSetUserAddress is null, so the row starts with that value until the
        // profile or the picker fills it.
        mTnveUserAddress.setTvValue(mSetUserAddress);
        mTvBelongAddress=(TextNameValueLayout)findViewCall(R.id.tv_belongAddress);
        mTvBelongAddress.setTvName(getString(R.string.ele_ctf_belong_address));
        mTvPhoneArea=(TextView)findViewCall(R.id.tv_phone_area);
        mTnveUserAddressDetail=(TextNameValueEditLayout)findViewCall(R.id.tnve_ctf_applay_useraddress_detail);
        mTnveUserAddressDetail.setTvName(getString(R.string.ele_ctf_apply_address_detail));
        mTnveUserAddressDetail.setTvValueHit(getString(R.string.ele_ctf_apply_address_detail_hit));
        mTnveUserAddressDetail.setLimitlength(100,null);
        mBtnPreviewCtf=(Button)findViewCall(R.id.btn_ctf_preview_certificate);
        mBtnConfirmInfo=(Button)findViewCall(R.id.btn_ctf_confirm_info);
        // Only 0 hides the recipient section; any other value, including FLAG_ENTITY_CTF, shows
        // it.
        if(mCertificateDetailVo.getIsEntity() == FLAG_NOT_ENTITY_CTF){
            mLayoutAddressInfo.setVisibility(View.GONE);
        }else{
            mLayoutAddressInfo.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 创建数据状态管理器
     * <p>包括：正常，空，加载错误</p>
     */
    private void initStateViewManager() {
        // Wraps rl_root in the loading, empty and load-fail states; retry switches back to loading
        // and repeats remoteData, and the view starts in loading until remoteData's callback
        // resolves it.
        mStateViewManager = StateViewManager.with(findViewCall(R.id.rl_root))
                .empty(null, this.getString(R.string.ele_ctf_loading_wait),null)
                .retry(new EleCertificateRetryImpl<CertificateApplyFragment>(this) {
                    @Override
                    public void onRetry() {
                        mStateViewManager.showLoading();
                        remoteData();
                    }
                }).build();
        mStateViewManager.showLoading();
    }
    private void initListener(){
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-arrow taps that FastClickUtils reports as a quick double click are ignored,
                // so one gesture cannot finish the activity twice.
                if (!FastClickUtils.isFastDoubleClick()) {
                    getActivity().finish();
                }
            }
        });
        // All of these views share onClick, which dispatches on the view id.
        mIvAddSrc.setOnClickListener(this);
        mTnveUserAddress.setOnClickListener(this);
        mTvBelongAddress.setOnClickListener(this);
        mTvPhoneArea.setOnClickListener(this);
        mBtnPreviewCtf.setOnClickListener(this);
        mBtnConfirmInfo.setOnClickListener(this);

    }

    /**
     * 加载省级行政区
     */
    private void loadAreaProvInfo() {
        // defer postpones the DAO query until subscription, and the stream is bound to the
        // fragment lifecycle; the result replaces dataList entirely.
        bindLifecycle(Observable.defer(new Func0<Observable<ArrayList<AreaItemInfo>>>() {
            @Override
            public Observable<ArrayList<AreaItemInfo>> call() {
                return Observable.just(AreaItemInfo.convert2DataList(mAreaInfoDao.queryProvList()));
            }
        })).subscribe(new Action1<ArrayList<AreaItemInfo>>() {
            @Override
            public void call(ArrayList<AreaItemInfo> areaItemInfos) {
                dataList= areaItemInfos;
            }
        });
    }
    /**
     *
     * 验证信息格式,1. 身份证号码校验
     * @param idNumber
     * @return
     */
    private boolean isIdNumber(String idNumber){
        // Returns true only when the whole string matches 14 digits plus a digit/x/X, or 17 digits
        // plus a digit/x/X. For example, "12345678901234567x" matches, while "1234567890123456"
        // (16 digits) does not. A match also stores the number in PersonIdCache.
        boolean flag=false;
        //定义判别用户身份证号的正则表达式（要么是15位，要么是18位，最后一位可以为字母）
        Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9xX])|(\\d{17}[0-9xX])");
        Matcher idNumMatcher=idNumPattern.matcher(idNumber);
        if(!idNumMatcher.matches()){
            flag = false;
        }else{
            flag = true;
            savePersonIdCache(idNumber);
        }
        return flag;
    }

    /**
     * Binds the retry listener to this fragment as its host; it adds nothing to
     * ElCertificateRetryListener.
     */
    private static class EleCertificateRetryImpl<T>extends ElCertificateRetryListener<T> {
        public EleCertificateRetryImpl(T host) {
            super(host);
        }
    }


    /**
     * Builds the submission from the form and opens LoadingDialog under its class-name tag. For
     * physical certificates the recipient data comes from the form fields; otherwise it comes from
     * the loaded profile. The applicant name, ID number, ID region and profile photo id and URL
     * are added in both cases.
     */
    public void showLoading(){

        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                ApplyNeedInfo applyNeedInfo=new ApplyNeedInfo();
                applyNeedInfo.setCertificateDetailVo(mCertificateDetailVo);
                applyNeedInfo.setPersonId(mLlPersonId.getTvValue());
                // A photo picked in this session is passed as its URI string next to the profile
                // photo id and URL.
                if(mPhotoUri != null){
                    applyNeedInfo.setPhotoValue(mPhotoUri.toString());
                }
                if(mCertificateDetailVo.getIsEntity( )== FLAG_ENTITY_CTF){
                    applyNeedInfo.setReceiverName(mTnveApplayUserName.getTvValue());
                    String  address=mTnveUserAddressDetail.getTvValue();
                    ReceiverAddressDetailVo receiverAddressDetailVo = new ReceiverAddressDetailVo();
                    // Rebuilds the region parts from the row text split on single spaces. "P C D"
                    // gives province, city and district; getAddress output "P C " loses its
                    // trailing empty piece and gives two parts. Any count above three sets none of
                    // them.
                    String listStr[]=mTnveUserAddress.getTvValue().split(" ");
                    if(listStr.length == 1){
                        receiverAddressDetailVo.setProvince(listStr[0]);
                    }else if(listStr.length == 2){
                        receiverAddressDetailVo.setProvince(listStr[0]);
                        receiverAddressDetailVo.setCity(listStr[1]);
                    }else if(listStr.length == 3){
                        receiverAddressDetailVo.setProvince(listStr[0]);
                        receiverAddressDetailVo.setCity(listStr[1]);
                        receiverAddressDetailVo.setDistrict(listStr[2]);
                    }


                    receiverAddressDetailVo.setDetail(address);
                    applyNeedInfo.setReceiverAddressDetailVo(receiverAddressDetailVo);
                    applyNeedInfo.setPhoneNum(mTnveUserPhone.getTvValue());
                    applyNeedInfo.setReceiverPhoneArea(mSelPhoneArea);
                }else{
                    // Non-physical certificates hide the recipient section, so the receiver name,
                    // phone, area and address come from the profile instead of the form.
                    applyNeedInfo.setReceiverName(mUserInfoVo.getReceiverName());
                    ReceiverAddressDetailVo receiverAddressDetailVo=mUserInfoVo.getReceiverAddressDetailVo();
                    if(receiverAddressDetailVo != null){
                        applyNeedInfo.setAddress(receiverAddressDetailVo.getDetail());
                    }
                    applyNeedInfo.setPhoneNum(mUserInfoVo.getReceiverPhone());
                    applyNeedInfo.setReceiverPhoneArea(mUserInfoVo.getReceiverPhoneArea());
                    applyNeedInfo.setReceiverAddressDetailVo(receiverAddressDetailVo);
                }
                applyNeedInfo.setRealName(mLlName.getTvValue());
                applyNeedInfo.setPhotoId(mUserInfoVo.getPhotoId());
                applyNeedInfo.setPhotoUrl(mUserInfoVo.getPhotoUrl());
                applyNeedInfo.setIdCardArea(mIdCardArea);
                LoadingDialog dialog = LoadingDialog.newInstance(applyNeedInfo);
                // startActivityFrom 1 keeps LoadingDialog from opening the certificate detail
                // activity.
                if (startActivityFrom == 1) {
                    dialog.setShouldStartCtfDetailActivity(false);
                }
                return dialog;
            }
        }, LoadingDialog.class.getSimpleName());
    }
    /**
     * 请求服务，得到数据。
     * */
    private boolean isNetWoriErr=false;

    /**
     * Fetches the profile of the current UC user. On success it restores the saved region text,
     * shows the content and prefills the form. On failure it shows the error text and then a
     * load-fail state whose icon depends on whether the BizException kind is NETWORK.
     */
    private void remoteData(){
        bindLifecycle(GetUcUsersInfo.get().GetUcUsersInfoStore(UCManagerUtil.getUserId()))
                .subscribe(new Action1<UserInfoVo>() {
                    @Override
                    public void call(UserInfoVo userInfoVo) {
                        // Puts the saved region text back first; upDateViews replaces it only for
                        // physical certificates whose profile has an address detail object.
                        mTnveUserAddress.setTvValue(mSetUserAddress);
                        hideLoading();
                        upDateViews(userInfoVo);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                        // Only a BizException of kind NETWORK counts as a network failure; every
                        // other throwable uses the generic loading icon.
                        if (throwable instanceof BizException) {
                            BizException bizException = (BizException) throwable;
                            if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                                //网络问题
                                isNetWoriErr=true;
                            } else {
                                isNetWoriErr=false;
                            }
                        } else {
                            isNetWoriErr=false;
                        }
                        showErr(isNetWoriErr);

                    }
                });

    }

    /**
     * A null profile leaves every field empty and mUserInfoVo unchanged, although the content is
     * already shown.
     */
    private void upDateViews(UserInfoVo userInfoVo) {
        if(userInfoVo != null){
            this.mUserInfoVo=userInfoVo;
            setUserName(mUserInfoVo);
            mLlPersonId.setTvValue(mUserInfoVo.getIdCard());
            // Shows the profile photo in the add-photo button, with the add icon as placeholder
            // while loading or when the URL is missing.
            Glide.with(this.getActivity())
                    .load(FixedEbpUrl.from(mUserInfoVo.getPhotoUrl()))
                    .placeholder(R.drawable.ele_ctf_pubilc_icon_add_selected)
                    .into(mIvAddSrc);

            String idCardArea=mUserInfoVo.getIdCardArea();
            // Only "2" replaces mIdCardArea; any other value shows the ele_china label and keeps
            // the current code, which defaults to "1".
            if("2".equals(idCardArea)){
                this.mIdCardArea=idCardArea;
                mTvBelongAddress.setTvValue(getString(R.string.ele_overseas));
            }else {
                mTvBelongAddress.setTvValue(getString(R.string.ele_china));
            }
            if(mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF ){
                mTnveApplayUserName.setTvValue(mUserInfoVo.getReceiverName());
                mTnveUserPhone.setTvValue(mUserInfoVo.getReceiverPhone());
                ReceiverAddressDetailVo  receiverAddressDetailVo=mUserInfoVo.getReceiverAddressDetailVo();
                if(receiverAddressDetailVo != null){
                    mTnveUserAddress.setTvValue(getAddress(receiverAddressDetailVo));
                    mTnveUserAddressDetail.setTvValue(receiverAddressDetailVo.getDetail());
                }

                // An empty profile area shows "+86" and keeps mSelPhoneArea at its default;
                // otherwise both the label and mSelPhoneArea take the profile value.
                if(TextUtils.isEmpty(mUserInfoVo.getReceiverPhoneArea())){
                    mTvPhoneArea.setText("+86");
                }else{
                    mTvPhoneArea.setText(" +"+mUserInfoVo.getReceiverPhoneArea());
                    mSelPhoneArea=mUserInfoVo.getReceiverPhoneArea();
                }
            }
        }

    }

    /**
     * Joins the non-empty province, city and district, adding a space after the first two.
     * Province "P" and city "C" with no district give "P C ", and only a district "D" gives "D".
     * An all-empty address gives "".
     */
    private String getAddress(ReceiverAddressDetailVo receiverAddressDetailVo) {
        String add="";
        if(!TextUtils.isEmpty(receiverAddressDetailVo.getProvince()) ){
            add=add+receiverAddressDetailVo.getProvince()+" ";
        }
        if(!TextUtils.isEmpty(receiverAddressDetailVo.getCity())){
            add=add+receiverAddressDetailVo.getCity()+" ";
        }
        if(!TextUtils.isEmpty(receiverAddressDetailVo.getDistrict())){
            add=add+receiverAddressDetailVo.getDistrict();
        }
        return add;
    }

    /**
     * Writes the name only while the fragment is attached and the view exists, because this runs
     * from an asynchronous callback.
     */
    private void setUserName(UserInfoVo userInfoVo) {
        if(getActivity() != null){
            if(mLlName != null){
                mLlName.setTvValue(userInfoVo.getName());
            }
        }
    }

    /**
     * Guarded by getActivity() because the remote callback can arrive after the fragment has
     * detached.
     */
    private void hideLoading() {
        if(getActivity() != null){
            mStateViewManager.showContent();
        }
    }


    /**
     * The message text is the same in both cases; only the icon changes between the network and
     * loading drawables, and the retry button text comes from esv_load_fail_retry.
     */
    protected void showErr(boolean isNetWoriErr) {
        if(getActivity() != null){
            SpannableStringBuilder spannableStringBuilder;
            Drawable drawable ;
            if(isNetWoriErr == true){
                spannableStringBuilder=new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_ctf_load_fail1));
                drawable= getResources().getDrawable(R.drawable.ele_ctf_general_not_icon_network);
            }else{
                spannableStringBuilder=new SpannableStringBuilder(getActivity().getResources().getString(R.string.ele_ctf_load_fail1));
                drawable= getResources().getDrawable(R.drawable.ele_ctf_general_not_icon_loading);
            }
            mStateViewManager.showLoadFail(drawable, spannableStringBuilder.toString(), null, getString(R.string.esv_load_fail_retry));

        }

    }

    /**
     * Request code shared by both picker intents so onActivityResult handles either one.
     */
    public static final int PHOTO_PICKED_WITH_DATA = 1;
    /**
     * Null until a gallery pick succeeds; when set, preview uploads it first and submission sends
     * it as photoValue.
     */
    Uri mPhotoUri=null;
    //从相册选取
    public void openPhotoLibraryMenu() {
        // Returns early with a message when external storage is not mounted, so no picker opens.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showMessage(getString(R.string.ele_ctf_no_sdcard_found));
            return;
        }
        boolean openSucc = true;
        // 判断系统中是否有处理该Intent的Activity
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
            // If no activity handles ACTION_PICK for images, the exception switches to the
            // ACTION_GET_CONTENT fallback below; a failure there is only printed.
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            openSucc = false;
        }
        if (openSucc == false) {
            try {
                Intent photo_picker_intent = new Intent();
                photo_picker_intent.setType("image/*");
                photo_picker_intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(photo_picker_intent,PHOTO_PICKED_WITH_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the photo request is used; a cancelled pick keeps any
        // earlier URI and preview.
        if(resultCode == Activity.RESULT_OK && requestCode == PHOTO_PICKED_WITH_DATA ){
            mPhotoUri= data.getData( );
            Glide.with(this.getActivity()).load(mPhotoUri).placeholder(R.drawable.ele_ctf_default_5).into(mIvAddSrc);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click routed here is dropped when FastClickUtils reports a fast double click.
        if(FastClickUtils.isFastDoubleClick()){
            return ;
        }
        int id=v.getId();
        if(id == R.id.iv_add_src){
            // The gallery opens only after both storage permissions are granted.
            PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
                @Override
                public void onSuccess(Activity activity) {
                    openPhotoLibraryMenu();
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }else if(R.id.tnve_ctf_applay_useraddress == id ){
            // Opens the province picker, or reloads provinces if none are cached yet.
            clickUserAddressBtn();

        }else if(R.id.btn_ctf_preview_certificate == id ){
            clickPreviewCtfBtn();
        }else if(R.id.btn_ctf_confirm_info == id ){
            clickConfirmInfoBtn();

        }else if(R.id.tv_phone_area == id ){
            //手机号电话号码区域
            showChoosePhoneAreaDialog();

        }else if(R.id.tv_belongAddress == id ){
            //证件归属地区域
            showChooseAddressDialog();
        }
    }

    /**
     * Reuses a single AddressChooseDialog. Its listener maps the ele_china label to "1" and
     * ele_overseas to "2"; any other label still appears in the row but leaves the code unchanged.
     * The current code is passed in before each show.
     */
    private void showChooseAddressDialog() {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                if(mAddressChooseDialog == null){
                    mAddressChooseDialog=AddressChooseDialog.newInstance();
                    mAddressChooseDialog.setmOnItemSelListener(new AddressChooseDialog.OnItemSelListener() {
                        @Override
                        public void onSel(String address) {
                            if(address.equals(getString(R.string.ele_china))){
                                mIdCardArea="1";
                            }else if(address.equals(getString(R.string.ele_overseas))){
                                mIdCardArea="2";
                            }
                            mTvBelongAddress.setTvValue(address);
                        }
                    });
                }
                mAddressChooseDialog.setCurIdCardArea(mIdCardArea);
                return mAddressChooseDialog;
            }
        },"AddressChooseDialog");

    }

    /**
     * Reuses a single PhoneChooseDialog. A selection stores the map key as the area code and shows
     * it as "+key"; a null selection changes nothing, and the current code is passed in before
     * each show.
     */
    private void showChoosePhoneAreaDialog() {
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            @Override
            public DialogFragment build() {
                if(mPhoneChooseDialog == null){
                    mPhoneChooseDialog=PhoneChooseDialog.newInstance();
                    mPhoneChooseDialog.setmOnItemSelListener(new PhoneChooseDialog.OnItemSelListener() {
                        @Override
                        public void onItemSel(MapVo mapVo) {
                            if(mapVo != null){
                                mSelPhoneArea=mapVo.getKey();
                                mTvPhoneArea.setText("+"+mSelPhoneArea);
                            }
                        }
                    });
                }
                mPhoneChooseDialog.setCurArea(mSelPhoneArea);
                return mPhoneChooseDialog;
            }
        },"PhoneChooseDialog");
    }

    /**
     * With provinces loaded, opens ProvinceChoiceDialogFragment at level 1 with no preset parents.
     * If the list is empty, it starts another load and the user has to tap again; the row text
     * itself is set by closeAreaDialog.
     */
    private void clickUserAddressBtn() {
        if(dataList != null && dataList.size()>0){
            ViewUtil.safeShowDialogFragment(getFragmentManager(),
                    new ViewUtil.IDialogBuilder<ProvinceChoiceDialogFragment>() {
                        @Override
                        public ProvinceChoiceDialogFragment build() {
                            ProvinceChoiceDialogFragment levelChoiceDialogFragment = ProvinceChoiceDialogFragment.
                                    newInstance(dataList,1,null,null);
                            return levelChoiceDialogFragment;
                        }
                    }, ProvinceChoiceDialogFragment.TAG);
        }else{
            loadAreaProvInfo();
        }


    }


    /**
     * After the preview checks pass, the profile photo id is used when no new photo was picked;
     * otherwise the picked photo is uploaded first and its returned id is used.
     */
    private void clickPreviewCtfBtn() {
        if(!checkPreviewInfoCompletion( )){
            return;
        }
        if(mPhotoUri == null){
            goPreViewCertificatePage(mUserInfoVo.getPhotoId());
        }else{
            showOnlyUploadPicLoadingDialog();
        }
    }
    /**
     * Only a fully valid form reaches the confirmation dialog; each failed check has already shown
     * its own message.
     */
    private void clickConfirmInfoBtn() {

        if(checkInputInfoCompletion()==false){
            return;
        }
        showConfirmInfoDialog();

    }

    /**
     * 检查信息是否填写完全
     * @return true
     */
    private boolean checkInputInfoCompletion( ) {
        // Checks run in order and only the first failure's message is shown: name, ID blank, ID
        // length for region "1" (15 or 18), ID length over 30 for region "2", ID pattern for
        // region "1", then the required photo. For example, region "1" with "12345" fails at the
        // length check before the pattern check runs.
        if (StringUtil.isBlank(mLlName.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_apply_apply_name_hit));
        } else if (StringUtil.isBlank(mLlPersonId.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_person_id_hit));
        } else if ("1".equals(mIdCardArea) && mLlPersonId.getTvValue().length() != 18 && mLlPersonId.getTvValue().length() != 15) {
            showMessage(getString(R.string.ele_ctf_person_id_length_err));
        } else if ("2".equals(mIdCardArea) && mLlPersonId.getTvValue().length() > 30) {
            showMessage(getString(R.string.ele_ctf_person_id_length_err));
        } else if ("1".equals(mIdCardArea) && !isIdNumber(mLlPersonId.getTvValue())) {
            showMessage(getString(R.string.ele_ctf_id_card_input_error_please_input_repeat));
        } else if (mCertificateDetailVo.getNeedUploadPhoto() == 1 && StringUtil.isBlank(mUserInfoVo.getPhotoUrl() ) && mPhotoUri == null ) {
                showMessage(getString(R.string.ele_ctf_upload_phote));
        }else{
            // Non-physical certificates need only the common checks; physical ones go on to the
            // recipient checks.
            if(mCertificateDetailVo.getIsEntity() == FLAG_NOT_ENTITY_CTF){
                return true;
            }
            if(mCertificateDetailVo.getIsEntity() == FLAG_ENTITY_CTF){
                if(StringUtil.isBlank(mTnveApplayUserName.getTvValue())){
                    showMessage(getString(R.string.ele_ctf_apply_consignee_name_hit));
                    return false;
                }
                if(StringUtil.isBlank(mTnveUserPhone.getTvValue())){
                    showMessage(getString(R.string.ele_ctf_apply_phone_num_hit));
                    return false;
                }
                // Because && binds tighter than ||, non-digit input fails for any area, while a
                // length other than 11 fails only for area "86". For example, "1380000000" (10
                // digits) fails with "86" but passes with "852".
                if(!StringUtil.isDigitsOnly(mTnveUserPhone.getTvValue()) || mTnveUserPhone.getTvValue().length() != 11 && "86".equals(mSelPhoneArea)){
                    showMessage(getString(R.string.ele_ctf_apply_phone_num_err));
                    return false;
                }
                if(StringUtil.isBlank(mTnveUserAddress.getTvValue())){
                    showMessage(getString(R.string.ele_ctf_province_set_tip));
                    return false;
                }

                if(StringUtil.isBlank(mTnveUserAddressDetail.getTvValue())){
                    showMessage(getString(R.string.ele_ctf_apply_address_detail_hit));
                    return false;
                }
            }
            return true;
        }
        return false;

    }

    /**
     * 检查预览信息是否完整
     * @return true
     */
    private boolean checkPreviewInfoCompletion() {
            // Runs the same common checks as checkInputInfoCompletion, in the same order, but
            // never checks the recipient fields.
            if (StringUtil.isBlank(mLlName.getTvValue())) {
                showMessage(getString(R.string.ele_ctf_apply_apply_name_hit));
            } else if (StringUtil.isBlank(mLlPersonId.getTvValue())) {
                showMessage(getString(R.string.ele_ctf_person_id_hit));
            } else if ("1".equals(mIdCardArea) && mLlPersonId.getTvValue().length() != 18 && mLlPersonId.getTvValue().length() != 15) {
                showMessage(getString(R.string.ele_ctf_person_id_length_err));
            } else if ("2".equals(mIdCardArea) && mLlPersonId.getTvValue().length() > 30) {
                showMessage(getString(R.string.ele_ctf_person_id_length_err));
            } else if ("1".equals(mIdCardArea) && !isIdNumber(mLlPersonId.getTvValue())) {
                showMessage(getString(R.string.ele_ctf_id_card_input_error_please_input_repeat));
            } else if (mCertificateDetailVo.getNeedUploadPhoto() == 1 && StringUtil.isBlank(mUserInfoVo.getPhotoUrl() ) && mPhotoUri == null ) {
                showMessage(getString(R.string.ele_ctf_upload_phote));
            }else{
                return true;
            }
            return false;
    }

    /**
     * Confirming calls submitInfoToApplyCtf; cancelling only logs. No callback is attached to the
     * negative button.
     */
    private void showConfirmInfoDialog(){
        new MaterialDialog.Builder(getActivity()).
                title(getString(  R.string.ele_ctf_confirm_dialog_title  )).
                negativeText(getString(R.string.ele_ctf_cancel)).
                positiveText(getString(R.string.ele_ctf_sure)).
                titleColor(getResources().getColor(R.color.color4)).
                backgroundColor(getResources().getColor(R.color.ele_ctf_color_7)).
                positiveColor(getResources().getColor(R.color.ele_ctf_color_14)).
                negativeColor(getResources().getColor(R.color.ele_ctf_color_14)).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Logger.i(TAG,"showConfirmInfoDialog onPositive...");
                        submitInfoToApplyCtf();

                    }
                }).cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Logger.i(TAG,"showConfirmInfoDialog onCancel...");
            }
        }).show();
    }
    /**
     * 提交信息,申请证书。
     * */
    private void submitInfoToApplyCtf(){
        // The loading dialog that performs the submission opens only after both storage
        // permissions are granted.
        PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                showLoading();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * 只需要上传图片
     **/
    private void showOnlyUploadPicLoadingDialog() {

        // After the storage permissions are granted, shows OnlyUploadPicLoadingDialog with the
        // picked URI and profile photo id. Its success callback passes the returned picture id to
        // the preview page. It uses the same tag string as LoadingDialog.
        PermissionUtil.request(getActivity(), new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        ApplyNeedInfo applyNeedInfo=new ApplyNeedInfo();
                        if(mPhotoUri != null){
                            applyNeedInfo.setPhotoValue(mPhotoUri.toString());

                        }
                        applyNeedInfo.setPhotoId(mUserInfoVo.getPhotoId());
                        OnlyUploadPicLoadingDialog dialog = OnlyUploadPicLoadingDialog.newInstance(applyNeedInfo);
                        dialog.setOnUploadListener(new OnlyUploadPicLoadingDialog.OnUploadListener() {
                            @Override
                            public void onUploadSuccessListener(String PicId) {
                                goPreViewCertificatePage(PicId);
                            }
                        });
                        return dialog;
                    }
                }, LoadingDialog.class.getSimpleName());
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }

    /**
     * 去向预览证书页面
     */
    private void goPreViewCertificatePage(String picId) {
        // Builds the preview request from the form. The receiver name and phone are read from the
        // recipient fields even for non-physical certificates, where that section is hidden.
        UsercertificatepostVo usercertificatepostVo=new UsercertificatepostVo();
        // A user id that cannot be parsed becomes 0, the fallback given to parseStringToLong.
        long userId=StringUtil.parseStringToLong(UCManagerUtil.getUserId(),0);
        usercertificatepostVo.setUserId(userId);
        usercertificatepostVo.setPhotoId(picId);

        usercertificatepostVo.setCertificateId(mCertificateDetailVo.getId());
        usercertificatepostVo.setCertificateName(mCertificateDetailVo.getName());
        usercertificatepostVo.setIdCard(mLlPersonId.getTvValue());


        usercertificatepostVo.setReceiverName(mTnveApplayUserName.getTvValue());
        usercertificatepostVo.setReceiverPhone(mTnveUserPhone.getTvValue());
        String address;
        // With no region selected, the address is just the detail text and no
        // ReceiverAddressDetailVo is attached.
        if(StringUtil.isBlank(mTnveUserAddress.getTvValue())){
            address=mTnveUserAddressDetail.getTvValue();
        }else{
            // Region text and detail are joined with one space. "P C " and "Room 1" give "P C
            // Room 1" because getAddress leaves a trailing space; the split below rebuilds the
            // region parts as in showLoading.
            address=mTnveUserAddress.getTvValue()+" "+mTnveUserAddressDetail.getTvValue();
            ReceiverAddressDetailVo  receiverAddressDetailVo = new ReceiverAddressDetailVo ();
            String listStr[]=mTnveUserAddress.getTvValue().split(" ");
            if(listStr.length == 1){
                receiverAddressDetailVo.setProvince(listStr[0]);
            }else if(listStr.length == 2){
                receiverAddressDetailVo.setProvince(listStr[0]);
                receiverAddressDetailVo.setCity(listStr[1]);
            }else if(listStr.length == 3){
                receiverAddressDetailVo.setProvince(listStr[0]);
                receiverAddressDetailVo.setCity(listStr[1]);
                receiverAddressDetailVo.setDistrict(listStr[2]);
            }
            usercertificatepostVo.setReceiverAddressDetailVo(receiverAddressDetailVo);
        }
        usercertificatepostVo.setReceiverAddress(address);
        usercertificatepostVo.setRealName(mLlName.getTvValue());
        ElePreViewCertificateActivity.startActivity(getActivity(), usercertificatepostVo);

    }


    /**
     * 关闭页面
     */
    @ReceiveEvents(name = "evett_ele_ctf_close_apply_page_two")
    public void finishActivity() {
        // Clears the sticky copy of this event before finishing, and only when the fragment is
        // still attached.
        if(getActivity() != null){
            EventBus.clearStickyEvents("evett_ele_ctf_close_apply_page_two");
            this.getActivity().finish();
        }

    }

    /**
     *  延时250MS关闭页面
     */
    @ReceiveEvents(name = "event_ele_ctf_finish_activity")
    public void finishActivityByDialog() {
        // Waits 250 ms on the current thread's looper and then finishes the activity if the
        // fragment is still attached at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if(getActivity() != null){
                    getActivity().finish();
                }

            }
        }, 250);

    }

    /**
     * 关闭 行政区 选择弹出框
     *
     * @param area
     */
    @ReceiveEvents(name = "evett_ele_ctf_close_area_dialog")
    public void closeAreaDialog(String event,String area) {
        // Writes the area text carried by the event into the address row; the event name argument
        // is not read.
        if(getActivity() != null){
            if(mTnveUserAddress != null){
                mTnveUserAddress.setTvValue(area);
            }
        }

    }

    /**
     * 保存身份证 ID
     */
    private void savePersonIdCache(final String id) {
        // Adds the ID number to PersonIdCache through the IO schedulers from applyIoSchedulers.
        // Both callbacks are empty, so the result is not reported.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                PersonIdCache.add(id);
                return Observable.just(true);
            }
        }).compose(this.<Boolean>applyIoSchedulers()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

}

/*
 * Builds a MaterialDialog that either collects prize delivery details from the user or shows
 * details already submitted, depending on the dialogType string. The constructor first stores the
 * schema and installs a dismiss listener. It then inflates one content layout and fills its item
 * list: one AwardInformationEditItem per schema entry in edit mode, or one read-only TextView per
 * submitted item otherwise. Finally it attaches the button callbacks. In edit mode the positive
 * button hands off to SetListenerPositiveCallback, which runs getAwardInformation; that method
 * validates the fields in schema order, fills mInformationList, and leaves a status in
 * mSuccessComplete and the failing field name in errorName for FillInAwardInformationSubscriber to
 * read. The mDismissDialogByClickButton flag lets the dismiss listener tell a button-driven close
 * from any other close.
 */
package com.nd.android.u.tast.lottery.view

import android.content.Context
import android.content.DialogInterface
import android.preference.PreferenceManager
import android.text.InputFilter
import android.text.InputType
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.nd.android.lottery.sdk.bean.DeliverInfoAwardItem
import com.nd.android.lottery.sdk.bean.DeliveryInfoAward
import com.nd.app.factory.gdzyxxtd.R
import com.nd.smartcan.commons.util.logger.Logger
import com.nd.smartcan.frame.exception.DaoException
import com.nd.social.trade.sdk.address.AddressSdkManager
import com.nd.social.trade.sdk.address.bean.AwardInformation
import com.nd.social.trade.sdk.address.bean.AwardInformationSchema
import java.util.regex.Pattern
import rx.Observable
import rx.Subscriber

/**
 * 填写获奖信息的框.
 * 要使用就在实例化的时候需要设置[onFillInCompleteListener],这样才能监控点击事件的过程.

 */
class FillInAwardInformationDialog : MaterialDialog.Builder {

    // 显示框的上下文
    internal val mContext: Context
    // 当前用户的获奖信息的标准
    private var mAwardInformation: AwardInformation? = null

    // 用于保存返回的获奖信息内容
    internal var mInformationList: ArrayList<DeliverInfoAwardItem>? = null
    // 点击的监听事件
    internal var onFillInCompleteListener: OnFillInCompleteListener? = null


    /**
     * Log tag, also used by FillInAwardInformationSubscriber when it logs errors.
     */
    internal val TAG = "FillInAwardInformationDialog"
    // 通过点击按钮的方式主动销毁弹出框的标志
    internal var mDismissDialogByClickButton = false

    // 完成后的执行的动作
    internal var mSuccessComplete = "AWARD_INFORMATION_COMPLETE_SUCCESS"
    // 构建提示错误的字段
    internal var errorName = ""

    /**
     * 监听被点击后的响应事件的接口.
     */
    interface OnFillInCompleteListener {
        /**
         * 调用收集信息完成的方法.

         * @param mInformationList 返回填写的获奖的信息列表
         */
        fun onFillInComplete(mInformationList: List<DeliverInfoAwardItem>?)

        /**
         * 用户取消填写的回调方法.
         */
        fun onFillInCancel()
    }


    constructor(mContext: Context, awardInformation: AwardInformation?, deliveryInfo: DeliveryInfoAward?, dialogType: String) : super(mContext) {
        this.mContext = mContext
        // Must run before loadDialogContentView, because the edit branch there reads the
        // mAwardInformation stored here.
        initDialogAndListener(awardInformation)
        loadDialogContentView(dialogType, deliveryInfo)
    }

    /**
     * 加载填写信息或者是显示用户已填写信息的对话框.

     * @param dialogType 对话框的类型,是填写还是提示
     * *
     * @param deliveryInfoAward 填写信息的对象
     */
    private fun loadDialogContentView(dialogType: String, deliveryInfoAward: DeliveryInfoAward?) {
        // 填写的框和提示的框,内容都是不一样的,根据状态给出相应的内容
        customView(R.layout.lot_award_information_dialog_content_view, false)
        // In edit mode awardInformation and its schema must be non-null, since the loop
        // dereferences them with !!. Any other dialogType string takes the read-only branch, which
        // instead requires deliveryInfo to be non-null.
        if (dialogType == "AWARD_INFORMATION_DIALOG_EDIT") {
            // 填写的对话框
            val headEditView = customView!!.findViewById(R.id.tv_ward_information_edit_head) as TextView
            headEditView.visibility = View.VISIBLE
            val headView = customView!!.findViewById(R.id.tv_ward_information_edit_head) as TextView
            headView.text = mContext.resources
                    .getString(R.string.lot_prise_ward_information_dialog_edit_head)
            for (awardInformationSchema in mAwardInformation!!.schema!!) {
                // Adds one child per schema entry, in schema order. getAwardInformation later
                // reads child i as the input for schema entry i, so this order must stay in step
                // with the schema list.
                val awardInformationItem = AwardInformationEditItem(
                        mContext, awardInformationSchema)
                (customView!!.findViewById(R.id.ll_ward_information_item_list) as LinearLayout).addView(awardInformationItem)
            }
        } else {
            // 提示信息的对话框
            val tipView = customView!!.findViewById(R.id.tv_ward_information_check_tip) as TextView
            tipView.visibility = View.GONE
            // One LayoutParams instance is shared by every read-only row, so all rows get the same
            // bottom, left and right margins.
            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.bottomMargin = mContext.resources
                    .getDimensionPixelSize(R.dimen.lot_award_information_examine_item_margin_top)
            params.leftMargin = mContext.resources
                    .getDimensionPixelSize(R.dimen.lot_award_information_dialog_content_view_examine_margin_left_and_right)
            params.rightMargin = mContext.resources
                    .getDimensionPixelSize(R.dimen.lot_award_information_dialog_content_view_examine_margin_left_and_right)
            for (item in deliveryInfoAward!!.items) {
                // Rows whose name equals the mobile-location label are skipped. This is the same
                // label getAwardInformation uses for the location item it appends after a mobile
                // number.
                if (item.name != mContext.resources.getString(R.string.lot_prise_ward_information_mobile_location)) {
                    val athwartView = TextView(mContext)
                    // An empty value is replaced by the "incomplete" string. For example, name
                    // "Phone" with value "" shows "Phone:" followed by that string.
                    athwartView.text = (item.name + ":"
                            + (if (TextUtils.isEmpty(item.value))
                        context.resources.getString(R.string.lot_prise_ward_information_item_un_complete)
                    else
                        item.value))
                    (customView!!.findViewById(R.id.ll_ward_information_item_list) as LinearLayout)
                            .addView(athwartView, params)
                }
            }
        }
        // Chooses the buttons using the same dialogType test as above, so content and buttons
        // always match.
        setListener(dialogType)
    }

    /**
     * 初始化Dialog和相应的监听事件.

     * @param awardInformation 获奖信息的标准kv
     */
    private fun initDialogAndListener(awardInformation: AwardInformation?) {
        // Created once per builder and reused. getAwardInformation clears it on each run instead
        // of replacing it, so the listener receives the same list instance each time.
        mInformationList = ArrayList<DeliverInfoAwardItem>()
        // With autoDismiss off, pressing a button does not close the dialog by itself. The dialog
        // only closes through explicit dismiss calls, which lets a failed validation keep it open.
        autoDismiss(false)
        title(R.string.lot_ward_information_fill_in_dialog_title)

        // Any dismissal not preceded by a button click, such as back or an outside touch, is
        // reported as a cancel. onFillInCompleteListener must therefore be set before the dialog
        // can close this way.
        dismissListener(object: DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                if (!mDismissDialogByClickButton) {
                    onFillInCompleteListener!!.onFillInCancel()
                    mDismissDialogByClickButton = false
                }
            }
        })
        mAwardInformation = awardInformation
    }

    /**
     * 设置点击的监听事件.

     * @param onFillInListener 点击后的监听事件
     */
    fun onFillInCompleteListener(onFillInListener: OnFillInCompleteListener) {
        onFillInCompleteListener = onFillInListener
    }

    /**
     * 设置对话框的监听事件.

     * @param dialogType 对话框的类型
     */
    private fun setListener(dialogType: String) {
        if (dialogType == "AWARD_INFORMATION_DIALOG_EDIT") {
            // 填写对话框
            positiveText(mContext.resources.getString(R.string.lot_ward_information_positive_text))
            negativeText(mContext.resources.getString(R.string.lot_ward_information_negative_text))
            // The flag is set before dismiss so the dismiss listener does not report this cancel a
            // second time.
            onNegative(object: MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    mDismissDialogByClickButton = true
                    onFillInCompleteListener!!.onFillInCancel()
                    dialog.dismiss()
                }
            })

            // Validation and the result callback run in SetListenerPositiveCallback, which needs
            // this builder's shared state.
            onPositive(SetListenerPositiveCallback(this))
        } else {
            // 提示对话框
            positiveText(mContext.resources
                    .getString(R.string.lot_ward_information_tip_negative_text))
            // The read-only dialog has a single button that only closes it and never calls the
            // listener.
            onPositive(object: MaterialDialog.SingleButtonCallback {
                override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                    mDismissDialogByClickButton = true
                    dialog.dismiss()
                }
            })
        }
    }

    /**
     * 收集用户填写的信息，并对相应的信息进行校验.
     */
    internal fun getAwardInformation(): Observable<String> {
        // The body runs on subscription, on whatever scheduler the caller picks. It emits one
        // status string per run.
        val observable = Observable.create(object: Observable.OnSubscribe<String> {
            override fun call(subscriber: Subscriber<in String>) {
                try {
                    // Each press of the positive button re-runs this, so list, error name and
                    // status are reset first.
                    mInformationList!!.clear()//防止重复提交时出现多次累加
                    errorName = ""
                    mSuccessComplete = "AWARD_INFORMATION_COMPLETE_SUCCESS"
                    // An empty schema skips all checks and emits success with an empty list.
                    if (
                    !mAwardInformation!!.schema!!.isEmpty()) {
                        val awardInformationContentListSize = mAwardInformation!!.schema!!.size
                        for (i in 0..awardInformationContentListSize - 1) {
                            // 对用户输入的信息进行检查
                            val itemListLayout = customView!!
                                    .findViewById(R.id.ll_ward_information_item_list) as LinearLayout
                            // 取到编辑框的内容
                            val content = itemListLayout.getChildAt(i)
                                    .findViewById(R.id.award_information_content) as EditText
                            // Only the trimmed text is validated and stored, so leading and
                            // trailing spaces never reach the listener.
                            val contentText = content.text.trim()
                            // 判断用户输入的内容是否符合标准
                            if (!chargeContentComplianceWithRequirements(i, contentText)) {
                                // 输入的内容符合要求
                                mInformationList!!.add(DeliverInfoAwardItem(mAwardInformation!!.schema!!.get(i).awardSchemaName, mAwardInformation!!.schema!!.get(i).key, mAwardInformation!!.schema!!.get(i).type, contentText.toString()))
                            } else {
                                // 输入的内容不符合要求
                                break
                            }
                        }
                        // The status is still success only if no field failed. The loop above
                        // stops at the first failing field, leaving that field's status and name.
                        if (mSuccessComplete == "AWARD_INFORMATION_COMPLETE_SUCCESS") {
                            // 输入信息完成并且检查无误后获取手机归属地
                            for (i in 0..mAwardInformation!!.schema!!.size - 1) {
                                // A field qualifies when its type is "mobile" and
                                // additional.operator is true; a null additional or operator means
                                // no lookup.
                                if (mAwardInformation!!.schema!!.get(i).type == "mobile" && mAwardInformation!!.schema!!.get(i).additional != null && mAwardInformation!!.schema!!.get(i).additional!!.operator != null && mAwardInformation!!.schema!!.get(i).additional!!.operator!!) {
                                    val content = (customView!!
                                            .findViewById(R.id.ll_ward_information_item_list)as LinearLayout)
                                            .getChildAt(i)
                                            .findViewById(R.id.award_information_content) as EditText
                                    val phoneNum = content.text.toString()
                                    val phoneNumText = phoneNum.trim()
                                    if (!TextUtils.isEmpty(phoneNumText)) {
                                        // Looks up where the number is located through the address
                                        // SDK's area service. A DaoException thrown here is caught
                                        // below.
                                        val mMobileLocation = AddressSdkManager.getInstance().areaService.getMobileLocation(phoneNumText)
                                        // Appends an extra item with key "<key>_location" and type
                                        // "normal". For example, schema key "phone" yields
                                        // "phone_location".
                                        mInformationList!!.add(DeliverInfoAwardItem(mContext.resources.getString(R.string.lot_prise_ward_information_mobile_location), mAwardInformation!!.schema!!.get(i).key + "_location", "normal", mMobileLocation.location))
                                        // Only the first qualifying field with a non-empty number
                                        // gets a location item.
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // FillInAwardInformationSubscriber ignores this value and reads
                    // mSuccessComplete from the builder directly.
                    subscriber.onNext(mSuccessComplete)
                    subscriber.onCompleted()
                } catch (e: DaoException) {
                    Logger.e(TAG, e.message)
                    // Emits the exception message without onCompleted. The subscriber still acts
                    // on mSuccessComplete as left by the steps that finished before the exception.
                    subscriber.onNext(e.message)
                }

            }
        })
        return observable

    }

    /**
     * 存储手机号码并做简单的排序，最多只存储五个号码.
     */
    private fun saveAndSortPhoneHistory(contentText: CharSequence) {
        // Keeps a most-recent-first list of up to five numbers under one preferences key.
        var phoneNumStringSet = PreferenceManager
                .getDefaultSharedPreferences(mContext)
                .getStringSet("AWARD_INFORMATION_PHONE_SP_KEY", HashSet<String>()) as HashSet<String>
        val phoneNumStringList = ArrayList<String>(phoneNumStringSet)
        // If the number is already stored but not first, it is inserted at the front and its later
        // copy is removed. For example, [a,b,c] with c becomes [c,a,b,c] and then [c,a,b].
        if (phoneNumStringList.contains(contentText)) {
            if (phoneNumStringList.indexOf(contentText) != 0) {
                phoneNumStringList.add(0, contentText.toString())
                phoneNumStringList.removeAt(phoneNumStringList.lastIndexOf(contentText))
            }
        } else if (!phoneNumStringList.contains(contentText) && phoneNumStringList.size == 5) {
            phoneNumStringList.add(0, contentText.toString())
            phoneNumStringList.removeAt(5)
        } else if (!phoneNumStringList.contains(contentText)) {
            // With fewer than five stored, a new number is simply prepended.
            phoneNumStringList.add(0, contentText.toString())
        }
        val editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
        editor.putStringSet("AWARD_INFORMATION_PHONE_SP_KEY", HashSet(phoneNumStringList))
        editor.apply()
    }

    /**
     * 判断某一项的填写内容是否符合要求, 不符合要求时返回true.

     * @param i   index of award information
     * *
     * @param contentText   该项填写的内容
     * *
     * @return 不符合要求时为true
     */
    private fun chargeContentComplianceWithRequirements(i: Int, contentText: CharSequence): Boolean {
        // Returns true when the field fails, which is the opposite of what the name suggests.
        // Callers add the item only on false.
        var isExceptionCaught = false
        try {
            // An empty required field fails as incomplete. An empty optional field skips the
            // pattern and length checks and passes.
            if (mAwardInformation!!.schema!!.get(i).required && TextUtils.isEmpty(contentText)) {
                mSuccessComplete = "AWARD_INFORMATION_UNCOMPLETE"
                errorName = mAwardInformation!!.schema!!.get(i).awardSchemaName
                isExceptionCaught = true
            } else {
                // 有内容的情况下需要去验证
                if (
                !TextUtils.isEmpty(contentText)) {
                    // 根据填写的正则表达式进行检验是否合适
                    val inspectSuccess = TextUtils.isEmpty(mAwardInformation!!.schema!!.get(i).pattern) || Pattern.compile(mAwardInformation!!.schema!!.get(i).pattern!!)
                            .matcher(contentText).matches()
                    // An empty pattern counts as a match, and a non-empty pattern must match the
                    // whole text. minLength is checked against the trimmed length; for example,
                    // minLength 11 with "1380013" (7 chars) fails with ERROR. maxLength is not
                    // checked here, because the edit item's input filter already caps it.
                    if (!inspectSuccess || (mAwardInformation!!.schema!!.get(i).minLength != null && contentText.length < mAwardInformation!!.schema!!.get(i).minLength!!)) {
                        mSuccessComplete = "AWARD_INFORMATION_ERROR"
                        errorName = mAwardInformation!!.schema!!.get(i).awardSchemaName
                        isExceptionCaught = true
                    }
                }
            }
        } catch (e: DaoException) {
            // On a DaoException the field is treated as valid, because the method returns false.
            Logger.e(TAG, e.message)
        }

        return isExceptionCaught
    }

    /**
     * 修改过的填写框.
     */
    class AwardInformationEditItem: LinearLayout {
        //获奖标准
        private var mAwardInformationSchema: AwardInformationSchema? = null

        /**
         * Leaves the schema null and skips init, so no input row is inflated.
         */
        constructor(context: Context) : super(context) {}

        constructor(context: Context, awardInformationSchema: AwardInformationSchema) : super(context) {
            mAwardInformationSchema = awardInformationSchema
            init()

        }


        private fun init() {
            val inflater = LayoutInflater.from(context)
            // With attachToRoot true, inflate returns this layout itself, so lookups on content
            // search the freshly inflated children.
            val content = inflater.inflate(R.layout.lot_award_information_content_edit_item, this, true)
            // 必填的显示* 不是必填的不显示*
            if (mAwardInformationSchema!!.required) {
                val tipView = content.findViewById(R.id.award_information_name_tip) as TextView
                // The marker is shown only for required fields, matching the required check in
                // chargeContentComplianceWithRequirements.
                tipView.visibility = View.VISIBLE
            }
            // 输入的提示
            if (mAwardInformationSchema!!.placeHolder != null) {
                val spannableString = SpannableStringBuilder(mAwardInformationSchema!!.placeHolder)
                // 设置字体大小
                val textSizeValue = resources.getDimensionPixelSize(R.dimen.fontsize5)
                // The false flag makes the size absolute pixels, which matches
                // getDimensionPixelSize. The span covers the whole placeholder text.
                val absSpan = AbsoluteSizeSpan(textSizeValue, false)
                spannableString.setSpan(absSpan, 0, spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val editText = content.findViewById(R.id.award_information_content) as EditText
                editText.hint = spannableString
            }
            // 设置输入类型 手机号码是数字键盘,其他的通过正则表达式来判断,如果有正则表达式并且内容是数字的,可以设置成数字键盘
            if (mAwardInformationSchema!!.type == "mobile") {
                (content.findViewById(R.id.award_information_content) as EditText)
                        .inputType = InputType.TYPE_CLASS_NUMBER
            } else {
                if (!TextUtils.isEmpty(mAwardInformationSchema!!.pattern)) {
                    // Only this exact pattern string switches to the number keyboard. Other
                    // digit-only patterns keep the default keyboard.
                    if (mAwardInformationSchema!!.pattern.equals("^[0-9]*$")) {
                        (content.findViewById(R.id.award_information_content) as EditText).inputType = InputType.TYPE_CLASS_NUMBER
                    }
                }
            }
            if (mAwardInformationSchema!!.maxLength != null) {
                val editText = content.findViewById(R.id.award_information_content) as EditText
                // The length filter blocks typing or pasting beyond maxLength characters.
                // Assigning a new array replaces any filters set in the layout.
                editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(mAwardInformationSchema!!.maxLength!!))
            }
        }
    }
}

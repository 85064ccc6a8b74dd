/*
 * Shows one video attachment as a thumbnail with a play button, a formatted size and, in edit mode
 * only, a delete button. setAttachInfo stores the attachment and edit flag, then resetView loads
 * the thumbnail through ImageLoader and writes the size text. getImagePath turns the path from
 * AttachPathHelper into a URI that ImageLoader can load. Clicks on the whole view or on its delete
 * button go to an optional OnAttachActionListener, which setAttachActionListener installs.
 */
package com.nd.schoollife.ui.post.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.nd.app.factory.gdzyxxtd.R
import com.nd.schoollife.common.image.ImageDisplayOptions
import com.nd.schoollife.ui.AttachPathHelper
import com.nd.schoollife.ui.common.util.ContentLengthUtil
import com.nd.schoollife.ui.post.bean.AttachInfo
import com.nd.sdp.android.common.res.widget.NdLoading
import com.nostra13.universalimageloader.core.ImageLoader

/**
 * 视频附件展示控件
 */
class AttachVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var mIvContent: ImageView? = null                     // 视频预览
    private var mIvPlay: ImageView? = null                        // 播放按钮
    private var mIbDelete: ImageButton? = null                    // 删除按钮
    private var mSizeTv: TextView? = null
    private var mNdLoading: NdLoading? = null                     // loading
    private var mAttachInfo: com.nd.schoollife.ui.post.bean.AttachInfo? = null                   // 附件信息
    private var mIsEditMode: Boolean = false                      // 是否为编辑模式
    private var mAttachActionListener: OnAttachActionListener? = null   // 附件事件监听器

    init {
        init()
    }

    /**
     * Runs from the init block, so the child views exist before any setter reaches them; the whole
     * view and the delete button share one click handler.
     */
    private fun init() {
        View.inflate(context, R.layout.forum_view_attch_video, this)
        mIvContent = findViewById(R.id.ivContent)
        mIvPlay = findViewById(R.id.ivPlay)
        mIbDelete = findViewById(R.id.ibDelete)
        mSizeTv = findViewById(R.id.tv_vedio_size)
        mNdLoading = findViewById(R.id.ndLoading)
        setOnClickListener(this)
        mIbDelete!!.setOnClickListener(this)
    }

    /**
     * 设置附件信息
     */
    fun setAttachInfo(attachInfo: com.nd.schoollife.ui.post.bean.AttachInfo?, isEditMode: Boolean) {
        // A null attachment only hides the view; the attachment and edit flag stored earlier are
        // kept.
        attachInfo?.let {
            visibility = View.VISIBLE
            mAttachInfo = attachInfo
            if (isEditMode) {
                mIbDelete!!.visibility = View.VISIBLE
            } else {
                mIbDelete!!.visibility = View.GONE
            }
            mIsEditMode = isEditMode
            resetView()
        } ?: run {
            visibility = View.GONE
        }

    }

    /**
     * 根据传入的信息重设控件视图
     */
    private fun resetView() {
        // 默认显示播放按钮
        mIvPlay!!.visibility = View.VISIBLE
        // 显示缩略图
        showThumb()
        //动态显示视频大小
        val lengh = mAttachInfo!!.size!!
        // The size must not be null, or the !! on the previous line throws; ContentLengthUtil
        // turns the byte count into display text.
        mSizeTv!!.text = ContentLengthUtil.formatSize(lengh)
        // finishLoading is called only while the loading view is visible.
        if (mNdLoading!!.visibility == View.VISIBLE) {
            mNdLoading!!.finishLoading(false, null)
        }
    }

    /**
     * 显示视频缩略图
     */
    private fun showThumb() {
        val path = getImagePath(mAttachInfo)
        val imageLoader = ImageLoader.getInstance()
        imageLoader.displayImage(path, mIvContent, ImageDisplayOptions.contentOptions)
    }

    /**
     * 获取本地或网络图片路径
     */
    private fun getImagePath(attachInfo: com.nd.schoollife.ui.post.bean.AttachInfo?): String {
        var path = AttachPathHelper.getAttachPath(attachInfo, false)
        if (!path.startsWith("http") && !path.startsWith("https")) {
            path = "file://" + path
        }
        return path
    }

    override fun onClick(v: View) {
        // Nothing happens if no listener has been set, and the boolean returned by
        // onAttachItemClick is ignored.
        if (v == mIbDelete) {
            mAttachActionListener?.onAttachDelete(mAttachInfo)
        } else if (v == this) {
            mAttachActionListener?.onAttachItemClick(v, mAttachInfo)
        }
    }

    /**
     * 附件事件监听器
     */
    interface OnAttachActionListener {
        /**
         * 删除附件
         */
        fun onAttachDelete(attachInfo: com.nd.schoollife.ui.post.bean.AttachInfo?)

        /**
         * 点击附件
         */
        fun onAttachItemClick(view: View?, attachInfo: com.nd.schoollife.ui.post.bean.AttachInfo?): Boolean
    }

    /**
     * 设置附件事件监听器
     */
    fun setAttachActionListener(attachActionListener: OnAttachActionListener) {
        mAttachActionListener = attachActionListener
    }

}

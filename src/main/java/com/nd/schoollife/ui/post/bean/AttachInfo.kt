/*
 * Serializable value describing one post attachment: its type code, video id and local path,
 * duration, width, height, byte size, and thumbnail id and local path; every field may be null.
 */
package com.nd.schoollife.ui.post.bean

import java.io.Serializable

/**
 * 附件信息
 */
data class AttachInfo(val type: Int?, // 类型，目前支持视频
                      val videoId: String?, // 视频id
                      val videoLocalPath: String?, // 视频本地路径
                      val duration: Int?, // 时长
                      val width: Int?, // 宽度
                      val height: Int?, // 高度
                      val size: Long?, // 大小，字节数
                      val videoThumbId: String?, // 视频临时缩略图id
                      val videoThumbLocalPath: String?) : Serializable { // 视频临时缩略图本地路径

    companion object {
        /**
         * Type code for a video attachment, compared against type.
         */
        const val TYPE_VIDEO = 2 // 视频

        private const val serialVersionUID = -932104703306017525L
    }

}

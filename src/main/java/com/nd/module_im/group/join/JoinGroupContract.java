/*
 * Declares the view callbacks that JoinGroupPresenter calls around a join-group request.
 */
package com.nd.module_im.group.join;

public interface JoinGroupContract {

    interface View {
        /**
         * 显示加载进度条
         */
        void showPending();

        /**
         * 隐藏加载进度条
         */
        void dismissPending();

        /**
         * 加入群成功
         */
        void onJoinSuccess();

        /**
         * 加入群失败
         */
        void onJoinFaild(Throwable e);
    }

}

/*
 * Shows a list of to-do rows inside a standard dialog that has one OK button, and that button
 * dismisses the dialog. When the content area is inflated, the layout is added, a vertical
 * RecyclerView gets an adapter that reads straight from the dialog's own list, and the button is
 * added. setDataList copies entries into that list and refreshes the adapter. Each row's button
 * reports its position to whichever listener was set when the row was bound.
 */
package com.nd.module_popup.widget.dialog.standard.exts.todo;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;

import java.util.ArrayList;
import java.util.List;

public class NDTodoDialog extends NDStandardDialog {
    private RecyclerView mRvList;
    private ViewGroup mTodoContentView;
    private OnTodoItemClickListener mOnTodoItemClickListener;

    private TodoAdapter mTodoAdapter;

    /**
     * The adapter reads this list. It is never replaced, only cleared and refilled, so the adapter
     * always sees the current contents.
     */
    private List<TodoEntity> mTodoEntityList = new ArrayList<>();

    public NDTodoDialog(Context context) {
        super(context);
    }

    @Override
    protected void inflateContentAreaView(FrameLayout contentAreaRootView) {
        // The cast assumes the layout's root is a LinearLayout. Any other root type would throw
        // ClassCastException here.
        mTodoContentView = (LinearLayout) View.inflate(getContext(), R.layout.common_popup_dialog_todo, null);
        contentAreaRootView.addView(mTodoContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // init RecyclerView
        mRvList = (RecyclerView) mTodoContentView.findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells RecyclerView that item changes don't change its own size, so it can skip
        // re-measuring itself when the data changes.
        mRvList.setHasFixedSize(true);

        mTodoAdapter = new TodoAdapter();
        mRvList.setAdapter(mTodoAdapter);
        // This is the only button added here. Its label comes from a string resource, and clicking
        // it just dismisses the dialog.
        addButton(new NDDialogButtonConfig(getContext().getResources().getString(R.string.common_popup_simple_dialog_ok)) {
            @Override
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton btn) {
                NDTodoDialog.this.dismiss();
            }
        });
    }

    /**
     * Returns the live backing list, not a copy. Edits made through it only show up after the
     * adapter is refreshed again, for example by another setDataList.
     */
    public List<TodoEntity> getDataList() {
        return mTodoEntityList;
    }

    /**
     * Copies the given entries instead of keeping the caller's list, so later changes to the
     * argument don't reach the dialog. inflateContentAreaView must have run first, because the
     * adapter is created there. A null argument throws from addAll after the old entries are
     * already cleared, which leaves the list empty.
     */
    public void setDataList(List<TodoEntity> todoEntityList) {
        mTodoEntityList.clear();
        mTodoEntityList.addAll(todoEntityList);
        mTodoAdapter.notifyDataSetChanged();
    }

    /**
     * Only rows bound after this call get the new listener; rows already bound keep the one they
     * were given.
     */
    public void setOnTodoItemClickListener(OnTodoItemClickListener listener) {
        mOnTodoItemClickListener = listener;
    }

    public interface OnTodoItemClickListener {
        void onTodoItemClicked(int position);
    }

    class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.TodoViewHolder> {

        @Override
        public TodoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_popup_dialog_todo_item, parent, false);
            TodoViewHolder holder = new TodoViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(TodoViewHolder holder, int position) {
            if (holder != null) {
                holder.bindView(position, mOnTodoItemClickListener);
            }
        }

        /**
         * Returns null for any position outside 0..size-1. For example, position 3 with three
         * entries gives null, so a stale position leaves the row as it was.
         */
        private TodoEntity getItem(int position) {
            if (mTodoEntityList == null || mTodoEntityList.isEmpty() || position < 0 || position >= mTodoEntityList.size()) {
                return null;
            }
            return mTodoEntityList.get(position);
        }

        @Override
        public int getItemCount() {
            return mTodoEntityList.size();
        }

        class TodoViewHolder extends RecyclerView.ViewHolder {
            final TextView mTvTitle;
            final TextView mTvSubTitle;
            final TextView mTvButton;

            TodoViewHolder(View itemView) {
                super(itemView);

                mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                mTvSubTitle = (TextView) itemView.findViewById(R.id.tv_sub_title);
                mTvButton = (TextView) itemView.findViewById(R.id.tv_button);
            }

            /**
             * Fills the row from the entry at this position. If there is no entry, the row keeps
             * its earlier text and click handler. The handler reports the position as bound, so
             * tapping the third row's button sends 2.
             */
            void bindView(final int position, final OnTodoItemClickListener listener) {
                TodoEntity entity = getItem(position);
                if (entity != null) {
                    mTvTitle.setText(entity.getTitle());
                    mTvSubTitle.setText(entity.getText());
                    mTvButton.setText(entity.getButtonText());
                    mTvButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With no listener set, a tap on the button does nothing.
                            if (listener != null) {
                                listener.onTodoItemClicked(position);
                            }
                        }
                    });
                }
            }
        }
    }
}

/*
 * Subclasses get their intent extras read into the protected fields before afterCreate runs, so
 * afterCreate and everything after it can use mBizContextId, mScopeType, mScopeId and mBizType.
 * initTitleView shows an up arrow, and pressing it finishes the page.
 */
package com.nd.sdp.android.ndvote.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.nd.sdp.android.ndvote.GlobalHelper;

/**
 * A vote page: it reads the business context and the vote scope from its intent (bizContextId,
 * scopeType, scopeId, bizType), shows a title with a back arrow, and builds itself in
 * afterCreate.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String mBizContextId;
    protected int mScopeType;
    protected String mScopeId;
    protected String mBizType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mBizContextId = intent.getStringExtra("bizContextId");
            // scopeType arrives as a string extra and GlobalHelper.parseInteger makes the int of
            // it; without an intent all four fields keep null and 0.
            mScopeType = GlobalHelper.parseInteger(intent.getStringExtra("scopeType"));
            mScopeId = intent.getStringExtra("scopeId");
            mBizType = intent.getStringExtra("bizType");
        }
        // afterCreate comes last, after super.onCreate and the extras, so subclasses can call
        // setContentView there and read the fields already filled.
        afterCreate(savedInstanceState);
    }

    protected abstract void afterCreate(Bundle savedInstanceState);

    protected void initTitleView(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The arrow only shows when the theme supplies an action bar; the title is set either
            // way.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(title);
    }

    protected void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id of the up arrow enabled in initTitleView; pressing it closes
        // this page rather than opening a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An unchecked cast to whatever type the caller assigns the result to; a mismatched type fails
     * with ClassCastException at that assignment.
     */
    protected <T> T findView(@IdRes int id) {
        return (T) findViewById(id);
    }
}

/*
 * Reads resources for a skin built on a base context, a skin package context and an optional base
 * skin. Each getter hands the call down the chain of base skins that are also wrappers. The last
 * one reads its own base context, either by id or by a name looked up in that context's package.
 * Only resources, theme and package name come from the skin package context. attach must run
 * first, since every field starts null.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.nd.android.skin.loader.SkinContext;

/**
 * A skin over two contexts: the base context, whose ids the callers hold (the app's own), and the
 * context of the skin's package, whose resources and theme the skin reads. What a subclass does not
 * find in the skin package is read here: from the base skin when there is one, else from the base
 * context.
 */
public class SkinContextWrapper extends SkinContext {

    private Context mBaseContext;
    private Context mSkinPackageContext;
    /**
     * Any SkinContext can be set here. However, only getDrawable(int) defers to a base that is not
     * a wrapper; the other getters then read this wrapper's base context.
     */
    private SkinContext mBase;

    /*package*/ SkinContextWrapper() {
    }

    /*package*/ void attach(Context baseContext, Context skinPackageContext, SkinContext base) {
        mBaseContext = baseContext;
        mSkinPackageContext = skinPackageContext;
        mBase = base;
    }

    public Context getBaseContext() {
        return mBaseContext;
    }

    public String getPackageName() {
        return mSkinPackageContext.getPackageName();
    }

    @Override
    public SkinContext getBase() {
        return mBase;
    }

    @Override
    public Resources getResources() {
        return mSkinPackageContext.getResources();
    }

    @Override
    public Resources.Theme getTheme() {
        return mSkinPackageContext.getTheme();
    }

    @Override
    public int convertResourceId(int originalResourceId) {
        // Ids are returned unchanged because reads go to base contexts, which use the app's own
        // ids.
        return originalResourceId;
    }

    @Override
    public int convertResourceId(String resourceType, String resourceName) {
        // This makes findRes stop at the first skin whose base context has the name. When none has
        // it, every lookup is 0 and findRes returns the skin it began with.
        return baseId(resourceType, resourceName);
    }

    public boolean isOriginal() {
        return true;
    }

    public int getAttrIdentifier(int originalResourceId) {
        // Walks wrapper bases down to the last one, which returns the id as given. The name forms
        // below instead look the name up there as an attr or style, giving 0 if it is absent.
        return mBase instanceof SkinContextWrapper ? ((SkinContextWrapper) mBase).getAttrIdentifier(originalResourceId)
                : originalResourceId;
    }

    public int getAttrIdentifier(String originalResourceName) {
        return mBase instanceof SkinContextWrapper ? ((SkinContextWrapper) mBase).getAttrIdentifier(originalResourceName)
                : baseId("attr", originalResourceName);
    }

    public int getStyleIdentifier(int originalResourceId) {
        return mBase instanceof SkinContextWrapper ? ((SkinContextWrapper) mBase).getStyleIdentifier(originalResourceId)
                : originalResourceId;
    }

    public int getStyleIdentifier(String originalResourceName) {
        return mBase instanceof SkinContextWrapper ? ((SkinContextWrapper) mBase).getStyleIdentifier(originalResourceName)
                : baseId("style", originalResourceName);
    }

    @SuppressWarnings("deprecation")
    public int getColor(int originalResourceId) {
        // A wrapper base takes the whole call. So with two wrappers stacked, the color comes from
        // the lower one's base context, read without a theme.
        return base() != null ? base().getColor(originalResourceId) : baseResources().getColor(originalResourceId);
    }

    public int getColor(String originalResourceName) {
        // The name is resolved at the bottom, then read through getColor(int), so a subclass that
        // overrides the id form also serves names. An unknown name gives id 0, which Resources
        // rejects with NotFoundException.
        return base() != null ? base().getColor(originalResourceName) : getColor(baseId("color", originalResourceName));
    }

    @SuppressWarnings("deprecation")
    public ColorStateList getColorStateList(int originalResourceId) {
        return base() != null ? base().getColorStateList(originalResourceId)
                : baseResources().getColorStateList(originalResourceId);
    }

    public ColorStateList getColorStateList(String originalResourceName) {
        return base() != null ? base().getColorStateList(originalResourceName)
                : getColorStateList(baseId("color", originalResourceName));
    }

    public float getDimension(int originalResourceId) {
        return base() != null ? base().getDimension(originalResourceId) : baseResources().getDimension(originalResourceId);
    }

    public float getDimension(String originalResourceName) {
        return base() != null ? base().getDimension(originalResourceName) : getDimension(baseId("dimen", originalResourceName));
    }

    public int getDimensionPixelSize(int originalResourceId) {
        return base() != null ? base().getDimensionPixelSize(originalResourceId)
                : baseResources().getDimensionPixelSize(originalResourceId);
    }

    public int getDimensionPixelSize(String originalResourceName) {
        return base() != null ? base().getDimensionPixelSize(originalResourceName)
                : getDimensionPixelSize(baseId("dimen", originalResourceName));
    }

    @Override
    public Drawable getDrawable(int originalResourceId) {
        // Defers to any base skin's own getDrawable. With no base, the base context reads the
        // drawable with its theme applied.
        return mBase != null ? mBase.getDrawable(originalResourceId) : mBaseContext.getDrawable(originalResourceId);
    }

    public Drawable getDrawable(String originalResourceName) {
        // When the base is not a wrapper, the name is resolved in this base context, but the
        // drawable is still read through that base skin's getDrawable(int).
        return base() != null ? base().getDrawable(originalResourceName) : getDrawable(baseId("drawable", originalResourceName));
    }

    public int[] getIntArray(int originalResourceId) {
        return base() != null ? base().getIntArray(originalResourceId) : baseResources().getIntArray(originalResourceId);
    }

    public int[] getIntArray(String originalResourceName) {
        return base() != null ? base().getIntArray(originalResourceName) : getIntArray(baseId("array", originalResourceName));
    }

    public String[] getStringArray(int originalResourceId) {
        return base() != null ? base().getStringArray(originalResourceId) : baseResources().getStringArray(originalResourceId);
    }

    public String[] getStringArray(String originalResourceName) {
        return base() != null ? base().getStringArray(originalResourceName)
                : getStringArray(baseId("array", originalResourceName));
    }

    public CharSequence[] getTextArray(int originalResourceId) {
        return base() != null ? base().getTextArray(originalResourceId) : baseResources().getTextArray(originalResourceId);
    }

    public CharSequence[] getTextArray(String originalResourceName) {
        return base() != null ? base().getTextArray(originalResourceName) : getTextArray(baseId("array", originalResourceName));
    }

    public TypedArray obtainTypedArray(int originalResourceId) {
        // The caller must recycle the returned TypedArray.
        return base() != null ? base().obtainTypedArray(originalResourceId) : baseResources().obtainTypedArray(originalResourceId);
    }

    public TypedArray obtainTypedArray(String originalResourceName) {
        return base() != null ? base().obtainTypedArray(originalResourceName)
                : obtainTypedArray(baseId("array", originalResourceName));
    }

    /** The base skin when it reads resources by the same rules; null otherwise. */
    private SkinContextWrapper base() {
        // Returns null both for a missing base and for a base of another kind.
        return mBase instanceof SkinContextWrapper ? (SkinContextWrapper) mBase : null;
    }

    private Resources baseResources() {
        return mBaseContext.getResources();
    }

    /** The base context's id of the resource of that type and name; 0 when it has none. */
    private int baseId(String resourceType, String resourceName) {
        // Looked up in the base context's package, not in the skin package's.
        return baseResources().getIdentifier(resourceName, resourceType, mBaseContext.getPackageName());
    }
}

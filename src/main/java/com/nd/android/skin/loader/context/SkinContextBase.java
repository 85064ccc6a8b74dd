/*
 * Redirects resource lookups from a base context to the package this context loads, which is the
 * skin. Each getter converts an id or a name into the id of the same type and name here. It reads
 * the value from this context's Resources when that id is nonzero and otherwise falls back to the
 * superclass getter. An int id is turned into a type and entry name through the base Resources,
 * then into this package's id with getIdentifier. Name getters pass the type directly: "attr",
 * "color", "dimen", "drawable", "array" or "style". Conversion failures are logged and return 0,
 * which always leads to the fallback.
 */
package com.nd.android.skin.loader.context;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.skin.log.Logger;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 所有的资源查询都经过{@link #convertResourceId(String, String)}方法转换
 */
/*package*/ class SkinContextBase extends SkinContextWrapper {
    /*package*/ SkinContextBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将originalResourceId { @see #getBaseContext() }的资源ID转换为当前Context中的资源ID
     * @param originalResourceId 资源id
     * @return 所需的context中的资源id
     */
    @Override
    public final int convertResourceId(int originalResourceId) {
        // Translation is needed only when the base context and this one come from different
        // packages; otherwise the base id is already valid here and is returned as given.
        if (!isOriginal()) {
            try {
                // Ids differ between packages, so the base id is reduced to its type and entry
                // name and looked up again. For example, a base id 0x7f050003 named
                // color/title_text becomes getIdentifier("title_text", "color", skin package),
                // which may give 0x7f040010, or 0 when the skin lacks that entry.
                final String resourceType = getBaseContext().getResources().getResourceTypeName(originalResourceId);
                final String resourceName = getBaseContext().getResources().getResourceEntryName(originalResourceId);
                originalResourceId = convertResourceId(resourceType, resourceName);
            } catch (Resources.NotFoundException e) {
                Logger.w(getClass(), "the resource " + originalResourceId + " is not exists in this skin package");
                // Returning 0 instead of throwing makes every getter in this class take its
                // superclass fallback when the base id is unknown.
                return 0;
            } catch (Exception e) {
                Logger.e(getClass(), e.getMessage());
                return 0;
            }

        }
        return originalResourceId;
    }

    /**
     * 将资源类型与资源名转换为当前Skin中对应的资源Id
     * @param resourceType 资源类型
     * @param resourceName 资源名
     * @return 需要的资源ID
     */
    @Override
    public final int convertResourceId(String resourceType, String resourceName) {
        int id = 0;
        // An empty or null type or name returns 0 without calling getIdentifier, so getColor("")
        // goes straight to the fallback.
        if (TextUtils.isEmpty(resourceType) || TextUtils.isEmpty(resourceName)) {
            return id;
        }
        try {
            // The lookup runs against this context's Resources and package name, which is the skin
            // side; getIdentifier yields 0 for no match, and that 0 is logged and passed on.
            id = getResources().getIdentifier(resourceName, resourceType, getPackageName());
            if (id == 0) {
                Logger.w(getClass(), "the resource " + resourceName + " is not exists in this skin package");
            }
        } catch (Exception e) {
            Logger.e(getClass(), e.getMessage());
            return 0;
        }
        return id;
    }

    @Override
    public int getAttrIdentifier(int originalResourceId) {
        int identifier = convertResourceId(originalResourceId);
        // A skin match wins; otherwise the superclass answers, so a 0 result here can only come
        // from the superclass lookup.
        return identifier == 0 ? super.getAttrIdentifier(originalResourceId) : identifier;
    }

    @Override
    public int getAttrIdentifier(String originalResourceName) {
        int identifier = convertResourceId("attr", originalResourceName);
        return identifier == 0 ? super.getAttrIdentifier(originalResourceName) : identifier;
    }

    @Override
    @SuppressWarnings("deprecation")
    public int getColor(int originalResourceId) {
        // Any exception while converting or reading the skin value, such as an entry of another
        // type under that name, is logged and falls through to the superclass lookup instead of
        // reaching the caller.
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                return getResources().getColor(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        // Reached when the skin has no matching id or reading it threw; the superclass receives
        // the original, unconverted id.
        return super.getColor(originalResourceId);
    }

    @Override
    public int getColor(String originalResourceName) {
        try {
            int identifier = convertResourceId("color", originalResourceName);
            if (identifier != 0) {
                return getResources().getColor(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getColor(originalResourceName);
    }

    @Override
    public ColorStateList getColorStateList(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                // Name lookups for color state lists use type "color", the same as getColor, so
                // one skin entry name can serve both getters.
                return getResources().getColorStateList(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getColorStateList(originalResourceId);
    }

    @Override
    public ColorStateList getColorStateList(String originalResourceName) {
        try {
            int identifier = convertResourceId("color", originalResourceName);
            if (identifier != 0) {
                return getResources().getColorStateList(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getColorStateList(originalResourceName);
    }

    @Override
    public float getDimension(int originalResourceId) {
        try {
            // The value is read from this context's Resources, so it is scaled with that
            // Resources' display metrics, not the base context's.
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                return getResources().getDimension(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getDimension(originalResourceId);
    }

    @Override
    public float getDimension(String originalResourceName) {
        try {
            int identifier = convertResourceId("dimen", originalResourceName);
            if (identifier != 0) {
                return getResources().getDimension(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getDimension(originalResourceName);
    }

    @Override
    public int getDimensionPixelSize(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                return getResources().getDimensionPixelSize(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getDimensionPixelSize(originalResourceId);
    }

    @Override
    public int getDimensionPixelSize(String originalResourceName) {
        try {
            int identifier = convertResourceId("dimen", originalResourceName);
            if (identifier != 0) {
                return getResources().getDimensionPixelSize(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getDimensionPixelSize(originalResourceName);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                // Below LOLLIPOP_MR1 the single-argument getDrawable is used; from LOLLIPOP_MR1
                // up, getDrawable(id, null) loads the drawable with no theme applied. Both read
                // from the skin Resources.
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ?
                        getResources().getDrawable(identifier) : getResources().getDrawable(identifier, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }

        return super.getDrawable(originalResourceId);
    }

    @Override
    @SuppressWarnings("deprecation")
    public Drawable getDrawable(String originalResourceName) {
        try {
            int identifier = convertResourceId("drawable", originalResourceName);
            if (identifier != 0) {
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ?
                        getResources().getDrawable(identifier) : getResources().getDrawable(identifier, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getDrawable(originalResourceName);
    }

    @Override
    public int[] getIntArray(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                return getResources().getIntArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getIntArray(originalResourceId);
    }

    @Override
    public int[] getIntArray(String originalResourceName) {
        try {
            // Int, string, text and typed arrays all resolve under type "array", so the skin
            // supplies whichever array it declares under that name.
            int identifier = convertResourceId("array", originalResourceName);
            if (identifier != 0) {
                return getResources().getIntArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getIntArray(originalResourceName);
    }

    @Override
    public String[] getStringArray(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                return getResources().getStringArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getStringArray(originalResourceId);
    }

    @Override
    public String[] getStringArray(String originalResourceName) {
        try {
            int identifier = convertResourceId("array", originalResourceName);
            if (identifier != 0) {
                return getResources().getStringArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getStringArray(originalResourceName);
    }

    @Override
    public int getStyleIdentifier(int originalResourceId) {
        // Style ids follow the attr pattern: the skin id if one exists, else the superclass id for
        // the original.
        int identifier = convertResourceId(originalResourceId);
        return identifier == 0 ? super.getStyleIdentifier(originalResourceId) : identifier;
    }

    @Override
    public int getStyleIdentifier(String originalResourceName) {
        int identifier = convertResourceId("style", originalResourceName);
        return identifier == 0 ? super.getStyleIdentifier(originalResourceName) : identifier;
    }

    @Override
    public CharSequence[] getTextArray(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                return getResources().getTextArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getTextArray(originalResourceId);
    }

    @Override
    public CharSequence[] getTextArray(String originalResourceName) {
        try {
            int identifier = convertResourceId("array", originalResourceName);
            if (identifier != 0) {
                return getResources().getTextArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.getTextArray(originalResourceName);
    }

    @Override
    public final boolean isOriginal() {
        // Package names are compared, not Resources objects. A null on either side counts as
        // original, which makes convertResourceId(int) return ids untranslated. For example, base
        // "app.pkg" and this "skin.pkg" give false, so translation runs; equal names give true.
        String basePackageName = getBaseContext().getPackageName();
        final String underlyingPackageName = getPackageName();
        return !(basePackageName != null && underlyingPackageName != null) || basePackageName.equals(underlyingPackageName);
    }

    @Override
    public TypedArray obtainTypedArray(int originalResourceId) {
        try {
            int identifier = convertResourceId(originalResourceId);
            if (identifier != 0) {
                // The TypedArray comes from the skin Resources when a match exists, and otherwise
                // from the superclass for the original id.
                return getResources().obtainTypedArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.obtainTypedArray(originalResourceId);
    }

    @Override
    public TypedArray obtainTypedArray(String originalResourceName) {
        try {
            int identifier = convertResourceId("array", originalResourceName);
            if (identifier != 0) {
                return getResources().obtainTypedArray(identifier);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(getClass(), e.getMessage());
        }
        return super.obtainTypedArray(originalResourceName);
    }
}

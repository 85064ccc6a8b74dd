/*
 * Reads configuration properties of one app-factory component. The component is chosen by a static
 * id that starts as com.nd.social.lottery and can be replaced through setComponentId. Every caller
 * shares that id, so changing it redirects all later lookups made through the instance from
 * getInstance.
 */
package com.nd.android.u.tast.lottery.util;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * MAF组件属性
 */
public final  class ComponentPropertyUtil {
    /**
     * 中奖管理者组件ID
     */
    public static String componentId = "com.nd.social.lottery";

    /**
     * 私有构建器.
     */
    private ComponentPropertyUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置组件ID. 外部使用者有必要设置使用
     *
     * @param componentId 组件ID
     */
    public static void setComponentId(String componentId) {
        // Only lookups made after this call use the new id.
        ComponentPropertyUtil.componentId = componentId;
    }

    private static ComponentPropertyUtil instance = new ComponentPropertyUtil();

    public static ComponentPropertyUtil getInstance() {
        return instance;
    }

    /**
     * 获取组件变量
     *
     * @param pName    字段名
     * @param defValue 默认值
     * @return 返回key对应的值
     */
    public String getComponentProperty(String pName, String defValue) {
        String value = defValue;

        ComponentBase componentBase = AppFactory.instance().getComponent(componentId);

        if (componentBase != null) {
            value = componentBase.getProperty(pName, defValue);
            // Falls back to defValue when the value is null or blank. getComponentProperty("x",
            // "def") returns "def" for a stored "  ", and also when the component is not
            // registered.
            if (value == null || "".equals(value.trim())) {
                value = defValue;
            }
        } else {
            Log.w("ComponentPropertyUtil", "@@ getComponent(" + componentId + ") = NULL");
        }

        return value;
    }

}

/*
 * Key-value data provider, registered under the UC provider name, that answers exactly one key.
 * Asking for uc_subcomponent_id returns the adapter component id. Any other key returns null. Both
 * upDate overloads discard what they are given, so the answer cannot be changed at runtime.
 */
package com.nd.sdp.uc.adapter;

import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 数据提供者 com.nd.sdp.component.uc：告诉 UcComponent 其子组件的 id（键 uc_subcomponent_id）
 */
public class UcSubcomponentProvider extends KvDataProviderBase {

    @Override
    public String getProviderName() {
        return UcComponentConst.UC_PROVIDER_NAME;
    }

    @Override
    public String getString(String key) {
        // A null key is handled: equals is called on the constant, so a null key just returns
        // null.
        return UcComponentConst.KEY_UC_SUBCOMPONENT_ID.equals(key) ? UcComponentConst.ADAPTER_COMPONENT_ID : null;
    }

    @Override
    public List<String> getProviderFilter() {
        // The filter lists only the one key that getString can answer.
        return Collections.singletonList(UcComponentConst.KEY_UC_SUBCOMPONENT_ID);
    }

    /** 子组件 id 由配置决定，不接受改动 */
    @Override
    public void upDate(Map<String, String> values) {
    }

    @Override
    public void upDate(String key, String value) {
    }
}
